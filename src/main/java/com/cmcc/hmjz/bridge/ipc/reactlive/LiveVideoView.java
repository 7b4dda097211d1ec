/*
 * Hosts a SWMediaPlayer inside a TextureView for React Native and wraps its playback, recording,
 * screenshot and talk controls. The view is its own surface listener: each new SurfaceTexture is
 * handed to the player, and the needStart flag restarts playback when a surface returns after
 * being destroyed. Most methods do nothing while mMediaPlayer is null, and release sets it to
 * null. Talk runs on two paths: startTalk(url) keeps its own IpcTalkTask streamed to a URL, while
 * startTalkV2 goes through IPCTalkManager's intercom. Results and errors reach React Native as
 * events carrying mPlayerTag.
 */
package com.cmcc.hmjz.bridge.ipc.reactlive;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.cmcc.hmjz.AppContext;
import com.cmcc.hmjz.bridge.ipc.IPCTalkManager;
import com.cmcc.hmjz.bridge.ipc.SNIpcAlbum;
import com.cmcc.hmjz.bridge.ipc.recorderModules.RecordHttpUtil;
import com.cmcc.hmjz.utils.Logger;
import com.cmcc.hmjz.utils.RNEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dortatra.sz.player.SWMediaPlayer;

public class LiveVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "LiveVideoView";
    /**
     * Only ever set to null in this class; every player call depends on it having been set
     * elsewhere.
     */
    protected SWMediaPlayer mMediaPlayer;
    protected String mPlayUrl = null;
    protected RCTEventEmitter mEventEmitter; //用于通知RN
    protected String mPlayerTag = "";
    private IpcTalkTask mTalkTask;
    /**
     * Set when the surface is destroyed and cleared once playback restarts on the next surface. It
     * starts false, so the first surface does not start playback by itself.
     */
    protected boolean needStart = false;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable");
        Surface mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
            // Restarts only when a URL is set, the player is not already playing successfully, and
            // a restart is pending from a destroyed surface.
            if (!TextUtils.isEmpty(mPlayUrl) && !mMediaPlayer.isPlaySuccess() && needStart) {
                mMediaPlayer.start(mPlayUrl);
                needStart = false;
            }
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(TAG, "onSurfaceTextureDestroyed");
        needStart = true;
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer == null) {
            return;
        }
        // Stops and then releases the player; release also ends any talk and clears the player, so
        // later calls do nothing.
        stop();
        release();
    }

    public void setPlayUrl(String url) throws IOException {
        Log.i(TAG, "setPlayUrl url= "+url);

        mPlayUrl = url;
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public int getCurrentPosition() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getCurPos();
    }

    public int getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    public boolean screenShot(String filePath) {
        // getBitmap copies the frame currently shown by the TextureView and is null when no
        // surface is available.
        Bitmap bitmap = this.getBitmap();
        if (bitmap != null) {
            File file = new File(filePath);
            Log.i(TAG, "thread = " + Thread.currentThread().getName() + "   screenShot: file = " + file.getAbsolutePath() + " bitmap width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
            // Writes only to a path that does not exist yet; an existing file, a null bitmap or an
            // IOException makes the method return false.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    Uri uri = Uri.fromFile(file);
                    // Asks the media scanner to index the new JPEG so media apps can find it.
                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG, "screenShot: bitmap == null  return");
        }
        return false;
    }

    public boolean isLooping() {
        return false;
    }

    public void setLooping(boolean isLooping) {
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }


    public void pause() {
        Log.d(TAG, "pause");
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.pause();
    }

    public void seekTo(int ms) {

        if (mMediaPlayer == null) {
            return;

        }
        Log.d(TAG, "mMediaPlayer seekto " + ms);
        mMediaPlayer.seek(ms);

    }

    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        if (!TextUtils.isEmpty(mPlayUrl) && mMediaPlayer != null) {
            // For example, a URL containing rtmp: or live?type=p2p gets cache settings 100/100/100
            // with sync on; any other URL gets 200/500/1000 with sync off.
            if (mPlayUrl.contains("rtmp:") || mPlayUrl.contains("live?type=p2p")) {
                mMediaPlayer.setCache(100, 100, 100);
                mMediaPlayer.setIsSync(true);
            } else {
                mMediaPlayer.setIsSync(false);
                mMediaPlayer.setCache(200, 500, 1000);

            }
            mMediaPlayer.start(mPlayUrl);
        }

    }

    public void play() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.play();
    }

    public void addUrl(String url) {
        Log.i(TAG, "addUrl: url = "+url);
        if(mMediaPlayer==null||TextUtils.isEmpty(url)){
            Log.e(TAG, "addUrl: error");
            return;
        }
        mMediaPlayer.sourceAdd(url);
    }
    public void setIsDecrypt(boolean isDecrypt) {
        if(mMediaPlayer==null){
            Log.e(TAG, "setIsSecret: error");
            return;
        }
        mMediaPlayer.setIsOpenDecrypt(isDecrypt);
    }

    public void startTalkV2(String connectId, String password,int connectType) {
        // Delegates to the shared manager, which records from this view's player and tags its
        // events with this view's mPlayerTag.
        IPCTalkManager.getInstance().startTalk(connectId,password,connectType,mMediaPlayer,mPlayerTag);
    }

    public void startTalk(String url) {
        if (mMediaPlayer == null) {
            return;
        }
        Context mContext = this.getContext();
        // Same permission rule as IPCTalkManager: any result other than 0 emits noMic and returns.
        boolean isPermitted = mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName()) == 0;
        if (!isPermitted) {
            Logger.e("RECORD_AUDIO permission:" + isPermitted);
            WritableMap map = Arguments.createMap();
            map.putString("event", "noMic");
            map.putString("playerTag", mPlayerTag);
            RNEvent.emit("onTalk", map);

            return;
        }
        Log.i(TAG, "devlog1 startTalk: " + url);

        // Only one URL talk task per view; a leftover task is stopped first, and that also stops
        // the manager's session.
        if (mTalkTask != null) {
            Log.e(TAG, "startTalk: error !!!!!!!!!! mTalkTask != null stop task ");
            stopTalk();
        }
        if (mMediaPlayer.getAudioRecord().getState() == 0) {
            mMediaPlayer.refreshAudioRecord();
        }

        mTalkTask = new IpcTalkTask(mMediaPlayer.getAudioRecord(), mMediaPlayer.getRecorderBufferSize(), new IpcTalkTask.IpcTalkCallBack() {
            @Override
            public void over() {

            }

            @Override
            public void onError(Exception exception) {
                WritableMap map = Arguments.createMap();
                map.putString("event", "error");
                map.putString("playerTag", mPlayerTag);
                map.putString("exception", exception == null ? "" : exception.getMessage());
                RNEvent.emit("onTalk", map);
            }
        });
        mTalkTask.execute();
        // The task itself is handed over as the data source; after stopTalk, its readData returns
        // empty arrays and isOver reports true.
        RecordHttpUtil.getInstance().asyncPostStream(mPlayerTag, url, mTalkTask);
    }

    public void stopTalkV2(){
        // Stops only the manager's session; a task started by startTalk(url) keeps running.
        IPCTalkManager.getInstance().stopTalk();
    }
    /**
     * 设备端对讲停止
     */
    public void stopTalk() {
        Log.i(TAG, "devlog1 stopTalk: ");
        if (mTalkTask != null) {
            mTalkTask.stop();
            mTalkTask = null;
        }
        // Also ends the shared manager's session, whichever view started it.
        IPCTalkManager.getInstance().stopTalk();
    }


    public void record(String connectId, String password, String filePath) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "record: error mMediaPlayer == null");
            return;
        }
        Log.d(TAG, "record: ");
        // An empty path stops recording. Any other value is appended to the path SNIpcAlbum
        // returns for this connectId and password.
        if (TextUtils.isEmpty(filePath)) {
            mMediaPlayer.stopVideoRecord();
        } else {
            SNIpcAlbum snIpcAlbum = new SNIpcAlbum();
            String path = snIpcAlbum.getVideoPath(connectId, password, "0");
            path += filePath;
            File file = new File(path);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            Log.i(TAG, "record: path = " + path);
            // A still of the current frame is saved at the thumbnail path derived from the video
            // path, and a further thumbnail is made from it. Both paths go to React Native before
            // recording starts.
            String localPath = snIpcAlbum.getVideoThumbnailByVideoPath(path);
            String thumbnail = snIpcAlbum.getImageThumbnailPath(localPath);
            screenShot(localPath);
            snIpcAlbum.getImgThumbnail(localPath, thumbnail);
            WritableMap map = Arguments.createMap();
            map.putString("path", localPath);
            map.putString("thumbnail", thumbnail);
            map.putBoolean("isCruisePoint", false);
            map.putBoolean("isVideo", true);
            map.putString("playerTag", this.mPlayerTag);
            RNEvent.emit("screenCutPath", map);
            mMediaPlayer.startVideoRecord(path);
        }
    }

    public void setMuted(boolean muted) {
        if (mMediaPlayer == null) {
            return;
        }

        // Muting sets volume 0, and unmuting always restores 100, not any earlier level.
        mMediaPlayer.setVolume(muted ? 0 : 100);
    }


    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.stop();

    }

    public void release() {
        // The URL is cleared even when there is no player. With a player, talk is stopped before
        // the player is released and dropped.
        mPlayUrl = null;
        if (mMediaPlayer == null) {
            return;
        }
        stopTalk();
        mMediaPlayer.release();
        mMediaPlayer = null;
        Log.d(TAG, "release");
    }

}
