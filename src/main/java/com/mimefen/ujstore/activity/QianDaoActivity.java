/*
 * Shows a seven-day sign-in calendar for a business account and submits each day's sign-in.
 * onCreate parses fixed start and end bounds, reads business_id from the "business_info"
 * preferences and wires this activity as the presenter's listener. initView then paints a static
 * slot layout depending on whether the current time is before, inside or after that window. Both
 * requests go through SigninPresenter with a signature that Tools.getSign computes from a TreeMap
 * of the same parameters, and the results come back through the SigninSubmit and SigninInfo
 * callbacks. A successful sign-in stores the coupon, shows it in a popup and re-requests the
 * records, which mark each slot as signed or missed; status -9004 from either callback clears the
 * stored business info and opens LoginActivity.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CouponBean2;
import com.mimefen.ujstore.bean.SigninBean;
import com.mimefen.ujstore.presenter.SigninPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity is its own presenter listener and its own click listener, so results arrive on the
 * two overloads named after the presenter calls, and taps arrive in onClick.
 */
public class QianDaoActivity extends BaseActivity implements SigninPresenter.SigninListener{
    private ImageView left_img;
    /**
     * Seven icon and label pairs, where number n is the n-th day of the window; the records
     * callback paints loop index i onto the pair numbered i+1.
     */
    private ImageView iv_1day;
    private ImageView iv_2day;
    private ImageView iv_3day;
    private ImageView iv_4day;
    private ImageView iv_5day;
    private ImageView iv_6day;
    private ImageView iv_7day;
    private TextView tv_1day;
    private TextView tv_2day;
    private TextView tv_3day;
    private TextView tv_4day;
    private TextView tv_5day;
    private TextView tv_6day;
    private TextView tv_7day;
    private Button bt_ok;

