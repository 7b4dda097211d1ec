package com.talvatia.smarthome.base.wss.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvatia.smarthome.R;

/**
 * The speed test's dial: a 240 degree arc from lower left over the top to lower right, with a
 * mark every 30 degrees labelled 0, 5, 10, 25, 50, 100, 150, 300 and 500 (Mbps), the bands that
 * SpeedTestActivity.rotateNeedle turns its needle through. The needle itself is a separate view
 * that the screen places with its pivot on getCenterX / getCenterY.
 */
public class DialsView extends View {

    private static final String[] MARKS = {"0", "5", "10", "25", "50", "100", "150", "300", "500"};
    /**
     * Canvas angle (0 = right, clockwise) of the first mark, 30 degrees below the left horizontal.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float density;
    private float centerX;
    private float centerY;
    private float radius;

    public DialsView(Context context) {
        this(context, null);
    }

    public DialsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#3F8EF7"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(Color.parseColor("#999999"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = arcPaint.getStrokeWidth();
        // The arc reaches half a radius below the centre (sin 30), so it needs 1.5 radii of height.
        radius = Math.max(0, Math.min(w / 2f, h / 1.5f) - inset);
        centerX = w / 2f;
        centerY = inset + radius;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) {
            return;
        }
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        float step = SWEEP_ANGLE / (MARKS.length - 1);
        float tickOuter = radius - arcPaint.getStrokeWidth();
        float tickInner = tickOuter - 8 * density;
        float textRadius = tickInner - textPaint.getTextSize();
        for (int i = 0; i < MARKS.length; i++) {
            double angle = Math.toRadians(START_ANGLE + step * i);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(centerX + tickInner * cos, centerY + tickInner * sin,
                    centerX + tickOuter * cos, centerY + tickOuter * sin, tickPaint);
            canvas.drawText(MARKS[i], centerX + textRadius * cos,
                    centerY + textRadius * sin + textPaint.getTextSize() / 3, textPaint);
        }
        canvas.drawText(getContext().getString(R.string.dials_unit), centerX,
                centerY + radius / 2, textPaint);
    }

    /**
     * X of the dial centre in this view's coordinates; 0 until the view is laid out.
     */
    public float getCenterX() {
        return centerX;
    }

    /**
     * Y of the dial centre in this view's coordinates; 0 until the view is laid out.
     */
    public float getCenterY() {
        return centerY;
    }
}
