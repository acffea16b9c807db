package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * It has one abstract method, so a lambda can implement it.
 */
public interface OnOutsidePhotoTapListener {
  /**
   * A callback to receive notifications of taps outside the photo.
   *
   * @param imageView - ImageView that was tapped.
   */
  void onOutsidePhotoTap(ImageView imageView);
}
