/*
 * Callbacks for choosing the external (production) or internal (test) network, or cancelling.
 */
package com.pelbevik.lflk.interfaces;

public interface OnSwitchEnvironmentListener {
    /**
     * 点击外网
     */
    void production();

    /**
     * 点击内网
     */
    void test();

    /**
     * 点击取消
     */
    void cancel();
}
