// Stand-in for the Baidu map SDK's initializer (not served): keeps the settings the app gives it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;
    static boolean httpsEnable;
    static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
