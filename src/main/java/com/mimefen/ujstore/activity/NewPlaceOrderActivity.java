/*
 * Lets a business pick service items from a two-level catalogue while it keeps a running unit
 * count and price, then hands the selection on to order placement. onCreate reads business
 * settings from the "business_info" preferences, and reads any earlier selection, count and total
 * from the intent. If level_id is "0" it only shows a blocking dialog; otherwise it requests the
 * first-level categories and a fee-limit check. Choosing a category loads its second-level items,
 * whose quantities are matched against uploaditems. Add and remove callbacks from both adapters
 * keep allnum, money, uploaditems and the displayed totals in step, and tv_next passes the
 * selection onward.
 */
package com.mimefen.ujstore.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ChooseServiceAdapter;
import com.mimefen.ujstore.adapter.ChooseUploadServiceAdapter;
import com.mimefen.ujstore.adapter.TextAdapter;
import com.mimefen.ujstore.bean.ArticleType;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.bean.SecondItems;
import com.mimefen.ujstore.presenter.ItemsPresenter;
import com.mimefen.ujstore.presenter.LimitServerFeePresenter;
import com.mimefen.ujstore.util.Tools;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as the listener for both presenters and both row adapters, so network results and row
 * button taps all arrive here and change the same shared fields.
 */
