/*
 * Tests GameWorld directly, without screens or input: turns, wall handling, tick length per level,
 * growth from food, map choice, the clock, bites and the shrink. Each world starts at the given
 * level with three lives, no points and the sound off. Tests steer by setting the world's pressed
 * collections or by placing food and walls in its field, and pick frame times just over or under a
 * tick so each update makes a known number of steps.
 */
package com.cymeto.niblysnake.gameworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cymeto.niblysnake.gameworld.GameWorld.Elements;
import com.cymeto.niblysnake.gameworld.GameWorld.WorldState;
import com.cymeto.niblysnake.gameworld.Snake.Direction;

import org.junit.jupiter.api.Test;

/**
 * The rules of the world, with the sound off. The snake starts at (14,22) heading right, its body
 * on the cells to the left of the head.
 */
public class GameWorldTest {
    /**
     * One empty region for each of the six maps; the map test checks by identity which one a level
     * picked.
     */
    private final TextureRegion[] backgrounds = new TextureRegion[6];

    {
        for (int i = 0; i < 6; i++) {
            backgrounds[i] = new TextureRegion();
        }
    }

    private GameWorld world(int level, boolean realDirections) {
        // Level, 3 lives, 0 points, steering kind, backgrounds and sound off; the last two
        // arguments are not needed here.
        return new GameWorld(level, 3, 0, realDirections, backgrounds, false, null, null);
    }

    /** Puts the head at (12,18), in the open, with the given heading, and runs one tick. */
    private Direction stepFrom(GameWorld w, Direction heading) {
        w.snake = new Snake(12, 18);
        w.snake.direction = heading;
        // 0.21 s is just over the level-1 tick of 0.2 s, so the update makes exactly one step.
        w.update(0.21f);
        return w.snake.direction;
    }

    @Test
    public void relativeTurnsFollowTheHeading() {
        Direction[] headings = { Direction.UP, Direction.DOWN, Direction.LEFT, Direction.RIGHT };
        Direction[] onLeft = { Direction.LEFT, Direction.RIGHT, Direction.DOWN, Direction.UP };
        Direction[] onRight = { Direction.RIGHT, Direction.LEFT, Direction.UP, Direction.DOWN };
        for (int i = 0; i < 4; i++) {
            GameWorld w = world(1, false);
            w.relativePressed.push(Direction.LEFT);
            assertEquals(onLeft[i], stepFrom(w, headings[i]));
            w = world(1, false);
            w.relativePressed.push(Direction.RIGHT);
            assertEquals(onRight[i], stepFrom(w, headings[i]));
        }
    }

    @Test
    public void absolutePressesTurnOnlySidewaysAndOneSideWinsWhenBothAreHeld() {
        // LEFT while heading RIGHT is the reverse, so it is ignored and the head steps on from 12
        // to 13. When both sides are held, the result in each case is the snake's own left: from
        // UP it goes LEFT, from DOWN RIGHT, from LEFT DOWN and from RIGHT UP.
        GameWorld w = world(1, true);
        w.realPressed.add(Direction.LEFT);
        assertEquals(Direction.RIGHT, stepFrom(w, Direction.RIGHT));
        assertEquals(13, w.snake.head.x);

        w.realPressed.add(Direction.RIGHT);
        assertEquals(Direction.LEFT, stepFrom(w, Direction.UP));
        assertEquals(Direction.RIGHT, stepFrom(w, Direction.DOWN));
        w.clearPressed();
        w.realPressed.add(Direction.UP);
        w.realPressed.add(Direction.DOWN);
        assertEquals(Direction.DOWN, stepFrom(w, Direction.LEFT));
        assertEquals(Direction.UP, stepFrom(w, Direction.RIGHT));
    }

