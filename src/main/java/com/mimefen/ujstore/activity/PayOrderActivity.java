/*
 * Lists a business's orders awaiting payment, filtered by month (time_type 1, with a year picker
 * and a twelve-month strip) or by day (time_type 2, with a calendar and a year-month picker), and
 * lets the user tick orders and go on to PayActivity. Each filter change resets the running
 * selection (all, ids, num, isAll), empties the shared list, sets page to 1 and calls
 * BusinessPayOrderList. The presenter reply appends the new page to list and hands it to whichever
 * adapter matches time_type. Both adapters are given the same list, so the positions reported by
 * their callbacks index straight into it. A "pay_sucess" broadcast closes the screen and opens a
 * success page. Coupon replies build a popup in sortPopWindow.
 */
package com.mimefen.ujstore.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amy.monthweek.materialcalendarview.MonthWeekMaterialCalendarView;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.CouponAdapter;
import com.mimefen.ujstore.adapter.NonthAdapter;
import com.mimefen.ujstore.adapter.PayOrderAdapter;
import com.mimefen.ujstore.adapter.PayOrderAdapter2;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.bean.MonthBean;
import com.mimefen.ujstore.bean.PayOrderListBean;
import com.mimefen.ujstore.presenter.BusinessPayOrderListPresenter;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.CustomLinearLayoutManager;
import com.mimefen.ujstore.view.HorizontalListView;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import io.vov.vitamio.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

/**
 * setOnClickListener(this) calls in initview send taps to the onClick override below, which first
 * passes them to BaseActivity. The adapter and presenter callbacks arrive through the four
 * implemented interfaces.
 */
public class PayOrderActivity extends BaseActivity implements PayOrderAdapter.OnViewClickListener, BusinessPayOrderListPresenter.BusinessPayOrderListListener, PayOrderAdapter2.OnViewClickListener , GetCouponsListPresenter.GetCouponsListListener {

    private RecyclerView recyclerView;
    private LFRecyclerView recyclerView_month;
    private PayOrderAdapter PayOrderAdapter;
    private LinearLayout ll_popup_photo,ll_popup_photo2;
    private NonthAdapter NonthAdapter;
    private RadioButton rb_month,rb_day;
    /**
     * Set in onCreate to the current year and month as "yyyy年MM月". Its first five characters
     * ("yyyy年") label month mode, and the whole string labels day mode.
     */
    private String day = "";
    private TextView tv_xiala,tv_ivall,tv_num,tv_all,tv_pay;
    private HorizontalListView hlv_month;
    /**
     * Period sent with each order request. Month mode uses "yyyy-MM" from the clock, "yyyy-M"
     * without zero padding from the month strip, or "yyyy-01" from the year picker. Day mode uses
     * "yyyy-MM-dd".
     */
    private String time_data = "";
    /**
     * Also decides which adapter receives list and which picker popup opens.
     */
    private int time_type = 1;//1 按月 2按天
    private MonthWeekMaterialCalendarView slidelayout;
    private CalendarDay selectedDate;
    SharedPreferences businessSp;
    /**
     * Page of the order list being requested. It is reset to 1 on every filter change, raised on
     * load-more, and lowered again when a non-success reply comes back for a page above 1.
     */
    private int page = 1;
    private int pageCoupon = 1;
    /**
     * Total order count reported by the server. It is shown as the denominator in the
     * "已选：num/allNum" label and stays empty until the first successful reply.
     */
    private String allNum = "";
    /**
     * Number of currently ticked orders; kept in step with ids by the select callbacks.
     */
    private int num = 0;
    /**
     * True after select-all has ticked every loaded order; decides which way the next select-all
     * tap goes.
     */
    private boolean isAll = false;
    private String order_type = "1";
    /**
     * Every order loaded so far, across all pages of the current filter.
     */
    private List<PayOrderListBean.DataBean.order_list> list = new ArrayList<>();
    /**
     * Twelve month entries for the horizontal strip. initData appends to it, so it must be cleared
     * before initData runs again.
     */
    private List<MonthBean> Strings = new ArrayList<>();
    /**
     * Ids of the ticked orders. They are joined with commas into the order_id extra for
     * PayActivity.
     */
    private List<String> ids = new ArrayList<>();
    private BusinessPayOrderListPresenter BusinessPayOrderListPresenter;
    private PayOrderAdapter2 PayOrderAdapter2;
    private int business_id = -1;
    private ImageView left_img,iv_xiala,iv_all;
    private LinearLayout ll_month,ll_ll;
    private PopupWindow pop_photo = null;
    private PopupWindow pop_photo2 = null;
    private PopupWindow popNew;
    /**
     * Sum of all_money over the ticked orders, shown as "￥" plus two decimals and passed to
     * PayActivity as "all".
     */
    private double all = 0;
    private String pay_id = "";
    private List<CouponBean.DataBean>      DataBean     = new ArrayList<>();
    private GetCouponsListPresenter        GetCouponsListPresenter;
    /**
     * Current month as 1..12, left by initData and used to scroll the month strip.
     */
    private int goTo = 1;
    /**
     * These three hold the transport values of the order last examined by the pay check in
     * onClick.
     */
    private String isTransport = "";
    private String transportType = "";
    private float transportFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Both presenters get their listeners before initData, because initData already sends the
        // first order request.
        BusinessPayOrderListPresenter = new BusinessPayOrderListPresenter();
        BusinessPayOrderListPresenter.setBusinessOrderListListener(this);

