/*
 * A chart marker that shows the highlighted entry as "x: y" in a semi-transparent dark label.
 * refreshContent formats both numbers and prefers the x-axis formatter when the marker sits on a
 * bar or line chart. getOffset puts the label centred above the touched point.
 */
package com.mimefen.ujstore.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * The chart's marker: shows the selected entry's x, through the chart's x-axis formatter, and its y,
 * above the value. Its text view is the platform's one-line list item, so it needs no layout of
 * its own.
 */
public class XYMarkerView extends MarkerView {

    private final TextView tvContent;
    /**
     * Groups thousands and keeps up to two decimals: 1234567.891 becomes "1,234,567.89" and 3.0
     * becomes "3".
     */
    private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

    public XYMarkerView(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        tvContent = (TextView) findViewById(android.R.id.text1);
        // The platform list item sets a minimum row height; clearing it lets the label fit its
        // text.
        tvContent.setMinHeight(0);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setBackgroundColor(Color.argb(200, 60, 60, 60));
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        tvContent.setPadding(padding, padding / 2, padding, padding / 2);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String x = format.format(e.getX());
        if (getChartView() instanceof BarLineChartBase) {
            AxisBase xAxis = ((BarLineChartBase<?>) getChartView()).getXAxis();
            IAxisValueFormatter formatter = xAxis.getValueFormatter();
            if (formatter != null) {
                x = formatter.getFormattedValue(e.getX(), xAxis);
            }
        }
        tvContent.setText(x + ": " + format.format(e.getY()));
        // Called after setText so the base class measures and lays out the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so the bottom centre of the
        // label sits on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
