/*
 * Result envelope with success flag, total, msg text and a nullable list of PersonAndDevice
 * entries.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class PersonAndDeviceResult(var success: Boolean? = false, var total: Int? = 0,
                           var msg: String? = "",
                           var graPhicUsers: ArrayList<PersonAndDevice>? = null): Serializable {

}
