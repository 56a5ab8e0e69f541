/*
 * Text watcher for the search box that reports changed queries and shows the clear icon only while
 * the trimmed text is non-empty.
 */
package com.pelbevik.lflk.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框改变的回调
 */
class SearchTextWatcher implements TextWatcher
{
	final SearchEditView searchView;

	/**
	 * Starts null, so the first change is always reported, even a change to an empty string.
	 */
	private String lastText;

	SearchTextWatcher(SearchEditView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// This only trims; getTrimmedText also removes newlines, so text reported from here can
		// still contain them.
		String text = s == null ? "" : s.toString().trim();

		if (!searchView.onlySearchByButtonClick)
		{
			if (searchView.searchCallback != null && !text.equals(lastText))
			{
				searchView.searchCallback.onSearch(text, true);
			}
			// Updated even with no callback set, so a callback set later hears only the next
			// distinct change.
			lastText = text;
		}

		// 有内容时才显示清除按钮
		searchView.clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
