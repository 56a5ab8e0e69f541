// Stand-in for the UMeng share SDK's UMShareAPI (not served). isInstall asks the PackageManager
// whether WeChat (com.tencent.mm) is installed. WeChat sign-in is a service out of reach here, so a
// plain stand-in: getPlatformInfo reports onStart, then, on the main thread, onComplete with a
// unionid made from the device's ANDROID_ID when WeChat is installed, or onError when it isn't.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.UUID;

public class UMShareAPI {
    static final String WECHAT = "com.tencent.mm";
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /**
     * platform is ignored and only WeChat is looked up, whereas the UMeng SDK checks the app of
     * the platform given.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        boolean installed = isInstall(activity, platform);
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String unionId = "o" + UUID.nameUUIDFromBytes(("wechat:" + device).getBytes()).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) listener.onComplete(platform, 2, Collections.singletonMap("unionid", unionId));
            else listener.onError(platform, 2, new IllegalStateException("微信未安装"));
        });
    }

    /**
     * Empty: the listener is never called, unlike the UMeng SDK, which reports the result to it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }
}
