/*
 * Denied-branch action for PermissionHelper.requestPermissions: it logs the denied permissions and
 * reports false, paired with PermissionGrantCallback2 for the granted branch.
 */
package app.permission.rom

import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.Action

/**
 * 拒绝权限回调监听
 */
internal class PermissionDenyCallback(private val listener: ResultCallback<Boolean>) : Action<List<String>> {

    override fun onAction(permissions: List<String>?) {
        Log.e("requestPermissions", "拒绝权限：" + permissions.toString());
        listener.onResult(false)
    }
}
