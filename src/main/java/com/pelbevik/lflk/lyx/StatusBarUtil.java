package com.pelbevik.lflk.lyx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {

    /**
     * Window access needs an Activity; any other context makes each method a no-op.
     */
    private static boolean checkContext(Context context) {
        return context instanceof Activity;
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static void doHalfImmersive(Context context) {
        // This runtime guard makes older devices skip the call instead of failing.
        if (SdkVersionUtil.checkSdkVersion(Build.VERSION_CODES.LOLLIPOP)) {
            if (checkContext(context)) {
                Activity activity = (Activity) context;
                Window window = activity.getWindow();
                // 绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 完全沉浸式
     */
    public static void doImmersive(Context context) {
        // doImmersive has no @RequiresApi; this check alone keeps setStatusBarColor off
        // pre-Lollipop devices.
        if (SdkVersionUtil.checkSdkVersion(Build.VERSION_CODES.LOLLIPOP)) {
            if (checkContext(context)) {
                Activity activity = (Activity) context;
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // 让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // Replaces all earlier system UI flags instead of adding to them.
                decorView.setSystemUiVisibility(option);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
