package com.cymeto.niblysnake.helper;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;

/**
 * Base of the screens' input handlers. Every input call answers false unless a handler overrides
 * it.
 */
public abstract class AbstractInputProcessor extends InputAdapter implements ScaleableInputProcessor {
	protected Vector2 virtualScreenPos;
	private float scaleX;
	private float scaleY;
	
	/**
	 * The factors are window pixels per virtual unit.
	 */
	@Override
	public void setScaleFactor(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	@Override
	public void setVirtualScreenPosition(Vector2 virtualScreenPosition) {
		virtualScreenPos = virtualScreenPosition;
	}
	
	protected int scaleX(int screenX) {
		return (int)(screenX / scaleX);
	}
	
	protected int scaleY(int screenY) {
		return (int)(screenY / scaleY);
	}
}
