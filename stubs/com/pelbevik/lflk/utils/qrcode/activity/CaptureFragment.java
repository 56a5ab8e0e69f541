// Stand-in for the QR scan library's camera fragment (not served; the camera is a device): it shows
// no preview and scans nothing, it only keeps the callback a decoded code would be given to.
package com.pelbevik.lflk.utils.qrcode.activity;

import android.support.v4.app.Fragment;

public class CaptureFragment extends Fragment {
    CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
