/*
 * A stateless singleton for callers that need a ResultCallback<Boolean> but ignore the result,
 * null included.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.ResultCallback

/**
 * 忽略结果的ResultCallback<Boolean>
 */
object NoOpBooleanCallback : ResultCallback<Boolean> {
    override fun onResult(result: Boolean?) {
    }
}
