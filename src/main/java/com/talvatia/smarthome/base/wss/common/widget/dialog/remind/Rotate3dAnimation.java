/*
 * An Animation that turns a view in 3D about the X, Y or Z axis from fromDeg to toDeg, configured
 * only through XML attributes. The constructor reads the angles, the axis choice and two pivot
 * values, which may be absolute numbers or fractions of the view or its parent. initialize() turns
 * the pivots into pixel positions once sizes are known. applyTransformation() then rotates a
 * Camera by the interpolated angle and shifts the matrix so the turn happens around that pivot.
 */
package com.talvatia.smarthome.base.wss.common.widget.dialog.remind;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talvatia.smarthome.R;

public class Rotate3dAnimation extends Animation {
    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotXResolved;
    private float pivotYResolved;
    private float fromDegrees;
    private float toDegrees;
    private float pivotX = 0.0f;
    private float pivotY = 0.0f;
    private int rollType;
    private Camera camera;

    public Rotate3dAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Rotate3dAnimation);
        fromDegrees = a.getFloat(R.styleable.Rotate3dAnimation_fromDeg, 0.0f);
        toDegrees = a.getFloat(R.styleable.Rotate3dAnimation_toDeg, 0.0f);
        // rollType 0, 1 and 2 select the X, Y and Z axis; any other value leaves the view
        // unrotated.
        rollType = a.getInt(R.styleable.Rotate3dAnimation_rollType, 0);
        PivotValue pivotXValue = parsePivotValue(a.peekValue(R.styleable.Rotate3dAnimation_pivotX));
        pivotXType = pivotXValue.type;
        pivotX = pivotXValue.value;
        PivotValue pivotYValue = parsePivotValue(a.peekValue(R.styleable.Rotate3dAnimation_pivotY));
        pivotYType = pivotYValue.type;
        pivotY = pivotYValue.value;
        a.recycle();
        // Absolute pivots can be used right away; fractional pivots get their pixel values in
        // initialize(), once sizes are known.
        if (pivotXType == ABSOLUTE) {
            pivotXResolved = pivotX;
        }
        if (pivotYType == ABSOLUTE) {
            pivotYResolved = pivotY;
        }
    }

    /**
     * Maps an attribute to a pivot type and number. A fraction with the parent unit ("%p") is
     * relative to the parent, any other fraction is relative to the view itself, and float or
     * integer values are absolute. A missing attribute or any other type yields absolute 0.
     */
    private static PivotValue parsePivotValue(TypedValue typedValue) {
        PivotValue pivotValue = new PivotValue();
        if (typedValue == null) {
            pivotValue.type = ABSOLUTE;
            pivotValue.value = 0.0f;
        } else {
            if (typedValue.type == TypedValue.TYPE_FRACTION) {
                pivotValue.type = ((typedValue.data & TypedValue.COMPLEX_UNIT_MASK)
                        == TypedValue.COMPLEX_UNIT_FRACTION_PARENT) ?
                        RELATIVE_TO_PARENT : RELATIVE_TO_SELF;
                // For "50%" complexToFloat yields 0.5, which resolveSize later multiplies by the
                // matching size.
                pivotValue.value = TypedValue.complexToFloat(typedValue.data);
                return pivotValue;
            }
            if (typedValue.type == TypedValue.TYPE_FLOAT) {
                pivotValue.type = ABSOLUTE;
                pivotValue.value = typedValue.getFloat();
                return pivotValue;
            }
            if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_INT) {
                pivotValue.type = ABSOLUTE;
                pivotValue.value = typedValue.data;
                return pivotValue;
            }
        }
        pivotValue.type = ABSOLUTE;
        pivotValue.value = 0.0f;
        return pivotValue;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // For example, a self-relative 0.5 on a 200-pixel-wide view resolves to 100, while an
        // absolute value passes through unchanged.
        pivotXResolved = resolveSize(pivotXType, pivotX, width, parentWidth);
        pivotYResolved = resolveSize(pivotYType, pivotY, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear blend: from 0 to 180 at interpolatedTime 0.5 gives 90 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from adding onto the previous frame's,
        // because the same Camera is reused across frames.
        camera.save();
        // 根据rollType设置不同的翻转方向
        switch (rollType) {
            case 0:
                camera.rotateX(degrees);
                break;
            case 1:
                camera.rotateY(degrees);
                break;
            case 2:
                camera.rotateZ(degrees);
                break;
            default:
                break;
        }
        // 调整图片中心位置到翻转轴的中心
        camera.getMatrix(matrix);
        camera.restore();
        // The pre-translate moves the pivot to the origin before the rotation and the
        // post-translate moves it back, so the view turns about the pivot rather than its top-left
        // corner.
        matrix.preTranslate(-pivotXResolved, -pivotYResolved);
        matrix.postTranslate(pivotXResolved, pivotYResolved);
    }

    protected static final class PivotValue {
        public int type;
        public float value;
    }
}
