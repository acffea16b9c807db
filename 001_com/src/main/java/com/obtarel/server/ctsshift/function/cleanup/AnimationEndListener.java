/*
 * Callback for an Animator that has ended, passed the finished animator.
 */
package com.obtarel.server.ctsshift.function.cleanup;

import android.animation.Animator;


public interface AnimationEndListener {
    void onAnimationEnd(Animator animator);
}
