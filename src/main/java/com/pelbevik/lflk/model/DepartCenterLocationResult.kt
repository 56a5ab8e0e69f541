/*
 * Serializable result envelope with success flag, total, message and code, wrapping one nullable
 * MyLocation.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class DepartCenterLocationResult(
    var success: Boolean? = false,
    var total: Int? = 0,
    var message: String? = "",
    var code: String? = "",
    var data: MyLocation? = null
) : Serializable
