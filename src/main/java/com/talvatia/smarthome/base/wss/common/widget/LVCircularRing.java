/*
 * Draws a loading spinner: a faint full ring with a bright quarter arc on top. Calling start runs
 * a ValueAnimator that moves the arc's start angle from 0 to 360 degrees once a second, redrawing
 * on each step. Calling stop, or detaching from the window, cancels it. The arc stays at its last
 * angle, and it is drawn even when the spinner has not been started.
 */
package com.talvatia.smarthome.base.wss.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The loading spinner of dialog_loading: a faint ring with a bright arc that turns while started.
 */
public class LVCircularRing extends View {

    /**
     * White at an alpha of 80 out of 255, so the full ring shows only faintly behind the arc.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Null whenever the spinner is stopped.
     */
    private ValueAnimator animator;
    /**
     * Degrees, clockwise from the right; it keeps its last value after stop.
     */
    private float startAngle;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroke of 3 dp in pixels; for example, 6 px at a density of 2.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by one stroke width so the stroke is not cut at the edges. They use
        // the square of the smaller side, anchored at the top left; for example, at a 6 px stroke
        // a 100 by 80 view gets bounds from 6 to 74.
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // A 90 degree arc running clockwise from the animated angle.
        canvas.drawArc(bounds, startAngle, 90, false, arcPaint);
    }

    /**
     * Starts turning the arc, once round a second, until stop.
     */
    public void start() {
        // Cancels any earlier animator first, so calling start twice does not leave two of them
        // updating the angle.
        stop();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            // Linear from 0 to 360 each second, repeating without end, so the arc turns at a
            // steady speed.
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation when the view leaves the window, so it does not go on invalidating a
        // view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }
}
