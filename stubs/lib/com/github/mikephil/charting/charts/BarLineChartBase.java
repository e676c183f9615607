// Stand-in for MPAndroidChart: charts on x/y axes: works out the ranges, draws axes, grid and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Lays out the content area from the axis label widths and maps data values to pixels in a
 * straight line. It then draws the grid, axes, labels and the subclass's data, clipped to that
 * area. Unlike the library, it keeps no viewport or transformer and offers no zoom or drag, so
 * each draw works out the ranges and offsets again through prepare.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private boolean mPinchZoom;
    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * The flag is only stored here; in the library it makes pinch gestures scale both axes
     * together.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Room in x units kept at each end of the data (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    /** Works out the axis ranges from the data and the content area from the labels' room. */
    protected void prepare() {
        if (!hasValues()) {
            mContent.set(0, 0, getWidth(), getHeight());
            return;
        }
        mXAxis.calculate(mData.getXMin() - xPadding(), mData.getXMax() + xPadding());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        float left = dp(mExtraLeft) + (mAxisLeft.isEnabled() ? labelWidth(mAxisLeft) + dp(6) : dp(8));
        float right = dp(mExtraRight) + (mAxisRight.isEnabled() ? labelWidth(mAxisRight) + dp(6) : dp(8));
        float xRoom = mXAxis.isEnabled() ? textPaint(mXAxis).getFontSpacing() + dp(4) : 0;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent.set(left, dp(mExtraTop) + dp(8) + (bottom ? 0 : xRoom),
                getWidth() - right, getHeight() - dp(mExtraBottom) - dp(8) - (bottom ? xRoom : 0));
    }

    private Paint textPaint(AxisBase axis) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTypeface(axis.getTypeface());
        mPaint.setColor(axis.getTextColor());
        return mPaint;
    }

    private float labelWidth(YAxis axis) {
        Paint p = textPaint(axis);
        float w = 0;
        for (float v : axis.computeEntries()) w = Math.max(w, p.measureText(axis.getFormattedLabel(v)));
        return w;
    }

    protected float toPixelX(float x) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return mContent.left + (x - mXAxis.mAxisMinimum) / range * mContent.width();
    }

    protected float toPixelY(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return mContent.bottom - (y - axis.mAxisMinimum) / range * mContent.height();
    }

    /** The pixel position of an entry. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) return null;
        prepare();
        if (!hasValues()) return MPPointF.getInstance(mContent.left, mContent.bottom);
        return MPPointF.getInstance(toPixelX(e.getX()), toPixelY(e.getY(), axis));
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        if (mXAxis.isEnabled()) drawXAxis(canvas);
        if (mAxisLeft.isEnabled()) drawYAxis(canvas, mAxisLeft);
        if (mAxisRight.isEnabled()) drawYAxis(canvas, mAxisRight);
        mPaint.setPathEffect(null);
        int saved = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(saved);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(dp(1));
            canvas.drawRect(mContent, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        for (float v : mXAxis.computeEntries()) {
            float x = toPixelX(v);
            if (mXAxis.isDrawGridLinesEnabled()) gridLine(canvas, mXAxis, x, mContent.top, x, mContent.bottom);
            Paint p = textPaint(mXAxis);
            p.setTextAlign(Paint.Align.CENTER);
            float y = bottom ? mContent.bottom + dp(2) + p.getTextSize() : mContent.top - dp(4);
            canvas.drawText(mXAxis.getFormattedLabel(v), x, y, p);
        }
        axisLine(canvas, mContent.left, bottom ? mContent.bottom : mContent.top,
                mContent.right, bottom ? mContent.bottom : mContent.top);
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        for (float v : axis.computeEntries()) {
            float y = toPixelY(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) gridLine(canvas, axis, mContent.left, y, mContent.right, y);
            Paint p = textPaint(axis);
            p.setTextAlign(left != inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? mContent.left + (inside ? dp(3) : -dp(3)) : mContent.right + (inside ? -dp(3) : dp(3));
            canvas.drawText(axis.getFormattedLabel(v), x, y + p.getTextSize() / 3, p);
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0 && axis.mAxisMaximum >= 0) {
            float y = toPixelY(0, axis.getAxisDependency());
            axisLine(canvas, mContent.left, y, mContent.right, y);
        }
        float x = left ? mContent.left : mContent.right;
        axisLine(canvas, x, mContent.top, x, mContent.bottom);
    }

    private void gridLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setPathEffect(axis.getGridDashPathEffect());
        canvas.drawLine(x1, y1, x2, y2, mPaint);
        mPaint.setPathEffect(null);
    }

    private void axisLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setPathEffect(null);
        canvas.drawLine(x1, y1, x2, y2, mPaint);
    }

    protected void drawValueText(Canvas canvas, IDataSet<?> set, int dataSetIndex, int index, Entry e, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTypeface(set.getValueTypeface());
        mPaint.setColor(set.getValueTextColor(index));
        canvas.drawText(formatValue(set, e.getY(), e, dataSetIndex), x, y - dp(4), mPaint);
    }

    /** The entry whose x lies nearest to the tap. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        prepare();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        // Only the horizontal pixel distance counts and there is no distance limit, so any tap
        // selects an entry, with the first data set winning ties; the library's highlighter also
        // weighs the vertical distance and caps it at a maximum highlight distance.
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(toPixelX(e.getX()) - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        // The marker is always placed by the left axis; the library uses the highlight's stored
        // draw position instead.
        return new float[]{toPixelX(e.getX()), toPixelY(e.getY(), YAxis.AxisDependency.LEFT)};
    }
}
