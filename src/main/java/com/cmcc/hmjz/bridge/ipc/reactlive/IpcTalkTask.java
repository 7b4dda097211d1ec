/*
 * Keeps an AudioRecord recording on a background thread for the length of a talk session and
 * serves its audio to the HTTP side through readData and isOver. doInBackground only starts
 * recording and then waits, polling every 100 ms until stop() sets the flag. The actual reads
 * happen in readData, on whichever thread calls it. Once the flag is set, readData returns empty
 * arrays, the recorder is stopped, and over() is reported on the main thread.
 */
package com.cmcc.hmjz.bridge.ipc.reactlive;

import android.media.AudioRecord;
import android.os.AsyncTask;
import android.util.Log;

import com.cmcc.hmjz.bridge.ipc.recorderModules.RecordHttpUtil;

import java.io.BufferedOutputStream;
import java.io.File;

public class IpcTalkTask extends AsyncTask<Void, Void, String> implements RecordHttpUtil.HttpDataCallBack {
    private static final String TAG = "IpcTalkTask";
    /**
     * Written by stop() from another thread and read by the wait loop and readData, so it is
     * volatile to make the change visible.
     */
    private volatile boolean isOver;
    private AudioRecord mRecord;
    private int mBufSize;
    private BufferedOutputStream bos;
    private File mTestFile;
    private IpcTalkCallBack mCallBack;

    public IpcTalkTask(AudioRecord audioRecord, int bufferSize, IpcTalkCallBack mCallBack) {
        mRecord = audioRecord;
        mBufSize = bufferSize;
        this.mCallBack = mCallBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (mRecord == null) {
            Log.e(TAG, "doInBackground: error mRecord null !!!!!!!! !!!!!");
            return "record";
        }
        try {
            mRecord.startRecording();
            Log.i(TAG, "devlog1 开始录音 session = " + mRecord.getAudioSessionId() + " simpRate = " + mRecord.getSampleRate() + "  format = " + mRecord.getAudioFormat());
            isOver = false;
            while (!isOver) {
                Thread.sleep(100);
            }
            // Waits a further 50 ms after the flag is set before the finally block stops the
            // recorder.
            Thread.sleep(50);

        } catch (Exception e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onError(e);
            }
        } finally {
            // Only an initialized recorder is stopped, and any error from stop is swallowed so the
            // task still returns normally.
            if (mRecord != null && mRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                try {
                    mRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "record";
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "devlog1 录音结束");
        if (mCallBack != null) {
            mCallBack.over();
        }
    }

    public void stop() {
        isOver = true;
    }


    @Override
    public byte[] readData() {
        // A new buffer of mBufSize bytes is made on each call. An empty array is returned once the
        // task is over, when there is no recorder, or when read reports 0 or a negative error
        // code.
        byte[] buf = new byte[mBufSize];
        if (!isOver && mRecord != null) {
            int length = mRecord.read(buf, 0, buf.length);
            if (length > 0) {
                CalculateVolume.onReceiveDate(buf);
                return buf;
            }
        }
        return new byte[0];
    }

    @Override
    public boolean isOver() {
        return isOver;
    }


    public interface IpcTalkCallBack {
        void over();
        void onError(Exception e);
    }

}
