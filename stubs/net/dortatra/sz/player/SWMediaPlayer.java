// Stand-in for the vendor camera SDK's SWMediaPlayer: keeps the calls it gets in CALLS and plays nothing. It owns
// an AudioRecord for the talk path, as the SDK does.
package net.dortatra.sz.player;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logs each player call to CALLS and only tracks a playing flag: start and play set it, pause,
 * stop and release clear it. The mono 8000 Hz 16-bit AudioRecord is built on first getAudioRecord,
 * rebuilt by refreshAudioRecord and freed by release; its buffer falls back to 640 when
 * getMinBufferSize reports an error.
 */
public class SWMediaPlayer {
    public static final int AUDIO_FMT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_FREQ = 8000;
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private AudioRecord mAudioRecord;
    private boolean mPlaying;

    public AudioRecord getAudioRecord() {
        if (mAudioRecord == null) {
            refreshAudioRecord();
        }
        return mAudioRecord;
    }

    public void refreshAudioRecord() {
        CALLS.add("refreshAudioRecord");
        if (mAudioRecord != null) {
            mAudioRecord.release();
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_FREQ, AudioFormat.CHANNEL_IN_MONO,
                AUDIO_FMT, getRecorderBufferSize());
    }

    public int getRecorderBufferSize() {
        int size = AudioRecord.getMinBufferSize(AUDIO_FREQ, AudioFormat.CHANNEL_IN_MONO, AUDIO_FMT);
        return size > 0 ? size : 640;
    }

    public void setSurface(Surface surface) {
        CALLS.add("setSurface");
    }

    public boolean isPlaySuccess() {
        return mPlaying;
    }

    public void start(String url) {
        CALLS.add("start " + url);
        mPlaying = true;
    }

    public void play() {
        CALLS.add("play");
        mPlaying = true;
    }

    public void pause() {
        CALLS.add("pause");
        mPlaying = false;
    }

    public void stop() {
        CALLS.add("stop");
        mPlaying = false;
    }

    public void release() {
        CALLS.add("release");
        mPlaying = false;
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    public void seek(int ms) {
        CALLS.add("seek " + ms);
    }

    public int getCurPos() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setCache(int min, int normal, int max) {
        CALLS.add("setCache " + min + " " + normal + " " + max);
    }

    public void setIsSync(boolean isSync) {
        CALLS.add("setIsSync " + isSync);
    }

    public void sourceAdd(String url) {
        CALLS.add("sourceAdd " + url);
    }

    public void setIsOpenDecrypt(boolean isDecrypt) {
        CALLS.add("setIsOpenDecrypt " + isDecrypt);
    }

    public void startVideoRecord(String path) {
        CALLS.add("startVideoRecord " + path);
    }

    public void stopVideoRecord() {
        CALLS.add("stopVideoRecord");
    }

    public void setVolume(int volume) {
        CALLS.add("setVolume " + volume);
    }
}
