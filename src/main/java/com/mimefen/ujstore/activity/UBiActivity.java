/*
 * Shows a business's U币 balance and a pageable grid of bonus items, and opens the exchange screen
 * for a tapped item. onCreate reads business_id from the "business_info" preferences, registers
 * this activity as the listener of a UCoinInfoPresenter, then sends the info request and the first
 * bonus page; the results come back through the listener callbacks below. The bonus list DataBean
 * is shared by the adapter, the refresh callbacks and the item click handler, while page holds the
 * last page asked for. A -9004 status in either handled reply wipes the stored business data and
 * restarts at login.
 */
package com.mimefen.ujstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.UBiAdapter;
import com.mimefen.ujstore.bean.BusinessUCoinBonus;
import com.mimefen.ujstore.bean.BusinessUCoinBonusDetails;
import com.mimefen.ujstore.bean.BusinessUCoinInfo;
import com.mimefen.ujstore.bean.BusinessUCoinLog;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.UCoinInfoPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * U币
 */
public class UBiActivity extends BaseActivity implements UCoinInfoPresenter.UCoinInfoListener {

    /**
     * Holds the business session; it supplies business_id and is cleared on a -9004 reply.
     */
    private SharedPreferences businessSp;
    /**
     * Stays -1 when no id is stored, and is still sent as the string "-1" in every request.
     */
    private int business_id = -1;
    private com.mimefen.ujstore.presenter.UCoinInfoPresenter UCoinInfoPresenter;
    private ImageView left_img, iv_guizeshuoming;
    private TextView tv_num, tv_dairuzhang, tv_leiji;
    private Button bt_chakan;
    private PullToRefreshGridView pull_refresh_grid;
    private UBiAdapter UBiAdapter;
    /**
     * Page number of the last bonus request: starts at 1, a pull-up raises it and a failed reply
     * for that page lowers it again.
     */
    private int page = 1;
    /**
     * Usable balance parsed from the info reply; it is 0 until that reply arrives and is handed to
     * the exchange screen, which compares it with an item's cost.
     */
    private int num = 0;
    /**
     * Backing list handed to the adapter; it is only changed in place and is never reassigned.
     */
    private List<BusinessUCoinBonus.DataBean> DataBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubi);
        businessSp = getSharedPreferences("business_info", Activity.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        UCoinInfoPresenter = new UCoinInfoPresenter();
        UCoinInfoPresenter.setUCoinInfoListener(UBiActivity.this);
        // initview runs before both requests so the text views and adapter exist when a reply
        // callback writes to them.
        initview();
        BusinessUCoinInfo();
        BusinessUCoinBonus();
    }

    /**
     * Puts the parameters in a TreeMap so Tools.getSign sees them sorted by key (business_id, then
     * timestamp), then passes the same values and the signature to the presenter.
     */
    private void BusinessUCoinInfo() {
        String timestamp = System.currentTimeMillis() + "";
        Map<String, Object> params = new TreeMap<>();
        params.put("business_id", business_id + "");
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);
        UCoinInfoPresenter.BusinessUCoinInfo(business_id + "", timestamp, sign, "YOUR_APP_KEY");
    }


    /**
     * Signs business_id, page and timestamp in key order; for example business_id 12 on page 2
     * sends "12" and "2" both to the signer and to the presenter.
     */
    private void BusinessUCoinBonus() {
        String timestamp = System.currentTimeMillis() + "";
        Map<String, Object> params = new TreeMap<>();
        params.put("business_id", business_id + "");
        params.put("page", page + "");
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);
        UCoinInfoPresenter.BusinessUCoinBonus(business_id + "", page + "", timestamp, sign, "YOUR_APP_KEY");
    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        iv_guizeshuoming = (ImageView) findViewById(R.id.iv_guizeshuoming);
        iv_guizeshuoming.setOnClickListener(this);

        tv_num = (TextView) findViewById(R.id.tv_num);
        bt_chakan = (Button) findViewById(R.id.bt_chakan);
        bt_chakan.setOnClickListener(this);
        tv_dairuzhang = (TextView) findViewById(R.id.tv_dairuzhang);
        tv_leiji = (TextView) findViewById(R.id.tv_leiji);
        pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);

        UBiAdapter = new UBiAdapter(this, DataBean);
        pull_refresh_grid.setAdapter(UBiAdapter);
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks, and both defer their
        // work by 500 ms on the view.
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Emptying the list and notifying before the request clears the grid at
                        // once and restarts paging, so the page 1 reply is not appended after
                        // stale rows.
                        DataBean.clear();
                        page = 1;
                        UBiAdapter.notifyDataSetChanged();
                        BusinessUCoinBonus();
                        // The refresh indicator is stopped as soon as the request call returns,
                        // without depending on the reply callback.
                        refreshView.onRefreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves to the next page before requesting it; if that reply's status is
                        // not "1", the bonus callback steps page back.
                        page++;
                        BusinessUCoinBonus();
                        refreshView.onRefreshComplete();
                    }
                }, 500);
            }
        });
        pull_refresh_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(UBiActivity.this, UBiChangeActivity.class);
                // position indexes DataBean directly; num is the balance from the last info reply,
                // or 0 if none has arrived yet.
                intent.putExtra("bonus_id", DataBean.get(position).getId());
                intent.putExtra("num", num);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; the ids then pick back, the UBiInfoActivity screen, or
        // WebActivity with flag "ubi".
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_chakan:
                startActivity(new Intent(UBiActivity.this, UBiInfoActivity.class));
                break;
            case R.id.iv_guizeshuoming:
                Intent intent = new Intent(UBiActivity.this, WebActivity.class);
                intent.putExtra("flag", "ubi");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void BusinessUCoinInfo(BusinessUCoinInfo bean) {
        // Status "1" fills the three figures and keeps the usable coin as an int; the -9000 to
        // -9003, -9005 and -9006 cases only show the server message; any other status does
        // nothing.
        switch (bean.getStatus()) {
            case "1":
                tv_dairuzhang.setText(bean.getData().getStay_coin() + " U币");
                tv_leiji.setText(bean.getData().getThis_month_coin() + " U币");
                tv_num.setText(bean.getData().getUsable_coin());
                // Parsed from the same string shown in tv_num, so "250" displays as 250 and sets
                // num to 250.
                num = Integer.parseInt(bean.getData().getUsable_coin());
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
                // commit writes the cleared preferences synchronously, before the open activities
                // are finished and login is started.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Has no work on this screen; the body exists only to satisfy the listener interface.
     */
    @Override
    public void BusinessUCoinLog(BusinessUCoinLog bean) {

    }

    @Override
    public void BusinessUCoinBonus(BusinessUCoinBonus bean) {
        // Runs before the switch, so any non-success status undoes a pull-up increment while page
        // never drops below 1; for example a failed page 3 sets page to 2, and the next pull-up
        // asks for 3 again.
        if (!"1".equals(bean.getStatus()) && page > 1) {
            page--;
        }
        switch (bean.getStatus()) {
            case "1":
                // Each page is added after the ones loaded; a pull-down clears the list first.
                DataBean.addAll(bean.getData());
                UBiAdapter.notifyDataSetChanged();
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
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Has no work on this screen; the interface requires it.
     */
    @Override
    public void BusinessUCoinBonusDetails(BusinessUCoinBonusDetails bean) {

    }

    /**
     * Has no work on this screen; submitting happens in UBiChangeActivity.
     */
    @Override
    public void BusinessUCoinBonusSubmit(PublicBean2 bean) {

    }
}
