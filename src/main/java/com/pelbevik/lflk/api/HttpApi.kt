/*
 * Builds and sends the client's HTTP requests to the back end, one method per endpoint. Almost
 * every method starts from buildCommonParams, which adds fixed client fields and the stored
 * session id. It then adds its own fields, often joining id lists into comma-separated strings,
 * and passes tag, URL, params and a transfer object to OkHttpUtil. The caller's listener goes into
 * both slots of that transfer object, so each method except uploadImage returns nothing and gets
 * its result only through the listener. SpUtils is the shared state: the session id is read on
 * every request, and the stored user info supplies ids for sending messages and uploading
 * positions.
 */
package com.pelbevik.lflk.api

import android.location.Location
import android.text.TextUtils
import android.util.Log
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.ApiUrls
import com.pelbevik.lflk.model.AreasCluster
import com.pelbevik.lflk.model.DepartCenterLocationResult
import com.pelbevik.lflk.model.DepartIdResult
import com.pelbevik.lflk.model.DepartmentResult
import com.pelbevik.lflk.model.GraphMsg
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.OnlineRolesCondition
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.model.PeopleOnlineDetail
import com.pelbevik.lflk.model.PeopleOnlineList
import com.pelbevik.lflk.model.PersonAndDeviceResult
import com.pelbevik.lflk.model.PostResult
import com.pelbevik.lflk.model.PushResult
import com.pelbevik.lflk.model.RedlistResult
import com.pelbevik.lflk.model.ResSearchAncestorDepartment
import com.pelbevik.lflk.model.ResSearchDepartment
import com.pelbevik.lflk.model.ResSearchDevOrUser
import com.pelbevik.lflk.model.ResUserInfo
import com.pelbevik.lflk.model.SchedulingInfo
import com.pelbevik.lflk.model.StartVoiceResult
import com.pelbevik.lflk.model.Statistics
import com.pelbevik.lflk.model.TrackPointData
import com.pelbevik.lflk.utils.SpUtils
import com.pelbevik.lflk.utils.http.OkHttpUtil
import com.pelbevik.common.util.DateUtils
import com.pelbevik.common.util.LogUtil
import com.pelbevik.common.buffer.StringUtils
import com.lzy.okgo.model.HttpParams
import java.io.File

object HttpApi {
    @JvmField val instance = this

    /**
     * Puts exactly one slash between the base URL and the interface name; base B and
     * "mpmt-user/user/currentUser" give "B/mpmt-user/user/currentUser". An interfaceName with a
     * leading slash would therefore produce a double slash.
     */
    fun buildUrl(interfaceName:String): String {
        return ApiUrls.baseUrl+"/"+interfaceName
    }

    /**
     * 获取在线统计信息
     */
    fun getOnlineStatistics(tag: Any? = null,listener: HttpResult<Statistics>) {
        // The full URL is logged before the request is sent.
        val url = buildUrl("mpmt-user/scheduling/online_statistics_json")
        Log.d("HttpApi",url)
        // The tag defaults to null and is passed to OkHttpUtil unchanged with each request, as in
        // the other methods.
        OkHttpUtil.getAsync(tag, url, buildCommonParams(),
                StatisticsTransfer(listener,listener))
    }

    /**
     * 获取服务器配置信息
     * @method
     * @param
     * @return
     */
    fun getServerConfig(listener: HttpResult<String>) {
        // Uses ApiUrls.versionCheckUrl as it stands, without buildUrl, so no base URL or interface
        // path is added here.
        OkHttpUtil.getAsync(null, ApiUrls.versionCheckUrl, buildCommonParams(),
                TextTransfer(listener,listener))
    }

    /**
     * 获取服务器状态信息
     * @method
     * @param
     * @return
     */
    fun getServerState(listener: HttpResult<String>) {
        // Like getServerConfig, this takes a complete URL from ApiUrls instead of calling
        // buildUrl, but hands the response to a different transfer class.
        OkHttpUtil.getAsync(null, ApiUrls.signatureUrl, buildCommonParams(),
                ContentTextTransfer(listener,listener))
    }

