/*
 * Plays the Speex packets received for live talk. enqueue() stores each packet in encodedQueue.
 * run(), on its own thread, splits each packet into length-prefixed frames, decodes them and
 * queues the PCM in pcmQueue. TrackWriter, on the single-thread executor started by prepare(),
 * takes PCM from pcmQueue and writes it to the AudioTrack. Both threads block on lock until
 * setPlaying(true), and both stop looping once playing is false.
 */
package com.pelbevik.lflk.audio.talk;

import android.annotation.TargetApi;
import android.media.AudioTrack;
import android.os.Build;

import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.audio.AudioConfig;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayer implements Runnable {
    private final com.purplefrog.speexjni.a_2 decoder = new com.purplefrog.speexjni.a_2();
    // 编码数据队列  --- 解码需要，接收到的speex字节数据
    public LinkedBlockingQueue<byte[]> encodedQueue = new LinkedBlockingQueue<>();
    // 解码后的音频数据 --- 播放需要，直接写入PCM播放队列
    LinkedBlockingQueue<short[]> pcmQueue = new LinkedBlockingQueue<>(500);
    /**
     * Read by both worker threads outside the lock, hence volatile. Writes go through setPlaying
     * under the lock.
     */
    volatile boolean playing;
    AudioTrack track;
    /**
     * Static and updated by TrackWriter on every write. BusyRingLoop reads it to tell whether
     * audio played in the last 500 ms.
     */
    public static long lastWriteTime;
    PlayerCallback callback;
    /**
     * Monitor used only to wait for and signal the change of playing to true.
     */
    final Object lock = new Object();
    private ExecutorService executor = Executors.newSingleThreadScheduledExecutor();


    @Override
    public void run() {
        // Blocks until setPlaying(true). A loop guards against spurious wakeups.
        synchronized (lock) {
            while (!playing) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException("Wait() interrupted!", e);
                }
            }
        }
        while (playing) {
            long time = System.currentTimeMillis();
            try {
                // Blocks until a packet arrives. If no packet comes after playing turns false,
                // this thread stays parked here.
                byte[] d = encodedQueue.take();
                // 每帧数据前有一个字节存储该帧的长度
                for (int i = 0; i < d.length; ) {
                    // Packet layout matches AudioEncoder: [len][len bytes][len][len bytes]... For
                    // example, [3,a,b,c,2,x,y] gives frames of 3 and 2 bytes, with i moving 0→4→7.
                    int len = d[i] & 0xFF;
                    // A length longer than the bytes left means a truncated frame, so the rest of
                    // the packet is skipped.
                    if (len > d.length - i - 1) {
                        break;
                    }
                    byte[] delta = new byte[len];
                    try {
                        System.arraycopy(d, i + 1, delta, 0, len);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i += len + 1;
                    // The Speex decoder keeps state between calls, so frames must be decoded in
                    // the order they arrived.
                    short[] result = decoder.a(delta);
                    if (result != null && result.length > 0) {
                        // Copied so the queued array is separate from the decoder's result array.
                        short[] data = Arrays.copyOf(result, result.length);
                        pcmQueue.offer(data);
                        if (pcmQueue.size() > 500) {
                            pcmQueue.remove(0);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.log("解码耗时-获取原始音频失败",(System.currentTimeMillis() - time)+"");
            }
            LogUtil.log("解码耗时",(System.currentTimeMillis() - time)+"");
        }
    }

    /**
     * The executor has one thread, so only one TrackWriter runs at a time. A second call would
     * queue behind the first.
     */
    private void startWriter() {
        executor.execute(new TrackWriter(this));
    }

    /**
     * The AudioTrack is created only once. Its state decides the outcome: uninitialized reports
     * onError without starting the writer, while initialized starts TrackWriter and then reports
     * onSuccess. Constructor exceptions also report onError.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void prepare(PlayerCallback callback) {
        try {
            this.callback = callback;
            if (track == null)
                track = new AudioTrack(AudioConfig.STREAM_TYPE, AudioConfig.PLAYBACK_SAMPLE_RATE, AudioConfig.CHANNEL_CONFIG,
                        AudioConfig.AUDIO_FORMAT, AudioConfig.MIN_BUFFER_SIZE, AudioConfig.PLAY_MODE);
            if ((track != null && track.getState() == AudioTrack.STATE_UNINITIALIZED)) {
                if (callback != null) callback.onError();
                return;
            } else if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
                startWriter();
                if (callback != null) callback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onError();
        }
    }

    public boolean isPlaying() {
        synchronized (lock) {
            return playing;
        }
    }

    /**
     * Tears the track down in the order pause, flush, stop, release. If any step throws, release
     * is still attempted, and the field ends up null in every case.
     */
    public synchronized void release() {
        try {
            if (track != null) {
                track.pause();
                track.flush();
                track.stop();
                track.release();
                track = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (track != null) {
                track.release();
                track = null;
            }
        } finally {
            track = null;
        }
    }

    public static interface PlayerCallback {
        void onSuccess();

        void onError();
    }

    public int getPlayState() {
        // Reads the field once into a local, so a concurrent release() nulling it cannot cause a
        // null dereference between the check and the call.
        AudioTrack track = this.track;
        return track != null ? track.getPlayState() : AudioTrack.PLAYSTATE_STOPPED;
    }

    public void enqueue(byte[] data) {
        encodedQueue.offer(data);
    }

    /**
     * notify() wakes a single waiter. In TalkPlayerCallback.onSuccess, the decoding thread starts
     * only after this call, so it sees playing already true.
     */
    public void setPlaying(boolean playing) {
        synchronized (lock) {
            this.playing = playing;
            if (this.playing) lock.notify();
        }
    }

}
