/*
 * Lets the tween engine animate a SpriteBatch's alpha. Reads return one value, and writes reset
 * the tint to white with the new alpha.
 */
package com.cymeto.niblysnake.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BatchAccessor implements TweenAccessor<SpriteBatch> {

  @Override
  public int getValues(SpriteBatch target, int tweenType, float[] returnValues) {
    returnValues[0] = target.getColor().a;
    return 1;
  }

  @Override
  public void setValues(SpriteBatch target, int tweenType, float[] newValues) {
    // RGB is forced to white, so any other tint is dropped.
    target.setColor(1, 1, 1, newValues[0]);
  }
}
