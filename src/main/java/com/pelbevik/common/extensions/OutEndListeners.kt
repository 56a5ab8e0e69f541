package com.pelbevik.common.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * End listeners of the out-animations in ViewAnimationsKt: each hides the view unless an in-call
 * asked for it meanwhile, clears the dismissing mark and puts back the property it animated.
 */
internal class AlphaOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.alpha = 1f
    }
}

internal class LeftOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.translationX = 0f
    }
}

internal class RightOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.translationX = 0f
    }
}

internal class BottomOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.translationY = 0f
    }
}

internal class RotateOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.rotation = 0f
    }
}

internal class RevRotateOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.rotation = 0f
    }
}
