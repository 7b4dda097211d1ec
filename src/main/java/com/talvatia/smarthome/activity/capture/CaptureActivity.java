/*
 * The activity lifecycle drives the camera. onResume creates a fresh CameraManager and opens it as
 * soon as the preview surface exists, either at once or later from surfaceCreated. onPause stops
 * the handler and the decode thread, closes the camera, and drops any pending surface callback.
 * hasSurface records whether the surface is alive, and isOpen stops a second open. A decoded or
 * typed code ends the screen, either as a result for the caller or by launching the bind screen,
 * depending on pageType.
 */
package com.talvatia.smarthome.activity.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.b.CameraManager;
import com.google.zxing.decoder.CaptureActivityHandler;
import com.google.zxing.view.ViewfinderView;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.binddevice.BindDeviceDetailActivity;
import com.talvatia.smarthome.base.wss.common.base.BaseActivity;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;

/**
 * QR scanner: the camera preview with the scan window, decoded on the DecodeThread. The code read
 * (or typed in BarcodeInputDialog) goes where BarcodeInputDialog sends it: with extra pageType 0
 * back to the caller as the result ("resultCode"), otherwise to BindDeviceDetailActivity ("Sn").
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Read by DecodeHandler on the decode thread.
     */
    public CameraManager cameraManager;
    /**
     * Receives DecodeHandler's answers; null while the camera is closed.
     */
    public CaptureActivityHandler handler;
    public ViewfinderView viewfinderView;

    SurfaceView previewView;
    boolean hasSurface;
    int pageType;

    @Override
    protected void initViews() {
        // Hides the base action bar, because the layout has its own back control (tv_back).
        actionBarVisible = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0, so a caller that passes no pageType gets the code back as a result.
        pageType = getIntent().getIntExtra("pageType", 0);
        previewView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_input_sn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager on each resume, because onPause released the camera held by the previous
        // one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        SurfaceHolder holder = previewView.getHolder();
        // If the surface is still alive, the camera opens now; otherwise surfaceCreated opens it
        // once the surface appears.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Quits the handler first: it stops the preview and waits up to 500 ms for the decode
        // thread, all before the camera is released below.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // While no surface exists, the callback is removed, so a surfaceCreated that arrives after
        // the pause cannot open the camera.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        // onResume and surfaceCreated can both reach this method; an open camera makes it return.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            // The handler's constructor starts the preview and requests the first frame, so it has
            // to be created only after openDriver succeeds.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (Exception e) {
            // No camera (or it is busy): the serial number can still be typed in.
            DialogUtils.showShortToast(this, getString(R.string.camera_open_fail));
        }
    }

    /**
     * A code was read from the preview.
     */
    public void handleDecode(Result result) {
        String code = result.getText();
        // A pageType of 0 returns the text to the caller; any other value opens the bind screen
        // with the text as the serial number.
        if (pageType == 0) {
            Intent intent = new Intent();
            intent.putExtra("resultCode", code);
            setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, BindDeviceDetailActivity.class);
            intent.putExtra("Sn", code);
            startActivity(intent);
        }
        // Finishing in both branches ends scanning, and onPause then releases the camera.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_input_sn) {
            // The dialog receives pageType and routes the typed code itself; the empty onConfirm
            // adds nothing.
            new BarcodeInputDialog(this, pageType) {
                @Override
                public void onConfirm() {
                }
            }.show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag ignores repeated callbacks, so the camera is opened once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here, because onPause does that; the next onResume then
        // registers for a new surface.
        hasSurface = false;
    }
}
