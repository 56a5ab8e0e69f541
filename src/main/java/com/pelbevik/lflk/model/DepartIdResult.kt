/*
 * Serializable result envelope with success flag, message, code and total, carrying a nullable
 * list of integer ids.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class DepartIdResult(
    var success: Boolean? = false,
    var message: String? = "",
    var code: String? = "",
    var data: ArrayList<Int>? = null,
    var total: Int? = 0
) : Serializable
