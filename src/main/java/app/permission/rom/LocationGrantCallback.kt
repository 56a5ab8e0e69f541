package app.permission.rom

import android.util.Log
import com.pelbevik.common.callback.ResultCallback
import com.yanzhenjie.permission.a_2

internal class LocationGrantCallback(private val listener: ResultCallback<Boolean>) : a_2<List<String>> {

    override fun a(permissions: List<String>?) {
        Log.e("requestPermissions", "授予权限：" + permissions.toString());
        listener.onResult(true)
    }
}
