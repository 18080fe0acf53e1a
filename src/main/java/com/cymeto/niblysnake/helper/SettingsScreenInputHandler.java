/*
 * Handles input on the settings screen. Each touch-down is offered to every control, and each
 * release is checked in a fixed order, where the first matching control applies its setting
 * through the screen. The accelerometer control is skipped in both directions when the screen
 * reports no accelerometer, so it can neither be pressed nor chosen. BACK returns to the menu.
 */
package com.cymeto.niblysnake.helper;

import com.badlogic.gdx.Input.Keys;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.screens.SettingsScreen;

public class SettingsScreenInputHandler extends AbstractInputProcessor {
	private NiblySnakeGame game;
	private SettingsScreen screen;
	
	public SettingsScreenInputHandler(NiblySnakeGame game, SettingsScreen screen) {
		this.game = game;
		this.screen = screen;
	}
	
	/**
	 * Every touch-down is consumed, even one that hits no control.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		screen.getBackButton().isTouchDown(x, y);
		screen.getSoundOn().isTouchDown(x, y);
		screen.getSoundOff().isTouchDown(x, y);
		screen.getInputJoy().isTouchDown(x, y);
		screen.getInputButton().isTouchDown(x, y);
		if(screen.getAccelAvailable()) {
			screen.getInputAccel().isTouchDown(x, y);
		}
		screen.getOrientLeft().isTouchDown(x, y);
		screen.getOrientRight().isTouchDown(x, y);
		return true;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		if(screen.getBackButton().isTouchUp(x, y)) {
			screen.backButtonClicked();
			return true;
		}
		else if (screen.getSoundOn().isTouchUp(x, y)) {
			screen.setSoundEnabled(true);
			return true;
		}
		else if (screen.getSoundOff().isTouchUp(x, y)) {
			screen.setSoundEnabled(false);
			return true;
		} 
		else if (screen.getInputJoy().isTouchUp(x, y)) {
			screen.setInputMethod(AssetLoader.PREF_INPUT_METHOD_JOY);
			return true;
		}
		else if (screen.getInputButton().isTouchUp(x, y)) {
			screen.setInputMethod(AssetLoader.PREF_INPUT_METHOD_BTN);
			return true;
		}
		else if (screen.getAccelAvailable() && screen.getInputAccel().isTouchUp(x, y)) {
			screen.setInputMethod(AssetLoader.PREF_INPUT_METHOD_ACCEL);
			return true;
		}
		else if (screen.getOrientLeft().isTouchUp(x, y)) {
			screen.setJoyLeft(true);
			return true;
		}
		else if (screen.getOrientRight().isTouchUp(x, y)) {
			screen.setJoyLeft(false);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if(keycode == Keys.BACK) {
			game.setMenuScreen();
			return true;
		}
		return false;
	}
}