    /**
     * Null until the first successful sign-in; initHeadPop builds a new popup each time, replacing
     * the old reference.
     */
    private PopupWindow headPop = null;
    private LinearLayout ll_popup;
    private SigninPresenter SigninPresenter;
    private SharedPreferences businessSp;
    /**
     * Read once in onCreate; when the preference is absent it stays -1, and that value is still
     * sent as the business_id text in both requests.
     */
    private int business_id = -1;
    /**
     * Millisecond bounds of the sign-in window, parsed in onCreate; both stay 0 if parsing fails.
     */
    private long day = 0;
    private long day2 = 0;
    /**
     * Set only by a successful SigninSubmit; initHeadPop reads it, so it must be assigned before
     * that call.
     */
    private CouponBean2 Coupon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_dao);
        // Parsing yields local midnight of each date, and dd accepts a single-digit day when
        // parsing.
        SimpleDateFormat f =new SimpleDateFormat("yyyy年MM月dd日");
        try {
            day = f.parse("2018年10月1日").getTime();
            // day2 is midnight at the start of the end date, so initView's window closes as soon
            // as that date begins, not at its end.
            day2 = f.parse("2018年10月8日").getTime();
        } catch (ParseException e) {
            // On failure day and day2 stay 0; initView then finds day <= now true but day2 >= now
            // false, so it takes the ended branch and still requests the records.
            e.printStackTrace();
        }
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        SigninPresenter = new SigninPresenter();
        // The listener is attached before initView, because initView can already issue a records
        // request.
        SigninPresenter.setSigninListener(this);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        // The back icon only finishes this screen.
        left_img.setOnClickListener(this);
        iv_1day = (ImageView) findViewById(R.id.iv_1day);
        iv_2day = (ImageView) findViewById(R.id.iv_2day);
        iv_3day = (ImageView) findViewById(R.id.iv_3day);
        iv_4day = (ImageView) findViewById(R.id.iv_4day);
        iv_5day = (ImageView) findViewById(R.id.iv_5day);
        iv_6day = (ImageView) findViewById(R.id.iv_6day);
        iv_7day = (ImageView) findViewById(R.id.iv_7day);
        tv_1day = (TextView) findViewById(R.id.tv_1day);
        tv_2day = (TextView) findViewById(R.id.tv_2day);
        tv_3day = (TextView) findViewById(R.id.tv_3day);
        tv_4day = (TextView) findViewById(R.id.tv_4day);
        tv_5day = (TextView) findViewById(R.id.tv_5day);
        tv_6day = (TextView) findViewById(R.id.tv_6day);
        tv_7day = (TextView) findViewById(R.id.tv_7day);

        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        // One Date serves all the comparisons and formatting below, so the window check and the
        // day-string branches agree on the same instant.
        Date date = new Date();
        // Both bounds are inclusive; the button is enabled only inside them.
        if(day <= date.getTime() && day2 >= date.getTime()){
            bt_ok.setEnabled(true);
            bt_ok.setBackground(getResources().getDrawable(R.drawable.register_bt_bg));
            // Fetches the records; their callback marks the earlier slots as signed or missed.
            SigninInfo();
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
            // Each branch paints only today's slot and the later ones: slots 1, 4 and 7 get the
            // hongbao3 icon with a yuan4 label background, the others get yuanquan with their
            // label hidden. Earlier slots are left as they are here, for the records callback to
            // fill in. A date with no matching branch paints nothing.
            if(formatter.format(date).equals("2018-10-01")){
                iv_1day.setBackgroundResource(R.mipmap.hongbao3);
                iv_2day.setBackgroundResource(R.mipmap.yuanquan);
                iv_3day.setBackgroundResource(R.mipmap.yuanquan);
                iv_4day.setBackgroundResource(R.mipmap.hongbao3);
                iv_5day.setBackgroundResource(R.mipmap.yuanquan);
                iv_6day.setBackgroundResource(R.mipmap.yuanquan);
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_1day.setBackgroundResource(R.mipmap.yuan4);
                tv_2day.setVisibility(View.INVISIBLE);
                tv_3day.setVisibility(View.INVISIBLE);
                tv_4day.setBackgroundResource(R.mipmap.yuan4);
                tv_5day.setVisibility(View.INVISIBLE);
                tv_6day.setVisibility(View.INVISIBLE);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);
            }else if(formatter.format(date).equals("2018-10-02")){
                iv_2day.setBackgroundResource(R.mipmap.yuanquan);
                iv_3day.setBackgroundResource(R.mipmap.yuanquan);
                iv_4day.setBackgroundResource(R.mipmap.hongbao3);
                iv_5day.setBackgroundResource(R.mipmap.yuanquan);
                iv_6day.setBackgroundResource(R.mipmap.yuanquan);
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_2day.setVisibility(View.INVISIBLE);
                tv_3day.setVisibility(View.INVISIBLE);
                tv_4day.setBackgroundResource(R.mipmap.yuan4);
                tv_5day.setVisibility(View.INVISIBLE);
                tv_6day.setVisibility(View.INVISIBLE);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);

            }else if(formatter.format(date).equals("2018-10-03")){
                iv_3day.setBackgroundResource(R.mipmap.yuanquan);
                iv_4day.setBackgroundResource(R.mipmap.hongbao3);
                iv_5day.setBackgroundResource(R.mipmap.yuanquan);
                iv_6day.setBackgroundResource(R.mipmap.yuanquan);
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_3day.setVisibility(View.INVISIBLE);
                tv_4day.setBackgroundResource(R.mipmap.yuan4);
                tv_5day.setVisibility(View.INVISIBLE);
                tv_6day.setVisibility(View.INVISIBLE);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);
            }else if(formatter.format(date).equals("2018-10-04")){
                iv_4day.setBackgroundResource(R.mipmap.hongbao3);
                iv_5day.setBackgroundResource(R.mipmap.yuanquan);
                iv_6day.setBackgroundResource(R.mipmap.yuanquan);
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_4day.setBackgroundResource(R.mipmap.yuan4);
                tv_5day.setVisibility(View.INVISIBLE);
                tv_6day.setVisibility(View.INVISIBLE);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);
            }else if(formatter.format(date).equals("2018-10-05")){
                iv_5day.setBackgroundResource(R.mipmap.yuanquan);
                iv_6day.setBackgroundResource(R.mipmap.yuanquan);
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_5day.setVisibility(View.INVISIBLE);
                tv_6day.setVisibility(View.INVISIBLE);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);
            }else if(formatter.format(date).equals("2018-10-06")){
                iv_6day.setBackgroundResource(R.mipmap.yuanquan);
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_6day.setVisibility(View.INVISIBLE);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);
            }else if(formatter.format(date).equals("2018-10-07")){
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);
            }
        }else{
            // Outside the window the button is disabled and shown with the inactive background.
            bt_ok.setEnabled(false);//无法点击
            bt_ok.setBackground(getResources().getDrawable(R.drawable.register_bt_bg_nor));
            // Before the start, every slot gets its static icon so the whole calendar is visible,
            // and labels 1, 4 and 7 get the yuan4 background.
            if(day > date.getTime()){
                bt_ok.setText("活动暂未开始");
                iv_1day.setBackgroundResource(R.mipmap.hongbao3);
                iv_2day.setBackgroundResource(R.mipmap.yuanquan);
                iv_3day.setBackgroundResource(R.mipmap.yuanquan);
                iv_4day.setBackgroundResource(R.mipmap.hongbao3);
                iv_5day.setBackgroundResource(R.mipmap.yuanquan);
                iv_6day.setBackgroundResource(R.mipmap.yuanquan);
                iv_7day.setBackgroundResource(R.mipmap.hongbao3);
                tv_1day.setBackgroundResource(R.mipmap.yuan4);
                tv_4day.setBackgroundResource(R.mipmap.yuan4);
                tv_7day.setBackgroundResource(R.mipmap.yuan4);
            }else if(day2 < date.getTime()){
                bt_ok.setText("活动已结束");
                SigninInfo();
            }

        }

    }

    /**
     * Builds a full-screen focusable popup from item_guoqing and fills it from Coupon; the popup
     * is not shown here, so the caller shows it. Coupon and its data must be non-null.
     */
    public void initHeadPop() {
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_guoqing, null);
        // ll_popup belongs to the popup's own view and is the anchor that SigninSubmit passes to
        // showAtLocation.
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup); // 找到布局控件

        headPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        headPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Giving the popup a background lets setOutsideTouchable take effect, since on older
        // platform versions an outside tap dismisses a PopupWindow only when a background is set.
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money.setText(Coupon.getData().getMoney());

        TextView tv_coupon_money = (TextView) view.findViewById(R.id.tv_coupon_money);
        // A condition of "0" shows the general label; any other value builds a minimum-spend
        // label, so a condition of "100" gives 满100可用.
        if(Coupon.getData().getBonus_condition().equals("0")){
            tv_coupon_money.setText("通用红包");
        }else{
            tv_coupon_money.setText("满"+Coupon.getData().getBonus_condition()+"可用");
        }

        TextView tv_coupon_title = (TextView) view.findViewById(R.id.tv_coupon_title);

        TextView tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
        // Each time string must have at least ten characters; only the first ten of the start and
        // end are shown, joined by 至.
        tv_coupon_time.setText(Coupon.getData().getStart_time().substring(0,10)+"至"+Coupon.getData().getEnd_time().substring(0,10));

        tv_coupon_title.setText(Coupon.getData().getBonus_title());

        ImageView iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        // The close icon only dismisses the popup; the records refresh has already been requested
        // by SigninSubmit.
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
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
            case R.id.bt_ok:
                // One Date is formatted several times below, which gives the same text each time,
                // so days and sign_time in the signed map match the arguments passed to
                // SigninSubmit.
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                // The timestamp string is created once and used both in the signed map and in the
                // request, so the two cannot differ.
                String timestamp = System.currentTimeMillis() + "";
                // The TreeMap orders the keys alphabetically (business_id, days, sign_time,
                // timestamp), so getSign sees them in a fixed order.
                Map<String, String> treeMap = new TreeMap<>();
                treeMap.put("business_id", business_id + "");
                // Character 9 of the ten-character date is the last digit of the day, so a day of
                // 05 sends "5".
                treeMap.put("days", formatter.format(date).substring(9,10));
                treeMap.put("sign_time", formatter.format(date));
                treeMap.put("timestamp", timestamp);

                String sign = Tools.getSign(treeMap);

                // The arguments follow the map's values in the same order, then the signature and
                // the extra key string.
                SigninPresenter.SigninSubmit(business_id + "", formatter.format(date).substring(9,10),formatter.format(date), timestamp, sign, "YOUR_APP_SECRET");
                break;
        }
    }

    /**
     * Requests the sign-in records for this business. It is called from initView inside and after
     * the window, and again after each successful submit.
     */
    private void SigninInfo() {
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("timestamp", timestamp);

        // Only business_id and timestamp are signed here, and exactly those values are sent with
        // the signature.
        String sign = Tools.getSign(treeMap);

        SigninPresenter.SigninInfo(business_id + "", timestamp, sign, "YOUR_APP_SECRET");
    }

    @Override
    public void SigninSubmit(CouponBean2 bean) {
        // Status strings not listed below are ignored with no feedback.
        switch (bean.getStatus()) {
            case "1":
                Coupon = bean;
                // The order matters: Coupon must be set before initHeadPop, and showAtLocation
                // needs the ll_popup that initHeadPop assigns.
                initHeadPop();
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
                // Refreshes the records so the new day shows as signed and the button reads as
                // already signed today.
                SigninInfo();
                break;
            case "-9000":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit writes synchronously, so the cleared business info is on disk before the
                // tracked activities close and the login screen opens.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent i = new Intent(QianDaoActivity.this, LoginActivity.class);
                startActivity(i);
                break;
            case "-9005":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void SigninInfo(SigninBean bean) {
        // Only status "1" repaints the calendar; the other listed codes show the server message,
        // and -9004 also logs out.
        switch (bean.getStatus()) {
            case "1":
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                Date date = new Date();
                List<SigninBean.DataBean> list = new ArrayList<>();
                // The data is copied because the loop inserts placeholders, and that must not
                // change the bean's own list.
                list.addAll(bean.getData());

                // The data must be non-empty here, since its last element is read directly. A last
                // record dated today turns the button text to already signed and sets the inactive
                // background.
                if(list.get(list.size()-1).getSign_time().equals(formatter.format(date))){
                    bt_ok.setText("今日已签到");
                    bt_ok.setBackground(getResources().getDrawable(R.drawable.register_bt_bg_nor));
                }
                // Records are expected in day order. When the record at slot i is not day i+1, a
                // "2018-10-09" placeholder is inserted at i, which shifts the remaining records
                // one slot on. Example: records for days 1 and 3 give [1, 3]; at i=1 "3" is not
                // "2", the list becomes [1, placeholder, 3], and i=2 then matches day 3. All seven
                // slots are visited, and a placeholder is appended when the records run out;
                // slots past index 6 are never painted.
                for(int i = 0; i < 7; i++){
                    // The appended placeholder has 9 as its day digit, which no slot checks for,
                    // so a slot with no record left always takes the unmatched branch.
                    if(i == list.size()){
                        SigninBean.DataBean pad = new SigninBean.DataBean();
                        pad.setSign_time("2018-10-09");
                        list.add(pad);
                    }
                    if(i == 0){
                        // sign_time must have at least ten characters; character 9 is the last
                        // digit of the day and is compared with the slot number.
                        if ("1".equals(list.get(i).getSign_time().substring(9, 10))) {
                            iv_1day.setBackgroundResource(R.mipmap.duihao2);
                            tv_1day.setVisibility(View.VISIBLE);
                            tv_1day.setBackgroundResource(R.mipmap.yuan4);
                        } else {
                            SigninBean.DataBean bean2 = new SigninBean.DataBean();
                            bean2.setSign_time("2018-10-09");
                            list.add(0,bean2);
                            long t = 0;
                            try {
                                // The threshold is midnight at the start of the day after slot 1.
                                // The slot shows as missed (louqian icon, yuanhui label) only once
                                // that moment has passed; otherwise initView's painting stays. A
                                // parse failure leaves t at 0, which marks the slot as missed.
                                t = formatter.parse("2018-10-2").getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(t < date.getTime()){
                                iv_1day.setBackgroundResource(R.mipmap.louqian);
                                tv_1day.setVisibility(View.VISIBLE);
                                tv_1day.setBackgroundResource(R.mipmap.yuanhui);
                            }
                        }
                    }else if(i == 1){
                        // The pattern repeats for each slot; here a match on day digit 2 shows the
                        // duihao2 tick.
                        if ("2".equals(list.get(i).getSign_time().substring(9, 10))) {
                            iv_2day.setBackgroundResource(R.mipmap.duihao2);
                            tv_2day.setVisibility(View.VISIBLE);
                            tv_2day.setBackgroundResource(R.mipmap.yuan4);
                        } else {
                            SigninBean.DataBean bean2 = new SigninBean.DataBean();
                            bean2.setSign_time("2018-10-09");
                            list.add(1,bean2);
                            long t= 0;
                            try {
                                // Each slot's threshold is one day later than the one before, here
                                // the start of the day after slot 2.
                                t = formatter.parse("2018-10-3").getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(t < date.getTime()){
                                iv_2day.setBackgroundResource(R.mipmap.louqian);
                                tv_2day.setVisibility(View.VISIBLE);
                                tv_2day.setBackgroundResource(R.mipmap.yuanhui);
                            }
                        }
                    }else if(i == 2){
                        if ("3".equals(list.get(i).getSign_time().substring(9, 10))) {
                            iv_3day.setBackgroundResource(R.mipmap.duihao2);
                            tv_3day.setVisibility(View.VISIBLE);
                            tv_3day.setBackgroundResource(R.mipmap.yuan4);
                        } else {
                            SigninBean.DataBean bean2 = new SigninBean.DataBean();
                            bean2.setSign_time("2018-10-09");
                            list.add(2,bean2);
                            long t = 0;
                            try {
                                t = formatter.parse("2018-10-4").getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(t < date.getTime()){
                                iv_3day.setBackgroundResource(R.mipmap.louqian);
                                tv_3day.setVisibility(View.VISIBLE);
                                tv_3day.setBackgroundResource(R.mipmap.yuanhui);
                            }
                        }
                    }else if(i == 3){
                        // Slot 4 follows the same steps; its threshold is the start of the day
                        // after it.
                        if ("4".equals(list.get(i).getSign_time().substring(9, 10))) {
                            iv_4day.setBackgroundResource(R.mipmap.duihao2);
                            tv_4day.setVisibility(View.VISIBLE);
                            tv_4day.setBackgroundResource(R.mipmap.yuan4);
                        } else {
                            SigninBean.DataBean bean2 = new SigninBean.DataBean();
                            bean2.setSign_time("2018-10-09");
                            list.add(3,bean2);
                            long t = 0;
                            try {
                                t = formatter.parse("2018-10-5").getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(t < date.getTime()){
                                iv_4day.setBackgroundResource(R.mipmap.louqian);
                                tv_4day.setVisibility(View.VISIBLE);
                                tv_4day.setBackgroundResource(R.mipmap.yuanhui);
                            }
                        }
                    }else if(i == 4){
                        if ("5".equals(list.get(i).getSign_time().substring(9, 10))) {
                            iv_5day.setBackgroundResource(R.mipmap.duihao2);
                            tv_5day.setVisibility(View.VISIBLE);
                            tv_5day.setBackgroundResource(R.mipmap.yuan4);
                        } else {
                            SigninBean.DataBean bean2 = new SigninBean.DataBean();
                            bean2.setSign_time("2018-10-09");
                            list.add(4,bean2);
                            long t = 0;
                            try {
                                t = formatter.parse("2018-10-6").getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(t < date.getTime()){
                                iv_5day.setBackgroundResource(R.mipmap.louqian);
                                tv_5day.setVisibility(View.VISIBLE);
                                tv_5day.setBackgroundResource(R.mipmap.yuanhui);
                            }
                        }
                    }else if(i == 5){
                        if ("6".equals(list.get(i).getSign_time().substring(9, 10))) {
                            iv_6day.setBackgroundResource(R.mipmap.duihao2);
                            tv_6day.setVisibility(View.VISIBLE);
                            tv_6day.setBackgroundResource(R.mipmap.yuan4);
                        } else {
                            SigninBean.DataBean bean2 = new SigninBean.DataBean();
                            bean2.setSign_time("2018-10-09");
                            list.add(5,bean2);
                            long t = 0;
                            try {
                                t = formatter.parse("2018-10-7").getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(t < date.getTime()){
                                iv_6day.setBackgroundResource(R.mipmap.louqian);
                                tv_6day.setVisibility(View.VISIBLE);
                                tv_6day.setBackgroundResource(R.mipmap.yuanhui);
                            }
                        }
                    }else if(i == 6){
                        // The last slot: a placeholder inserted here lies beyond index 6, so
                        // nothing paints it.
                        if ("7".equals(list.get(i).getSign_time().substring(9, 10))) {
                            iv_7day.setBackgroundResource(R.mipmap.duihao2);
                            tv_7day.setVisibility(View.VISIBLE);
                            tv_7day.setBackgroundResource(R.mipmap.yuan4);
                        } else {
                            SigninBean.DataBean bean2 = new SigninBean.DataBean();
                            bean2.setSign_time("2018-10-09");
                            list.add(6,bean2);
                            long t = 0;
                            try {
                                // The threshold for slot 7 is the start of the day after it, which
                                // matches day2 from onCreate.
                                t = formatter.parse("2018-10-8").getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if(t < date.getTime()){
                                iv_7day.setBackgroundResource(R.mipmap.louqian);
                                tv_7day.setVisibility(View.VISIBLE);
                                tv_7day.setBackgroundResource(R.mipmap.yuanhui);
                            }
                        }
                    }
                }
                break;
            case "-9000":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // As in SigninSubmit, but here the server message is also shown after the login
                // screen is started.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent i = new Intent(QianDaoActivity.this, LoginActivity.class);
                startActivity(i);
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(QianDaoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
