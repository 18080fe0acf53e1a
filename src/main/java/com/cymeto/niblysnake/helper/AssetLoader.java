/*
 * Static holder for the game's assets and saved settings. loadLogoScreenAssets loads the logo
 * texture at once, while loadAssets only queues the remaining textures, music and sounds on the
 * given AssetManager, and then opens the font generator and the preferences store. The preference
 * getters and getFont depend on that second step having run. The preference setters write through
 * at once, and dispose releases what this class created itself. Files queued on the AssetManager
 * are left to that manager.
 */
package com.cymeto.niblysnake.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class AssetLoader {
	public static final String FILENAME_FONT = "data/GABRWFFR.TTF";
	public static final String FILENAME_LEVELS_TEXTURE = "data/levels.png";
	public static final String FILENAME_TILES_TEXTURE = "data/tiles.png";
	public static final String FILENAME_BACKGROUND_TEXTURE = "data/background.png";
	public static final String FILENAME_MENUSCREEN_TEXTURE = "data/menuscreen.png";
	public static final String FILENAME_GAME_MUSIC = "data/music.mp3";
	public static final String FILENAME_NYIFF_SOUND = "data/nyiff.wav";
	public static final String FILENAME_TUK_1_SOUND = "data/tuk_1.wav";
	public static final String FILENAME_TUK_2_SOUND = "data/tuk_2.wav";
	public static final String FILENAME_TUK_3_SOUND = "data/tuk_3.wav";
	
	private static final String PREF_SOUND_ENABLED = "soundEnabled";
	private static final String PREF_INPUT_METHOD = "inputMethod";
	private static final String PREF_HIGHSCORE = "highscore";
	private static final String PREF_JOY_LEFT = "joyLeft";
	public static final int PREF_INPUT_METHOD_BTN = 1;
	public static final int PREF_INPUT_METHOD_JOY = 2;
	public static final int PREF_INPUT_METHOD_ACCEL = 3;

	/**
	 * Evaluated once, when the class is first initialised, so Gdx.input must already exist by
	 * then.
	 */
	public static boolean ACCEL_AVAILABLE = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
	public static TextureRegion loadingEmpty;
	public static TextureRegion loadingFull;
	public static TextureRegion logo;
	public static Texture logoTexture;
	
	private static BitmapFont font;
	private static Preferences preferences;
	private static FreeTypeFontGenerator fontGenerator;
	
	
	
	/**
	 * Loads the logo texture without the AssetManager and cuts three regions out of it. The
	 * loading-bar strips sit directly below the 156-pixel-high logo: empty at y 156 and full at
	 * 156 + 42 = 198, both 720 wide. Each region is flipped vertically, which matches the flipped
	 * font that getFont builds.
	 */
	public static void loadLogoScreenAssets() {
		logoTexture = new Texture(Gdx.files.internal("data/logo.png"));
		logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logo = new TextureRegion(logoTexture, 0, 0, 190, 156);
		logo.flip(false, true);
		loadingEmpty = new TextureRegion(logoTexture, 0, 156, 720, 42);
		loadingEmpty.flip(false, true);
		loadingFull = new TextureRegion(logoTexture, 0, 198, 720, 42);
		loadingFull.flip(false, true);
	}
	
	
	
	/**
	 * Queues the textures with mipmaps so that they scale down smoothly (MipMapLinearNearest) and
	 * scale up with hard pixels (Nearest). The queued files are not usable until the AssetManager
	 * has finished loading them.
	 */
	public static void loadAssets(AssetManager assetManager) {
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.genMipMaps = true;
		param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		param.magFilter = Texture.TextureFilter.Nearest;
		
		assetManager.load(FILENAME_BACKGROUND_TEXTURE, Texture.class, param);
		assetManager.load(FILENAME_MENUSCREEN_TEXTURE, Texture.class, param);
		assetManager.load(FILENAME_LEVELS_TEXTURE, Texture.class, param);
		assetManager.load(FILENAME_TILES_TEXTURE, Texture.class, param);
		assetManager.load(FILENAME_GAME_MUSIC, Music.class);
		assetManager.load(FILENAME_TUK_1_SOUND, Sound.class);
		assetManager.load(FILENAME_TUK_2_SOUND, Sound.class);
		assetManager.load(FILENAME_TUK_3_SOUND, Sound.class);
		assetManager.load(FILENAME_NYIFF_SOUND, Sound.class);
		
		loadFonts();
		loadPreferences();
	}
	
	private static void loadFonts() {
		fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FILENAME_FONT));		
	}
	
	/**
	 * Writes a default for each missing key: sound on, joystick input, joystick not on the left,
	 * and highscore 0. It flushes once, and only if at least one default was added, so a later
	 * start with complete settings writes nothing.
	 */
	private static void loadPreferences() {
		preferences = Gdx.app.getPreferences("com.cymeto.niblysnake.settings");
		boolean flush = false;
		if(!preferences.contains(PREF_SOUND_ENABLED)) {
			preferences.putBoolean(PREF_SOUND_ENABLED, true);
			flush = true;
		}
		if(!preferences.contains(PREF_INPUT_METHOD)) {
			preferences.putInteger(PREF_INPUT_METHOD, PREF_INPUT_METHOD_JOY);
			flush = true;
		}
		if(!preferences.contains(PREF_JOY_LEFT)) {
			preferences.putBoolean(PREF_JOY_LEFT, false);
			flush = true;
		}
		if(!preferences.contains(PREF_HIGHSCORE)) {
			preferences.putInteger(PREF_HIGHSCORE, 0);
			flush = true;
		}
		if(flush) {
			preferences.flush();
		}
	}
	
	/**
	 * Each setter flushes straight away, so a change survives even if the app is killed before
	 * dispose.
	 */
	public static void setSoundEnabled(boolean enabled) {
		preferences.putBoolean(PREF_SOUND_ENABLED, enabled);
		preferences.flush();
	}
	
	public static boolean getSoundEnabled() {
		return preferences.getBoolean(PREF_SOUND_ENABLED);
	}
	
	public static void setInputMethod(int inputMethod) {
		preferences.putInteger(PREF_INPUT_METHOD, inputMethod);
		preferences.flush();
	}
	
	public static int getInputMethod() {
		return preferences.getInteger(PREF_INPUT_METHOD);
	}
	
	public static void setJoyLeft(boolean enabled) {
		preferences.putBoolean(PREF_JOY_LEFT, enabled);
		preferences.flush();
	}
	
	public static boolean getJoyLeft() {
		return preferences.getBoolean(PREF_JOY_LEFT);
	}
	
	public static void setHighscore(int score) {
		preferences.putInteger(PREF_HIGHSCORE, score);
		preferences.flush();
	}
	
	public static int getHighscore() {
		return preferences.getInteger(PREF_HIGHSCORE);
	}
	
	/**
	 * Builds the 26-pixel flipped font on first use and caches it. It needs loadAssets to have
	 * created fontGenerator first.
	 */
	public static BitmapFont getFont() {
		if(font == null) {
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.size = 26;
			parameter.flip = true;
			font = fontGenerator.generateFont(parameter);
		}
		return font;
	}
	
	/**
	 * Disposes the logo texture, the font if it was ever generated, and the generator. It
	 * therefore expects both load methods to have run.
	 */
	public static void dispose() {
		logoTexture.dispose();
		if(font != null) {
			font.dispose();
		}
		fontGenerator.dispose();
	}

}
