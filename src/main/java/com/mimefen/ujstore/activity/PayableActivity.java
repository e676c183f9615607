/*
 * Shows a business's paged list of unpaid service-fee orders and their total, filtered by order
 * type, and sends the user on to payment. onCreate reads business_id and panduan from the
 * "business_info" preferences, builds the views, registers a receiver for the "pay_sucess"
 * broadcast and requests page 1 through ServiceFeePayPresenter. Its
 * ServiceFeePay(ServiceFeePayBean) callback appends rows, stores the total in money and steps page
 * back on failure. The type buttons and pull-to-refresh reset page and clear the shared list
 * before requesting again, while load-more only increments page. A successful coupon result from
 * GetCouponsListPresenter opens a full-screen popup whose selection is handed to pay, and status
 * -9004 from either presenter clears the stored business data and returns to login.
 */
package com.mimefen.ujstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.CouponAdapter;
import com.mimefen.ujstore.adapter.PayableAdapter;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.bean.ServiceFeePayBean;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.presenter.ServiceFeePayPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 应付账款
 */

public class PayableActivity extends BaseActivity implements ServiceFeePayPresenter.ServiceFeePayListener, GetCouponsListPresenter.GetCouponsListListener {


    /**
     * Each of these three buttons reloads page 1 of the list for its own order_type when clicked.
     */
    private RadioButton rb_all, rb_anzhuang, rb_anyun;
    /**
     * One-based page of the order list sent to the server: reset to 1 on refresh or type change,
     * incremented on load-more, and stepped back by the callback when a later page fails.
     */
    private int page = 1;
    /**
     * Page of the coupon list inside the popup, paged the same way as page but reset by
     * GetCouponsList when the popup is not showing.
     */
    private int pageCoupon = 1;
    private PullableListView pl_payable;
    /**
     * Rows behind PayableAdapter, which is built over this list, so it is changed in place with
     * clear and addAll, each followed by notifyDataSetChanged.
     */
    private List<BusinessOrderListBean.DataBean> BusinessOrderListBean = new ArrayList<>();
    private PayableAdapter PayableAdapter;
    private ServiceFeePayPresenter ServiceFeePayPresenter;
    private PullToRefreshLayout ptrl_payable;
    /**
     * Stays -1 when the preference is missing, and is then sent as "-1" in every request.
     */
    private int business_id = -1;
    private TextView tv_pay_money;  //总金额
    private SharedPreferences businessSp;
    private ImageView left_img;
    /**
     * Sent with every order request, decides in onClick whether the confirmation dialog appears,
     * and is passed on to the pay screens.
     */
    private String order_type = "1";  //1全部 2安装 3安运
    /**
     * Total from the last successful response. Clearing the list does not reset it, so it keeps
     * the old total until a new "1" response arrives; it is passed as the "all" extra and as the
     * coupon request's money.
     */
    private double money = 0;
    private ShapeLoadingDialog shapeLoadingDialog;
    private LinearLayout ll_kong, ll_lin, ll_ll;
    FefreshReciver reciver;
    /**
     * Read as a float that defaults to -1. Above zero it shows ll_ll and makes pay_money ask for
     * confirmation for types 1 and 2.
     */
    private float panduan = 0;
    /**
     * Null until the first successful coupon result; GetCouponsList checks whether it is showing
     * before it resets pageCoupon.
     */
    private PopupWindow popNew;
    /**
     * Coupon rows shared with the CouponAdapter that sortPopWindow creates.
     */
    private List<CouponBean.DataBean> DataBean = new ArrayList<>();

