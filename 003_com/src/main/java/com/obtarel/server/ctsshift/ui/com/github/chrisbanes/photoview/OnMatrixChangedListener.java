package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * It has one abstract method, so a lambda can implement it.
 */
public interface OnMatrixChangedListener {
  /**
   * Callback for when the Matrix displaying the Drawable has changed.
   *
   * @param rect - Rectangle displaying the Drawable's new bounds.
   */
  void onMatrixChanged(RectF rect);
}
