/*
 * Walks through each thing a player does, from splash and menu through settings, the Ready wait,
 * steering, levels, lost lives, game over and pause, on a GameDriver. Most tests start with fresh,
 * so no stored settings carry over; the settings test deliberately starts later drivers without
 * it. Frame time is set through the driver's delta to force exact step counts, and the world,
 * state and stored settings are read back to check each outcome.
 */
package com.cymeto.niblysnake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.cymeto.niblysnake.gameworld.GameWorld;
import com.cymeto.niblysnake.gameworld.Snake;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.screens.AbstractScreen;
import com.cymeto.niblysnake.screens.GameScreen;
import com.cymeto.niblysnake.screens.GameScreen.GameState;
import com.cymeto.niblysnake.screens.HelpScreen;
import com.cymeto.niblysnake.screens.MenuScreen;
import com.cymeto.niblysnake.screens.SettingsScreen;
import com.cymeto.niblysnake.screens.SplashScreen;

import org.junit.jupiter.api.Test;

/**
 * One test a job of the game, each run as a player runs it. Layout places: Play (190,370),
 * Settings (400,370), Help (610,370), pause (700,40), Resume and Ready (300,210), Quit (350,300),
 * Start new game and Next level (300,220); the joystick pad's centre is (719,392) on the right.
 */
public class JobsTest {

    @Test
    public void splashFadesWhileLoadingAndEndsInTheMenu() {
        GameDriver d = GameDriver.fresh();
        for (int i = 0; i < 100000 && !d.game.getAssetManager().isFinished(); i++) {
            d.frames(1);
            assertInstanceOf(SplashScreen.class, d.screen());
        }
        // the logo is held 1.5 s, then fades out in 0.8 s
        d.frames(20);
        assertInstanceOf(SplashScreen.class, d.screen());
        assertTrue(d.untilMenu() <= 15);
        assertEquals("hide", d.ads.get(0));
    }

