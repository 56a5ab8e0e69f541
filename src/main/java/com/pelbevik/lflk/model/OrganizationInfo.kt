/*
 * Serializable organization record with names, person and device counts, and a tree-node state
 * whose equality depends only on id, so records sharing an id collapse together in sets and maps.
 */
package com.pelbevik.lflk.model

import java.io.Serializable

data class OrganizationInfo(
    // 组织ID
    var id: Int = 0,
    // 组织名称
    var name: String? = "",
    // 组织描述
    var description: String? = "",
    // 在线人数
    var onlinePersonCount: Int? = 0,
    // 人数
    var personCount: Int? = 0,
    // 在线设备数
    var onlineDeviceCount: Int? = 0,
    // 设备数
    var deviceCount: Int? = 0,
    // 机构树节点状态
    var state: String? = "closed"
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is OrganizationInfo) return false
        return this.id == other.id
    }

    /**
     * Returning the id itself keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return id
    }
}
