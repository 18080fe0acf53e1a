package com.cymeto.niblysnake.viewport;

/**
 * Picks the virtual size for a window: the minimum size is scaled until it just fits, and the rest
 * of the window is added to it, up to the maximum size on each side.
 */
public class MultipleVirtualViewportBuilder {

  private float minWidth;
  private float minHeight;
  private float maxWidth;
  private float maxHeight;

  public MultipleVirtualViewportBuilder(float minWidth, float minHeight, float maxWidth, float maxHeight) {
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }

  public VirtualViewport getVirtualViewport(float width, float height) {
    float scale = Math.min(width / minWidth, height / minHeight);
    return new VirtualViewport(Math.min(width / scale, maxWidth), Math.min(height / scale, maxHeight));
  }
}
