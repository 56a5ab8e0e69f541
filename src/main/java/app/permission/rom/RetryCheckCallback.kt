/*
 * Runs on return from the settings screen opened by RetryDialogListener and reports true if the
 * request's first permission is now held, false otherwise.
 */
package app.permission.rom

import com.yanzhenjie.permission.Setting

internal class RetryCheckCallback(private val owner: RetryDialogListener) : Setting.Action {
    override fun onAction() {
        val request = owner.request
        if (PermissionHelper.hasPermissions(request.context, request.permissions[0])) owner.request.listener.onResult(true)
        else owner.request.listener.onResult(false)
    }

}
