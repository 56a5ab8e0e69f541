// Stand-in for the Speex JNI codec (native; no pure-Java Speex codec is served: org.xiph:jspeex and
// com.github.jspeex:jspeex were asked for, not found). Not Speex: a plain codec that frames the
// PCM it is given so a 640-sample frame fits the callers' one-byte frame length: a 2-byte sample
// count, then one 8-bit mu-law byte for the mean of each 4 samples. Decoding gives the PCM back
// (each mean repeated 4 times).
package com.purplefrog.speexjni;

public class a_2 {
    private static final int STEP = 4;
    private static final double MU = 255;

    /** Encodes PCM. */
    public byte[] a(short[] pcm) {
        int n = pcm.length;
        byte[] out = new byte[2 + (n + STEP - 1) / STEP];
        out[0] = (byte) (n >> 8);
        out[1] = (byte) n;
        for (int i = 0; i < n; i += STEP) {
            int sum = 0, count = 0;
            for (int j = i; j < n && j < i + STEP; j++, count++) sum += pcm[j];
            double x = sum / (double) count / 32768;
            double y = Math.signum(x) * Math.log1p(MU * Math.abs(x)) / Math.log1p(MU);
            out[2 + i / STEP] = (byte) Math.round(y * 127);
        }
        return out;
    }

    /** Decodes what a(short[]) made. */
    public short[] a(byte[] data) {
        if (data.length < 2) return new short[0];
        int n = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        short[] pcm = new short[n];
        for (int i = 0; i < n && 2 + i / STEP < data.length; i++) {
            double y = data[2 + i / STEP] / 127.0;
            double x = Math.signum(y) * (Math.pow(1 + MU, Math.abs(y)) - 1) / MU;
            pcm[i] = (short) Math.max(-32768, Math.min(32767, Math.round(x * 32768)));
        }
        return pcm;
    }
}
