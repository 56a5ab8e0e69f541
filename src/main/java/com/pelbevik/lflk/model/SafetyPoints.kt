/*
 * Serializable holder pairing a callback method name with a list of location search results.
 */
package com.pelbevik.lflk.model

import java.io.Serializable
import java.util.ArrayList

data class SafetyPoints(
    var callbackmethodName : String? = "",
    var points: ArrayList<LocationSearchResult>? = null,
): Serializable
