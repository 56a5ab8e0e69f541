/*
 * Singleton that coordinates one live-talk session. startTalk() needs a connected TCP link. It
 * opens the microphone, starts a single AudioEncoder, and arms a 59-second timer that ends the
 * turn. Incoming audio is sent to a lazily created AudioPlayer only while enabled is true. Public
 * entry points are synchronized, so the encoder, player and timer fields change on one thread at a
 * time.
 */
package com.pelbevik.lflk.audio.talk;

import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.lflk.message.TcpApi;

import java.util.Timer;

public class TalkManager {
    private Timer timer = null;
    private boolean enabled = false;
    private AudioEncoder encoder;
    AudioPlayer player;

    private static class InstanceHolder {
        private static final TalkManager INSTANCE = new TalkManager();
    }

    public static TalkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void cancelTimer(){
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
    public synchronized void stopTalk(){
        stopEncoder();
        AudioRecorder.getInstance().stopCapture();
    }
    public boolean isEnabled(){
        return this.enabled;
    }
    public boolean isEncoderRunning(){
        return this.encoder != null && this.encoder.isRunning();
    }
    public synchronized void startTalk(){
        LogUtil.log("开启实时语音", "案件次数a");
        // With no connection, nothing starts and the caller gets no notice.
        if(!TcpApi.INSTANCE.isConnected())
        {
            return;
        }
        if(!AudioRecorder.getInstance().startRecording())
        {
            ToastUtils.showToast("音频初始化失败", false);
            // Also clears the capture flag in case an earlier session left it set.
            AudioRecorder.getInstance().stopCapture();
        }
        else
        {
            // Only one encoder exists at a time; stopEncoder() sets it back to null.
            if (encoder == null) {
                encoder = new AudioEncoder();
                encoder.start();
            }
            cancelTimer();
            timer = new Timer();
            // Each start restarts the 59000 ms limit; BusyTimeoutTask then stops the encoder and
            // plays the busy tone.
            timer.schedule(new BusyTimeoutTask(this),59000);
        }
    }

    public synchronized void stopPlayer() {
        if(player != null)
        {
            player.setPlaying(false);
            player.release();
            player = null;
        }
    }
    public synchronized void stopEncoder()
    {
        if(encoder != null)
        {
            encoder.stop();
            encoder = null;
        }
        cancelTimer();
    }
    public synchronized void onErrorCode(int code)
    {
        if (encoder != null && code != 5001 && code != 6001 && code == 7001) {
        }
        // Whatever the code, it starts the busy-ring loop and stops the encoder.
        startBusyTimer();
        stopEncoder();
    }
    public void startBusyTimer(){
        Tasks.execute(new BusyRingLoop(this));
    }
    public synchronized void onAudioData(byte[] data)
    {
        if(this.enabled)
        {
            if(this.player == null)
            {
                this.player = new AudioPlayer();
                // prepare() can call onError synchronously, which runs stopPlayer() and sets
                // player to null on this same thread. The check below then drops the packet.
                this.player.prepare(new TalkPlayerCallback(this));
            }
            if(player != null)
            {
                player.enqueue(data);
            }
        }
    }
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }
    private TalkManager() {
    }
}
