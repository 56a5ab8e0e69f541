/*
 * Click handler for the search box's clear icon that empties the input field. Emptying the field
 * also fires SearchTextWatcher, which hides the icon again.
 */
package com.pelbevik.lflk.view;

import android.view.View;

/**
 * 清除按钮的点击事件
 */
 class ClearClickListener implements View.OnClickListener
{

	final SearchEditView searchView;

	 ClearClickListener(SearchEditView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v)
	{
		searchView.inputEdit.setText("");
	}
}
