package com.pelbevik.lflk.model

import java.io.Serializable
import java.util.HashSet

/**
 * 获取在线实时信息条件Dto
 */
data class OnlineRolesCondition(
	val genderTypes: Collection<Byte>? = null,
	val roleTypes: Collection<Byte>? = null,
	val departIds: HashSet<Int>? = null,
	val userIds: Collection<Int>? = null,
	val isGetSimpleData: Int
	): Serializable
