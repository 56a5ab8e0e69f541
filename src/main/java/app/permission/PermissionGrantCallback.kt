/*
 * Granted-branch action for the storage request in PermissionRequester: it logs the granted list
 * and reports true to the caller's listener.
 */
package app.permission

import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.Action

internal class PermissionGrantCallback(private val listener: ResultCallback<Boolean>) : Action<List<String>> {

    override fun onAction(permissions: List<String>?) {
        Log.e("requestPermissions", "授予权限：" + permissions.toString());
        listener.onResult(true)
    }
}
