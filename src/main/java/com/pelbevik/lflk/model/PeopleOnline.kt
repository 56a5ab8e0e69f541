/*
 * Serializable holder for one user's id, role, name and longitude/latitude position.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class PeopleOnline(var userId:Long? = null, var lon:Double? = null, var lat:Double? = null, var roleName:String? = null, var name:String? = null): Serializable {
}
