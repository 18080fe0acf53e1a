/*
 * An image button that tracks touch state. It draws the up texture normally and the down texture
 * while pressed or disabled. A press requires touch-down inside the bounds. A click is reported
 * only when touch-up follows a press and passes the release check.
 */
package com.cymeto.niblysnake.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class SimpleButton {

  private float x;
  private float y;
  private float width;
  private float height;
  private float scaleX;
  private float scaleY;
  private boolean isPressed = false;
  /**
   * When false, releasing anywhere completes a click, not only inside the bounds.
   */
  private boolean isReleasedOnItself = true;
  /**
   * When true, touch-down inside the bounds only presses the button while it is disabled.
   */
  private boolean isDisableFunction = false;
  private boolean isDisabled = false;
  private TextureRegion buttonUp;
  private TextureRegion buttonDown;
  /**
   * Hit area in unshifted coordinates. draw adds the shift, so touch coordinates must be in the
   * same unshifted frame to match.
   */
  private Rectangle bounds;

  public SimpleButton(float x, float y, float width, float height, TextureRegion buttonUp, TextureRegion buttonDown) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.buttonUp = buttonUp;
    this.buttonDown = buttonDown;
    this.bounds = new Rectangle(x, y, width, height);
    this.isReleasedOnItself = true;
    scaleX = 1.0f;
    scaleY = 1.0f;
  }

  public SimpleButton(float x, float y, float width, float height, float scaleX, float scaleY, TextureRegion buttonUp, TextureRegion buttonDown) {
    this(x, y, width, height, buttonUp, buttonDown);
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    // Scaling uses origin 0,0, so the hit area grows from the bottom-left corner, matching how
    // draw scales the texture.
    this.bounds.width *= scaleX;
    this.bounds.height *= scaleY;
  }

  public SimpleButton(float x, float y, float width, float height, TextureRegion buttonUp, TextureRegion buttonDown, boolean isReleasedOnItself) {
    this(x, y, width, height, buttonUp, buttonDown);
    this.isReleasedOnItself = isReleasedOnItself;
  }

  public SimpleButton(boolean isDisableFunction, float x, float y, float width, float height, TextureRegion buttonUp, TextureRegion buttonDown) {
    this(x, y, width, height, buttonUp, buttonDown);
    this.isDisableFunction = isDisableFunction;
  }

  public void draw(SpriteBatch batcher, float shiftX, float shiftY) {
    if (!isPressed && !isDisabled) {
      batcher.draw(buttonUp, x + shiftX, y + shiftY, 0, 0, width, height, scaleX, scaleY, 0);
    } else {
      batcher.draw(buttonDown, x + shiftX, y + shiftY, 0, 0, width, height, scaleX, scaleY, 0);
    }
  }

  /**
   * Only issues a rect, so the caller must have begun the ShapeRenderer.
   */
  public void drawHitArea(ShapeRenderer shapeRenderer, float shiftX, float shiftY) {
    shapeRenderer.setColor(255, 0, 0, 1);
    shapeRenderer.rect(bounds.x + shiftX, bounds.y + shiftY, bounds.width, bounds.height);
  }

  /**
   * Returns true for any touch inside the bounds, even when the isDisableFunction rule leaves the
   * button unpressed.
   */
  public boolean isTouchDown(int x, int y) {
    if (bounds.contains(x, y)) {
      if (isDisableFunction) {
        if (isDisabled) {
          isPressed = true;
        }
      } else {
        isPressed = true;
      }
      return true;
    }
    return false;
  }

  public boolean isTouchUp(int x, int y) {
    // Pressed is cleared either way, so a drag-out release cancels the press.
    if (checkUpBounds(x, y) && isPressed) {
      isPressed = false;
      return true;
    }
    isPressed = false;
    return false;
  }

  private boolean checkUpBounds(int x, int y) {
    if (isReleasedOnItself) {
      return bounds.contains(x, y);
    }
    return true;
  }

  public void releasePressed() {
    isPressed = false;
  }

  public boolean isPressed() {
    return isPressed;
  }

  public boolean isDisabled() {
    return isDisabled;
  }

  public void setDisabled(boolean isDisabled) {
    this.isDisabled = isDisabled;
  }
}
