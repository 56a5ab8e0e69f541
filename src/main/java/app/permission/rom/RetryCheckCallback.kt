package app.permission.rom

import com.yanzhenjie.permission.h

internal class RetryCheckCallback(private val owner: RetryDialogListener) : h.a_2 {
    override fun a() {
        val request = owner.request
        // Only the first requested permission decides the result, and the others are not
        // rechecked.
        if (PermissionHelper.hasPermissions(request.context, request.permissions[0])) owner.request.listener.onResult(true)
        else owner.request.listener.onResult(false)
    }

}
