/*
 * Input processor that receives a scale factor and virtual screen position for mapping touch
 * coordinates.
 */
package com.cymeto.niblysnake.helper;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public interface ScaleableInputProcessor extends InputProcessor {
	public void setScaleFactor(float scaleX, float scaleY);
	public void setVirtualScreenPosition(Vector2 virtualScreenPosition);
}
