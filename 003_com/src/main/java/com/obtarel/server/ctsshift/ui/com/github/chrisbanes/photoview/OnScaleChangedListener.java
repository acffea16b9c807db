package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

/**
 * It has one abstract method, so a lambda can implement it.
 */
public interface OnScaleChangedListener {
  /**
   * Callback for when the scale changes
   *
   * @param scaleFactor the scale factor
   * @param focusX focal point X position
   * @param focusY focal point Y position
   */
  void onScaleChange(float scaleFactor, float focusX, float focusY);
}
