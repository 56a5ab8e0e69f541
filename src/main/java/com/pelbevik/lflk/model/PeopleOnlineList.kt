/*
 * Response envelope holding a total count and a nullable list of PeopleOnline entries.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class PeopleOnlineList(var success:Boolean? = false, var message:String? = null,
                            var total:Int? = null, var code:Int? = null, var data:ArrayList<PeopleOnline>? = null): Serializable {
}
