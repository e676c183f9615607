/*
 * Lets the user pick one of two ordering screens, and on creation asks the server for a limit
 * check on the stored business. onCreate reads business_id and level_id from the "business_info"
 * preferences and registers this activity as the presenter's listener. initView then sends the
 * request and binds the back button and both option rows. In onClick, the quick row always opens
 * PlaceOrderActivity; the other row opens NewPlaceOrderActivity unless level_id is "0", when
 * cancledia offers dialing or quick ordering instead. If the reply status is "1", submitDialog
 * shows a notice whose only button leads to PayableActivity and closes this screen.
 */
package com.mimefen.ujstore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.presenter.LimitServerFeePresenter;
import com.mimefen.ujstore.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

public class ChoosePlaceActivity extends BaseActivity implements LimitServerFeePresenter.LimitServerFeeListener {
    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_jingzhun,ll_kuaisu;
    private LimitServerFeePresenter LimitServerFeePresenter;
    private SharedPreferences businessSp;
    /**
     * -1 is kept when the preferences hold no business_id, and is then sent to the server as the
     * string "-1".
     */
    private int business_id = -1;
    /**
     * Becomes "" when the key is absent, which never equals "0", so onClick then takes the branch
     * that opens NewPlaceOrderActivity.
     */
    private String level_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place);
        LimitServerFeePresenter = new LimitServerFeePresenter();
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        level_id = businessSp.getString("level_id", "");
        // The listener must be set before initView, because initView fires the request whose reply
        // arrives in LimitServerFee.
        LimitServerFeePresenter.setLimitServerFeeListener(this);
        initView();
    }
    /**
     * Shown when level_id is "0": the left button opens the dialer with a fixed number and the
     * right one opens PlaceOrderActivity, each then dismissing the dialog; outside taps are
     * ignored, but the back key can still cancel it since setCancelable is not called.
     */
    public void cancledia() {
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View vs = View.inflate(this, R.layout.dialog_submit2, null);
        TextView txt_no, sure;
        txt_no = (TextView) vs.findViewById(R.id.txt_dialog_submit_cancle);
        sure = (TextView) vs.findViewById(R.id.txt_dialog_submit_sure);

        TextView tv_text = (TextView) vs.findViewById(R.id.tv_text);
        tv_text.setText("您的信息暂未完善，请使用“快速下单”方式进行下单或联系客服！ ");
        txt_no.setText(" 联系客服");
        sure.setText("快速下单");
        // The window content is replaced after show(), so the inflated view takes the place of the
        // standard dialog body; the width is 80% of the display, e.g. 1080 px gives 864.
        Window wm = dialog.getWindow();
        wm.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        wm.setContentView(vs);
        Display display = ChoosePlaceActivity.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = wm.getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        wm.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);

        txt_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:000-00000000"));
                startActivity(phoneIntent);
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ChoosePlaceActivity.this,PlaceOrderActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
    private void initView() {
        String timestamp = System.currentTimeMillis() + "";
        // TreeMap keeps its keys sorted, so the map passed to Tools.getSign iterates business_id
        // then timestamp; the same timestamp string goes to the presenter so the signed and sent
        // values match.
        TreeMap sdcas = new TreeMap();
        sdcas.put("business_id", business_id + "");
        sdcas.put("timestamp", timestamp);
        String sign = Tools.getSign(sdcas);
        LimitServerFeePresenter.LimitServerFee(business_id + "", timestamp, sign, "YOUR_APP_ID");

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择下单方式");
        ll_jingzhun = (LinearLayout) findViewById(R.id.ll_jingzhun);
        ll_jingzhun.setOnClickListener(this);
        ll_kuaisu= (LinearLayout) findViewById(R.id.ll_kuaisu);
        ll_kuaisu.setOnClickListener(this);
    }

    /**
     * Unlike cancledia, setCancelable(false) also blocks the back key, so the button is the only
     * way out; it starts PayableActivity and finishes this activity.
     */
    private void submitDialog(String msg) {
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View vs = View.inflate(this, R.layout.dialog_submit, null);
        TextView sure;
        sure = (TextView) vs.findViewById(R.id.txt_dialog_submit_sure);

        TextView tv_text = (TextView) vs.findViewById(R.id.tv_text);
        tv_text.setText(msg);
        Window wm = dialog.getWindow();
        wm.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        wm.setContentView(vs);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = wm.getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        wm.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent=new Intent(ChoosePlaceActivity.this,PayableActivity.class);
                startActivity(intent);
                finish();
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
            case R.id.ll_jingzhun:
                if (level_id.equals("0")){
                    cancledia();
                }else {
                    // The order screen starts from an empty list, a double total of 0.00 and a
                    // count of 0.
                    ArrayList  list=new ArrayList();
                    Intent intent=new Intent(ChoosePlaceActivity.this,NewPlaceOrderActivity.class);
                    intent.putExtra("data",(Serializable)list);
                    intent.putExtra("money",0.00);
                    intent.putExtra("num",0);
                    startActivity(intent);
                }
                break;
            case R.id.ll_kuaisu:
                Intent intent=new Intent(ChoosePlaceActivity.this,PlaceOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void GoodsAddressList(GoodsAddressBean gab) {

    }

    @Override
    public void GoodsAddressDefault(GoodsAddressDefault gad) {

    }

    @Override
    public void LimitServerFee(LimitServerFee lsf) {
        // Only "1" changes anything; "-9002" and every other status leave the screen as it is.
        switch (lsf.getStatus()) {
            case "1":
                submitDialog(lsf.getData().getLimit_contents());
                break;
            case "-9002":
                break;
        }
    }
    @Override
    public void LimitOrderAgain(LimitServerFee lsf) {

    }

}
