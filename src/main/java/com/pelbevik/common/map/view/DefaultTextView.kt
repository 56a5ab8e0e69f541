/*
 * A TextView that sets its text color from the black_474747 color resource when it is built,
 * whichever constructor overload is used.
 */
package com.pelbevik.common.map.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.pelbevik.app.R

class DefaultTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    init {
        setTextColor(resources.getColor(R.color.black_474747))
    }
}
