/*
 * Adapter that forwards PCM from the capture thread into the encoder's queue.
 */
package com.pelbevik.lflk.audio.talk;

class EncoderPcmSink implements PcmListener{
    final AudioEncoder encoder;

    EncoderPcmSink(AudioEncoder audioEncoder){
        encoder = audioEncoder;
    }

    @Override
    public void onPcm(short[] pcm, int size) {
        encoder.pushPcm(pcm, size);
    }
}
