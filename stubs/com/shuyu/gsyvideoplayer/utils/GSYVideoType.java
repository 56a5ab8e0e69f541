// Stand-in for GSYVideoPlayer's GSYVideoType (not served): keeps the show type (scaling) set.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    static int showType;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
