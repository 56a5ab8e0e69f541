/*
 * Holds a push reply; isSuccess compares "success" to state, so a null state yields false.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class PushResult(var state: String?, var result: String?) : Serializable {
    constructor():this("","")
    fun isSuccess() = "success" == state
}
