/*
 * Passes each click to the wrapped listener, and does nothing when that listener is null.
 */
package com.pelbevik.lflk.view.map

import android.view.View

internal class ClickListenerWrapper(private val delegate: View.OnClickListener?) : View.OnClickListener {

    override fun onClick(v: View) {
        delegate?.onClick(v)
    }

}
