// Stand-in for MPAndroidChart: a pie chart: slices in the data set's colours, a hole, and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Lays out one circle from the first data set and sweeps each slice by its share of the absolute
 * sum, scaled by both animation phases. It then draws the hole and the texts, and taps pick a
 * slice by its angle.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private final RectF mCircle = new RectF();
    private final RectF mOval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Values are drawn as percents of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    /**
     * Only stored; no centre text is drawn, unlike the library.
     */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Angle in degrees where the first slice starts (0 is at three o'clock). */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * Only stored; touch here selects slices but never rotates the pie, which the library allows
     * when enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    private PieDataSet set() {
        return mData.getDataSetByIndex(0);
    }

    private void prepare() {
        float l = dp(mExtraLeft), t = dp(mExtraTop);
        float w = getWidth() - l - dp(mExtraRight), h = getHeight() - t - dp(mExtraBottom);
        float radius = Math.max(0, Math.min(w, h) / 2f - dp(set().getSelectionShift()));
        if (set().getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) radius *= 0.7f;
        float cx = l + w / 2f, cy = t + h / 2f;
        mCircle.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    private int highlightedIndex() {
        return mIndicesToHighlight == null ? -1 : (int) mIndicesToHighlight[0].getX();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        PieDataSet set = set();
        float sum = mData.getYValueSum();
        if (sum == 0) return;
        float radius = mCircle.width() / 2f, cx = mCircle.centerX(), cy = mCircle.centerY();
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / Math.max(radius, 1f));
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f * mPhaseX * mPhaseY;
            mOval.set(mCircle);
            if (i == highlightedIndex()) mOval.inset(-dp(set.getSelectionShift()), -dp(set.getSelectionShift()));
            mPaint.setColor(set.getColor(i));
            float g = Math.min(gap, sweep / 2f);
            canvas.drawArc(mOval, angle + g / 2f, sweep - g, true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
        drawTexts(canvas, set, sum, radius, cx, cy);
    }

    private void drawTexts(Canvas canvas, PieDataSet set, float sum, float radius, float cx, float cy) {
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float inner = mDrawHole ? radius * (1f + mHoleRadius / 100f) / 2f : radius / 2f;
        float angle = mRotationAngle;
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTypeface(set.getValueTypeface());
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * 360f * mPhaseX * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            float value = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
            String text = formatValue(set, value, e, 0);
            mPaint.setColor(set.getValueTextColor(i));
            mPaint.setStyle(Paint.Style.FILL);
            if (outside && set.isDrawValuesEnabled()) {
                float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r1 = radius * (1f + set.getValueLinePart1Length());
                float x1 = cx + r1 * cos, y1 = cy + r1 * sin;
                float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                mPaint.setStrokeWidth(dp(1));
                canvas.drawLine(cx + r0 * cos, cy + r0 * sin, x1, y1, mPaint);
                canvas.drawLine(x1, y1, x2, y1, mPaint);
                mPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, x2 + (cos >= 0 ? dp(2) : -dp(2)), y1 + mPaint.getTextSize() / 3, mPaint);
            } else if (set.isDrawValuesEnabled()) {
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + inner * cos, cy + inner * sin, mPaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), cx + inner * cos, cy + inner * sin + mPaint.getTextSize(), mPaint);
            }
        }
    }

    /** The slice under a tap (by its angle), or null outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        prepare();
        float dx = x - mCircle.centerX(), dy = y - mCircle.centerY();
        float sum = mData.getYValueSum();
        if (sum == 0 || Math.hypot(dx, dy) > mCircle.width() / 2f) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        PieDataSet set = set();
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            if (angle <= end) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
        }
        return null;
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        int i = (int) h.getX();
        return mData == null || i < 0 || i >= set().getEntryCount() ? null : set().getEntryForIndex(i);
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        float sum = mData.getYValueSum(), angle = mRotationAngle;
        int index = (int) h.getX();
        for (int i = 0; i < index; i++) angle += Math.abs(set().getEntryForIndex(i).getY()) / sum * 360f;
        double mid = Math.toRadians(angle + Math.abs(e.getY()) / sum * 180f);
        float r = mCircle.width() / 2f * 0.75f;
        return new float[]{mCircle.centerX() + r * (float) Math.cos(mid), mCircle.centerY() + r * (float) Math.sin(mid)};
    }
}
