/*
 * Finds the current process name, first from /proc/<pid>/cmdline and otherwise by matching the pid
 * in ActivityManager's running-process list. It then compares that name with the package name or a
 * given name. isMainProcess and isCurrentProcess rely on getCurrentProcessName, while isAppRunning
 * and isProcessRunning scan the running list by name instead of by pid.
 */
package com.pelbevik.common.geo;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelbevik.common.util.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtils {

    @NonNull
    public static String getCurrentProcessName(@NonNull Context context) {
        String result;
        String processName = ProcessUtils.readProcessName();
        if(!TextUtils.isEmpty(processName)) {
            result = processName;
        } else {
            int pid = android.os.Process.myPid();
            // The fallback runs only when cmdline gave null or an empty string.
            List processes = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            int count = processes.size();
            processName = null;
            int i;
            // The loop does not stop at the first match, so a later entry with the same pid would
            // win.
            for(i = 0; i < count; ++i) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)processes.get(i);
                if(info.pid == pid) {
                    processName = info.processName;
                }
            }

            result = processName;
        }

        // Callers always get a non-null name, which is "" when both sources fail.
        if(result == null) {
            result = "";
        }
        return result;
    }

    /**
     * @return 当前进程是否为主进程
     */
    public static boolean isMainProcess(@NonNull Context context) {
        // The main process is the one named exactly like the package, compared without regard to
        // case.
        return context.getPackageName().equalsIgnoreCase(ProcessUtils.getCurrentProcessName(context));
    }

    public static boolean isAppRunning(Context context) {
        return ProcessUtils.isProcessRunning(context, context.getPackageName());
    }

    /**
     * 从 /proc/[pid]/cmdline 读取当前进程名，失败时返回null
     */
    private static String readProcessName() {
        BufferedReader reader = null;
        try {
            String path = "/proc/" + android.os.Process.myPid() + "/cmdline";
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content.
            reader = new BufferedReader(new FileReader(new File(path)));
            String line = reader.readLine();
            if(line == null) {
                line = "";
            }

            // trim() strips leading and trailing characters up to the space character, which
            // removes the trailing NUL bytes.
            return line.trim();
        } catch(Exception e) {
            e.printStackTrace();
            // null signals failure, while an empty file yields ""; getCurrentProcessName falls
            // back in both cases.
            return null;
        } finally {
            IOUtil.closeQuietly(reader);
        }
    }

    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isProcessRunning(Context context, String processName) {
        List processes = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if(processes != null) {
            Iterator iterator = processes.iterator();
            while(iterator.hasNext()) {
                Object info = iterator.next();
                // This match is case-sensitive, unlike isCurrentProcess and isMainProcess.
                if(processName.equals(((ActivityManager.RunningAppProcessInfo)info).processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isCurrentProcess(@NonNull Context context, String processName) {
        return ProcessUtils.getCurrentProcessName(context).equalsIgnoreCase(processName);
    }
}
