/*
 * Non-null result of a post call: success, message and code, with a readable toString.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class PostResult(var success:Boolean = false, var message:String = "", var code: Int = 0):Serializable {
    override fun toString(): String {
        return "PostResult(success=$success, message='$message', code=$code)"
    }
}
