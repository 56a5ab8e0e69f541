/*
 * Callback contract that passes one integer department id and returns nothing.
 */
package com.pelbevik.lflk.interfaces

interface OnFilterDepartmentListener {

    fun getFilterDepartmentId(departId: Int)

}
