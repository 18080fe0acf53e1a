package com.cymeto.niblysnake.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.helper.AbstractInputProcessor;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.viewport.MultipleVirtualViewportBuilder;
import com.cymeto.niblysnake.viewport.VirtualViewport;

import java.util.Random;

/**
 * Parent of all screens used in our game, can contain some common methods and fields.
 * 
 * @see Screen
 * 
 */
public abstract class AbstractScreen implements Screen {

    /** One game for all screens, to refer from them. */
    protected NiblySnakeGame game;

    /** Time accumulated by the render loop while not paused. */
    protected float runTime;

    /** Camera can be used and set up for all screens and drawings. */
    protected OrthographicCamera camera;

    /** SpriteBatch is common for screen. */
    protected SpriteBatch batch;

    /** In case the screen is paused/resumed, use this to toggle camera/rendering update. */
    protected boolean paused;

    /** Used for all random world events. */
    private Random rnd = new Random();

    /** Set screen width to the screen width (by default). */
    protected int screenWidth;

    /** Set screen height to the screen height (by default). */
    protected int screenHeight;

    /** Sounds that can be used in all screens. */
    protected Sound[] tuk;

    /** Is the sound enabled now. */
    protected boolean isMusicEnabled;

    /** Background layer texture. */
    private static TextureRegion bgLayer;

    /** Background texture. */
    private static TextureRegion background;

    /** Background layer current X position. */
    private static float bgLayerPosX = -100;

    /** Background layer current Y position. */
    private static float bgLayerPosY = -100;

    /** Run time at the previous background position calculation. */
    private static float prevTickTime;

    /** Move layer by this number of pixels per second. */
    private static float speedXPerSec = 20;

    /** Move layer by this number of pixels per second. */
    private static float speedYPerSec = 17;

    /** True, if we need to move the background. */
    private boolean movingBg;

    /** Width to set up camera rendering area to. */
    private static final int MIN_WIDTH = 800;

    /** Height to set up camera rendering area to. */
    private static final int MIN_HEIGHT = 480;

    /** Maximum possible width, which can be displayed. */
    private static final int MAX_WIDTH = 854;

    /** Maximum possible height, which can be displayed. */
    private static final int MAX_HEIGHT = 600;

    /**
     * Handles input for this screen.
     */
    protected AbstractInputProcessor inputHandler;
    
    /** Object to handle different virtual viewports for various resolutions. */
    private MultipleVirtualViewportBuilder multipleVirtualViewportBuilder;
    
    /** Object to save the visible virtual viewport area. */
    protected VirtualViewport virtualViewport;

    /**
     * Creates a screen without a moving background.
     */
    public AbstractScreen(NiblySnakeGame game) {
        // The viewport builder and camera must exist before setScreenResolution runs, and the
        // constructor order below keeps that true.
        this.game = game;
        camera = new OrthographicCamera();

        batch = new SpriteBatch();

        runTime = 0f;
        movingBg = false;

        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        
        // Virtual sizes range from 800x480 up to 854x600. Layout coordinates everywhere assume the
        // 800x480 minimum.
        multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT);
        
        setScreenResolution(screenWidth, screenHeight);

