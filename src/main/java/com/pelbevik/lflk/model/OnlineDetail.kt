package com.pelbevik.lflk.model

import java.io.Serializable

/**
 * 在线详情
 */
data class OnlineDetail(
    //部门
    var departmentName: String? = null,
    //地址
    var address: String? = null,
    //状态
    var currentStatus: String? = null,
    //电话
    var mobile: String? = null,
    //信息更新时间
    var updateTime: Long? = null,
    //经度
    var lon: Double? = null,
    //战斗力
    var maxGrowthValue: Long? = null,
    //照片
    var photoUrl: String? = null,
    //是否已绑定设备
    var deviceBind: Int? = null,
    //角色
    var roleName: String? = null,
    //姓名
    var name: String? = null,

    var personId :Long? = null,
    //纬度
    var lat: Double? = null,
    //勋章数
    var medalCount: Long? = null

):Serializable
