/*
 * Opens an 800 by 480 window titled NiblySnake and runs the game with an ad controller whose calls
 * only write a log line.
 */
package com.cymeto.niblysnake.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cymeto.niblysnake.NiblySnakeGame;

/**
 * Starts the game in an 800x480 desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("NiblySnake");
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new NiblySnakeGame(new AdMobControllerStandIn()), config);
    }
}
