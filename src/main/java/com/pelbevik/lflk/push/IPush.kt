/*
 * Lifecycle of a push channel, from SDK set-up through starting it to switching it on and off for
 * a user.
 */
package com.pelbevik.lflk.push

import android.support.annotation.IntDef

/**
 * 推送通道：注册得到设备 token，登录后绑定账号，退出时解绑。
 */
interface IPush {
    fun init()
    fun initSubProcess()
    fun register()
    fun connect()
    fun start()
    fun bindAccount()
    fun logout()

    companion object {
        /** 友盟推送的 token，注册时作为 productType 上报 */
        const val TYPE_UMENG = 1

        // Source-only IntDef, so lint flags annotated ints other than TYPE_UMENG.
        @IntDef(TYPE_UMENG)
        @Retention(AnnotationRetention.SOURCE)
        annotation class DeviceTokenType
    }
}
