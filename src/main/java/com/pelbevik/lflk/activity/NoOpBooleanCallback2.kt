/*
 * Result callback that evaluates orFalse on the Boolean it gets and then discards the value.
 */
package com.pelbevik.lflk.activity

import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.common.callback.ResultCallback

internal object NoOpBooleanCallback2 : ResultCallback<Boolean> {
    override fun onResult(b: Boolean?) {
        b.orFalse()
    }
}
