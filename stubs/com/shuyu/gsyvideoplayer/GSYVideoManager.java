// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): the shared engine options, the mute
// flag and the player playing now, which releaseAllVideos releases.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public List<VideoOptionModel> optionModelList = new ArrayList<>();
    public boolean needMute;
    public StandardGSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList = list;
    }

    /**
     * Only stores the flag; GSYVideoPlayer also mutes or unmutes the playing player at once.
     */
    public void setNeedMute(boolean mute) {
        needMute = mute;
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) INSTANCE.current.release();
    }
}
