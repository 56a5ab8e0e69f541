/*
 * Runs when a vertical stretch-out animation ends: sets the view GONE unless a show call marked it
 * needed again, clears dismissing and restores scaleY to 1.
 */
package com.pelbevik.common.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ScaleYSmallOutEndListener(private val target: View, private val duration: Long) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        if (!isNeedShow(target)) {
            target.visibility = View.GONE
        }
        setDismissing(target, false)
        target.scaleY = 1f
    }
}
