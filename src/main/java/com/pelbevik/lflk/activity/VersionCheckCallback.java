/*
 * Handles the version-check reply on the UI thread. A non-empty body is parsed as VersionInfo JSON
 * and passed, with the forceUpdate flag fixed at construction, to MainActivity.showUpdateDialog.
 * An empty or null body is only logged, so no dialog appears.
 */
package com.pelbevik.lflk.activity;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pelbevik.lflk.model.HttpResult;
import com.pelbevik.lflk.model.VersionInfo;
import com.pelbevik.lflk.utils.JsonUtil;

/**
 * 版本检查回调
 */
class VersionCheckCallback extends HttpResult<String> {
        final MainActivity activity;
        final boolean forceUpdate;

        VersionCheckCallback(MainActivity activity, boolean forceUpdate) {
            this.activity = activity;
            this.forceUpdate = forceUpdate;
    }

        @Override
        public void onAfterUIThread(@Nullable String result, int httpCode, @Nullable String errMsg, @Nullable Exception exception) {
            // httpCode, errMsg and exception are not read; only the body decides the path.
            if (TextUtils.isEmpty(result)) {
                Log.e("TAG", "发生异常！得到服务器回应的空消息");
            } else {
                VersionInfo versionInfo = JsonUtil.readClass(result, VersionInfo.class);
                activity.showUpdateDialog(versionInfo,forceUpdate);
            }

        }
    }
