/*
 * Shows a paged ranking of workers for the stored business, switchable between monthly and overall
 * order, and lets the user praise a worker from a row. page, sort_type and DataBean are shared
 * state: each fetch sends the current page and sort_type, and the WorkerRank callback appends the
 * returned rows to DataBean, which the adapter displays. Pull-to-refresh, a tab switch and a
 * successful praise all reset page to 1 and clear the list before fetching again, while load-more
 * increments page and appends. dianzan records whether the row had no praise yet, so that
 * WorkerPraise knows whether to show the confirmation dialog.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.WorkerRankingAdapter;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.bean.WorkerRank;
import com.mimefen.ujstore.presenter.WorkerRankPresenter;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

//师傅排行榜
public class WorkerActivity extends BaseActivity implements WorkerRankingAdapter.OnViewClickListener, WorkerRankPresenter.WorkerRankListener {
    private ImageView left_img;
    private TextView tv_title;
    private PullableListView main_pl_order;
    private PullToRefreshLayout main_ptrl_order;
    private TextView tv_yph;
    private TextView tv_zph;
    /**
     * 1-based page of the current request. The response handler moves it back when a later page
     * fails.
     */
    private int page = 1;
    private String sort_type = "1";//  1=月排行 2=总排行
    private WorkerRankingAdapter WorkerRankingAdapter;
    /**
     * Shared with WorkerRankingAdapter by reference; pages are appended to it and it is only
     * cleared before a page-1 fetch.
     */
    private List<WorkerRank.DataBean> DataBean = new ArrayList<>();

    private SharedPreferences businessSp;
    private int business_id = -1;
    private WorkerRankPresenter WorkerRankPresenter;

    /**
     * Set in dianzan and read in WorkerPraise to decide whether the praise dialog appears.
     */
    private boolean isdianzan = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker);

        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);

        WorkerRankPresenter = new WorkerRankPresenter();
        WorkerRankPresenter.setWorkerRankListener(this);
        initview();
        WorkerRank();
    }

    //排行榜列表
    private void WorkerRank() {
        String timestamp = System.currentTimeMillis() + "";
        // TreeMap passes the values to getSign sorted by key: business_id, page, sort_type,
        // timestamp.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("sort_type", sort_type);
        treeMap.put("page", page + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);

        WorkerRankPresenter.WorkerRank(business_id + "", sort_type, page + "", timestamp, sign, "YOUR_APP_KEY");
    }

    private void initview() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("师傅排行榜");
        tv_zph = findViewById(R.id.tv_zph);
        tv_zph.setOnClickListener(this);
        tv_yph = findViewById(R.id.tv_yph);
        tv_yph.setOnClickListener(this);

        //初始化适配器
        main_ptrl_order = findViewById(R.id.main_ptrl_order);
        main_pl_order = findViewById(R.id.main_pl_order);

        WorkerRankingAdapter = new WorkerRankingAdapter(this, DataBean);
        WorkerRankingAdapter.setOnViewClickListener(this);
        main_pl_order.setAdapter(WorkerRankingAdapter);

        main_ptrl_order.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Runs after a 500 ms delay. refreshFinish is called right after the request is
                // issued, not when the response arrives.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // The list is cleared before the page-1 fetch so that new rows are not
                        // appended behind the old ones.
                        DataBean.clear();
                        WorkerRankingAdapter.notifyDataSetChanged();
                        WorkerRank();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the next page. If that request fails, WorkerRank(WorkerRank)
                        // decrements page again, so the next load-more retries the same number.
                        page++;
                        WorkerRank();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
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
            case R.id.tv_yph:       //月排行
                // Selects the monthly order and highlights this tab, then restarts from page 1
                // with an empty list.
                sort_type = "1";

                tv_yph.setTextColor(getResources().getColor(R.color.f5d042));
                tv_zph.setTextColor(getResources().getColor(R.color.text_color_999));
                tv_yph.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.aph_secected), null, null, null);
                tv_zph.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.yph_default), null, null, null);
                page = 1;
                DataBean.clear();
                WorkerRankingAdapter.notifyDataSetChanged();
                WorkerRank();
                break;
            case R.id.tv_zph:       //总排行
                // Selects the overall order, mirroring the monthly branch with the highlight on
                // the other tab.
                sort_type = "2";
                tv_yph.setTextColor(getResources().getColor(R.color.text_color_999));
                tv_zph.setTextColor(getResources().getColor(R.color.f5d042));
                tv_zph.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.aph_secected), null, null, null);
                tv_yph.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.yph_default), null, null, null);
                page = 1;
                DataBean.clear();
                WorkerRankingAdapter.notifyDataSetChanged();
                WorkerRank();
                break;
        }
    }

    @Override
    public void dianzan(int position) {
        // position indexes DataBean, which is the list the adapter shows, so it must be within the
        // current row count.
        String worker_id = DataBean.get(position).getId();
        // A praise value of "0" means a later success shows the dialog; any other value means the
        // list is only reloaded.
        if (DataBean.get(position).getPraise().equals("0")) {
            isdianzan = true;
        } else {
            isdianzan = false;
        }
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("worker_id", worker_id);
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);

        WorkerRankPresenter.WorkerPraise(business_id + "", worker_id, timestamp, sign, "YOUR_APP_KEY");
    }

    //点赞
    public void dianzandia() {
        final AlertDialog dialog1 = new AlertDialog.Builder(this).create();
        dialog1.show();
        View v1 = View.inflate(this, R.layout.dialog, null);
        Window window = dialog1.getWindow();
        window.setBackgroundDrawableResource(R.color.rollout_trans);
        window.setContentView(v1);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Uses 80 percent of the screen width, for example 1080 px becomes 864 px.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(p);
        dialog1.setCanceledOnTouchOutside(false);
        // The dialog closes itself after 1500 ms; touching outside it does not close it earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog1.dismiss();
            }
        }, 1500);
    }

    @Override
    public void WorkerRank(WorkerRank WorkerRankBean) {
        // Undoes the page++ from load-more on failure: page 3 failing falls back to 2, and page 1
        // is never lowered.
        if (!"1".equals(WorkerRankBean.getStatus()) && page > 1) {
            page--;
        }
        switch (WorkerRankBean.getStatus()) {
            case "1":
                // Rows are appended, so earlier pages stay above the new ones.
                DataBean.addAll(WorkerRankBean.getData());
                WorkerRankingAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, WorkerRankBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                com.mimefen.ujstore.util.MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, WorkerRankBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void WorkerPraise(PublicBean2 WorkerPraiseBean) {
        switch (WorkerPraiseBean.getStatus()) {
            case "1":
                // The dialog shows only when the row had praise "0" before the request.
                if (isdianzan) {
                    dianzandia();
                }
                // After any successful praise the whole ranking is reloaded from page 1, so praise
                // counts and ordering come from the server again.
                page = 1;
                DataBean.clear();
                WorkerRankingAdapter.notifyDataSetChanged();
                WorkerRank();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, WorkerPraiseBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                com.mimefen.ujstore.util.MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, WorkerPraiseBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
