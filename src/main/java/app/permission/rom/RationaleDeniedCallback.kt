/*
 * Denied-branch action for PermissionHelper.requestPermissionsWithDialog: it rechecks the first
 * requested permission and, if that is still missing, shows a retry dialog handled by
 * RetryDialogListener.
 */
package app.permission.rom

import android.content.Context
import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.dialog.MessageDialog
import com.yanzhenjie.permission.Action

internal class RationaleDeniedCallback(
        internal val context: Context,
        internal val permissions: Array<String>,
        private val title: String,
        private val content: String,
        internal val listener: ResultCallback<Boolean>) : Action<List<String>> {
    override fun onAction(permissions: List<String>?) {
        Log.e("requestPermissions", "拒绝权限：" + permissions.toString())
        // this.permissions is the originally requested array, not the denied list, and only its
        // first entry counts: for {CAMERA, RECORD_AUDIO}, holding CAMERA alone reports true.
        if (PermissionHelper.hasPermissions(context, this.permissions[0])) {
            return listener.onResult(true)
        }
        MessageDialog.showTwoButtonsMessage(
                context, title, content,
                "确定", "取消", RetryDialogListener(this)
        ).setCanceledOnTouchOutside(false)
    }
}
