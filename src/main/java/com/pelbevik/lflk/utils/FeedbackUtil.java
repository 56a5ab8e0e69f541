/*
 * Launches MainActivity on the server's feedback page, using the Application that initAsync stores
 * for every later call.
 */
package com.pelbevik.lflk.utils;

import android.app.Application;

import com.pelbevik.app.ApiUrls;
import com.pelbevik.lflk.activity.MainActivity;

/**
 * 意见反馈：在 H5 壳中打开服务器的反馈页面
 */
public class FeedbackUtil {
    private static Application application;

    public static void initAsync(Application app) {
        application = app;
    }

    public static void openFeedbackActivity() {
        // application stays null until initAsync has run.
        MainActivity.launch(application, ApiUrls.baseUrl() + "/feedback.html");
    }
}
