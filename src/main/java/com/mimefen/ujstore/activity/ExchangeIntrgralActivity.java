/*
 * Shows a list of bonuses, each with its bonus amount and score number, and lets the user exchange
 * one. onCreate reads the stored business_id, links the presenter to this activity and requests
 * the list. The presenter answers through ScoreExchangeList, which refills the DataBean list
 * behind the adapter and writes the score into tv_jifen. Tapping a row opens a full-screen dialog
 * for that row, and its confirm button sends ScoreExchangeSubmit. A successful submit requests the
 * list again, and both callbacks handle status -9004 by clearing the stored business info and
 * opening LoginActivity.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ExchangeIntrgralAdapter;
import com.mimefen.ujstore.bean.AdvertStartList;
import com.mimefen.ujstore.bean.ScoreExchangeList;
import com.mimefen.ujstore.presenter.ScoreExchangeListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Description:积分兑换
 */

public class ExchangeIntrgralActivity extends BaseActivity implements ScoreExchangeListPresenter.setScoreExchangeListListener{

    private LinearLayout ll_kong;
    private ImageView left_img;
    private TextView tv_jifen;
    /**
     * Stays -1 when nothing is stored under business_id, and requests then send the string "-1".
     */
    private int business_id = -1;
    private SharedPreferences businessSp;
    private ScoreExchangeListPresenter ScoreExchangeListPresenter;
    //下拉刷新
    private PullToRefreshLayout main_ptrl_exchange;
    private PullableListView main_pl_exchange;
    /**
     * One list instance is shared with the adapter and is cleared and refilled in place, never
     * replaced, so the adapter always reads the current rows.
     */
    private List<ScoreExchangeList.DataBean.bonus_list> DataBean = new ArrayList<>();
    private ExchangeIntrgralAdapter ExchangeIntrgralAdapter;
    /**
     * Builds a signed list request. The TreeMap orders keys as strings, so the sign input is
     * business_id then timestamp. The same timestamp string goes into both the sign and the
     * request so they match.
     */
    private void ScoreExchangeList() {
        long timeStamp = System.currentTimeMillis();
        String t = "" + timeStamp; //时间戳
        TreeMap<String,String> params = new TreeMap<>();
        params.put("business_id", business_id + "");
        params.put("timestamp",t);
        String sign = Tools.getSign(params);
        ScoreExchangeListPresenter.ScoreExchangeList(business_id + "",t,sign,"YOUR_API_KEY");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_intrgral);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // The presenter is created and given this activity as its listener before the first
        // request is sent.
        ScoreExchangeListPresenter = new ScoreExchangeListPresenter();
        ScoreExchangeListPresenter.setScoreExchangeListListener(this);
        // initView runs before the request so tv_jifen, the adapter and ll_kong already exist when
        // the list callback writes to them.
        initView();
        ScoreExchangeList();
    }

    private void initView() {
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);

        main_ptrl_exchange = (PullToRefreshLayout) findViewById(R.id.main_ptrl_exchange);
        // 设置下拉刷新监听器
        main_ptrl_exchange.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件刷新完毕了哦！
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
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }
        });
        main_pl_exchange = (PullableListView) findViewById(R.id.main_pl_exchange);
        ExchangeIntrgralAdapter = new ExchangeIntrgralAdapter(this, DataBean);
        main_pl_exchange.setAdapter(ExchangeIntrgralAdapter);
        // The click position indexes DataBean directly, because the adapter was built on that same
        // list.
        main_pl_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDia(position);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back image is handled here, and other ids are left to the superclass call
        // above.
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
        }
    }

    public void showDia(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and its window content is set afterwards, so the inflated
        // dialog_show2 layout replaces the default AlertDialog content.
        dialog.show();
        // 取得自定义View
        View view = View.inflate(this, R.layout.dialog_show2, null);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_fee = (TextView) view.findViewById(R.id.tv_fee);
        TextView tv_use = (TextView) view.findViewById(R.id.tv_use);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        tv_money.setText(DataBean.get(position).getBonus_amount());
        tv_fee.setText(DataBean.get(position).getScore_num());
        // Confirm sends the exchange for the row's bonus id. The sorted sign keys come out as
        // bonus_id, business_id, timestamp. The dialog closes at once without waiting, and the
        // result arrives later in ScoreExchangeSubmit.
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeStamp = System.currentTimeMillis();
                String t = "" + timeStamp; //时间戳
                TreeMap<String,String> params = new TreeMap<>();
                params.put("business_id", business_id + "");
                params.put("bonus_id",DataBean.get(position).getId());
                params.put("timestamp",t);
                String sign = Tools.getSign(params);
                ScoreExchangeListPresenter.ScoreExchangeSubmit(business_id + "",DataBean.get(position).getId(),t,sign,"YOUR_API_KEY");
                dialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 对话框铺满整个屏幕
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_transparent));
        window.setContentView(view);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
        params.width = d.getWidth();
        params.height = d.getHeight();
        window.setAttributes(params); // 设置生效
        dialog.setCanceledOnTouchOutside(true); // 点击空白处消失
    }

    @Override
    public void ScoreExchangeList(ScoreExchangeList scoreExchangeList) {
        // Status "1" replaces the rows and switches between the list and the ll_kong empty view.
        // The listed error codes only toast the server message, and any other status does nothing.
        switch (scoreExchangeList.getStatus()){
            case "1":
                DataBean.clear();
                tv_jifen.setText(scoreExchangeList.getData().getScore());
                DataBean.addAll(scoreExchangeList.getData().getBonus_list());
                ExchangeIntrgralAdapter.notifyDataSetChanged();
                // For example, an empty bonus_list leaves the size at 0, so the pull layout is
                // hidden and ll_kong is shown.
                if (DataBean.size()>0) {
                    main_ptrl_exchange.setVisibility(View.VISIBLE);
                    ll_kong.setVisibility(View.GONE);
                } else {
                    main_ptrl_exchange.setVisibility(View.GONE);
                    ll_kong.setVisibility(View.VISIBLE);
                }
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, scoreExchangeList.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit writes the cleared preferences before returning.
                // MyApplication.finishActivities is then called, and LoginActivity is started with
                // the server message shown.
                businessSp.edit().clear().commit();//清除SharedPreferences
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, scoreExchangeList.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void ScoreExchangeSubmit(AdvertStartList advertStartList) {
        // Success requests the list again with a new timestamp and signature, which updates
        // tv_jifen and the rows. Error statuses are handled the same way as in the list callback.
        switch (advertStartList.getStatus()) {
            case "1":
                ScoreExchangeList();
                Toast.makeText(this, "兑换成功！", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, advertStartList.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();//清除SharedPreferences
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, advertStartList.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
