/*
 * Holds a Java-serializable response with a success flag, total, message, code and a list of
 * departments.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class DepartmentResult(
        var success: Boolean? = false,
        var total: Int? = 0,
        var message: String? = "",
        var code: String? = "",
        var data: ArrayList<Departments>? = null
): Serializable
