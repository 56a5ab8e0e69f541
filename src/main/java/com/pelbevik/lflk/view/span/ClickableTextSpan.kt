/*
 * A ClickableSpan that draws its text in a fixed color, underlined by default, and hands clicks to
 * an optional listener.
 */
package com.pelbevik.lflk.view.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 文字点击事件
 */
class ClickableTextSpan @JvmOverloads constructor(private val color: Int, private val underline: Boolean = true,
                                                  private val listener: View.OnClickListener? = null) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // These are set after super so they replace the link color and underline that the base
        // span applies.
        ds.isUnderlineText = underline
        ds.color = color
    }
}
