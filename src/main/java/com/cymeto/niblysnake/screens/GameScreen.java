/*
 * Runs one session of the snake game: it owns a GameWorld, advances it each frame through a small
 * state machine (Ready, Running, the shrink animations, NextLevel, GameOver, Paused), and draws
 * the field, snake, HUD text, the chosen input control and the overlay for the current state in
 * one SpriteBatch pass. A GameScreenInputHandler calls the public methods to change state, press
 * buttons and feed directions into the world's realPressed and relativePressed collections. The
 * constructor must run initAssets before building buttons, and init must run before render because
 * the world is created there. HUD strings are rebuilt only when their numbers change.
 */
package com.cymeto.niblysnake.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.gameworld.GameWorld;
import com.cymeto.niblysnake.gameworld.Snake;
import com.cymeto.niblysnake.gameworld.SnakePart;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.helper.GameScreenInputHandler;
import com.cymeto.niblysnake.tween.ScreenSwitchTween;
import com.cymeto.niblysnake.ui.SimpleButton;

public class GameScreen extends AbstractScreen {

    /**
     * The screen's own state. Ready and Paused are set only here; the animation and NextLevel
     * states are copied from the world's WorldState in updateRunning.
     */
    public enum GameState {
        Ready, Running, Paused, GameOver, TimeOutAnimation, BittenAnimation, NextLevel
    }

    /**
     * Dead-zone half width in pixels around the joystick centre; moveJoy registers no direction on
     * an axis while the touch stays within this distance of the centre.
     */
    private static final int JOY_SMALL_R = 22;
    /**
     * Offset from the joystick's top-left corner to its centre, half of the 152-pixel touchpad
     * region.
     */
    private static final int JOY_BIG_R = 76;

    /**
     * Pixel size of one grid cell; grid coordinates are multiplied by it and offset by
     * gameFieldTopX/Y when drawing.
     */
    private static final int TILE_PX = 19;

    private Sound nyiff;
    private GameWorld world;
    private Texture tiles;
    private ShapeRenderer shapeRenderer;

    private GameState state;

    private int gameFieldTopX;
    private int gameFieldTopY;

    private BitmapFont font;

    //area elements
    private TextureRegion resumeBtn;
    private TextureRegion resumeBtn2;
    private TextureRegion startNewGame;
    private TextureRegion startNewGame2;
    private TextureRegion nextLevel;
    private TextureRegion nextLevel2;
    private TextureRegion readyBtn;
    private TextureRegion readyBtn2;
    private TextureRegion quitBtn;
    private TextureRegion quitBtn2;
    private TextureRegion leftBtn;
    private TextureRegion leftBtn2;
    private TextureRegion rightBtn;
    private TextureRegion rightBtn2;
    private TextureRegion pauseBtn;
    private TextureRegion pauseBtn2;
    private TextureRegion gameOver;
    private TextureRegion touchpad;
    private TextureRegion touchUp;
    private TextureRegion touchDown;
    private TextureRegion touchLeft;
    private TextureRegion touchRight;
    private TextureRegion darkLayer;
    private TextureRegion life;
    private TextureRegion[] levels;

    /**
     * Cached HUD texts with the values they were built from, so updateDynamicStrings creates a new
     * String only when a number changes.
     */
    private String timeLeft;
    private String points;
    private String level;
    private String highscore;
    private int oldTimeLeft;
    private int oldPoints;
    private int oldHighscore;
    /**
     * Highscore read from preferences in worldInit; checkHighScore compares against it to decide
     * whether to save.
     */
    private int storedHighScore;

    private Music music;

    private float joyX;
    private float joyY;
    /**
     * -1 means no pointer currently holds the left button; otherwise the id passed to
     * addLeftKeyState.
     */
    private int leftEventId = -1;
    private int rightEventId = -1;

    /**
     * Set in show: true only when the device reports an accelerometer and the preference selects
     * accelerometer input, and it gates updateAccelero.
     */
    private boolean accelAvailable;

    private SimpleButton leftButton;
    private SimpleButton rightButton;
    private SimpleButton resumeButton;
    private SimpleButton readyButton;
    private SimpleButton quitButton;
    private SimpleButton startNewGameButton;
    private SimpleButton nextLevelButton;
    private SimpleButton pauseButton;

