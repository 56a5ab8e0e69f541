/*
 * Serializable state code plus an optional RoleInfo list; the no-arg form gives 1 and null.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class SchedulingInfo(
        var state:Int,
        var onlines:List<RoleInfo>?
):Serializable
{
    constructor() : this(1,null)
}
