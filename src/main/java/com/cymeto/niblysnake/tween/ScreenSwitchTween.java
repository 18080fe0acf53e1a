/*
 * Draws a full-screen black overlay that fades from opaque to clear. It tweens a Value from 1 to
 * 0. initTween must run before the first drawTransition, because it creates the manager. Each
 * drawTransition call advances the tween and paints the overlay while alpha stays above zero.
 */
package com.cymeto.niblysnake.tween;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.cymeto.niblysnake.viewport.VirtualViewport;

public class ScreenSwitchTween {
  private TweenManager manager;
  private Value alpha = new Value();
  private Color transitionColor = new Color(0, 0, 0, 1);

  public ScreenSwitchTween() {
  }

  public void initTween() {
    Tween.registerAccessor(Value.class, new ValueAccessor());
    alpha.setValue(1);
    manager = new TweenManager();
    // Runs over 0.8 seconds. The tween type is ignored by ValueAccessor.
    Tween.to(alpha, -1, 0.8f).target(0).ease(TweenEquations.easeInOutQuad).start(manager);
  }

  public void drawTransition(ShapeRenderer shapeRenderer, VirtualViewport viewport, float delta) {
    // Once alpha reaches 0, the tween stops being updated and nothing is drawn.
    if (alpha.getValue() > 0) {
      manager.update(delta);
      // Blending must be enabled for the rectangle's alpha to show the screen beneath. It is
      // disabled again afterwards.
      Gdx.gl.glEnable(GL20.GL_BLEND);
      Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
      shapeRenderer.setColor(transitionColor.r, transitionColor.g, transitionColor.b, alpha.getValue());
      shapeRenderer.rect(0, 0, viewport.getVirtualWidth(), viewport.getVirtualHeight());
      shapeRenderer.end();
      Gdx.gl.glDisable(GL20.GL_BLEND);
    }
  }
}
