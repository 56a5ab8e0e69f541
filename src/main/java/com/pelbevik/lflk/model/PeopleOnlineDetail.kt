/*
 * Response envelope with a success flag (default false), message, code and one OnlineDetail
 * payload.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class PeopleOnlineDetail(var success:Boolean? = false, var message:String? = null,
                              var data:OnlineDetail? = null,
                              var code:Int? = null): Serializable {

}
