package com.obtarel.server.ctsshift.function.cleanup;

import android.animation.Animator;

import kotlin.Metadata;

/**
 * Callback that receives the animator once its animation has finished.
 */
@Metadata
public interface AnimationEndListener {
    void onAnimationEnd(Animator animator);
}
