// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (not served): collects the options and the
// callback and puts them on the player in build().
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.c.h;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class GSYVideoOptionBuilder {
    private final Map<String, Object> options = new HashMap<>();
    private h callBack;

    private GSYVideoOptionBuilder set(String name, Object value) {
        options.put(name, value);
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View view) { return set("thumbImageView", view); }
    public GSYVideoOptionBuilder setHideKey(boolean v) { return set("hideKey", v); }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean v) { return set("showFullAnimation", v); }
    public GSYVideoOptionBuilder setAutoFullWithSize(boolean v) { return set("autoFullWithSize", v); }
    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean v) { return set("needShowWifiTip", v); }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean v) { return set("rotateViewAuto", v); }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean v) { return set("isTouchWiget", v); }
    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean v) { return set("isTouchWigetFull", v); }
    public GSYVideoOptionBuilder setLockLand(boolean v) { return set("lockLand", v); }
    public GSYVideoOptionBuilder setLooping(boolean v) { return set("looping", v); }
    public GSYVideoOptionBuilder setRotateWithSystem(boolean v) { return set("rotateWithSystem", v); }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean v) { return set("cacheWithPlay", v); }
    public GSYVideoOptionBuilder setNeedLockFull(boolean v) { return set("needLockFull", v); }
    public GSYVideoOptionBuilder setSoundTouch(boolean v) { return set("soundTouch", v); }
    public GSYVideoOptionBuilder setThumbPlay(boolean v) { return set("thumbPlay", v); }
    public GSYVideoOptionBuilder setSetUpLazy(boolean v) { return set("setUpLazy", v); }
    public GSYVideoOptionBuilder setStartAfterPrepared(boolean v) { return set("startAfterPrepared", v); }
    public GSYVideoOptionBuilder setReleaseWhenLossAudio(boolean v) { return set("releaseWhenLossAudio", v); }

    public GSYVideoOptionBuilder setVideoAllCallBack(h callBack) {
        this.callBack = callBack;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        // Options only land in the player's map and change nothing it does, whereas
        // GSYVideoPlayer's build applies each one to the player.
        player.options.putAll(options);
        player.setVideoAllCallBack(callBack);
    }
}
