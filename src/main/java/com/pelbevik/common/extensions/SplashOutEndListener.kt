/*
 * Runs when the flicker fade-out animation ends: sets the view GONE unless a show call marked it
 * needed again, clears dismissing and restores alpha to 1.
 */
package com.pelbevik.common.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class SplashOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.alpha = 1f
    }
}
