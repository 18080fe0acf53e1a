/*
 * Turns touches and keys on the game screen into actions that depend on the screen's current
 * GameState and on the stored input method. Each touch is first mapped with scaleX/scaleY and then
 * offset by the virtual screen position, before it is tested against the screen's buttons. On
 * touchDown, the buttons only record the press, and the result of isTouchDown is ignored. On
 * touchUp, an action fires only when isTouchUp returns true. In button mode, the pressing pointer
 * is stored on the screen, so that only the same finger can release a direction.
 */
package com.cymeto.niblysnake.helper;

import com.badlogic.gdx.Input.Keys;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.screens.GameScreen;

public class GameScreenInputHandler extends AbstractInputProcessor {
	private NiblySnakeGame game;
	private GameScreen screen;
	
	public GameScreenInputHandler(NiblySnakeGame game, GameScreen screen) {
		this.game = game;
		this.screen = screen;
	}
	
	/**
	 * Drags steer only in joystick mode while the game is running. A drag that began on the pause
	 * button is not passed to the joystick.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		if(AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_JOY) {
			if(!screen.getPauseButton().isPressed()) {
				if(screen.getGameState() == GameScreen.GameState.Running) {
					screen.moveJoy(x, y);
					return true;
				}
			}
		} 
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		switch (screen.getGameState()) {
		case Ready:
			screen.getReadyButton().isTouchDown(x, y);
			return true;

		// The pause button is tested first. A touch on it returns before any steering happens.
		case Running:
			if(screen.getPauseButton().isTouchDown(x, y))
				return true;
			else if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_JOY) {
				screen.moveJoy(x,y);
			} else if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_BTN) {
				// Both buttons are checked, so a single touch could register on both, with this
				// pointer stored as the owner.
				if(screen.getLeftButton().isTouchDown(x, y))
					screen.addLeftKeyState(pointer);
				if(screen.getRightButton().isTouchDown(x, y))
					screen.addRightKeyState(pointer);
			}
			return true;

		case Paused:
			screen.getResumeButton().isTouchDown(x, y);
			screen.getQuitButton().isTouchDown(x, y);
			return true;

		case GameOver:
			screen.getStartNewGameButton().isTouchDown(x, y);
			screen.getQuitButton().isTouchDown(x, y);
			return true;
			
		case NextLevel:
			screen.getNextLevelButton().isTouchDown(x, y);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX)-(int)virtualScreenPos.x;
		int y = scaleY(screenY)-(int)virtualScreenPos.y;
		switch (screen.getGameState()) {
		case Ready:
			if(screen.getReadyButton().isTouchUp(x, y)) {
				screen.setGameStateRunning(false);
				return true;
			}
			break;

		case Running:
			if(screen.getPauseButton().isTouchUp(x, y)) {
				screen.setGameStatePaused(true);
				return true;
			} else if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_JOY) {
				screen.setJoyInitState();
			} else if (AssetLoader.getInputMethod() == AssetLoader.PREF_INPUT_METHOD_BTN) {
				// Only the pointer that pressed a direction button can release it. For example,
				// pointer 1 lifting over the left button while pointer 0 holds it changes nothing.
				if(screen.getLeftPointer() == pointer && screen.getLeftButton().isTouchUp(x, y)) {
					screen.removeLeftKeyState(pointer);
					return true;
				}
				if(screen.getRightPointer() == pointer && screen.getRightButton().isTouchUp(x, y)) {
					screen.removeRightKeyState(pointer);
					return true;
				}
			}
			break;

		case Paused:
			if(screen.getResumeButton().isTouchUp(x, y)) {
				screen.setGameStateRunning(true);
				return true;
			} else if (screen.getQuitButton().isTouchUp(x, y)) {
				screen.quitButtonClicked();
				return true;
			}
			break;

		case GameOver:
			if(screen.getStartNewGameButton().isTouchUp(x, y)) {
				screen.newGameButtonClicked();
				return true;
			} else if (screen.getQuitButton().isTouchUp(x, y)) {
				screen.quitButtonClicked();
				return true;
			}
			break;
		case NextLevel:
			if(screen.getNextLevelButton().isTouchUp(x, y)) {
				screen.nextLevelButtonClicked();
				return true;
			}
			break;
		}
		return false;
	}
	
	/**
	 * BACK or DEL pauses a running game, and from Paused or GameOver it returns to the menu. In
	 * Ready and NextLevel the key is not handled.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if(keycode == Keys.BACK || keycode == Keys.DEL) {
			switch (screen.getGameState()) {
			case Running:
				screen.setGameStatePaused(true);
				return true;			
			case Paused:
				game.setMenuScreen();
				return true;
			case GameOver:
				game.setMenuScreen();
				return true;
			}
		}
		return false;
	}
}
