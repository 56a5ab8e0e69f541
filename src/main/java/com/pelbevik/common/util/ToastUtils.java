/*
 * Shows toasts by packing either text or a string resource, together with a duration, into a
 * ToastMessage and sending it to a Handler that init creates on the calling thread's Looper. init
 * must run first, because until then every show method returns without doing anything. When the
 * handler gets a message, it cancels the toast it showed last and then builds and shows a new
 * CustomToast with the stored application context. The toast, context and handler fields are
 * static state shared by all callers.
 */
package com.pelbevik.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

public class ToastUtils {
    private static com.pelbevik.common.util.toast.CustomToast toast ;
    private static Context context;
    private static Activity activity;
    private static Handler handler;
    private static boolean enabled;

    public static void init(Application application){
        // Keeps the application context for building toasts, and falls back to the Application
        // itself when it is null.
        context = application.getApplicationContext();
        if(context==null)
            context=application;
        if(handler==null){
            // Handler() needs a Looper on the current thread, so Looper.prepare gives one to a
            // thread that has none. The handler is created only once, and later init calls reuse
            // it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler = new ToastHandler();
        }
        try {
            // A failure here is printed and init still completes, so the handler stays usable.
            com.pelbevik.common.util.toast.ToastCompat.init(application);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void setCurrentActivity(Activity a) {
        activity = a;
    }


    public static void showToast(@Nullable String text, boolean isLongDuration){
        if(TextUtils.isEmpty(text))
            return ;
        if(handler==null)
            return ;
        // Text requests last 4000 ms when long and 2000 ms otherwise, and empty text is ignored.
        ToastMessage msg=new ToastMessage(text,isLongDuration?4000:2000);
        Message m= handler.obtainMessage();
        m.obj=msg;
        handler.sendMessage(m);
    }

    public static void showToastRes(@StringRes int resId, boolean isLongDuration){
        if(handler==null)
            return ;
        // Resource requests last 2000 ms when long and 1000 ms otherwise, and resId is not checked
        // here.
        ToastMessage msg=new ToastMessage(resId,isLongDuration?2000:1000);
        Message m= handler.obtainMessage();
        m.obj=msg;
        handler.sendMessage(m);
    }

    public static void showToastDuration(String text,int duration){
        if(TextUtils.isEmpty(text))
            return ;
        if(handler==null)
            return ;
        // The duration is passed to CustomToast unchanged.
        ToastMessage msg=new ToastMessage(text,duration);
        Message m= handler.obtainMessage();
        m.obj=msg;
        handler.sendMessage(m);
    }

    public static void showToastResDuration(@StringRes int resId, int duration){
        if(handler==null)
            return ;
        ToastMessage msg=new ToastMessage(resId,duration);
        Message m= handler.obtainMessage();
        m.obj=msg;
        handler.sendMessage(m);
    }

    public static void setEnabled(boolean en) {
        enabled = en;
    }

    private static class ToastHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // Text takes precedence over resId when both are set.
            ToastMessage obj = (ToastMessage) msg.obj;
            if(obj!=null){
                try {
                    // Cancels and clears the previous toast before the new one is built.
                    if(toast!=null){
                        toast.cancel();
                        toast=null;
                    }
                    Context c= ToastUtils.context;
                    if(!TextUtils.isEmpty(obj.text))
                        toast = new com.pelbevik.common.util.toast.CustomToast(c, obj.text, obj.duration);
                    else if(obj.resId!=0)
                        toast = new com.pelbevik.common.util.toast.CustomToast(c, obj.resId, obj.duration);
                    toast.show();
                }catch (Exception e){
                    // Errors while building or showing a toast are logged and not rethrown, so
                    // later messages are still handled.
                    LogUtil.error(ToastHandler.class,e.toString());
                }
            }
        }
    }

    static class ToastMessage {
        /**
         * Each constructor sets either text or resId, and the other keeps its default of null or
         * 0, which handleMessage uses to pick the source.
         */
        String text=null;
        int resId=0;
        int duration;

        public ToastMessage(String text, int duration) {
            this.text = text;
            this.duration = duration;
        }

        public ToastMessage(int resId, int duration) {
            this.resId = resId;
            this.duration = duration;
        }
    }
}
