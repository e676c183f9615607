/*
 * Shows a business's financial report for a chosen period as a line chart of business fees, a bar
 * chart of order counts, and a pie chart with a list of its slices. onCreate reads the business id
 * from the "business_info" preferences, builds the colour palette and views, and requests data.
 * The presenter answers through BusinessChart(BusinessChartBean), which refills the shared lists
 * StringZhu, business_fee, business_counts and pie and then draws each chart from them. The period
 * radio buttons set time_type and isYear and request again. Both axis label formatters read
 * StringZhu each time the chart draws, so the label list must be filled before the charts are
 * built.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.FinancialAdapter;
import com.mimefen.ujstore.bean.BusinessChartBean;
import com.mimefen.ujstore.presenter.BusinessChartPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;
import com.mimefen.ujstore.view.XYMarkerView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Acts as the presenter's listener and as the click handler for the back image and the three
 * period buttons.
 */
public class FinancialStatementsActivity extends BaseActivity implements BusinessChartPresenter.BusinessChartListener{
    private LineChart mChart;
    private LineData lineData=null;
    private Typeface tf;
    private RadioButton rb_7;
    private RadioButton rb_30;
    private RadioButton rb_365;
    /**
     * The field has the same name as its type, so in expressions such as
     * BusinessChartPresenter.BusinessChart(...) the name refers to this instance.
     */
    private BusinessChartPresenter BusinessChartPresenter;
    private BarChart barChart;
    private PieChart piechart;
    private Typeface mTfLight;
    /**
     * Period code sent with each request: 1 from rb_7 (the starting value), 2 from rb_30, 3 from
     * rb_365.
     */
    private int time_type = 1;
    /**
     * Stays -1 when the preferences hold no business_id, and -1 is then sent as the request
     * parameter.
     */
    private int business_id = -1;
    /**
     * Palette shared by the pie slices and their value labels. inirColor fills it with 21 colours,
     * and MPAndroidChart cycles through the list by slice index.
     */
    private ArrayList<Integer> colors=new ArrayList<>();
    private ImageView left_img;
    private SharedPreferences businessSp;
    private ScrollView sv_data;
    private LinearLayout ll_not_dingdan;
    private MyListView mlv_list;
    private com.mimefen.ujstore.adapter.FinancialAdapter FinancialAdapter;
    /**
     * This same list instance is handed to the adapter, so later updates use clear and addAll to
     * keep the adapter's reference valid.
     */
    private ArrayList<BusinessChartBean.DataBean.pie> pie = new ArrayList<>();
    /**
     * Chooses the x-label suffix in the response handler: "月" when true (only rb_365 sets it), "号"
     * otherwise.
     */
    private boolean isYear = false;
    /**
     * X-axis labels: the label for x value v is at index v - 1.
     */
    private ArrayList<String> StringZhu = new ArrayList<>();
    /**
     * Raw strings from the response, parsed only when the bar and line entries are built.
     */
    private ArrayList<String> business_counts = new ArrayList<>();
    private ArrayList<String> business_fee = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_statements);
        BusinessChartPresenter = new BusinessChartPresenter();
        BusinessChartPresenter.setBusinessChartListener(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // The palette must exist before setbingData runs, and the views must be bound before the
        // request, because the callback touches sv_data and the charts.
        inirColor();
        initView();
        BusinessChart();
    }

    private void inirColor() {
        colors.add(Color.parseColor("#465bbd"));
        colors.add(Color.parseColor("#a647d9"));
        colors.add(Color.parseColor("#ff0038"));
        colors.add(Color.parseColor("#6a7bfb"));
        colors.add(Color.parseColor("#fa2776"));
        colors.add(Color.parseColor("#31ea9a"));
        colors.add(Color.parseColor("#777da7"));
        colors.add(Color.parseColor("#00a8e8"));
        colors.add(Color.parseColor("#fa7204"));
        colors.add(Color.parseColor("#ff1654"));
        colors.add(Color.parseColor("#24d7ec"));
        colors.add(Color.parseColor("#760dba"));
        colors.add(Color.parseColor("#8c8947"));
        colors.add(Color.parseColor("#4b1a8f"));
        colors.add(Color.parseColor("#fac427"));
        colors.add(Color.parseColor("#4cb944"));
        colors.add(Color.parseColor("#00c993"));
        colors.add(Color.parseColor("#f35b04"));
        colors.add(Color.parseColor("#ff69b4"));
        colors.add(Color.parseColor("#f18701"));
        colors.add(ColorTemplate.getHoloBlue());
    }

    private void initView() {
        sv_data = (ScrollView) findViewById(R.id.sv_data);
        // Starts the report scrolled to the top.
        sv_data.fullScroll(ScrollView.FOCUS_UP);
        ll_not_dingdan = (LinearLayout) findViewById(R.id.ll_not_dingdan);
        left_img = (ImageView) findViewById(R.id.left_img);
        // Passing this routes the taps to the onClick override below.
        left_img.setOnClickListener(this);
        rb_7 = (RadioButton) findViewById(R.id.rb_7);
        rb_7.setOnClickListener(this);
        rb_30 = (RadioButton) findViewById(R.id.rb_30);
        rb_30.setOnClickListener(this);
        rb_365 = (RadioButton) findViewById(R.id.rb_365);
        rb_365.setOnClickListener(this);
        mChart = (LineChart) findViewById(R.id.chart1);
        mlv_list = (MyListView) findViewById(R.id.mlv_list);
        // The adapter gets the pie list itself, so notifyDataSetChanged after a refill is enough
        // to refresh the list view.
        FinancialAdapter = new FinancialAdapter(FinancialStatementsActivity.this, pie);
        mlv_list.setAdapter(FinancialAdapter);
        barChart = (BarChart) findViewById(R.id.bar_chart);
        piechart = (PieChart) findViewById(R.id.piechart);
    }

    /**
     * Pie entry labels are picked by slice index modulo the 20 names, so slice 21 gets the name at
     * index 1. Entry labels and the legend are both turned off, so these names are not drawn on
     * the pie.
     */
    private String[] mParties = new String[]{"马桶", "花洒", "五金挂件", "浴室柜", "智能马桶", "智能马桶盖", "三件套", "菜盆", "面盆", "马桶2", "马桶3", "马桶4", "马桶5", "马桶6", "马桶7", "马桶3", "马桶4", "马桶5", "马桶6", "马桶7",};
    /**
     * 数据填充
     * @param count
     */
    private void setbingData(int count) {
        piechart.setUsePercentValues(true);
        piechart.getDescription().setEnabled(false);
        piechart.setExtraOffsets(5, 10, 5, 5);

        piechart.setDragDecelerationFrictionCoef(0.95f);

        piechart.setDrawEntryLabels(false);
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // Sets a 20-unit side padding on the line chart, not the pie. It is reapplied on every pie
        // refresh.
        mChart.setExtraOffsets(20, 0, 20, 0);

        piechart.setDrawHoleEnabled(true);
        piechart.setHoleColor(Color.WHITE);
        piechart.setTransparentCircleColor(Color.WHITE);
        piechart.setTransparentCircleAlpha(100);
        // Overrides the white hole colour set two lines above.
        piechart.setHoleColor(Color.parseColor("#0e162d"));  //中心空白

        piechart.setHoleRadius(50f);

        piechart.setTransparentCircleRadius(40f);

        piechart.setDrawCenterText(true);

        piechart.setRotationAngle(0);
        // enable rotation of the chart by touch
        piechart.setRotationEnabled(true);
        piechart.setHighlightPerTapEnabled(true);

        ArrayList<PieEntry> values = new ArrayList<>();
        /**
         * 数据填充
         */
        for (int i = 0; i < count; i++) {
            float mult = Float.parseFloat(pie.get(i).getNum());
            values.add(new PieEntry(mult,
                    mParties[i % mParties.length]));
        }

        PieDataSet dataSet = new PieDataSet(values, "财务报表");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);    //指示线长度

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // Combined with setUsePercentValues, each label shows its slice's share of the total. For
        // example, nums 30 and 10 give about 75 % and 25 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(tf);

        //设置的数据
        piechart.setData(data);
        // Clears any slice highlight left from the previous data set.
        piechart.highlightValues(null);

        for (IDataSet<?> set : piechart.getData().getDataSets()){
            set.setDrawValues(true);
            // Colouring each value label with the same palette as its slice keeps label and slice
            // matched, since both cycle by index.
            set.setValueTextColors(colors);
        }
        piechart.invalidate();

        // The animation redraws the chart, so the new data appears even though invalidate was
        // already called.
        piechart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = piechart.getLegend();
        l.setEnabled(false);

    }

    /**
     * 柱体数据源
     * @param chart_x
     */
    private void setzhuData(int chart_x) {
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        barChart.setDrawGridBackground(false);

        // no description text
        barChart.getDescription().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        // Overridden below, where the maximum becomes chart_x + 1 so the last bar is not cut off
        // at the edge.
        xAxis.setAxisMaximum(chart_x);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        /*  X轴坐标线*/
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawGridLines(false);

        barChart.setPinchZoom(false);
        //设置x轴显示个数
        xAxis.setGranularity(1f);
        // For fewer than 13 points, one label is requested per gap. Above that, the library's
        // default label count is kept so the labels don't crowd.
        if (chart_x < 13){
            xAxis.setLabelCount(chart_x - 1);
        }
        xAxis.setTextSize(8f);
        xAxis.setTextColor(getResources().getColor(R.color.da4556));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X value 0 is the empty left margin. Any other value v maps to StringZhu[v - 1],
                // so 3 gives StringZhu.get(2), and values past the list, such as the margin at
                // chart_x + 1, give "".
                if (value == 0){
                    return "";
                }
                for (int i = 0; i < StringZhu.size(); i++) {
                    if (value - 1 == i) {
                        return StringZhu.get(i);
                    }
                }
                return "";
            }
        });
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(4, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(25f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.da4556));
        leftAxis.setTextSize(12);
        barChart.getAxisRight().setEnabled(false);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

        // animate calls invalidate()...
        barChart.animateY(3000);
        barChart.setPinchZoom(true);
        barChart.setDrawGridBackground(false);
        barChart.getXAxis().setAxisMinValue(0);
        barChart.getXAxis().setAxisMaxValue(0 + chart_x + 1);

        //柱体内容
        ArrayList<BarEntry> Entry = new ArrayList<>();
        for (int i = 0; i < chart_x; i++) {
            // Counts must be integer strings. A decimal value throws NumberFormatException here.
            int parseInt = Integer.parseInt(business_counts.get(i));
            Entry.add(new BarEntry(i + 1, parseInt));
        }
        XYMarkerView mv = new XYMarkerView(this);
        mv.setChartView(barChart); // For bounds control

        //点击图表上的某个点，则显示出该点的坐标
        barChart.setMarker(mv); // Set the marker to the chart

        // Allocated once per setzhuData call and reused by every selection, instead of creating a
        // rectangle per tap.
        final RectF mOnValueSelectedRectF = new RectF();
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                if (e == null)
                    return;

                RectF bounds = mOnValueSelectedRectF;
                barChart.getBarBounds((BarEntry) e, bounds);

                MPPointF position = mChart
                        .getPosition(e, YAxis.AxisDependency.LEFT);

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        //柱体动画，颜色，
        BarDataSet set1;
        // On later responses the existing data set only has its values replaced, so the styling in
        // the else branch is applied only when the chart is first built.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(Entry);
            set1.setDrawValues(false);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(Entry, "财务报表");
            set1.setBarBorderWidth(1f);
            set1.setValueTextSize(9f);
            set1.setValueTextColor(Color.WHITE);
            set1.setDrawValues(false);
            int[] ints = {getResources().getColor(R.color.d7ec24)};
            set1.setColors(ints);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(mTfLight);
            // Bars are spaced one x unit apart, so a width of 0.7 leaves a 0.3 gap between
            // neighbours.
            data.setBarWidth(0.7f);
            barChart.setData(data);
        }
    }

    /**
     * 折线数据
     * @param chart_x
     */
    private void setZhexianData(int chart_x, float bmax) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 1; i < chart_x; i++) {
            float parseFloat = Float.parseFloat(business_fee.get(i - 1));
            // Each point carries an icon, but setDrawIcons(false) below keeps the icons from being
            // drawn.
            values.add(new Entry(i, parseFloat,
                    getResources().getDrawable(R.mipmap.yuan)));
        }
        LineDataSet set1;
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "财务报表");

            set1.setDrawIcons(false);

            // A 10-unit dash with a 0-unit gap draws the line as solid.
            set1.enableDashedLine(10f, 0f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(getResources().getColor(R.color.bline));
            set1.setCircleColor(Color.WHITE);

            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setValueTextColor(Color.WHITE);
            set1.setDrawFilled(true);
            set1.setHighLightColor(Color.WHITE);
            set1.setFormLineWidth(0f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // Below API 18 the gradient drawable is replaced by a plain black fill.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            lineData = new LineData(dataSets);
            YAxis leftAxis = mChart.getAxisLeft();
            XAxis xAxis = mChart.getXAxis();

            // Adds 10 units of headroom above the largest fee, so a maximum of 120 gives a ceiling
            // of 130. With no fees or only negative ones, bmax is 0 and the ceiling is 10.
            leftAxis.setAxisMaximum(bmax + 10);
            xAxis.setAxisMaximum(chart_x);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setDrawLimitLinesBehindData(true);
            leftAxis.setTextColor(getResources().getColor(R.color.da4556));
            leftAxis.setTextSize(12);

            leftAxis.enableGridDashedLine(0f, 10f, 0f);

            xAxis.setTextColor(getResources().getColor(R.color.da4556));
            xAxis.setTextSize(8);
            // The x range runs from 1 to chart_x, one unit past the last point, so that point is
            // not cut off at the edge.
            xAxis.setAxisMinimum(1f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            if (chart_x < 13){
                //设置X轴显示个数
                xAxis.setLabelCount(chart_x - 1);
            }
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Unlike the bar formatter, no zero check is needed, because the axis starts
                    // at 1.
                    for (int i = 0; i < StringZhu.size(); i++) {
                            if (value - 1 == i)
                        return StringZhu.get(i);
                    }
                    return "";
                }
            });
            xAxis.enableGridDashedLine(0f, 10f, 0f);

            mChart.getAxisRight().setEnabled(false);
            mChart.setDrawBorders(false);
            mChart.setDrawGridBackground(false);
            mChart.getDescription().setEnabled(false);
            mChart.setData(lineData);
            Legend l = mChart.getLegend();

            l.setEnabled(false);
            mChart.animateX(2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle its own views before the ids here are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.rb_7:
                isYear = false;
                time_type = 1;
                // The response handler also empties these lists before refilling them. They are
                // emptied here before each new period so old and new values don't mix.
                StringZhu.clear();
                business_counts.clear();
                business_fee.clear();
                BusinessChart();
                // Clearing the line data empties its data set list. The next setZhexianData call
                // then takes the build branch, so the axis maximum is recomputed from the new
                // fees.
                if (mChart.getData() != null) {
                    mChart.getData().clearValues();
                }
                // Empties the list shared with the adapter until the new response refills it.
                pie.clear();
                break;
            case R.id.rb_30:
                time_type = 2;
                StringZhu.clear();
                business_counts.clear();
                business_fee.clear();
                isYear = false;
                BusinessChart();
                if (mChart.getData() != null) {
                    mChart.getData().clearValues();
                }
                pie.clear();
                break;
            case R.id.rb_365:
                // Only the yearly view labels its x values as months.
                isYear = true;
                StringZhu.clear();
                business_counts.clear();
                business_fee.clear();
                time_type = 3;
                BusinessChart();
                if (mChart.getData() != null) {
                    mChart.getData().clearValues();
                }
                pie.clear();
                break;
        }
    }

    /**
     * Builds a signed request. The TreeMap keeps the parameters sorted by key (business_id,
     * time_type, timestamp) before Tools.getSign runs. The same millisecond timestamp string is
     * both signed and sent, so the two must match.
     */
    private void BusinessChart() {
        // 财务报表
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> parms = new TreeMap<>();
        parms.put("business_id", business_id + "");
        parms.put("time_type", time_type + "");
        parms.put("timestamp", timestamp);
        String sign = Tools.getSign(parms);
        BusinessChartPresenter.BusinessChart(business_id + "", time_type + "", timestamp, sign, "YOUR_API_KEY");
    }

    @Override
    public void BusinessChart(BusinessChartBean businessChartBean) {
        switch (businessChartBean.getStatus()){
            case "1":
                sv_data.setVisibility(View.VISIBLE);
                ll_not_dingdan.setVisibility(View.GONE);
                // The lists are emptied again so a response never appends to leftovers, even if no
                // button cleared them first.
                StringZhu.clear();
                business_counts.clear();
                business_fee.clear();
                pie.clear();
                if (isYear) {
                    for (int i = 0; i < businessChartBean.getData().getChart_x().size(); i++) {
                        String s_fee = businessChartBean.getData().getChart_x().get(i);
                        // Keeps only the last two characters of each x value, so a value ending in
                        // "07" becomes "07月" or "07号". A value shorter than two characters throws
                        // here.
                        String substring = s_fee.substring(s_fee.length() - 2);
                        StringZhu.add(substring + "月");
                    }
                } else {
                    for (int i = 0; i < businessChartBean.getData().getChart_x().size(); i++) {
                        String s_fee = businessChartBean.getData().getChart_x().get(i);
                        String substring = s_fee.substring(s_fee.length() - 2);
                        StringZhu.add(substring + "号");
                    }
                }
                /**
                 * 业务费用
                 */
                business_fee.addAll(businessChartBean.getData().getBusiness_fee());
                // Scans the fees for the largest value, starting from 0, to set the line chart's y
                // ceiling.
                float bmax = 0;
                for (int i = 0; i < business_fee.size(); i++) {
                    float parseFloat = Float.parseFloat(business_fee.get(i));
                    if (bmax < parseFloat) {
                        bmax = parseFloat;
                    }
                }
                // Passes the fee count plus one, which setZhexianData uses as the x-axis maximum.
                setZhexianData(businessChartBean.getData().getBusiness_fee().size() + 1, bmax);
                /**
                 * 筛选订单量
                 */
                business_counts.addAll(businessChartBean.getData().getBusiness_counts());


                // The number of bars follows the number of x labels, so business_counts needs at
                // least that many entries.
                setzhuData( businessChartBean.getData().getChart_x().size());

                /**
                 * 服务订单
                 */
                pie.addAll(businessChartBean.getData().getPie());
                // The pie is drawn first because its data supplies the total used in the next
                // step.
                setbingData(pie.size());
                // Gives each pie bean the sum of all slices for the adapter's use. For example,
                // nums 30 and 10 both receive 40.
                float yValueSum = piechart.getData().getYValueSum();
                for (int i = 0; i < pie.size(); i++) {
                    pie.get(i).setAll(yValueSum);
                }

                FinancialAdapter.notifyDataSetChanged();
                break;
            // Hides the charts and shows the empty-state layout.
            case "-9003":
                sv_data.setVisibility(View.GONE);
                ll_not_dingdan.setVisibility(View.VISIBLE);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9005":
            case "-9006":
                Toast.makeText(FinancialStatementsActivity.this, businessChartBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // Clears every stored business value, including business_id, closes the tracked
                // activities, and sends the user to login with the server's message.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(FinancialStatementsActivity.this, LoginActivity.class));
                Toast.makeText(FinancialStatementsActivity.this, businessChartBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
