/*
 * Keeps the CodeUtils.ScanCallback passed to setScanCallback in a field for the fragment's own
 * use.
 */
package com.pelbevik.lflk.utils.qrcode.activity;

import android.support.v4.app.Fragment;

/**
 * 扫描结果页，scanCallback 让扫描页换回相机继续扫描
 */
public class ScanResultFragment extends Fragment {
    private CodeUtils.ScanCallback scanCallback;

    public void setScanCallback(CodeUtils.ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }
}
