/*
 * Serializable voice-start reply, where success needs the status "ok" in any letter case and a
 * positive groupId.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class StartVoiceResult(
    var status: String?,
    var groupId: Int
) : Serializable {
    constructor() : this("", 0)

    fun isSuccess(): Boolean {
        return "ok" == status?.toLowerCase() && groupId > 0
    }
}
