/*
 * Adds nothing to StandardGSYVideoPlayer beyond its two constructors; the one taking an
 * AttributeSet is the one layouts use when they inflate the view from XML.
 */
package com.pelbevik.lflk.view.player;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The live screen's player: the standard player with no controls of its own (the screen draws its
 * own panels over it).
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
