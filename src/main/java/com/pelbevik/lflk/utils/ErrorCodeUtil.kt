/*
 * Integer result codes: zero means success, plus two distinct failure codes.
 */
package com.pelbevik.lflk.utils

object ErrorCodeUtil {
    const val ErrorCodeSuccess: Int = 0
    const val ErrorCodeUnKnown: Int = 2147483547
    const val ErrorCodeNetworkNotAvilable: Int = 2147483546
}
