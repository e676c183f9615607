/*
 * Shows a merchant's after-sales orders in a pull-to-refresh list, in one of two modes chosen by
 * the "orderId" extra. An empty id loads a paged list filtered by a status flag that the radio
 * buttons set; any other id loads the entries for that one original order and replaces the filter
 * bar with an apply button. Every request puts its parameters and a timestamp into a sorted
 * TreeMap, signs it with Tools.getSign and goes through BusinessAfterListPresenter, which answers
 * through the listener callbacks at the bottom. Those callbacks append to the list the adapter
 * holds, so every reset first clears that list and notifies the adapter.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.AfterAdapter;
import com.mimefen.ujstore.bean.BusinessAfterListBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.BusinessAfterListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AfterOrderListActivity extends BaseActivity implements AfterAdapter.OnViewClickListener, BusinessAfterListPresenter.BusinessAfterListListener {
    //售后列表
    private int page = 1;

    /**
     * Sent as order_type; the five radio buttons set it to 1 through 5 in onClick, and each change
     * is followed by a reload from page 1.
     */
    private int afterFlag = 1;//判断订单状态

    /**
     * Read from the "business_info" preferences in onCreate; it stays -1 when nothing is stored,
     * and it is sent as a string in every request.
     */
    private int business_id = -1;

    private BusinessAfterListPresenter BusinessAfterListPresenter;
    private SharedPreferences businessSp;
    private PullToRefreshLayout main_ptrl_after;
    private PullableListView main_pl_after;
    /**
     * The same list object is handed to AfterAdapter, so callbacks change it in place and then
     * call notifyDataSetChanged; row indexes reported by the adapter index directly into it.
     */
    private List<BusinessAfterListBean.DataBean> BusinessAfterListBean = new ArrayList<>();
    private AfterAdapter AfterAdapter;
    private TextView tv_title, tv_right;
    private ImageView left_img, right_img;
    private RadioGroup rg_after;
    private RadioButton rb_all_after, rb_payment_after, rb_no_finish_after, rb_finish_after, rb_cancle_after;
    /**
     * Taken from the launching intent; an empty orderId selects the paged list mode and anything
     * else the single-order mode, and all three values are forwarded to the apply screen.
     */
    private String orderId, address, phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_order_list);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        BusinessAfterListPresenter = new BusinessAfterListPresenter();
        // The listener is registered before the first request below so that the response reaches
        // this activity's callbacks.
        BusinessAfterListPresenter.setBusinessAfterListListener(this);
        orderId = getIntent().getStringExtra("orderId");
        address = getIntent().getStringExtra("address");
        phone = getIntent().getStringExtra("phone");
        // initView runs before the first load because the callbacks notify the adapter it creates,
        // and it reads orderId to decide which header controls to show.
        initView();
        if(orderId.equals("")) {
            BusinessAfterList();
        }else{
            OrderAgainListByOriginal();
        }
    }
    /**
     * Requests the after-sales entries for one original order; unlike the paged list it sends no
     * page or order_type, which is why load more does not call it.
     */
    private void OrderAgainListByOriginal() {
        String timeStamp = System.currentTimeMillis() + "";
        // TreeMap keeps its keys sorted, so the map handed to Tools.getSign always has the same
        // order; its keys match the values passed to the presenter, and the same timeStamp string
        // goes into both.
        TreeMap map = new TreeMap<String, String>();
        map.put("business_id", business_id + "");
        map.put("original_order_id", orderId);
        map.put("timestamp", timeStamp);
        String sign = Tools.getSign(map);
        String token = "YOUR_APP_KEY";
        BusinessAfterListPresenter.OrderAgainListByOriginal(business_id + "",orderId,timeStamp, sign, token);
    }
    /**
     * Requests one page filtered by afterFlag; with afterFlag 3 and page 2, the signed map holds
     * business_id, order_type=3, page=2 and timestamp.
     */
    private void BusinessAfterList() {
        String timeStamp = System.currentTimeMillis() + "";
        TreeMap map = new TreeMap<String, String>();
        map.put("business_id", business_id + "");
        map.put("order_type", afterFlag + "");
        map.put("page", page + "");
        map.put("timestamp", timeStamp);
        String sign = Tools.getSign(map);
        String token = "YOUR_APP_KEY";
        BusinessAfterListPresenter.BusinessAfterList(business_id + "", afterFlag + "", page + "", timeStamp, sign, token);
    }

    private void initView() {
        //右标题
        tv_right = findViewById(R.id.tv_right);
        right_img = findViewById(R.id.right_img);
        right_img.setVisibility(View.VISIBLE);
        right_img.setOnClickListener(this);
        right_img.setBackground(getResources().getDrawable(R.mipmap.search));
        rg_after = findViewById(R.id.rg_after);
        // In single-order mode the filter group and the search icon are hidden, and tv_right
        // becomes the apply button that onClick handles.
        if(orderId.equals("")) {
            rg_after.setVisibility(View.VISIBLE);
        }else{
            rg_after.setVisibility(View.GONE);
            right_img.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("申请售后");
            tv_right.setOnClickListener(this);
        }
        rb_all_after = findViewById(R.id.rb_all_after);
        rb_all_after.setOnClickListener(this);
        rb_no_finish_after = findViewById(R.id.rb_no_finish_after);
        rb_no_finish_after.setOnClickListener(this);
        rb_payment_after = findViewById(R.id.rb_payment_after);
        rb_payment_after.setOnClickListener(this);
        rb_finish_after = findViewById(R.id.rb_finish_after);
        rb_finish_after.setOnClickListener(this);
        rb_cancle_after = findViewById(R.id.rb_cancle_after);
        rb_cancle_after.setOnClickListener(this);
        //返回按钮
        left_img = findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
        left_img.setOnClickListener(this);
        //标题
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("售后订单");
        //刷新加载
        main_ptrl_after = findViewById(R.id.main_ptrl_after);
        main_ptrl_after.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Refresh waits 500 ms, empties the list and notifies the adapter so stale rows
                // disappear, then reloads page 1 in the current mode; refreshFinish is called
                // right after the request is sent, before any response arrives.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新操作
                        page = 1;
                        BusinessAfterListBean.clear();
                        AfterAdapter.notifyDataSetChanged();
                        if(orderId.equals("")) {
                            BusinessAfterList();
                        }else{
                            OrderAgainListByOriginal();
                        }
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 加载更多操作
                        page++;
                        if(orderId.equals("")) {
                            BusinessAfterList();
                        }
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        main_pl_after = findViewById(R.id.main_pl_after);
        // The adapter is built on the shared list, so later changes to that list show up after
        // notifyDataSetChanged.
        AfterAdapter = new AfterAdapter(this, BusinessAfterListBean);
        AfterAdapter.setOnViewClickListener(this);
        main_pl_after.setAdapter(AfterAdapter);
        main_pl_after.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AfterOrderListActivity.this, AfterInfoActivity.class);
                // position indexes the shared list directly, so the id is that of the row that was
                // tapped.
                intent.putExtra("order_id", BusinessAfterListBean.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        BusinessAfterListBean.clear();
        AfterAdapter.notifyDataSetChanged();
        if(orderId.equals("")) {
            BusinessAfterList();
        }else{
            OrderAgainListByOriginal();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                this.finish();
                break;
            case R.id.right_img:
                startActivity(new Intent(AfterOrderListActivity.this,AfterSearchActivity.class));
                break;
            // Forwards the three extras this screen received to the apply screen.
            case R.id.tv_right:
                Intent intent = new Intent(AfterOrderListActivity.this,AfterSaleActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("address",address);
                intent.putExtra("phone",phone);
                startActivity(intent);
                break;
            // Each filter button sets its afterFlag, clears the list and restarts at page 1 before
            // requesting, so pages from different filters never mix.
            case R.id.rb_all_after:
                afterFlag = 1;
                BusinessAfterListBean.clear();
                AfterAdapter.notifyDataSetChanged();
                page = 1;
                BusinessAfterList();
                break;
            case R.id.rb_cancle_after:
                afterFlag = 5;
                BusinessAfterListBean.clear();
                AfterAdapter.notifyDataSetChanged();
                page = 1;
                BusinessAfterList();
                break;
            case R.id.rb_finish_after:
                afterFlag = 4;
                BusinessAfterListBean.clear();
                AfterAdapter.notifyDataSetChanged();
                page = 1;
                BusinessAfterList();
                break;
            case R.id.rb_no_finish_after:
                afterFlag = 2;
                page = 1;
                BusinessAfterListBean.clear();
                AfterAdapter.notifyDataSetChanged();
                BusinessAfterList();
                break;
            case R.id.rb_payment_after:
                afterFlag = 3;
                BusinessAfterListBean.clear();
                AfterAdapter.notifyDataSetChanged();
                page = 1;
                BusinessAfterList();
                break;
        }
    }

    //----------------------------------------------------------------------------数据

    @Override
    public void orderDetailsAfter(int i) {
        //售后详情
        Intent intent = new Intent(AfterOrderListActivity.this, AfterInfoActivity.class);
        intent.putExtra("order_id",BusinessAfterListBean.get(i).getId());
        startActivity(intent);
    }

    @Override
    public void orderChangeAfter(int i) {
        Intent intent = new Intent(AfterOrderListActivity.this, ChangeAfterActivity.class);
        intent.putExtra("order_id",BusinessAfterListBean.get(i).getId());
        startActivity(intent);
    }

    @Override
    public void cancleAfter(final int i) {
        //取消订单
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View inflate = View.inflate(AfterOrderListActivity.this, R.layout.dialog_submit2, null);
        TextView txt_dialog_submit_cancle = inflate.findViewById(R.id.txt_dialog_submit_cancle);
        TextView txt_dialog_submit_sure = inflate.findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text = inflate.findViewById(R.id.tv_text);
        tv_text.setText("您确定要取消订单吗？");
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(inflate);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        // The dialog is 80% of the display width; on a display 1080 px wide that is 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        // Touching outside does not close the dialog; only its two buttons do.
        alertDialog.setCanceledOnTouchOutside(false);
        txt_dialog_submit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        txt_dialog_submit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent only after confirmation, and the order id is read
                // from the list at that moment using the captured index i.
                alertDialog.dismiss();
                //取消订单请求
                String timeStamp = System.currentTimeMillis() + "";
                TreeMap map = new TreeMap<String, String>();
                map.put("business_id", business_id + "");
                map.put("order_id", BusinessAfterListBean.get(i).getId());
                map.put("timestamp", timeStamp);
                String sign = Tools.getSign(map);
                String token = "YOUR_APP_KEY";
                BusinessAfterListPresenter.BusinessOrderAgainCancel(business_id + "",BusinessAfterListBean.get(i).getId(),timeStamp, sign, token);
            }
        });
    }

    @Override
    public void payAfter(int i, double price) {
        //结算
        Intent intent = new Intent(AfterOrderListActivity.this,PayActivity.class);
        // The price reported by the adapter is passed as "all"; orderType "after" and type "2" are
        // the same for every payment started here.
        intent.putExtra("all",price);
        intent.putExtra("orderType","after");
        intent.putExtra("type","2");
        intent.putExtra("是不是安运一体","");
        intent.putExtra("order_id",BusinessAfterListBean.get(i).getId());
        startActivity(intent);
    }

    @Override
    public void pingjiaAfter(int i) {
        //售后评价
        if(BusinessAfterListBean.get(i).getIs_comment().equals("1")){
            Intent intent = new Intent(AfterOrderListActivity.this,EValuateInfoActivity.class);
            intent.putExtra("orderId",BusinessAfterListBean.get(i).getId());
            intent.putExtra("after","3");
            startActivity(intent);
        }else{
            Intent intent = new Intent(AfterOrderListActivity.this,EvaluateActivity.class);
            intent.putExtra("orderId",BusinessAfterListBean.get(i).getId());
            intent.putExtra("after","3");
            startActivity(intent);
        }
    }

    //------------------------------------------------------------------------------------请求回调

    @Override
    public void BusinessAfterList(BusinessAfterListBean businessAfterListBean) {
        String status = businessAfterListBean.getStatus();
        // A failed page load undoes the page++ from load more: if page 3 fails, page goes back to
        // 2. Page 1 is never decremented.
        if (!"1".equals(status) && page > 1) {
            page--;
        }
        // Status "1" appends the data. -9004 clears the stored business info, finishes activities
        // through MyApplication and opens the login screen. The other listed codes only show the
        // server message, and unlisted codes do nothing.
        switch (status) {
            case "1":
                BusinessAfterListBean.addAll(businessAfterListBean.getData());
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                //清除登录信息并重新登录
                SharedPreferences.Editor edit = businessSp.edit().clear();
                edit.commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(AfterOrderListActivity.this, LoginActivity.class));
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
        // The adapter is notified for every status, so the view matches the list after any branch.
        AfterAdapter.notifyDataSetChanged();
    }

    @Override
    public void BusinessOrderAgainCancel(PublicBean2 publicBean2) {
        String status = publicBean2.getStatus();
        switch (status) {
            case "1":
                Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
                // After a successful cancel, the list is rebuilt from page 1 in whichever mode is
                // active.
                page = 1;
                BusinessAfterListBean.clear();
                AfterAdapter.notifyDataSetChanged();
                if(orderId.equals("")) {
                    BusinessAfterList();
                }else{
                    OrderAgainListByOriginal();
                }
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                //清除登录信息并重新登录
                SharedPreferences.Editor edit = businessSp.edit().clear();
                edit.commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(AfterOrderListActivity.this, LoginActivity.class));
                Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void OrderAgainListByOriginal(BusinessAfterListBean businessAfterListBean) {
        String status = businessAfterListBean.getStatus();
        // Status handling matches the paged list, except that there is no page rollback and the
        // adapter is notified only on success.
        switch (status) {
            case "1":
                BusinessAfterListBean.addAll(businessAfterListBean.getData());
                AfterAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                //清除登录信息并重新登录
                SharedPreferences.Editor edit = businessSp.edit().clear();
                edit.commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(AfterOrderListActivity.this, LoginActivity.class));
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void BusinessOrderAgainSearch(BusinessAfterListBean businessAfterListBean) {
    }

}
