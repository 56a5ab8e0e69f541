/*
 * Describes a Java-serializable department node whose children nest recursively as the same type.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class Departments(
        var id: Int? = 0,
        var name: String? = "",
        var children: ArrayList<Departments>? = null
): Serializable
