/*
 * Applies online-list pushes from the web socket to the map's scheduling info. For an "sdjw"
 * message it reads the removed ids and the added and updated RoleInfo lists. It drops every
 * current online entry whose id is removed, added or updated, then appends the added entries
 * followed by the updated ones. Finally it stores the new list and refreshes the markers. Every
 * other type, including "hainengda" and "registered", is ignored.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.interfaces.OnWebSocketListener
import com.pelbevik.lflk.model.RoleInfo
import com.pelbevik.lflk.utils.JsonUtil
import org.json.JSONObject
import java.util.LinkedList

class OnlineRoleMessageListener constructor(private val owner: MapActivity) :
    OnWebSocketListener {

    override fun onMessage(msg: String?) {
        LogUtil.debug(msg)
        if (msg == null) return
        // 解析消息
        val json = JSONObject(msg)
        val type = json.optString("type", "")
        when (type.toLowerCase()) {
            "hainengda", "registered" -> {
            }
            "sdjw" -> {// 在线列表的增量推送
                val removed =
                    JsonUtil.readList(json.optString("removed"), Int::class.java)// 人员移除不在线
                val added =
                    JsonUtil.readList(json.optString("added"), RoleInfo::class.java)// 新增人员加入在线
                val updateAdd =
                    JsonUtil.readList(json.optString("update"), RoleInfo::class.java)// 需要更新的，其实也是添加，避免在已有的基础上新增

                val removeIds = ArrayList<Int>()
                removeIds.addAll(removed)
                // Updated and added ids are removed as well, so an update replaces the existing
                // entry instead of duplicating it. For example, onlines with ids 1, 2, 3, removed
                // [1], update [2] and added [4] gives 3, 4, 2.
                updateAdd.forEach { removeIds.add(it.id) }
                added.forEach { removeIds.add(it.id) }

                val onlines = LinkedList<RoleInfo>()
                LogUtil.debug("------删除前，总数：${owner.schedulingInfo?.onlines?.size}，需要删除的个数：${removeIds.size}")
                if (!removeIds.isNullOrEmpty()) {
                    // 清除重复的
                    owner.schedulingInfo?.onlines?.filterNot { removeIds.contains(it.id) }
                        ?.let { onlines.addAll(it) }
                } else {
                    owner.schedulingInfo?.onlines?.let { onlines.addAll(it) }
                }
                LogUtil.debug("------删除后 ：${onlines.size}")

                LogUtil.debug("------增加前 ：总数：${onlines.size}，新增数：${added.size},更新数：${updateAdd.size}")
                // 新增人员加入在线
                onlines.addAll(added)
                onlines.addAll(updateAdd)
                // When schedulingInfo is null nothing is stored, but the markers are still
                // refreshed.
                owner.schedulingInfo?.onlines = onlines
                LogUtil.debug("------增加后 ：${onlines.size}")

                owner.refreshMarkers()
            }
            else -> {
            }
        }
    }
}
