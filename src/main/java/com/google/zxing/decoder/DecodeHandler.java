/*
 * Decodes camera preview frames on a worker looper and reports each outcome to the capture
 * activity's handler. A decode message carries the frame bytes in obj and the width and height in
 * arg1 and arg2. Portrait frames are rotated first. Then either the whole frame or the crop
 * rectangle is wrapped as a luminance source, binarized and passed to a single reused reader. A
 * hit posts decode_succeeded with the Result, a miss posts decode_failed, and a quit message stops
 * the looper.
 */
package com.google.zxing.decoder;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.decoder.CaptureActivityHandler;
import com.google.zxing.b.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.capture.CaptureActivity;

import java.util.Map;

final class DecodeHandler extends Handler {

    private static final String TAG = "b";
    private final MultiFormatReader multiFormatReader;
    /**
     * Starts true and is cleared only by the quit message, after which every message is ignored.
     */
    private boolean running;
    private final CaptureActivity activity;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        running = true;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            byte data[] = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;
            System.currentTimeMillis();
            // Only the first width*height bytes are rewritten, so any bytes after the luminance
            // plane stay zero in the new buffer. Width and height are not swapped, so the source
            // below reads the rotated buffer with the original dimensions. With width 2 and height
            // 3, input index 0 (row 0, column 0) lands at 0*2 + (2-0-1) = 1.
            if (width < height) {
                // Rotate the frame data for portrait orientation
                byte rotatedData[] = new byte[data.length];
                for (int row = 0; row < width; row++) {
                    for (int column = 0; column < height; column++) {
                        rotatedData[column * width + (width - row - 1)] = data[row * height + column];
                    }

                }
                data = rotatedData;
            }
            CameraManager cameraManager = activity.cameraManager;
            PlanarYUVLuminanceSource source;
            // When this flag is set, the whole frame is decoded; otherwise only the rectangle from
            // getCropRect() is cropped out.
            if (cameraManager.fullFrame) {
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            } else {
                Rect rect = cameraManager.getCropRect();
                // With no crop rectangle nothing is decoded, and the frame is reported as a
                // failure below.
                if (rect == null) {
                    source = null;
                } else {
                    source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
                }
            }

            Result result = null;
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    // Uses the hints set in the constructor; a ReaderException means no code was
                    // found and leaves result null.
                    result = multiFormatReader.decodeWithState(bitmap);
                } catch (ReaderException ignored) {
                } finally {
                    // Runs after every attempt, hit or miss, so no reader state carries over into
                    // the next frame.
                    multiFormatReader.reset();
                }
            }
            CaptureActivityHandler handler = activity.handler;
            if (result != null) {
                System.currentTimeMillis();
                // If the activity has no handler, the result is dropped without notice.
                if (handler != null) {
                    Message successMessage = Message.obtain(handler, R.id.decode_succeeded, result);
                    successMessage.sendToTarget();
                }
            } else {
                if (handler != null) {
                    Message failureMessage = Message.obtain(handler, R.id.decode_failed);
                    failureMessage.sendToTarget();
                    return;
                }
            }
        } else if (message.what == R.id.quit) {
            running = false;
            // Ends Looper.loop() on the decode thread, so that thread's run() returns.
            Looper.myLooper().quit();
            return;
        }
    }
}
