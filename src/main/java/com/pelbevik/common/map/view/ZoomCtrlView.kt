/*
 * Shows a vertical slider for map zoom only while a finger drags from the zoom button. A down
 * event inside the button's on-screen rect starts the drag, reads zoom and limits from the
 * ZoomListener and centres a ZOOM_LINE_HEIGHT track on the touch. Moves map the finger's y to a
 * zoom level and submit zoomUpdater to a throttled runner. Up or cancel submits the last level and
 * starts a background fade-out. ZoomAnimationRunnable and ZoomToastRunnable read and write this
 * view's internal fields from outside.
 */
package com.pelbevik.common.map.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.pelbevik.common.util.DensityUtil
import com.pelbevik.common.util.ThrottledRunner
import com.pelbevik.common.util.DrawUtils
import java.lang.ref.SoftReference

class ZoomCtrlView(context: Context?,attrs: AttributeSet?) :View(context, attrs) {

    constructor(context: Context?) : this(context,null)

    /** Y轴坐标,每次触摸事件时赋值为event.y  */
    internal var touchY: Float = 0f
    private var centerX = 0f
    /**
     * Screen y limits set on each down event; releasing beyond them at a zoom limit triggers a
     * toast in ZoomToastRunnable.
     */
    internal var lowerBound = 0f
    internal var upperBound = 0f

    /** 滚动区域的高度  */
    private val ZOOM_LINE_HEIGHT = DensityUtil.dpToFloatPx(180f)
    private val RADIUS = DensityUtil.dpToFloatPx(6f)
    /**
     * The track spans COUNT zoom levels, half above and half below the level at touch down.
     */
    private val COUNT = 6

    /** 是否在拖动放大缩小图标  */
    internal var dragging = false

    /** 画笔  */
    private val paint = Paint()
    private val linePaint = Paint()
    private val shadowPaint = Paint()
    private var lineTop = 0f
    private var lineBottom = 0f
    private val TEXT_SIZE = DensityUtil.dpToFloatPx(15f)

    internal var minZoom = 3.0f
    internal var maxZoom = 19.0f
    internal var zoom = 12.0f
    /**
     * Last level submitted for the map, used to throttle updates to steps of 0.2.
     */
    private var lastZoom = zoom
    private var zoomAtDown = zoom
    private val zoomUpdater = ZoomCtrlPoster(this)
    internal var zoomListener: ZoomListener? = null

    /** 过渡动画的进度，0~100  */
    internal var animProgress: Int = 0

    /** 过渡动画的速度  */
    internal var animSpeed: Int = 5
    /**
     * Exists only while attached; submissions while detached are dropped.
     */
    private var scheduler: ThrottledRunner? = null

    /** 放大缩小图标控件  */
    private var zoomButtonRef: SoftReference<View>? = null

