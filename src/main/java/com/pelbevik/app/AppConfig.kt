package com.pelbevik.app

/**
 * 用户服务协议与隐私政策页面，在服务器根地址之下。
 */
object AppConfig {
    fun getPolicyUrl() = ApiUrls.baseUrl + "/policy.html"

    fun getPrivacyUrl() = ApiUrls.baseUrl + "/privacy.html"
}
