/*
 * Runs after the user returns from the system settings screen and reports true to the original
 * listener only if write-storage is now held, else false.
 */
package app.permission

import android.Manifest
import app.permission.rom.PermissionHelper
import com.yanzhenjie.permission.Setting

internal class StorageCheckCallback(private val owner: PermissionRationaleListener) : Setting.Action {
    override fun onAction() {
        if (PermissionHelper.hasPermissions(owner.callback.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) owner.callback.listener.onResult(true)
        else owner.callback.listener.onResult(false)
    }

}