        // The background regions are static, so they are shared by all screens. A screen built
        // while the texture is not loaded keeps whatever an earlier screen created.
        if (game.getAssetManager().isLoaded(AssetLoader.FILENAME_BACKGROUND_TEXTURE, Texture.class)) {
            initBgAssets();
        }
        // tuk stays null unless the first click sound is loaded. Only tuk_1 is checked; tuk_2 and
        // tuk_3 are then fetched as well.
        if (game.getAssetManager().isLoaded(AssetLoader.FILENAME_TUK_1_SOUND, Sound.class)) {
            initSoundAssets();
        }
    }

    public AbstractScreen(NiblySnakeGame game, boolean movingBg) {
        this(game);
        // Set after this(game), because that constructor always resets movingBg to false.
        this.movingBg = movingBg;
    }

    /**
     * Centres the 854x600 background and the 800x480 item layout in the chosen virtual size. At
     * 800x480 the background shift is (-27, -60) and the item shift is (0, 0). At 854x600 the
     * background shift is (0, 0) and the item shift is (27, 60).
     */
    private void setScreenResolution(int w, int h) {
        // Find camera viewport and set it
        virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(w, h);
        
        float width = virtualViewport.getVirtualWidth();
        float height = virtualViewport.getVirtualHeight();
        // Background has to be shifted by this
        Vector2 backgroundShift = new Vector2(
                (MAX_WIDTH - width) / -2, 
                (MAX_HEIGHT - height) / -2);
        // Items have to be shifted by this to be placed in the center
        Vector2 itemShift = new Vector2(
                (width - MIN_WIDTH) / 2, 
                (height - MIN_HEIGHT) / 2);

        // Save virtual viewport to constant use for all screens
        virtualViewport.setBackgroundShift(backgroundShift);
        virtualViewport.setItemShift(itemShift);
        
        // Setup camera
        camera.setToOrtho(true, width, height);
    }

    /**
     * The background region is 854x600, the largest virtual size. The layer is 1054x800, 200
     * larger each way, which matches its -200..0 movement range.
     */
    private void initBgAssets() {
        // Get background asset
        Texture gameBg = game.getAssetManager().get(AssetLoader.FILENAME_BACKGROUND_TEXTURE, Texture.class);

        // Create sprite and tilesprite
        background = new TextureRegion(gameBg, 0, 800, 854, 600);
        // Regions are flipped because the camera is set up with y pointing down (setToOrtho(true,
        // ...)).
        background.flip(false, true);

        bgLayer = new TextureRegion(gameBg, 0, 0, 1054, 800);
        bgLayer.flip(false, true);
    }

    private void initSoundAssets() {
        // Get sound assets
        tuk = new Sound[3];
        tuk[0] = game.getAssetManager().get(AssetLoader.FILENAME_TUK_1_SOUND, Sound.class);
        tuk[1] = game.getAssetManager().get(AssetLoader.FILENAME_TUK_2_SOUND, Sound.class);
        tuk[2] = game.getAssetManager().get(AssetLoader.FILENAME_TUK_3_SOUND, Sound.class);
    }

    public void init() {
        // hiding ads
        game.getAdMobController().hideAds();
    }

    /**
     * Moves the layer back and forth within -200..0 on each axis. At 20 px/s and 0.5 s it moves 10
     * px. A step that would leave the range only reverses the speed, and the layer holds still for
     * that frame. The speeds are static, so the direction carries over between screens.
     */
    private void recalculateBackgroundPosition() {
        // Update background layer coordinates
        if (prevTickTime > 0) {
            float currentShiftX = (speedXPerSec * (runTime - prevTickTime));
            float currentShiftY = (speedYPerSec * (runTime - prevTickTime));

            if ((bgLayerPosX + currentShiftX) > 0
                    || (bgLayerPosX + currentShiftX) < -200) {
                speedXPerSec *= -1;
            } else {
                bgLayerPosX += currentShiftX;
            }
            if ((bgLayerPosY + currentShiftY) > 0
                    || (bgLayerPosY + currentShiftY) < -200) {
                speedYPerSec *= -1;
            } else {
                bgLayerPosY += currentShiftY;
            }
        }
        // runTime belongs to each screen but prevTickTime is shared. show() zeroes it, so the
        // first frame on a new screen only records the time.
        prevTickTime = runTime;
    }

    @Override
    public void render(float delta) {
        // If game isn't paused, update camera and drawings
        if (!paused) {
            // Update common fields
            runTime += delta;

            // Update camera every render loop
            camera.update();

            // Set new matrix for coordinates to draw things to
            batch.setProjectionMatrix(camera.combined);
        }

        // Clear whole screen with black color
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Subclasses call super.render first and then draw their items over the cleared frame and
        // background.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (movingBg) {
            // Update background positions
            recalculateBackgroundPosition();

            // Draw background texture and moving layer
            batch.begin();
            batch.draw(background, virtualViewport.getBackgroundShift().x, virtualViewport.getBackgroundShift().y);
            batch.draw(bgLayer, bgLayerPosX, bgLayerPosY);
            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Save new screen box size
        screenWidth = width;
        screenHeight = height;

        // Save new virtual box size and shift
        setScreenResolution(width, height);

        // Set scale factor for input handler
        if (inputHandler != null) {
            // Converts physical pixels to virtual units. For example, 1280 px over a virtual width
            // of 854 gives about 1.5. The int is divided by a float, so the result stays
            // fractional.
            inputHandler.setScaleFactor(screenWidth / virtualViewport.getVirtualWidth(),
                    screenHeight / virtualViewport.getVirtualHeight());
            
            inputHandler.setVirtualScreenPosition(virtualViewport.getItemShift());
        }
    }

    @Override
    public void show() {
        // Edit music enabled flag
        isMusicEnabled = AssetLoader.getSoundEnabled();

        // Reset background move speed parameters
        if (movingBg) {
            // Without this the layer would jump by the time spent on other screens, because
            // prevTickTime still holds another screen's runTime.
            prevTickTime = 0;
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // While paused, runTime and the camera stay frozen. Frames are still cleared and drawn,
        // and the layer does not move because its time delta is zero.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void dispose() {
        // Only the batch is disposed here. Textures and sounds come from the asset manager.
        batch.dispose();
    }

    /**
     * Get random integer index < X.
     * 
     * @param X
     *            up bound.
     * @return random integer < X.
     */
    public int getRandomIndex(int X) {
        // Returns 0..X-1. Random.nextInt throws IllegalArgumentException when X is zero or
        // negative.
        return rnd.nextInt(X);
    }

}
