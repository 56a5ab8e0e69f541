/*
 * Runs a QR scanning screen. onCreate puts a CaptureFragment into the container and gives it
 * analyzeCallback. A non-empty decoded text goes to decodeQrText, whether it comes from the live
 * fragment or from a picture returned to onActivityResult. decodeQrText posts an EventScan tagged
 * with the launch intent's methodName and then closes the screen. A failed decode shows a retry
 * toast and keeps the screen open.
 */
package com.pelbevik.lflk.utils.qrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.common.util.IntentUtils;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.app.R;
import com.pelbevik.lflk.activity.TemplateActivity;
import com.pelbevik.lflk.event.EventScan;
import com.pelbevik.common.util.UriUtils;

import java.net.URISyntaxException;

/**
 * @description 扫描页面Activty
 */
@SuppressWarnings({"unchecked", "deprecation", "all"})
public class CaptureActivity extends TemplateActivity {


    // Intent extra key for the name that is echoed back in every EventScan this screen posts.
    public static final String METHOD_NAME="METHOD_NAME";
    private CaptureFragment captureFragment;
    private ScanResultFragment scanResultFragment;
    private String methodName;
    public static final String EXTRA_FOR_RESULT = "EXTRA_FOR_RESULT";
    public static final String RESULT_URL = "RESULT_URL";

    // The scan result does not come back through onActivityResult here; callers get it only as the
    // EventScan posted on the event bus.
    public static void launchActivity(Context context,String methodName) {
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        intent.putExtra(METHOD_NAME,methodName);
        IntentUtils.startActivity(context, intent);
    }

    // This path puts no METHOD_NAME extra, so methodName falls back to "" and the posted EventScan
    // carries an empty name.
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.putExtra(EXTRA_FOR_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose request code equals REQUEST_CODE_TAKE_PICTURE is handled; a null
        // data intent is dropped without any message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // The picked image's Uri is resolved to a file path before decoding. Any
                        // exception on the way, including from path resolution, ends in the catch
                        // below with the same toast as a failed decode.
                        CodeUtils.analyzeBitmap(UriUtils.getPath(CaptureActivity.this, uri), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                // An empty result neither posts nor toasts, so the screen stays
                                // open with no feedback.
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        decodeQrText(result);
                                    } catch (URISyntaxException e) {
                                        LogUtil.error(getClass(), e.toString());
                                        ToastUtils.showToastDuration("解析二维码失败,请重试", 3000);
                                    }
                                }

                            }

                            @Override
                            public void onAnalyzeFailed() {
                                ToastUtils.showToastDuration("解析二维码失败,请重试", 3000);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToastDuration("解析二维码失败,请重试", 3000);
                    }
                }
            }
        }

    }

    // Logs the raw text at error level, posts it with methodName, then finishes, so each
    // successful decode closes the screen.
    private void decodeQrText(String qrText) throws URISyntaxException {
        LogUtil.error(CaptureActivity.class, qrText);
        EventBusUtil.post(new EventScan(methodName,qrText));
        CaptureActivity.this.finish();
    }

    // 0x1001 is 4097; onActivityResult compares the incoming request code against this value.
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x1001;
    CodeUtils.ScanCallback scanCallback = new CodeUtils.ScanCallback() {
        @Override
        public void onScanCallback() {
            // Reuses the existing fragment if there is one; replace swaps it back into the same
            // container used by onCreate.
            if (captureFragment == null) {
                captureFragment = new CaptureFragment();
                captureFragment.setAnalyzeCallback(analyzeCallback);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
        }
    };
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            if(!TextUtils.isEmpty(result)){
                try {
                    decodeQrText(result);
                } catch (URISyntaxException e) {
                    LogUtil.error(getClass(), e.toString());
                    ToastUtils.showToastDuration("解析二维码失败,请重试", 3000);
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtils.showToastDuration("解析二维码失败,请重试", 3000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);

        // The analyze callback is attached before the transaction is committed, so the fragment
        // already holds it when it is added.
        captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();

        // This fragment is only created and given scanCallback here; it is not added to any
        // container in this class.
        scanResultFragment = new ScanResultFragment();
        scanResultFragment.setScanCallback(scanCallback);
        mTitleBar.setVisibility(View.GONE);
        // Falls back to "" when the extra is missing.
        methodName=getIntentString(METHOD_NAME,"");
    }

}
