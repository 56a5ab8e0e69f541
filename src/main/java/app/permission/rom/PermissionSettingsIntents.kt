/*
 * Builds an Intent that opens a permission management page for the package com.pelbevik.common,
 * choosing a device-specific screen by the RomUtil checks. Each builder sets
 * FLAG_ACTIVITY_NEW_TASK, tests its intent with IntentUtils.isResolvable and falls back to
 * getAppDetailsIntent when it does not resolve. That details page can itself yield null, so
 * callers such as OpenSettingsListener must handle a null result.
 */
package app.permission.rom

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.Settings
import com.pelbevik.common.util.AppContext
import com.pelbevik.common.util.IntentUtils
import com.pelbevik.common.util.RomUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object PermissionSettingsIntents {

    /**
     * 获取权限设置Intent
     *
     * 按机型选择对应的权限管理页面，无法打开时退回到应用详情设置页面
     *
     * @return 权限设置Intent，或 null
     */
    @JvmStatic
    fun getPermissionSettingsIntent(): Intent? = when {
        // The when takes the first check that matches, so an earlier branch wins if several are
        // true; a device matching none gets the app details page.
        RomUtil.isHuawei() -> getHuaweiSettingsIntent()
        RomUtil.isXiaoMi() -> getMiuiIntent()
        RomUtil.isFlyme() -> getMeizuIntent()
        RomUtil.isOppo() -> getColorOsIntent()
        RomUtil.isVivo() -> getBairenIntent()
        else -> getAppDetailsIntent()
    }

    /**
     * Uses the launcher activity found by getLaunchIntent for the package string
     * com.yulong.android.security:remote, else the app details page.
     */
    private fun getYulongSecurityIntent(): Intent? {
        val intent = getLaunchIntent("com.yulong.android.security:remote")
        if (intent != null && IntentUtils.isResolvable(intent)) return intent
        return getAppDetailsIntent()
    }

    ////一些特殊设备
    private fun getHuaweiSettingsIntent(): Intent? {
        val intent = Intent()
        // The extra carries the literal package com.pelbevik.common, the same target every builder
        // here uses.
        intent.putExtra("packageName", "com.pelbevik.common")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.component = ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
        // The explicit component may be absent on other firmware, and startActivity on an intent
        // that does not resolve throws ActivityNotFoundException.
        if (!IntentUtils.isResolvable(intent)) return getAppDetailsIntent()
        return intent
    }

    private fun getAccessLockSettingsIntent(): Intent? {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("packageName", "com.pelbevik.common")
        // The $ is escaped so the string names the nested Settings class AccessLockSummaryActivity
        // instead of starting a Kotlin string template.
        intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$AccessLockSummaryActivity")
        if (!IntentUtils.isResolvable(intent)) return getAppDetailsIntent()
        return intent
    }

    private fun getMeizuIntent(): Intent? {
        // Unlike the other builders, this one targets an action plus the default category rather
        // than an explicit component, so resolution depends on some activity declaring that
        // action.
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("packageName", "com.pelbevik.common")
        if (!IntentUtils.isResolvable(intent)) return getAppDetailsIntent()
        return intent
    }

    /**
     * 小米 MIUI V6、V7、V8、V9 的权限编辑页面
     */
    private fun getMiuiIntent(): Intent? {
        // Starting from null lets any version name other than V6 to V9, or a failed read, fall
        // through to the app details page.
        var intent: Intent? = null
        val miui = getMiuiVersionName()
        if ("V6" == miui || "V7" == miui) {
            intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "miui.intent.action.APP_PERM_EDITOR"
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
            intent.putExtra("extra_pkgname", "com.pelbevik.common")
        } else if ("V8" == miui || "V9" == miui) {
            intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "miui.intent.action.APP_PERM_EDITOR"
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.putExtra("extra_pkgname", "com.pelbevik.common")
        }
        // One check covers both an unknown version and a known version whose editor activity is
        // not installed.
        if (intent == null || !IntentUtils.isResolvable(intent)) intent = getAppDetailsIntent()
        return intent
    }

    /**
     * 应用详情设置页面，无法打开时返回null
     */
    private fun getAppDetailsIntent(): Intent? {
        val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        localIntent.data = Uri.parse("package:com.pelbevik.common")
        // Returning null here ends every fallback chain in this object, since all the other
        // builders defer to this method.
        if (!IntentUtils.isResolvable(localIntent)) return null
        return localIntent
    }

    ////一些特殊设备
    private fun getSonyIntent(): Intent? {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("packageName", "com.pelbevik.common")
        intent.component = ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity")
        if (!IntentUtils.isResolvable(intent)) return getAppDetailsIntent()
        return intent
    }

    private fun getColorOsIntent(): Intent? {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("packageName", "com.pelbevik.common")
        intent.component = ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity")
        if (!IntentUtils.isResolvable(intent)) return getAppDetailsIntent()
        return intent
    }

    private fun getBairenIntent(): Intent? {
        // Uses the launcher activity of com.bairenkeji.icaller when that package is installed,
        // else the app details page.
        val intent = getLaunchIntent("com.bairenkeji.icaller")
        if (intent != null && IntentUtils.isResolvable(intent)) return intent
        return getAppDetailsIntent()
    }

    /**
     * 获取miui版本号
     *
     * @return miui版本号，读取失败时返回null
     */
    private fun getMiuiVersionName(): String? {
        var line: BufferedReader? = null
        try {
            // Runs the getprop shell command for ro.miui.ui.version.name and takes the first line
            // of its output as the version, such as V8.
            val p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name")
            val input = p.inputStream
            line = BufferedReader(InputStreamReader(input), 1024)
            // A return inside try still runs the finally block, so the reader is closed on success
            // as well as after an IOException.
            return line.readLine()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (line != null) {
                try {
                    line.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    private fun getLaunchIntent(packageName: String): Intent? {
        val context = AppContext.getContext()
        val pm = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch turns that into the null return below.
            packageInfo = pm.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (packageInfo == null) return null

        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageInfo.packageName)

        val resolveInfoList = pm.queryIntentActivities(resolveIntent, 0)

        // Takes the first matching launcher activity and copies its package and class name into a
        // fresh explicit intent.
        val resolveInfo = resolveInfoList.iterator().next()
        if (resolveInfo != null) {
            val pkgName = resolveInfo.activityInfo.packageName
            val className = resolveInfo.activityInfo.name

            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            val componentName = ComponentName(pkgName, className)
            intent.component = componentName
            // The rebuilt intent is checked again; otherwise null is returned and the callers fall
            // back to the app details page.
            if (IntentUtils.isResolvable(intent)) return intent
        }
        return null
    }
}
