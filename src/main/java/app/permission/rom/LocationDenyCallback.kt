/*
 * Denied-branch action for PermissionHelper.requestLocationPermissions: it logs the denied list
 * and reports false, with no settings prompt or recheck.
 */
package app.permission.rom

import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.Action

internal class LocationDenyCallback(private val listener: ResultCallback<Boolean>) : Action<List<String>> {

    override fun onAction(permissions: List<String>?) {
        Log.e("requestPermissions", "拒绝权限：" + permissions.toString());
        listener.onResult(false)
    }
}
