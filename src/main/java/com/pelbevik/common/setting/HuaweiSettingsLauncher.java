/*
 * Opens vendor system-manager screens and generic settings screens using explicit component
 * intents, launched through IntentUtils.startSafely. Each public method catches any exception and
 * only prints it, so callers never see a failure. openPermissionSettings tries its targets in a
 * fixed order, moving on whenever IntentUtils.isResolvable rejects one.
 */
package com.pelbevik.common.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pelbevik.common.util.IntentUtils;

/**
 *<p>
 * 描述: 华为手机设置相关
 *</p>
 */
public class HuaweiSettingsLauncher {



    /**
     * 跳转到权限管理
     */
    public static void openPermissionManager(Context context) {
        try {
            // 华为权限管理
            IntentUtils.startSafely(context,createComponentIntent(context, "com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到权限管理
     */
    public static void openPermissionSettings(Context context) {
        try {
            // 华为权限管理
            Intent intent = createComponentIntent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            if (!IntentUtils.isResolvable(intent)) {
                // First fallback, used when the first screen does not resolve.
                intent = createComponentIntent(context, "com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            }
            if (!IntentUtils.isResolvable(intent)) {
                // Last fallback; it is started even if it does not resolve either, leaving the
                // outcome to startSafely.
                intent = createComponentIntent(context, "com.android.settings", "com.android.settings.permission.single_app_activity");
            }
            IntentUtils.startSafely(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动到应用保护开关页
     */
    public static void openProtectSettings(Context context) {
        try {
            IntentUtils.startSafely(context,createComponentIntent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private static Intent createComponentIntent(Context context, String packageName, String className) {
        // The action is the caller's package name, but the explicit component set below decides
        // which activity is targeted.
        Intent intent = new Intent(context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, as with an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }
}
