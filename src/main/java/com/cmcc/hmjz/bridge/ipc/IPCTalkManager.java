/*
 * Starts and stops two-way audio talk with a device over a P2P intercom, through one shared
 * instance. startTalk checks the microphone permission and opens the intercom to get a handle. It
 * then starts an IpcTalkTask that records from the player's AudioRecord, and hands the handle, the
 * audio format and the task to RecordHttpUtil for streaming. Failures reach React Native as onTalk
 * events carrying the player tag. stopTalk ends the task and clears the handle, and startTalk
 * calls it first if a task is still set.
 */
package com.cmcc.hmjz.bridge.ipc;

import android.Manifest;
import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;

import com.cmcc.hmjz.AppContext;
import com.cmcc.hmjz.bridge.ipc.reactlive.IpcTalkTask;
import com.cmcc.hmjz.bridge.ipc.recorderModules.RecordHttpUtil;
import com.cmcc.hmjz.utils.Logger;
import com.cmcc.hmjz.utils.RNEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import net.dortatra.sz.p2p.P2PManager;
import net.dortatra.sz.player.SWMediaPlayer;

public class IPCTalkManager {
    private static final String TAG = "IPCTalkManager";

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static IPCTalkManager instance = new IPCTalkManager();
    private IpcTalkTask mTalkTask;
    /**
     * Intercom handle returned by P2PManager.startIntercom; 0 means no session is open, and
     * stopTalk resets it to 0.
     */
    long handle=0;
    public static IPCTalkManager getInstance(){
        return instance;
    }
    private IPCTalkManager(){}
    public void startTalk(String connectId, String password,int connectType, SWMediaPlayer mMediaPlayer,String mPlayerTag) {
        Context mContext= AppContext.getContext();
        // A checkPermission result of 0 is PackageManager.PERMISSION_GRANTED; any other result
        // emits a noMic event and starts nothing.
        boolean isPermitted = mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName()) == 0;
        if (!isPermitted) {
            Logger.e("RECORD_AUDIO permission:" + isPermitted);
            WritableMap map = Arguments.createMap();
            map.putString("event", "noMic");
            map.putString("playerTag", mPlayerTag);
            RNEvent.emit("onTalk", map);

            return;
        }
        Log.i(TAG, "devlog1 startTalk: ");

        if (mTalkTask != null) {
            Log.e(TAG, "startTalk: error !!!!!!!!!! mTalkTask != null stop task ");
            stopTalk();
        }
        // State 0 is AudioRecord.STATE_UNINITIALIZED, so the player rebuilds its recorder before
        // the task gets it.
        if (mMediaPlayer.getAudioRecord().getState() == 0) {
            mMediaPlayer.refreshAudioRecord();
        }

        handle=P2PManager.getInstance().startIntercom(connectId, password,connectType);
        // Read after the refresh, so the task and the channel count both use the recorder the
        // player now holds.
        AudioRecord audioRecord = mMediaPlayer.getAudioRecord();
        mTalkTask = new IpcTalkTask(audioRecord, mMediaPlayer.getRecorderBufferSize(), new IpcTalkTask.IpcTalkCallBack() {
            @Override
            public void over() {

            }

            @Override
            public void onError(Exception exception) {
                WritableMap map = Arguments.createMap();
                map.putString("event", "error");
                map.putString("playerTag", mPlayerTag);
                // A null exception is sent as an empty message rather than failing.
                map.putString("exception", exception == null ? "" : exception.getMessage());
                RNEvent.emit("onTalk", map);
            }
        });
        mTalkTask.execute();

        // The bean carries the intercom handle, the player's fixed audio format and rate, the
        // recorder's channel count, and the task as the source of the recorded bytes.
        RecordHttpUtil.TalkDataBean bean = new RecordHttpUtil.TalkDataBean(
                handle,
                SWMediaPlayer.AUDIO_FMT, SWMediaPlayer.AUDIO_FREQ, audioRecord.getChannelCount(), mTalkTask);

        RecordHttpUtil.getInstance().asyncPostStreamV2(mPlayerTag,bean);
    }

    /**
     * 设备端对讲停止
     */
    public void stopTalk() {
        Log.i(TAG, "ipctalkmanager stopTalk: ");
        if (mTalkTask != null) {
            mTalkTask.stop();
            mTalkTask = null;
        }
        handle=0;
    }
}
