/*
 * Base dialog that applies the app's theme and a transparent window background. It offers helpers
 * for placing the window (fixed point, center, top, bottom), for dimming and for enter/exit
 * animations. Most placement helpers edit the window's LayoutParams and write them back. dismiss
 * hides the soft keyboard before closing.
 */
package com.pelbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbevik.common.R;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.KeyboardUtil;

/**
 * 应用中使用dialog的一些统一规范
 */
public class BaseDialog extends Dialog {

	/**
	 * setAnimationType chooses the animation by the constant itself and does not read the int
	 * value.
	 */
	public enum AnimInType {
		CENTER(0),// 中心
		LEFT(2),// 左边
		TOP(4),// 顶部
		RIGHT(3),// 右边
		BOTTOM(1); // 底部

		final int value;

		private AnimInType(final int value) {
			this.value = value;
		}
	}

	public BaseDialog(Context context) {
		this(context, R.style.APP_DIALOG);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Unchecked cast: the caller's target type decides T, so a mismatched view type fails with
	 * ClassCastException at the call site, not here.
	 */
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	/** 在某一个点对齐 */
	public void setPosition(int x, int y) {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			// With left|top gravity, x and y become pixel offsets from the top-left corner.
			window.setGravity(Gravity.LEFT | Gravity.TOP);
			params.x = x;
			params.y = y;
			window.setAttributes(params);
		}
	}

	/** 居中 */
	public void setCenter() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			window.setAttributes(params);
		}
	}

	/** 靠上 */
	public void setTopAligned() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			// The offset is 56 dp down from the top edge, converted to pixels by DensityUtil.
			params.y = (int) DensityUtil.dipToPx(56.0f);
			window.setAttributes(params);
		}
	}

	/** 靠下 */
	public void setBottomAligned() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			// With bottom gravity, y is measured upward from the bottom edge, so the dialog sits
			// 20 dp above it.
			params.y = (int) DensityUtil.dipToPx(20.0f);
			window.setAttributes(params);
		}
	}

	public void setWindowOffset(int x, int y) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.x = x;
		lp.y = y;
	}

	public float getDimAmount() {
		return getWindow().getAttributes().dimAmount;
	}

	public BaseDialog setDimAmount(float winBackgroundAlpha) {
		getWindow().getAttributes().dimAmount = winBackgroundAlpha;
		return this;
	}

	@Override
	public void dismiss() {
		// Hides the soft keyboard while the focused view and its window token still exist, that
		// is, before super.dismiss() removes the window.
		View focusView = getCurrentFocus();
		if (focusView != null) {
			KeyboardUtil.hideKeyboard(getContext(), focusView.getWindowToken());
		}
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			// Color 0 is fully transparent, so only the inflated layout's own background shows and
			// the theme's window background does not.
			window.setBackgroundDrawable(new ColorDrawable(0));
		}
	}

	protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/** 设置显示和隐藏的动画效果 */
	public BaseDialog setAnimationType(AnimInType animationType) {
		// Any other value, including null, leaves the current window animations unchanged. Returns
		// this for chaining.
		if (animationType == AnimInType.CENTER) {
			getWindow().setWindowAnimations(R.style.dialog_zoom);
		} else if (animationType == AnimInType.LEFT) {
			getWindow().setWindowAnimations(R.style.dialog_anim_left);
		} else if (animationType == AnimInType.TOP) {
			getWindow().setWindowAnimations(R.style.dialog_anim_top);
		} else if (animationType == AnimInType.RIGHT) {
			getWindow().setWindowAnimations(R.style.dialog_anim_right);
		} else if (animationType == AnimInType.BOTTOM) {
			getWindow().setWindowAnimations(R.style.dialog_anim_bottom);
		}
		return this;
	}
}
