package com.obtarel.server.ctsshift.ui.com.github.chrisbanes.photoview;

import android.view.MotionEvent;

/**
 * The final modifiers on e1 and e2 bind no implementation, and overriding methods may drop them.
 * Returning false reports the fling as not consumed.
 */
public interface OnSingleFlingListener {
  /**
   * A callback to receive a notification when the user performs a 'fling' action.
   *
   * @param e1 First down MotionEvent
   * @param e2 The move MotionEvent that triggered the current onFling.
   * @param velocityX The velocity of this fling along the x axis.
   * @param velocityY The velocity of this fling along the y axis.
   * @return true if the listener consumed the event, false otherwise.
   */
  boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY);
}
