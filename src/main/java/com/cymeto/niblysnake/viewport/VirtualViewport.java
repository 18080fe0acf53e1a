/*
 * Holds the virtual screen size and two shift vectors that screens add to draw positions. Both
 * shifts stay null until their setters run. SplashScreen reads the item shift on every render, so
 * it must be set before then. The vectors are stored by reference, not copied.
 */
package com.cymeto.niblysnake.viewport;

import com.badlogic.gdx.math.Vector2;

public class VirtualViewport {

  private float virtualWidth;
  private float virtualHeight;
  private Vector2 backgroundShift;
  private Vector2 itemShift;

  public VirtualViewport(float width, float height) {
    this.virtualWidth = width;
    this.virtualHeight = height;
  }

  public float getVirtualWidth() {
    return virtualWidth;
  }

  public float getVirtualHeight() {
    return virtualHeight;
  }

  public Vector2 getBackgroundShift() {
    return backgroundShift;
  }

  public void setBackgroundShift(Vector2 backgroundShift) {
    this.backgroundShift = backgroundShift;
  }

  public Vector2 getItemShift() {
    return itemShift;
  }

  public void setItemShift(Vector2 itemShift) {
    this.itemShift = itemShift;
  }
}
