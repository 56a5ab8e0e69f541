/*
 * Base activity for the app's screens: each instance is pushed onto ActivityStack when created and
 * removed when destroyed, gets a black status bar, tells the push agent the app started, and
 * reports pause and resume to Umeng analytics. Its setContentView places every screen layout
 * inside a shared frame under a title bar, so subclasses must call it before touching mTitleBar or
 * mflContentView.
 */
package com.pelbevik.lflk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbevik.common.ui.activity.BaseActivity;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.IntentUtils;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.lyx.StatusBarUtil;
import com.pelbevik.app.R;
import com.pelbevik.lflk.manager.ActivityStack;
import com.pelbevik.lflk.view.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * @类名: TemplateActivity
 * @包名: com.pelbevik.lflk.activity
 * @描述: 结构模板activity
 */
public class TemplateActivity extends BaseActivity
{
	/**
	 * Activity标签
	 */
	public static final String TAG = "BaseActivity";

	/**
	 * 标题栏
	 */
    public TitleBar mTitleBar;

	/**
	 * 内容部分元素
	 */
	public FrameLayout mflContentView;

	/**
	 * 跳转到另外一个页面
	 * 
	 * @param context
	 * @param classzz
	 *            另外一个页面
	 */
	public static void startActivity(Context context, Class classzz)
	{
		Intent intent = new Intent(context, classzz);
		IntentUtils.startActivity(context, intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogUtil.log(TAG, "-----------onCreate-------------------" + String.valueOf(this.getClass()));

		// MainActivity.onBackPressed relies on this stack for its count and top activity.
		ActivityStack.getInstance().push(this);

		StatusBarUtil.setColor(this, Color.BLACK);

		PushAgent.getInstance(AppContext.getContext()).onAppStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtil.log(TAG, "-----------onDestroy-------------------" + String.valueOf(this.getClass()));
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID)
    {
		// Whatever layout id is passed, the window gets activity_base; the requested layout goes
		// inside flContentView.
		super.setContentView(R.layout.activity_base);
        mTitleBar = (TitleBar)findViewById(com.pelbevik.lflk.paxz.R.id.titleBar);
		mflContentView = (FrameLayout)findViewById(R.id.flContentView);
		// Inflated with no parent and then given MATCH_PARENT params, so it fills the frame
		// regardless of its root's own layout attributes.
		View contentView = getLayoutInflater().inflate(layoutResID, null);
		mflContentView.addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