    private ScreenSwitchTween screenSwitchTween;

    public GameScreen(NiblySnakeGame game) {
        super(game);

        shapeRenderer = new ShapeRenderer();
        screenSwitchTween = new ScreenSwitchTween();

        //load textures
        initAssets();
        // Buttons are created after initAssets because they take the regions it fills.
        leftButton = new SimpleButton(33, 343, 98, 98, leftBtn, leftBtn2, false);
        rightButton = new SimpleButton(670, 343, 98, 98, rightBtn, rightBtn2, false);
        resumeButton = new SimpleButton(294, 199, 176, 53, 1.2f, 1.2f, resumeBtn, resumeBtn2);
        readyButton = new SimpleButton(294, 196, 175, 54, 1.2f, 1.2f, readyBtn, readyBtn2);
        quitButton = new SimpleButton(337, 281, 104, 52, 1.2f, 1.2f, quitBtn, quitBtn2);
        startNewGameButton = new SimpleButton(171, 198, 381, 56, 1.2f, 1.2f, startNewGame, startNewGame2);
        nextLevelButton = new SimpleButton(258, 200, 236, 49, 1.2f, 1.2f, nextLevel, nextLevel2);
        pauseButton = new SimpleButton(685, 20, 68, 68, pauseBtn, pauseBtn2);

        inputHandler = new GameScreenInputHandler(game, this);
        // Scale factors from physical screen size to the virtual viewport, plus the viewport's
        // item shift, let the handler map touches into the layout coordinates used by the buttons
        // and moveJoy.
        inputHandler.setScaleFactor(screenWidth / virtualViewport.getVirtualWidth(), screenHeight / virtualViewport.getVirtualHeight());
        inputHandler.setVirtualScreenPosition(virtualViewport.getItemShift());
    }

