package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * It has one abstract method, so a lambda can implement it.
 */
public interface OnPhotoTapListener {
  /**
   * A callback to receive notifications of tap events on the photo.
   *
   * @param imageView - ImageView the photo was tapped on.
   * @param x - horizontal position of the tap.
   * @param y - vertical position of the tap.
   */
  void onPhotoTap(ImageView imageView, float x, float y);
}
