/*
 * Compound view that inflates three quality options and reports a tap as a numeric code to one
 * registered ChooseListener. The constructor inflates the layout and routes each option's clicks
 * to this view's onClick, which maps the tapped view id to a code.
 */
package com.pelbevik.lflk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.app.R;
import com.pelbevik.lflk.interfaces.ChooseListener;

public class BitrateChooseView extends RelativeLayout implements View.OnClickListener
{

	private TextView     standardButton; // 标清
	private TextView     superButton;    // 超清
	private TextView     highButton;     // 高清
	/**
	 * Null until setOnChooseListener is called; taps before then are dropped.
	 */
	private ChooseListener chooseListener;

	public BitrateChooseView(Context context)
	{
		this(context, null);
	}

	public BitrateChooseView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BitrateChooseView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true the inflated children are added to this layout, and the returned
		// view is this layout itself.
		View           view     = inflater.inflate(R.layout.view_bitrate_choose, this, true);
		standardButton = (TextView) view.findViewById(R.id.tvBitrateStandard);
		superButton = (TextView) view.findViewById(R.id.tvBitrateSuper);
		highButton = (TextView) view.findViewById(R.id.tvBitrateHigh);
		standardButton.setOnClickListener(this);
		superButton.setOnClickListener(this);
		highButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The codes do not follow layout order: standard reports 1, high reports 2 and super
		// reports 3. Any listener that acts on these numbers depends on this exact mapping.
		switch (v.getId())
		{
			case R.id.tvBitrateStandard:
				if (chooseListener != null) chooseListener.onChoose(1);
				break;
			case R.id.tvBitrateSuper:
				if (chooseListener != null) chooseListener.onChoose(3);
				break;
			case R.id.tvBitrateHigh:
				if (chooseListener != null) chooseListener.onChoose(2);
				break;
		}
	}

	public void setOnChooseListener(ChooseListener chooseListener)
	{
		this.chooseListener = chooseListener;
	}
}
