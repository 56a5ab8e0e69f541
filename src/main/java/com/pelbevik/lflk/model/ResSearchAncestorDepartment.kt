/*
 * Response carrying a code, a message, a success flag and an OrganizationInfo list.
 */
package com.pelbevik.lflk.model

data class ResSearchAncestorDepartment(
    val code: Int? = 0,
    val message: String? = null,
    val success: Boolean? = false,
    val data: ArrayList<OrganizationInfo>?
) {
    /**
     * Sets all four fields to null, overriding the declared defaults of 0 and false.
     */
    constructor() : this(null, null, null, null)
}
