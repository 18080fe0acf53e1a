/*
 * Switches the game between its screens and owns the resources they share. create makes the asset
 * manager, loads the logo assets through the static AssetLoader and shows a new splash screen.
 * Each set...Screen method builds its screen on the first request, keeps it in a field for reuse,
 * and passes it through init before making it current. Screens reach the manager and the ad
 * controller through the two getters. dispose releases the screens that were built, then the
 * loader's assets, then the manager.
 */
package com.cymeto.niblysnake;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.screens.AbstractScreen;
import com.cymeto.niblysnake.screens.GameScreen;
import com.cymeto.niblysnake.screens.HelpScreen;
import com.cymeto.niblysnake.screens.MenuScreen;
import com.cymeto.niblysnake.screens.SettingsScreen;
import com.cymeto.niblysnake.screens.SplashScreen;

/**
 * The game the backend runs. It starts with the splash screen, which loads the assets; every other
 * screen is created on its first use, after that.
 */
public class NiblySnakeGame extends Game {

    /**
     * Given by the launcher and only handed out through getAdMobController; the game itself never
     * calls it.
     */
    private AdMobController adMobController;

    private AssetManager assetManager;

    private MenuScreen menuScreen;

    private GameScreen gameScreen;

    private SettingsScreen settingsScreen;

    private HelpScreen helpScreen;

    public NiblySnakeGame(AdMobController adMobController) {
        this.adMobController = adMobController;
    }

    @Override
    public void create() {
        // Made before the splash screen is built, so getAssetManager already returns it when any
        // screen asks.
        assetManager = new AssetManager();
        AssetLoader.loadLogoScreenAssets();
        setScreen(new SplashScreen(this));
    }

    private void showScreen(AbstractScreen screen) {
        // init runs on every switch, not only when the screen is first made, so a reused screen is
        // set up again each time it is shown; it comes before setScreen so the screen is ready
        // when Game calls its show.
        screen.init();
        setScreen(screen);
    }

    public void setMenuScreen() {
        // Null means the screen was never opened; after the first call the same instance is shown
        // on each later call, and the three methods below do the same.
        if (menuScreen == null) {
            menuScreen = new MenuScreen(this);
        }
        showScreen(menuScreen);
    }

    public void setGameScreen() {
        if (gameScreen == null) {
            gameScreen = new GameScreen(this);
        }
        showScreen(gameScreen);
    }

    public void setSettingsScreen() {
        if (settingsScreen == null) {
            settingsScreen = new SettingsScreen(this);
        }
        showScreen(settingsScreen);
    }

    public void setHelpScreen() {
        if (helpScreen == null) {
            helpScreen = new HelpScreen(this);
        }
        showScreen(helpScreen);
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public AdMobController getAdMobController() {
        return adMobController;
    }

    @Override
    public void dispose() {
        // Game.dispose only hides the current screen, so the screens are disposed here.
        super.dispose();
        // The splash screen is not in this list; entries left null are screens never opened and
        // are skipped.
        AbstractScreen[] screens = { menuScreen, gameScreen, settingsScreen, helpScreen };
        for (AbstractScreen screen : screens) {
            if (screen != null) {
                screen.dispose();
            }
        }
        AssetLoader.dispose();
        // The manager goes last, after the loader's assets.
        assetManager.dispose();
    }
}
