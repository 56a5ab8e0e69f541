/*
 * A process-wide singleton that init installs as the default uncaught-exception handler, keeping
 * whichever handler was installed before. When a thread dies, it writes the time, thread name and
 * stack trace to a new file under the app's files/crash directory. It then passes the same thread
 * and exception on to the earlier handler. Writing errors are printed and swallowed, so the
 * hand-over happens even when the log cannot be written.
 */
package com.pelbevik.lflk.utils.crash;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常的处理：把异常写入 files/crash 下的文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so no Activity is held for the life of the
        // process.
        this.context = context.getApplicationContext();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // A millisecond timestamp in the name gives each crash its own file.
            try (PrintWriter out = new PrintWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"))) {
                out.println(new Date() + " " + thread.getName());
                ex.printStackTrace(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without this call the earlier handler would never see the crash.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
