/*
 * Entry screen that gates start-up on the privacy agreement. If the agreement flag is stored, it
 * goes straight to the storage permission request; otherwise the privacy dialog is shown first.
 * Dialog and permission outcomes come back through listener objects that call the public methods
 * here. initSdk sets up the application-wide services behind a flag on the application, and a
 * centered custom toast helper is also provided.
 */
package com.pelbevik.lflk.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.multidex.MultiDex
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.permission.PermissionRequester
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.pelbevik.common.util.AppContext
import com.pelbevik.common.util.EventBusUtil
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.application.PoliceApplication
import com.pelbevik.lflk.dialog.PrivacyDialog
import com.pelbevik.lflk.message.TcpApi
import com.pelbevik.lflk.message.TcpClient
import com.pelbevik.lflk.push.PushManager
import com.pelbevik.lflk.utils.FeedbackUtil
import com.pelbevik.lflk.utils.SpUtils
import com.pelbevik.lflk.utils.crash.CrashHandler
import com.pelbevik.lflk.utils.http.OkHttpUtil
import com.umeng.socialize.PlatformConfig

class WelcomeActivity : AppCompatActivity() {
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    var privacyDialog: PrivacyDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isAgreeProtocol = SpUtils.getBoolean("APP_PRIVACY_AGREE", false)
        if (isAgreeProtocol) {
            requestStoragePermissions()
        } else {
            showPrivacyDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        privacyDialog?.dismiss()
    }

    private fun showPrivacyDialog() {
        // WelcomeDialogListener receives this activity, so the dialog outcome can call back into
        // it.
        privacyDialog = PrivacyDialog(this, WelcomeDialogListener(this))
        privacyDialog?.show()
    }

    fun requestStoragePermissions() {
        // The permission outcome is delivered to WelcomeResultListener, which holds this activity.
        PermissionRequester.requestStoragePermissions(this, WelcomeResultListener(this))
    }

    fun initSdk() {
        // The flag is set before any initialization step, so a second call returns early even if a
        // later step throws.
        if (PoliceApplication.getPoliceApplication().isDataInited()) return

        PoliceApplication.getPoliceApplication().setDataInited()
        MultiDex.install(application)

        //设置微信AppId
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.pelbevik.lflk.paxz.android7.fileprovider")
        CrashHandler.getInstance().init(application)
        AppContext.init(application)
        ToastUtils.init(application)
        OkHttpUtil.init(application)
        EventBusUtil.init()
        // 注册云推
        PushManager.register()
        TcpClient.registerListeners()
        // Listeners are registered before the connection to TcpApi's host and port is opened.
        TcpClient.connect(TcpApi.host, TcpApi.port)
        FeedbackUtil.initAsync(application)
        // 百度地图
        SDKInitializer.setHttpsEnable(true)
        SDKInitializer.initialize(application)
        // BD09LL makes the coordinates passed to and returned from the map SDK use its own
        // latitude/longitude system.
        SDKInitializer.setCoordType(CoordType.BD09LL)
    }

    fun onStoragePermissionDenied() {// 无存储权限时提示，2秒后执行后续任务
        ToastUtils.showToast("缺少必要的存储卡读写权限", true)
        // InitTask is posted to run 2000 ms later, after the missing-permission toast has been
        // shown.
        HandlerUtil.postDelayed(InitTask, 2000)
    }

    /**
     * Holds the last centered toast, so each new one cancels it first instead of queuing behind
     * it.
     */
    var toast: Toast? = null

    @SuppressLint("InflateParams")
    fun showToastCenter(content: String) {
        toast?.cancel()
        toast = Toast(this)
        toast?.let { toast ->
            toast.setDuration(Toast.LENGTH_LONG)
            // Centered horizontally with no offset; the vertical position stays at the toast
            // default.
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
            // Inflated with a null root, hence the lint suppression; the layout's root layout
            // params are not applied.
            val view: View = LayoutInflater.from(this).inflate(R.layout.layout_toast, null)
            val tvContent = view.findViewById<TextView>(R.id.tvContent)
            tvContent.text = content
            toast.setView(view)
        }
        toast?.show()
    }
}
