/*
 * Serializable, mutable user record holding ids and names for the user, department, role and
 * function types.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class Redlist(var userId : Long?,
                   var serialNumber : String?,
                   var userName : String?,
                   var deptId : Int?,
                   var deptName : String?,
                   var roleType : Int?,
                   var roleName : String?,
                   var functionType : Int?,
                   var functionTypes : String?,
                   var functionNames : String?) : Serializable {
    /**
     * The no-argument constructor fills every field with zero or an empty string, so a fresh
     * instance has no nulls.
     */
    constructor() : this(
        0L,
        "",
        "",
        0,
        "",
        0,
        "",
        0,
        "",
        ""
    )
}
