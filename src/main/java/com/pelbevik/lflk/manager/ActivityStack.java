/*
 * Tracks the app's open activities in one static stack so any code can find the top screen, finish
 * screens by instance or class, unwind to a given class, or finish everything and end the process.
 * Callers push activities in creation order and the last element counts as the top. It also checks
 * whether the app's main process is in the foreground, and offers recursive view teardown that
 * detaches listeners and drawable callbacks and destroys X5 web views. Access goes through a
 * lazily held single instance.
 */
package com.pelbevik.lflk.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.LogUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class ActivityStack {
    /**
     * Static and null until the first push or removeActivity, which is why every reader checks for
     * null before use.
     */
    private static Stack<Activity> activities;

    private ActivityStack() {
    }

    /**
     * The holder class is loaded, and the instance built, only on the first call here.
     */
    public static ActivityStack getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * True only when a running process whose name equals the package name has foreground
     * importance, so processes with other names never count. Any exception from the system query
     * is printed and gives false.
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppContext.getContext().getApplicationInfo().packageName;
        try {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && packageName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        // Appends to the top; the same activity can be pushed twice and will then appear twice.
        activities.add(activity);
    }

    /**
     * 获取当前Activity栈中元素个数
     */
    public int getActivityCount() {
        return activities == null ? 0 : activities.size();
    }

    public Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.lastElement();
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        // Removes only the first matching entry; an activity not in the stack leaves it unchanged.
        activities.remove(activity);
    }

    public void finishTopActivity() {
        if (activities != null && activities.size() > 0) {
            finishActivity(activities.lastElement());
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        if (activities != null && activities.size() > 0) {
            // Finishes from bottom to top, skipping null entries, then clears the stack so later
            // pushes start empty.
            for (int i = 0, size = activities.size(); i < size; i++) {
                if (null != activities.get(i)) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        }
    }

    /**
     * 输出栈中所有Activity的日志
     */
    public void dumpActivities() {
        if (activities != null && activities.size() > 0) {
            for (int i = 0, size = activities.size(); i < size; i++) {
                if (null != activities.get(i)) {
                    LogUtil.log("handleKeyEvent", "" + activities.get(i));
                }
            }
        }
    }

    public void finishActivity(Activity activity) {
        // Does nothing when the stack is empty, even for a non-null activity.
        if (activity != null && activities != null && activities.size() > 0) {
            activities.remove(activity);// 从Activity栈中踢出
            LogUtil.log("当前activity的个数：" + activities.size());
            activity.finish();//结束activity
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesByClass(Class<?> cls) {
        if (activities != null && activities.size() > 0) {
            // Loops over a copy because finishActivity removes from activities; removing while
            // iterating the stack itself would throw ConcurrentModificationException. Classes must
            // match exactly, so subclasses are not finished.
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.getClass().equals(cls)) {
                    LogUtil.log("结束当前任务：" + cls);
                    finishActivity(activity);
                }
            }
        }
    }

    /**
     * 退出activity到指定的activity
     */
    public boolean popUntil(Class<?> cls) {
        if (activities == null || activities.size() == 0) {
            return false;
        }

        int size = activities.size();
        // Walks from the top down, finishing each activity until one of exactly cls is found. With
        // [A, B, C] and popUntil(A): C and B are finished, A is found and true is returned; with
        // no A, all three are finished and false is returned.
        for (; size > 0; size--) {
            Activity top = activities.get(size - 1);
            if (top == null) {
                continue;
            }
            if (top.getClass().equals(cls)) {
                return true;
            }

            top.finish();
        }
        return false;
    }

    /**
     * 判断是否有任务
     */
    public boolean hasActivity(Class<?> clz) {
        if (activities != null && activities.size() > 0) {
            for (Activity a : activities) {
                // Exact class match; an instance of a subclass of clz gives false.
                if (a.getClass().equals(clz)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void exitApplication() {
        exitProcess(true);
    }

    /**
     * Detaching listeners and drawable callbacks drops the references they hold. The listener
     * setters sit in a try because some views, such as AdapterView subclasses, throw from
     * setOnClickListener.
     */
    private static void releaseView(View v) {
        try {
            v.setOnClickListener(null);
            v.setOnCreateContextMenuListener(null);
            v.setOnFocusChangeListener(null);
            v.setOnKeyListener(null);
            v.setOnLongClickListener(null);
            v.setOnClickListener(null);
        } catch (Throwable e) {
        }

        Drawable d = v.getBackground();
        if (d != null) {
            d.setCallback(null);
        }
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            d = imageView.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }
        // Matches the Tencent X5 WebView imported above, not android.webkit.WebView; it is
        // stopped, unhooked from its clients and destroyed.
        if (v instanceof WebView) {
            WebView wv = (WebView) v;
            wv.stopLoading();
            wv.clearFormData();
            wv.clearDisappearingChildren();
            wv.setWebChromeClient(null);
            wv.setWebViewClient(null);
            wv.destroyDrawingCache();
            wv.destroy();
        }
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            try {
                lv.removeAllViewsInLayout();
            } catch (Throwable e) {
            }
            lv.destroyDrawingCache();
        }

    }

    /**
     * Entry point for teardown; any Throwable is swallowed so recycling never breaks the caller.
     * Null is ignored.
     */
    public static void recycleView(View v) {
        if (v != null) {
            try {
                v.destroyDrawingCache();
                releaseView(v);
                if (v instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) v;
                    recycleChildren(vg);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Depth-first: each child is released, its own children are handled next, and only then are
     * the parent's views removed.
     */
    private static void recycleChildren(ViewGroup v) {
        int count = v.getChildCount();
        for (int i = 0; i < count; i++) {
            View x = v.getChildAt(i);
            releaseView(x);
            if (x instanceof ViewGroup) {
                recycleChildren((ViewGroup) x);
            }
        }
        try {
            v.removeAllViews();
        } catch (Throwable e) {
        }
    }


    /**
     * 退出进程
     */
    public void exitProcess(boolean killProcess) {
        try {
            // Every tracked activity is finished before the VM exits with status 0.
            finishAll();
            System.exit(0);
            //杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SingletonHolder {
        private static ActivityStack instance = new ActivityStack();
    }


}
