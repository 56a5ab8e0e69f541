/*
 * Application entry point that keeps a static instance and records, before onCreate, whether it
 * runs in the main process. onCreate sets up AppContext and push, and runs push's sub-process
 * setup in any other process. dataInited is a one-way flag that other code sets once app data is
 * ready.
 */
package com.pelbevik.lflk.application;

import android.app.Application;
import android.content.Context;

import com.pelbevik.common.geo.ProcessUtils;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.lflk.push.PushManager;

public class PoliceApplication extends Application {
    private boolean mainProcess=true;
    private boolean dataInited=false;//是否进行了应用数据初始化

    private static PoliceApplication instance;

    public static PoliceApplication getPoliceApplication() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate, so the push branch in onCreate already sees the right value.
        mainProcess= ProcessUtils.isMainProcess(this);
    }

    public boolean isDataInited() {
        return dataInited;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getPoliceApplication returns null until this line has run.
        instance = this;
        // AppContext is set up before push init so push code can already use the shared context.
        AppContext.init(this); // WelcomeActivity reads its settings before initSdk
        //初始化推送
        PushManager.manager.init();
        if (!mainProcess){
            PushManager.manager.initSubProcess();
        }
    }

    public void setDataInited() {
        this.dataInited=true;
    }
}
