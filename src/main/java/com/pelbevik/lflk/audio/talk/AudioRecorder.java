/*
 * Process-wide singleton that captures microphone PCM and forwards it to one PcmListener.
 * startRecording() creates and starts the AudioRecord. startCapture() then launches a thread that
 * reads FRAME_SIZE samples per call and passes them to the listener until stopCapture() clears the
 * flag. The capture thread stops and releases the recorder itself, and always sets the field back
 * to null when it exits, so the next session must call startRecording() again.
 */
package com.pelbevik.lflk.audio.talk;

import android.media.AudioRecord;

import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.audio.AudioConfig;
import com.pelbevik.lflk.utils.crash.CrashHandler;

/**
 * 实时语音，音频采集
 */

public class AudioRecorder implements Runnable{
	/**
	 * Each read fills at most READ_SIZE (640) of these shorts.
	 */
	private short[] buffer = new short[AudioConfig.MIN_BUFFER_SIZE];
	private static volatile AudioRecorder instance;
	private AudioRecord recorder;
	private volatile boolean recording = false;
	//一次读取的采样数  帧大小
    private static int READ_SIZE = AudioConfig.FRAME_SIZE;
    private PcmListener listener;
	/**
	 * Double-checked locking. It relies on instance being volatile, so other threads never see a
	 * half-built object.
	 */
	public static AudioRecorder getInstance() {
		if (instance == null) {
			synchronized (AudioRecorder.class) {
				if (instance == null) {
					instance = new AudioRecorder();
				}
			}
		}
		return instance;
	}
	private AudioRecorder()
	{

	}
	/**
	 * 开始录音
	 */
	public boolean startRecording() {
		// Returns true only when a recorder is created and started in this call. When a recorder
		// already exists, it returns false without touching it.
		if (recorder == null) {
            recorder = new AudioRecord(AudioConfig.SOURCE, AudioConfig.SAMPLE_RATE,
                    AudioConfig.CHANNEL_CONFIG, AudioConfig.AUDIO_FORMAT, AudioConfig.MIN_BUFFER_SIZE);
        	try {
        		if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
        		{
        			recorder.startRecording();
        			return true;
        		}
			} catch (Exception e) {
				e.printStackTrace();
				recorder.stop();
				recorder.release();
				recorder = null;
			}
        	// Reached only when the recorder was built but did not initialize; it is released so
        	// the microphone is not held.
        	if (recorder != null) {
        		recorder.release();
        		recorder = null;
        	}
        	LogUtil.log("------------初始化--------------");
        }
		return false;
	}
	/**
	 * 判断是否在采集中
	 */
	public synchronized boolean isRecording()
	{
		return recording;
	}
	/**
	 * 开始采集
	 */
    public synchronized void startCapture() {
    	// The flag is set before the thread starts, so the loop's first check does not exit
    	// immediately.
    	recording = true;
    	new Thread(this).start();
    }
	/**
	 * 停止采集
	 */
	public void stopCapture() {
		LogUtil.log("准备结束语音源");
    	// Only clears the flag. The capture thread notices it before its next read, then stops and
    	// releases the recorder.
    	recording = false;
    }
	@Override
	public void run() {
			try
			{
				Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());// 设置捕获该进程的全局异常
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				long time = System.currentTimeMillis();
				int time2 = 0;
				while(true)
				{
					// Stopping happens on this thread, so the release never races an in-progress
					// read().
					if (!recording) {
						recorder.stop();
			        	recorder.release();
			        	LogUtil.log("------------释放资源--------------");
						break ;
					}
					int number = 0;
					if (recorder != null) {
						// read() blocks until samples arrive, which paces the loop to the capture
						// rate.
						number = recorder.read(buffer, 0, READ_SIZE);
						if (System.currentTimeMillis() - time >= 1000) {
							time = System.currentTimeMillis();
							LogUtil.log("一秒钟采集的次数",time2 +"：   number : "+number);
							time2 = 0;
						} else {
							time2 = time2 + 1;
						}
					}
					
					// Error codes from read() end capture through the outer catch, which stops and
					// releases the recorder.
					if(number == AudioRecord.ERROR_INVALID_OPERATION) {
						throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
					}else if(number == AudioRecord.ERROR_BAD_VALUE) {
						throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
					} else if(number == AudioRecord.ERROR_INVALID_OPERATION) {
						throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
					}else {
						try {
							// The listener runs on this thread. Its exceptions are caught so that
							// one bad frame does not end capture.
							if(number > 0 && listener != null)
								listener.onPcm(buffer, number);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				recording = false;
				if (recorder != null) {
					try {
						recorder.stop();
					} catch (IllegalStateException ignored) {
					}
					recorder.release();
				}
			}
			finally
			{
				// Always cleared, so startRecording() creates a fresh AudioRecord next time.
				recorder = null;
			}
		}
	public void setListener(PcmListener listener) {
		this.listener = listener;
	}
    public void clearListener(PcmListener listener) {
        // Clears the listener regardless of which listener is passed.
        this.listener = null;
    }
}