    @Test
    public void atAWallTheSnakeTurnsToTheOnlyOpenSideOrStands() {
        for (boolean realDirections : new boolean[] { true, false }) {
            GameWorld w = world(1, realDirections);
            w.snake = new Snake(23, 22);
            w.update(0.21f);
            assertEquals(23, w.snake.head.x);
            assertEquals(22, w.snake.head.y);
            assertEquals(Direction.RIGHT, w.snake.direction);

            w.field[23][23] = Elements.WALL;
            w.update(0.21f);
            assertEquals(Direction.UP, w.snake.direction);
            assertEquals(21, w.snake.head.y);
        }
    }

    @Test
    public void theTickShortensPerLevelDownToItsFloor() {
        float[] ticks = { 0.2f, 0.165f, 0.13f, 0.095f, 0.095f };
        for (int level = 1; level <= 5; level++) {
            GameWorld w = world(level, false);
            w.update(ticks[level - 1] - 0.004f);
            assertEquals(14, w.snake.head.x, "level " + level);
            w.update(0.008f);
            assertEquals(15, w.snake.head.x, "level " + level);
        }
    }

    @Test
    public void foodGrowsTheSnakeByTwoUpToLevelSixThenByThree() {
        int[] levels = { 6, 7 };
        int[] grown = { 2, 3 };
        for (int i = 0; i < 2; i++) {
            GameWorld w = world(levels[i], false);
            w.field[15][22] = Elements.FOOD;
            w.update(0.21f);
            assertEquals(5 + grown[i], w.snake.parts.size());
            assertEquals(10, w.points);
        }
    }

    @Test
    public void theMapsRepeatEverySixLevels() {
        int[] levels = { 1, 2, 6, 7, 12 };
        int[] maps = { 0, 1, 5, 0, 5 };
        for (int i = 0; i < levels.length; i++) {
            assertSame(backgrounds[maps[i]], world(levels[i], false).mapBg, "level " + levels[i]);
        }
        assertEquals(Elements.WALL, world(12, false).field[8][8]);
    }

    @Test
    public void theTimeLeftComesFromTheElapsedTimeAndNoStepRunsOnceItIsOut() {
        GameWorld w = world(1, false);
        assertEquals(WorldState.Running, w.update(12.7f));
        assertEquals(87, w.timeLeft);
        w.snake = new Snake(8, 20);
        assertEquals(WorldState.TimeOutAnimation, w.update(86.5f));
        assertEquals(0, w.timeLeft);
        assertEquals(8, w.snake.head.x);
    }

    @Test
    public void aBiteIsFoundBeforeTheFoodIsEaten() {
        GameWorld w = world(1, false);
        w.field[13][22] = Elements.FOOD;
        w.relativePressed.push(Direction.LEFT);
        assertEquals(WorldState.Running, w.update(0.21f));
        assertEquals(WorldState.Running, w.update(0.21f));
        assertEquals(WorldState.BittenAnimation, w.update(0.21f));
        assertEquals(0, w.points);
        assertEquals(Elements.FOOD, w.field[13][22]);
    }

    @Test
    public void shrinkingStopsAtTwoParts() {
        GameWorld w = world(1, false);
        assertTrue(w.updateShrinkSnakeAnimation(0.01f));
        while (w.updateShrinkSnakeAnimation(0.05f)) {
        }
        assertEquals(2, w.snake.parts.size());
        assertEquals(15, w.points);
    }

    @Test
    public void everyMapIsWalledWithAFreeStartRowAndTwentyFoods() {
        int[][] maps = { Maps.MAP1, Maps.MAP2, Maps.MAP3, Maps.MAP4, Maps.MAP5, Maps.MAP6 };
        for (int[] map : maps) {
            assertEquals(625, map.length);
            int food = 0;
            for (int i = 0; i < 625; i++) {
                int x = i % 25;
                int y = i / 25;
                if (x == 0 || y == 0 || x == 24 || y == 24) {
                    assertEquals(1, map[i]);
                }
                if (y == 22 && x >= 10 && x <= 19) {
                    assertEquals(0, map[i]);
                }
                food += map[i] == 2 ? 1 : 0;
            }
            assertTrue(food >= 20);
        }
    }
}
