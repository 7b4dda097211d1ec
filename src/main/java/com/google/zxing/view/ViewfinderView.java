/*
 * Draws the scan overlay in screen coordinates taken from CameraManager.getFramingRect, then maps
 * the collected points back from preview-frame coordinates through getCropRect. Nothing is drawn
 * until setCameraManager supplies a manager. While a crop rectangle exists, the view keeps
 * redrawing the scan window so that new points appear.
 */
package com.google.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.b.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Darkens the screen outside the scan window, frames the window and marks the possible result
 * points that ViewfinderResultPointCallback collects in b (guarded by the list itself).
 */
public final class ViewfinderView extends View {

    public final List<ResultPoint> b = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Redraws so the overlay appears as soon as a manager is set.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before setCameraManager there is no window to measure, so the view stays blank.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Translucent black for the four bands around the window.
        paint.setColor(0x60000000);
        // The top, left, right and bottom bands together cover everything except the window, which
        // stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);

        // Points are in preview-frame coordinates inside the crop rectangle, which is the
        // window turned by 90 degrees.
        Rect crop = cameraManager.getCropRect();
        if (crop != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.YELLOW);
            synchronized (b) {
                for (ResultPoint point : b) {
                    // The frame is turned 90 degrees, so a point's y runs right to left across the
                    // window and its x runs top to bottom. For example, with a 300x300 crop, a
                    // 400-wide window whose right edge is 700, and a point with y 150: x = 700 -
                    // 150*400/300 = 500.
                    float x = frame.right - point.getY() * frame.width() / crop.height();
                    float y = frame.top + point.getX() * frame.height() / crop.width();
                    canvas.drawCircle(x, y, 6, paint);
                }
            }
            // Invalidates only the window region, every 100 ms, for as long as a crop exists.
            postInvalidateDelayed(100, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
