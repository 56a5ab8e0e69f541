package app.permission.rom

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.annotation.Size
import com.pelbevik.common.R
import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.dialog.MessageDialog
import com.pelbevik.common.util.AppContext
import com.yanzhenjie.permission.AndPermission

object PermissionHelper {

    interface PermissionCallback {
        fun onGranted(permissions: List<String>?)
        fun onDenied(permissions: List<String>?)
    }

    /**
     * 检查权限是否被拒绝
     *
     * @param perms 权限
     * @return 返回false，表示有权限被拒绝
     */
    @JvmStatic
    fun hasPermissions(@Size(min = 1) vararg perms: String): Boolean {
        // Uses the context from AppContext, so no Activity is needed.
        val context = AppContext.getContext()
        return hasPermissions(context, *perms)
    }

    /**
     * 申请单个权限
     */
    fun requestPermission(host: Context, perms: String) {
        // Starts a request with no callbacks, so the outcome is never reported back.
        AndPermission.with(host).runtime().permission(perms).start()
    }

    @JvmStatic
    fun hasPermissions(context: Context, @Size(min = 1) vararg perms: String): Boolean {
        return AndPermission.hasPermissions(context, *perms)
    }

    /**
     * 检查权限是否被拒绝
     *
     * @param perms 权限
     * @return 返回false，表示有权限被拒绝
     */
    @JvmStatic
    fun hasPermissions(@Size(min = 1) perms: List<String>): Boolean {
        val context = AppContext.getContext()
        return hasPermissions(context, perms)
    }

    /**
     * 检查权限是否被拒绝
     *
     * @param context     context
     * @param perms       权限
     * @return 返回false，表示有权限被拒绝
     */
    @JvmStatic
    fun hasPermissions(context: Context, @Size(min = 1) perms: List<String>): Boolean {
        // The array has the same size as perms and every slot is overwritten, so the initial fill
        // never survives. @Size is only a lint hint, and an empty list becomes an empty array.
        val array = Array(perms.size) { "" }
        for ((index, str) in perms.withIndex()) {
            array[index] = str
        }
        return AndPermission.hasPermissions(context, array)
    }

    /**
     * 检查权限是否被拒绝（小米手机直接返回false）
     *
     * @param host              activity
     * @param deniedPermissions 权限
     */
    @JvmStatic
    fun hasPermissionsExceptXiaomi(host: Activity, deniedPermissions: List<String>): Boolean {
        // On Xiaomi this returns false without checking anything.
        if (isXiaomi()) return false
        return AndPermission.hasAlwaysDeniedPermission(host, deniedPermissions)
    }


    /**
     * 检查权限是否被拒绝（小米手机直接返回false）
     *
     * @param host              activity
     * @param perms             权限
     */
    @JvmStatic
    fun hasPermissionsExceptXiaomi(host: Activity, @Size(min = 1) vararg perms: String): Boolean {
        if (isXiaomi()) return false
        return AndPermission.hasAlwaysDeniedPermission(host, *perms)
    }

    /**
     * 检查单个权限是否被拒绝
     *
     * @param host             Context
     * @param deniedPermission 权限
     * @return true被拒绝  false 未被拒绝
     */
    @JvmStatic
    fun hasPermission(host: Context, deniedPermission: String): Boolean {
        return AndPermission.hasAlwaysDeniedPermission(host, deniedPermission)
    }

    /**
     * 检查权限（缺少权限时，提示对应的权限功能名称）
     *
     * @param context        context
     * @param permission     如：照相，需要申请“相机”权限，[Manifest.permission.CAMERA]
     * @param permissionName 如：照相，则填入“相机”，提示：XX需要使用“[permissionName]”权限
     * @return true：已有该权限，false：没有该权限
     */
    @JvmStatic
    fun checkPermissionWithRationale(context: Context, permission: String, permissionName: String): Boolean {
        // When the permission is missing, this shows a dialog or starts a request and returns
        // false at once. Callers must check again later, since the outcome is not awaited.
        if (!hasPermissions(context, permission)) {
            if (hasPermission(context, permission)) MessageDialog.showOneButton(context, "权限提示", "${context.resources.getString(R.string.app_name)}需要使用“${permissionName}”权限", "去开启权限", OpenSettingsListener())
            else requestPermission(context, permission)
            return false
        }
        return true
    }

    fun requestLocationPermissions(context: Context, listener: ResultCallback<Boolean>) {
        // Requests fine and coarse location together. A grant reports true and a denial reports
        // false.
        AndPermission.with(context).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).onGranted(LocationGrantCallback(listener)).onDenied(LocationDenyCallback(listener)).start()
    }

    /**
     * 申请权限
     *
     * @param context    context
     * @param permission 权限
     * @param listener   回调
     */
    fun requestPermissions(context: Context, permission: Array<String>, listener: ResultCallback<Boolean>) {
        AndPermission.with(context).runtime().permission(*permission).onGranted(PermissionGrantCallback2(listener)).onDenied(PermissionDenyCallback(listener)).start()
    }

    /**
     * 申请权限，被拒绝时弹出提示对话框
     *
     * @param context    context
     * @param permission 权限
     * @param title      标题
     * @param content    对话框内容
     * @param listener   回调
     */
    fun requestPermissionsWithDialog(context: Context, permission: Array<String>, title: String, content: String, listener: ResultCallback<Boolean>) {
        // permission must hold at least one entry, because the deny path reads permission[0].
        AndPermission.with(context).runtime().permission(*permission).onGranted(DialogGrantCallback(listener)).onDenied(RationaleDeniedCallback(context, permission, title, content, listener)).start()
    }

    /**
     * This is a case-insensitive match on the manufacturer, separate from the RomUtil check used
     * for settings intents.
     */
    fun isXiaomi(): Boolean = Build.MANUFACTURER.contains("Xiaomi", true)
}