    /**
     * Cuts all regions out of textures already loaded by the asset manager. Every region is
     * flipped vertically, matching the flipY=true used when drawing tiles directly from the
     * texture in drawWorld.
     */
    private void initAssets() {
        tiles = game.getAssetManager().get(AssetLoader.FILENAME_TILES_TEXTURE, Texture.class);

        //menuscreen elements
        Texture menuscreen = game.getAssetManager().get(AssetLoader.FILENAME_MENUSCREEN_TEXTURE, Texture.class);
        resumeBtn = new TextureRegion(menuscreen, 500, 920, 176, 53);
        resumeBtn.flip(false, true);
        resumeBtn2 = new TextureRegion(menuscreen, 676, 920, 176, 53);
        resumeBtn2.flip(false, true);
        readyBtn = new TextureRegion(menuscreen, 0, 969, 175, 54);
        readyBtn.flip(false, true);
        readyBtn2 = new TextureRegion(menuscreen, 175, 969, 175, 54);
        readyBtn2.flip(false, true);
        quitBtn = new TextureRegion(menuscreen, 0, 868, 104, 52);
        quitBtn.flip(false, true);
        quitBtn2 = new TextureRegion(menuscreen, 104, 868, 104, 52);
        quitBtn2.flip(false, true);
        startNewGame = new TextureRegion(menuscreen, 0, 812, 381, 56);
        startNewGame.flip(false, true);
        startNewGame2 = new TextureRegion(menuscreen, 381, 812, 381, 56);
        startNewGame2.flip(false, true);
        nextLevel = new TextureRegion(menuscreen, 0, 920, 236, 49);
        nextLevel.flip(false, true);
        nextLevel2 = new TextureRegion(menuscreen, 236, 920, 236, 49);
        nextLevel2.flip(false, true);
        gameOver = new TextureRegion(menuscreen, 0, 757, 363, 55);
        gameOver.flip(false, true);

        //game elements
        Texture levelsTexture = game.getAssetManager().get(AssetLoader.FILENAME_LEVELS_TEXTURE, Texture.class);
        // The six 854x600 level backgrounds sit in a two-column grid in the levels texture, filled
        // row by row.
        levels = new TextureRegion[GameWorld.MAX_LEVEL_NUM];
        levels[0] = new TextureRegion(levelsTexture, 0, 0, 854, 600);
        levels[0].flip(false, true);
        levels[1] = new TextureRegion(levelsTexture, 854, 0, 854, 600);
        levels[1].flip(false, true);
        levels[2] = new TextureRegion(levelsTexture, 0, 600, 854, 600);
        levels[2].flip(false, true);
        levels[3] = new TextureRegion(levelsTexture, 854, 600, 854, 600);
        levels[3].flip(false, true);
        levels[4] = new TextureRegion(levelsTexture, 0, 1200, 854, 600);
        levels[4].flip(false, true);
        levels[5] = new TextureRegion(levelsTexture, 854, 1200, 854, 600);
        levels[5].flip(false, true);

        leftBtn = new TextureRegion(levelsTexture, 1710, 2, 94, 94);
        leftBtn.flip(false, true);
        leftBtn2 = new TextureRegion(levelsTexture, 1710, 100, 94, 94);
        leftBtn2.flip(false, true);
        rightBtn = new TextureRegion(levelsTexture, 1808, 2, 94, 94);
        rightBtn.flip(false, true);
        rightBtn2 = new TextureRegion(levelsTexture, 1808, 100, 94, 94);
        rightBtn2.flip(false, true);
        pauseBtn = new TextureRegion(levelsTexture, 1906, 2, 64, 64);
        pauseBtn.flip(false, true);
        pauseBtn2 = new TextureRegion(levelsTexture, 1906, 70, 64, 64);
        pauseBtn2.flip(false, true);

        life = new TextureRegion(levelsTexture, 1972, 0, 36, 33);
        life.flip(false, true);

        touchpad = new TextureRegion(levelsTexture, 1708, 196, 152, 152);
        touchpad.flip(false, true);
        touchUp = new TextureRegion(levelsTexture, 1890, 196, 53, 46);
        touchUp.flip(false, true);
        touchDown = new TextureRegion(levelsTexture, 1890, 242, 52, 47);
        touchDown.flip(false, true);
        touchLeft = new TextureRegion(levelsTexture, 1943, 196, 47, 52);
        touchLeft.flip(false, true);
        touchRight = new TextureRegion(levelsTexture, 1990, 196, 47, 53);
        touchRight.flip(false, true);

        // drawDarkLayer draws this 475x237 region twice, one above the other, to cover the field.
        darkLayer = new TextureRegion(levelsTexture, 0, 1800, 475, 237);
        darkLayer.flip(false, true);

        //music
        music = game.getAssetManager().get(AssetLoader.FILENAME_GAME_MUSIC, Music.class);

        //sounds
        nyiff = game.getAssetManager().get(AssetLoader.FILENAME_NYIFF_SOUND, Sound.class);

        font = AssetLoader.getFont();
    }

    /**
     * Builds a fresh world and resets every HUD cache to match it. The shown highscore starts at
     * the larger of the saved score and the carried points: a saved score of 100 with 120 carried
     * points into level 2 shows 120. Ends in Ready, which starts the intro music.
     */
    private void worldInit(int level, int lives, int points) {
        // The on-screen left and right buttons turn relative to the heading; the joystick and the
        // accelerometer give real directions.
        boolean realDirections = AssetLoader.getInputMethod() != AssetLoader.PREF_INPUT_METHOD_BTN;
        world = new GameWorld(level, lives, points, realDirections, levels, isMusicEnabled, tuk, nyiff);

        oldTimeLeft = world.timeLeft;
        timeLeft = String.valueOf(oldTimeLeft);

        oldPoints = world.points;
        this.points = String.valueOf(oldPoints);

        this.level = String.valueOf(level);

        storedHighScore = AssetLoader.getHighscore();
        if (world.points > storedHighScore) {
            oldHighscore = world.points;
        } else {
            oldHighscore = storedHighScore;
        }
        highscore = String.valueOf(oldHighscore);

        setGameStateReady();
    }

    /**
     * Ready waits for the intro music, so the music has to be started here for updateReady to
     * detect its end.
     */
    private void setGameStateReady() {
        if (isMusicEnabled) {
            music.play();
        }
        state = GameState.Ready;
    }

