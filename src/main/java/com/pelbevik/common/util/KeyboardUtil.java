/*
 * Shows or hides the soft keyboard through the system InputMethodManager: showing targets a given
 * EditText, while hiding targets a window token such as a view's getWindowToken().
 */
package com.pelbevik.common.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtil {

    public static void showKeyboard(Context context, EditText editText) {
        // The input method only opens for a view that has focus, so focus is taken first.
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }
}