    /**
     * 设置放大缩小图标控件
     */
    fun setZoomButton(zoomButton: View) {
        this.zoomButtonRef = SoftReference(zoomButton)
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        paint.setAntiAlias(true)
        paint.style = Paint.Style.FILL
        paint.textSize = TEXT_SIZE
        linePaint.setAntiAlias(true)
        linePaint.color = Color.WHITE
        linePaint.style = Paint.Style.FILL
        shadowPaint.setAntiAlias(true)
        shadowPaint.color = Color.WHITE
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.setShadowLayer(DensityUtil.dpToFloatPx(1f), DensityUtil.dpToFloatPx(1f), DensityUtil.dpToFloatPx(1f), -0x777778)
        // Software rendering lets shadowPaint's shadow layer show on the drawn shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scheduler == null) {
            scheduler = ThrottledRunner(0.2f)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scheduler?.stop()
        scheduler = null
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn outside a drag or its fade-out.
        if (!dragging) {
            return
        }
        val wid = width
        val hig = height
        if (wid <= 0 || hig <= 0) {
            return
        }

        if (animProgress > 0) {
            // During the fade the track shrinks toward its middle: at animProgress 50 a quarter of
            // ZOOM_LINE_HEIGHT, 45 dp, is cut from each end.
            val height = (100 - animProgress) / 100f * ZOOM_LINE_HEIGHT / 2
            val rect = RectF(centerX - RADIUS / 2f, lineTop + height, centerX + RADIUS / 2f, lineBottom - height)
            paint.color = -0x1
            canvas.drawRoundRect(rect, RADIUS / 2f, RADIUS / 2f, shadowPaint)
        } else {
            val rect = RectF(centerX - RADIUS / 2f, lineTop, centerX + RADIUS / 2f, lineBottom)
            paint.color = -0x1
            canvas.drawRoundRect(rect, RADIUS / 2f, RADIUS / 2f, shadowPaint)
        }

        paint.color = 0xFF13C60E.toInt()
        var realTouchY = touchY
        // The thumb stays on the track even when the finger leaves it.
        if (touchY < lineTop) {
            realTouchY = lineTop
        }
        if (touchY > lineBottom) {
            realTouchY = lineBottom
        }
        if (animProgress > 0) {
            // During the fade the thumb slides toward the track middle; at progress 100 it already
            // sits halfway between middle and finger.
            val endY = (lineTop + lineBottom) / 2
            realTouchY = endY + animProgress / 2f / 100 * (realTouchY - endY)
        }

        canvas.drawCircle(centerX, realTouchY, RADIUS, paint)
        // The label is centred four text sizes left of the track, inside an arrow four text sizes
        // wide and two high whose point ends 1.6 text sizes left of the track.
        var arrowWidth = TEXT_SIZE * 4
        val textRight = centerX - arrowWidth
        arrowWidth = TEXT_SIZE * 2
        canvas.drawPath(buildArrowPath(textRight, realTouchY, arrowWidth * 2, arrowWidth), linePaint)

        paint.setColor(Color.BLACK)
        // Shows the level truncated to one decimal, so 12.37 reads 12.3.
        DrawUtils.drawTextCenter(canvas, paint, "${(zoom * 10).toInt() / 10f}", textRight, realTouchY)


    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (animProgress > 0) {
            return false
        }

        touchY = event.y

        // Only a down inside the zoom button's visible screen rect is consumed; otherwise false is
        // returned and the rest of the gesture is not delivered here.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val zoomButton = zoomButtonRef?.get()
            if (zoomButton != null) {
                val rect = Rect()
                zoomButton.getGlobalVisibleRect(rect)
                if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    dragging = true
                    centerX = rect.centerX().toFloat()
                    // Without a listener all three values fall back to zero.
                    minZoom = zoomListener?.getMinZoom() ?: 0f
                    maxZoom = zoomListener?.getMaxZoom() ?: 0f
                    zoom = zoomListener?.getZoom() ?: 0f

                    zoomAtDown = zoom
                    lineTop = event.y - ZOOM_LINE_HEIGHT / 2
                    lineBottom = lineTop + ZOOM_LINE_HEIGHT
                    // When the track would reach below minZoom, upperBound marks the y where
                    // minZoom is hit. With zoom 4, minimum 3 and a 180 px track, it lies 30 px
                    // below the touch.
                    if (zoomAtDown - COUNT / 2 < minZoom) {
                        upperBound = event.y + (zoomAtDown - minZoom) * ZOOM_LINE_HEIGHT / COUNT
                    } else {
                        upperBound = lineBottom
                    }
                    // The same check for maxZoom puts lowerBound above the touch.
                    if (zoomAtDown + COUNT / 2 > maxZoom) {
                        lowerBound = event.y - (maxZoom - zoomAtDown) * ZOOM_LINE_HEIGHT / COUNT
                    } else {
                        lowerBound = lineTop
                    }
                    postInvalidate()
                    zoomListener?.show()
                    return true
                }
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val newZoom = yToZoom(touchY)
            if (newZoom != zoom) {
                zoom = newZoom
                zoomListener?.let {
                    // Updates are sent only after a change of at least 0.2 since the last
                    // submission, or on reaching either limit.
                    if (Math.abs(zoom - lastZoom) >= 0.2f || (zoom == it.getMaxZoom()) || (zoom == it.getMinZoom())) {
                        lastZoom = zoom
                        scheduler?.submit(zoomUpdater)
                    }
                }
            }
            postInvalidate()
            return true
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            startFadeOut()

            // Sends the final level if the throttle held it back.
            if (lastZoom != zoom) {
                lastZoom = zoom
                scheduler?.submit(zoomUpdater)
            }
            return true
        }
        return false
    }

    private fun startFadeOut() {
        animProgress = 100
        startAnimationThread()
    }

    /**
     * 设置放大缩小事件监听
     */
    fun setZoomListener(listener: ZoomListener?) {
        this.zoomListener = listener
    }

    /**
     * 潇洒的过渡动画
     */
    private fun startAnimationThread() {
        Thread(ZoomAnimationRunnable(this)).start()
    }

    /**
     * 大头箭头形状
     */
    private fun buildArrowPath(cx: Float, cy: Float, w: Float, h: Float): Path {
        val p = Path()

        p.moveTo(cx - w / 2, cy - h / 2)
        p.lineTo(cx + w / 2, cy - h / 2)
        p.lineTo(cx + w / 2, cy - h / 5)
        p.lineTo(cx + w / 2 + h / 5, cy)
        p.lineTo(cx + w / 2, cy + h / 5)
        p.lineTo(cx + w / 2, cy + h / 2)
        p.lineTo(cx - w / 2, cy + h / 2)

        return p
    }

    /**
     * 触摸点y--->缩放级别
     */
    private fun yToZoom(y: Float): Float {
        // Maps lineTop to three levels above zoomAtDown and lineBottom to three below, then clamps
        // and truncates to one decimal. With zoomAtDown 12 and a 180 px track, a y 45 px below
        // lineTop gives 15 - 1.5 = 13.5.
        val top = zoomAtDown + COUNT / 2
        val bottom = zoomAtDown - COUNT / 2
        var z = top - (y - lineTop) * (top - bottom) / ZOOM_LINE_HEIGHT
        if (z < minZoom) {
            z = minZoom
        }
        if (z > maxZoom) {
            z = maxZoom
        }
        z = ((z * 10).toInt()) / 10f
        return z
    }

    /**
     * 缩放事件监听
     */
    interface ZoomListener {
        fun getZoom(): Float
        fun getMinZoom(): Float
        fun getMaxZoom(): Float
        fun setZoom(zoom: Float)

        fun show()
        fun onZoomEnd()
    }
}