    /**
     * @Title: buildCommonParams
     * @Description: 构建公共请求参数
     * @return
     */
    fun buildCommonParams(): HttpParams {
        // A new HttpParams is built on every call, so fields a caller adds never leak into another
        // request.
        val params = HttpParams()
        params.put("terminalType", "android")
        params.put("versionCode", 19)
        params.put("versionName", "1.0.7")
        params.put("platform", "xiangzhou")

        // The session id is read again on each call, so a change stored in SpUtils applies to the
        // next request. A null or empty id is left out entirely, because TextUtils.isEmpty treats
        // null as empty.
        val sessionId = SpUtils.getSessionId()
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId)
        }
        return params
    }


    /**
     * 开始推流
     */
    fun startPush(tag: Any? = null,userId: String, listener: HttpResult<PushResult>) {
        val params = buildCommonParams()
        params.put("userId", userId)

        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/scheduling/start_push"), params,
                PushResultTransfer(listener,listener))
    }

    /**
     * 获取直播地址
     */
    fun getLiveStreamUrl(tag: Any? = null,imei: String, listener: HttpResult<String>) {
        val params = buildCommonParams()
        params.put("imei", imei)

        // The imei goes in the URL path and is also sent as a form field.
        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/video/scheduling/live/stream/url/"+imei), params,
                MessageTextTransfer(listener,listener))
    }

    /**
     * 首次获取在线人员和设备信息
     */
    fun firstGetOnline(tag: Any? = null,condition: OnlineRolesCondition, listener: HttpResult<SchedulingInfo>) {
        val params = buildCommonParams()
        // The coordinate system is fixed and does not depend on the condition.
        params.put("coordinateType", "WGS-84")    //坐标系
        // Gender filters are wrapped in commas on both sides, so [1, 2] becomes ",1,2,". Role
        // types use the same format. An empty or null list sends no field at all.
        if (condition.genderTypes != null && !condition.genderTypes!!.isEmpty()) {
            //过滤性别，此属性为空时忽略
            val sb = StringBuffer()
            sb.append(",")
            for (type in condition.genderTypes!!) {
                sb.append(type.toString() + ",")
            }
            val lstr = sb.toString() //",2,"
            params.put("checkGenderTypes", lstr)
        }
        if (condition.roleTypes != null && !condition.roleTypes!!.isEmpty()) {
            //过滤角色，此属性为空时忽略
            val sb = StringBuffer()
            sb.append(",")
            for (type in condition.roleTypes!!) {
                sb.append(type.toString() + ",")
            }
            val lstr = sb.toString()//",1,2,3,4,11,"
            params.put("checkRoleTypes", lstr)
        }
        // Unlike the gender and role filters, user ids get no leading comma and lose their
        // trailing one: [5, 7] builds "5,7," and is cut to "5,7". The isEmpty check ensures at
        // least one comma exists, so the substring cannot go out of range.
        if (condition.userIds != null && !condition.userIds!!.isEmpty()) {
            //过滤ids
            val sb = StringBuffer()
            for (id in condition.userIds!!) {
                sb.append(id.toString() + ",")
            }
            var lstr = sb.toString()// "1,2,3,"
            lstr = sb.toString().substring(0, lstr.length - 1) // "1,2,3"
            LogUtil.log(lstr)
            params.put("userIds", lstr)
        }
        // Same joining as userIds but trimmed with deleteCharAt; [4, 9] gives "4,9,", which
        // becomes "4,9".
        if (condition.departIds != null && !condition.departIds!!.isEmpty()) {
            val sb = StringBuffer()
            for (id in condition.departIds!!) {
                sb.append(id.toString() + ",")
            }
            sb.deleteCharAt(sb.length - 1)   //"1,2,3,"-->"1,2,3"
            params.put("departIds", sb.toString())
        }
        // isGetSimpleData is sent every time, whether or not any filter is present.
        params.put("isGetSimpleData", condition.isGetSimpleData)
        var url = buildUrl("mpmt-user/scheduling/first_get_online")
        Log.d("HttpApi",url+condition.toString())
        // firstGetOnline and getOnline build identical parameters; they differ only in endpoint
        // and transfer class, so a change to the filter format must be made in both.
        OkHttpUtil.postAsync(tag, url, params,
                ScheduleInfoTransfer(listener,listener))
    }

    /**
     * 获取实时位置信息
     */
    fun getRealTimePositions(listener: HttpResult<PeopleOnlineList>) {
        // Passes null params, so no common fields and no sessionId go with this request.
        OkHttpUtil.getAsync(null, buildUrl("mpmt-user/online/realTimePosition"), null,
                PeopleOnlineListTransfer(listener,listener))
    }

    /**
     * 获取在线人员和设备信息
     */
    fun getOnline(tag: Any? = null,condition: OnlineRolesCondition, listener: HttpResult<SchedulingInfo>) {
        val params = buildCommonParams()
        params.put("coordinateType", "WGS-84")    //坐标系
        if (condition.genderTypes != null && !condition.genderTypes!!.isEmpty()) {
            //过滤性别，此属性为空时忽略
            val sb = StringBuffer()
            sb.append(",")
            for (type in condition.genderTypes!!) {
                sb.append(type.toString() + ",")
            }
            val lstr = sb.toString() //",2,"
            params.put("checkGenderTypes", lstr)
        }
        if (condition.roleTypes != null && !condition.roleTypes!!.isEmpty()) {
            //过滤角色，此属性为空时忽略
            val sb = StringBuffer()
            sb.append(",")
            for (type in condition.roleTypes!!) {
                sb.append(type.toString() + ",")
            }
            val lstr = sb.toString()//",1,2,3,4,11,"
            params.put("checkRoleTypes", lstr)
        }
        if (condition.userIds != null && !condition.userIds!!.isEmpty()) {
            //过滤ids
            val sb = StringBuffer()
            for (id in condition.userIds!!) {
                sb.append(id.toString() + ",")
            }
            var lstr = sb.toString()// "1,2,3,"
            lstr = sb.toString().substring(0, lstr.length - 1) // "1,2,3"
            LogUtil.log(lstr)
            params.put("userIds", lstr)
        }
        if (condition.departIds != null && !condition.departIds!!.isEmpty()) {
            val sb = StringBuffer()
            for (id in condition.departIds!!) {
                sb.append(id.toString() + ",")
            }
            sb.deleteCharAt(sb.length - 1)   //"1,2,3,"-->"1,2,3"
            params.put("departIds", sb.toString())
        }
        params.put("isGetSimpleData", condition.isGetSimpleData)
        var url = buildUrl("mpmt-user/scheduling/get_online")
        Log.d("HttpApi",url+condition.toString())
        OkHttpUtil.postAsync(tag, url, params,
                SchedulingInfoTransfer(listener,listener))
    }

    /**
     * 获取人员对应的红名单列表
     */
    fun getRedlist(tag: Any? = null,userId: String, listener: HttpResult<RedlistResult>) {
        val params = buildCommonParams()
        params.put("userId", userId)
        // The userId appears in the path and as a field, and the fixed fnType=1 query is written
        // straight into the URL string.
        OkHttpUtil.getAsync(tag, buildUrl("mpmt-user/video/scheduling/redlist/" + userId + "?fnType=1"), params,
                RedlistTransfer(listener,listener))
    }

    /**
     * 结束推流
     */
    fun stopPush(tag: Any? = null,userId: String, listener: HttpResult<PushResult>?) {
        val params = buildCommonParams()
        params.put("userId", userId)

        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/scheduling/stop_push"), params,
                StopPushResultTransfer(listener,listener))
    }

    /**
     * 停止喊话的API
     */
    fun stopVoice(tag: Any? = null,groupId: Int, listener: HttpResult<String>) {
        val params = buildCommonParams()
        // The groupId argument is sent as a string under the key voiceType.
        params.put("voiceType", groupId.toString())
        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/group/stop_voice"), params,
                PlainStringTransfer(listener,listener))
    }

    /**
     * 获取当前用户的账号信息
     */
    fun getCurrentUser(listener: HttpResult<ResUserInfo>) {
        OkHttpUtil.getAsync(null, buildUrl("mpmt-user/user/currentUser"), buildCommonParams(),
                UserInfoTransfer(listener,listener))
    }

    /**
     * 设置码流的定义
     */
    fun setStreamDefinition(tag: Any? = null,streamId: String, definition: String, listener: HttpResult<PushResult>) {
        val params = buildCommonParams()
        params.put("streamId", streamId)
        params.put("definition", definition)

        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/scheduling/set_stream_definition"),
                params, StreamDefinitionTransfer(listener,listener))
    }

    /**
     * 获取子部门列表
     */
    fun getCurrentDepart(departId: Int, isShowOnlineData: Boolean = true, listener: HttpResult<ArrayList<OrganizationInfo>>) {
        val params = buildCommonParams()
        params.put("isShowOnlineData", isShowOnlineData)
        params.put("departId", departId)

        OkHttpUtil.postAsync(null, buildUrl("mpmt-user/department/currentDepart"),
                params, OrganizationChildListTransfer(listener,listener))
    }

    /**
     * 开始喊话
     */
    fun startVoice(tag: Any? = null,voiceType: Int, clientUserId: Long, userIds: String, listener: HttpResult<StartVoiceResult>) {
        val params = buildCommonParams()
        // Both ids are sent as strings. With clientUserId 8 and userIds "3,4", the userIds field
        // becomes "8,3,4". An empty userIds gives "8,".
        params.put("voiceType", voiceType.toString())
        params.put("clientUserId", clientUserId.toString())
        // userIds is built with the clientUserId value placed in front of the supplied list, joined
        // by a comma.
        params.put("userIds", clientUserId.toString() + "," + userIds)
        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/group/start_voice"), params,
                StartVoiceResultTransfer(listener,listener))
    }

    /**
     * 获取全部部门列表
     */
    fun getAllDepart(parentId: Int, isOnlineData: Boolean = true, listener: HttpResult<ArrayList<OrganizationInfo>>) {
        val params = buildCommonParams()
        // parentId is sent under the key departId, the same keys getCurrentDepart uses; only the
        // endpoint and transfer class differ.
        params.put("isShowOnlineData", isOnlineData)
        params.put("departId", parentId)

        OkHttpUtil.postAsync(null, buildUrl("mpmt-user/department/all"),
                params, OrganizationListTransfer(listener,listener))
    }

    /**
     * 搜索人或者设备
     */
    fun searchUsers(nickName: String, isFuzzySearch: String = "true",
                    timestamp: String, isOnlineOnly: String = "false", listener: HttpResult<ResSearchDevOrUser>) {
        // The flags are plain strings, so the server receives the text "true" or "false" and not a
        // boolean value.
        val params = buildCommonParams()
        params.put("nickName", nickName)
        params.put("isFuzzySearch", isFuzzySearch)//模糊查询
        params.put("timestamp", timestamp)
        params.put("isOnlineOnly", isOnlineOnly)//仅显示在线数据

        OkHttpUtil.postAsync(null, buildUrl("mpmt-user/video/scheduling/get/user/list/json"),
                params, DevOrUserSearchTransfer(listener,listener))
    }

    /**
     * 部门搜索
     */
    fun searchDepartments(departName: String, timestamp: String, listener: HttpResult<ResSearchDepartment>) {
        val params = buildCommonParams()
        params.put("departName", departName)
        // The caller supplies the timestamp, which is sent as a string alongside the name.
        params.put("timestamp", timestamp)

        OkHttpUtil.postAsync(null, buildUrl("mpmt-user/department/departments"), params,
                DepartmentSearchTransfer(listener,listener))
    }


    /**
     * 获取父部门链
     */
    fun getParentDepartChain(departId: Int, listener: HttpResult<ResSearchAncestorDepartment>) {
        val params = buildCommonParams()
        // departId is sent as a query parameter of this GET request.
        params.put("departId", departId)

        OkHttpUtil.getAsync(null, buildUrl("mpmt-user/department/departments/parentDepartChainList"),
                params, AncestorDepartmentTransfer(listener,listener))
    }

    /**
     * Unlike the other methods, this returns its result directly using postSync. A numeric
     * response such as "123" becomes 123; a null, empty or non-numeric response returns 0, so 0
     * means no id was obtained.
     */
    fun uploadImage(tag: Any? = null,file: File): Long {
        val params = buildCommonParams()
        params.put("file", file)

        val returnStr = OkHttpUtil.postSync(tag, buildUrl("mpmt-user/weChatUserController/uploadImage"), params)
        return if (returnStr == null || returnStr.isEmpty()) {
            0
        } else {
            if (StringUtils.isNumeric(returnStr)) returnStr.toLong() else 0
        }
    }

    /**
     * 发送图文短信
     *
     * @param graphMsg
     * @param listener
     */
    fun sendGraphMsg(tag: Any? = null,graphMsg: GraphMsg, listener: HttpResult<Boolean>) {
        val params = buildCommonParams()
        params.put("message", graphMsg.message)
        // Photo ids are joined and trimmed the same way as userIds: [2, 6] gives "2,6". A null or
        // empty list omits photoIds.
        if (graphMsg.photoIds != null && !graphMsg.photoIds!!.isEmpty()) {
            val sb = StringBuffer()
            for (id in graphMsg.photoIds!!) {
                sb.append(id.toString() + ",")
            }
            var lstr = sb.toString()// "1,2,3,"
            lstr = sb.toString().substring(0, lstr.length - 1)// "1,2,3"
            params.put("photoIds", lstr)
        }
        if (graphMsg.departList != null && !graphMsg.departList!!.isEmpty()) {
            val sb = StringBuffer()
            for (l in graphMsg.departList!!) {
                sb.append(l.toString() + ",")
            }
            var lstr = sb.toString()// "1,2,3,"
            lstr = sb.toString().substring(0, lstr.length - 1)// "1,2,3"
            params.put("departList", lstr)
        }
        // Infos are split into two lists. Devices add only their deviceId. People add their
        // personId to receiverIds and, if bound, also their deviceId. Example: device 9, bound
        // person 3 with device 4, and unbound person 5 give receiverIds "3,5" and deviceIds "9,4".
        if (graphMsg.infos != null && !graphMsg.infos!!.isEmpty()) {
            if (graphMsg.infos != null) {
                val sb = StringBuffer()
                val sbd = StringBuffer()
                for (l in graphMsg.infos!!) {
                    if (l.isDevice()) {
                        sbd.append(l.deviceId.toString() + ",")
                    } else {
                        if (l.isBind()) {//绑定的，要传设备id
                            sbd.append(l.deviceId.toString() + ",")
                        }
                        sb.append(l.personId.toString() + ",")
                    }
                }
                // Each list is trimmed only if something was appended. Infos made only of devices
                // leave the person buffer empty, and the substring would then fail on an empty
                // string.
                var rStr = sb.toString()
                if (!TextUtils.isEmpty(rStr)) {
                    rStr = rStr.substring(0, rStr.length - 1)// "1,2,3"
                    params.put("receiverIds", rStr)
                }
                var deviceIds = sbd.toString()
                if (!TextUtils.isEmpty(deviceIds)) {
                    deviceIds = deviceIds.substring(0, deviceIds.length - 1)// "1,2,3"
                    params.put("deviceIds", deviceIds)
                }
            }
        }
        // isAllSend is the inverse of isSendOnlines: true sends 0, false sends 1.
        if (graphMsg.isSendOnlines) {
            params.put("isAllSend", 0)// 0：发送给在线列表成员，1：信息全体发送
        } else {
            params.put("isAllSend", 1)
        }
        params.put("receiverId", graphMsg.receiverId)
        params.put("deviceId", graphMsg.deviceId)
        // The sender id comes from the stored user info and falls back to 0 through orZero when
        // there is no stored user or id, so "0" is sent.
        params.put("sendId", "" + SpUtils.getUserInfo()?.data?.id.orZero())
        params.put("audioId", graphMsg.audioId)

        OkHttpUtil.postAsync(tag, buildUrl("mpmt-patrol/weiChatGraphicMessage/appSendGraphMsg"), params,
                SuccessFlagTransfer(listener,listener))
    }

    /**
     * 获取人员或设备轨迹信息
     *
     * @param id        通过id查询轨迹
     * @param type      查询类别
     * @param startTime 轨迹查询开始时间
     * @param endTime   轨迹查询结束时间
     * @param onResult
     */
    fun getTrackPoints(tag: Any? = null,id: Int, type: Int, startTime: Long, endTime: Long, onResult: HttpResult<ArrayList<TrackPointData>>) {
        val params = buildCommonParams()
        params.put("userId", id)
        params.put("type", type)
        // Both bounds are converted from Long values to strings with DateUtils.formatDateTime
        // before sending.
        params.put("startTime", DateUtils.formatDateTime(startTime))
        params.put("endTime", DateUtils.formatDateTime(endTime))

        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/track/get_track_point_list"), params,
                TrackPointListTransfer(onResult,onResult))
    }

    /**
     * 注册推送token
     */
    fun registerPushToken(deviceToken: SpUtils.DeviceToken, listener: HttpResult<PostResult>) {
        val params = buildCommonParams()
        // The token fields are sent under the server's key names registId and productType.
        params.put("registId", deviceToken.deviceToken)
        params.put("productType", deviceToken.tokenType)
        OkHttpUtil.postAsync(null, buildUrl("mpmt-message/push/pushRegistId"), params,
                PostResultTransfer(listener, listener))
    }

    /**
     * 上传当前用户的位置信息给服务器
     */
    fun uploadLocation(location: Location, listener: HttpResult<String>) {
        val params = buildCommonParams()
        val userInfo = SpUtils.getUserInfo()
        // With no stored user or id, userId is 0 and the method returns before any request is
        // made. The listener is never called in that case, so the caller gets no callback at all.
        val userId = userInfo?.data?.let { it.id }?:0
        if (userId==0)
            return
        params.put("userId", userId)
        params.put("onlineState", 1)  // 在线状态 1——在线
        // Raw coordinates from the Location are sent without a coordinateType field, unlike the
        // online queries, which declare WGS-84.
        params.put("longitude", location.longitude)
        params.put("latitude", location.latitude)
        OkHttpUtil.postAsync(null, buildUrl("mpmt-user/online/addUserPosition"), params,
                RawStringTransfer(listener, listener))
    }

    /**
     * 获取实时位置详细信息
     */
    fun getRealTimePositionDetail(userId: Long, listener: HttpResult<PeopleOnlineDetail>) {
        val params = buildCommonParams()
        params.put("userId", userId)
        OkHttpUtil.getAsync(null, buildUrl("mpmt-user/online/realTimePositionDetail"), params,
                PeopleOnlineDetailTransfer(listener, listener))
    }

    /**
     * 获取警区
     */
    fun getAreasClusters(listener: HttpResult<ArrayList<AreasCluster>>) {
        val params = buildCommonParams()
        OkHttpUtil.getAsync(null, buildUrl("mpmt-user/policeArea/areasCluster"), params,
                AreasClusterListTransfer(listener, listener))
    }

    /**
     * 获取部门子级id列表
     */
    fun getDepartChildrenIds(tag: Any?,ids: ArrayList<Int>, listener: HttpResult<DepartIdResult>) {
        val params = buildCommonParams()
        // An empty list sends no departIds field, but the request is still made. [1, 2, 3] is
        // joined to "1,2,3".
        if (ids != null && !ids.isEmpty()) {
            val sb = StringBuffer()
            for (id in ids) {
                sb.append(id.toString() + ",")
            }
            var lstr = sb.toString()// "1,2,3,"
            lstr = sb.toString().substring(0, lstr.length - 1) // "1,2,3"
            params.put("departIds", lstr)
        }
        OkHttpUtil.getAsync(tag, buildUrl("mpmt-user/department/getDepartChildrenIdList"), params,
                DepartIdTransfer(listener, listener))
    }

    fun getPersonAndDevices(tag: Any?,departId: Long, userName: String, page: Int, rows: Int, listener: HttpResult<PersonAndDeviceResult>) {
        val params = buildCommonParams()
        // departId is sent under the shorter key deptId. page and rows are passed through without
        // checks.
        params.put("deptId", departId)
        params.put("userName", userName)
        params.put("page", page)
        params.put("rows", rows)
        OkHttpUtil.postAsync(tag, buildUrl("mpmt-user/scheduling/getPersonAndDevice"), params,
                PersonAndDeviceTransfer(listener, listener))
    }

    fun getDepartCenter(tag: Any?,departId: Int, listener: HttpResult<DepartCenterLocationResult>) {
        // The departId is part of the path only; params are null, so no common fields or sessionId
        // are attached.
        OkHttpUtil.getAsync(tag, buildUrl("mpmt-user/department/depart/center/" + departId), null,
                DepartCenterLocationTransfer(listener, listener))
    }

    fun getPoliceSubBureau(tag: Any?,listener: HttpResult<DepartmentResult>) {
        // Sends no parameters, so no session id or client fields go with this request.
        OkHttpUtil.getAsync(tag, buildUrl("mpmt-user/department/police_sub_bureau"), null,
                DepartmentTransfer(listener, listener))
    }

}
