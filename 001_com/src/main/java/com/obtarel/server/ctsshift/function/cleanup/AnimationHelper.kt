/*
 * Builds and runs ValueAnimator instances for int and float ranges, and holds one shared
 * ArgbEvaluator for color transitions. createIntAnimator only configures an animator with a 500 ms
 * duration and returns it, so the caller must start it. animateFloat and animateInt configure,
 * start and clean up in one call. Each builder adds an end listener that clears the animator's own
 * listener lists once it finishes, and the two animate methods then forward the end to the
 * AnimationEndListener.
 */
package com.obtarel.server.ctsshift.function.cleanup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator

/**
 * 动画工具类，用于创建和管理ValueAnimator动画
 * 提供基本的动画功能
 */
object AnimationHelper {
    
    /** 颜色评估器，用于动画中的颜色过渡 */
    val sArgbEvaluator: ArgbEvaluator by lazy {
        // Built on the first read of sArgbEvaluator and then reused by every caller.
        ArgbEvaluator()
    }
    
    /**
     * 创建整型动画
     * @param startValue 起始值
     * @param endValue 结束值
     * @param listener 动画更新监听器
     * @return 创建的ValueAnimator对象
     */
    fun createIntAnimator(
        startValue: Int, 
        endValue: Int,
        listener: ValueAnimator.AnimatorUpdateListener?
    ): ValueAnimator {
        val animator = ValueAnimator.ofInt(startValue, endValue)
        animator.addUpdateListener(listener)
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Clearing both listener lists at the end drops the animator's references to the
                // caller's update listener and to this adapter, so a finished animator does not
                // keep them reachable.
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
            }
        })
        
        return animator
    }
    
    /**
     * 执行浮点型数值动画
     * @param startValue 起始值
     * @param endValue 结束值
     * @param durationMs 动画持续时间(毫秒)
     * @param listener 动画更新监听器
     * @param endListener 动画结束监听器
     */
    fun animateFloat(
        startValue: Float, 
        endValue: Float,
        durationMs: Long,
        listener: ValueAnimator.AnimatorUpdateListener?,
        endListener: AnimationEndListener
    ) {
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        animator.addUpdateListener(listener)
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
                // The caller's end callback runs last, after the animator's listener lists are
                // already empty.
                endListener.onAnimationEnd(animation)
            }
        })
        // durationMs, set just before start, is the duration the run uses; for example, 300 gives
        // a 300 ms run from startValue to endValue.
        animator.duration = durationMs
        animator.start()
    }
    
    /**
     * 执行整型数值动画
     * @param startValue 起始值
     * @param endValue 结束值
     * @param durationMs 动画持续时间(毫秒)
     * @param listener 动画更新监听器
     * @param endListener 动画结束监听器
     */
    fun animateInt(
        startValue: Int, 
        endValue: Int,
        durationMs: Long,
        listener: ValueAnimator.AnimatorUpdateListener?,
        endListener: AnimationEndListener
    ) {
        val animator = ValueAnimator.ofInt(startValue, endValue)
        animator.addUpdateListener(listener)
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
                endListener.onAnimationEnd(animation)
            }
        })
        animator.duration = durationMs
        animator.start()
    }
}