    @Test
    public void menuOpensEachScreenAndBackLeaves() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        // A static field, so it is read with a null target; five menu frames must move the
        // scrolling background.
        Field layerX = ClassReflection.getDeclaredField(AbstractScreen.class, "bgLayerPosX");
        layerX.setAccessible(true);
        float x = (Float) layerX.get(null);
        d.frames(5);
        assertNotEquals(x, (Float) layerX.get(null));
        d.click(400, 370);
        assertInstanceOf(SettingsScreen.class, d.screen());
        // BACK from Settings or Help returns to the menu, shown by the click that follows. BACK on
        // the menu asks to exit; the driver only records that, so Play still works after it.
        d.key(Keys.BACK);
        d.click(610, 370);
        assertInstanceOf(HelpScreen.class, d.screen());
        d.key(Keys.BACK);
        assertFalse(d.exited);
        d.key(Keys.BACK);
        assertTrue(d.exited);
        d.click(190, 370);
        assertInstanceOf(GameScreen.class, d.screen());
    }

    @Test
    public void helpBackButtonReturnsToTheMenu() {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        d.click(610, 370);
        d.frames(2);
        assertInstanceOf(HelpScreen.class, d.screen());
        d.click(757, 43);
        assertInstanceOf(MenuScreen.class, d.screen());
    }

    @Test
    public void settingsAreStoredAndHoldAfterARestart() {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        d.click(400, 370);
        d.click(500, 170);
        d.click(640, 270);
        d.click(400, 370);
        d.click(757, 43);
        assertInstanceOf(MenuScreen.class, d.screen());

        d = new GameDriver();
        d.untilMenu();
        assertFalse(AssetLoader.getSoundEnabled());
        assertEquals(AssetLoader.PREF_INPUT_METHOD_ACCEL, AssetLoader.getInputMethod());
        assertTrue(AssetLoader.getJoyLeft());
        d.click(400, 370);
        d.click(400, 170);
        d.click(520, 270);
        d.click(520, 370);
        d.key(Keys.BACK);
        assertInstanceOf(MenuScreen.class, d.screen());

        new GameDriver().untilMenu();
        assertTrue(AssetLoader.getSoundEnabled());
        assertEquals(AssetLoader.PREF_INPUT_METHOD_BTN, AssetLoader.getInputMethod());
        assertFalse(AssetLoader.getJoyLeft());
    }

    @Test
    public void readyShowsTheStartAndWaitsForTheButtonOrTheMusic() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        // sound off: no music to wait for
        GameWorld w = d.play(500, 170);
        assertEquals("show", d.ads.get(d.ads.size() - 1));
        assertEquals(GameState.Ready, d.state());
        assertEquals(1, w.level);
        assertEquals(99, w.timeLeft);
        assertEquals(0, w.points);
        assertEquals(3, w.lives);
        d.frames(5);
        assertEquals(GameState.Ready, d.state());
        assertEquals(14, w.snake.head.x);
        d.click(300, 210);
        assertEquals(GameState.Running, d.state());

        d.click(700, 40);
        d.click(350, 300);
        assertEquals("hide", d.ads.get(d.ads.size() - 1));
        // sound on: the run starts once the music is over
        d.play(400, 170);
        assertEquals(GameState.Running, d.state());
    }

    @Test
    public void theSnakeStepsEachTickAndEachSteeringKindTurnsIt() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        // joystick, pad on the left
        GameWorld w = d.play(400, 370);
        d.delta = 0.21f;
        d.frames(3);
        assertEquals(17, w.snake.head.x);
        d.touch(82, 330, 0, true);
        d.frames(1);
        assertEquals(Snake.Direction.UP, w.snake.direction);
        assertEquals(21, w.snake.head.y);
        Gdx.input.getInputProcessor().touchDragged(142, 392, 0);
        d.frames(1);
        assertEquals(Snake.Direction.RIGHT, w.snake.direction);

        d = GameDriver.fresh();
        d.untilMenu();
        w = d.play(520, 270);
        d.touch(80, 390, 0, true);
        d.delta = 0.21f;
        d.frames(1);
        assertEquals(Snake.Direction.UP, w.snake.direction);

        d = GameDriver.fresh();
        d.untilMenu();
        w = d.play(640, 270);
        d.accelX = 0;
        d.delta = 0.21f;
        d.frames(2);
        assertEquals(Snake.Direction.UP, w.snake.direction);
    }

    @Test
    public void twentyFoodsEndTheLevelAndNextLevelCarriesOn() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        GameWorld w = d.play();
        for (int y = 1; y < 22; y++) {
            w.field[14][y] = GameWorld.Elements.FOOD;
        }
        d.touch(719, 330, 0, true);
        d.delta = 0.21f;
        d.frames(1);
        assertEquals(10, w.points);
        assertEquals(5 + 2, w.snake.parts.size());
        d.frames(19);
        assertEquals(GameState.NextLevel, d.state());
        assertEquals(200, w.points);
        int timeLeft = w.timeLeft;
        assertTrue(timeLeft > 90);

        d.click(300, 220);
        GameWorld next = d.world();
        assertEquals(2, next.level);
        assertEquals(200 + timeLeft, next.points);
        assertEquals(3, next.lives);
        assertEquals(GameWorld.Elements.WALL, next.field[6][5]);
        d.frames(1);
        d.delta = 0.17f;
        d.frames(1);
        assertEquals(15, next.snake.head.x);
    }

    @Test
    public void aBiteOrTheTimeRunningOutCostsALife() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        GameWorld w = d.play();
        d.delta = 0.21f;
        d.touch(719, 330, 0, true);
        d.frames(1);
        Gdx.input.getInputProcessor().touchDragged(660, 392, 0);
        d.frames(1);
        Gdx.input.getInputProcessor().touchDragged(719, 450, 0);
        d.frames(1);
        assertEquals(GameState.BittenAnimation, d.state());
        d.delta = 0.1f;
        for (int i = 0; i < 20 && d.state() == GameState.BittenAnimation; i++) {
            d.frames(1);
        }
        assertEquals(GameState.Ready, d.state());
        assertEquals(2, w.lives);
        assertEquals(15, w.points);
        assertEquals(1, w.level);
        assertEquals(5, w.snake.parts.size());

        loseLife(d);
        loseLife(d);
        assertEquals(0, w.lives);
        loseLife(d);
        assertEquals(GameState.GameOver, d.state());
    }

    @Test
    public void gameOverStoresTheHighscoreAndStartsAgainOrQuits() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        d.play();
        for (int i = 0; i < 3; i++) {
            loseLife(d);
        }
        // the last shrink runs at 4 frames a second, so its final frame both takes a part and ends
        loseLife(d, 0.25f);
        d.frames(1);
        assertEquals(60, AssetLoader.getHighscore());
        d.click(300, 220);
        GameWorld w = d.world();
        assertEquals(1, w.level);
        assertEquals(3, w.lives);
        assertEquals(0, w.points);

        for (int i = 0; i < 4; i++) {
            loseLife(d);
        }
        d.click(350, 300);
        assertInstanceOf(MenuScreen.class, d.screen());
        d.play();
        for (int i = 0; i < 4; i++) {
            loseLife(d);
        }
        d.key(Keys.DEL);
        assertInstanceOf(MenuScreen.class, d.screen());
    }

    @Test
    public void pauseStopsTheRunUntilResumeOrQuit() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        GameWorld w = d.play();
        d.click(700, 40);
        assertEquals(GameState.Paused, d.state());
        d.delta = 0.5f;
        d.frames(3);
        assertEquals(14, w.snake.head.x);
        d.click(300, 210);
        assertEquals(GameState.Running, d.state());
        d.key(Keys.BACK);
        assertEquals(GameState.Paused, d.state());
        d.click(300, 210);
        d.game.pause();
        assertEquals(GameState.Paused, d.state());
        d.game.resume();
        d.click(350, 300);
        assertInstanceOf(MenuScreen.class, d.screen());

        d.play();
        d.key(Keys.DEL);
        d.key(Keys.BACK);
        assertInstanceOf(MenuScreen.class, d.screen());
    }

    @Test
    public void aClickHitsTheButtonWhereItIsDrawnAt1280x720() {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        d.width = 1280;
        d.height = 720;
        d.game.resize(1280, 720);
        // Play is drawn from x 205 to 445 and y 514 to 598 of the window
        d.click(440, 556);
        assertInstanceOf(GameScreen.class, d.screen());
    }

    /**
     * Starts the run where it waits at Ready, lets the time run out and the snake shrink, at 20
     * frames a second unless given, until the next Ready or the game over.
     */
    private static void loseLife(GameDriver d) {
        loseLife(d, 0.05f);
    }

    /**
     * A frame first leaves Ready if the run waits there. One frame of 98.9 s takes nearly all of
     * the 99 s, and the short frames after it finish the time and run the shrink, capped at 100
     * frames.
     */
    private static void loseLife(GameDriver d, float shrinkDelta) {
        if (d.state() == GameState.Ready) {
            d.frames(1);
        }
        d.delta = 98.9f;
        d.frames(1);
        d.delta = shrinkDelta;
        for (int i = 0; i < 100 && d.state() != GameState.Ready && d.state() != GameState.GameOver; i++) {
            d.frames(1);
        }
    }
}
