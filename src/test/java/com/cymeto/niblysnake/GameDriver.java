/*
 * Builds a fresh headless run of the real game for each test and exposes what the tests read and
 * set. The constructor replaces Gdx.app, Gdx.graphics, Gdx.input and Gdx.gl, so the newest driver
 * is the one the statics point at. The mocks read width, height, delta and the accelerometer
 * fields on every call, so a test can change them between frames. Nothing advances by itself:
 * frames, untilMenu and play call render, and touch, click and key go straight to the input
 * processor the current screen set.
 */
package com.cymeto.niblysnake;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.cymeto.niblysnake.gameworld.GameWorld;
import com.cymeto.niblysnake.screens.GameScreen;
import com.cymeto.niblysnake.screens.MenuScreen;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.mockito.stubbing.Answer;

/**
 * Starts the real game on the headless backend, with GL answered by a mock, an 800x480 window and
 * a touch screen that reports an accelerometer, and drives it as a player does: touches and keys
 * through the input processor, frames through render.
 */
public class GameDriver {
    /**
     * The preferences folder for every driver; fresh deletes the game's settings file in it, while
     * the plain constructor keeps it.
     */
    private static final File PREFS = new File("target/test-prefs");

    public final NiblySnakeGame game;
    public final List<String> ads = new ArrayList<String>();
    public boolean exited;
    /**
     * Read by the mocks on each call, so new values apply from the next frame or input on.
     */
    public int width = 800, height = 480;
    public float delta = 0.1f;
    public float accelX = 4, accelY = 0;

    /** A first start on a device with no stored settings. */
    public static GameDriver fresh() {
        // delete just returns false when there is no file yet, so a first run needs no check.
        new File(PREFS, "com.cymeto.niblysnake.settings").delete();
        return new GameDriver();
    }

    /** A start that keeps the settings stored by the ones before. */
    public GameDriver() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the backend's own loop from rendering, so frames run only when
        // this driver calls render.
        config.updatesPerSecond = -1;
        // The headless backend resolves this folder against the user's home, so the path is made
        // relative to it to land on target/test-prefs.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(PREFS.getAbsoluteFile().toPath()).toString();
        // The empty listener gives the backend nothing to run; the game is driven here instead.
        // exit only sets exited, so a test can see that BACK on the menu asked to quit while the
        // run goes on.
        new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public void exit() {
                exited = true;
            }
        };
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public float getDeltaTime() {
                return delta;
            }
        };
        // Keeps the processor a screen sets so touch and key reach the screen now shown, and
        // reports only an accelerometer as present, with readings taken from accelX and accelY.
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }

            @Override
            public boolean isPeripheralAvailable(Peripheral peripheral) {
                return peripheral == Peripheral.Accelerometer;
            }

            @Override
            public float getAccelerometerX() {
                return accelX;
            }

            @Override
            public float getAccelerometerY() {
                return accelY;
            }
        };
        // The mock answers 0 to every GL call, so shader and program creation are made to return a
        // nonzero handle.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> status = call -> {
            int name = call.getArgument(1);
            // Writes 1 into the status buffer for compile and link queries and 0 for any other, so
            // each shader seems to compile and link.
            call.<IntBuffer>getArgument(2).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // Records each ad call in order, so a test reads the latest from the end of ads.
        game = new NiblySnakeGame(new AdMobController() {
            @Override
            public void showAds() {
                ads.add("show");
            }

            @Override
            public void hideAds() {
                ads.add("hide");
            }
        });
        // Calling create here means a new driver already shows the splash screen and has begun
        // loading assets.
        game.create();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.render();
        }
    }

    /**
     * Runs the splash to its end, waiting up to 20 s for the assets, and returns the number of
     * frames it took.
     */
    public int untilMenu() {
        // The limit is wall-clock time; on timeout the count is returned anyway, so a caller that
        // needs the menu must check the screen itself.
        long end = System.currentTimeMillis() + 20000;
        int n = 0;
        while (!(screen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
            game.render();
            n++;
        }
        return n;
    }

    public Screen screen() {
        return game.getScreen();
    }

    public void touch(int x, int y, int pointer, boolean down) {
        if (down) {
            // Coordinates go in as window pixels with button 0; scaling to the virtual screen is
            // left to the processor.
            Gdx.input.getInputProcessor().touchDown(x, y, pointer, 0);
        } else {
            Gdx.input.getInputProcessor().touchUp(x, y, pointer, 0);
        }
    }

    public void click(int x, int y) {
        touch(x, y, 0, true);
        touch(x, y, 0, false);
    }

    public void key(int keycode) {
        // Only a key release is sent; the tests' BACK and DEL steps rely on the game acting on
        // keyUp.
        Gdx.input.getInputProcessor().keyUp(keycode);
    }

    public GameScreen.GameState state() {
        return ((GameScreen) screen()).getGameState();
    }

    public GameWorld world() throws Exception {
        // Reads the screen's private world field on each call, so after a level change it returns
        // the new world, not the one read before.
        Field field = ClassReflection.getDeclaredField(GameScreen.class, "world");
        field.setAccessible(true);
        return (GameWorld) field.get(screen());
    }

    /**
     * From the menu: opens the settings, clicks each place given as x, y pairs, goes back, presses
     * Play and lets Ready end (sound on ends it with the music).
     */
    public GameWorld play(int... settingsClicks) throws Exception {
        // Settings is opened at (400,370) and closed by its back button at (757,43); the clicks
        // come in x, y pairs, so an odd count runs past the end of the array.
        if (settingsClicks.length > 0) {
            click(400, 370);
            for (int i = 0; i < settingsClicks.length; i += 2) {
                click(settingsClicks[i], settingsClicks[i + 1]);
            }
            click(757, 43);
        }
        // One frame after Play, so the game screen has rendered once before its world is read.
        click(190, 370);
        frames(1);
        return world();
    }
}
