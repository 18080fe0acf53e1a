/*
 * Shows and edits three stored preferences (sound, input method, joystick side) over the parent's
 * moving background. The constructor cuts all images from one texture, places a back button and a
 * grid of option buttons, and attaches a settings input handler with the current scale and item
 * shift. Render keeps no selection state of its own: each frame it reads the preferences from
 * AssetLoader and marks one button per row through setDisabled. The input handler calls the
 * setters here, which play a click and store the value, so the next frame shows the new choice.
 */
package com.cymeto.niblysnake.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.helper.SettingsScreenInputHandler;
import com.cymeto.niblysnake.ui.SimpleButton;

/**
 * Settings screen. Handle different app settings and buttons to edit them.
 * 
 */
public class SettingsScreen extends AbstractScreen {

    private TextureRegion backBtn, backBtn2;

    /** Text logo to display in background. */
    private TextureRegion text;

    /** Logo to display in background. */
    private TextureRegion logo;

    /**
     * Row labels for the sound, input method and joystick side rows, drawn left of each row's
     * buttons.
     */
    private TextureRegion soundText, inputText, joyText;

    /**
     * Option images in pairs, each pair handed to one SimpleButton as its two images.
     */
    private TextureRegion on1, on2, off1, off2, joy1, joy2, btn1, btn2, gyro1,
            gyro2;
    
    private TextureRegion left1, left2, right1, right2;

    /** Button in the top right corner. */
    private SimpleButton backButton;

    private SimpleButton soundOn;

    private SimpleButton soundOff;

    private SimpleButton inputJoy;

    private SimpleButton inputButton;

    private SimpleButton inputAccel;
    
    private SimpleButton orientLeft;
    
    private SimpleButton orientRight;

    /**
     * Copied once at construction; when false the accelerometer button is never drawn.
     */
    private boolean accelAvailable;

    /**
     * Loading simple button objects and creating the whole screen.
     * 
     * @param game
     *            The one NiblySnakeGame game.
     * 
     * @see SimpleButton
     */
    public SettingsScreen(NiblySnakeGame game) {
        super(game, true);

        initAssets();

        // 810 - 76 = 734, so the 46-wide button spans 734 to 780, 20 pixels in from the right and
        // top of the 800x480 layout.
        backButton = new SimpleButton(810 - 76, 20, 46, 46, backBtn, backBtn2);

        // Option buttons are 110 wide with a 10-pixel gap: 356 to 466, then 476 to 586; rows sit
        // at y 150, 250 and 350.
        soundOn = new SimpleButton(480 - 124, 150, 110, 46, on1, on2);
        soundOff = new SimpleButton(480 - 4, 150, 110, 46, off1, off2);

        inputJoy = new SimpleButton(480 - 124, 250, 110, 46, joy1, joy2);
        inputButton = new SimpleButton(480 - 4, 250, 110, 46, btn1, btn2);
        // Only the input row has a third column, spanning 596 to 706.
        inputAccel = new SimpleButton(480 + 116, 250, 110, 46, gyro1, gyro2);
        
        orientLeft = new SimpleButton(480 - 124, 350, 110, 46, left1, left2);
        orientRight = new SimpleButton(480 - 4, 350, 110, 46, right1, right2);

        accelAvailable = AssetLoader.ACCEL_AVAILABLE;
        
        inputHandler = new SettingsScreenInputHandler(game, this);
        
        // Scale is real pixels per virtual unit, e.g. 1600 pixels over an 800-unit virtual width
        // gives 2.0.
        inputHandler.setScaleFactor(screenWidth / virtualViewport.getVirtualWidth(),
                screenHeight / virtualViewport.getVirtualHeight());
        
        inputHandler.setVirtualScreenPosition(virtualViewport.getItemShift());
    }

