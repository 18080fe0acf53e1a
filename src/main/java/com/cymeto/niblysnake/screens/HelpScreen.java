package com.cymeto.niblysnake.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.helper.HelpScreenInputHandler;
import com.cymeto.niblysnake.ui.SimpleButton;

/**
 * Help screen with pictures explaining the game.
 * 
 */
public class HelpScreen extends AbstractScreen {

    private TextureRegion backBtn, backBtn2;

    /** Text logo to display in background. */
    private TextureRegion text;

    /** Logo to display in background. */
    private TextureRegion logo;

    /** Help picture to display in background. */
    private TextureRegion help1, help2;

    /** Button in the top right corner. */
    private SimpleButton backButton;

    /**
     * Loading simple button objects and creating the whole screen.
     * 
     * @param game
     *            The one NiblySnakeGame game.
     * 
     * @see SimpleButton
     */
    public HelpScreen(NiblySnakeGame game) {
        // true turns on the moving background.
        super(game, true);

        initAssets();

        // 810 - 76 = 734, so the 46 px button spans x 734..780 of the 800-wide layout.
        backButton = new SimpleButton(810 - 76, 20, 46, 46, backBtn, backBtn2);

        inputHandler = new HelpScreenInputHandler(game, this);
        
        // Set here as well, because resize() skips the input handler while it is still null, which
        // it is until just above.
        inputHandler.setScaleFactor(screenWidth / virtualViewport.getVirtualWidth(),
                screenHeight / virtualViewport.getVirtualHeight());
        
        inputHandler.setVirtualScreenPosition(virtualViewport.getItemShift());
    }

    private void initAssets() {
        Texture menuscreen = game.getAssetManager().get(AssetLoader.FILENAME_MENUSCREEN_TEXTURE, Texture.class);

        logo = new TextureRegion(menuscreen, 0, 224, 547, 261);
        logo.flip(false, true);

        backBtn = new TextureRegion(menuscreen, 817, 669, 46, 46);
        backBtn.flip(false, true);

        backBtn2 = new TextureRegion(menuscreen, 863, 669, 46, 46);
        backBtn2.flip(false, true);

        text = new TextureRegion(menuscreen, 547, 275, 165, 54);
        text.flip(false, true);

        help1 = new TextureRegion(menuscreen, 0, 485, 319, 272);
        help1.flip(false, true);
        help2 = new TextureRegion(menuscreen, 319, 485, 278, 271);
        help2.flip(false, true);
    }

    @Override
    public void show() {
        // Set input handler
        Gdx.input.setInputProcessor(inputHandler);

        // The input processor is set before the base show() resets the background timing.
        super.show();
    }

    @Override
    public void render(float delta) {
        // Update background and clear screen
        super.render(delta);

        float shiftX = virtualViewport.getItemShift().x;
        float shiftY = virtualViewport.getItemShift().y;
        
        batch.begin();
        // Draw menu logo
        batch.draw(logo, 127 + shiftX, 110 + shiftY);

        // Draw buttons
        backButton.draw(batch, shiftX, shiftY);

        // Draw text
        batch.draw(text, 318 + shiftX, 52 + shiftY);

        // Positions are in the 800x480 layout. The item shift centres them on larger virtual
        // sizes.
        batch.draw(help2, 92 + shiftX, 154 + shiftY);
        batch.draw(help1, 449 + shiftX, 154 + shiftY);

        batch.end();
    }

    public SimpleButton getBackButton() {
        return backButton;
    }

    /**
     * Helper function to do on back button clicked.
     */
    public void backButtonClicked() {
        if (isMusicEnabled) {
            // The index is always 0..2, one of the three loaded click sounds.
            tuk[getRandomIndex(3)].play();
        }

        game.setMenuScreen();
    }
}
