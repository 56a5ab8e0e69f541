/*
 * Static helpers that change an activity window's status bar through window flags or the decor
 * view's system UI bits. They set its color, lay content under it, switch light icons, and apply
 * half or full transparency, and one reports its pixel height. setColor, doHalfImmersive and
 * doImmersive do nothing below Lollipop. The two immersive methods also do nothing unless the
 * context is an Activity.
 */
package com.pelbevik.lflk.lyx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {

    /**
     * 设置状态栏颜色
     */
    public static void setColor(Activity activity, @ColorInt int color) {
        // Returns early below API 21, where setStatusBarColor does not exist.
        if (!SdkVersionUtil.checkSdkVersion(Build.VERSION_CODES.LOLLIPOP)) return;
        Window window = activity.getWindow();
        // The color set by setStatusBarColor only shows when the window draws system bar
        // backgrounds and FLAG_TRANSLUCENT_STATUS is off, hence both flag changes.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 内容延伸到状态栏下面，由调用方留出状态栏高度
     */
    public static void setTranslucent(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORs the layout bits into the existing ones, keeping any bits already set; there is no
        // API check here.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * light为true时状态栏文字和图标为深色（Android 6.0起）
     */
    public static void setLightMode(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Adds or removes only the light bit. For example, flags 0x400 with light true become
        // 0x2400, and with light false stay 0x400.
        decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; getIdentifier gives 0 when it is absent, so
        // the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static boolean checkContext(Context context) {
        return context instanceof Activity;
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static void doHalfImmersive(Context context) {
        // The RequiresApi annotation only informs lint; this runtime check is what skips older
        // devices.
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
        if (SdkVersionUtil.checkSdkVersion(Build.VERSION_CODES.LOLLIPOP)) {
            if (checkContext(context)) {
                Activity activity = (Activity) context;
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // 让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // Replaces all system UI bits with LAYOUT_FULLSCREEN alone, unlike setTranslucent,
                // so a previously set light status bar bit is cleared.
                decorView.setSystemUiVisibility(option);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
