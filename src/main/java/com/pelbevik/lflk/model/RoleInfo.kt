/*
 * Holds one role's person, device and location data as a serializable model, and implements
 * IndexedPosition so a role can be placed on an AMap map. Nullable lat and lon are the stored
 * coordinates, and getLatLng builds a LatLng from them once and caches it. setLatLng writes both
 * fields and clears that cache. handleRoleType and userAndDeviceId derive a display type and an id
 * pair from isBind, onlineType and gender.
 */
package com.pelbevik.lflk.model

import com.amap.api.maps.model.LatLng
import com.livinglifetechway.k4kotlin.orFalse
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.common.map.interfaces.IndexedPosition
import java.io.Serializable

/**
 * 角色对象
 */
data class RoleInfo(
        var roleLabelName: String? = "",//人员角色标签名称
        var gender: Int = 0, // 性別(1:男；0:女)
        var bebindId: Int? = 0,//终端绑定id(被绑定终端id)
        var lon: Double? = 0.0,
        var lat: Double? = 0.0,
        var roleType: Int = 0,
        var systemVersion: String? = "",//	版本系统
        var gpsLastTimestamp: Long? = 0, // 角色和角色绑定的设备的gps和wifi坐标中最新的时间，即roleGpsTimestamp和roleWifiTimestamp，那个更大，用那个
        var bindId: Int? = 0, // 角色id（管理系统中警员信息后面的括号id）
        var speed: Double? = 0.0, // 速度(由轨迹查询或者终端上传的gps数据得到)
        var policeNumber: String? = "", // 编号
        var satelliteNum: Int = 0, // 可用卫星数量
        var photoUrl: String? = "", // 头像
        var mobilephone: String? = "", // 手机号码
        var id: Int = 0, // 角色ID，是角色具体到某个人后的id，后文一些item如果出现ID则都是这个id
        var state: Int = 0, // 运动状态(是否允许绑定):0静止，1运动，其他值忽略
        var power: Int? = 0, // 电量(由轨迹查询或者终端或手机上传的gps数据得到)
        var networkType: Int? = 0, // gps网络类型1:2G,2:3G,3:4G(大类)
        var departPoliceFlag: Int? = 0, //(实人）部门是否为派出所	1:是0不是
        var departName: String? = "", // 实人所属部门名称
        var gpsState: Int? = 0, //	角色设备的gps数据的（卫星可信状态）1:可信，0:不可信
        var updatedAt: Long? = 0, //修改时间
        var height: Double? = 0.0, // 海拔(由轨迹查询或者终端上传的gps数据得到)
        var address: String? = "", //定位地址
        var serialNumber: String? = "", // 手持设备sn(终端或者手机上传的数据)
        var terminalVersion: Int? = 0, // 终端应用版本号
        var isBind: Boolean = false, //	判断无人机终端是否绑定角色
        var signalStrength: Int? = 0, // gps网络类型的分级
        var networkTypeText: String? = "", // gps网络类型0:未知类型、1:2G、2:3G、3:4G、4:5G(图传数据)
        var gpsTimestamp: Long? = 0,  // 无人机的gps时间戳(图传数据)
        var wifiLastTimestamp: Long? = 0, // 无人机上报wifi的最后更新时间(图传数据)
        var terminalType: Int? = 0, // 手持端的类型(不为null才有效):1:手机、2:手持、3:无人机
        var bindDeviceName: String? = "", //绑定无人机名字
        var groupName: String? = "", //小组名称
        var moveSpeed: Double?  = 0.0,//移动速度（km/h）
        var onlineType: Int = 0, //	在线设备类型：1手机、2手持、3无人机
        var name: String = "",//人员名称
        var username: String? = "", //姓名
        var postName: String? = "", //岗位名称
        var withInPoliceGridId: Int? = 0, //所属网格id
        var withInPoliceStationId: Int? = 0, //所属派出所id
        var withInPoliceBranchId: Int? = 0, //所属分局id
        var departId: Int? = 0, //部门id
        var bindPostId: Int? = 0, //岗位id
        var bindPostName: String? = ""//岗位名称
) : Serializable, IndexedPosition {
    /**
     * 是否绑定了岗位
     */
    fun bindPostId(): Boolean {
        // orZero turns a null bindPostId into 0, so null, zero or negative all count as not bound
        // to a post.
        return bindPostId.orZero() > 0
    }

    // Kotlin names the accessors of the isBind property isBind() and setBind(), so these two
    // methods add the getIsBind/setIsBind names separately.
    fun getIsBind(): Boolean {
        return isBind
    }

    fun setIsBind(isBind: Boolean) {
        this.isBind = isBind
    }

    // The cache is declared in the class body, not the constructor, so it is left out of equals,
    // hashCode and copy, and a copy starts with no cached value.
    private var mLatLng: LatLng? = null
    override fun getLatLng(): LatLng {
        // Only setLatLng clears the cache, so once built it keeps the lat and lon from the first
        // call even if those fields are later assigned directly.
        if (mLatLng == null) {
            // A null lat or lon becomes 0.0 here.
            mLatLng = LatLng(lat ?: 0.0, lon ?: 0.0, false)
        }
        return mLatLng!!
    }

    //点位id
    override fun getPositionId(): Int {
        return id
    }

    //下标
    override fun getIndex(): Long {
        // Every role reports index 0.
        return 0
    }

    //已绑定且在线设备类型为2时按类型3处理，否则使用角色类型
    fun handleRoleType(): Int {
        // For example, isBind true with onlineType 2 gives 3 whatever roleType is, while isBind
        // false with roleType 1 gives 1.
        return if (isBind && onlineType == 2) {
            3
        } else
            roleType
    }

    override fun setLatLng(latLng: LatLng?) {
        mLatLng = null
        if (latLng == null) {
            lat = 0.0
            lon = 0.0
        } else {
            lat = latLng.latitude
            lon = latLng.longitude
        }
    }

    /**
     * 获取userId 与 deviceId
     */
    fun userAndDeviceId(): Array<Long> {
        // Branches are tried in order. gender 1, unbound, onlineType 1 and id 42 give [42, 0].
        // gender 0, unbound and onlineType 2 give [0, 42]. Any bound role gives [bebindId or 0,
        // id]. Every other case gives an empty array, so callers must check the size before
        // indexing.
        return when {
            gender == 1 && !isBind.orFalse() && onlineType == 1 -> arrayOf(id.toLong(), 0)
            gender == 0 && !isBind.orFalse() && onlineType == 2 -> arrayOf(0, id.toLong())
            isBind -> arrayOf(bebindId.orZero().toLong(), id.toLong())
            else -> arrayOf()
        }
    }
}
