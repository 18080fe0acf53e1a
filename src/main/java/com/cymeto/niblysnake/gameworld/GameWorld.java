/*
 * Holds the state of one snake level on a 25 by 25 grid and moves it forward in fixed time steps.
 * The constructor picks a map and background by level and works out how much the snake grows per
 * food item and how long a step is. init then fills the field and places a new Snake. Callers feed
 * frame time to update while it returns Running, call updateShrinkSnakeAnimation after a
 * BittenAnimation result, and fill realPressed or relativePressed from input, which the steering
 * code reads on each step.
 */
package com.cymeto.niblysnake.gameworld;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class GameWorld {

    /**
     * Row-major cell codes read by initField at index y * WORLD_WIDTH + x, so the array needs at
     * least 625 entries.
     */
    private int[] map;
    public TextureRegion mapBg;

    public enum Elements {
        FREE, WALL, FOOD
    }

    public static final int WORLD_WIDTH = 25;
    public static final int WORLD_HEIGHT = 25;

    /**
     * Indexed as field[x][y]; init rebuilds it from map, and FOOD cells turn FREE as they are
     * eaten.
     */
    public Elements[][] field = new Elements[WORLD_WIDTH][WORLD_HEIGHT];

    public Snake snake;

    public int level;
    public int timeLeft;
    public int points;
    public int lives;

    /**
     * Length of one game step in deltaTime units, fixed per level by the constructor.
     */
    private float tick;
    /**
     * Time not yet spent on a step; update uses it up in whole ticks and keeps the remainder.
     */
    private float tickTime;
    /**
     * Total time since init; timeLeft is derived from it, and the shrink animation keeps adding to
     * it.
     */
    private float allTicks;

    public static final int MAX_LEVEL_NUM = 6;

    private static final int START_TIME = 99;
    private static final float TICK_INITIAL = 0.2f;
    private static final float TICK_DECREMENT = 0.035f;
    private static final float TICK_END = 0.095f;
    private static final float TICK_BITTEN_ANIMATION = 0.08f;

    public static final int FOOD_NUM = 20;

    private static final int FOOD_POINT = 10;
    private static final int BITTEN_POINT = 5;
    /**
     * Food left to eat before NextLevel; it counts down from FOOD_NUM and is not taken from the
     * number of FOOD cells in the map.
     */
    private int foodNum;
    private int foodGrown;

    /**
     * Absolute directions currently held, read by advanceSnakeRealDirection.
     */
    public Set<Snake.Direction> realPressed;
    /**
     * Relative turn presses; advanceSnakeRelativeDirection reads only the top one.
     */
    public Stack<Snake.Direction> relativePressed;
    /**
     * Picks which steering method update calls on each step.
     */
    private boolean realDirections;

    public enum WorldState {
        Running, BittenAnimation, TimeOutAnimation, NextLevel
    }

    public GameWorld(int level, int lives, int points, boolean realDirections,
                     TextureRegion[] backgrounds, boolean isMusicEnabled,
                     Sound[] advanceSound, Sound nyiffSound) {
        this.realDirections = realDirections;
        realPressed = new HashSet<Snake.Direction>(2);
        relativePressed = new Stack<Snake.Direction>();
        this.level = level;

        // Worked example: levels 1 to 5 use MAP1 to MAP5, level 6 gives 0 and falls to MAP6, and
        // level 7 wraps back to MAP1; backgrounds needs at least six entries.
        int levelMod = level % MAX_LEVEL_NUM; // we have 6 different maps that repeat in
        // order
        if (levelMod == 1) {
            map = Maps.MAP1;
            mapBg = backgrounds[0];
        } else if (levelMod == 2) {
            map = Maps.MAP2;
            mapBg = backgrounds[1];
        } else if (levelMod == 3) {
            map = Maps.MAP3;
            mapBg = backgrounds[2];
        } else if (levelMod == 4) {
            map = Maps.MAP4;
            mapBg = backgrounds[3];
        } else if (levelMod == 5) {
            map = Maps.MAP5;
            mapBg = backgrounds[4];
        } else {
            map = Maps.MAP6;
            mapBg = backgrounds[5];
        }
        this.lives = lives;
        this.points = points;
        // Levels 1 to 6 add 2 parts per food item, levels 7 to 12 add 3, and so on.
        foodGrown = (level - 1) / MAX_LEVEL_NUM + 2;
        // Level 1 gives 0.2, level 2 gives 0.165 and level 3 gives 0.13; from level 5 the result
        // drops below TICK_END and is clamped, so the speed stops rising.
        tick = TICK_INITIAL - (level - 1) * TICK_DECREMENT;
        if (tick < TICK_END)
            tick = TICK_END;
        init(isMusicEnabled, advanceSound, nyiffSound);
    }

    /**
     * Resets the field, food count, clock and snake for a new attempt, keeping level, lives,
     * points and tick. The head starts at (14, 22) facing right.
     */
    public void init(boolean isMusicEnabled, Sound[] advanceSound, Sound nyiffSound) {
        initField();
        foodNum = FOOD_NUM;
        snake = new Snake(14, 22);
        snake.isMusicEnabled = isMusicEnabled;
        snake.advanceSound = advanceSound;
        snake.nyiffSound = nyiffSound;
        timeLeft = START_TIME;
        allTicks = 0;
        tickTime = 0;
    }

    private void initField() {
        // Example: i = 27 gives x = 2, y = 1. Code 0 becomes free, 2 becomes food, and every other
        // code becomes a wall.
        for (int i = 0; i < GameWorld.WORLD_WIDTH * GameWorld.WORLD_HEIGHT; i++) {
            int type = map[i];
            int x = i % GameWorld.WORLD_WIDTH;
            int y = i / GameWorld.WORLD_WIDTH;
            if (type == 0) {
                field[x][y] = Elements.FREE;
            } else if (type == 2) {
                field[x][y] = Elements.FOOD;
            } else {
                field[x][y] = Elements.WALL;
            }
        }
    }

    /**
     * Runs one step for each whole tick the stored time covers, so a long frame can move the snake
     * several cells. Each step checks the clock, steers, then tests for a bite before it tests for
     * food, so a bite ends the step without scoring.
     */
    public WorldState update(float deltaTime) {
        tickTime += deltaTime;
        allTicks += deltaTime;
        while (tickTime > tick) {
            tickTime -= tick;
            // timeLeft changes only when a step runs, and it reaches 0 once allTicks passes 99.
            timeLeft = START_TIME - (int) allTicks;
            if (timeLeft <= 0) {
                snake.startNyiffSound();
                return WorldState.TimeOutAnimation;
            }
            // head is the same object the snake moves, so after steering it already holds the new
            // cell.
            SnakePart head = snake.head;

            if (realDirections) {
                advanceSnakeRealDirection(head);
            } else {
                advanceSnakeRelativeDirection(head);
            }

            if (snake.checkBitten()) {
                snake.startNyiffSound();
                return WorldState.BittenAnimation;
            }

            if (field[head.x][head.y] == Elements.FOOD) {
                field[head.x][head.y] = Elements.FREE;
                snake.eat(foodGrown);
                foodNum--;
                points += FOOD_POINT;
            }
            // Returning here leaves any remaining stored time unused.
            if (foodNum <= 0) {
                return WorldState.NextLevel;
            }
        }
        return WorldState.Running;
    }

    /**
     * Removes one tail part per 0.08 of time and adds 5 points for each. It returns false once a
     * removal fails because only head and tail remain, which marks the end of the animation, and
     * it returns true when no step has passed.
     */
    public boolean updateShrinkSnakeAnimation(float deltaTime) {
        tickTime += deltaTime;
        allTicks += deltaTime;
        boolean hasRemovedPart = true;

        while (tickTime > TICK_BITTEN_ANIMATION) {
            tickTime -= TICK_BITTEN_ANIMATION;
            hasRemovedPart = snake.removeLastPart();
            if (hasRemovedPart) {
                points += BITTEN_POINT;
            }
        }
        return hasRemovedPart;
    }

    /**
     * Reads the newest press as a turn relative to the heading. When facing down, a LEFT press
     * moves toward +x; when facing right, it moves up. With no press, or a wall in the turn cell,
     * the snake goes straight. If straight is blocked it turns to the one open side. If both sides
     * are open or both are walls, it does not move on this step. Neighbour lookups use head.x ± 1
     * and head.y ± 1 directly, so the head must never stand on the outer ring of the grid.
     */
    private void advanceSnakeRelativeDirection(SnakePart head) {
        Snake.Direction lastPressed = Snake.Direction.NONE;
        if (!relativePressed.empty()) {
            lastPressed = relativePressed.peek();
        }

        if (snake.direction == Snake.Direction.UP) {
            if (lastPressed == Snake.Direction.LEFT
                    && field[head.x - 1][head.y] != Elements.WALL) {
                snake.turnLeft();
            } else if (lastPressed == Snake.Direction.RIGHT
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            } else if (field[head.x][head.y - 1] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x - 1][head.y] != Elements.WALL
                    && field[head.x + 1][head.y] == Elements.WALL) {
                snake.turnLeft();
            } else if (field[head.x - 1][head.y] == Elements.WALL
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            }
        } else if (snake.direction == Snake.Direction.DOWN) {
            if (lastPressed == Snake.Direction.LEFT
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            } else if (lastPressed == Snake.Direction.RIGHT
                    && field[head.x - 1][head.y] != Elements.WALL) {
                snake.turnLeft();
            } else if (field[head.x][head.y + 1] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x - 1][head.y] != Elements.WALL
                    && field[head.x + 1][head.y] == Elements.WALL) {
                snake.turnLeft();
            } else if (field[head.x - 1][head.y] == Elements.WALL
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            }
        } else if (snake.direction == Snake.Direction.LEFT) {
            if (lastPressed == Snake.Direction.LEFT
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            } else if (lastPressed == Snake.Direction.RIGHT
                    && field[head.x][head.y - 1] != Elements.WALL) {
                snake.turnUp();
            } else if (field[head.x - 1][head.y] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x][head.y - 1] != Elements.WALL
                    && field[head.x][head.y + 1] == Elements.WALL) {
                snake.turnUp();
            } else if (field[head.x][head.y - 1] == Elements.WALL
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            }
        } else if (snake.direction == Snake.Direction.RIGHT) {
            if (lastPressed == Snake.Direction.LEFT
                    && field[head.x][head.y - 1] != Elements.WALL) {
                snake.turnUp();
            } else if (lastPressed == Snake.Direction.RIGHT
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            } else if (field[head.x + 1][head.y] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x][head.y - 1] != Elements.WALL
                    && field[head.x][head.y + 1] == Elements.WALL) {
                snake.turnUp();
            } else if (field[head.x][head.y - 1] == Elements.WALL
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            }
        }
    }

    /**
     * Only held directions at right angles to the heading count, so the snake cannot reverse. When
     * both such keys are held, the first one checked wins: LEFT when facing up, RIGHT when facing
     * down, DOWN when facing left, UP when facing right. When no turn applies, it falls back the
     * same way as the relative version.
     */
    private void advanceSnakeRealDirection(SnakePart head) {
        if (snake.direction == Snake.Direction.UP) {
            if (realPressed.contains(Snake.Direction.LEFT)
                    && field[head.x - 1][head.y] != Elements.WALL) {
                snake.turnLeft();
            } else if (realPressed.contains(Snake.Direction.RIGHT)
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            } else if (field[head.x][head.y - 1] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x - 1][head.y] != Elements.WALL
                    && field[head.x + 1][head.y] == Elements.WALL) {
                snake.turnLeft();
            } else if (field[head.x - 1][head.y] == Elements.WALL
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            }
        } else if (snake.direction == Snake.Direction.DOWN) {
            if (realPressed.contains(Snake.Direction.RIGHT)
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            } else if (realPressed.contains(Snake.Direction.LEFT)
                    && field[head.x - 1][head.y] != Elements.WALL) {
                snake.turnLeft();
            } else if (field[head.x][head.y + 1] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x - 1][head.y] != Elements.WALL
                    && field[head.x + 1][head.y] == Elements.WALL) {
                snake.turnLeft();
            } else if (field[head.x - 1][head.y] == Elements.WALL
                    && field[head.x + 1][head.y] != Elements.WALL) {
                snake.turnRight();
            }
        } else if (snake.direction == Snake.Direction.LEFT) {
            if (realPressed.contains(Snake.Direction.DOWN)
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            } else if (realPressed.contains(Snake.Direction.UP)
                    && field[head.x][head.y - 1] != Elements.WALL) {
                snake.turnUp();
            } else if (field[head.x - 1][head.y] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x][head.y - 1] != Elements.WALL
                    && field[head.x][head.y + 1] == Elements.WALL) {
                snake.turnUp();
            } else if (field[head.x][head.y - 1] == Elements.WALL
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            }
        } else if (snake.direction == Snake.Direction.RIGHT) {
            if (realPressed.contains(Snake.Direction.UP)
                    && field[head.x][head.y - 1] != Elements.WALL) {
                snake.turnUp();
            } else if (realPressed.contains(Snake.Direction.DOWN)
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            } else if (field[head.x + 1][head.y] != Elements.WALL) {
                snake.advance();
            } else if (field[head.x][head.y - 1] != Elements.WALL
                    && field[head.x][head.y + 1] == Elements.WALL) {
                snake.turnUp();
            } else if (field[head.x][head.y - 1] == Elements.WALL
                    && field[head.x][head.y + 1] != Elements.WALL) {
                snake.turnDown();
            }
        }
    }

    /**
     * Lives are not held at a minimum of zero here.
     */
    public void looseALife() {
        lives--;
    }

    /**
     * Drops pending input for both steering modes.
     */
    public void clearPressed() {
        realPressed.clear();
        relativePressed.clear();
    }
}
