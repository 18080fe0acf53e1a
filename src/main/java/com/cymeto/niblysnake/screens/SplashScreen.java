/*
 * Shows a splash logo and a loading bar while the game's assets load, then switches to the menu
 * screen. The sprite batch's alpha starts at zero; one tween fades it in, and a second tween fades
 * it out, but only after the fade-in has finished and the asset manager reports loading complete.
 * Each render call advances whichever tween is active, pumps asset loading and draws the logo and
 * bar. show() resets the flags and starts loading, so the screen can be shown again.
 */
package com.cymeto.niblysnake.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.cymeto.niblysnake.NiblySnakeGame;
import com.cymeto.niblysnake.helper.AssetLoader;
import com.cymeto.niblysnake.tween.BatchAccessor;

/**
 * Splash screen that gates the change to the menu on both fades and asset loading.
 */
public class SplashScreen extends AbstractScreen {

  /**
   * Drives only the fade-in tween.
   */
  private TweenManager manager1;
  /**
   * Drives only the fade-out tween, and stays null until the fade-out is first needed.
   */
  private TweenManager manager2;
  /**
   * Displayed bar fill from 0 to 1. It trails the real loading progress so the bar grows smoothly.
   */
  private float percent = 0;
  private boolean isTween1Done = false;
  private boolean isTween2Done = false;
  private boolean isTween2Init = false;
  private boolean isAssetsLoaded = false;

  public SplashScreen(NiblySnakeGame game) {
    super(game);
    // A fully transparent color hides everything drawn until the fade-in raises alpha.
    batch.setColor(0, 0, 0, 0);
  }

  @Override
  public void show() {
    isTween1Done = false;
    isTween2Done = false;
    isTween2Init = false;
    isAssetsLoaded = false;
    // The accessor must be registered before Tween.to is called on the batch.
    Tween.registerAccessor(SpriteBatch.class, new BatchAccessor());
    initTween1();
    AssetLoader.loadAssets(game.getAssetManager());
  }

  private void initTween1() {
    manager1 = new TweenManager();
    TweenCallback cb1 = new TweenCallback() {
      @Override
      public void onEvent(int type, BaseTween<?> source) {
        isTween1Done = true;
      }
    };
    // The tween type passed here is ignored by BatchAccessor, which always tweens alpha. The
    // fade-in runs from the current alpha up to 1 over 0.8 seconds.
    Tween.to(batch, -1, 0.8f).target(1).ease(TweenEquations.easeInOutQuad).setCallback(cb1).setCallbackTriggers(TweenCallback.COMPLETE).start(manager1);
  }

  private void initTween2() {
    manager2 = new TweenManager();
    TweenCallback cb1 = new TweenCallback() {
      @Override
      public void onEvent(int type, BaseTween<?> source) {
        isTween2Done = true;
      }
    };
    // The fade-out waits 1.5 seconds, so the logo stays fully visible, and then fades to 0 over
    // 0.8 seconds.
    Tween.to(batch, -1, 0.8f).target(0).ease(TweenEquations.easeInOutQuad).delay(1.5f).setCallback(cb1).setCallbackTriggers(TweenCallback.COMPLETE).start(manager2);
  }

  @Override
  public void render(float delta) {
    super.render(delta);
    // The fade-out starts only after both the fade-in and loading are done. It is created once, on
    // the first frame where both are true.
    if (!isTween1Done) {
      manager1.update(delta);
    } else if (isAssetsLoaded) {
      if (!isTween2Init) {
        initTween2();
        isTween2Init = true;
      }
      if (!isTween2Done) {
        manager2.update(delta);
      }
    }
    // isAssetsLoaded is set after the tween checks above, so the fade-out starts on the frame
    // after loading completes.
    if (game.getAssetManager().update()) {
      isAssetsLoaded = true;
    }

    batch.begin();
    // The bar moves 10% of the remaining gap each frame. For example, with percent 0 and progress
    // 0.5 it becomes 0.05, then 0.095.
    percent = Interpolation.linear.apply(percent, game.getAssetManager().getProgress(), 0.1f);
    final float shiftX = virtualViewport.getItemShift().x;
    final float shiftY = virtualViewport.getItemShift().y;
    batch.draw(AssetLoader.logo, 305 + shiftX, 162 + shiftY);
    batch.draw(AssetLoader.loadingEmpty, 40 + shiftX, 399 + shiftY);
    // The full bar is drawn at a width of percent × 720 over the empty bar. For example, 0.5 gives
    // 360 pixels.
    batch.draw(AssetLoader.loadingFull, 40 + shiftX, 399 + shiftY, percent * 720, 42);
    batch.end();
    if (isTween1Done && isAssetsLoaded && isTween2Done) {
      game.setMenuScreen();
    }
  }

  @Override
  public void hide() {
    super.dispose();
  }

}
