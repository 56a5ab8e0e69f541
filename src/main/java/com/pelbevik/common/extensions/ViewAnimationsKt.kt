/*
 * Paired show and hide extensions animate a View's alpha, translation, scale or rotation with
 * ObjectAnimator and share state through two view tags, need-show and dismissing. Each show call
 * sets need-show to true and animates only if the view is not VISIBLE or is still dismissing. Each
 * hide call sets need-show to false and dismissing to true, then starts an animator whose end
 * listener receives the view. The shown end listeners hide the view only if need-show is still
 * false, then clear dismissing and reset the animated property. So a show call made during a hide
 * leaves the view visible once the hide animation ends.
 */
package com.pelbevik.common.extensions

import android.animation.ObjectAnimator
import android.view.View

import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.common.R

/**
 * The need-show tag is written before the guard, so a show call on a view that is already visible
 * and not dismissing changes nothing but the tag. The fade starts at 0.5 rather than 0.
 */
fun View.alphaIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "alpha", 0.5F, 1f).setDuration(duration).apply { start() }
    }
}

/**
 * Both tags are set before the animator starts, so the end listener sees need-show as false unless
 * a show call runs before the fade finishes.
 */
fun View.alphaOut(duration: Long = 200L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    ObjectAnimator.ofFloat(this, "alpha", 1F, 0.5f).apply {
        addListener(AlphaOutEndListener(this@alphaOut, duration))
        setDuration(duration)
    }.start()
}

fun View.leftIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        // The start offset is the view's own width, so a view 300 px wide slides from -300 to 0. A
        // view not yet laid out has width 0 and appears without moving.
        ObjectAnimator.ofFloat(this, "translationX", -width.toFloat(), 0f).setDuration(duration).apply { start() }
    }
}

/**
 * The width is read once when the animator is built, so later layout changes do not alter the
 * slide distance.
 */
fun View.leftOut(duration: Long = 200L) {
    writeDismissingTag(this, true)
    writeNeedShowTag(this, false)
    ObjectAnimator.ofFloat(this, "translationX", 0f, -width.toFloat()).apply {
        addListener(LeftOutEndListener(this@leftOut, duration))
        setDuration(duration)
    }.start()
}

fun View.rightIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "translationX", width.toFloat(), 0f).setDuration(duration).apply { start() }
    }
}

fun View.rightOut(duration: Long = 200L) {
    writeDismissingTag(this, true)
    writeNeedShowTag(this, false)
    ObjectAnimator.ofFloat(this, "translationX", 0f, width.toFloat()).apply {
        addListener(RightOutEndListener(this@rightOut, duration))
        setDuration(duration)
    }.start()
}

fun View.bottomIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "translationY", height.toFloat(), 0f).setDuration(duration).apply { start() }
    }
}

fun View.bottomOut(duration: Long = 200L) {
    writeDismissingTag(this, true)
    writeNeedShowTag(this, false)
    ObjectAnimator.ofFloat(this, "translationY", 0f, height.toFloat()).apply {
        addListener(BottomOutEndListener(this@bottomOut, duration))
        setDuration(duration)
    }.start()
}

fun View.topIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "translationY", -height.toFloat(), 0f).setDuration(duration).apply { start() }
    }
}

fun View.topOut(duration: Long = 200L) {
    writeDismissingTag(this, true)
    writeNeedShowTag(this, false)
    ObjectAnimator.ofFloat(this, "translationY", 0f, -height.toFloat()).apply {
        addListener(TopOutEndListener(this@topOut, duration))
        setDuration(duration)
    }.start()
}

fun View.splashIn(duration: Long = 1000L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        // The nine keyframes are spaced evenly over the duration. At the default 1000 ms that
        // gives eight 125 ms steps: a flash up to 1, a drop to 0, then a rise back to 1 in 0.2
        // steps after the first 0.1.
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 0f, 0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 1.0f).setDuration(duration).apply { start() }
    }
}

fun View.splashOut(duration: Long = 1000L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    // This mirrors splashIn: a drop to 0, a flash to 1, then steps down to 0 at 125 ms each by
    // default.
    ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 1f, 0.9f, 0.7f, 0.5f, 0.3f, 0.1f, 0.0f).apply {
        addListener(SplashOutEndListener(this@splashOut, duration))
        setDuration(duration)
    }.start()
}

