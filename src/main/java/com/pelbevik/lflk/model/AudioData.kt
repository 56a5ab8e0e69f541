/*
 * The sample buffer is allocated once, AudioConfig.FRAME_SIZE shorts long.
 */
package com.pelbevik.lflk.model

import com.pelbevik.lflk.audio.AudioConfig

/**
 * 一帧采集的 PCM 数据，size 为有效采样数。
 */
class AudioData {
    @JvmField var size = 0
    @JvmField var audioData = ShortArray(AudioConfig.FRAME_SIZE)
}
