/*
 * Serializable wrapper around one nullable integer type, defaulting to 0.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class PhotoMode(var type: Int? = 0) : Serializable {

}
