/*
 * Callback contract that delivers a single nullable string result to the implementer.
 */
package com.pelbevik.lflk.interfaces

interface OnResultListener {
    fun onResult(result: String?)
}
