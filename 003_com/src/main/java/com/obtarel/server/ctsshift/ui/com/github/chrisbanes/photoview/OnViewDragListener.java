package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

/**
 * Public, unlike the package-private OnGestureListener with the same onDrag signature.
 */
public interface OnViewDragListener {
  /**
   * Callback for when the photo is experiencing a drag event.
   *
   * @param dx The change of the coordinates in the x-direction
   * @param dy The change of the coordinates in the y-direction
   */
  void onDrag(float dx, float dy);
}