    private GetCouponsListPresenter GetCouponsListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payable);
        MyApplication.getInstance().addActivities(this);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        // Both values are read before initview, because initview uses panduan to set the
        // visibility of ll_ll.
        business_id = businessSp.getInt("business_id", -1);
        panduan = businessSp.getFloat("panduan", -1);
        // initview creates shapeLoadingDialog, so it must run before the show() call below.
        initview();
        register();
        GetCouponsListPresenter = new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);
        ServiceFeePayPresenter = new ServiceFeePayPresenter();
        ServiceFeePayPresenter.setServiceFeePayListener(this);
        // The loading dialog is dismissed in the ServiceFeePay callback, whatever status comes
        // back.
        shapeLoadingDialog.show();
        ServiceFeePay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null keep the receiver from being unregistered twice.
        if (reciver != null) {
            unregisterReceiver(reciver);
            reciver = null;
        }
    }

    @Override
    public void GetCouponsList(CouponBean data) {
        // A status that is not listed here is ignored without any message; "1" builds a new popup
        // from this page of coupons.
        switch (data.getStatus()) {
            case "1":
                sortPopWindow(data);
                break;
            case "-9002":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit() writes the cleared preferences synchronously, so they are already empty
                // when the login screen starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intentExit = new Intent(PayableActivity.this, LoginActivity.class);
                startActivity(intentExit);
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }


    //注册广播
    public void register() {
        reciver = new FefreshReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_sucess");
        // Listens only for the "pay_sucess" action and is not exported to other apps; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, reciver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    //接收支付成功广播
    class FefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast closes this screen and opens the success screen, without
            // reading the intent's extras.
            Toast.makeText(PayableActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            finish();
            Intent intent1 = new Intent(PayableActivity.this, PaySussesActivity.class);
            startActivity(intent1);
        }
    }


    private void initview() {
        ll_ll = (LinearLayout) findViewById(R.id.ll_ll);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        // The activity is the click listener for these views; clicks arrive in onClick below.
        rb_all.setOnClickListener(this);
        rb_anzhuang = (RadioButton) findViewById(R.id.rb_anzhuang);
        rb_anzhuang.setOnClickListener(this);
        rb_anyun = (RadioButton) findViewById(R.id.rb_anyun);
        rb_anyun.setOnClickListener(this);
        if (panduan > 0) {
            ll_ll.setVisibility(View.VISIBLE);
        } else {
            ll_ll.setVisibility(View.GONE);
        }
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_lin = (LinearLayout) findViewById(R.id.ll_lin);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        pl_payable = (PullableListView) findViewById(R.id.pl_payable);
        ptrl_payable = (PullToRefreshLayout) findViewById(R.id.ptrl_payable);
        ptrl_payable.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The reload runs after a 500 ms delay. refreshFinish is called as soon as the
                // request is sent, not when its response arrives.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared before the request because the callback appends with
                        // addAll; without the clear, page 1 would be shown twice.
                        page = 1;
                        BusinessOrderListBean.clear();
                        PayableAdapter.notifyDataSetChanged();
                        ServiceFeePay();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If this page fails, the callback decrements page again, so the next
                        // load-more asks for the same page.
                        page++;
                        ServiceFeePay();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }
        });
        PayableAdapter = new PayableAdapter(PayableActivity.this, BusinessOrderListBean);
        pl_payable.setAdapter(PayableAdapter);

        pl_payable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PayableActivity.this, OrderDetailsActivity.class);
                // The row position indexes BusinessOrderListBean directly; the "pay" extra goes to
                // OrderDetailsActivity along with the order id.
                intent.putExtra("order_id", BusinessOrderListBean.get(position).getId());
                intent.putExtra("pay", "pay");
                startActivity(intent);
            }
        });
        pay_money_grading = (Button) findViewById(R.id.pay_money_grading);
        pay_money_grading.setOnClickListener(this);
        pay_money = (Button) findViewById(R.id.pay_money);
        pay_money.setOnClickListener(this);

        // Created here and shown by onCreate and by the type buttons.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(PayableActivity.this)
                .loadText("加载中...")
                .build();
    }

    private void ServiceFeePay() {
        String timestamp = System.currentTimeMillis() + "";
        // A TreeMap keeps the keys sorted, so Tools.getSign always sees business_id, order_type,
        // page and timestamp in that order.
        TreeMap treeMap = new TreeMap();
        treeMap.put("business_id", business_id + "");
        treeMap.put("page", page + "");
        treeMap.put("order_type", order_type);
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        // The values passed here must equal the ones in treeMap, or they will not match the sign
        // computed from it.
        ServiceFeePayPresenter.ServiceFeePay(business_id + "", page + "", order_type, timestamp, sign, "YOUR_API_KEY");
    }

    private Button pay_money, pay_money_grading;

    @Override
    public void onClick(View view) {
        // super.onClick runs before the local handling, for every view.
        super.onClick(view);
        switch (view.getId()) {
            //返回
            case R.id.left_img:
                finish();
                break;
            case R.id.pay_money:
                // With panduan above zero, types "1" and "2" go through the confirmation dialog
                // first. For example, panduan 5.0 with order_type "2" opens cancledia("安装订单"),
                // while panduan -1 always opens PayActivity directly.
                if (panduan > 0) {
                    if (order_type.equals("1")) {
                        cancledia("全部订单");
                    } else if (order_type.equals("2")) {
                        cancledia("安装订单");
                    } else {
                        // In the "order_id" extra this path sends business_id as a string, not an
                        // order id; "all" carries the current money.
                        Intent intent = new Intent(PayableActivity.this, PayActivity.class);
                        intent.putExtra("all", money);
                        intent.putExtra("type", "1");
                        intent.putExtra("是不是安运一体", order_type);
                        intent.putExtra("order_id", business_id + "");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(PayableActivity.this, PayActivity.class);
                    intent.putExtra("all", money);
                    intent.putExtra("type", "1");
                    intent.putExtra("是不是安运一体", order_type);
                    intent.putExtra("order_id", business_id + "");
                    startActivity(intent);
                }
                break;
            case R.id.pay_money_grading:
                // The staged payment screen gets only the current order_type.
                Intent intent = new Intent(PayableActivity.this, PayOrderActivity.class);
                intent.putExtra("order_type", order_type);
                startActivity(intent);
                break;
            case R.id.rb_all:
                // Each type button shows the loader, sets order_type, sets Constant.FLAG to 1,
                // resets page and clears the list before requesting page 1.
                shapeLoadingDialog.show();
                order_type = "1";
                Constant.FLAG = 1;
                page = 1;
                BusinessOrderListBean.clear();
                PayableAdapter.notifyDataSetChanged();
                ServiceFeePay();
                break;
            case R.id.rb_anzhuang:
                shapeLoadingDialog.show();
                order_type = "2";
                Constant.FLAG = 1;
                page = 1;
                BusinessOrderListBean.clear();
                PayableAdapter.notifyDataSetChanged();
                ServiceFeePay();
                break;
            case R.id.rb_anyun:
                shapeLoadingDialog.show();
                order_type = "3";
                Constant.FLAG = 1;
                page = 1;
                BusinessOrderListBean.clear();
                PayableAdapter.notifyDataSetChanged();
                ServiceFeePay();
                break;
        }
    }

    public void cancledia(String order_name) {
        final AlertDialog dlg = new AlertDialog.Builder(PayableActivity.this).create();
        // The custom view is set on the window only after show(), so the dialog's own layout,
        // installed when it is first shown, does not replace it.
        dlg.show();
        View view = View.inflate(this, R.layout.dialog_submit2, null);
        final TextView txt_dialog_submit_cancle = (TextView) view.findViewById(R.id.txt_dialog_submit_cancle);
        final TextView txt_dialog_submit_sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);
        final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText("您选择" + order_name + "类型去支付服务费将无法使用”赠送和邀请奖励“的余额");
        txt_dialog_submit_cancle.setText("更换选择类型");
        txt_dialog_submit_sure.setText("支付服务费");
        txt_dialog_submit_sure.setTextColor(getResources().getColor(R.color.hue));
        Window window = dlg.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The dialog is 80% of the display width; a 1080 px wide display gives 864 px.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的80%
        window.setAttributes(p);
        // Because outside touches are ignored, the dialog closes only through its two buttons.
        dlg.setCanceledOnTouchOutside(false);
        txt_dialog_submit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog but stays on this screen, so the user can change the type.
                dlg.dismiss();
            }
        });
        txt_dialog_submit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same extras as the direct path in onClick, but also finishes this
                // screen.
                Intent intent = new Intent(PayableActivity.this, PayActivity.class);
                intent.putExtra("all", money);
                intent.putExtra("type", "1");
                intent.putExtra("order_id", business_id + "");
                intent.putExtra("是不是安运一体", order_type);
                startActivity(intent);
                finish();
                dlg.dismiss();
            }
        });
    }

    @Override
    public void ServiceFeePay(final ServiceFeePayBean data) {
        shapeLoadingDialog.dismiss();
        // Undoes the increment from load-more when a later page fails. For example, a -9002 on
        // page 3 sets page back to 2, so the next load-more asks for 3 again. Page 1 is never
        // decremented.
        if (!"1".equals(data.getStatus()) && page > 1) {
            page--;
        }
        switch (data.getStatus()) {
            case "1":
                ll_kong.setVisibility(View.GONE);
                ll_lin.setVisibility(View.VISIBLE);
                tv_pay_money.setText("应付总额：" + data.getData().getAll_money() + "元");
                // The total is shown as the server's text, and money keeps its parsed double for
                // the payment and coupon requests.
                money = Double.parseDouble(data.getData().getAll_money());
                // Rows are appended, so callers that want a fresh list clear it before the
                // request.
                BusinessOrderListBean.addAll(data.getData().getOrder());
                PayableAdapter.notifyDataSetChanged();
                break;
            case "-9002":
                // -9002 shows the empty view in place of the list when no rows are loaded. The
                // other error codes only toast the server message and leave the views as they are.
                if (BusinessOrderListBean.isEmpty()) {
                    ll_kong.setVisibility(View.VISIBLE);
                    ll_lin.setVisibility(View.GONE);
                }
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // Same session-reset path as in the coupon callback: clear the preferences, finish
                // the tracked activities, open login.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(PayableActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(PayableActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void GetCouponsList() {
        // pageCoupon goes back to 1 only when a popup exists and is hidden. While the popup is
        // showing, its refresh and load-more handlers keep the current page.
        if (popNew != null) {
            if (!popNew.isShowing()) {
                pageCoupon = 1;
            }
        }
        String timestamp = System.currentTimeMillis() + "";
        TreeMap treeMap = new TreeMap();
        treeMap.put("business_id", business_id + "");
        treeMap.put("page", pageCoupon + "");
        // money is sent as Java's double text; a total of 120.5 becomes "120.5". The type is
        // always "2".
        treeMap.put("money", money + "");
        treeMap.put("type", "2");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        // The values passed here must match the signed treeMap above.
        GetCouponsListPresenter.GetCouponsListForPay(business_id + "", pageCoupon + "", money + "", "2", timestamp, sign, "YOUR_API_KEY");
    }

    /**
     * 优惠券列表
     */
    private void sortPopWindow(CouponBean data) {
        // Replaces any previous rows with this response's coupons; each call builds a new view,
        // adapter and PopupWindow.
        DataBean.clear();
        final View view = getLayoutInflater().inflate(R.layout.dialog_redenvelope, null);
        final TextView tv_no_use = (TextView) view.findViewById(R.id.tv_no_use);
        LinearLayout popup_layout = (LinearLayout) view.findViewById(R.id.ll_popup);
        final Button bt_use = (Button) view.findViewById(R.id.bt_use);
        final TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        final TextView tv_txt = (TextView) view.findViewById(R.id.tv_txt);

        DataBean.addAll(data.getData());
        // The first coupon is shown and preselected, so the response needs at least one entry.
        tv_money.setText("￥" + DataBean.get(0).getMoney());

        PullToRefreshLayout ptrl_coupon = (PullToRefreshLayout) view.findViewById(R.id.ptrl_coupon);
        PullableListView pl_coupon = (PullableListView) view.findViewById(R.id.pl_coupon);

        // One-element arrays let the anonymous listeners below update these values: flag[0] holds
        // the last tapped position and array[0] the selected coupon id, where "0" means none.
        final int[] flag = {0};
        DataBean.get(0).setCheck(true);
        final String[] array = {DataBean.get(0).getId()};
        final CouponAdapter CouponAdapter = new CouponAdapter(PayableActivity.this, DataBean, true, false);
        pl_coupon.setAdapter(CouponAdapter);
        ptrl_coupon.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets to page 1, clears the shared rows and requests again;
                        // refreshFinish runs without waiting for the response.
                        pageCoupon = 1;
                        DataBean.clear();
                        CouponAdapter.notifyDataSetChanged();
                        GetCouponsList();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the next coupon page; the result goes through
                        // GetCouponsList(CouponBean) again.
                        pageCoupon++;
                        GetCouponsList();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }
        });

        AdapterView.OnItemClickListener listener;
        pl_coupon.setOnItemClickListener(listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the checked coupon unchecks it and sets the id to "0". Tapping another
                // one unchecks the coupon at flag[0] and checks the new one. For example, with
                // coupon 0 preselected, tapping 2 selects coupon 2's id, and tapping 2 again
                // leaves the id as "0".
                if (DataBean.get(position).isCheck()) {
                    DataBean.get(position).setCheck(false);
                    tv_money.setText("");
                    tv_txt.setText("请选择一张优惠券");
                    array[0] = "0";
                } else {
                    DataBean.get(flag[0]).setCheck(false);
                    DataBean.get(position).setCheck(true);
                    tv_txt.setText("您已选中优惠券一张，共可抵用");
                    tv_money.setText("￥" + DataBean.get(position).getMoney());
                    array[0] = DataBean.get(position).getId();
                }
                CouponAdapter.notifyDataSetChanged();
                // The position is recorded even after an uncheck, so the next selection clears
                // that row, which is already unchecked.
                flag[0] = position;
            }
        });

        tv_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays with "0", whatever is checked in the list.
                pay("0");
                popNew.dismiss();
            }
        });

        bt_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection, which is "0" if the user unchecked every coupon.
                pay(array[0]);
                popNew.dismiss();
            }
        });
        // Full-screen and focusable, so the popup receives key and touch input while it is open.
        popNew = new PopupWindow(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        popNew.setFocusable(true);// 取得焦点
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不会自动隐藏的
        popNew.setBackgroundDrawable(new ColorDrawable(0));
        // 点击外部消失
        popNew.setOutsideTouchable(true);
        popNew.setContentView(view);
        // Shown at the bottom centre with no offset.
        popNew.showAtLocation(popup_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void CouponsUsedDetails(CouponInfoBean data) {

    }

    //去支付
    private void pay(String id) {

    }
}
