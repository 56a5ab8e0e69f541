package com.pelbevik.common.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelbevik.common.progress.LoadingDialog;
import com.pelbevik.common.util.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础Activity：加载提示框、toast、启动参数，并把生命周期状态告诉登记的监听者
 */
public class BaseActivity extends AppCompatActivity {

    public static final int STATUS_CREATED = 1;
    public static final int STATUS_RESUMED = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_DESTROYED = 4;

    @IntDef({STATUS_CREATED, STATUS_RESUMED, STATUS_PAUSED, STATUS_DESTROYED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivtyStatus {
    }

    public interface OnActivityStatusListener {
        void onActivityStatusChanged(@ActivtyStatus int activityStatus);

        void onSaveInstanceState(Bundle outState);
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /** The last resumed BaseActivity. */
    private static WeakReference<Activity> topActivity;

    /** True from showLoading until dismissLoading; read by the progress runnables. */
    volatile boolean isProgressLoading;
    LoadingDialog mProgressUtil;

    private int activityStatus;
    private Bundle onCreateBundle;
    private int resumeTimes;
    private final List<OnActivityStatusListener> lifeCycleListeners = new ArrayList<>();

    @Nullable
    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBundle = savedInstanceState;
        setActivityStatus(STATUS_CREATED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimes++;
        topActivity = new WeakReference<Activity>(this);
        setActivityStatus(STATUS_RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActivityStatus(STATUS_PAUSED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setActivityStatus(STATUS_DESTROYED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (OnActivityStatusListener l : new ArrayList<>(lifeCycleListeners)) {
            l.onSaveInstanceState(outState);
        }
    }

    private void setActivityStatus(@ActivtyStatus int status) {
        activityStatus = status;
        for (OnActivityStatusListener l : new ArrayList<>(lifeCycleListeners)) {
            l.onActivityStatusChanged(status);
        }
    }

    @ActivtyStatus
    public int getActivityStatus() {
        return activityStatus;
    }

    /** The bundle onCreate received; null on a fresh start. */
    public Bundle getOnCreateBundle() {
        return onCreateBundle;
    }

    public void addLifeCycleListener(OnActivityStatusListener listener) {
        lifeCycleListeners.add(listener);
    }

    public void removeLifeCycleListener(OnActivityStatusListener listener) {
        lifeCycleListeners.remove(listener);
    }

    public boolean isFinished() {
        return isFinishing() || isDestroyed();
    }

    public boolean isHaveResumed() {
        return resumeTimes > 0;
    }

    /** True from the first onResume until the second. */
    public boolean isFirstResume() {
        return resumeTimes == 1;
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    public String getIntentString(String key, String defaultValue) {
        String value = getIntent().getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    public int getIntentInteger(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    public void showToast(String text, boolean isLongDuration) {
        ToastUtils.showToast(text, isLongDuration);
    }

    /**
     * Shows the loading dialog with msg. Before the first resume, a background thread waits for it
     * (about 6 s at most) before showing.
     */
    public void showLoading(String msg) {
        isProgressLoading = true;
        if (isHaveResumed()) {
            runOnUiThread(new ShowProgressRunnable(this, msg, null));
        } else {
            new Thread(new WaitForResumeRunnable(this, msg, null)).start();
        }
    }

    public void dismissLoading() {
        isProgressLoading = false;
        runOnUiThread(new DismissProgressRunnable(this));
    }
}
