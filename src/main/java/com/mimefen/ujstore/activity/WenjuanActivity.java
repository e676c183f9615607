/*
 * Shows a survey fetched for the stored business, lets the user mark options, submits the answers
 * and then shows a thank-you or reward popup. onCreate reads business_id from the "business_info"
 * preferences, builds the list, requests the survey through SurveyPresenter and also starts
 * QuestionnaireActivity on top of this screen. The presenter calls back SurveyList, which refills
 * list_data (shared with WenjuanAdapter) and stores survey_id. The submit button later reads the
 * choose flags in that same list and sends them with that survey_id. SurveySumit builds the popup
 * through initHeadPop before showing it, because ll_popup only exists after that call.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.WenjuanAdapter;
import com.mimefen.ujstore.bean.CouponBean2;
import com.mimefen.ujstore.bean.SurveyListBean;
import com.mimefen.ujstore.presenter.SurveyPresenter;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//问卷调查
public class WenjuanActivity extends BaseActivity implements SurveyPresenter.SurveyListener {
    private ImageView left_img;
    private Button bt_tijiao;
    private TextView tv_title;
    private MyListView mlv_list;
    private WenjuanAdapter WenjuanAdapter;
    /**
     * Shared with WenjuanAdapter by reference, so it is cleared and refilled in place rather than
     * replaced; the adapter keeps seeing this same list.
     */
    private List<SurveyListBean.DataBean.list_data> list_data = new ArrayList<>();

    private SharedPreferences businessSp;
    /**
     * Stays -1 when the preferences hold no business_id, and is then sent as the string "-1".
     */
    private int business_id = -1;
    private SurveyPresenter SurveyPresenter;
    /**
     * Empty until a successful list response sets it, so a submit before that sends an empty
     * survey_id.
     */
    private String survey_id = "";
    /**
     * Holds the last successful submit response; initHeadPop reads the coupon fields from it.
     */
    private CouponBean2 Coupon;
    /**
     * Anchor used to show headPop; it is null until initHeadPop inflates the popup layout.
     */
    private LinearLayout ll_popup;
    private PopupWindow headPop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenjuan);
        SurveyPresenter = new com.mimefen.ujstore.presenter.SurveyPresenter();
        SurveyPresenter.setSurveyListener(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        initView();
        SurveyList();

        // Started right after the survey request is issued, so QuestionnaireActivity opens above
        // this screen while the list loads underneath.
        Intent intent = new Intent(this, QuestionnaireActivity.class);
        startActivity(intent);
    }

    // 问卷列表
    private void SurveyList() {
        String timestamp = System.currentTimeMillis() + "";
        // TreeMap iterates keys in ascending order, so the values reach getSign sorted by key
        // (business_id, timestamp); the same timestamp string is then sent with the request.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);

        SurveyPresenter.SurveyList(business_id + "", timestamp, sign, "YOUR_APP_KEY");
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        // Clicks from the back image and the submit button are routed to this activity's onClick.
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("问卷调查");
        bt_tijiao = findViewById(R.id.bt_tijiao);
        bt_tijiao.setOnClickListener(this);
        mlv_list = findViewById(R.id.mlv_list);
        WenjuanAdapter = new WenjuanAdapter(this, list_data);
        mlv_list.setAdapter(WenjuanAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_tijiao:    //提交
                JSONArray jsonArray = new JSONArray();
                // Builds one JSON object per question, in list order.
                for (int i = 0; i < list_data.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    List<SurveyListBean.DataBean.list_data.option_value> option_value = list_data.get(i).getOption_value();
                    // When several options are chosen, the last chosen one overwrites answer and
                    // question_id. When none is chosen, an empty object is still appended, so the
                    // array length always equals the question count.
                    for (int j = 0; j < option_value.size(); j++) {
                        if (option_value.get(j).isChoose()) {
                            try {
                                jsonObject.put("answer", option_value.get(j).getOption());
                                jsonObject.put("question_id", option_value.get(j).getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    jsonArray.put(jsonObject);
                }
                String timestamp = System.currentTimeMillis() + "";
                TreeMap<String, String> treeMap = new TreeMap<>();
                treeMap.put("survey_id", survey_id);
                treeMap.put("business_id", business_id + "");
                // The signed answer is the serialized form of the same array that is passed to
                // SurveySumit below.
                treeMap.put("answer", jsonArray.toString());
                treeMap.put("timestamp", timestamp);
                String sign = Tools.getSign(treeMap);

                SurveyPresenter.SurveySumit(survey_id, business_id + "", jsonArray, timestamp, sign, "YOUR_APP_KEY");
                break;
        }
    }

    //调查问卷列表
    @Override
    public void SurveyList(SurveyListBean SurveyListBean) {
        // Only the listed status strings are handled; any other status leaves the screen
        // unchanged.
        switch (SurveyListBean.getStatus()) {
            case "1":
                list_data.clear();
                list_data.addAll(SurveyListBean.getData().getList_data());
                WenjuanAdapter.notifyDataSetChanged();

                survey_id = SurveyListBean.getData().getId();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, SurveyListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit writes synchronously and removes business_id, so the login screen starts
                // from an empty business session.
                businessSp.edit().clear().commit();
                com.mimefen.ujstore.util.MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, SurveyListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //提交问卷
    @Override
    public void SurveySumit(CouponBean2 SurveySumitBean) {
        switch (SurveySumitBean.getStatus()) {
            case "1":
                Coupon = SurveySumitBean;
                // A null coupon id in a successful response selects the thank-you popup with no
                // coupon; otherwise the coupon details are shown.
                if (Coupon.getData().getId()==null){
                    initHeadPop(true);
                }else {
                    initHeadPop(false);
                }
                // ll_popup is only assigned inside initHeadPop, so it must run first.
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);

                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, SurveySumitBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                com.mimefen.ujstore.util.MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, SurveySumitBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /*问卷调查成功*/
    public void initHeadPop(boolean no_coupon) {
        headPop = new PopupWindow(WenjuanActivity.this);
        View view = WenjuanActivity.this.getLayoutInflater().inflate(R.layout.item_guoqing, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        headPop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);

        LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        LinearLayout ll_gone = (LinearLayout) view.findViewById(R.id.ll_gone);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_coupon_money = (TextView) view.findViewById(R.id.tv_coupon_money);
        TextView tv_coupon_title = (TextView) view.findViewById(R.id.tv_coupon_title);
        TextView tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);

        // The two branches choose between the thank-you background and the coupon background, and
        // hide or show the coupon details block.
        if (no_coupon) {
            //没红包
            ll_gone.setVisibility(View.GONE);
            ll_back.setBackgroundResource(R.mipmap.xiexie);
        } else {
            //有红包
            ll_back.setBackgroundResource(R.mipmap.songhongbao);
            ll_gone.setVisibility(View.VISIBLE);
            tv_money.setText(Coupon.getData().getMoney());

            // A condition of "0" shows a general-coupon label; any other value, for example "50",
            // gives "满50可用".
            if (Coupon.getData().getBonus_condition().equals("0")) {
                tv_coupon_money.setText("通用红包");
            } else {
                tv_coupon_money.setText("满" + Coupon.getData().getBonus_condition() + "可用");
            }
            // Takes the first ten characters of each time string. A string shorter than ten
            // characters throws StringIndexOutOfBoundsException.
            tv_coupon_time.setText(Coupon.getData().getStart_time().substring(0, 10) + "至" + Coupon.getData().getEnd_time().substring(0, 10));
            tv_coupon_title.setText(Coupon.getData().getBonus_title());
        }
        ImageView iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup also finishes the activity, which ends the survey flow after a
                // submit.
                headPop.dismiss();
                WenjuanActivity.this.finish();
            }
        });
    }
}
