/*
 * Dialog shell with a title, a content frame for subclasses to fill, an optional checkbox, and a
 * button bar. The bar shows either an ok/cancel pair or a single known button. The constructor
 * inflates the template, caches its views and routes all three buttons through one
 * ButtonClickListener. That listener reads callback and dismissOnClick from this object. Whichever
 * of setOkCancelText and setKnownButtonText runs last decides the visible button set.
 */
package com.pelbevik.common.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbevik.common.R;
import com.pelbevik.common.callback.DialogCallback;

/**
 * 模板化对话框，指定一个内容区域可填充不同的View的对话框
 */
public class TemplateDialog extends BaseDialog {

	protected TextView titleView;
	protected FrameLayout contentFrame;
	// 以下按钮只会显示一套：确定取消按钮，或只有中间知道按钮
	protected TextView okButton; // 确定按钮
	protected TextView cancelButton; // 取消按钮
	protected TextView knownButton; // 知道按钮
	protected CheckBox checkBox; // 勾选框

	protected View buttonsLayout;
	protected View midLine;
	protected DialogCallback callback;
	/**
	 * Root of the inflated template; subclasses search it for views they added to contentFrame.
	 */
	protected ViewGroup root;

	/**
	 * ButtonClickListener reads this after each button callback. It is true by default, so a click
	 * closes the dialog.
	 */
	boolean dismissOnClick = true;

	public TemplateDialog(Context context) {
		super(context);
		root = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_template, null);
		setContentView(root);
		titleView = (TextView) root.findViewById(R.id.tvTitle);
		contentFrame = (FrameLayout) root.findViewById(R.id.lyContent);
		okButton = (TextView) root.findViewById(R.id.btnOk);
		cancelButton = (TextView) root.findViewById(R.id.btnCancel);
		knownButton = (TextView) root.findViewById(R.id.btnKnown);
		checkBox = (CheckBox) root.findViewById(R.id.cb);
		// 按钮的布局
		buttonsLayout = root.findViewById(R.id.lyButtons);
		midLine = root.findViewById(R.id.vButtonMidLine);
		// 设置按钮点击事件
		View.OnClickListener clickListener = new ButtonClickListener(this);
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		knownButton.setOnClickListener(clickListener);
		// 在初始化时默认即设置确定取消按钮
		setOkCancelText(null, null);
	}

	public TemplateDialog(Context context, DialogCallback callback) {
		this(context);
		setCallback(callback);
	}

	public TemplateDialog(Context context, String title, DialogCallback callback) {
		this(context, callback);
		setTitle(title);
		setCallback(callback);
	}

	// 直接添加一个View
	public TemplateDialog addContentView(View view) {
		contentFrame.addView(view);
		return this;
	}

	// 添加一个内容的布局
	public TemplateDialog addContentLayout(int layoutId) {
		// Inflated without a parent, so the root's layout_* attributes are dropped and the
		// FrameLayout gives the view default params.
		View content = LayoutInflater.from(getContext()).inflate(layoutId, null);
		contentFrame.addView(content);
		return this;
	}

	public TemplateDialog setCallback(DialogCallback callback) {
		this.callback = callback;
		return this;
	}

	// 点击按钮后是否关闭当前窗口
	public void setDismissOnClick(boolean dismiss) {
		dismissOnClick = dismiss;
	}

	// 设置显示确定和取消按钮
	public TemplateDialog setOkCancelText(@Nullable CharSequence okText, @Nullable CharSequence cancelText) {
		// Null or empty text keeps the current label, so setOkCancelText(null, null) only switches
		// the button set.
		if (!TextUtils.isEmpty(okText)) {
			okButton.setText(okText);
		}
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}
		buttonsLayout.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		midLine.setVisibility(View.VISIBLE);
		// INVISIBLE, not GONE, so the known button still takes its space in the bar.
		knownButton.setVisibility(View.INVISIBLE);
		return this;
	}

	// 设置显示中间的 knownButton
	public TemplateDialog setKnownButtonText(@Nullable CharSequence knownText) {
		if (!TextUtils.isEmpty(knownText)) {
			knownButton.setText(knownText);
		}
		buttonsLayout.setVisibility(View.VISIBLE);
		// GONE removes the pair and their divider from the layout, leaving the known button alone.
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		midLine.setVisibility(View.GONE);
		knownButton.setVisibility(View.VISIBLE);
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	// 显示勾选文本
	public TemplateDialog setCheckBox(int textResId, CompoundButton.OnCheckedChangeListener listener) {
		// Showing the checkbox is one-way; nothing in this class hides it again.
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setText(textResId);
		checkBox.setOnCheckedChangeListener(listener);
		return this;
	}

	// 显示勾选文本
	public TemplateDialog setCheckBoxText(CharSequence text, CompoundButton.OnCheckedChangeListener listener) {
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setText(text);
		checkBox.setOnCheckedChangeListener(listener);
		return this;
	}

	// 隐藏按钮栏
	public TemplateDialog hideButtons() {
		// Hides the whole bar; a later call to setOkCancelText or setKnownButtonText makes it
		// visible again.
		buttonsLayout.setVisibility(View.GONE);
		return this;
	}
}
