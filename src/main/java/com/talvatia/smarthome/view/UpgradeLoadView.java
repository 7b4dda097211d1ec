/*
 * Draws a circular loading dial for an upgrade screen: a thin outer ring, a shaded inner disc and
 * a ring of 120 grey ticks spaced 3 degrees apart. While stopped is false, each onDraw advances
 * angle by one step, rotates the ticks by angle * 3 degrees, paints a 30-tick blue tail and calls
 * postInvalidate, so frames repeat until setStop(true). While stopped, no frame is queued and
 * progress is shown as that share of the 120 ticks in blue.
 */
package com.talvatia.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talvatia.smarthome.base.wss.common.utils.ScreenUtils;

public class UpgradeLoadView extends View {

    Paint ringPaint = new Paint();
    Paint tickPaint = new Paint();
    Paint highlightPaint = new Paint();
    Paint progressPaint = new Paint();

    int width;
    int height;
    /**
     * Rotation step of the spinning ticks, cycling through 0 to 120; each step is 3 degrees.
     */
    int angle;
    int progress;
    int radius = 200;
    boolean stopped = true;

    public UpgradeLoadView(Context context) {
        super(context);
    }

    public UpgradeLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradeLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing false starts the self-repeating redraw in onDraw; true ends it after the current
     * frame and shows progress instead.
     */
    public void setStop(boolean b) {
        this.stopped = b;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact size (wrap_content or unspecified) each side falls back to 200 pixels.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = 200;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = 200;
        }
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Radius comes from width alone, 20dp inside half of it.
        radius = width / 2 - ScreenUtils.dpToPx(20);

        Shader mShader = new LinearGradient(width/2, height - ScreenUtils.dpToPx(150), width/2, height + ScreenUtils.dpToPx(150),
                Color.parseColor("#F9F9F9"), Color.parseColor("#E9E9E9"), Shader.TileMode.MIRROR);

        progressPaint.setColor(Color.parseColor("#29c0fd"));

        progressPaint.setStrokeWidth(5);
        tickPaint.setStrokeWidth(5);

        ringPaint.setShader(mShader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#dddddd"));
        ringPaint.setStrokeWidth(3);
        canvas.drawCircle(width / 2, height / 2, radius, ringPaint);

        canvas.save();
        RadialGradient shader = new RadialGradient(width/ 2, height / 2, radius - ScreenUtils.dpToPx(10), new int[] {0xFFFFFFFF, 0xFFEBEBEB}, new float[] { 0.85f, 1 }, Shader.TileMode.CLAMP);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setShader(shader);
        canvas.drawCircle(width / 2, height / 2, radius - ScreenUtils.dpToPx(10), ringPaint);

        // angle climbs one step per frame up to 120, and the frame after reaching 120 resets it to
        // 0, so a full turn takes 121 frames.
        if (angle < 120) {
            angle ++;
        } else if(angle==120){
            angle = 0;
        }

        canvas.save();
        canvas.rotate(angle * 3, width / 2, height / 2);

        for (int i = 1; i <= 120; i ++) {
            canvas.rotate(3, width / 2, height / 2);
            tickPaint.setColor(Color.parseColor("#DBDBDB"));
            tickPaint.setAlpha(255);
            canvas.drawLine(width / 2, height / 2 - ScreenUtils.dpToPx(120), width / 2, height / 2 - ScreenUtils.dpToPx(105), tickPaint);

            if (!stopped) {
                if (i <= 30) {
                    // Tail alpha rises with i: (int)(3 / 100 * 255) + 15 = 22 at i = 1, up to
                    // (int)(90 / 100 * 255) + 15 = 244 at i = 30.
                    progressPaint.setAlpha(((int) ((float) (i*3) / 100 * 255)) + 15);
                    canvas.drawLine(width / 2, height / 2 - ScreenUtils.dpToPx(120), width / 2, height / 2 - ScreenUtils.dpToPx(105), progressPaint);
                }
            }
        }

        canvas.restore();

        if (!stopped ) {
            postInvalidate();
        } else {

            // Maps percent to ticks: progress 50 gives 0.5 * 120 = 60 ticks, half the circle; the
            // int cast below truncates, so progress 1 gives 1.2 and draws one tick.
            float sweep = ((float) progress / 100) * 120;

            for (int i = 0; i < (int)sweep; i++) {
                progressPaint.setAlpha(255);
                canvas.rotate(3, width / 2, height / 2);
                canvas.drawLine(width / 2, height / 2 - ScreenUtils.dpToPx(120), width / 2, height / 2 - ScreenUtils.dpToPx(105), progressPaint);
            }
        }
    }
}
