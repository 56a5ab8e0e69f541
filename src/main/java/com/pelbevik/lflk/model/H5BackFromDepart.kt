/*
 * Holds a Java-serializable department ID, department name and success flag.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class H5BackFromDepart(
        var departId: Long = 0,
        var departName: String = "",
        var success: Boolean = false
):Serializable
