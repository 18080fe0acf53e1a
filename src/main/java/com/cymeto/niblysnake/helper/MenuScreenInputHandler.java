/*
 * Handles input on the main menu. Every touch-down is offered to the play, settings and help
 * buttons and is always consumed. On release, the buttons are checked in that order and only the
 * first one that reports a release fires its action. The BACK key exits the application.
 */
package com.cymeto.niblysnake.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.cymeto.niblysnake.screens.MenuScreen;

public class MenuScreenInputHandler extends AbstractInputProcessor {
	private MenuScreen screen;
	
	public MenuScreenInputHandler(MenuScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		screen.getPlayButton().isTouchDown(x, y);
		screen.getSettingsButton().isTouchDown(x, y);
		screen.getHelpButton().isTouchDown(x, y);
		return true;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		if(screen.getPlayButton().isTouchUp(x, y)) {
			screen.playButtonClicked();
			return true;
		} else if (screen.getSettingsButton().isTouchUp(x, y)) {
			screen.settingsButtonClicked();
			return true;
		} else if (screen.getHelpButton().isTouchUp(x, y)) {
			screen.helpButtonClicked();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if(keycode == Keys.BACK) {
			Gdx.app.exit();
			return true;
		}
		return false;
	}
}
