package com.google.zxing.decoder;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.google.zxing.b.CameraManager;
import com.google.zxing.view.ViewfinderResultPointCallback;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.capture.CaptureActivity;

/**
 * The scan screen's handler (CaptureActivity.handler): it asks the camera for preview frames, which
 * go to the DecodeThread, and receives DecodeHandler's answers. A failed frame asks for the next
 * one; a decoded frame goes to CaptureActivity.handleDecode and the scanning stops.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity, new ViewfinderResultPointCallback(activity.viewfinderView));
        decodeThread.start();
        cameraManager.startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
                activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
        }
    }

    private void requestFrame() {
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    /**
     * Stops the preview and the decode thread; answers still queued are dropped.
     */
    public void quitSynchronously() {
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
