/*
 * TextView that colors every case-insensitive match of a pattern. It falls back to plain text when
 * either input is empty or the pattern cannot be compiled.
 */
package com.pelbevik.lflk.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringTextView extends TextView
{
	public SpannableStringTextView(Context context)
	{
		super(context);
	}

	public SpannableStringTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SpannableStringTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void highlightText(CharSequence allText, String highlight, int color)
	{
		if (TextUtils.isEmpty(allText) || TextUtils.isEmpty(highlight))
			this.setText(allText);
		else
		{
			try
			{
				// highlight is compiled as a regular expression, so characters such as . or ( act
				// as regex syntax; an invalid pattern throws and is caught below, which shows the
				// text uncolored.
				Pattern       pattern = Pattern.compile(highlight.toLowerCase());
				Matcher       matcher = pattern.matcher(allText.toString().toLowerCase());
				SpannableStringBuilder spb     = new SpannableStringBuilder(allText);
				while (matcher.find())
				{
					int start = matcher.start();
					int end   = matcher.end();
					// Each match gets its own span; EXCLUSIVE_EXCLUSIVE keeps text later inserted
					// at a match's edges uncolored.
					spb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				this.setText(spb);
			} catch (Exception e)
			{
				this.setText(allText);
			}
		}
	}
}
