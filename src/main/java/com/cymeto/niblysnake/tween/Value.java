/*
 * A mutable float holder, starting at 1, for the tween engine to animate.
 */
package com.cymeto.niblysnake.tween;

public class Value {
  private float val = 1f;

  public Value() {
  }

  public float getValue() {
    return val;
  }

  public void setValue(float newVal) {
    val = newVal;
  }
}
