/*
 * Renders a map marker into a Bitmap. The fluent setters record title, snippet, icon, sizes and
 * badge settings. buildBitmap fills a pooled or freshly inflated marker layout with them and
 * captures it. For counts above one, it copies the capture onto a larger bitmap with a number
 * bubble at its top right. Views come from a pool of soft references shared by every builder.
 */
package com.pelbevik.common.map.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelbevik.common.R
import com.pelbevik.common.util.AppContext
import com.pelbevik.common.util.DensityUtil
import com.pelbevik.common.util.DrawUtils
import java.lang.ref.SoftReference
import java.util.LinkedList

class MarkerBitmapBuilder2 {

    private var title: String? = null
    private var snippet: String? = null
    private var icon: Bitmap? = null
    /**
     * Only a positive value overrides the icon's layout width and height.
     */
    private var iconSize = 0
    /**
     * A badge is drawn only when this exceeds one.
     */
    private var badgeCount = 0
    /**
     * Badge offsets apply only when the marker has no text.
     */
    private var badgeXOffset = 0
    private var badgeYOffset = 0
    private var iconRes = R.drawable.marker_bg
    private var textSize = DensityUtil.dpToPxInt(13f)
    private var badgeTextColor = 0xFFFFFFFF.toInt()
    private val badgeTextSize = DensityUtil.dpToPx(9f).toInt()
    private var badgeBackgroundColor = -941824

    fun setIcon(icon: Bitmap?): MarkerBitmapBuilder2 {
        this.icon = icon
        return this
    }

    fun setIconSize(iconSize: Int): MarkerBitmapBuilder2 {
        this.iconSize = iconSize
        return this
    }

    fun setBadgeCount(badgeCount: Int): MarkerBitmapBuilder2 {
        this.badgeCount = badgeCount
        return this
    }

    fun setBadgeYOffset(badgeYOffset: Int): MarkerBitmapBuilder2 {
        this.badgeYOffset = badgeYOffset
        return this
    }

    fun setBadgeXOffset(badgeXOffset: Int): MarkerBitmapBuilder2 {
        this.badgeXOffset = badgeXOffset
        return this
    }

    fun setTextSize(textSize: Int): MarkerBitmapBuilder2 {
        this.textSize = textSize
        return this
    }

    /**
     * Pops entries from the end of the pool, discarding any whose view was already cleared, and
     * inflates view_marker_top only when none is left.
     */
    private fun obtainView(): View {
        var v: View? = null
        while (v == null && !viewPool.isEmpty()) {
            v = viewPool.removeLast().get()
        }
        if (v == null) {
            v = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_marker_top, null)
        }
        return v!!
    }

    fun setTitleAndSnippet(title: String?, snippet: String?): MarkerBitmapBuilder2 {
        this.title = title
        this.snippet = snippet
        return this
    }

    fun buildBitmap(): Bitmap {
        val v = obtainView()
        val tvInfo = v.findViewById<View>(R.id.tvInfo) as TextView
        val t = title
        val s = snippet
        // A newline joins title and snippet only when both are non-empty; otherwise they are
        // concatenated. Title A with snippet B gives two lines, A with null gives A, and two nulls
        // give empty text, which hides the label.
        val info = if (!t.isNullOrEmpty() && !s.isNullOrEmpty()) {
            t + "\n" + s
        } else {
            t.orEmpty() + s.orEmpty()
        }
        tvInfo.text = info
        if (tvInfo.text.isEmpty()) {
            tvInfo.visibility = View.GONE
        } else {
            tvInfo.visibility = View.VISIBLE
        }
        // textSize is in pixels; the default is 13 dp converted.
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // iconRes sets the label's background, not the icon image.
        tvInfo.setBackgroundResource(iconRes)
        val ivIcon = v.findViewById<View>(R.id.ivIcon) as ImageView
        if (iconSize > 0) {
            ivIcon.layoutParams.width = iconSize
            ivIcon.layoutParams.height = iconSize
        }
        ivIcon.setImageBitmap(icon)
        var result: Bitmap = DrawUtils.captureViewBitmap(v)
        if (badgeCount > 1) {
            val clipWidth = DensityUtil.dpToPxInt(12f)
            val clipHeight = DensityUtil.dpToPxInt(8f)
            // The badge bitmap grows by 12 dp on each side and 8 dp on top. At a density of 2, a
            // 100 by 60 capture becomes 148 by 76 and is drawn at (24, 16).
            val bitmap = Bitmap.createBitmap(result.width + clipWidth * 2, result.height + clipHeight, Bitmap.Config.ARGB_8888)
            val c = Canvas(bitmap)
            c.drawBitmap(result, clipWidth.toFloat(), clipHeight.toFloat(), Paint())
            val paint = Paint()
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.CENTER
            paint.color = badgeTextColor
            paint.textSize = badgeTextSize.toFloat()
            val canvas = Canvas(bitmap)
            val extraXOffset = if (tvInfo.text.isEmpty()) badgeXOffset else 0
            val extraYOffset = if (tvInfo.text.isEmpty()) badgeYOffset else 0
            // The bubble is placed 12 dp in from the right edge and 8 dp down, shifted by the
            // offsets when there is no text; in the example above that is x 124, y 16.
            DrawUtils.drawTextBubblePadded(
                    canvas,
                    paint,
                    "" + badgeCount,
                    bitmap.width.toFloat()-DensityUtil.dpToPxInt(12f)-extraXOffset,
                    DensityUtil.dpToFloatPx(8f) + extraYOffset,
                    badgeBackgroundColor,
                    -0x333334,
                    1,
                    DensityUtil.dpToPxInt(1f),
                    DensityUtil.dpToPxInt(1f))
            result = bitmap
        }

        return result
    }

    fun setIconResource(iconRes: Int): MarkerBitmapBuilder2 {
        this.iconRes = iconRes
        return this
    }

    companion object {
        val viewPool: LinkedList<SoftReference<View>> = LinkedList()
    }
}
