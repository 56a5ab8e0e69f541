/*
 * Base fragment that logs each lifecycle callback and is registered with the event bus from
 * onActivityCreated until onDestroy. It also tracks whether the fragment is both resumed and
 * visible. onResume, onPause, onHiddenChanged and setUserVisibleHint each recompute that state and
 * compare it with lastResumedAndVisiable. On a change they call onResumedAndVisiableChanged.
 * Subclasses override onFirstResume, onResumedAndVisiableChanged and saveBehaviorLogToDB, which
 * are empty here.
 */
package com.pelbevik.lflk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.common.util.LogUtil;

/**
 * 自定义基础Fragment
 */
public class BaseFragment extends Fragment {
    /**
     * 当前Activity
     */
    protected Activity mActivity;

    /**
     * Set in onAttach and used on the first onResume to log how many milliseconds passed between
     * attach and first resume.
     */
    private long mTimeMillis;

    /**
     * Incremented on every onResume and never reset, so isFirstResume is true only during and
     * after the first resume until a second one happens.
     */
    private int resumeTimes = 0;
    private boolean isResumed = false;
    private boolean isVisibleToUser = false;
    /**
     * Becomes true on the first setUserVisibleHint call, even one passing false, and is never
     * cleared; from then on visibility depends only on the hint.
     */
    private boolean isInViewPager = false;

    /**
     * 判断是否是第一次onResume，依据是{@link BaseFragment#onResume()}方法
     */
    public boolean isFirstResume() {
        return resumeTimes == 1;
    }

    /**
     * Starts as true, so a state check before the first resume sees false != true and stores false
     * without firing the callback.
     */
    private boolean lastResumedAndVisiable = true;


    /**
     * 判断当前Fragment是否已onResume且可见
     */
    public boolean isResumedAndVisiable() {
        if (isResumed) {
            if (isInViewPager) {
                return isVisibleToUser;
            } else {
                // Outside a ViewPager the fragment counts as visible only if it is added, not
                // hidden, has a view, and that view is VISIBLE.
                return isAdded() && !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onActivityCreated");
        EventBusUtil.register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        mTimeMillis = System.currentTimeMillis();
        this.mActivity = activity;
        super.onAttach(activity);
        this.mActivity = activity;
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onDestroy");
        EventBusUtil.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.log("Fragment " + getClass().getSimpleName() + " onDetach");
    }


    /*****
     * 当隐藏或者显示 Fragment 时都会回调，若 Fragment 隐藏 hidden = true 否则 hidden = false
     *****/
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before the first resume (resumeTimes 0) the new state is stored but the callback is
        // skipped, while saveBehaviorLogToDB still runs.
        if (isResumedAndVisiable() != lastResumedAndVisiable) {
            lastResumedAndVisiable = isResumedAndVisiable();
            if (resumeTimes > 0) {
                onResumedAndVisiableChanged(lastResumedAndVisiable);
            }
            saveBehaviorLogToDB();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onPause");
        // Cleared before the comparison so isResumedAndVisiable returns false, letting a fragment
        // that was reported visible get a false callback.
        isResumed = false;
        if (isResumedAndVisiable() != lastResumedAndVisiable) {
            lastResumedAndVisiable = isResumedAndVisiable();
            onResumedAndVisiableChanged(lastResumedAndVisiable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onResume");
        resumeTimes += 1;
        if (isFirstResume()) {
            onFirstResume();
            LogUtil.log(getClass().getSimpleName() + "类，onAttach到onResume执行的时间是："

                    + (System.currentTimeMillis() - mTimeMillis) + "毫秒。");
        }
        // Set after onFirstResume, so isResumedAndVisiable still returns false inside
        // onFirstResume.
        isResumed = true;
        // On the first resume the callback fires even if the state is unchanged. For example, a
        // hidden ViewPager page already stored false, yet it still receives false once.
        if (isFirstResume() || isResumedAndVisiable() != lastResumedAndVisiable) {
            lastResumedAndVisiable = isResumedAndVisiable();
            onResumedAndVisiableChanged(lastResumedAndVisiable);
        }
        // Runs on every resume, whether or not the state changed.
        saveBehaviorLogToDB();
    }

    /**
     * 记录用户使用行为
     */
    public void saveBehaviorLogToDB() {

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log(getClass(), "Fragment " + getClass().getSimpleName() + " onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any call to this method marks the fragment as living in a ViewPager.
        isInViewPager = true;
        this.isVisibleToUser = isVisibleToUser;
        if (isResumedAndVisiable() != lastResumedAndVisiable) {
            lastResumedAndVisiable = isResumedAndVisiable();
            if (resumeTimes > 0) {
                onResumedAndVisiableChanged(lastResumedAndVisiable);
            }
            saveBehaviorLogToDB();
        }
    }

    /**
     * 第一次onResume时回调
     */
    protected void onFirstResume() {

    }

    /**
     * @param resumedAndVisiable 当前Fragment的状态，onResume而且可见的时候为true
     */
    protected void onResumedAndVisiableChanged(boolean resumedAndVisiable) {

    }
}
