/*
 * Handles input on the help screen. Any touch is offered to the back button and consumed, and
 * releasing on that button calls backButtonClicked. The BACK key instead goes straight to the menu
 * through the game object.
 */
package com.cymeto.niblysnake.helper;

import com.badlogic.gdx.Input.Keys;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.screens.HelpScreen;

public class HelpScreenInputHandler extends AbstractInputProcessor {
	private NiblySnakeGame game;
	private HelpScreen screen;
	
	public HelpScreenInputHandler(NiblySnakeGame game, HelpScreen screen) {
		this.game = game;
		this.screen = screen;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		screen.getBackButton().isTouchDown(x, y);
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
