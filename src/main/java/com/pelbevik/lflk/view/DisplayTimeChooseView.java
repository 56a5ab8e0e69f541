/*
 * Compound view offering four time options, 10, 30, 60 and 90 minutes by its comments, and
 * reporting a tap as a code to one ChooseListener. The constructor inflates the layout and routes
 * all four options to this view's onClick.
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

public class DisplayTimeChooseView extends RelativeLayout implements View.OnClickListener
{

	private TextView     tenMinButton;    // 10分钟
	private TextView     thirtyMinButton; // 30分钟
	private TextView     sixtyMinButton;  // 60分钟
	private TextView     ninetyMinButton; // 90分钟
	/**
	 * Null until setOnChooseListener is called; taps made before then are ignored.
	 */
	private ChooseListener chooseListener;

	public DisplayTimeChooseView(Context context)
	{
		this(context, null);
	}

	public DisplayTimeChooseView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public DisplayTimeChooseView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Every constructor funnels here, so the options exist and are wired as soon as the view
		// is created.
		initViews(context);
	}

	private void initViews(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the children join this layout and the returned view is this
		// layout.
		View           view     = inflater.inflate(R.layout.view_display_time_choose, this, true);
		tenMinButton = (TextView) view.findViewById(R.id.tvAddTime10);
		thirtyMinButton = (TextView) view.findViewById(R.id.tvAddTime30);
		sixtyMinButton = (TextView) view.findViewById(R.id.tvAddTime60);
		ninetyMinButton = (TextView) view.findViewById(R.id.tvAddTime90);
		tenMinButton.setOnClickListener(this);
		thirtyMinButton.setOnClickListener(this);
		sixtyMinButton.setOnClickListener(this);
		ninetyMinButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Codes 4 to 7 follow the options in ascending order. They do not overlap
		// BitrateChooseView's codes 1 to 3, so one ChooseListener shared by both views can tell
		// their choices apart.
		switch (v.getId())
		{
			case R.id.tvAddTime10:
				if (chooseListener != null) chooseListener.onChoose(4);
				break;
			case R.id.tvAddTime30:
				if (chooseListener != null) chooseListener.onChoose(5);
				break;
			case R.id.tvAddTime60:
				if (chooseListener != null) chooseListener.onChoose(6);
				break;
			case R.id.tvAddTime90:
				if (chooseListener != null) chooseListener.onChoose(7);
				break;
		}
	}

	public void setOnChooseListener(ChooseListener chooseListener)
	{
		this.chooseListener = chooseListener;
	}

}