    private void initAssets() {
        Texture menuscreen = game.getAssetManager().get(
                AssetLoader.FILENAME_MENUSCREEN_TEXTURE, Texture.class);

        // Flipped vertically, like every region here, because the parent's camera is y-down.
        logo = new TextureRegion(menuscreen, 0, 224, 547, 261);
        logo.flip(false, true);

        backBtn = new TextureRegion(menuscreen, 817, 669, 46, 46);
        backBtn.flip(false, true);

        backBtn2 = new TextureRegion(menuscreen, 863, 669, 46, 46);
        backBtn2.flip(false, true);

        text = new TextureRegion(menuscreen, 547, 224, 274, 51);
        text.flip(false, true);

        soundText = new TextureRegion(menuscreen, 547, 329, 169, 41);
        soundText.flip(false, true);
        
        inputText = new TextureRegion(menuscreen, 547, 370, 146, 46);
        inputText.flip(false, true);
        
        joyText = new TextureRegion(menuscreen, 547, 416, 86, 47);
        joyText.flip(false, true);

        // The option images are 110x46 tiles in columns 597, 707 and 817 and rows 485 to 669 in
        // steps of 46, taken in reading order.
        on1 = new TextureRegion(menuscreen, 597, 485, 110, 46);
        on1.flip(false, true);

        on2 = new TextureRegion(menuscreen, 707, 485, 110, 46);
        on2.flip(false, true);

        off1 = new TextureRegion(menuscreen, 817, 485, 110, 46);
        off1.flip(false, true);

        off2 = new TextureRegion(menuscreen, 597, 531, 110, 46);
        off2.flip(false, true);

        joy1 = new TextureRegion(menuscreen, 707, 531, 110, 46);
        joy1.flip(false, true);

        joy2 = new TextureRegion(menuscreen, 817, 531, 110, 46);
        joy2.flip(false, true);

        btn1 = new TextureRegion(menuscreen, 597, 577, 110, 46);
        btn1.flip(false, true);

        btn2 = new TextureRegion(menuscreen, 707, 577, 110, 46);
        btn2.flip(false, true);

        gyro1 = new TextureRegion(menuscreen, 817, 577, 110, 46);
        gyro1.flip(false, true);

        gyro2 = new TextureRegion(menuscreen, 597, 623, 110, 46);
        gyro2.flip(false, true);
        
        left1 = new TextureRegion(menuscreen, 707, 623, 110, 46);
        left1.flip(false, true);
        
        left2 = new TextureRegion(menuscreen, 817, 623, 110, 46);
        left2.flip(false, true);
        
        right1 = new TextureRegion(menuscreen, 597, 669, 110, 46);
        right1.flip(false, true);
        
        right2 = new TextureRegion(menuscreen, 707, 669, 110, 46);
        right2.flip(false, true);
    }

    @Override
    public void show() {
        // Set input handler
        Gdx.input.setInputProcessor(inputHandler);

        // The parent then refreshes isMusicEnabled from the stored setting, which decides whether
        // clicks on this screen make a sound.
        super.show();
    }

