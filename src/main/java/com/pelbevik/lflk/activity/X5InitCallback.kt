/*
 * Logs the outcome of QbSdk pre-initialization.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.LogUtil
import com.tencent.smtt.sdk.QbSdk

/**
 *@file[name] X5InitCallback<br></br>
 *      腾讯X5回调
 */
class X5InitCallback : QbSdk.PreInitCallback{
    override fun onCoreInitFinished() {
        LogUtil.log("腾讯X5内核加载：")
    }

    override fun onViewInitFinished(isinit: Boolean) {
        // The isinit flag picks the success or failure text.
        LogUtil.log("腾讯X5内核加载：" + (if (isinit) "成功" else "失败"))
    }
}
