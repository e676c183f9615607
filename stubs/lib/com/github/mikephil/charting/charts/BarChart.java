// Stand-in for MPAndroidChart: a bar chart drawn from its data sets' values and colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private final RectF mBar = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The x range is always padded by half a bar so edge bars fit; the library does this only
     * after setFitBars(true), and by default cuts edge bars in half.
     */
    @Override
    protected float xPadding() {
        return mData.getBarWidth() / 2f;
    }

    private void barRect(BarEntry e, float y, RectF out) {
        float half = mData.getBarWidth() / 2f;
        float zero = toPixelY(0, YAxis.AxisDependency.LEFT);
        float top = toPixelY(y, YAxis.AxisDependency.LEFT);
        out.set(toPixelX(e.getX() - half), Math.min(zero, top), toPixelX(e.getX() + half), Math.max(zero, top));
    }

    /** The pixel bounds of a bar at its full height. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        prepare();
        if (!hasValues()) {
            outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
            return;
        }
        barRect(e, e.getY(), outputRect);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                barRect(e, e.getY() * mPhaseY, mBar);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(mBar, mPaint);
                if (set.getBarBorderWidth() > 0) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    // The border is always black here; the library uses the data set's
                    // getBarBorderColor().
                    mPaint.setColor(Color.BLACK);
                    mPaint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    canvas.drawRect(mBar, mPaint);
                }
                if (set.isDrawValuesEnabled()) drawValueText(canvas, set, s, i, e, mBar.centerX(), mBar.top);
            }
        }
    }
}
