package com.pelbevik.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager

/**
 * 设备与应用信息
 */
object DeviceInfo {
    /** isRapidRepeat 认定为重复点击的间隔（毫秒） */
    private const val REPEAT_INTERVAL = 500L
    private var lastClickTime = -REPEAT_INTERVAL

    val versionCode: Int
        get() = packageInfo().versionCode

    val versionName: String?
        get() = packageInfo().versionName

    private fun packageInfo() = AppContext.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0) }

    /**
     * True for a tap within REPEAT_INTERVAL of the last accepted one; an accepted tap restarts the
     * interval.
     */
    fun isRapidRepeat(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < REPEAT_INTERVAL) return true
        lastClickTime = now
        return false
    }

    /**
     * The IMEI (device id); where the system refuses it, the Android id instead.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceImei(): String {
        val context = AppContext.getContext()
        val imei = try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
        } catch (e: SecurityException) {
            null
        }
        return imei ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    object Screen {
        /** 屏幕旋转角度：0、90、180、270 */
        @JvmStatic
        fun getRotationDegree(context: Context): Int =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation * 90
    }
}
