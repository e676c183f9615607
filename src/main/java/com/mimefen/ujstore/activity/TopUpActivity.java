/*
 * Recharge screen that loads the offered top-up amounts and a limit check for the stored business,
 * lets the user pick one amount and forwards it to payment. onCreate reads business_id and
 * had_recharge from the "business_info" preferences and PID from the intent, wires both presenters
 * to this activity, builds the views and then sends two signed requests. Results come back through
 * listener callbacks: WholeRechargeConfig fills the shared data list behind the grid, and
 * LimitServerFee with status "1" opens a blocking dialog that leads to PayableActivity. A grid tap
 * records recharge_id and chong, and tv_buy needs the terms checkbox and a selection before
 * starting PayModeActivity.
 */
package com.mimefen.ujstore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ChongzhiAdapter2;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.bean.WholeRechargeConfigBean;
import com.mimefen.ujstore.presenter.LimitServerFeePresenter;
import com.mimefen.ujstore.presenter.WholeRechargeConfigPresonter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TopUpActivity extends BaseActivity implements WholeRechargeConfigPresonter.WholeRechargeConfigListener, LimitServerFeePresenter.LimitServerFeeListener {

    private TextView tv_buy,tv_name,tv_text,tv_xieyi;
    private GridView gv_chongzhi;
    private ChongzhiAdapter2 ChongzhiAdapter2;
    private ImageView left_img,iv_friends;
    /**
     * Backing list shared by the grid adapter and the item click handler; grid positions index
     * straight into it, and its contents are replaced on each config response.
     */
    private List<WholeRechargeConfigBean.DataBean.data> data=new ArrayList<WholeRechargeConfigBean.DataBean.data>();
    private SharedPreferences businessSp;
    /**
     * Falls back to -1 when the preferences hold no id, and is then sent as the string "-1".
     */
    private int business_id=-1;
    private WholeRechargeConfigPresonter WholeRechargeConfigPresonter;
    /**
     * Stays empty until a grid item is tapped; tv_buy refuses to continue while it is empty.
     */
    private String recharge_id="";
    private CheckBox checkBox;
    /**
     * Money string of the tapped item, forwarded as the "money" extra.
     */
    private String chong="";
    /**
     * A value of 1 makes the invite image visible in initView.
     */
    private int had_recharge=0;
    /**
     * Read from the launching intent with a default of 0 and passed on unchanged to
     * PayModeActivity.
     */
    private int PID=0;
    private LimitServerFeePresenter LimitServerFeePresenter=new LimitServerFeePresenter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_top_up);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id=businessSp.getInt("business_id",-1);
        had_recharge=businessSp.getInt("had_recharge",0);
        PID=getIntent().getIntExtra("PID",0);
        WholeRechargeConfigPresonter=new WholeRechargeConfigPresonter();
        WholeRechargeConfigPresonter.setWholeRechargeConfigListener(this);
       // Both listeners are set before initdata sends the requests, so responses are delivered to
       // this activity.
       LimitServerFeePresenter.setLimitServerFeeListener(this);
        // Views must exist before initdata, since the callbacks write to tv_text, tv_name and
        // gv_chongzhi.
        initView();
        initdata();
    }
    @Override
    public void LimitServerFee(final com.mimefen.ujstore.bean.LimitServerFee limitServerFee) {
        // Status is compared as a string; "1" opens the limit dialog, while "-9002" and every
        // other status leave the screen unchanged.
        switch (limitServerFee.getStatus()) {
            case "1":
                submitDialog(limitServerFee.getData().getLimit_contents());
                break;
            case "-9002":

                break;
        }
    }

    /**
     * 显示限制内容的弹窗，确认后跳转到PayableActivity
     */
    private void submitDialog(String content) {
        final AlertDialog builder = new AlertDialog.Builder(this)
                .create();
        // The dialog is shown first and its window content is set afterwards, replacing the
        // default dialog body with the inflated layout.
        builder.show();
        View view = View.inflate(this, R.layout.dialog_submit, null);
        TextView txt_dialog_cancel = view
                .findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text=view.findViewById(R.id.tv_text);
        tv_text.setText(content);
        Window window = builder.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.write_form_dialog));
        window.setContentView(view);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Width is 80 percent of the screen; for example, a 1080 px wide display gives 864 px.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(p); // 设置生效
        // With outside touches and back disabled, the button is the only way out, so the user
        // always ends on PayableActivity.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        txt_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(TopUpActivity.this, PayableActivity.class);
                startActivity(intent);
                // Closing this screen after the start keeps back navigation from returning to the
                // recharge screen.
                finish();
            }
        });
    }
    private void initdata() {
        // Each request gets its own millisecond timestamp; the TreeMap iterates keys in sorted
        // order, business_id then timestamp, when Tools.getSign builds the sign.
        String time2 = System.currentTimeMillis() + "";
        Map<String, String> maps = new TreeMap<String, String>();
        maps.put("business_id", business_id +"");
        maps.put("timestamp", time2);
        String sign2 = Tools.getSign(maps);//sign值
        WholeRechargeConfigPresonter
                .WholeRechargeConfig(business_id +"", time2, sign2,"YOUR_APP_KEY");

        // The limit request builds its own timestamp and sign instead of reusing those of the
        // first request.
        String time20 = System.currentTimeMillis() + "";
        Map<String, String> maps0 = new TreeMap<String, String>();
        maps0.put("business_id", business_id +"");
        maps0.put("timestamp", time20);
        String sign20 = Tools.getSign(maps0);//sign值
        LimitServerFeePresenter
                .LimitServerFee(business_id + "", time20, sign20,"YOUR_APP_KEY");
    }
    public void initView() {
        tv_buy=(TextView)findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_text=(TextView)findViewById(R.id.tv_text);
        left_img=(ImageView)findViewById(R.id.left_img);
        tv_xieyi=(TextView)findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        left_img.setOnClickListener(this);
        checkBox=(CheckBox)findViewById(R.id.checkBox);
        checkBox.setOnClickListener(this);
        iv_friends = (ImageView) findViewById(R.id.iv_friends);
        iv_friends.setOnClickListener(this);

        gv_chongzhi=(GridView)findViewById(R.id.gv_chongzhi);
        if(had_recharge == 1){
            iv_friends.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the image's space in the layout.
            iv_friends.setVisibility(View.INVISIBLE);
        }

        gv_chongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // All flags are cleared before the tapped one is set, so at most one item is marked
               // as selected.
               for(int i=0;i<data.size();i++){
                   data.get(i).setIsclick(false);
               }
               data.get(position).setIsclick(true);
               ChongzhiAdapter2.notifyDataSetChanged();
               // For example, a money value of "100" shows as "￥100".
               tv_name.setText("￥"+data.get(position).getMoney());
               chong=data.get(position).getMoney();
               recharge_id=data.get(position).getId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.tv_xieyi:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("flag","topup");
                startActivity(intent);
                break;
            case R.id.tv_buy:
                // The terms check runs before the amount check, so an unticked box is reported
                // first.
                if(!checkBox.isChecked()){
                    Toast.makeText(this,"请先阅读服务条款",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(recharge_id.equals("")){
                    Toast.makeText(this,"请选择充值金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2=new Intent(this,PayModeActivity.class);
                intent2.putExtra("recharge_id",recharge_id);
                intent2.putExtra("money",chong);
                intent2.putExtra("PID",PID);

                startActivity(intent2);
                // This screen is finished after handing off, so back from payment skips it.
                finish();
                break;
            case R.id.iv_friends:
                Intent intentfriends = new Intent(this, InvitationFriendActivity.class);
                startActivity(intentfriends);
                break;

            default:
                break;
        }
    }

    @Override
    public void WholeRechargeConfig(WholeRechargeConfigBean wholeRechargeConfigBean) {
        switch (wholeRechargeConfigBean.getStatus()) {
            case "1":

                // Resource text with the server's care_msg appended after it.
                tv_text.setText(Html.fromHtml(getResources().getString(R.string.quick_access_staying_offline_content))+wholeRechargeConfigBean.getData().getCare_msg());
                data.clear();
                data.addAll(wholeRechargeConfigBean.getData().getData());
                // No item starts out selected; the first price is shown in tv_name, but
                // recharge_id stays empty until the user taps an item.
                for(int i=0;i<data.size();i++){
                    data.get(i).setIsclick(false);
                }
                // A new adapter is built for each response, bound to the same data list that the
                // click handler reads.
                ChongzhiAdapter2=new ChongzhiAdapter2(TopUpActivity.this,data);
                gv_chongzhi.setAdapter(ChongzhiAdapter2);
                if(!data.isEmpty()){
                    tv_name.setText("￥"+data.get(0).getMoney());
                }
                break;
            // Each listed error status shows the server message; any status not listed is ignored.
            case "-9000":
                Toast.makeText(TopUpActivity.this,wholeRechargeConfigBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(TopUpActivity.this,wholeRechargeConfigBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(TopUpActivity.this,wholeRechargeConfigBean.getMsg(),Toast.LENGTH_SHORT).show();

                break;
            case "-9003":
                Toast.makeText(TopUpActivity.this,wholeRechargeConfigBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                Toast.makeText(TopUpActivity.this,wholeRechargeConfigBean.getMsg(),Toast.LENGTH_SHORT).show();

                break;
            case "-9005":
                Toast.makeText(TopUpActivity.this,wholeRechargeConfigBean.getMsg(),Toast.LENGTH_SHORT).show();

                break;
            case "-9006":
                Toast.makeText(TopUpActivity.this,wholeRechargeConfigBean.getMsg(),Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Empty callbacks from the implemented listener interfaces; nothing on this screen acts on
     * them.
     */
    @Override
    public void GoodsAddressList(GoodsAddressBean goodsAddressBean) {

    }

    @Override
    public void GoodsAddressDefault(GoodsAddressDefault goodsAddressDefault) {

    }

    @Override
    public void LimitOrderAgain(LimitServerFee limitServerFee) {

    }
}
