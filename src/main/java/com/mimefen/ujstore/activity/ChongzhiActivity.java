/*
 * Lets a merchant pick a recharge package or enter a custom amount, then hands the choice to
 * PayModeActivity. On creation it signs a timestamp with Tools.getSign and asks
 * RechargeGiveCouponsPresonter for the package list. The presenter's callback fills the shared
 * data list, preselects the first item and refreshes the adapter. The adapter callbacks clickon
 * and showInfo update per-item selection and expansion flags, and index tracks the selected row
 * that the recharge button reads. The custom-amount popup bypasses the list and sends its own
 * amount with type "2", while list recharges send type "1" with the package id.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.NewChongzhiAdapter;
import com.mimefen.ujstore.bean.RechargeGiveCouponsBean;
import com.mimefen.ujstore.presenter.RechargeGiveCouponsPresonter;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 充值
 */
public class ChongzhiActivity extends BaseActivity implements NewChongzhiAdapter.OnViewClickListener, RechargeGiveCouponsPresonter.RechargeGiveCouponsListener{
    private ImageView left_img, iv_guize;
    private TextView tv_zidingyi,tv_zhuyi;//自定义金额、注意事项
    private Button bt_chongzhi;//立即充值
    private MyListView lv_chongzhi;
    private SharedPreferences businessSp;
    private NewChongzhiAdapter NewChongzhiAdapter;
    /**
     * Shared with the adapter by reference and only changed in place, so the adapter sees every
     * change after notifyDataSetChanged.
     */
    private List<RechargeGiveCouponsBean.DataBean.data> data = new ArrayList<>();
    private int business_id = -1;
    /**
     * Position of the selected package: -1 until the list loads, set to 0 on a successful load and
     * updated by clickon.
     */
    private int index = -1;
    private RechargeGiveCouponsPresonter RechargeGiveCouponsPresonter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id",-1);
        RechargeGiveCouponsPresonter = new RechargeGiveCouponsPresonter();
        // The listener is registered before initdata sends the request, so the callback is in
        // place for the response.
        RechargeGiveCouponsPresonter.setRechargeGiveCouponsListener(this);
        initview();
        // initview runs first because the response callback writes to tv_zhuyi and the adapter.
        initdata();
    }

    private void initdata() {
        // The millisecond timestamp string is the only signed parameter; the same string and its
        // signature are sent together with a fixed key string.
        String time = System.currentTimeMillis() + "";
        TreeMap<String , String> map = new TreeMap<>();
        map.put("timestamp" , time);
        String s = Tools.getSign(map);
        RechargeGiveCouponsPresonter.RechargeGiveCoupons(time , s , "YOUR_API_KEY");
    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        iv_guize = (ImageView) findViewById(R.id.iv_guize);
        iv_guize.setOnClickListener(this);
        lv_chongzhi = (MyListView) findViewById(R.id.lv_chongzhi);
        bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);
        bt_chongzhi.setOnClickListener(this);
        NewChongzhiAdapter = new NewChongzhiAdapter(this,data);
        NewChongzhiAdapter.setOnViewClickListener(this);
        lv_chongzhi.setAdapter(NewChongzhiAdapter);
        tv_zhuyi = (TextView) findViewById(R.id.tv_zhuyi);
        tv_zidingyi = (TextView) findViewById(R.id.tv_zidingyi);
        tv_zidingyi.setOnClickListener(this);
    }
    private LinearLayout ll_popup2;
    /**
     * Rebuilt on every custom-amount tap; onClick dismisses the previous popup before building a
     * new one.
     */
    private PopupWindow headPop2 = null;
    /**
     * Inflates the custom-amount popup and wires its buttons. It must run before showAtLocation,
     * which anchors on ll_popup2 taken from the freshly inflated view.
     */
    public void initPop() {
        headPop2 = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.chongzhi_popupwin, null);

        ll_popup2 = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        headPop2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set, which PopupWindow needs on older platform versions for
        // Back to dismiss it.
        headPop2.setBackgroundDrawable(new BitmapDrawable());
        headPop2.setFocusable(true);
        headPop2.setOutsideTouchable(false);
        headPop2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop2.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        final Button bt1 = (Button) view.findViewById(R.id.bt_cancel);
        Button bt2 = (Button) view.findViewById(R.id.bt_submit);
        final EditText et_money = (EditText) view.findViewById(R.id.et_money);
        // Tapping the surrounding area (parent) or the cancel button both dismiss the popup
        // without charging.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                headPop2.dismiss();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop2.dismiss();
            }
        });
        //软键盘弹出：
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the amount field can be typed into right away.
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int money;
                try {
                    // Empty or non-integer text parses to 0, so "12.5", a blank field or an
                    // out-of-range value like "99999999999" all end up rejected by the money>0
                    // check below.
                    money = Integer.parseInt(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money>0){
                    Intent intent = new Intent(ChongzhiActivity.this,PayModeActivity.class);
                    // The amount goes as a string, and recharge_id "0" with type "2" marks a
                    // custom amount with no package.
                    intent.putExtra("money",money+"");
                    intent.putExtra("recharge_id","0");
                    intent.putExtra("type","2");
                    startActivity(intent);
                    headPop2.dismiss();
                    finish();
                }else {
                    Toast.makeText(ChongzhiActivity.this,"请输入正确金额",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img://返回
                finish();
                break;
            case R.id.tv_zidingyi://自定义金额
                if (headPop2!=null){
                    headPop2.dismiss();
                }
                initPop();
                headPop2.showAtLocation(ll_popup2, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_guize://规则说明
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("flag","chongzhi");
                startActivity(intent);
                break;
            case R.id.bt_chongzhi://立即充值
                // Guards against an empty list: index is -1 before any load and is set to 0 on
                // load even when no packages came back.
                if (index < 0 || index >= data.size()) {
                    break;
                }
                Intent intent2 = new Intent(this,PayModeActivity.class);
                // The package id and money come from the selected bean; type "1" marks a package
                // recharge.
                intent2.putExtra("recharge_id",data.get(index).getId());
                intent2.putExtra("type","1");
                intent2.putExtra("money",data.get(index).getMoney());
                startActivity(intent2);
                finish();
                break;
        }
    }

    @Override//展示 数据信息
    public void showInfo(int position) {
        if (data.get(position).isIsshow()){
            data.get(position).setIsshow(false);
        }else {
            for (int i = 0;i<data.size();i++){
                data.get(i).setIsshow(false);
            }
            data.get(position).setIsshow(true);
        }
        NewChongzhiAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickon(int p) {
        for (int i = 0;i<data.size();i++) {
            data.get(i).setIsclick(false);
        }
        data.get(p).setIsclick(true);
        index = p;
        NewChongzhiAdapter.notifyDataSetChanged();
    }

    @Override
    public void RechargeGiveCoupons(RechargeGiveCouponsBean bean) {
        // The status strings "-9000" through "-9006" show the server message; statuses other than
        // those and "1" do nothing.
        switch (bean.getStatus()){
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "1":
                // Preselects the first package so the recharge button works without a tap when the
                // list is not empty.
                index = 0;
                tv_zhuyi.setText(bean.getData().getCare_msg());
                // Appends to whatever the list already holds; onCreate sends a single request, so
                // on a fresh screen the list holds just this response.
                data.addAll(bean.getData().getData());
                // Flags are reset after appending so that values from the server leave no item
                // preselected or expanded.
                for (int i = 0;i<data.size();i++) {
                    data.get(i).setIsclick(false);
                    data.get(i).setIsshow(false);
                }
                if (!data.isEmpty()) {
                    data.get(0).setIsclick(true);
                }
                NewChongzhiAdapter.notifyDataSetChanged();
                break;
        }

    }

}
