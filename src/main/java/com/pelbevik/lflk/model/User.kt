/*
 * User fields, all nullable, that default to empty strings or zero.
 */
package com.pelbevik.lflk.model

data class User(
    var departName: String? = "",
    var id: Int? = 0,
    var nickName: String? = "",
    var userName: String? = "",
)
