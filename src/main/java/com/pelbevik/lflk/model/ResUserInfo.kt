/*
 * Models a response with a status code, message, success flag and nested user record, plus a
 * mutable session id. Every field is nullable with a default, so a no-argument instance gets an
 * empty Data rather than null.
 */
package com.pelbevik.lflk.model

data class ResUserInfo(
    val code: Int? = 0,
    val message: String? = null,
    val success: Boolean? = false,
    val data: Data? = Data(),
    var sessionId: String? = null,
)  {
    /**
     * Only aggregate and aggregateArea can change after construction; mobilephone, nickName,
     * useMobileUser and userName default to empty strings, not null.
     */
    data class Data(
        val active: Boolean? = false,
        val departId: Int? = 0,
        val frameNumber: String? = null,
        val gender: Int? = 0,
        val groupId: Int? = 0,
        val groupName: String? = null,
        val icon: Int? = 0,
        val id: Int? = 0,
        val imsi: String? = null,
        val mobilephone: String? = "",
        val nickName: String? = "",
        val openId: String? = null,
        val policeNumber: String? = null,
        val roleText: String? = null,
        val serialNumber: String? = null,
        val typeList: List<Int>? = null,
        val unionId: String? = null,
        val useMobileUser: String? = "",
        val userName: String? = "",
        var aggregate: Boolean? = false,
        var aggregateArea: String? = "",
    )
}
