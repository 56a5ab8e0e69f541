/*
 * Text-message dialog built on TemplateDialog: the constructors insert a text content layout, then
 * fill in the title, content and callback. The static show* factories build a dialog and choose a
 * button set (ok/cancel, a single known button, or ok/cancel with a checkbox). They show it only
 * if the context resolves to an activity that is not finishing. The dialog is returned either way,
 * so a caller can check isShowing() to learn whether it appeared. The prompt methods also consult
 * the static windowAttached flag and refuse a new prompt while a tracked one is attached.
 */
package com.pelbevik.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelbevik.common.R;
import com.pelbevik.common.callback.DialogCallback;
import com.pelbevik.common.util.AppContext;

/**
 * 基于模版对话框的文字提示对话框
 */
public class MessageDialog extends TemplateDialog {

	/** 内容控件 */
	private TextView contentText;

	public MessageDialog(Context context, CharSequence title, CharSequence content, DialogCallback callback) {
		super(context);
		// 提示文字
		addContentLayout(R.layout.dialog_show_text);
		setTitle(title);
		setContent(content);
		setCallback(callback);
	}

	public MessageDialog(Context context, int titleStringResId, int contentStringResId, DialogCallback callback) {
		super(context);
		// 提示文字
		addContentLayout(R.layout.dialog_show_text);
		setTitle(titleStringResId);
		setContent(context.getString(contentStringResId));
		setCallback(callback);
	}

