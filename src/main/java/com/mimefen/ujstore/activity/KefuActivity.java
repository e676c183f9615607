/*
 * Shows a customer-service screen for one order by sending two signed requests, one for the order
 * details and one for the help articles plus the complaint flag, and filling the views from each
 * presenter callback. Both requests share one loading dialog: each request shows it, and each
 * response or failure dismisses it. The article rows live in items1, which the adapter holds by
 * reference, so the list is refilled in place and a row's open flag is toggled through the
 * adapter's click callback. Taps lead to a feedback form, the feedback record list or the phone
 * dialer, and returning from the feedback form reloads the articles.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.KefuAdapter;
import com.mimefen.ujstore.adapter.WorekerAdapter3;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.bean.ServiceCenterArticle;
import com.mimefen.ujstore.presenter.BusinessOrderDetailsPresenter;
import com.mimefen.ujstore.presenter.ServiceCenterArticlePresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class KefuActivity extends BaseActivity implements KefuAdapter.OnViewClickListener, BusinessOrderDetailsPresenter.BusinessOrderDetailsListener, ServiceCenterArticlePresenter.ServiceCenterArticleListener {
    private ImageView left_img;
    private TextView tv_title;
    private TextView tv_order_address;
    private TextView tv_order_type;
    private TextView tv_order_time;
    private LinearLayout ll_worker;
    private ListView lv_worker;
    private TextView tv_order_service_phone;
    private TextView tv_order_service;
    private Button bt_fankui;
    private TextView tv_fankui;
    private LinearLayout ll_fankui;
    private MyListView mlv_list;
    private KefuAdapter KefuAdapter;
    private LinearLayout ll_kefu;
    private String order_id = "";
    private WorekerAdapter3 WorekerAdapter;
    /**
     * Complaint flag from the last successful article response; "1" enables the record row and
     * sets its label. It starts as "0", so taps on the record row do nothing until a response sets
     * it.
     */
    private String is_complaint = "0";
    private BusinessOrderDetailsPresenter BusinessOrderDetailsPresenter;
    private SharedPreferences businessSp;
    /**
     * Read from the "business_info" preferences; it stays -1 when none is stored and is then sent
     * as "-1".
     */
    private int business_id = -1;
    private ServiceCenterArticlePresenter ServiceCenterArticlePresenter;
    /**
     * Backing list handed to KefuAdapter when it is built; it must be changed in place with clear
     * and addAll, since a newly assigned list would not reach the adapter.
     */
    private List<ServiceCenterArticle.DataBean.type> items1 = new ArrayList<>();
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        order_id = getIntent().getStringExtra("order_id");
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        ServiceCenterArticlePresenter = new ServiceCenterArticlePresenter();
        ServiceCenterArticlePresenter.setServiceCenterArticleListener(this);
        // initview must run before either request, because both call shapeLoadingDialog.show() and
        // the dialog is built there; the article presenter and its listener are set just above so
        // initdata can use them.
        initview();
        initdata();
        BusinessOrderDetailsPresenter = new BusinessOrderDetailsPresenter();
        BusinessOrderDetailsPresenter.setBusinessOrderDetailsListener(this);
        // The details presenter is created here, after initdata, so it exists just before the
        // details request needs it.
        BusinessOrderDetails();
    }

    private void initdata() {
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        // A TreeMap keeps its keys in ascending order (order_id, order_type, timestamp), so
        // Tools.getSign receives a fixed key order; the same values then go to the presenter with
        // the signature.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("order_id", order_id);
        paramsMap.put("order_type", "1");
        paramsMap.put("timestamp", timestamp);
        String sign = Tools.getSign(paramsMap);
        ServiceCenterArticlePresenter.ServiceCenterArticle(order_id, "1", timestamp, sign, "YOUR_APP_KEY");
    }

    private void BusinessOrderDetails() {
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> paramsMap = new TreeMap<>();
        // business_id is turned into text for signing and sending, so the unset value becomes
        // "-1".
        paramsMap.put("business_id", business_id + "");
        paramsMap.put("order_id", order_id);
        paramsMap.put("timestamp", timestamp);
        String sign = Tools.getSign(paramsMap);
        BusinessOrderDetailsPresenter.BusinessOrderDetails(business_id + "", order_id, timestamp, sign, "YOUR_APP_KEY");
    }

    private void initview() {
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        // Click listeners here point at this activity, and onClick picks the action by view id.
        ll_kefu.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("客服中心");
        tv_order_address = (TextView) findViewById(R.id.tv_order_address);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        ll_worker = (LinearLayout) findViewById(R.id.ll_worker);
        lv_worker = (ListView) findViewById(R.id.lv_worker);
        tv_order_service_phone = (TextView) findViewById(R.id.tv_order_service_phone);
        tv_order_service = (TextView) findViewById(R.id.tv_order_service);
        bt_fankui = (Button) findViewById(R.id.bt_fankui);
        bt_fankui.setOnClickListener(this);
        tv_fankui = (TextView) findViewById(R.id.tv_fankui);
        ll_fankui = (LinearLayout) findViewById(R.id.ll_fankui);
        ll_fankui.setOnClickListener(this);
        mlv_list = (MyListView) findViewById(R.id.mlv_list);
        // The adapter reports row taps back through open(position), which toggles the matching
        // entry in items1.
        KefuAdapter = new KefuAdapter(this, items1);
        mlv_list.setAdapter(KefuAdapter);
        KefuAdapter.setOnViewClickListener(this);
        // Built here because initdata and BusinessOrderDetails call show() on it straight after
        // initview.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
    }

    /**
     * Set when the feedback form is opened, so onRestart knows whether to reload the articles.
     */
    private boolean isre = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only on return from KefuSubmitActivity, so the complaint flag and label pick up
        // newly sent feedback; the flag is then cleared so returns from other screens, such as the
        // record list or dialer, do not reload.
        if (isre) {
            initdata();
        }
        isre = false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_fankui:
                intent = new Intent(KefuActivity.this, KefuSubmitActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                isre = true;
                break;
            case R.id.ll_fankui:
                // Opens the record list only when the last article response marked the order as
                // having complaints.
                if (is_complaint.equals("1")) {
                    intent = new Intent(KefuActivity.this, KefuJiluActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
                break;
            case R.id.ll_kefu:
                // ACTION_DIAL only fills the dialer with the fixed number; the user still starts
                // the call.
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "000-12345678"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void BusinessOrderDetails(BusinessOrderDetailsBean BusinessOrderDetailsBean) {
        shapeLoadingDialog.dismiss();
        // Any status not listed leaves the views unchanged apart from the dismissed dialog.
        switch (BusinessOrderDetailsBean.getStatus()) {
            case "1":
                tv_order_address.setText("地址：" + BusinessOrderDetailsBean.getData().getAddress() + BusinessOrderDetailsBean.getData().getHouse_number());
                tv_order_type.setText(BusinessOrderDetailsBean.getData().getOrder_status());
                // An all-zero time is shown as text instead of a time. Otherwise the characters
                // from index 11 onward are the time part: for a 19-character value whose time is
                // 00:00:00, substring(0, 11) keeps the ten-character date plus the space and
                // appends the text. The value needs at least 11 characters for these substrings.
                if (BusinessOrderDetailsBean.getData().getOrder_time().equals("0000-00-00 00:00:00")) {
                    tv_order_time.setText("客服自行预约");
                } else {
                    if (BusinessOrderDetailsBean.getData().getOrder_time().substring(11).equals("00:00:00")) {
                        tv_order_time.setText(BusinessOrderDetailsBean.getData().getOrder_time().substring(0, 11) + "客服自行预约");
                    } else {
                        tv_order_time.setText(BusinessOrderDetailsBean.getData().getOrder_time());
                    }
                }
                tv_order_service_phone.setText(BusinessOrderDetailsBean.getData().getCustomer_phone());
                tv_order_service.setText(BusinessOrderDetailsBean.getData().getService_con());
                // Workers are copied into a fresh list for a new WorekerAdapter3; the worker block
                // is hidden when the list is null or empty.
                List<BusinessOrderDetailsBean.DataBean.WorkerBean> list_worker = new ArrayList<>();
                if (BusinessOrderDetailsBean.getData().getWorker_info() != null && BusinessOrderDetailsBean.getData().getWorker_info().size() > 0) {
                    list_worker.addAll(BusinessOrderDetailsBean.getData().getWorker_info());
                    ll_worker.setVisibility(View.VISIBLE);
                    WorekerAdapter = new WorekerAdapter3(KefuActivity.this, list_worker);
                    lv_worker.setAdapter(WorekerAdapter);
                    // Called after setAdapter, so the list view already holds the new adapter when
                    // it is passed in.
                    Tools.setListViewHeightBasedOnChildren(lv_worker);
                } else {
                    ll_worker.setVisibility(View.GONE);
                }
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(KefuActivity.this, BusinessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // This status clears every stored business_info value with commit, which writes
                // before returning, then finishes activities through MyApplication, opens
                // LoginActivity and shows the server message.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(KefuActivity.this, LoginActivity.class));
                Toast.makeText(KefuActivity.this, BusinessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void BusinessOrderCancel(PublicBean2 PublicBean) {

    }

    @Override
    public void onFail() {
        // Either request failing dismisses the shared dialog, even while the other request is
        // still running.
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void open(int position) {
        // Flips the tapped row's open flag and redraws. For example, a closed row at position 2
        // becomes open, and a second tap closes it again.
        if (items1.get(position).isOpen()) {
            items1.get(position).setOpen(false);
        } else {
            items1.get(position).setOpen(true);
        }
        KefuAdapter.notifyDataSetChanged();
    }

    @Override
    public void ServiceCenterArticle(ServiceCenterArticle ServiceCenterArticle) {
        shapeLoadingDialog.dismiss();
        switch (ServiceCenterArticle.getStatus()) {
            case "1":
                is_complaint = ServiceCenterArticle.getData().getIs_complaint();
                // Refills the same list instance the adapter holds and closes every row, so no row
                // stays expanded from an earlier load.
                items1.clear();
                items1.addAll(ServiceCenterArticle.getData().getType());
                for (int i = 0; i < items1.size(); i++) {
                    items1.get(i).setOpen(false);
                }
                KefuAdapter.notifyDataSetChanged();
                // The label follows the flag that also decides whether the record row opens
                // anything.
                if (is_complaint.equals("1")) {
                    tv_fankui.setText("查看记录");
                } else {
                    tv_fankui.setText("暂无记录");
                }
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(KefuActivity.this, ServiceCenterArticle.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(KefuActivity.this, LoginActivity.class));
                Toast.makeText(KefuActivity.this, ServiceCenterArticle.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
