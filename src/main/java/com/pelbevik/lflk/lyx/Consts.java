/*
 * Shared constants for the app environment, the update type, APK file suffixes and a live-event
 * record request. Each group is followed by an IntDef or StringDef annotation. Lint uses these
 * annotations to check that parameters or fields marked with them get only the listed values.
 */
package com.pelbevik.lflk.lyx;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Consts {

    /**
     * 测试环境
     */
    public static final int ENV_SELF_TEST = 0;
    /**
     * 马上发布环境
     */
    public static final int ENV_PUBLISH = 1;

    /**
     * Retention SOURCE keeps these annotations out of compiled classes, so they serve only
     * compile-time lint checks.
     */
    @IntDef({ENV_SELF_TEST, ENV_PUBLISH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppEnv {

    }

    /**
     * 普通升级
     */
    public static final int UPDATE_NORMAL = 0;
    /**
     * 强制升级
     */
    public static final int UPDATE_FORCE = 1;
    /**
     * 无需升级
     */
    public static final int UPDATE_NO = 2;

    @IntDef({UPDATE_NORMAL, UPDATE_FORCE, UPDATE_NO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateType {

    }

    /**
     * 默认后缀，即下载完成后的后缀
     */
    public static final String SUFFIX_APK = ".apk";
    /**
     * 下载中的后缀，下载完成后会修改为 .apk
     */
    public static final String SUFFIX_DOWNLOADING = ".sz";

    /**
     * A file name ends in one of these suffixes depending on whether the download is still in
     * progress.
     */
    @StringDef({SUFFIX_APK, SUFFIX_DOWNLOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ApkSuffix {

    }

    /**
     * 更新用户黑名单接口
     */
    public static final String UPDATE_BLACK_LIST_TABLE = "updateBlacklist";

    /**
     * 活动直播回传服务器地址
     */
    public static final String URL_SERVER_OF_RECORD_LIVE_EVENT = "mpmt-user/scheduling/save_app_open_video_record";
    /**
     * Key names for values sent with the live-event record request.
     */
    public static final String POST_KEY_TERMINAL_USER_ID = "terminalUserId";
    public static final String POST_KEY_IMEI = "imei";

    public static final String POST_RESULT_POST_LIVE_EVENT = "0";
    public static final String POST_STATE_POST_LIVE_EVENT = "success";

    /**
     * Lets a lint-checked value be either the result string "0" or the state string "success".
     */
    @StringDef({POST_RESULT_POST_LIVE_EVENT, POST_STATE_POST_LIVE_EVENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostEventOfLiveResult {

    }

}
