package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Receives any View rather than an ImageView, unlike the photo tap callbacks.
 */
public interface OnViewTapListener {
  /**
   * A callback to receive where the user taps on a View.
   *
   * @param view - View the user tapped.
   * @param x - horizontal position of the tap.
   * @param y - vertical position of the tap.
   */
  void onViewTap(View view, float x, float y);
}
