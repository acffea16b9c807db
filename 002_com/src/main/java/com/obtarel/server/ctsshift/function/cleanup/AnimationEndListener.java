/*
 * Callback interface that receives the Animator whose animation has ended.
 */
package com.obtarel.server.ctsshift.function.cleanup;

import android.animation.Animator;

@kotlin.f
public interface AnimationEndListener {
    void onAnimationEnd(Animator animator);
}
