// Thin adapter for AndPermission (the app names it b_2): b(context).c() is with(context).runtime(),
// then a(permissions...)/a(granted)/b(denied)/start() a permission request, or a()/a(comeback)/start()
// the permission settings; b(context, perms...) and a(context, String[]...) are hasPermissions,
// a(context, perms...) and a(context, list) hasAlwaysDeniedPermission.
package com.yanzhenjie.permission;

import android.content.Context;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import java.util.List;

public final class b_2 {
    private final Context context;
    private PermissionRequest request;
    private Setting setting;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 b(Context context) {
        return new b_2(context);
    }

    public b_2 c() {
        return this;
    }

    public b_2 a(String... permissions) {
        request = AndPermission.with(context).runtime().permission(permissions);
        return this;
    }

    public b_2 a(Action<List<String>> granted) {
        request.onGranted(granted);
        return this;
    }

    public b_2 b(Action<List<String>> denied) {
        request.onDenied(denied);
        return this;
    }

    public b_2 a() {
        setting = AndPermission.with(context).runtime().setting();
        return this;
    }

    public b_2 a(Setting.Action comeback) {
        setting.onComeback(comeback);
        return this;
    }

    public void start() {
        if (request != null) request.start();
        else setting.start();
    }

    public static boolean b(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean a(Context context, String[]... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean a(Context context, String... permissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    public static boolean a(Context context, List<String> permissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }
}
