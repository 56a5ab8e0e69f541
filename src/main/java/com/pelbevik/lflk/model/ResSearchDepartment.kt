/*
 * Department list plus a timestamp; the no-argument form leaves both null.
 */
package com.pelbevik.lflk.model

data class ResSearchDepartment(
    var departs: ArrayList<OrganizationInfo>?,
    var timestamp: Long?
){
    constructor() : this(null, null)
}
