// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served; its engine is native): a plain
// view that takes the URL and options, renders nothing, and reports its state changes to the
// callback: onStartPrepared, then onPrepared on the main thread (onPlayError for a URL without a
// scheme, onClickStartError with no URL).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.c.h;

import java.util.HashMap;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    static final int CURRENT_STATE_NORMAL = 0;
    static final int CURRENT_STATE_PREPAREING = 1;
    static final int CURRENT_STATE_PLAYING = 2;
    static final int CURRENT_STATE_ERROR = 7;

    public final Map<String, Object> options = new HashMap<>();
    protected String url;
    protected String title;
    protected int currentState = CURRENT_STATE_NORMAL;
    protected h videoAllCallBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoAllCallBack(h callBack) {
        videoAllCallBack = callBack;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        options.put("cacheWithPlay", cacheWithPlay);
        currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            if (videoAllCallBack != null) videoAllCallBack.onClickStartError(url, title, this);
            return;
        }
        GSYVideoManager.instance().current = this;
        currentState = CURRENT_STATE_PREPAREING;
        if (videoAllCallBack != null) videoAllCallBack.onStartPrepared(url, title, this);
        String playing = url;
        handler.post(() -> {
            if (currentState != CURRENT_STATE_PREPAREING || !playing.equals(url)) return;
            // Success rests only on the URL having a scheme: nothing is fetched or decoded, unlike
            // the library, whose engine opens the stream and reports its errors.
            boolean ok = Uri.parse(url).getScheme() != null;
            currentState = ok ? CURRENT_STATE_PLAYING : CURRENT_STATE_ERROR;
            if (videoAllCallBack == null) return;
            if (ok) videoAllCallBack.onPrepared(url, title, this);
            else videoAllCallBack.onPlayError(url, title, this);
        });
    }

    public void release() {
        currentState = CURRENT_STATE_NORMAL;
        handler.removeCallbacksAndMessages(null);
        if (GSYVideoManager.instance().current == this) GSYVideoManager.instance().current = null;
    }
}
