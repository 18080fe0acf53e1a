/*
 * Builds the main menu over the parent's moving background: the constructor cuts the logo, credit
 * and button images from one texture, places three buttons and attaches a menu input handler with
 * the current scale and item shift. Each frame the parent clears the screen and draws the
 * background, then this screen draws its items offset by the item shift. The input handler reaches
 * the buttons through the getters and calls the matching clicked method, which switches the game
 * screen.
 */
package com.cymeto.niblysnake.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.helper.MenuScreenInputHandler;
import com.cymeto.niblysnake.ui.SimpleButton;

/**
 * Menu screen. Displays snake game logo and brief links to start game, go to settings, see help and so on.
 * 
 */
public class MenuScreen extends AbstractScreen {

    private TextureRegion playBtn, playBtn2;

    private TextureRegion settingsBtn, settingsBtn2;

    private TextureRegion helpBtn, helpBtn2;

    private TextureRegion gameLogo;

    private TextureRegion developedBy;

    private SimpleButton playButton;

    private SimpleButton helpButton;

    private SimpleButton settingsButton;

    /**
     * Loading simple button objects and creating the whole screen.
     * 
     * @param game
     *            The one NiblySnakeGame game.
     * 
     * @see SimpleButton
     */
    public MenuScreen(NiblySnakeGame game) {
        // Passing true turns on the drifting background layer that the parent draws before
        // anything in render below.
        super(game, true);

        // The regions must exist before the buttons below are built from them.
        initAssets();

        // The three 160-wide buttons span 110 to 270, 320 to 480 and 530 to 690, a row centred on
        // x 400 of the 800-wide layout.
        playButton = new SimpleButton(110, 343, 160,
                56, playBtn, playBtn2);

        settingsButton = new SimpleButton(320, 343,
                160, 56, settingsBtn, settingsBtn2);

        helpButton = new SimpleButton(530, 343, 160,
                56, helpBtn, helpBtn2);

        inputHandler = new MenuScreenInputHandler(this);
        
        // Scale is real pixels per virtual unit: a 1600-pixel screen over an 800-unit virtual
        // width gives 2.0.
        inputHandler.setScaleFactor(screenWidth / virtualViewport.getVirtualWidth(),
                screenHeight / virtualViewport.getVirtualHeight());
        
        inputHandler.setVirtualScreenPosition(virtualViewport.getItemShift());
    }

    private void initAssets() {
        Texture menuscreen = game.getAssetManager().get(
                AssetLoader.FILENAME_MENUSCREEN_TEXTURE, Texture.class);

        // Each region is flipped vertically because the parent's camera is set to y-down, which
        // would otherwise show images upside down.
        gameLogo = new TextureRegion(menuscreen, 0, 0, 380, 181);
        gameLogo.flip(false, true);

        playBtn = new TextureRegion(menuscreen, 380, 0, 160, 56);
        playBtn.flip(false, true);

        playBtn2 = new TextureRegion(menuscreen, 380, 56, 160, 56);
        playBtn2.flip(false, true);

        settingsBtn = new TextureRegion(menuscreen, 380, 112, 160, 56);
        settingsBtn.flip(false, true);

        settingsBtn2 = new TextureRegion(menuscreen, 380, 168, 160, 56);
        settingsBtn2.flip(false, true);

        helpBtn = new TextureRegion(menuscreen, 540, 0, 160, 56);
        helpBtn.flip(false, true);

        helpBtn2 = new TextureRegion(menuscreen, 540, 56, 160, 56);
        helpBtn2.flip(false, true);

        developedBy = new TextureRegion(menuscreen, 540, 112, 144, 39);
        developedBy.flip(false, true);
    }

    @Override
    public void show() {
        // Set input handler
        Gdx.input.setInputProcessor(inputHandler);

        // The parent then rereads the sound setting, so a change made on the settings screen
        // applies once this screen is shown again.
        super.show();
    }

    @Override
    public void render(float delta) {
        // Update background and clear screen
        super.render(delta);

        // The shift centres the 800x480 layout in a wider virtual area; a virtual width of 854
        // gives (854 - 800) / 2 = 27.
        float shiftX = virtualViewport.getItemShift().x;
        float shiftY = virtualViewport.getItemShift().y;

        batch.begin();
        // Draw menu logo
        batch.draw(gameLogo, 210 + shiftX, 110 + shiftY);

        // Draw buttons
        playButton.draw(batch, shiftX, shiftY);
        settingsButton.draw(batch, shiftX, shiftY);
        helpButton.draw(batch, shiftX, shiftY);

        // The 144x39 credit ends at 790, 470, a 10-pixel margin from the layout's right and bottom
        // edges.
        batch.draw(developedBy, 646 + shiftX, 431 + shiftY);

        batch.end();
    }

    public SimpleButton getPlayButton() {
        return playButton;
    }

    /**
     * Helper function to do on play button clicked.
     */
    public void playButtonClicked() {
        game.setGameScreen();
    }

    public SimpleButton getSettingsButton() {
        return settingsButton;
    }

    /**
     * Helper function to do on settings button clicked.
     */
    public void settingsButtonClicked() {
        if (isMusicEnabled) {
            // getRandomIndex(3) yields 0 to 2, picking one of the three click sounds the parent
            // loaded.
            tuk[getRandomIndex(3)].play();
        }

        game.setSettingsScreen();
    }

    public SimpleButton getHelpButton() {
        return helpButton;
    }

    /**
     * Helper function to do on help button clicked.
     */
    public void helpButtonClicked() {
        if (isMusicEnabled) {
            tuk[getRandomIndex(3)].play();
        }

        game.setHelpScreen();
    }
}
