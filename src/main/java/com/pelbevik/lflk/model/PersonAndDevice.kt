/*
 * Serializable person–device pairing with name, identity and online state; a selection flag rides
 * alongside.
 */
package com.pelbevik.lflk.model

import com.livinglifetechway.k4kotlin.orZero
import java.io.Serializable

data class PersonAndDevice(var deviceId: Long? = 0, var personId: Long? = 0, var userName: String? = "",
                           var identityName: String? = "", var state: Int? = 0) : Serializable {

    /**
     * 列表中是否已勾选（不参与比较）
     */
    var isSelect = false

    /**
     * Both ids must be positive; orZero turns null into 0, so a null id counts as unbound.
     */
    fun isBind(): Boolean = deviceId.orZero() > 0 && personId.orZero() > 0

    /**
     * 是否是设备
     */
    fun isDevice(): Boolean = "设备" == identityName

    /**
     * 是否在线
     */
    fun isOnline(): Boolean = 1 == state
}
