/*
 * Callback that passes the position chosen in a selection dialog.
 */
package com.pelbevik.lflk.interfaces;

/**
 * 选择弹窗选择监听器
 */
public interface ChooseListener {
    void onChoose(int pos);
}
