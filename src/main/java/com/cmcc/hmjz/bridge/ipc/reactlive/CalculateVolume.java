package com.cmcc.hmjz.bridge.ipc.reactlive;

/**
 * Loudness of the talk audio, from each recorded PCM block (16-bit little-endian samples).
 */
public class CalculateVolume {
    /** Level of the last block in dB (0 for silence, about 90 for full scale). */
    public static volatile double volume;

    public static void onReceiveDate(byte[] data) {
        long sum = 0;
        int samples = data.length / 2;
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (long) sample * sample;
        }
        double mean = samples == 0 ? 0 : (double) sum / samples;
        volume = mean > 1 ? 10 * Math.log10(mean) : 0;
    }
}