	public static MessageDialog showText(Context context, int titleStringResId, int contentStringResId, DialogCallback callback) {
		// Keeps the default ok/cancel pair set up by TemplateDialog, with the layout's own button
		// labels.
		MessageDialog dlg = new MessageDialog(context, context.getString(titleStringResId), context.getString(contentStringResId), callback);
		Activity activity = AppContext.getActivity(context);
		// AppContext.getActivity resolves the hosting activity. If it is missing or finishing, the
		// dialog is not shown but is still returned.
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public void setCancelButtonColor(@ColorRes int colorResId) {
		// getColor takes a color resource id, not a color value; an ARGB int passed here would be
		// looked up as a resource.
		cancelButton.setTextColor(getContext().getResources().getColor(colorResId));
	}

	public void setKnownButtonColor(@ColorRes int colorResId) {
		knownButton.setTextColor(getContext().getResources().getColor(colorResId));
	}

	public void setOkButtonColor(@ColorRes int colorResId) {
		okButton.setTextColor(getContext().getResources().getColor(colorResId));
	}

	public TextView getContentText() {
		return contentText;
	}

	public static MessageDialog showSingleButton(Context context, int titleStringResId, int contentStringResId, DialogCallback callback) {
		MessageDialog dlg = new MessageDialog(context, context.getString(titleStringResId), context.getString(contentStringResId), callback);
		// Null keeps the known button's layout label while switching to the single-button set.
		dlg.setKnownButtonText(null);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showTextMessage(Context context, CharSequence title, CharSequence content, DialogCallback callback) {
		MessageDialog dlg = new MessageDialog(context, title, content, callback);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showSingleButtonMessage(Context context, CharSequence title, CharSequence content, DialogCallback callback) {
		MessageDialog dlg = new MessageDialog(context, title, content, callback);
		dlg.setKnownButtonText(null);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showTwoButtons(Context context, int titleStringResId, int contentStringResId, int okStringResId, int cancelStringId, DialogCallback callback) {
		MessageDialog dlg = new MessageDialog(context, context.getString(titleStringResId), context.getString(contentStringResId), callback);
		// The two labels replace the layout's defaults; an empty string keeps the default label.
		dlg.setOkCancelText(context.getString(okStringResId), context.getString(cancelStringId));
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showGpsPrompt(Activity activity) {
		// Same as showPrompt, with the GPS message as content.
		return showPrompt(activity, R.string.gps_toast_text);
	}

	private void setContent(CharSequence content) {
		// The view is kept in contentText so that getContentText can return it for further
		// styling.
		contentText = ((TextView) root.findViewById(R.id.tvContent));
		contentText.setText(content);
		// Only a SpannableString gets link movement, which lets ClickableSpans inside it respond
		// to taps. A plain String or another Spanned type does not get it.
		if (content instanceof SpannableString) {
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public static MessageDialog showWithCheckBox(Context context, int titleStringResId, int contentStringResId, int checkBoxStringResId, int okStringResId,
	                                             int cancelStringResId, DialogCallback callback, CompoundButton.OnCheckedChangeListener listener) {
		MessageDialog dlg = new MessageDialog(context, context.getString(titleStringResId), context.getString(contentStringResId), callback);
		// The checkbox text comes from a resource, and the listener receives each checked-state
		// change. The button click handler never reads the checkbox state.
		dlg.setOkCancelText(context.getString(okStringResId), context.getString(cancelStringResId)).setCheckBox(checkBoxStringResId, listener);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showWithCheckBoxMessage(Context context, CharSequence title, CharSequence content, CharSequence checkBoxText, CharSequence okStringResId,
	                                                    CharSequence cancelStringResId, DialogCallback callback, CompoundButton.OnCheckedChangeListener listener) {
		MessageDialog dlg = new MessageDialog(context, title, content, callback);
		dlg.setOkCancelText(okStringResId, cancelStringResId).setCheckBoxText(checkBoxText, listener);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showTwoButtonsMessage(Context context, CharSequence title, CharSequence content, CharSequence okStringResId, CharSequence cancelStringResId, DialogCallback callback) {
		MessageDialog dlg = new MessageDialog(context, title, content, callback);
		dlg.setOkCancelText(okStringResId, cancelStringResId);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showTwoButtonsCancelable(Context context, CharSequence title, CharSequence content, CharSequence okStringResId, CharSequence cancelStringResId, boolean cancelable, DialogCallback callback) {
		MessageDialog dlg = new MessageDialog(context, title, content, callback);
		// cancelable is passed to setDismissOnClick, so false keeps the dialog open after a
		// button's callback runs. Back-key and outside-touch cancelling are not changed here.
		dlg.setOkCancelText(okStringResId, cancelStringResId).setDismissOnClick(cancelable);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	public static MessageDialog showOneButton(Context context, CharSequence title, CharSequence content, CharSequence knownButtonText, DialogCallback callback) {
		MessageDialog dlg = new MessageDialog(context, title, content, callback);
		dlg.setKnownButtonText(knownButtonText);
		Activity activity = AppContext.getActivity(context);
		if (activity != null && !activity.isFinishing()) {
			dlg.show();
		}
		return dlg;
	}

	/**
	 * Static and shared by every prompt. AttachTrackingDialog sets it while its window is
	 * attached, and showPromptWithCallback reads it.
	 */
	static boolean windowAttached;

	/** 确认提示 */
	public static MessageDialog showPrompt(Activity activity, int contentSrcId) {
		// There is no caller callback, but the ActivityCallbackWrapper still opens settings on ok.
		return showPromptWithCallback(activity, contentSrcId, null);
	}

	/** 确认提示，同一时间只显示一个 */
	public static MessageDialog showPromptWithCallback(Activity activity, int contentSrcId, DialogCallback callback) {
		// Returns null when the activity is missing or finishing, or while another tracked
		// prompt's window is attached. For example, a second call while the first prompt is still
		// on screen yields null.
		if (activity != null && !activity.isFinishing() && !windowAttached) {
			// The prompt is titled with R.string.prompt. The caller's callback, possibly null, is
			// wrapped so that ok also opens settings on the activity.
			final MessageDialog dialog = new AttachTrackingDialog(activity, R.string.prompt, contentSrcId, new ActivityCallbackWrapper(activity, callback));
			if (!activity.isFinishing()) {
				dialog.show();
			}
			return dialog;
		}
		return null;
	}

	/** 网络设置提示对话框 */
	public static MessageDialog showNetworkSettings(Activity activity) {
		// Handling of the two buttons is delegated to NetworkSettingsCallback for this activity.
		return showTwoButtonsMessage(activity, "网络设置提示", "网络连接不可用,是否进行设置?", "设置", "取消", new NetworkSettingsCallback(activity));
	}
}