    /**
     * Also reached through newGameButtonClicked. It rereads the sound preference, shows ads and
     * restarts at level 1 with 3 lives and 0 points.
     */
    @Override
    public void init() {
        isMusicEnabled = AssetLoader.getSoundEnabled();
        game.getAdMobController().showAds();
        resetToFirstLevel();
    }

    @Override
    public void show() {
        gameFieldTopX = 162;
        gameFieldTopY = 2;

        if(AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_JOY) {
            if (AssetLoader.getJoyLeft()) {
                joyX = 6f;
                joyY = 316f;
            } else {
                joyX = 643f;
                joyY = 316f;
            }
        }
        accelAvailable = AssetLoader.ACCEL_AVAILABLE && AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_ACCEL;

        screenSwitchTween.initTween();

        // The input processor is set on each show, so the handler receives input whenever this
        // screen becomes visible.
        Gdx.input.setInputProcessor(inputHandler);
        super.show();
    }

    //update methods
    private void updateReady() {
        if (isMusicEnabled && !music.isPlaying()) {
            state = GameState.Running;
        }
    }

    /**
     * Advances the world first, then samples the accelerometer, so a tilt takes effect on the next
     * update. On any world state other than Running, held input is cleared so it does not carry
     * into the animation or the next level.
     */
    private void updateRunning(float delta) {
        GameWorld.WorldState st = world.update(delta);

        if (accelAvailable) {
            updateAccelero();
        }

        if (st != GameWorld.WorldState.Running) {
            clearPressed();
        }

        // Running out of lives is checked before the world state, so game over takes precedence
        // over any animation reported in the same frame.
        if (world.lives < 0) {
            state = GameState.GameOver;
        } else if (st == GameWorld.WorldState.TimeOutAnimation) {
            state = GameState.TimeOutAnimation;
        } else if (st == GameWorld.WorldState.BittenAnimation) {
            state = GameState.BittenAnimation;
        } else if (st == GameWorld.WorldState.NextLevel) {
            state = GameState.NextLevel;
        }

        updateDynamicStrings();
    }

    /**
     * The highscore text follows the points once they pass it. For example, if oldHighscore is 100
     * and points reach 105, both the points and highscore texts become "105".
     */
    private void updateDynamicStrings() {
        if (oldTimeLeft != world.timeLeft) {
            oldTimeLeft = world.timeLeft;
            timeLeft = String.valueOf(oldTimeLeft);
        }

        if (oldPoints != world.points) {
            oldPoints = world.points;
            points = String.valueOf(oldPoints);
        }

        if (oldPoints > oldHighscore) {
            oldHighscore = oldPoints;
            highscore = String.valueOf(oldHighscore);
        }
    }

    /**
     * The world returns true while the shrink animation still runs. When it ends, the snake sound
     * stops and a life is lost. Below zero lives the game is over; otherwise the world
     * reinitialises the same level and the screen returns to Ready with the intro music.
     */
    private void updateShrinkSnakeAnimation(float delta) {
        if (world.updateShrinkSnakeAnimation(delta)) {
            updateDynamicStrings();
        } else {
            world.snake.stopNyiffSound();
            world.looseALife();
            if (world.lives < 0) {
                updateDynamicStrings();
                state = GameState.GameOver;
            } else {
                world.init(isMusicEnabled, tuk, nyiff);
                updateDynamicStrings();
                setGameStateReady();
            }
        }
    }

