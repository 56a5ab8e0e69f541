/*
 * Search box built from an EditText and a clear icon, which hands the trimmed query to one
 * SearchCallback. Three package-private helper listeners read its fields. The editor-action
 * listener reports the keyboard's search key. The text watcher reports each distinct change unless
 * onlySearchByButtonClick is set, and it shows or hides the clear icon. The clear listener empties
 * the field. The listeners read the callback and mode only when events arrive, so those setters
 * may be called in any order after construction.
 */
package com.pelbevik.lflk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevik.common.util.KeyboardUtil;
import com.pelbevik.app.R;

/**
 * @description: 搜索框控件
 */
public class SearchEditView extends LinearLayout
{
	EditText  inputEdit;
	ImageView clearButton;

	/**
	 * When true, only the keyboard's search action reports a query; when false, every distinct
	 * text change reports one as well.
	 */
	boolean        onlySearchByButtonClick = false;
	SearchCallback searchCallback;

	public SearchEditView(Context context)
	{
		this(context, null);
	}

	public SearchEditView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// attachToRoot true puts the layout's children directly inside this LinearLayout, which
		// lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.search_edit_view, this, true);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.bg_search_grey_roundrect);
		int padding = getResources().getDimensionPixelSize(R.dimen.com_padding_small);
		setPadding(padding, 0, padding, 0);
		setGravity(Gravity.CENTER_VERTICAL);
		inputEdit = (EditText) findViewById(R.id.etSearchEdit);
		clearButton = (ImageView) findViewById(R.id.ivClear);
		clearButton.setOnClickListener(new ClearClickListener(this));
		inputEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		inputEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	public CharSequence getInputHintText()
	{
		return inputEdit.getHint();
	}

	public String getInputText()
	{
		return getTrimmedText(inputEdit);
	}

	/**
	 * 设置圆角半径
	 */
	public void setCornerRadius(float cornerRadius)
	{
		// The cast works only while the current background is a GradientDrawable; any other
		// background throws ClassCastException.
		GradientDrawable bg = (GradientDrawable) this.getBackground();
		bg.setCornerRadius(cornerRadius);
	}

	/**
	 * 设置默认提示文案
	 */
	public void setInputHintText(CharSequence hint)
	{
		inputEdit.setHint(hint);
	}

	/**
	 * 设置内容
	 */
	public void setInputText(String text)
	{
		inputEdit.setText(text);
		if (!TextUtils.isEmpty(text))
		{
			// Places the cursor after the last character; null or empty text is skipped because
			// there is no length to pass.
			inputEdit.setSelection(text.length());
		}
	}

	public void setOnlySearchByButtonClick(boolean onlySearchByButtonClick)
	{
		this.onlySearchByButtonClick = onlySearchByButtonClick;
	}

	public void setSearchCallback(SearchCallback callback)
	{
		this.searchCallback = callback;
	}

	/**
	 * 设置点击事件（如需限制键盘输入，只用当前方法）
	 */
	public void setInputClickListener(OnClickListener listener)
	{
		// 禁用键盘录入文字
		inputEdit.setKeyListener(null);
		// Both the container and the field get the listener, so a tap anywhere on the box reaches
		// it.
		setOnClickListener(listener);
		// editText设置点击事件
		inputEdit.setOnClickListener(listener);
	}

	/**
	 * 显示输入法
	 */
	public void showKeyboard()
	{
		KeyboardUtil.showKeyboard(getContext(), inputEdit);
	}

	/**
	 * 隐藏输入法
	 */
	public void hideKeyboard()
	{
		KeyboardUtil.hideKeyboard(getContext(), inputEdit.getWindowToken());
	}

	/**
	 * 搜索回调接口
	 */
	public interface SearchCallback
	{
		/**
		 * isModifyText is false when the keyboard's search key fired the callback and true when a
		 * text change did.
		 */
		void onSearch(String text, boolean isModifyText);
	}

	/**
	 * 获取输入文本的内容
	 */
	public static String getTrimmedText(EditText editText)
	{
		Editable text = editText.getText();

		// Example: "  foo\nbar " trims to "foo\nbar" and then loses the newline to become
		// "foobar"; null or empty text gives "".
		return text != null && text.length() > 0 ? text.toString().trim().replaceAll("\n", "") : "";
	}
}
