/*
 * Wraps a success flag, a message and one Redlist; the no-argument form assumes success with null
 * data.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class RedlistResult(var success : Boolean?, var msg : String?, var data : Redlist?) : Serializable {
    constructor() : this(true, "", null)
}