fun View.scaleXBigIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        // The view grows horizontally from zero width to its normal size.
        ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f).setDuration(duration).apply { start() }
    }
}

fun View.scaleXBigOut(duration: Long = 200L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f).apply {
        addListener(ScaleXBigOutEndListener(this@scaleXBigOut, duration))
        setDuration(duration)
    }.start()
}

fun View.scaleXSmallIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        // The view starts at twice its width and shrinks to normal. The "Small" variants move
        // toward 1 from above, while the "Big" variants grow from 0.
        ObjectAnimator.ofFloat(this, "scaleX", 2f, 1f).setDuration(duration).apply { start() }
    }
}

fun View.scaleXSmallOut(duration: Long = 200L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    // The view widens to double its width while hiding. Its end listener resets scaleX to 1, so
    // the next show starts from the usual scale.
    ObjectAnimator.ofFloat(this, "scaleX", 1f, 2f).apply {
        addListener(ScaleXSmallOutEndListener(this@scaleXSmallOut, duration))
        setDuration(duration)
    }.start()
}

fun View.scaleYBigIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f).setDuration(duration).apply { start() }
    }
}

fun View.scaleYBigOut(duration: Long = 200L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f).apply {
        addListener(ScaleYBigOutEndListener(this@scaleYBigOut, duration))
        setDuration(duration)
    }.start()
}

fun View.scaleYSmallIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "scaleY", 2f, 1f).setDuration(duration).apply { start() }
    }
}

fun View.scaleYSmallOut(duration: Long = 200L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    ObjectAnimator.ofFloat(this, "scaleY", 1f, 2f).apply {
        addListener(ScaleYSmallOutEndListener(this@scaleYSmallOut, duration))
        setDuration(duration)
    }.start()
}

fun View.rotateIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        // A change of 720 degrees is two full turns that end at the resting angle of 0.
        ObjectAnimator.ofFloat(this, "rotation", -720f, 0f).setDuration(duration).apply { start() }
    }
}

fun View.rotateOut(duration: Long = 200L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    ObjectAnimator.ofFloat(this, "rotation", 0f, -720f).apply {
        addListener(RotateOutEndListener(this@rotateOut, duration))
        setDuration(duration)
    }.start()
}

fun View.revRotateIn(duration: Long = 200L) {
    writeNeedShowTag(this, true)
    if (visibility != View.VISIBLE || readDismissingTag(this)) {
        // 当前不可见或者正在消失，强制重新显示
        visibility = View.VISIBLE
        // This turns the opposite way from rotateIn, starting at +720.
        ObjectAnimator.ofFloat(this, "rotation", 720f, 0f).setDuration(duration).apply { start() }
    }
}

fun View.revRotateOut(duration: Long = 200L) {
    writeNeedShowTag(this, false)
    writeDismissingTag(this, true)
    ObjectAnimator.ofFloat(this, "rotation", 0f, 720f).apply {
        addListener(RevRotateOutEndListener(this@revRotateOut, duration))
        setDuration(duration)
    }.start()
}

/**
 * These internal wrappers let the end-listener classes in this package use the private tag
 * helpers.
 */
internal fun setDismissing(view: View, dismissing: Boolean) {
    writeDismissingTag(view, dismissing)
}

internal fun isNeedShow(view: View): Boolean {
    return readNeedShowTag(view)
}

private fun writeNeedShowTag(view: View, needShow: Boolean) {
    view.setTag(R.id.key_animat_tag_need_show, needShow)
}

private fun readNeedShowTag(view: View): Boolean {
    // A tag that is missing or not a Boolean becomes null through the safe cast, and orFalse turns
    // that null into false. So a view never animated here counts as not needing to be shown.
    return (view.getTag(R.id.key_animat_tag_need_show) as? Boolean).orFalse()
}

private fun writeDismissingTag(view: View, needShow: Boolean) {
    view.setTag(R.id.key_animat_tag_dismissing, needShow)
}

private fun readDismissingTag(view: View): Boolean {
    // With the same fallback, a view never hidden here reads as not dismissing, so show calls rely
    // only on its visibility.
    return (view.getTag(R.id.key_animat_tag_dismissing) as? Boolean).orFalse()
}