    @Override
    public void render(float delta) {
        // Update background and clear screen
        super.render(delta);

        // The shift centres the 800x480 layout in a wider virtual area, e.g. (854 - 800) / 2 = 27
        // for a virtual width of 854.
        float shiftX = virtualViewport.getItemShift().x;
        float shiftY = virtualViewport.getItemShift().y;
        
        batch.begin();
        // Draw menu logo
        batch.draw(logo, 127 + shiftX, 110 + shiftY);

        // Draw buttons
        backButton.draw(batch, shiftX, shiftY);

        // Draw text
        batch.draw(text, 265 + shiftX, 55 + shiftY);

        // Draw options text
        batch.draw(soundText, 310 - 155 + shiftX, 153 + shiftY);
        // Labels start at x 155 with y close to their row's button y, so each label lines up with
        // its buttons.
        batch.draw(inputText, 310 - 155 + shiftX, 251 + shiftY);
        batch.draw(joyText, 310 - 155 + shiftX, 350 + shiftY);
        
        // Draw options enabled/disabled
        if (AssetLoader.getSoundEnabled()) {
            // The active choice is drawn with setDisabled(false) and its partner with true;
            // rereading the preference every frame picks up changes from the setters at once.
            soundOn.setDisabled(false);
            soundOn.draw(batch, shiftX, shiftY);
            soundOff.setDisabled(true);
            soundOff.draw(batch, shiftX, shiftY);
        } else {
            soundOn.setDisabled(true);
            soundOn.draw(batch, shiftX, shiftY);
            soundOff.setDisabled(false);
            soundOff.draw(batch, shiftX, shiftY);
        }

        // Input methods: 2 - joystick, 1 - buttons, 3 - accelerometer
        if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_JOY) {
            inputJoy.setDisabled(false);
            inputJoy.draw(batch, shiftX, shiftY);
            inputButton.setDisabled(true);
            inputButton.draw(batch, shiftX, shiftY);
            // The accelerometer column is drawn only when available, leaving that slot empty
            // otherwise.
            if (accelAvailable) {
                inputAccel.setDisabled(true);
                inputAccel.draw(batch, shiftX, shiftY);
            }
        } else if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_BTN) {
            inputJoy.setDisabled(true);
            inputJoy.draw(batch, shiftX, shiftY);
            inputButton.setDisabled(false);
            inputButton.draw(batch, shiftX, shiftY);
            if (accelAvailable) {
                inputAccel.setDisabled(true);
                inputAccel.draw(batch, shiftX, shiftY);
            }
        } else if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_ACCEL) {
            // A stored method matching none of the three ids leaves the whole input row undrawn.
            inputJoy.setDisabled(true);
            inputJoy.draw(batch, shiftX, shiftY);
            inputButton.setDisabled(true);
            inputButton.draw(batch, shiftX, shiftY);
            if (accelAvailable) {
                inputAccel.setDisabled(false);
                inputAccel.draw(batch, shiftX, shiftY);
            }
        }
        
        // The joystick side row follows the same pattern as the sound row, keyed on the stored
        // left flag.
        if (AssetLoader.getJoyLeft()) {
            orientLeft.setDisabled(false);
            orientLeft.draw(batch, shiftX, shiftY);
            orientRight.setDisabled(true);
            orientRight.draw(batch, shiftX, shiftY);
        } else {
            orientLeft.setDisabled(true);
            orientLeft.draw(batch, shiftX, shiftY);
            orientRight.setDisabled(false);
            orientRight.draw(batch, shiftX, shiftY);
        }

        batch.end();
    }

    public SimpleButton getBackButton() {
        return backButton;
    }

    /**
     * Helper function to be done on back button clicked.
     */
    public void backButtonClicked() {
        if (isMusicEnabled) {
            // getRandomIndex(3) yields 0 to 2, one of the three click sounds loaded by the parent.
            tuk[getRandomIndex(3)].play();
        }

        game.setMenuScreen();
    }

    public SimpleButton getSoundOn() {
        return soundOn;
    }

    public SimpleButton getSoundOff() {
        return soundOff;
    }

    public SimpleButton getInputJoy() {
        return inputJoy;
    }

    public SimpleButton getInputButton() {
        return inputButton;
    }

    public SimpleButton getInputAccel() {
        return inputAccel;
    }
    
    public SimpleButton getOrientLeft() {
        return orientLeft;
    }
    
    public SimpleButton getOrientRight() {
        return orientRight;
    }

    public boolean getAccelAvailable() {
        return accelAvailable;
    }

    /**
     * Sound can be disabled or enabled from the settings screen.
     * 
     * @param isEnabled
     *            Is the sound enabled or not.
     */
    public void setSoundEnabled(boolean isEnabled) {
        // The click plays only when turning sound on, so switching it off is silent.
        if (isEnabled) {
            tuk[getRandomIndex(3)].play();
        }

        AssetLoader.setSoundEnabled(isEnabled);
        // The local flag is updated as well because show() is the only other place that sets it,
        // so later clicks on this screen follow the new value at once.
        isMusicEnabled = isEnabled;
    }

    /**
     * Control method can be changed from the settings screen.
     * 
     * @param method
     *            Id of the used control method.
     */
    public void setInputMethod(int method) {
        // The click follows the current sound flag, not the method being chosen.
        if (isMusicEnabled) {
            tuk[getRandomIndex(3)].play();
        }

        AssetLoader.setInputMethod(method);
    }
    
    public void setJoyLeft(boolean isLeft) {
        if (isMusicEnabled) {
            tuk[getRandomIndex(3)].play();
        }

        // Render reads this value back on the next frame to mark the chosen side.
        AssetLoader.setJoyLeft(isLeft);
    }
}
