/*
 * Callback contract through which gesture handling reports drags, flings and scale changes as raw
 * float values.
 */
package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

interface OnGestureListener {
  void onDrag(float dx, float dy);

  void onFling(float startX, float startY, float velocityX, float velocityY);

  void onScale(float scaleFactor, float focusX, float focusY);
}
