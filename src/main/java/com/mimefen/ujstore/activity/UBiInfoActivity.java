/*
 * Shows a business's U-coin log for one month and one category. It reads the stored business id,
 * starts on the previous month, and asks UCoinInfoPresenter for the log, which answers through
 * BusinessUCoinLog(bean). The type popup changes get_use and the month-wheel popup changes day,
 * and both then send the same request again. The callback refills the list shared with the adapter
 * and sets the total, empties the view on several error statuses, and on -9004 wipes the stored
 * business data and opens the login screen.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.UBiInfoAdapter;
import com.mimefen.ujstore.bean.BusinessUCoinBonus;
import com.mimefen.ujstore.bean.BusinessUCoinBonusDetails;
import com.mimefen.ujstore.bean.BusinessUCoinInfo;
import com.mimefen.ujstore.bean.BusinessUCoinLog;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.UCoinInfoPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.SpacesItemDecoration;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.CustomLinearLayoutManager;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

public class UBiInfoActivity extends BaseActivity implements UCoinInfoPresenter.UCoinInfoListener {

    private RecyclerView recyclerView;
    private UBiInfoAdapter UBiInfoAdapter;
    private ImageView left_img;
    private TextView tv_type,tv_num,tv_time,tv_back;
    private LinearLayout ll_popup_photo,ll_type;
    private PopupWindow pop_photo = null;
    private PopupWindow popNew;
    /**
     * day holds the queried month as year, dash and unpadded month, e.g. "2021-2"; get_use holds
     * the category code "1", "2" or "3", starting at "1".
     */
    private String day,get_use="1";
    private UCoinInfoPresenter UCoinInfoPresenter;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when business_info has no business_id, and is then sent as "-1".
     */
    private int business_id=-1;
    /**
     * The adapter is given this same list object; each response clears and refills it in place.
     */
    private List<BusinessUCoinLog.DataBean.list> list= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubi_info);

        businessSp =getSharedPreferences("business_info", MODE_PRIVATE);
        business_id=businessSp.getInt("business_id",-1);

        UCoinInfoPresenter = new UCoinInfoPresenter();
        UCoinInfoPresenter.setUCoinInfoListener(this);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: a January clock rolls back to December of
        // the prior year, MONTH 11, so day ends in "-12".
        calendar.add(Calendar.MONTH, -1);
        day = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1);
        // day must be set before initview writes it into tv_time, and InitPhoto must build
        // pop_photo and ll_popup_photo before any tv_time click uses them.
        initview();
        InitPhoto();
        BusinessUCoinLog();

    }

    /**
     * Sends one log request for the current business_id, day and get_use; every filter change
     * comes back through here.
     */
    private void BusinessUCoinLog(){
        String timeStamp = System.currentTimeMillis() + "";
        // TreeMap keeps the keys sorted (business_id, get_use, month_data, timestamp), so
        // Tools.getSign always sees them in the same order; the presenter call must carry exactly
        // these values, so a parameter changed here must change there too.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("business_id", business_id+"");
        map.put("month_data", day);
        map.put("get_use", get_use);
        map.put("timestamp", timeStamp);
        String sign = Tools.getSign(map);
        UCoinInfoPresenter.BusinessUCoinLog(business_id+"", day,get_use,timeStamp,sign, "YOUR_APP_TOKEN");
    }

    private void initview() {

        left_img = (ImageView)findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        CustomLinearLayoutManager layoutmanager = new CustomLinearLayoutManager(this,RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        UBiInfoAdapter = new UBiInfoAdapter(recyclerView);
        recyclerView.setAdapter(UBiInfoAdapter);
        UBiInfoAdapter.setList(list);

        tv_num = (TextView)findViewById(R.id.tv_num);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        tv_time.setText(day);

        ll_type = (LinearLayout)findViewById(R.id.ll_type);
        ll_type.setOnClickListener(this);
        tv_type = (TextView)findViewById(R.id.tv_type);
        tv_back = (TextView)findViewById(R.id.tv_back);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img://返回
                finish();
                break;
            case R.id.ll_type:
                // Dismisses any earlier type popup before sortPopWindow builds a new one, so
                // stacked popups do not pile up.
                if(null!=popNew){
                    popNew.dismiss();
                }
                sortPopWindow(ll_type);
                break;
            case R.id.tv_time://选择时间
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
                ll_popup_photo.startAnimation(animation);
                // Plays the slide-in on the picker content, then shows the prebuilt month popup at
                // the bottom of the screen.
                pop_photo.showAtLocation(ll_popup_photo, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    /**
     * Builds a new full-screen type popup under anchor on each call; each of the three radio
     * buttons closes it, sets both labels and get_use (obtain "1", use "2", expired "3") and sends
     * the request again.
     */
    public void sortPopWindow(View anchor) {
        View view = getLayoutInflater().inflate(R.layout.layout_sort2, null);
        LinearLayout ll_popupNew = view.findViewById(R.id.ll_popupNew);

        RadioGroup rg_sort = (RadioGroup) view.findViewById(R.id.rg_sort3);
        RadioButton r2_sort = (RadioButton) view.findViewById(R.id.r2_sort3);
        r2_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew.dismiss();
                tv_type.setText("获取");
                tv_back.setText("获取U币");
                get_use="1";
                BusinessUCoinLog();
            }
        });
        RadioButton r1_sort = (RadioButton) view.findViewById(R.id.r1_sort3);
        r1_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew.dismiss();
                tv_type.setText("使用");
                tv_back.setText("使用U币");
                get_use="2";
                BusinessUCoinLog();
            }
        });
        RadioButton r12_sort = (RadioButton) view.findViewById(R.id.r1_sort4);
        r12_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew.dismiss();
                tv_type.setText("过期");
                tv_back.setText("过期U币");
                get_use="3";
                BusinessUCoinLog();
            }
        });
        popNew = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With focus and outside touches off, only the buttons and the touch listener below can
        // close this popup.
        popNew.setFocusable(false);
        popNew.setOutsideTouchable(false);
        popNew.setContentView(view);
        //显示PopupWindow
        popNew.showAsDropDown(anchor);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true takes every touch that reaches the root view; only an ACTION_UP
                // whose y is below ll_popupNew's top edge dismisses, e.g. with a top of 300, an up
                // at 450 closes it and an up at 120 does not.
                int height= ll_popupNew.getTop();//约束点击范围
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    if(y>height){
                        popNew.dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Builds the month picker popup once; every tv_time click shows this same window.
     */
    public void InitPhoto() {
        pop_photo = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popup, null);
        ll_popup_photo = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop_photo.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop_photo.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The empty background, together with focusable and outside-touchable, lets a tap outside
        // the window close it.
        pop_photo.setBackgroundDrawable(new BitmapDrawable());
        pop_photo.setFocusable(true);
        pop_photo.setOutsideTouchable(true);
        pop_photo.setContentView(view);

        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop_photo.dismiss();
                ll_popup_photo.clearAnimation();


            }
        });
        WheelView wv_year_month = view.findViewById(R.id.wv_year_month);
        WheelView wv_month = view.findViewById(R.id.wv_month);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Wheel items are strings, so "02" parses to 2 and with "2021" gives day "2021-2",
                // the same form onCreate builds.
                int year = Integer.parseInt(wv_year_month.getSelectionItem().toString());
                int month=Integer.parseInt(wv_month.getSelectionItem().toString());
                day=year+"-"+month ;
                tv_time.setText(day);
                pop_photo.dismiss();
                ll_popup_photo.clearAnimation();
                BusinessUCoinLog();
            }
        });
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 16;
        style.selectedTextColor = getResources().getColor(R.color.hue);
        style.textSize = 14;
        wv_year_month.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_year_month.setSkin(WheelView.Skin.None);
        wv_year_month.setWheelData(createYearDatas());
        // The year list ends one past the current year, so size - 2 is the current year: in 2021
        // the list runs 2018 to 2022 and index 3 selects "2021".
        wv_year_month.setSelection(createYearDatas().size() - 2);
        wv_year_month.setStyle(style);

        wv_month.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_month.setSkin(WheelView.Skin.None);
        // index is one below the year wheel's selection, but every key maps to the same 01 to 12
        // list, so the month wheel gets twelve entries either way.
        int index=wv_year_month.getSelection()-1;
        String year= createYearDatas().get(index);
        wv_month.setWheelData(createMonthDatas().get(year));
        wv_month.setStyle(style);


        Calendar c1 = Calendar.getInstance();
        c1.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The zero-based month is used directly as the wheel index, so MONTH 2 selects "03".
        int month = c1.get(Calendar.MONTH);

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
     * Always starts with "2018", then adds i + 1 for each i up to the current GMT+8 year, giving
     * 2018 through next year; in 2020 that is four entries, 2018 to 2021.
     */
    private List<String> createYearDatas() {
        List<String> list = new ArrayList<>();
        list.add(2018 + "");
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 2018; i < c.get(Calendar.YEAR) + 1; i++) {
            list.add((i + 1) + "");
        }
        return list;
    }
    /**
     * Rebuilds the same year keys and maps each to a fixed-size list over one shared array of
     * zero-padded months.
     */
    private HashMap<String, List<String>> createMonthDatas() {
        HashMap<String, List<String>> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(2018 + "");
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 2018; i < c.get(Calendar.YEAR) + 1; i++) {
            list.add((i + 1) + "");
        }
        String[][] month = new String[][]{
                {"01", "02", "03", "04","05", "06", "07", "08","09", "10", "11", "12"}

        };
        for (int j = 0; j < list.size(); j++) {
            map.put(list.get(j), Arrays.asList(month[0]));
        }
        return map;
    }

    @Override
    public void BusinessUCoinInfo(BusinessUCoinInfo bean) {

    }

    @Override
    public void BusinessUCoinLog(BusinessUCoinLog bean) {
        // A status outside these cases leaves the list, total and session untouched.
        switch (bean.getStatus()){
            case "1"://请求成功
                tv_num.setText(bean.getData().getAll_coin());
                // Clears before adding so a new month or category replaces rows instead of
                // appending to them.
                list.clear();
                list.addAll(bean.getData().getList());
                UBiInfoAdapter.setList(list);
                UBiInfoAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9002":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                // Empties the rows and shows a total of 0, so results from an earlier query are
                // not left on screen beside the error message.
                list.clear();
                tv_num.setText("0");
                UBiInfoAdapter.setList(list);
                UBiInfoAdapter.notifyDataSetChanged();
                Toast.makeText(UBiInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit writes synchronously, so the stored business data is gone before the open
                // activities close and LoginActivity starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(UBiInfoActivity.this, LoginActivity.class));
                Toast.makeText(UBiInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    public void BusinessUCoinBonusSubmit(PublicBean2 bean) {

    }

    @Override
    public void BusinessUCoinBonus(BusinessUCoinBonus bean) {

    }

    @Override
    public void BusinessUCoinBonusDetails(BusinessUCoinBonusDetails bean) {

    }
}
