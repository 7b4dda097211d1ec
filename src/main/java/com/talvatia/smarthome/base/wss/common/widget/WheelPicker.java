/*
 * Draws a scrollable wheel of text rows and turns drags, flings and taps into a chosen row. The
 * scroll position is the offset in pixels, where row i sits in the middle when the offset equals i
 * times itemHeight. Touch handling moves the offset directly or hands it to the Scroller; each
 * redraw then calls computeScroll, which follows the Scroller and ends in onSettled. There the
 * offset snaps to a whole row and, only when the movement came from the user, selectedPosition is
 * updated and the listener is told. Both setters stop the Scroller and clear userScroll first, so
 * a fling still running cannot overwrite their position or report it.
 */
package com.talvatia.smarthome.base.wss.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows. The row in the middle is the selected one; the user drags or
 * flings the wheel and it settles on a row, and then the listener is told. Setting the data or the
 * position from code moves the wheel without telling the listener.
 */
public class WheelPicker extends View {

    /**
     * Sets the measured height, and the number of rows around the middle that onDraw considers.
     */
    private static final int VISIBLE_ROWS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Row height of 40 dp, from density, while text sizes use scaledDensity so they follow the
     * user's font scale.
     */
    private final int itemHeight;
    private final float selectedTextSize;
    private final float textSize;

    private OnItemSelectedListener listener;
    private VelocityTracker velocityTracker;
    /**
     * Ranges from 0 to maxOffset; growing it moves the wheel towards later rows.
     */
    private int offset;
    /**
     * Changes only in onSettled after a user movement, or in the setters, so during a drag it
     * still holds the last settled row.
     */
    private int selectedPosition;
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * Set on touch release or cancel and cleared once onSettled has reported, so each user
     * movement reports exactly once.
     */
    private boolean userScroll;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        textSize = 15 * density;
        selectedTextSize = 17 * density;
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows and shows the first one.
     */
    public void setData(List<String> items) {
        scroller.forceFinished(true);
        userScroll = false;
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        selectedPosition = 0;
        offset = 0;
        invalidate();
    }

    /**
     * Moves the wheel to the given row (clamped to the rows there are).
     */
    public void setCurSelectedPosition(int position) {
        scroller.forceFinished(true);
        userScroll = false;
        selectedPosition = clamp(position);
        offset = selectedPosition * itemHeight;
        invalidate();
    }

    public int getCurSelectedPosition() {
        return selectedPosition;
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    /**
     * The offset that puts the last row in the middle; for example, 10 rows at 80 px give 720. It
     * is 0 when there is no data.
     */
    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width allows about six selected-size characters; the height allows five rows, which
        // is 200 dp.
        int width = resolveSize(getSuggestedMinimumWidth() + (int) (6 * selectedTextSize), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Two lines mark the band of the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        // The visible rows, plus one spare on each side; for example, at an offset of 400 and rows
        // of 80 px, the middle row is 5 and rows 2 to 8 are drawn.
        int first = Math.max(0, offset / itemHeight - VISIBLE_ROWS / 2 - 1);
        int last = Math.min(data.size() - 1, offset / itemHeight + VISIBLE_ROWS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float rowCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(rowCenter - centerY) / itemHeight;
            // The row within half a row of the middle is drawn large, bold and dark.
            boolean selected = distance < 0.5f;
            textPaint.setTextSize(selected ? selectedTextSize : textSize);
            textPaint.setFakeBoldText(selected);
            // The other rows fade by 0.3 per row of distance, down to a floor of 0.25; for
            // example, at a distance of 1 the alpha is 178, and from 2.5 onwards it is 63.
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance * 0.3f));
            textPaint.setColor(selected ? Color.rgb(0x33, 0x33, 0x33) : Color.argb(alpha, 0x88, 0x88, 0x88));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Shifts the baseline so the text is centred on the row's centre.
            float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(data.get(i), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows, touches are not taken and go on to other views.
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                userScroll = false;
                // Keeps a scrolling parent from taking the vertical gesture from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Movement under the touch slop is not a drag, so a small wobble still counts as a
                // tap.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up raises the offset and brings later rows into the
                    // middle; the offset is clamped so it never scrolls past the first or last
                    // row.
                    offset = Math.max(0, Math.min(maxOffset(), offset + (int) (lastY - y)));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is measured in pixels per second and capped at the system's maximum
                // fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                userScroll = true;
                if (!dragging) {
                    // A tap on a row above or below the middle moves the wheel to that row.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    settleTo(clamp(offset / itemHeight + rows));
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because the offset moves against the finger. The
                    // fling's end point is then moved to the nearest row, so the fling stops with
                    // a row in the middle.
                    scroller.fling(0, offset, 0, (int) -velocity, 0, 0, 0, maxOffset());
                    int target = clamp(Math.round(scroller.getFinalY() / (float) itemHeight));
                    scroller.setFinalY(target * itemHeight);
                    postInvalidateOnAnimation();
                } else {
                    // A slow release settles on the nearest row.
                    settleTo(clamp(Math.round(offset / (float) itemHeight)));
                }
                releaseTracker();
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also settles and reports, just as a release would.
                userScroll = true;
                settleTo(clamp(Math.round(offset / (float) itemHeight)));
                releaseTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settleTo(int position) {
        int target = position * itemHeight;
        // When already on the target row, it reports at once, because no scroll would run.
        if (target == offset) {
            onSettled();
            return;
        }
        // Animates to the row over 250 ms; computeScroll follows it frame by frame.
        scroller.startScroll(0, offset, 0, target - offset, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called during each redraw; it copies the Scroller's position into offset and keeps
        // requesting frames until the scroll ends.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                onSettled();
            } else {
                postInvalidateOnAnimation();
            }
        } else if (userScroll) {
            onSettled();
        }
    }

    private void onSettled() {
        // Snaps the offset to the nearest row, for example 410 at 80 px rows becomes row 5 and an
        // offset of 400. Only user movement updates the selection and calls the listener.
        int position = clamp(Math.round(offset / (float) itemHeight));
        offset = position * itemHeight;
        invalidate();
        if (userScroll) {
            userScroll = false;
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(this, position);
            }
        }
    }
}
