/*
 * On the keyboard's search action, reports the cleaned input with isModifyText false and then
 * hides the keyboard; other actions, or no callback, do nothing.
 */
package com.pelbevik.lflk.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final SearchEditView searchView;

	SearchEditorActionListener(SearchEditView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public boolean onEditorAction(TextView v,int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH && searchView.searchCallback != null)
		{
			searchView.searchCallback.onSearch(searchView.getInputText(), false);
			// 隐藏输入法
			searchView.hideKeyboard();
		}
		// Returning false leaves the action unconsumed, so the EditText's default handling still
		// runs.
		return false;
	}
}
