/*
 * Denied-branch action for PermissionRequester's request; activity and listener are internal so
 * PermissionRationaleListener and StorageCheckCallback can reach them through this instance.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.util.Log
import app.permission.rom.PermissionHelper
import com.pelbevik.common.R
import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.dialog.MessageDialog
import com.yanzhenjie.permission.Action

internal class StorageDeniedCallback(internal val activity: Activity, internal val listener: ResultCallback<Boolean>) : Action<List<String>> {
    override fun onAction(permissions: List<String>?) {
        Log.e("requestPermissions", "拒绝权限：" + permissions.toString());

        // Denial of the other requested permissions is tolerated here, because holding
        // write-storage alone counts as success.
        if (PermissionHelper.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener.onResult(true)
        } else {
            // Without storage, a dialog that outside touches cannot dismiss asks the user to open
            // settings; PermissionRationaleListener then answers the listener, not this method.
            MessageDialog.showTwoButtonsMessage(activity, "缺少读写手机存储权限", "没有获取到读写手机存储权限，请到手机权限管理界面开启相关设置，否则" + activity.resources.getString(R.string.app_name) + "平台将无法正常使用！",
                    "确定", "取消", PermissionRationaleListener(this)
            ).setCanceledOnTouchOutside(false)
        }
    }

}