    //render methods
    @Override
    public void render(float delta) {
        super.render(delta);

	//if (paused) isn't executed locking the world time when paused
        if (!paused) {
            if (state == GameState.Ready) {
                updateReady();
            } else if (state == GameState.Running) {
                updateRunning(delta);
            } else if (state == GameState.TimeOutAnimation) {
                updateShrinkSnakeAnimation(delta);
            } else if (state == GameState.BittenAnimation) {
                updateShrinkSnakeAnimation(delta);
            }
        }

        // Every drawn item is offset by the viewport's item shift, so layout coordinates stay
        // fixed while the viewport is centred on the screen.
        float shiftItemX = virtualViewport.getItemShift().x;
        float shiftItemY = virtualViewport.getItemShift().y;

        shapeRenderer.setProjectionMatrix(camera.combined);

        batch.begin();

        drawWorld(batch, shiftItemX, shiftItemY);

        if(AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_BTN) {
            leftButton.draw(batch, shiftItemX, shiftItemY);
            rightButton.draw(batch, shiftItemX, shiftItemY);
        } else if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_JOY) {
            // Left and right are exclusive, and so are up and down, so a diagonal joystick press
            // highlights at most two arrows.
            batch.draw(touchpad, joyX + shiftItemX, joyY + shiftItemY);
            if(world.realPressed.contains(Snake.Direction.LEFT)) {
                batch.draw(touchLeft, joyX + shiftItemX, joyY + 50f + shiftItemY);
            } else if (world.realPressed.contains(Snake.Direction.RIGHT)) {
                batch.draw(touchRight, joyX + 105f + shiftItemX, joyY + 49f + shiftItemY);
            }
            if(world.realPressed.contains(Snake.Direction.UP)) {
                batch.draw(touchUp, joyX + 50f + shiftItemX, joyY + shiftItemY);
            } else if (world.realPressed.contains(Snake.Direction.DOWN)) {
                batch.draw(touchDown, joyX + 50f + shiftItemX, joyY + 105f + shiftItemY);
            }
        }

        drawDynamicStrings(batch, shiftItemX, shiftItemY);

        if (state == GameState.Ready) {
            drawReadyUI(batch, shiftItemX, shiftItemY);
        }
        if (state == GameState.Running) {
            drawRunningUI(batch, shiftItemX, shiftItemY);
        }
        if (state == GameState.Paused) {
            drawPausedUI(batch, shiftItemX, shiftItemY);
        }
        if (state == GameState.GameOver) {
            // Saves the highscore on each frame drawn in GameOver, before the overlay is drawn.
            checkHighScore();
            drawGameOverUI(batch, shiftItemX, shiftItemY);
        }
        if (state == GameState.NextLevel) {
            drawNextLevelUI(batch, shiftItemX, shiftItemY);
        }

        batch.end();

