/*
 * Granted-branch action for PermissionHelper.requestLocationPermissions, paired with
 * LocationDenyCallback; it logs the granted list and reports true.
 */
package app.permission.rom

import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.Action

internal class LocationGrantCallback(private val listener: ResultCallback<Boolean>) : Action<List<String>> {

    override fun onAction(permissions: List<String>?) {
        Log.e("requestPermissions", "授予权限：" + permissions.toString());
        listener.onResult(true)
    }
}
