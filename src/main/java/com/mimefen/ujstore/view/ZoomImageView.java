/*
 * Keeps one Matrix as the image transform and a separate scale that tracks zoom relative to the
 * fitted picture. fit resets both whenever the drawable or the view size changes. Pinches and
 * double taps go through zoom, which multiplies scale and post-scales the matrix about a focus
 * point; drags post-translate the matrix. onTouchEvent feeds the scale detector first and passes
 * events to the tap and drag detector only when no pinch is under way.
 */
package com.mimefen.ujstore.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture in the view, zooms it with a pinch (1x to 4x) or a double tap
 * (1x/2x at the tap), and moves it by dragging while zoomed.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target total to the range 1 to MAX_SCALE, then turns it back into a
                // step relative to the current scale. At scale 3, a pinch factor of 2 aims for 6,
                // clamps to 4, and so the step is 4/3.
                float factor = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE)) / scale;
                zoom(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    // Any zoom above 1 goes back to the centred fit. At 1, a double tap doubles
                    // the scale about the tap point.
                    fit();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only while zoomed. The distances are negated because onScroll reports them
                // as previous minus current position, so the picture follows the finger.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        scale *= factor;
        matrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(matrix);
    }

    /** Fits the whole picture in the view, centred, at scale 1. */
    private void fit() {
        Drawable drawable = getDrawable();
        int width = getWidth(), height = getHeight();
        scale = 1f;
        matrix.reset();
        // With no drawable, no view size yet, or a drawable without an intrinsic size, the matrix
        // stays the identity.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
            // Fits by the tighter axis and centres what is left over. A 200x100 drawable in a
            // 400x400 view scales by min(2, 4) = 2 and shifts down by (400 - 200) / 2 = 100.
            float s = Math.min(width / dw, height / dh);
            matrix.postScale(s, s);
            matrix.postTranslate((width - dw * s) / 2, (height - dh * s) / 2);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) { // null while ImageView's constructor sets android:src
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the touch, so the detectors receive the whole gesture from down to up.
        return true;
    }
}