public class NewPlaceOrderActivity extends BaseActivity implements ItemsPresenter.ItemsListener, ChooseServiceAdapter.OnViewClickListener, ChooseUploadServiceAdapter.OnViewClickListener, LimitServerFeePresenter.LimitServerFeeListener {
    private ItemsPresenter ItemsPresenter;
    /**
     * First-level categories backing TextAdapter; the cover field marks the highlighted row with
     * "1" and every other row with "0".
     */
    private List<ArticleType.DataBean> items1 = new ArrayList<>();
    /**
     * Second-level items for the selected category; each item's num shows how many units of it are
     * already in uploaditems.
     */
    private List<SecondItems.DataBean> items2 = new ArrayList<>();
    /**
     * The current selection with per-item quantities; onCreate replaces this list with the
     * intent's "data" extra, and it is passed onward as a Serializable.
     */
    private List<SecondItems.DataBean> uploaditems = new ArrayList<>();
    private ListView lv_service1;
    private TextAdapter TextAdapter;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when no business_id was stored, and is sent as a string in every signed request.
     */
    private int business_id=-1;
    private ChooseServiceAdapter ChooseServiceAdapter;
    private ListView lv_service2;
    /**
     * Total units across uploaditems; when it is 0 the badge is hidden and iv_all does not open
     * the summary panel.
     */
    private  int allnum=0;
    private TextView tv_money;
    private TextView tv_next;
    private ImageView iv_all;
    private LinearLayout ll_delete;
    private LinearLayout parent;
    private ImageView left_img;
    private TextView tv_title;
    private TextView tv_name;
    private ImageView ll_gone;
    private ListView lv_service3;
    private ChooseUploadServiceAdapter ChooseUploadServiceAdapter;
    /**
     * Index in items1 of the highlighted category, used to reload that category's items when the
     * summary panel closes.
     */
    private int onePosition=0;
    private TextView iv_yuan;
    /**
     * Running total as a float, always shown through the "#0.00" format, e.g. 45.5f displays as
     * "￥45.50".
     */
    private float money=0.0f;
    private String level_id;
    /**
     * A value of 0 prices items by service_fee; any other value, including the -1 default, prices
     * them by vip_fee.
     */
    private int vip;
    /**
     * Built when the field is initialised, so onCreate only needs to register the listener.
     */
    private LimitServerFeePresenter LimitServerFeePresenter=new LimitServerFeePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_place_order);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // Replaces the empty list from the field initialiser with the selection passed in by the
        // caller.
        uploaditems= (List<SecondItems.DataBean>) getIntent().getSerializableExtra("data");
        level_id = businessSp.getString("level_id", "0");
        vip=businessSp.getInt("vip",-1);
        // money and num restore the earlier total and unit count so initView can show them
        // straight away.
        money= getIntent().getFloatExtra("money",0.0f);
        allnum=getIntent().getIntExtra("num",0);
        ItemsPresenter = new ItemsPresenter();
        ItemsPresenter.setItemsListener(this);
        LimitServerFeePresenter.setLimitServerFeeListener(this);
        // Must run before initdata, because the response callbacks write to tv_name and to the
        // adapters that initView creates.
        initView();
        // "0" is also the default when level_id is absent; in that case no catalogue is loaded and
        // only the dialog appears.
        if (level_id.equals("0")){
            cancledia2();
        }else{
            initdata();

        }
    }

    /**
     * Dialog that cannot be dismissed by back or by touching outside, so the user must pick one of
     * its two buttons, and both end this activity. The button labelled to contact customer service
     * first opens the phone dialer with a preset number.
     */
    public void cancledia2() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_submit2, null);
        TextView cancel = (TextView) view.findViewById(R.id.txt_dialog_submit_cancle);
        TextView sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText("您的信息暂未完善，请联系客服进行完善!");
        cancel.setText("联系客服");
        sure.setText("取消下单");
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // The width is 80% of the display width, e.g. 864 px on a 1080 px wide screen.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕宽度的0.8
        window.setAttributes(p);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "010-55501234");
                intent.setData(data);
                startActivity(intent);
                alertDialog.dismiss();
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Sends two requests, and each is signed with Tools.getSign over a TreeMap so the parameters
     * are in sorted key order. The timestamp is signed and also passed on its own. Results come
     * back through GetFirstItems and LimitServerFee.
     */
    private void initdata() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> map = new TreeMap<>();
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        ItemsPresenter.GetFirstItems(timestamp, sign, "YOUR_APP_KEY");

        String timestamp1 = System.currentTimeMillis() + "";
        TreeMap<String, String> map1 = new TreeMap<>();
        map1.put("business_id", business_id+"");
        map1.put("timestamp", timestamp1);
        String sign1 = Tools.getSign(map1);
        LimitServerFeePresenter.LimitServerFee(business_id+"", timestamp1, sign1, "YOUR_APP_KEY");
    }

    /**
     * Request helper with the same name as the GetSecondItems(SecondItems) callback; it signs
     * business_id, first_id and timestamp, and its result arrives in that callback.
     */
    private void GetSecondItems(String firstid){
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> map = new TreeMap<>();
        map.put("business_id", business_id+"");
        map.put("first_id", firstid);
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        ItemsPresenter.GetSecondItems(business_id+"",firstid, timestamp, sign, "YOUR_APP_KEY");
    }

    /**
     * Views registered with this as their listener route their clicks to onClick below.
     */
    private void initView() {
        lv_service3 = (ListView) findViewById(R.id.lv_service3);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(this);
        ll_gone = (ImageView) findViewById(R.id.ll_gone);
        ll_gone.setOnClickListener(this);
        parent = (LinearLayout) findViewById(R.id.parent);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择详细服务项");
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        lv_service1 = (ListView) findViewById(R.id.lv_service1);
        TextAdapter = new TextAdapter(this, items1);
        lv_service1.setAdapter(TextAdapter);
        // Moves the highlight to the tapped category, requests its items and records the index in
        // onePosition for later reloads.
        lv_service1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < items1.size(); j++) {
                    items1.get(j).setCover("0");
                }
                items1.get(i).setCover("1");
                GetSecondItems(items1.get(i).getId());
                TextAdapter.notifyDataSetChanged();
                tv_name.setText(items1.get(i).getItem_name());
                onePosition=i;
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        lv_service2 = (ListView) findViewById(R.id.lv_service2);
        ChooseServiceAdapter = new ChooseServiceAdapter(this, items2);
        ChooseServiceAdapter.setOnViewClickListener(this);
        lv_service2.setAdapter(ChooseServiceAdapter);
        iv_all = (ImageView) findViewById(R.id.iv_all);
        iv_all.setOnClickListener(this);
        iv_yuan = (TextView) findViewById(R.id.iv_yuan);
        // The starting state depends on the intent's num; e.g. num 3 with money 45.5 shows the
        // badge and "￥45.50" in the highlight colour.
        if (allnum==0){
            iv_yuan.setVisibility(View.GONE);
            iv_all.setBackgroundResource(R.mipmap.hui);
            tv_money.setText("未选择安装项目");
            tv_money.setTextColor(getResources().getColor(R.color.registeredittext));
        }else{
            iv_yuan.setVisibility(View.VISIBLE);
            iv_all.setBackgroundResource(R.mipmap.hong2);
            tv_money.setTextColor(getResources().getColor(R.color.hue));
            tv_next.setTextColor(getResources().getColor(R.color.white));
            tv_next.setBackgroundResource(R.color.hue);
            DecimalFormat df=new DecimalFormat("#0.00");
            tv_money.setText("￥"+df.format(money));
        }
        ChooseUploadServiceAdapter = new ChooseUploadServiceAdapter(this, uploaditems);
        ChooseUploadServiceAdapter.setOnViewClickListener(this);
        lv_service3.setAdapter(ChooseUploadServiceAdapter);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click first, then handles this screen's own view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next:
                // An empty selection only shows a toast, and nothing is sent on.
                if (uploaditems.size()==0){
                    Toast.makeText(this,"请选择安装项目！",Toast.LENGTH_SHORT).show();
                }else{
                    // base_fee comes from preferences with "0" as the default; e.g. base_fee "50"
                    // with money 30 opens the warning dialog, while money 50 goes straight on,
                    // because the test is strictly greater than.
                    String base_fee = businessSp.getString("base_fee", "0");
                    if (Float.parseFloat(base_fee)>money){
                        cancledia(base_fee);
                    }else{
                        Intent intent = new Intent(this, JingzhunPlaceActivity.class);
                        intent.putExtra("data", (Serializable) uploaditems);
                        DecimalFormat df=new DecimalFormat("#0.00");
                        // The total is passed as a two-decimal string, not as a float.
                        intent.putExtra("money", df.format(money));
                        intent.putExtra("num", allnum);
                        startActivity(intent);
                        finish();
                    }
                }

                break;
            // Clears the whole selection and zeroes the quantities shown in items2, so both lists
            // agree before the panel is hidden.
            case R.id.ll_delete:
                uploaditems.clear();
                allnum=0;
                money=0.0f;
                iv_yuan.setVisibility(View.GONE);
                iv_all.setBackgroundResource(R.mipmap.hui);
                tv_money.setText("未选择安装项目");
                tv_money.setTextColor(getResources().getColor(R.color.registeredittext));
                tv_next.setTextColor(getResources().getColor(R.color.b0));
                tv_next.setBackgroundResource(R.color.text_color_888);
                for (int i=0;i<items2.size();i++){
                    items2.get(i).setNum(0);
                }
                ChooseServiceAdapter.notifyDataSetChanged();
                ChooseUploadServiceAdapter.notifyDataSetChanged();
                parent.setVisibility(View.GONE);
                break;
            // Closing the panel reloads the current category, so quantities changed inside the
            // panel through onDeleteUpload or onAddUpload appear in items2.
            case R.id.ll_gone:
                parent.setVisibility(View.GONE);
                GetSecondItems(items1.get(onePosition).getId());
                TextAdapter.notifyDataSetChanged();
                tv_name.setText(items1.get(onePosition).getItem_name());
                break;
            case R.id.left_img:
                finish();
                break;
            // Opens or closes the panel only while something is selected; on closing it reloads
            // the current category, but only if categories have already loaded.
            case R.id.iv_all:
                if (allnum>0){
                    if (parent.getVisibility()==View.VISIBLE){
                        parent.setVisibility(View.GONE);
                        if (items1.size()>0){
                            GetSecondItems(items1.get(onePosition).getId());
                            TextAdapter.notifyDataSetChanged();
                            tv_name.setText(items1.get(onePosition).getItem_name());
                        }
                    }else{
                        parent.setVisibility(View.VISIBLE);
                    }
                    ChooseUploadServiceAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Warns that the total is below the base fee. Unlike the other dialogs it can still be
     * dismissed with back. One button returns to selecting; the other continues exactly as tv_next
     * does.
     */
    public void cancledia(String base_fee) {
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_submit2, null);
        TextView cancel = (TextView) view.findViewById(R.id.txt_dialog_submit_cancle);
        TextView sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText("未满足基础上门费"+base_fee+"元，订单结算时则按基础上门费收取");
        cancel.setText("继续选择");
        sure.setText("下一步");
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕宽度的0.8
        window.setAttributes(p);
        alertDialog.setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPlaceOrderActivity.this, JingzhunPlaceActivity.class);
                intent.putExtra("data", (Serializable) uploaditems);
                DecimalFormat df=new DecimalFormat("#0.00");
                intent.putExtra("money", df.format(money));
                intent.putExtra("num", allnum);
                startActivity(intent);
                finish();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Status "1" replaces the categories, highlights the first one and requests its items. The
     * listed error codes show the server message, and any other status is ignored.
     */
    @Override
    public void GetFirstItems(ArticleType firstItemBean) {
        switch (firstItemBean.getStatus()) {
            case "1":
                items1.clear();
                items1.addAll(firstItemBean.getData());
                for (int i=0;i<items1.size();i++){
                    items1.get(i).setCover("0");
                }
                if (items1.size()>0){
                    items1.get(0).setCover("1");
                    GetSecondItems(items1.get(0).getId());
                    tv_name.setText(items1.get(0).getItem_name());
                }
                TextAdapter.notifyDataSetChanged();
                break;
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
            case "-9000":
            case "-9001":
                Toast.makeText(this, firstItemBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Status "1" replaces items2 and copies quantities from uploaditems by matching id; e.g. if
     * uploaditems holds id "12" with num 2, item "12" shows 2 and every other item shows 0. The
     * listed error codes empty the list and show the message.
     */
    @Override
    public void GetSecondItems(SecondItems secondItemsBean) {
        switch (secondItemsBean.getStatus()) {
            case "1":
                items2.clear();
                items2.addAll(secondItemsBean.getData());
                for (int i=0;i<items2.size();i++){
                    items2.get(i).setNum(0);
                    for (int j=0;j<uploaditems.size();j++){
                        if (items2.get(i).getId().equals(uploaditems.get(j).getId())){
                            items2.get(i).setNum(uploaditems.get(j).getNum());
                        }
                    }
                }
                ChooseServiceAdapter.notifyDataSetChanged();
                break;
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
            case "-9000":
            case "-9001":
                items2.clear();
                ChooseServiceAdapter.notifyDataSetChanged();
                Toast.makeText(this, secondItemsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Required by ItemsPresenter.ItemsListener; this screen does not use address results.
     */
    @Override
    public void GoodsAddressList(GoodsAddressBean bean) {

    }

    @Override
    public void GoodsAddressDefault(GoodsAddressDefault gad) {
    }

    /**
     * Tap on a catalogue row's minus button; position indexes items2. When the count drops to 0
     * the whole selection resets. Otherwise the row's fee is subtracted, e.g. money 45 with fee
     * "15.00" becomes 30.00.
     */
    @Override
    public void onDelete(int position) {
        allnum--;
        iv_yuan.setText(allnum+"");
        if (allnum==0){
            money=0.0f;
            uploaditems.clear();
            iv_yuan.setVisibility(View.GONE);
            iv_all.setBackgroundResource(R.mipmap.hui);
            tv_money.setText("未选择安装项目");
            tv_money.setTextColor(getResources().getColor(R.color.registeredittext));
            tv_next.setTextColor(getResources().getColor(R.color.b0));
            tv_next.setBackgroundResource(R.color.text_color_888);
            for (int i=0;i<items2.size();i++){
                items2.get(i).setNum(0);
            }
        }else{
            float fee=0.00f;
            if (vip == 0) {
                fee=Float.parseFloat(items2.get(position).getService_fee());
            }else{
                fee=Float.parseFloat(items2.get(position).getVip_fee());
            }
            iv_yuan.setVisibility(View.VISIBLE);
            iv_all.setBackgroundResource(R.mipmap.hong2);
            tv_money.setTextColor(getResources().getColor(R.color.hue));
            tv_next.setTextColor(getResources().getColor(R.color.white));
            tv_next.setBackgroundResource(R.color.hue);
            money=money-fee;
            DecimalFormat df=new DecimalFormat("#0.00");
            tv_money.setText("￥"+df.format(money));
            // Finds the selection entry with the same id; an entry whose count was 1 is removed,
            // otherwise its count falls by one. The row is then set to the same reduced number, so
            // a removed entry shows 0.
            for (int i=0;i<uploaditems.size();i++){
                if (uploaditems.get(i).getId().equals(items2.get(position).getId())){
                    int num=uploaditems.get(i).getNum()-1;
                    if (uploaditems.get(i).getNum()==1){
                        uploaditems.remove(i);
                    }else{
                        uploaditems.get(i).setNum(num);
                    }
                    items2.get(position).setNum(num);
                }
            }
        }
        ChooseServiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdd(int position) {
        float fee=0.00f;
        if (vip == 0) {
            fee=Float.parseFloat(items2.get(position).getService_fee());
        }else{
            fee=Float.parseFloat(items2.get(position).getVip_fee());
        }
        allnum++;
        iv_yuan.setVisibility(View.VISIBLE);
        iv_yuan.setText(allnum+"");
        iv_all.setBackgroundResource(R.mipmap.hong2);
        money=money+fee;
        DecimalFormat df=new DecimalFormat("#0.00");
        tv_money.setText("￥"+df.format(money));
        tv_money.setTextColor(getResources().getColor(R.color.hue));
        tv_next.setTextColor(getResources().getColor(R.color.white));
        tv_next.setBackgroundResource(R.color.hue);
        // The first unit stores the row object itself in uploaditems. Later units find the entry
        // by id and raise the count on both the entry and the row.
        if (items2.get(position).getNum()==0){
            items2.get(position).setNum(1);
            uploaditems.add(items2.get(position));
        } else{
            for (int i=0;i<uploaditems.size();i++){
                if (uploaditems.get(i).getId().equals(items2.get(position).getId())){
                    int num=uploaditems.get(i).getNum()+1;
                    uploaditems.get(i).setNum(num);
                    items2.get(position).setNum(num);
                }
            }
        }
        ChooseServiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void LimitServerFee(LimitServerFee limitServerFeebean) {
        switch (limitServerFeebean.getStatus()) {
            case "1":
                submitDialog(limitServerFeebean.getData().getLimit_contents());
                break;
            case "-9002":
                break;
        }
    }

    @Override
    public void LimitOrderAgain(LimitServerFee limitServerFeebean) {
    }

    /**
     * Can only be closed with its one button, which opens PayableActivity and finishes this
     * screen, so once it appears the user cannot go on selecting here.
     */
    private void submitDialog(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_submit, null);
        TextView sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text= (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText(msg);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕宽度的0.8
        window.setAttributes(p);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(NewPlaceOrderActivity.this, PayableActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDeleteUpload(int position) {
        allnum--;
        iv_yuan.setText(allnum+"");
        if (allnum==0){
            uploaditems.clear();
            allnum=0;
            money=0.0f;
            iv_yuan.setVisibility(View.GONE);
            iv_all.setBackgroundResource(R.mipmap.hui);
            tv_money.setText("未选择安装项目");
            tv_money.setTextColor(getResources().getColor(R.color.registeredittext));
            tv_next.setTextColor(getResources().getColor(R.color.b0));
            tv_next.setBackgroundResource(R.color.text_color_888);
            for (int i=0;i<items2.size();i++){
                items2.get(i).setNum(0);
            }
            ChooseServiceAdapter.notifyDataSetChanged();
            ChooseUploadServiceAdapter.notifyDataSetChanged();
            parent.setVisibility(View.GONE);
        }else{
            float fee=0.00f;
            if (vip == 0) {
                fee=Float.parseFloat(uploaditems.get(position).getService_fee());
            }else{
                fee=Float.parseFloat(uploaditems.get(position).getVip_fee());
            }
            iv_yuan.setVisibility(View.VISIBLE);
            iv_all.setBackgroundResource(R.mipmap.hong2);
            tv_money.setTextColor(getResources().getColor(R.color.hue));
            tv_next.setTextColor(getResources().getColor(R.color.white));
            tv_next.setBackgroundResource(R.color.hue);
            money=money-fee;
            DecimalFormat df=new DecimalFormat("#0.00");
            tv_money.setText("￥"+df.format(money));
            if (uploaditems.get(position).getNum() == 1) {
                uploaditems.remove(position);
            } else {
                int num = uploaditems.get(position).getNum() - 1;
                uploaditems.get(position).setNum(num);
            }
        }
        ChooseUploadServiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddUpload(int position) {
        float fee=0.00f;
        if (vip == 0) {
            fee=Float.parseFloat(uploaditems.get(position).getService_fee());
        }else{
            fee=Float.parseFloat(uploaditems.get(position).getVip_fee());
        }
        allnum++;
        iv_yuan.setVisibility(View.VISIBLE);
        iv_yuan.setText(allnum+"");
        iv_all.setBackgroundResource(R.mipmap.hong2);
        money=money+fee;
        DecimalFormat df=new DecimalFormat("#0.00");
        tv_money.setText("￥"+df.format(money));
        tv_money.setTextColor(getResources().getColor(R.color.hue));
        tv_next.setTextColor(getResources().getColor(R.color.white));
        tv_next.setBackgroundResource(R.color.hue);
        int num = uploaditems.get(position).getNum() + 1;
        uploaditems.get(position).setNum(num);
        ChooseUploadServiceAdapter.notifyDataSetChanged();
    }
}