        // The transition is drawn after batch.end because libGDX's ShapeRenderer and SpriteBatch
        // cannot be active at the same time.
        screenSwitchTween.drawTransition(shapeRenderer, virtualViewport, delta);
    }

    /**
     * Two dark strips at the field origin, the second 237 pixels lower, together cover 474 pixels
     * of height.
     */
    private void drawDarkLayer(SpriteBatch batcher, float shiftX, float shiftY) {
        batcher.draw(darkLayer, gameFieldTopX + shiftX, gameFieldTopY + shiftY);
        batcher.draw(darkLayer, gameFieldTopX + shiftX, gameFieldTopY + 237 + shiftY);
    }

    /**
     * Draws the level background, then food, body, tail and head, in that order, so the snake lies
     * over the food. The body loop covers only the parts list's inner entries; head and tail are
     * drawn afterwards from snake.head and snake.tail.
     */
    private void drawWorld(SpriteBatch batcher, float shiftX, float shiftY) {
        float offsetX = gameFieldTopX + shiftX;
        float offsetY = gameFieldTopY + shiftY;

        Snake snake = world.snake;
        int snakeSize = snake.parts.size();
        SnakePart head = snake.head;
        SnakePart tail = snake.tail;

        batcher.draw(world.mapBg, virtualViewport.getBackgroundShift().x, virtualViewport.getBackgroundShift().y);

        //draw food
        for (int i = 0; i < GameWorld.WORLD_WIDTH; i++) {
            for (int j = 0; j < GameWorld.WORLD_HEIGHT; j++) {
                if (world.field[i][j] == GameWorld.Elements.FOOD) {
                    batcher.draw(tiles, i * TILE_PX + offsetX, j * TILE_PX + offsetY, TILE_PX, TILE_PX, 38, 38, TILE_PX, TILE_PX, false, true);
                }
            }
        }

        // draw snake body; a part matching no shape keeps the previous tile
        int srcX = 0;
        int srcY = 0;
        for (int i = 1; i < snakeSize - 1; i++) {
            SnakePart prevPart = snake.parts.get(i - 1);
            SnakePart part = snake.parts.get(i);
            SnakePart nextPart = snake.parts.get(i + 1);

            if (!part.visible) {
                continue;
            }

            //straight line
            if (prevPart.x == part.x && part.x == nextPart.x) {
                srcX = TILE_PX;
                srcY = TILE_PX;
            } else if (prevPart.y == part.y && part.y == nextPart.y) {
                srcX = 0;
                srcY = 0;
            } else if ((prevPart.x < part.x && prevPart.y == part.y && part.x == nextPart.x && part.y < nextPart.y) ||
                    (prevPart.x == part.x && prevPart.y > part.y && part.x > nextPart.x && part.y == nextPart.y)) {
                //corner
                srcX = 19;
                srcY = 0;
            } else if ((prevPart.x > part.x && prevPart.y == part.y && part.x == nextPart.x && part.y < nextPart.y) ||
                    (prevPart.x == part.x && prevPart.y > part.y && part.x < nextPart.x && part.y == nextPart.y)) {
                //corner
                srcX = 38;
                srcY = 0;
            } else if ((prevPart.x < part.x && prevPart.y == part.y && part.x == nextPart.x && part.y > nextPart.y) ||
                    (prevPart.x == part.x && prevPart.y < part.y && part.x > nextPart.x && part.y == nextPart.y)) {
                //corner
                srcX = 0;
                srcY = 19;
            } else if ((prevPart.x > part.x && prevPart.y == part.y && part.x == nextPart.x && part.y > nextPart.y) ||
                    (prevPart.x == part.x && prevPart.y < part.y && part.x < nextPart.x && part.y == nextPart.y)) {
                //corner
                srcX = 57;
                srcY = 0;
            }

            batcher.draw(tiles, part.x * TILE_PX + offsetX, part.y * TILE_PX + offsetY, TILE_PX, TILE_PX, srcX, srcY, TILE_PX, TILE_PX, false, true);
        }

        //draw tail
        boolean flipX = false;
        boolean flipY = false;

        // Vertical tail directions use source (19, 38) and horizontal ones use (0, 38); the flip
        // flags mirror one piece for the opposite direction. If tailDirection matches none of
        // these, the last body tile's source and flags are reused.
        if (snake.tailDirection == Snake.Direction.UP) {
            srcX = 19;
            srcY = 38;
            flipX = false;
            flipY = true;
        }

        if (snake.tailDirection == Snake.Direction.LEFT) {
            srcX = 0;
            srcY = 38;
            flipX = false;
            flipY = true;
        }

        if (snake.tailDirection == Snake.Direction.DOWN) {
            srcX = 19;
            srcY = 38;
            flipX = false;
            flipY = false;
        }

        if (snake.tailDirection == Snake.Direction.RIGHT) {
            srcX = 0;
            srcY = 38;
            flipX = true;
            flipY = true;
        }
        batcher.draw(tiles, tail.x * TILE_PX + offsetX, tail.y * TILE_PX + offsetY, TILE_PX, TILE_PX, srcX, srcY, TILE_PX, TILE_PX, flipX, flipY);

        //draw head
        flipX = false;
        flipY = false;

        // Same scheme as the tail, with the head pieces at (57, 19) for vertical and (38, 19) for
        // horizontal directions.
        if (snake.direction == Snake.Direction.UP) {
            srcX = 57;
            srcY = 19;
            flipX = false;
            flipY = true;
        }

        if (snake.direction == Snake.Direction.LEFT) {
            srcX = 38;
            srcY = 19;
            flipX = true;
            flipY = true;
        }

        if (snake.direction == Snake.Direction.DOWN) {
            srcX = 57;
            srcY = 19;
            flipX = false;
            flipY = false;
        }

        if (snake.direction == Snake.Direction.RIGHT) {
            srcX = 38;
            srcY = 19;
            flipX = false;
            flipY = true;
        }
        batcher.draw(tiles, head.x * TILE_PX + offsetX, head.y * TILE_PX + offsetY, TILE_PX, TILE_PX, srcX, srcY, TILE_PX, TILE_PX, flipX, flipY);
    }
    
    /**
     * Texts are drawn from the cached strings, so no formatting happens per frame. Life icons are
     * spaced 48 pixels apart from x 16; with 3 lives they appear at 16, 64 and 112.
     */
    private void drawDynamicStrings(SpriteBatch batcher, float shiftX, float shiftY) {
        font.draw(batcher, timeLeft, 105 + shiftX, 129 + shiftY);
        font.draw(batcher, level, 125 + shiftX, 268 + shiftY);
        font.draw(batcher, highscore, 690 + shiftX, 188 + shiftY);
        font.draw(batcher, points, 356 + shiftX, 382 + shiftY);

        for (int i = 0; i < world.lives; i++) {
            batcher.draw(life, 16 + shiftX + i * 48, 219 + shiftY);
        }
    }

    private void drawReadyUI(SpriteBatch batcher, float shiftX, float shiftY) {
        drawDarkLayer(batcher, shiftX, shiftY);
        readyButton.draw(batcher, shiftX, shiftY);
    }

    private void drawRunningUI(SpriteBatch batcher, float shiftX, float shiftY) {
        pauseButton.draw(batcher, shiftX, shiftY);
    }

    private void drawPausedUI(SpriteBatch batcher, float shiftX, float shiftY) {
        drawDarkLayer(batcher, shiftX, shiftY);
        resumeButton.draw(batcher, shiftX, shiftY);
        quitButton.draw(batcher, shiftX, shiftY);
    }

    /**
     * storedHighScore is not updated after saving, so every later call in the same game still sees
     * a higher value and saves again.
     */
    private void checkHighScore() {
        if (oldHighscore > storedHighScore) {
            AssetLoader.setHighscore(oldHighscore);
        }
    }

    private void drawGameOverUI(SpriteBatch batcher, float shiftX, float shiftY) {
        drawDarkLayer(batcher, shiftX, shiftY);
        // The game-over banner is drawn at 1.2 scale around its top-left origin.
        batcher.draw(gameOver, shiftX + 184, shiftY + 89, 0, 0, 363, 55, 1.2f, 1.2f, 0);

        startNewGameButton.draw(batcher, shiftX, shiftY);
        quitButton.draw(batcher, shiftX, shiftY);
    }

    private void drawNextLevelUI(SpriteBatch batcher, float shiftX, float shiftY) {
        drawDarkLayer(batcher, shiftX, shiftY);
        nextLevelButton.draw(batcher, shiftX, shiftY);
    }

    //getters and setters
    public SimpleButton getReadyButton() {
        return readyButton;
    }
    public SimpleButton getPauseButton() {
        return pauseButton;
    }

    public SimpleButton getLeftButton() {
        return leftButton;
    }

    public SimpleButton getRightButton() {
        return rightButton;
    }

    public SimpleButton getResumeButton() {
        return resumeButton;
    }

    public SimpleButton getNextLevelButton() {
        return nextLevelButton;
    }

    public SimpleButton getStartNewGameButton() {
        return startNewGameButton;
    }
    public void newGameButtonClicked() {
        init();
    }

    /**
     * Advances one level, keeping lives and adding the remaining time as a bonus. For example, 200
     * points with 35 seconds left start the next level with 235.
     */
    public void nextLevelButtonClicked() {
        nextLevel();
    }

    public SimpleButton getQuitButton() {
        return quitButton;
    }

    /**
     * Plays one of the tuk click sounds, picked by getRandomIndex(3), before switching to the
     * menu.
     */
    public void quitButtonClicked() {
        if (isMusicEnabled) {
            tuk[getRandomIndex(3)].play();
        }
        game.setMenuScreen();
    }

    /**
     * playClickSound only controls the click sound. Intro music that is still playing is stopped
     * either way, so the tap skips it.
     */
    public void setGameStateRunning(boolean playClickSound) {
        if (isMusicEnabled && music.isPlaying()) {
            music.stop();
        }

        if (isMusicEnabled && playClickSound) {
            tuk[getRandomIndex(3)].play();
        }

        state = GameState.Running;
    }

    /**
     * Held input is cleared, so a direction held at the moment of pausing does not apply after
     * resuming.
     */
    public void setGameStatePaused(boolean playClickSound) {
        if (isMusicEnabled && playClickSound) {
            tuk[getRandomIndex(3)].play();
        }

        state = GameState.Paused;
        clearPressed();
    }

    /**
     * Resets everything that can hold a press: the world's direction sets, both pointer ids and
     * the left and right buttons' pressed look.
     */
    private void clearPressed() {
        world.clearPressed();
        leftEventId = -1;
        rightEventId = -1;
        leftButton.releasePressed();
        rightButton.releasePressed();
    }

    /**
     * Unlike clearPressed, this leaves pointer ids and buttons untouched and only clears the
     * world's directions.
     */
    public void setJoyInitState() {
        world.clearPressed();
    }

    /**
     * The touch is compared with the joystick centre in layout coordinates, and each axis is
     * decided on its own. With the joystick on the left, joyX 6 gives a centre x of 82: x below 60
     * gives LEFT, x above 104 gives RIGHT, and anything between gives neither. The centre y of 392
     * likewise yields UP below 370 and DOWN above 414.
     */
    public void moveJoy(int screenX, int screenY) {
        world.clearPressed();
        float midX = joyX + JOY_BIG_R;
        float midY = joyY + JOY_BIG_R;
        if(screenX < midX - JOY_SMALL_R) {
            world.realPressed.add(Snake.Direction.LEFT);
        } else if(midX + JOY_SMALL_R < screenX) {
            world.realPressed.add(Snake.Direction.RIGHT);
        }
        if(screenY < midY - JOY_SMALL_R) {
            world.realPressed.add(Snake.Direction.UP);
        } else if(midY + JOY_SMALL_R < screenY) {
            world.realPressed.add(Snake.Direction.DOWN);
        }
    }

    /**
     * Replaces the pressed directions on every Running frame. Y tilt beyond ±2 gives LEFT or
     * RIGHT. The X axis is not centred: readings below 2 give UP, above 6 give DOWN, and 2 to 6 is
     * neutral.
     */
    private void updateAccelero() {
        world.clearPressed();
        float accelY = Gdx.input.getAccelerometerY();
        float accelX = Gdx.input.getAccelerometerX();

        if (accelY < -2) {
            world.realPressed.add(Snake.Direction.LEFT);
        } else if (2 < accelY) {
            world.realPressed.add(Snake.Direction.RIGHT);
        }

        if (accelX < 2) {
            world.realPressed.add(Snake.Direction.UP);
        } else if (6 < accelX) {
            world.realPressed.add(Snake.Direction.DOWN);
        }
    }

    /**
     * Turns relative to the heading go onto relativePressed with push. The pointer id is stored so
     * the handler can use getLeftPointer to match the pointer that is later lifted.
     */
    public void addLeftKeyState(int eventId) {
        world.relativePressed.push(Snake.Direction.LEFT);
        leftEventId = eventId;
    }

    public int getLeftPointer() {
        return leftEventId;
    }

    /**
     * Clears the pointer id and the LEFT entry whatever eventId is passed.
     */
    public void removeLeftKeyState(int eventId) {
        leftEventId = -1;
        world.relativePressed.remove(Snake.Direction.LEFT);
    }

    public void addRightKeyState(int eventId) {
        world.relativePressed.push(Snake.Direction.RIGHT);
        rightEventId = eventId;
    }

    public int getRightPointer() {
        return rightEventId;
    }

    /**
     * Like removeLeftKeyState, this ignores eventId.
     */
    public void removeRightKeyState(int eventId) {
        rightEventId = -1;
        world.relativePressed.remove(Snake.Direction.RIGHT);
    }

    private void nextLevel() {
        worldInit(world.level + 1, world.lives, world.points + world.timeLeft);
        updateDynamicStrings();
    }

    /**
     * Also used by init; the same starting values apply to every new game.
     */
    private void resetToFirstLevel() {
        worldInit(1, 3, 0);
        updateDynamicStrings();
    }

    public GameState getGameState() {
        return state;
    }

    // dispose and pause screen methods
    @Override
    public void pause() {
        if (state == GameState.Running) {
            setGameStatePaused(false);
        }
        if (isMusicEnabled && state == GameState.Ready && music.isPlaying()) {
            music.stop();
        }
        super.pause();
    }

    @Override
    public void resume() {
        if (isMusicEnabled && state == GameState.Ready && !music.isPlaying()) {
            music.play();
        }
        super.resume();
    }

    @Override
    public void dispose() {
        shapeRenderer.dispose();
        super.dispose();
    }
}
