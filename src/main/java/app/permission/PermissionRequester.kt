/*
 * Requests four runtime permissions in one call and routes the outcome to PermissionGrantCallback
 * or StorageDeniedCallback, each of which answers the caller's listener with a Boolean.
 */
package app.permission

import android.Manifest
import android.app.Activity
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.AndPermission

object PermissionRequester {

    /**
     * 申请“存储”、定位和读取手机状态权限
     *
     * 被拒绝且没有存储权限时，弹出提示对话框，用户可跳转到系统权限设置页面
     *
     * @param activity           activity
     * @param listener           回调监听
     */
    fun requestStoragePermissions(activity: Activity, listener: ResultCallback<Boolean>) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        // Only write-storage decides the denied path's result, so a location or phone-state denial
        // still ends in true once storage is held.
        AndPermission.with(activity).runtime().permission(*permissions).onGranted(PermissionGrantCallback(listener)).onDenied(StorageDeniedCallback(activity, listener)).start()
    }
}
