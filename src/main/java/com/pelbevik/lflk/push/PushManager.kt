/*
 * Drives the Umeng push SDK through the IPush steps. init only pre-initializes, while register
 * fully initializes, installs the notification click handler and registers for a token.
 * initSubProcess does the same without the click handler. connect and logout switch push on and
 * off, and bindAccount and logout set and delete the alias.
 */
package com.pelbevik.lflk.push

import android.content.Context
import android.util.Log
import com.pelbevik.lflk.activity.MainActivity
import com.pelbevik.lflk.application.PoliceApplication
import com.pelbevik.lflk.utils.SpUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * 友盟推送：进程启动时预初始化，同意隐私后注册拿到 token（存入 SpUtils 并上报服务器），
 * 有会话后开启推送并以用户 id 作别名绑定，退出登录时解绑并关闭。点击通知带链接打开 MainActivity。
 */
object PushManager : IPush {
    private const val TAG = "Push"
    private const val ALIAS_TYPE = "userId"

    /**
     * Exposes the object to Java as the static field PushManager.manager.
     */
    @JvmField
    val manager = this

    /**
     * These are getters, so the application and PushAgent are looked up on every use rather than
     * captured when the object is created.
     */
    private val context: Context
        get() = PoliceApplication.getPoliceApplication()

    private val agent: PushAgent
        get() = PushAgent.getInstance(context)

    override fun init() {
        UMConfigure.preInit(context, null, null)
    }

    override fun initSubProcess() {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)
        agent.register(registerCallback)
    }

    override fun register() {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)
        agent.setNotificationClickHandler(object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                MainActivity.launch(context, msg.url)
            }

            override fun openUrl(context: Context, msg: UMessage) {
                MainActivity.launch(context, msg.url)
            }
        })
        agent.register(registerCallback)
    }

    override fun connect() {
        agent.enable(logCallback)
    }

    override fun start() {
        agent.onAppStart()
    }

    override fun bindAccount() {
        // Skipped when no user info or id is stored; otherwise the alias is the id as text, for
        // example 42 becomes "42".
        userAlias()?.let { agent.setAlias(it, ALIAS_TYPE) { ok, msg -> Log.e(TAG, "setAlias: $ok $msg") } }
    }

    override fun logout() {
        userAlias()?.let { agent.deleteAlias(it, ALIAS_TYPE) { ok, msg -> Log.e(TAG, "deleteAlias: $ok $msg") } }
        agent.disable(logCallback)
    }

    private fun userAlias(): String? = SpUtils.getUserInfo()?.data?.id?.toString()

    /**
     * Created when the object is initialized, so it exists before any method here runs even though
     * it is declared last.
     */
    private val registerCallback = object : IUmengRegisterCallback {
        override fun onSuccess(deviceToken: String) {
            // The token is stored tagged as TYPE_UMENG.
            SpUtils.saveDeviceToken(SpUtils.DeviceToken(deviceToken, IPush.TYPE_UMENG))
        }

        override fun onFailure(code: String?, desc: String?) {
            Log.e(TAG, "register failed: $code $desc")
        }
    }

    private val logCallback = object : IUmengCallback {
        override fun onSuccess() {}

        override fun onFailure(code: String?, desc: String?) {
            Log.e(TAG, "push switch failed: $code $desc")
        }
    }
}