        GetCouponsListPresenter = new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);
        // business_id falls back to -1 when nothing is stored, and is then sent to the server as
        // "-1".
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id",-1);
        // Replaces the default "1". When the extra is absent the field becomes null, and that null
        // is both sent in the request and passed on to the success page.
        order_type = getIntent().getStringExtra("order_type");
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        day = formatter.format(date);
        // initData sends the first request, and initview then creates the views and adapters that
        // the reply handler writes to. InitPhoto and InitPhoto2 come after initview because their
        // confirm handlers use tv_xiala, slidelayout and the adapters.
        initData();
        initview();
        // Registers the payment-success receiver that onDestroy unregisters.
        register();
        InitPhoto();
        InitPhoto2();
    }

    /**
     * Fills the strip with "1月".."12月" and marks the entry equal to the current month. For
     * example, when Calendar.MONTH is 4, goTo becomes 5 and "5月" is selected. It then resets
     * time_data to the current "yyyy-MM" and page to 1, and requests the first page.
     */
    private void initData() {
        for (int i = 1;i<13;i++){
            MonthBean bean = new MonthBean();
            bean.setMonth(i+"月");
            Calendar c = Calendar.getInstance();
            // The calendar is read again on every pass, so goTo always ends as the current month.
            goTo = c.get(Calendar.MONTH)+1;
            if (goTo==i){
                bean.setSelect(true);
            }else {
                bean.setSelect(false);
            }
            Strings.add(bean);
        }
        Date date = new Date();
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM");
        time_data = sdf.format(date);
        page = 1;
        BusinessPayOrderList();
    }

    private void BusinessPayOrderList() {
        String timestamp = System.currentTimeMillis() + "";
        // A TreeMap keeps the keys sorted by name for Tools.getSign. The same timestamp string
        // goes into the map and into the call, so the signed values match the sent ones.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("business_id", business_id+"");
        map.put("time_type", time_type+"");
        map.put("time_data", time_data);
        map.put("order_type", order_type);
        map.put("page", page+"");
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        BusinessPayOrderListPresenter.BusinessPayOrderList( business_id+"",time_type+"",time_data,order_type,page+"",timestamp,sign,"YOUR_API_TOKEN");
    }

    /**
     * Forces the calendar into week mode. In day mode it also copies the first eight characters of
     * the formatted title of selectedDate into tv_xiala.
     */
    private void setWeekSelector() {
        slidelayout.setMode(MonthWeekMaterialCalendarView.Mode.WEEK);
        String weekTitle = "" + new DateFormatTitleFormatter().format(selectedDate);
        if (time_type==2) {
            tv_xiala.setText(weekTitle.substring(0,8));
        }
        slidelayout.setAnimatStart(true);
        slidelayout.setAnimatStart(false);
    }

    private void initview() {

        ll_ll = (LinearLayout)findViewById(R.id.ll_ll);
        tv_num = (TextView)findViewById(R.id.tv_num);
        tv_all = (TextView)findViewById(R.id.tv_all);
        iv_all = (ImageView)findViewById(R.id.iv_all);
        iv_all.setOnClickListener(this);
        tv_pay = (TextView)findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        hlv_month = (HorizontalListView)findViewById(R.id.hlv_month);
        NonthAdapter = new NonthAdapter(Strings, this);
        hlv_month.setAdapter(NonthAdapter);
        // Month-strip tap: clears the selection totals, marks only the tapped month, rebuilds
        // time_data from the label's year and the month digits, and reloads page 1.
        hlv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                all = 0;
                ids.clear(); num = 0; isAll = false;
                DecimalFormat df=new DecimalFormat("##0.00");
                tv_all.setText("￥"+df.format(all));
                iv_all.setBackgroundResource(R.mipmap.yuan3);
                for (int i = 0;i<Strings.size();i++){
                    Strings.get(i).setSelect(false);
                }
                Strings.get(position).setSelect(true);
                NonthAdapter.notifyDataSetChanged();
                // The label must start with a four-digit year. "3月" has length 2 and gives
                // "yyyy-3", while "12月" has length 3 and gives "yyyy-12".
                if (Strings.get(position).getMonth().length()==2){
                    time_data = tv_xiala.getText().toString().substring(0,4) +"-"+ Strings.get(position).getMonth().substring(0,1);
                }else {
                    time_data = tv_xiala.getText().toString().substring(0,4) +"-"+ Strings.get(position).getMonth().substring(0,2);
                }
                // The list is emptied and the month adapter refreshed before the request, so the
                // reply fills a blank list instead of adding to the old month.
                list.clear();
                page = 1;
                PayOrderAdapter2.setData(list);
                BusinessPayOrderList();

            }
        });

        hlv_month.setSelection(goTo);
        tv_ivall = (TextView)findViewById(R.id.tv_ivall);
        tv_ivall.setOnClickListener(this);
        ll_month = (LinearLayout)findViewById(R.id.ll_month);
        left_img = (ImageView)findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        iv_xiala = (ImageView)findViewById(R.id.iv_xiala);
        iv_xiala.setOnClickListener(this);
        rb_month = (RadioButton)findViewById(R.id.rb_month);
        rb_month.setOnClickListener(this);
        rb_day = (RadioButton)findViewById(R.id.rb_day);
        rb_day.setOnClickListener(this);
        tv_xiala = (TextView)findViewById(R.id.tv_xiala);
        tv_xiala.setOnClickListener(this);
        // In month mode the label shows only the "yyyy年" prefix of day.
        tv_xiala.setText(day.substring(0,5));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // recyclerView with PayOrderAdapter serves day mode. recyclerView_month with
        // PayOrderAdapter2 serves month mode.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        PayOrderAdapter = new PayOrderAdapter(recyclerView);
        recyclerView.setAdapter(PayOrderAdapter);
        PayOrderAdapter.setData(list);
        PayOrderAdapter.setOnViewClickListener(this);

        recyclerView_month = (LFRecyclerView) findViewById(R.id.recyclerView_month);
        // Opens the detail screen for the order at the tapped position of list, with the extra
        // "pay" set.
        recyclerView_month.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(PayOrderActivity.this,OrderDetailsActivity.class);
                intent.putExtra("order_id",list.get(position).getId());
                intent.putExtra("pay","pay");
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        PayOrderAdapter2 = new PayOrderAdapter2(recyclerView_month);
        recyclerView_month.setAdapter(PayOrderAdapter2);
        // Only paging up by load-more is enabled. The onRefresh branch below runs only if refresh
        // is turned on.
        recyclerView_month.setLoadMore(true);
        recyclerView_month.setRefresh(false);
        recyclerView_month.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                list.clear();
                PayOrderAdapter2.setData(list);
                BusinessPayOrderList();
            }

            @Override
            public void onLoadMore() {
                // The reply appends this page to list. If it fails, the handler steps page back so
                // the next load-more asks for the same page again.
                page++;
                BusinessPayOrderList();
            }
        });
        PayOrderAdapter2.setData(list);
        PayOrderAdapter2.setOnViewClickListener(this);

        slidelayout = findViewById(R.id.slidelayout);
        slidelayout.setShowLunar(true);
        // The calendar starts on today, and setWeekSelector then switches it to week mode.
        selectedDate = CalendarDay.today();
        slidelayout.setCurrentDate(selectedDate);
        slidelayout.setSelectedDate(selectedDate);
        setWeekSelector();
        slidelayout.state().edit().setSlideModeChangeListener(new MonthWeekMaterialCalendarView.SlideModeChangeListener() {
            @Override
            public void modeChange(MonthWeekMaterialCalendarView.Mode MODE) {
                // Both branches call setWeekSelector, so a change to either mode ends with the
                // calendar in week mode.
                if (MODE.equals(MonthWeekMaterialCalendarView.Mode.MONTH)) {
                    setWeekSelector();
                }
                if (MODE.equals(MonthWeekMaterialCalendarView.Mode.WEEK)) {
                    setWeekSelector();
                }
            }
        }).setSlideDateSelectedlistener(new MonthWeekMaterialCalendarView.SlideDateSelectedlistener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                all = 0;
                ids.clear(); num = 0; isAll = false;
                DecimalFormat df=new DecimalFormat("##0.00");
                tv_all.setText("￥"+df.format(all));
                iv_all.setBackgroundResource(R.mipmap.yuan3);
                selectedDate = date;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String text = "" + new DateFormatTitleFormatter(formatter).format(date);
                String weekTitle = "" + new DateFormatTitleFormatter().format(date);
                if (time_type==2){
                    tv_xiala.setText(weekTitle.substring(0,8));
                }
                time_data = text;
                list.clear();
                PayOrderAdapter.setData(list);
                page = 1;
                BusinessPayOrderList();
            }
        }).setSlideOnMonthChangedListener(new MonthWeekMaterialCalendarView.SlideOnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

            }
        }).commit();
        // The calendar cannot be dragged between week and month views, but it can be paged.
        slidelayout.setCanDrag(false);
        slidelayout.setPagingEnabled(true);

    }


    /**
     * Builds the bottom year-and-month picker used in day mode. Its month wheel is joined to the
     * year wheel, and createMonthDatas supplies a month list for each year.
     */
    public void InitPhoto() {
        pop_photo = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popup, null);
        ll_popup_photo = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop_photo.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop_photo.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop_photo.setBackgroundDrawable(new BitmapDrawable());
        pop_photo.setFocusable(true);
        pop_photo.setOutsideTouchable(true);
        pop_photo.setContentView(view);
        TextView quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_photo.dismiss();
                ll_popup_photo.clearAnimation();
            }
        });

        final WheelView wv_year_month = (WheelView) view.findViewById(R.id.wv_year_month);
        final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_month);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        TextView queding = (TextView) view.findViewById(R.id.tv_queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels show "01".."12", and one is subtracted before CalendarDay.from. For
                // example, year "2020" with month "03" gives from(2020, 2, 1), the first day of
                // that month.
                CalendarDay date = CalendarDay.from(Integer.parseInt(wv_year_month.getSelectionItem().toString()),
                        Integer.parseInt(wv_month.getSelectionItem().toString()) - 1, 1);
                selectedDate = date;
                slidelayout.setCurrentDate(selectedDate);
                slidelayout.setSelectedDate(selectedDate);
                tv_xiala.setText(wv_year_month.getSelectionItem().toString()+"年"+wv_month.getSelectionItem().toString()+"月");
                pop_photo.dismiss();
                ll_popup_photo.clearAnimation();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // time_data becomes the chosen month's first day in "yyyy-MM-dd" form, so the
                // day-mode request covers that date.
                time_data = ""+new DateFormatTitleFormatter(formatter).format(selectedDate);
                page = 1;
                list.clear();
                PayOrderAdapter.setData(list);
                BusinessPayOrderList();
                // The selection reset runs after the request call, and it also runs before any
                // reply is handled on this thread.
                all = 0;
                ids.clear(); num = 0; isAll = false;
                DecimalFormat df=new DecimalFormat("##0.00");
                tv_all.setText("￥"+df.format(all));
                iv_all.setBackgroundResource(R.mipmap.yuan3);

            }
        });

        style.selectedTextSize = 16;
        style.selectedTextColor = getResources().getColor(R.color.hue);
        style.textSize = 14;
        wv_year_month.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_year_month.setSkin(WheelView.Skin.None);
        wv_year_month.setWheelData(createYearDatas());
        // The selection index equals the size of the year list. The next lines read the year at
        // getSelection() - 1 to load the month wheel's first data.
        wv_year_month.setSelection(createYearDatas().size());
        wv_year_month.setStyle(style);

        wv_month.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_month.setSkin(WheelView.Skin.None);
        String choice = createYearDatas().get(
                wv_year_month.getSelection() - 1);
        wv_month.setWheelData(createMonthDatas().get(choice));
        wv_month.setStyle(style);

        Calendar cl = Calendar.getInstance();
        // Month is read in GMT+8. The zero-based Calendar.MONTH is used directly as the wheel
        // index, and index 0 holds "01".
        cl.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int month = cl.get(Calendar.MONTH);
        wv_month.setSelection(month);
        wv_year_month.join(wv_month);
        wv_year_month.joinDatas(createMonthDatas());
        wv_month.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });
    }


    /**
     * Builds the year-only picker used in month mode. Confirming it labels tv_xiala "yyyy年", marks
     * "1月" in the strip, sets time_data to "yyyy-01" and reloads page 1.
     */
    public void InitPhoto2() {
        pop_photo2 = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popup2, null);
        ll_popup_photo2 = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop_photo2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop_photo2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop_photo2.setBackgroundDrawable(new BitmapDrawable());
        pop_photo2.setFocusable(true);
        pop_photo2.setOutsideTouchable(true);
        pop_photo2.setContentView(view);
        TextView quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_photo2.dismiss();
                ll_popup_photo2.clearAnimation();
            }
        });

        final WheelView wv_year_month = (WheelView) view.findViewById(R.id.wv_year_month);


        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        TextView queding = (TextView) view.findViewById(R.id.tv_queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_xiala.setText(wv_year_month.getSelectionItem().toString()+"年");
                pop_photo2.dismiss();
                ll_popup_photo2.clearAnimation();
                for (int i = 0;i<Strings.size();i++){
                    Strings.get(i).setSelect(false);
                }
                Strings.get(0).setSelect(true);
                NonthAdapter.notifyDataSetChanged();
                time_data = wv_year_month.getSelectionItem().toString() +"-01";
                page = 1;
                list.clear();
                PayOrderAdapter2.setData(list);
                BusinessPayOrderList();
                all = 0;
                ids.clear(); num = 0; isAll = false;
                DecimalFormat df=new DecimalFormat("##0.00");
                tv_all.setText("￥"+df.format(all));
                iv_all.setBackgroundResource(R.mipmap.yuan3);

            }
        });

        style.selectedTextSize = 16;
        style.selectedTextColor = getResources().getColor(R.color.hue);
        style.textSize = 14;
        wv_year_month.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_year_month.setSkin(WheelView.Skin.None);

        wv_year_month.setWheelData(createYearDatas());
        wv_year_month.setSelection(createYearDatas().size());
        wv_year_month.setStyle(style);

        wv_year_month.joinDatas(createMonthDatas());
    }

    /**
     * Returns a map from each year in the createYearDatas range to the list "01".."12". Because i
     * stays 0 and s has one row, every year maps to the same month list.
     */
    private HashMap<String, List<String>> createMonthDatas() {
        HashMap<String, List<String>> datas = new HashMap<>();
        List<String> years = new ArrayList<>();
        int year = 2016;

        years.add(year+"");
        Calendar cl = Calendar.getInstance();
        cl.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int pNumYear = cl.get(Calendar.YEAR);

        // The loop adds years after 2016 until year passes the current year. With current year Y
        // the keys run from 2016 to Y+1.
        for (; year < pNumYear + 1; ) {
            years.add(++year + "");
        }

        String s[][] = new String[][]{{"01", "02", "03", "04", "05", "06", "07", "08", "09",
                "10", "11", "12"}};

        int i = 0;
        for (String y : years) {
            datas.put(y, Arrays.asList(s[i]));
        }
        return datas;
    }



    /**
     * Builds a new list on each call. InitPhoto calls it three times and InitPhoto2 twice.
     */
    private List<String> createYearDatas() {
        List<String> years = new ArrayList<>();
        int year = 2016;
        // 从2016年添加到下一年
        years.add(year+"");
        Calendar cl = Calendar.getInstance();
        // The year is taken in GMT+8, so near a year boundary it can differ from the device's
        // local year.
        cl.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int pNumYear = cl.get(Calendar.YEAR);

        for (; year < pNumYear + 1; ) {
            years.add(++year + "");
        }

        return years;
    }

    /**
     * Shows the confirmation used when the selected orders fail the transport check in onClick.
     * "重新选择" only closes the dialog. "继续支付" opens PayActivity with the 是不是安运一体 extra set to "1"
     * and closes this screen.
     */
    public void cancledia() {
        final Dialog dialog;
        AlertDialog dlg = new AlertDialog.Builder(this).
                create();
        // The dialog is shown first, and its window content is replaced afterwards with the custom
        // layout.
        dlg.show();
        dialog = dlg;
        View view = View.inflate(this, R.layout.dialog_submit2, null);
        final TextView cancel = (TextView) view.findViewById(R.id.txt_dialog_submit_cancle);
        final TextView sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);
        final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText("去支付的订单包含不是安运一体的订单，将无法使用”赠送和邀请奖励“的余额");
        cancel.setText("重新选择");
        sure.setText("继续支付");
        sure.setTextColor(getResources().getColor(R.color.hue));
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);
        //获取屏幕宽、高用
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();// 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        // Width is 80% of the display width, read through the older Display.getWidth call. The
        // height keeps the window's own value.
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

        window.setAttributes(lp);
        // 点击对话框外部时不取消
        dlg.setCanceledOnTouchOutside(false);
        //下面是对话框内的取消按钮点击监听
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PayOrderActivity.this,PayActivity.class);
                intent1.putExtra("all",all);
                // pay_id is built from ids at the moment of the tap, so it lists exactly the
                // orders counted in all.
                pay_id = StringUtils.join(ids,",");
                intent1.putExtra("type","3");
                intent1.putExtra("是不是安运一体","1");
                intent1.putExtra("order_id",pay_id);
                startActivity(intent1);
                // Unlike the direct path in onClick, this path closes the order list after
                // starting PayActivity.
                finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.iv_xiala:
            case R.id.tv_xiala:
                // Month mode opens the year-only picker; day mode opens the year-and-month picker.
                // The slide-in animation starts on the popup's layout just before it is shown.
                if (time_type==1){
                    ll_popup_photo2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                    pop_photo2.showAtLocation(ll_popup_photo2, Gravity.BOTTOM, 0, 0);
                }else {
                    ll_popup_photo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                    pop_photo.showAtLocation(ll_popup_photo, Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.rb_month:
                // Switching to month mode clears the selection and list, hides the calendar and
                // shows the strip. It then rebuilds Strings through initData, which also resets
                // time_data and sends the page-1 request, so no separate request call is needed
                // here.
                all = 0;
                DecimalFormat df2=new DecimalFormat("##0.00");
                tv_all.setText("￥"+df2.format(all));
                iv_all.setBackgroundResource(R.mipmap.yuan3);
                ids.clear(); num = 0; isAll = false;
                page = 1;
                list.clear();
                PayOrderAdapter2.setData(list);
                tv_xiala.setText(day.substring(0,5));
                slidelayout.setVisibility(View.GONE);
                ll_month.setVisibility(View.VISIBLE);
                time_type = 1;
                Date date = new Date();
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM");
                time_data = sdf.format(date);
                Strings.clear();
                initData();
                hlv_month.setSelection(goTo);
                NonthAdapter.notifyDataSetChanged();
                break;
            case R.id.rb_day:
                // Switching to day mode clears the selection and list, shows the full "yyyy年MM月"
                // label and the calendar set to today, and requests today's orders in "yyyy-MM-dd"
                // form.
                all = 0;
                DecimalFormat df3=new DecimalFormat("##0.00");
                tv_all.setText("￥"+df3.format(all));
                iv_all.setBackgroundResource(R.mipmap.yuan3);
                ids.clear(); num = 0; isAll = false;
                page = 1;
                list.clear();
                PayOrderAdapter.setData(list);
                tv_xiala.setText(day);
                slidelayout.setVisibility(View.VISIBLE);
                ll_month.setVisibility(View.GONE);
                slidelayout.setCurrentDate(CalendarDay.today());
                slidelayout.setSelectedDate(CalendarDay.today());
                time_type = 2;

                Date date1 = new Date();
                SimpleDateFormat sdf1 =new SimpleDateFormat("yyyy-MM-dd");
                time_data = sdf1.format(date1);
                BusinessPayOrderList();
                break;
            case R.id.iv_all:
            case R.id.tv_ivall:
                // Select-all only covers the orders already loaded in list, not the full allNum.
                // For example, two loaded orders with all_money "10.5" and "4" give all 14.5,
                // "￥14.50" and "已选：2/" plus allNum. An all_money value that is not a number makes
                // Float.parseFloat throw NumberFormatException.
                if (isAll){
                    isAll = false;
                    all = 0;
                    DecimalFormat df=new DecimalFormat("##0.00");
                    tv_all.setText("￥"+df.format(all));
                    iv_all.setBackgroundResource(R.mipmap.yuan3);
                    for (int i = 0;i<list.size();i++){
                        list.get(i).setSelect(false);
                        // Clearing ids inside the loop has the same result as clearing it once,
                        // and it leaves ids empty for any list size.
                        ids.clear();
                    }

                    num = 0;
                    tv_num.setText("已选：0/"+allNum);
                }else {
                    isAll = true;
                    all = 0;
                    // ids is cleared before the loop so orders that were already ticked are not
                    // added twice.
                    ids.clear();
                    for (int i = 0;i<list.size();i++){
                        list.get(i).setSelect(true);
                        all +=Float.parseFloat(list.get(i).getAll_money());
                        ids.add(list.get(i).getId());
                    }
                    DecimalFormat df=new DecimalFormat("##0.00");
                    tv_all.setText("￥"+df.format(all));
                    iv_all.setBackgroundResource(R.mipmap.duihao2);
                    num = list.size();
                    tv_num.setText("已选："+num+"/"+allNum);
                }
                // Pushes the changed select flags to the adapter of the current mode.
                if (time_type==1){
                    PayOrderAdapter2.setData(list);
                }else {
                    PayOrderAdapter.setData(list);
                }
                break;
            case R.id.tv_pay:
                if (ids.size()>0){
                    boolean l = true;// 所选订单全部为安运一体时为true

                    // Each selected id is matched against list. The flag l drops to false when any
                    // match has is_transport other than "1", a transport_fee not above 0, or
                    // transport_type "0". For example, is_transport "1" with fee "0" fails and
                    // leads to cancledia. A missing field on a matched order makes equals or
                    // parseFloat throw.
                    for (int i = 0;i<ids.size();i++){
                        for (int j = 0;j<list.size();j++){
                            if (ids.get(i).equals(list.get(j).getId())){
                                transportFee = Float.parseFloat(list.get(j).getTransport_fee());
                                isTransport = list.get(j).getIs_transport();
                                transportType = list.get(j).getTransport_type();
                                if (!isTransport.equals("1")|| !(transportFee>0)|| transportType.equals("0")){
                                    l = false;
                                }
                            }
                        }
                    }
                    // When every selected order passes, PayActivity opens directly with the flag
                    // "3", and this screen stays open.
                    if (l){
                        Intent intent = new Intent(PayOrderActivity.this,PayActivity.class);
                        intent.putExtra("all",all);
                        pay_id = StringUtils.join(ids,",");
                        intent.putExtra("type","3");
                        intent.putExtra("是不是安运一体","3");
                        intent.putExtra("order_id",pay_id);
                        startActivity(intent);
                    }else {
                        cancledia();
                    }
                }else {
                    Toast.makeText(this, "请选择要支付的订单", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void isSelect(int position) {
        // Day-adapter tick callback. It flips the order's flag, then adds or subtracts its
        // all_money, updates ids and num, and redraws the two labels. Amounts are parsed as float
        // here and as double in isSelect2, and the total is shown rounded to two decimals.
        list.get(position).setSelect(!list.get(position).isSelect());
        PayOrderAdapter.setData(list);
        if (list.get(position).isSelect()){
            all +=Float.parseFloat(list.get(position).getAll_money());
            ids.add(list.get(position).getId());
            num++;
        }else {
            num--;
            all -=Float.parseFloat(list.get(position).getAll_money());
            // Removes the order's id from ids; ids normally holds each id once.
            for (int i =0;i<ids.size();i++){
                if (ids.get(i).equals(list.get(position).getId())){
                    ids.remove(i);
                }
            }
        }
        tv_num.setText("已选："+num+"/"+allNum);
        DecimalFormat df=new DecimalFormat("##0.00");
        tv_all.setText("￥"+df.format(all));
        // Any single tap puts the select-all icon back to its unticked image.
        iv_all.setBackgroundResource(R.mipmap.yuan3);

    }

    @Override
    public void gotoDE(int position) {
        Intent intent = new Intent(PayOrderActivity.this,OrderDetailsActivity.class);
        intent.putExtra("order_id",list.get(position).getId());
        intent.putExtra("pay","pay");
        startActivity(intent);
    }

    @Override
    public void BusinessPayOrderList(PayOrderListBean bean) {
        // Only non-success replies for later pages step page back. "1".equals guards against a
        // null status here, but the switch below throws NullPointerException if the status is
        // null.
        if (!"1".equals(bean.getStatus()) && page > 1) {
            page--;
        }
        switch (bean.getStatus()){
            case "1":
                // On success the page's orders are appended, the total count is updated, both
                // refresh and load-more indicators are stopped, and the current mode's adapter is
                // refreshed. The bar ll_ll is hidden when no orders are loaded at all.
                allNum = bean.getData().getCount();
                recyclerView_month.stopRefresh(true);
                recyclerView_month.stopLoadMore();
                list.addAll(bean.getData().getOrder_list());
                tv_num.setText("已选："+num+"/"+allNum);
                iv_all.setBackgroundResource(R.mipmap.yuan3);
                if (time_type==1){
                    PayOrderAdapter2.setData(list);
                }else {
                    PayOrderAdapter.setData(list);
                }
                if (list.size()==0){
                    ll_ll.setVisibility(View.GONE);
                }else {
                    ll_ll.setVisibility(View.VISIBLE);
                }
                break;
            // These statuses keep the orders already loaded, end any load-more and show the server
            // message.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                tv_num.setText("已选："+num+"/"+allNum);
                recyclerView_month.stopLoadMore();
                if (time_type==1){
                    PayOrderAdapter2.setData(list);
                }else {
                    PayOrderAdapter.setData(list);
                }
                if (list.size()==0){
                    ll_ll.setVisibility(View.GONE);
                }else {
                    ll_ll.setVisibility(View.VISIBLE);
                }
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // This status clears the stored business info, closes the activities tracked by
            // MyApplication and opens LoginActivity.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayOrderActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Same as the group above but without changing the visibility of ll_ll. Statuses not
            // listed here fall through with no effect beyond the page rollback above.
            case "-9005":
            case "-9006":
                tv_num.setText("已选："+num+"/"+allNum);
                recyclerView_month.stopLoadMore();
                if (time_type==1){
                    PayOrderAdapter2.setData(list);
                }else {
                    PayOrderAdapter.setData(list);
                }
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void isSelect2(int position) {
        // Month-adapter version of isSelect; it parses all_money as double and refreshes
        // PayOrderAdapter2.
        list.get(position).setSelect(!list.get(position).isSelect());
        PayOrderAdapter2.setData(list);
        if (list.get(position).isSelect()){
            all +=Double.parseDouble(list.get(position).getAll_money());
            ids.add(list.get(position).getId());
            num++;
        }else {
            num--;
            all -=Double.parseDouble(list.get(position).getAll_money());
            for (int i =0;i<ids.size();i++){
                if (ids.get(i).equals(list.get(position).getId())){
                    ids.remove(i);
                }
            }
        }
        tv_num.setText("已选："+num+"/"+allNum);
        DecimalFormat df=new DecimalFormat("##0.00");
        tv_all.setText("￥"+df.format(all));
        iv_all.setBackgroundResource(R.mipmap.yuan3);

    }

    private void GetCouponsList() {
        // The coupon page returns to 1 only when the popup exists but is hidden. While it is
        // showing, the load-more increment of pageCoupon is kept. Before the first popup exists,
        // pageCoupon is used as it stands.
        if (popNew != null && !popNew.isShowing()){
            pageCoupon = 1;
        }
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> map = new TreeMap<>();
        map.put("business_id", business_id+"");
        map.put("page", pageCoupon+"");
        // The current selected total is sent as money, using Java's default double-to-string form
        // such as "14.5".
        map.put("money", all+"");
        map.put("type", "2");
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        GetCouponsListPresenter.GetCouponsListForPay(business_id+"",pageCoupon+"",all+"","2",timestamp,sign, "YOUR_API_TOKEN");
    }

    FefreshReciver reciver;
    /**
     * Listens for the "pay_sucess" action. The same receiver instance is unregistered in
     * onDestroy.
     */
    public void register() {
        reciver = new FefreshReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_sucess");
        registerReceiver(reciver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(reciver);
    }

    class FefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this list and opens PaySussesActivity2 with the same order_type this screen
            // received.
            Toast.makeText(PayOrderActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            finish();
            Intent intent2 = new Intent(PayOrderActivity.this,PaySussesActivity2.class);
            intent2.putExtra("order_type", order_type);
            startActivity(intent2);
        }
    }

    @Override
    public void GetCouponsList(CouponBean bean) {
        // A success reply builds a new coupon popup. Error statuses only show the message, and
        // -9004 sends the user back to login.
        switch (bean.getStatus()) {
            case "1":
                sortPopWindow(bean);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayOrderActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Rebuilds DataBean from the reply and preselects the first coupon. The reply must hold at
     * least one coupon, or DataBean.get(0) throws IndexOutOfBoundsException.
     */
    private void sortPopWindow(CouponBean bean) {
        DataBean.clear();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_redenvelope, null);
        TextView tv_no_use = (TextView) contentView.findViewById(R.id.tv_no_use);
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        Button bt_use = (Button) contentView.findViewById(R.id.bt_use);
        TextView tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        final TextView tv_txt = (TextView) contentView.findViewById(R.id.tv_txt);
        DataBean.addAll(bean.getData());
        tv_money.setText("￥" +DataBean.get(0).getMoney());
        PullToRefreshLayout ptrl_coupon = (PullToRefreshLayout) contentView
                .findViewById(R.id.ptrl_coupon);
        PullableListView pl_coupon = (PullableListView) contentView
                .findViewById(R.id.pl_coupon);
        // One-element arrays let the anonymous listeners below change these values, because
        // captured locals cannot be reassigned. coupons_log_id holds the chosen coupon id, or "0"
        // for none, and flag holds the position tapped last.
        final String coupons_log_id[] = {"0"};
        final int[] flag = {0};
        DataBean.get(0).setCheck(true);
        coupons_log_id[0] = DataBean.get(0).getId();
        final CouponAdapter couponAdapter = new CouponAdapter(PayOrderActivity.this, DataBean,true,false);
        pl_coupon.setAdapter(couponAdapter);

        ptrl_coupon.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Runs 500 ms after the pull. It empties the list and asks again, and it
                        // reports the refresh as finished without waiting for the reply. A
                        // successful reply goes through sortPopWindow again and builds a fresh
                        // popup.
                        pageCoupon = 1;
                        DataBean.clear();
                        couponAdapter.notifyDataSetChanged();
                        GetCouponsList();
                        // 千万别忘了告诉控件刷新完毕了哦
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                pullToRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageCoupon = pageCoupon + 1;
                        GetCouponsList();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);

            }
        });
        pl_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the checked coupon unchecks it and sets the id to "0". Tapping another
                // coupon unchecks the one at flag and checks the new one. For example, with 0
                // preselected, tapping 2 unchecks 0, checks 2 and stores the id of 2. flag is
                // updated after either branch.
                if (DataBean.get(position).isCheck()){
                    DataBean.get(position).setCheck(false);
                    tv_money.setText("");
                    tv_txt.setText("请选择一张优惠券");
                    coupons_log_id[0] = "0";
                }else {
                    DataBean.get(flag[0]).setCheck(false);
                    DataBean.get(position).setCheck(true);
                    tv_txt.setText("您已选中优惠券一张，共可抵用");
                    tv_money.setText("￥"+DataBean.get(position).getMoney());
                    coupons_log_id[0] = DataBean.get(position).getId();
                }
                couponAdapter.notifyDataSetChanged();
                 flag[0] = position;
            }
        });

        tv_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Don't use" always passes "0". The use button passes the currently chosen id,
                // which is also "0" when the user unchecked everything.
                pay("0");
                popNew.dismiss();
            }
        });
        bt_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(coupons_log_id[0]);
                popNew.dismiss();
            }
        });

        // The popup fills the screen over a transparent background and is shown at the bottom
        // centre, using a view from its own content as the anchor.
        popNew = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popNew.setFocusable(true);
        popNew.setBackgroundDrawable(new ColorDrawable(0));
        popNew.setOutsideTouchable(true);
        popNew.setContentView(contentView);
        popNew.showAtLocation(ll_popup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void pay(String s) {
    }

    @Override
    public void CouponsUsedDetails(CouponInfoBean bean) {
    }
}
