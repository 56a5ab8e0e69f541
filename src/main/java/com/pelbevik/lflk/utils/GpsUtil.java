/*
 * Asks LocationManager whether the GPS provider is enabled and, only when it is not, shows
 * MessageDialog's GPS prompt over the given Activity.
 */
package com.pelbevik.lflk.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.pelbevik.common.dialog.MessageDialog;

public class GpsUtil {
    /**
     * GPS 未打开时提示用户打开
     */
    public static void checkGps(Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MessageDialog.showGpsPrompt(activity);
        }
    }
}
