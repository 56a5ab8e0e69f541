/*
 * Callback for captured PCM, invoked on AudioRecorder's capture thread.
 */
package com.pelbevik.lflk.audio.talk;

/**
 * 用来监听AudioRecord中的PCM数据。
 */
public interface PcmListener {
	/**
	 * Only the first number samples of pcmData are valid. The array is reused on the next read.
	 */
	public void onPcm(short[] pcmData, int number);
	
}
