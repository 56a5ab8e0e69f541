/*
 * Serializable data holder for a named area with parent id, type, centre point, bounds size, and
 * device and person counts, all nullable with defaults.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class AreasCluster(
    var id: Int? = 0,
    var parentId: Int? = 0,
    var name: String? = "",
    var type: String? = "",
    var centerPointX: Double? = 0.0,
    var centerPointY: Double? = 0.0,
    var boundsWidth: Double? = 0.0,
    var boundsHeight: Double? = 0.0, var deviceNums: Int? = 0, var personNums: Int? = 0
) : Serializable
