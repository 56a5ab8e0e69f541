/*
 * Fixed parameters shared by capture (AudioRecord), Speex encoding and playback (AudioTrack):
 * 22050 Hz, stereo, 16-bit PCM, with FRAME_SIZE samples taken per read. MIN_BUFFER_SIZE is
 * computed once, when the class loads, and is a size in bytes. AudioEncoder sends one packet after
 * HEADER_FRAMES frames are buffered plus one more frame, so seven frames per packet.
 */
package com.pelbevik.lflk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

/**
 * 音频采集的参数配置
 */
public class AudioConfig {
	//音源
	public static final int SOURCE = MediaRecorder.AudioSource.MIC;
	//录音的采样频率
    public static final int SAMPLE_RATE = 22050;
    //播放的采样频率
    public static final int PLAYBACK_SAMPLE_RATE = 22050;
    //录制通道
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
    //录制格式
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    //主播放模式
    public static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
    /**
     * Stream mode lets TrackWriter push decoded PCM with repeated write() calls instead of loading
     * one static buffer.
     */
    public static final int PLAY_MODE = AudioTrack.MODE_STREAM;
    //一帧的读取大小
    public static final int FRAME_SIZE = 640;
    //音频采集时读取的数据最小容量
    public static final int PLAYBACK_FRAME_SIZE = 640;
    //包的头部存储6帧
    public static final int HEADER_FRAMES = 6;
    //speex 音频采集的质量
    public static final int  SPEEX_QUALITY = 8;
    //定义缓冲区大小--- 得到音频录制的最小缓冲区大小缓冲区大小
    public final static int MIN_BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);

    public static int counter = 0;
}
