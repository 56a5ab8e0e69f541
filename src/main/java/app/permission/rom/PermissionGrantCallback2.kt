package app.permission.rom

import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.a_2

/**
 * 授予权限回调监听
 */
internal class PermissionGrantCallback2(private val listener: ResultCallback<Boolean>) : a_2<List<String>> {

    /**
     * Reports true for any granted list; the list, possibly null, is only logged.
     */
    override fun a(permissions: List<String>?) {
        Log.e("requestPermissions", "授予权限：" + permissions.toString());
        listener.onResult(true)
    }
}
