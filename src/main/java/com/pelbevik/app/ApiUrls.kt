package com.pelbevik.app

import android.net.Uri
import com.pelbevik.common.net.ServerConfig
import com.pelbevik.lflk.utils.SpUtils

/**
 * 服务器地址。根地址是切换环境对话框保存的自定义网址（SpUtils.getCustomLink），未设置时为所选环境
 * （SpUtils.getEnvironment：0 测试/内网，1 正式/外网）的服务器 https://ServerConfig.selectHost(环境)。
 * 其余地址都在根地址之下；host 是根地址的主机名，TCP 与 WebSocket 连接它。
 */
object ApiUrls {
    /** H5 通过 setPhotoMode 设置的图片模式 */
    @JvmField
    var environment = 0

    val baseUrl: String
        get() = SpUtils.getCustomLink().ifEmpty { "https://" + ServerConfig.selectHost(SpUtils.getEnvironment()) }

    @JvmStatic
    fun baseUrl() = baseUrl

    @JvmStatic
    fun host(): String? = Uri.parse(baseUrl).host

    /** H5 首页 */
    @JvmStatic
    val indexUrl get() = "$baseUrl/index.html"

    val versionCheckUrl get() = "$baseUrl/version.json"

    val signatureUrl get() = "$baseUrl/signature"

    fun homeUrl() = "$baseUrl/home.html"

    fun getOrderListUrl() = "$baseUrl/orderList.html"

    fun getOrganizationUrl() = "$baseUrl/organization.html"

    /** 网格瓦片地址模板，依次填入 x、y、缩放级别 */
    fun getGridSocketUrl() = "$baseUrl/grid?x=%d&y=%d&z=%d"
}
