/*
 * Activity the WeChat SDK opens to deliver results. onCreate passes its intent to an IWXAPI built
 * with the app id string, which dispatches to onReq or onResp, both empty here, and the activity
 * then closes at once. The static helper asks for external-storage read and write permission.
 */
package com.pelbevik.lflk.paxz.wxapi;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面：微信把分享、小程序等的结果交给它，处理后即关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 分享前申请存储权限，结果回到 activity 的 onRequestPermissionsResult(requestCode)
     */
    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        // Finishing inside onCreate means the activity never shows a screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
