/*
 * Granted-branch action for PermissionHelper.requestPermissionsWithDialog that logs the granted
 * permissions and reports true, while RationaleDeniedCallback handles denial.
 */
package app.permission.rom

import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.Action

/**
 * 授予权限回调监听
 */
internal class DialogGrantCallback(private val listener: ResultCallback<Boolean>) : Action<List<String>> {

    override fun onAction(permissions: List<String>?) {
        Log.e("requestPermissions", "授予权限：" + permissions.toString());
        listener.onResult(true)
    }
}
