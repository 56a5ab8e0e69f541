/*
 * Connects AudioPlayer.prepare() to TalkManager. On failure it discards the player. On success it
 * sets the playing flag, posts an EventTalking(true) event, and starts the decoding thread.
 */
package com.pelbevik.lflk.audio.talk;

import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.event.EventTalking;

class TalkPlayerCallback implements AudioPlayer.PlayerCallback{
    final TalkManager manager;

    TalkPlayerCallback(TalkManager talkManager){
        this.manager = talkManager;
    }

    @Override
    public void onError() {
        LogUtil.log("--------- 实时语音播放器初始化失败 ----------");
        this.manager.stopPlayer();
    }

    @Override
    public void onSuccess() {
        LogUtil.log("--------- 实时语音播放器初始化成功 ----------");
        this.manager.player.setPlaying(true);
        EventBusUtil.post(new EventTalking(true));
        // Started only after setPlaying(true), so the thread goes straight to decoding without
        // waiting on the lock.
        new Thread(this.manager.player).start();
    }
}
