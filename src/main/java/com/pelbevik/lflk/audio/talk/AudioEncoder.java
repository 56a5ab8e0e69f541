/*
 * Turns captured PCM into Speex packets and hands them to MessageSender. AudioRecorder's capture
 * thread calls pushPcm through an EncoderPcmSink, which fills a bounded queue. A separate encoder
 * thread drains that queue, encodes each frame, and writes it into headerBuffer as a length byte
 * followed by the frame bytes. Every seventh frame, the buffered bytes are sent as one packet.
 * stop() clears the running flag, and the loop then flushes whatever is left and sends a status
 * message.
 */
package com.pelbevik.lflk.audio.talk;

import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.audio.AudioConfig;
import com.pelbevik.lflk.message.MessageSender;
import com.pelbevik.lflk.model.AudioData;
import com.pelbevik.lflk.utils.crash.CrashHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioEncoder implements Runnable {
    /**
     * Written by start()/stop() on the caller's thread and read by the encoder thread, hence
     * volatile.
     */
    private volatile boolean running;
    private com.purplefrog.speexjni.a_2 encoder;
    private LinkedBlockingQueue<AudioData> pcmQueue;
    private PcmListener pcmListener;

    public AudioEncoder() {
        encoder = new com.purplefrog.speexjni.a_2();
        // Capacity 500; pushPcm uses offer(), so frames arriving while the queue is full are
        // dropped instead of blocking the capture thread.
        pcmQueue = new LinkedBlockingQueue<>(500);
        pcmListener = new EncoderPcmSink(this);
    }

    /**
     * Expects AudioRecorder.startRecording() to have created the recorder already, as
     * TalkManager.startTalk does; capture only starts here if it is not already running.
     */
    public void start() {
        try {
            AudioRecorder.getInstance().setListener(pcmListener);
            if(!AudioRecorder.getInstance().isRecording())
                AudioRecorder.getInstance().startCapture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set in finally so the encoder thread still loops even if attaching to the recorder
            // threw.
            running = true;
        }
        LogUtil.log("-------------- 开启编码程序");
        new Thread(this).start();
    }

    /**
     * Detaching the listener first stops new frames from reaching the queue before the queue is
     * cleared.
     */
    public void stop() {
        AudioRecorder.getInstance().clearListener(pcmListener);
        AudioRecorder.getInstance().stopCapture();
        running = false;
        pcmQueue.clear();
        LogUtil.log("-------------- 结束编码程序");
    }

    @Override
    public void run() {
        int offset = AudioConfig.HEADER_FRAMES;
        AudioData aData = null;
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());// 设置捕获该进程的全局异常
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        int counter = 0;

        // 每帧前加一个长度字节，攒满7帧后发送一次
        byte[] headerBuffer = new byte[offset * AudioConfig.FRAME_SIZE * 2];
        // Write position in headerBuffer. It stays below 6*640*2 = 7680 bytes as long as each
        // encoded frame is at most 255 bytes, which is what one length byte can express.
        int headerPos = 0;
        while (isRunning()) {
            try {
                // a short wait, so that the loop sees stop() even when no frame comes
                aData = pcmQueue.poll(100, TimeUnit.MILLISECONDS);
                // A timeout only re-checks isRunning(); nothing is encoded.
                if (aData == null) continue;
                byte[] speexData = encoder.a(aData.audioData);
                if (speexData == null || speexData.length <= 0) continue;

                // counter counts frames already buffered. Frames 1 to 6 raise it from 0 to 6, so
                // the 7th frame takes this branch and closes the packet. For example, with 38-byte
                // frames the packet is 7 * (1 + 38) = 273 bytes.
                if (counter == AudioConfig.HEADER_FRAMES) {
                    int len = speexData.length;
                    // The length is stored as one byte; the player reads it back with & 0xFF,
                    // giving lengths 0 to 255.
                    headerBuffer[headerPos] = (byte) len;
                    System.arraycopy(speexData, 0, headerBuffer, headerPos + 1, len);
                    headerPos += 1;
                    headerPos += len;


                    // Copy only the filled headerPos bytes, so the packet carries no trailing
                    // zeros from the 7680-byte buffer.
                    byte[] byteAll = new byte[headerPos];
                    System.arraycopy(headerBuffer, 0, byteAll, 0, headerPos);
                    long startTime = System.currentTimeMillis();
                    boolean send = MessageSender.sendBytes(byteAll);
                    // Reset both counters and use a fresh buffer, so the next packet starts at
                    // offset 0.
                    counter = 0;
                    headerPos = 0;
                    headerBuffer = new byte[offset * AudioConfig.FRAME_SIZE * 2];
                    LogUtil.log("发送一次需要的时间：" + (System.currentTimeMillis() - startTime) + "ms"+( send ? "成功" : "失败"));
                    LogUtil.log("休眠时间：" + 0 + "   包的大小：" + byteAll.length);
                } else {
                    counter++;
                    int len = speexData.length;
                    headerBuffer[headerPos] = (byte) len;
                    System.arraycopy(speexData, 0, headerBuffer, headerPos + 1, len);
                    headerPos += 1;
                    headerPos += len;
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // After stop, send the frames still buffered in a partial packet, fewer than seven,
        // instead of losing them.
        if (counter != 0) {
            byte[] byteAll = new byte[headerPos];
            System.arraycopy(headerBuffer, 0, byteAll, 0, headerPos);
            MessageSender.sendBytes(byteAll);
        }
        // Frames queued after the last poll are encoded into one final packet. It is sent when the
        // queue becomes empty.
        if (pcmQueue.size() > 0) {

            byte[] all = new byte[offset * AudioConfig.FRAME_SIZE * 2];
            int playtime = 0;
            while (pcmQueue.size() > 0) {
                try {
                    AudioData ad = pcmQueue.take();
                    byte[] speexData2 = encoder.a(ad.audioData);
                    if (speexData2 != null && speexData2.length > 0) {
                        int len2 = speexData2.length;
                        all[playtime] = (byte) len2;
                        System.arraycopy(speexData2, 0, all, playtime + 1, len2);
                        playtime += 1 + len2;
                    }
                    if (pcmQueue.size() == 0) {
                        byte[] byteAll = new byte[playtime];
                        System.arraycopy(all, 0, byteAll, 0, playtime);
                        MessageSender.sendBytes(byteAll);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs once per encoder thread, after all audio has been sent.
        MessageSender.sendStatus();
    }

    /**
     * Called on the capture thread. It copies the first read samples, because the recorder reuses
     * its buffer on the next read.
     */
    final void pushPcm(short[] pcm, int read) {
        AudioData data = new AudioData();
        data.size = read;
        System.arraycopy(pcm, 0, data.audioData, 0, read);
        pcmQueue.offer(data);
    }

    public boolean isRunning() {
        return running;
    }
}
