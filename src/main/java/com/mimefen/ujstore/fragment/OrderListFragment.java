/*
 * Shows a business's orders in six status tabs, fetching them page by page through
 * BusinessOrderListPresenter with requests signed by Tools.getSign over a TreeMap of the
 * parameters. A tab click, pull-to-refresh, load-more or an external callback sets flag (the
 * order_type) and page, edits the shared list in place and calls BusinessOrderList(). The
 * presenter answers through BusinessOrderList(bean) or onFail, which append rows, roll back the
 * page and switch between the list and the empty view. Row callbacks from OrderAdapter open other
 * activities, show a fee dialog or send a cancel request whose result reloads page 1. The static
 * Constant.FLAG and Constant.SHUAXIN carry the chosen tab and a pending-reload mark between this
 * fragment and other screens, and a coupon popup is built from coupon list responses.
 */
package com.mimefen.ujstore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.AfterOrderListActivity;
import com.mimefen.ujstore.activity.AfterSaleActivity;
import com.mimefen.ujstore.activity.EValuateInfoActivity;
import com.mimefen.ujstore.activity.EvaluateActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MainActivity;
import com.mimefen.ujstore.activity.ModifyOrderActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.OrderSerachActivity;
import com.mimefen.ujstore.activity.PayActivity;
import com.mimefen.ujstore.activity.PaySussesActivity;
import com.mimefen.ujstore.adapter.CouponAdapter;
import com.mimefen.ujstore.adapter.OrderAdapter;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.listener.OnPayServiceClickListener;
import com.mimefen.ujstore.presenter.BusinessOrderListPresenter;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.GlobleController;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 类描述：订单列表
 */

public class OrderListFragment extends Fragment implements View.OnClickListener, OrderAdapter.OnViewClickListener, OnPayServiceClickListener, BusinessOrderListPresenter.BusinessOrderListListener, GlobleController.MyListener, GetCouponsListPresenter.GetCouponsListListener {

    private RadioGroup rg_order;
    //头部{
    private ImageView left_img, right_img;
    private TextView tv_title;
    //}
    private RadioButton rb_all_order, rb_no_finish, rb_collect, rb_payment, rb_finish, rb_cancle;
    private LinearLayout ll_not_dingdan;
    private PullToRefreshLayout main_ptrl_order;
    private PullableListView main_pl_order;
    private OrderAdapter orderAdapter;
    /**
     * page is the 1-based order page sent as "page"; flag is the order_type sent to the server and
     * is tied to the tabs as all=1, no_finish=2, payment=4, collect=3, finish=5, cancle=6;
     * pageCoupon is the separate page counter for the coupon popup.
     */
    private int page = 1, flag = 1, pageCoupon = 1;
    /**
     * Backing list shared by reference with orderAdapter, so it is always cleared and appended in
     * place and never replaced; every position passed back by adapter callbacks indexes into it.
     */
    private List<BusinessOrderListBean.DataBean> BusinessOrderListBean = new ArrayList<>();
    private BusinessOrderListPresenter BusinessOrderListPresenter;
    private SharedPreferences businessSp;
    /**
     * Read from the business_info preferences in onCreateView; -1 stays when nothing is stored,
     * and it is then sent to the server as "-1".
     */
    private int business_id = -1;
    /**
     * Coupon rows for the popup, shared with the CouponAdapter built in sortPopWindow.
     */
    private List<CouponBean.DataBean> DataBean = new ArrayList<>();
    /**
     * The current coupon popup; GetCouponsList checks whether it is showing to decide whether to
     * restart coupon paging.
     */
    private PopupWindow popNew;
    private GetCouponsListPresenter GetCouponsListPresenter;
    private String order_id = "", order_on = "";
    /**
     * Amount sent as the coupon query's "money"; string concatenation of a Double gives forms such
     * as "0.0".
     */
    private Double money = 0.0;
    private ImageView iv_xiala;
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Registers this instance with MainActivity as soon as it is constructed, before any view
     * exists, so callbacks that touch views or orderAdapter depend on onCreateView having run
     * first.
     */
    public OrderListFragment() {
        MainActivity.setOnPayServiceClickListener(this);
    }

    private MyBroadcastReceiver receiver;

    /**
     * Order matters: business_id is read before any request can be built, both presenters get this
     * fragment as listener, and initView creates orderAdapter, which appointBusiness and every
     * result callback use. No request is sent here; the list is first filled when a tab, refresh
     * or onServiceClick2 calls BusinessOrderList().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        GlobleController.getInstance().addMyListener(this);
        registerBoradcastReceiver();
        businessSp = getActivity().getSharedPreferences("business_info", getActivity().MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        GetCouponsListPresenter = new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);
        BusinessOrderListPresenter = new BusinessOrderListPresenter();
        BusinessOrderListPresenter.setBusinessOrderListListener(this);
        initView(view);
        register();
        return view;
    }

    /**
     * Releases the two receivers registered in onCreateView, so each view creation registers each
     * receiver once and removes it once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(reciver);
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver's onReceive
     * has no body, so the broadcast itself changes nothing here.
     */
    private void registerBoradcastReceiver() {
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("appoint.business.broadcast.action");
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Restarts the list from page 1 under the current flag, clearing rows first so the adapter
     * never shows stale orders during the request.
     */
    @Override
    public void appointBusiness() {
        page = 1;
        BusinessOrderListBean.clear();
        orderAdapter.notifyDataSetChanged();
        BusinessOrderList();
    }

    /**
     * pageCoupon resets to 1 only when a popup exists and is hidden; while the popup is open the
     * value set by its refresh or load-more is kept, and before any popup exists the current value
     * is used. TreeMap sorts the keys (business_id, money, page, timestamp, type), giving
     * Tools.getSign a fixed order.
     */
    private void GetCouponsList() {
        if (popNew != null && !popNew.isShowing()) {
            pageCoupon = 1;
        }
        // The same timestamp string goes into the signed map and into the request, so the sign
        // matches the values actually sent.
        String timestamp = System.currentTimeMillis() + "";
        TreeMap treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("page", pageCoupon + "");
        treeMap.put("money", money + "");
        treeMap.put("type", "2");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        GetCouponsListPresenter.GetCouponsListForPay(business_id + "", pageCoupon + "", money + "", "2", timestamp, sign, "YOUR_ACCESS_TOKEN");
    }

    /**
     * Status "1" opens the coupon popup; each listed error status shows the server message;
     * "-9004" ends the session. Any other status does nothing.
     */
    @Override
    public void GetCouponsList(CouponBean couponBean) {
        switch (couponBean.getStatus()) {
            case "1":
                sortPopWindow(couponBean);
                break;
            case "-9000":
                Toast.makeText(getActivity(), couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(getActivity(), couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(getActivity(), couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(getActivity(), couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(getActivity(), couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(getActivity(), couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit() writes the cleared preferences synchronously, so the stored business
                // data is gone before all activities finish and the login screen starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                Toast.makeText(getActivity(), couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The receiver opens the payment success screen when "pay_sucess" arrives; it is paired with
     * the unregister in onDestroyView.
     */
    public void register() {
        reciver = new FefreshReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_sucess");
        ContextCompat.registerReceiver(getActivity(), reciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initView(View view) {
        rg_order = (RadioGroup) view.findViewById(R.id.rg_order);
        //头部｛
        left_img = (ImageView) view.findViewById(R.id.left_img);
        // The header's left image is hidden and only the right image reacts, opening the order
        // search screen.
        left_img.setVisibility(View.INVISIBLE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("普通订单");
        right_img = (ImageView) view.findViewById(R.id.right_img);
        right_img.setVisibility(View.VISIBLE);
        right_img.setOnClickListener(this);
        //｝
        rb_all_order = (RadioButton) view.findViewById(R.id.rb_all_order);
        rb_all_order.setOnClickListener(this);
        rb_no_finish = (RadioButton) view.findViewById(R.id.rb_no_finish);
        rb_no_finish.setOnClickListener(this);
        rb_collect = (RadioButton) view.findViewById(R.id.rb_collect);
        rb_collect.setOnClickListener(this);
        rb_payment = (RadioButton) view.findViewById(R.id.rb_payment);
        rb_payment.setOnClickListener(this);
        rb_finish = (RadioButton) view.findViewById(R.id.rb_finish);
        rb_finish.setOnClickListener(this);
        rb_cancle = (RadioButton) view.findViewById(R.id.rb_cancle);
        rb_cancle.setOnClickListener(this);

        ll_not_dingdan = (LinearLayout) view.findViewById(R.id.ll_not_dingdan);
        //订单列表

        main_ptrl_order = (PullToRefreshLayout) view.findViewById(R.id.main_ptrl_order);
        main_pl_order = (PullableListView) view.findViewById(R.id.main_pl_order);
        // The adapter holds the same list object that the callbacks clear and fill.
        orderAdapter = new OrderAdapter(getActivity(), BusinessOrderListBean);
        orderAdapter.setOnViewClickListener(this);
        main_pl_order.setAdapter(orderAdapter);
        main_pl_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing SHUAXIN before leaving means a later onServiceClick2 keeps the loaded
                // rows unless the flag is set true again before it runs.
                Constant.SHUAXIN = false;
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("order_id", BusinessOrderListBean.get(position).getId());
                intent.putExtra("pay", "");
                startActivity(intent);
            }
        });
        main_ptrl_order.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // After 500 ms the list restarts at page 1; refreshFinish is called right after
                // the request is sent, so the indicator closes without waiting for the response.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        BusinessOrderListBean.clear();
                        orderAdapter.notifyDataSetChanged();
                        BusinessOrderList();
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request; if the response fails,
                        // BusinessOrderList(bean) or onFail steps it back, e.g. 3 becomes 4, then
                        // 3 again after a failure, so the next load-more asks for page 4 again.
                        page++;
                        BusinessOrderList();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        // Shown by tab clicks and the cancel confirm button, and dismissed in each presenter
        // callback.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("加载中...").build();
    }

    /**
     * Builds one signed list request from the current state, e.g. flag 3 and page 2 send
     * order_type "3" and page "2" with a fresh timestamp.
     */
    private void BusinessOrderList() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap treeMap = new TreeMap<>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("order_type", flag + "");
        treeMap.put("page", page + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        BusinessOrderListPresenter.BusinessOrderList(business_id + "", flag + "", page + "", timestamp, sign, "YOUR_ACCESS_TOKEN");
    }

    @Override
    public void onClick(View v) {
        // Every tab runs the same steps: loader on, flag and Constant.FLAG set to the tab's value,
        // page reset to 1, rows cleared, reload. Constant.FLAG lets onServiceClick2 restore this
        // tab later.
        switch (v.getId()) {
            case R.id.rb_all_order:
                shapeLoadingDialog.show();
                flag = 1;
                Constant.FLAG = 1;
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
                break;
            case R.id.rb_cancle:
                shapeLoadingDialog.show();
                flag = 6;
                Constant.FLAG = 6;
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
                break;
            case R.id.rb_collect:
                shapeLoadingDialog.show();
                flag = 3;
                Constant.FLAG = 3;
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
                break;
            case R.id.rb_finish:
                shapeLoadingDialog.show();
                flag = 5;
                Constant.FLAG = 5;
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
                break;
            case R.id.rb_no_finish:
                shapeLoadingDialog.show();
                flag = 2;
                Constant.FLAG = 2;
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
                break;
            case R.id.rb_payment:
                shapeLoadingDialog.show();
                flag = 4;
                Constant.FLAG = 4;
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
                break;
            case R.id.right_img:
                startActivity(new Intent(getActivity(), OrderSerachActivity.class));
                break;

        }
    }

    @Override
    public void orderDetails(int position) {
        Constant.SHUAXIN = false;
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra("order_id", BusinessOrderListBean.get(position).getId());
        intent.putExtra("pay", "");
        startActivity(intent);
    }

    @Override
    public void orderChange(int position) {
        Intent intent = new Intent(getActivity(), ModifyOrderActivity.class);
        intent.putExtra("order_id", BusinessOrderListBean.get(position).getId());
        intent.putExtra("pay", "");
        startActivity(intent);
    }

    @Override
    public void showDia(int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        View inflate = View.inflate(getActivity(), R.layout.dialog_show, null);
        TextView tv_yunshu = (TextView) inflate.findViewById(R.id.tv_transport_fee);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        TextView tv_fuwu = (TextView) inflate.findViewById(R.id.tv_server_fee);
        TextView tv_chaijiu = (TextView) inflate.findViewById(R.id.tv_old_fee);
        TextView tv_other_fee = (TextView) inflate.findViewById(R.id.tv_other_fee);
        TextView tv_cailiao = (TextView) inflate.findViewById(R.id.tv_cailiao);
        TextView tv_teshu = (TextView) inflate.findViewById(R.id.tv_teshu);
        TextView tv_banyun = (TextView) inflate.findViewById(R.id.tv_banyun);
        TextView tv_denghuo = (TextView) inflate.findViewById(R.id.tv_denghuo);
        Button bt_dismiss = (Button) inflate.findViewById(R.id.bt_dismiss);
        LinearLayout ll_cailiao = (LinearLayout) inflate.findViewById(R.id.ll_cailiao);
        LinearLayout ll_yunshu = (LinearLayout) inflate.findViewById(R.id.ll_yunshu);
        LinearLayout ll_chaijiu = (LinearLayout) inflate.findViewById(R.id.ll_chaijiu);
        LinearLayout ll_denghuo = (LinearLayout) inflate.findViewById(R.id.ll_denghuo);
        LinearLayout ll_banyun = (LinearLayout) inflate.findViewById(R.id.ll_banyun);
        LinearLayout ll_teshu = (LinearLayout) inflate.findViewById(R.id.ll_teshu);
        LinearLayout ll_qita = (LinearLayout) inflate.findViewById(R.id.ll_qita);

        tv_yunshu.setText(BusinessOrderListBean.get(position).getTransport_fee() + "元");
        tv_fuwu.setText(BusinessOrderListBean.get(position).getServer_fee() + "元");
        tv_chaijiu.setText(BusinessOrderListBean.get(position).getOld_fee() + "元");
        tv_other_fee.setText(BusinessOrderListBean.get(position).getOther_fee() + "元");
        tv_cailiao.setText(BusinessOrderListBean.get(position).getMaterial_cost() + "元");
        tv_teshu.setText(BusinessOrderListBean.get(position).getSpecial_cost() + "元");
        tv_banyun.setText(BusinessOrderListBean.get(position).getCarry_cost() + "元");
        tv_denghuo.setText(BusinessOrderListBean.get(position).getWait_cost() + "元");

        double old_fee = Double.parseDouble(BusinessOrderListBean.get(position).getOld_fee());
        double server_fee = Double.parseDouble(BusinessOrderListBean.get(position).getServer_fee());
        double transport_fee = Double.parseDouble(BusinessOrderListBean.get(position).getTransport_fee());
        double other_fee = Double.parseDouble(BusinessOrderListBean.get(position).getOther_fee());
        double carry_cost = Double.parseDouble(BusinessOrderListBean.get(position).getCarry_cost());
        double wait_cost = Double.parseDouble(BusinessOrderListBean.get(position).getWait_cost());
        double special_cost = Double.parseDouble(BusinessOrderListBean.get(position).getSpecial_cost());
        double material_cost = Double.parseDouble(BusinessOrderListBean.get(position).getMaterial_cost());
        DecimalFormat format = new DecimalFormat("#0.00");
        // The eight fees are summed and formatted with "#0.00", e.g. server 100, transport 20.5
        // and the rest 0 give "120.50".
        tv_num.setText("总费用：" + format.format(server_fee + old_fee + transport_fee + other_fee + carry_cost + wait_cost + special_cost + material_cost));

        // A row is hidden when its fee formats to "0.00", so a fee of 0.004 is hidden as well; the
        // server fee row is never hidden.
        if (format.format(old_fee).equals("0.00")) {
            ll_chaijiu.setVisibility(View.GONE);
        }
        if (format.format(material_cost).equals("0.00")) {
            ll_cailiao.setVisibility(View.GONE);
        }
        if (format.format(special_cost).equals("0.00")) {
            ll_teshu.setVisibility(View.GONE);
        }
        if (format.format(wait_cost).equals("0.00")) {
            ll_denghuo.setVisibility(View.GONE);
        }
        if (format.format(carry_cost).equals("0.00")) {
            ll_banyun.setVisibility(View.GONE);
        }
        if (format.format(other_fee).equals("0.00")) {
            ll_qita.setVisibility(View.GONE);
        }
        if (format.format(transport_fee).equals("0.00")) {
            ll_yunshu.setVisibility(View.GONE);
        }
        bt_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(inflate);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog width is 80% of the display width, e.g. 1080 px gives 864 px.
        attributes.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(attributes);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancle(final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        View inflate = View.inflate(getActivity(), R.layout.dialog_submit2, null);
        TextView txt_dialog_submit_cancle = (TextView) inflate.findViewById(R.id.txt_dialog_submit_cancle);
        TextView txt_dialog_submit_sure = (TextView) inflate.findViewById(R.id.txt_dialog_submit_sure);

        TextView txt_dialog_submit_title = (TextView) inflate.findViewById(R.id.tv_text);
        txt_dialog_submit_title.setText("您确定要取消订单吗？");
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(inflate);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(attributes);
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
                // Sends the signed cancel request; the loader stays until BusinessOrderCancel
                // arrives, and on success that callback reloads page 1.
                alertDialog.dismiss();
                shapeLoadingDialog.show();
                String timestamp = System.currentTimeMillis() + "";
                TreeMap treeMap = new TreeMap<>();
                treeMap.put("business_id", business_id + "");
                treeMap.put("order_id", BusinessOrderListBean.get(position).getId());
                treeMap.put("timestamp", timestamp);
                String sign = Tools.getSign(treeMap);
                BusinessOrderListPresenter.BusinessOrderCancel(business_id + "", BusinessOrderListBean.get(position).getId(), timestamp, sign, "YOUR_ACCESS_TOKEN");
            }
        });
    }

    @Override
    public void pay(int position, double money) {
        Intent intent1 = new Intent(getActivity(), PayActivity.class);
        intent1.putExtra("all", money);
        intent1.putExtra("type", "2");

        float transport_fee = Float.parseFloat(BusinessOrderListBean.get(position).getTransport_fee());
        // The extra whose key is the Chinese phrase gets "3" only when is_transport is "1", the
        // transport fee is above 0 and transport_type is not "0"; e.g. fee "15" with type "2"
        // gives "3", while fee "0" gives "1".
        if (BusinessOrderListBean.get(position).getIs_transport().equals("1") && transport_fee > 0 && !BusinessOrderListBean.get(position).getTransport_type().equals("0")) {
            intent1.putExtra("是不是安运一体", "3");
        } else {
            intent1.putExtra("是不是安运一体", "1");
        }
        intent1.putExtra("order_id", BusinessOrderListBean.get(position).getId());
        startActivity(intent1);
    }

    @Override
    public void pingjia(int position) {
        // is_comment "1" shows the existing evaluation; any other value opens the evaluation form
        // with after "1".
        if (BusinessOrderListBean.get(position).getIs_comment().equals("1")) {
            Intent intent = new Intent(getActivity(), EValuateInfoActivity.class);
            intent.putExtra("orderId", BusinessOrderListBean.get(position).getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), EvaluateActivity.class);
            intent.putExtra("orderId", BusinessOrderListBean.get(position).getId());
            intent.putExtra("after", "1");
            startActivity(intent);
        }
    }

    @Override
    public void AfterSale(int position) {
        // service_again "1" opens the after-sale order list, any other value opens a new
        // after-sale form; both receive the same order id, address and phone extras.
        if (BusinessOrderListBean.get(position).getService_again().equals("1")) {
            Intent intent = new Intent(getActivity(), AfterOrderListActivity.class);
            intent.putExtra("orderId", BusinessOrderListBean.get(position).getId());
            intent.putExtra("address", BusinessOrderListBean.get(position).getAddress());
            intent.putExtra("phone", BusinessOrderListBean.get(position).getCustomer_phone());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AfterSaleActivity.class);
            intent.putExtra("orderId", BusinessOrderListBean.get(position).getId());
            intent.putExtra("address", BusinessOrderListBean.get(position).getAddress());
            intent.putExtra("phone", BusinessOrderListBean.get(position).getCustomer_phone());
            startActivity(intent);
        }
    }

    /**
     * Listener method reached through the registration done in the constructor; it moves the list
     * to tab 3.
     */
    @Override
    public void onServiceClick() {
        // setChecked does not fire the click listener, so the reload that onClick would do for
        // rb_collect is repeated here by hand. Constant.FLAG is updated as well.
        rb_collect.setChecked(true);
        flag = 3;
        Constant.FLAG = 3;
        page = 1;
        BusinessOrderListBean.clear();
        orderAdapter.notifyDataSetChanged();
        BusinessOrderList();
    }

    @Override
    public void onServiceClick2() {
        flag = Constant.FLAG;
        switch (Constant.FLAG) {
            case 1:
                rb_all_order.setChecked(true);
                break;

            case 2:
                rb_no_finish.setChecked(true);
                break;

            case 3:
                rb_collect.setChecked(true);
                break;

            case 4:
                rb_payment.setChecked(true);
                break;
            case 5:
                rb_finish.setChecked(true);
                break;

            case 6:
                rb_cancle.setChecked(true);
                break;
        }
        // A pending SHUAXIN forces a reload from page 1 and is cleared so it takes effect once.
        if (Constant.SHUAXIN) {
            page = 1;
            BusinessOrderListBean.clear();
            orderAdapter.notifyDataSetChanged();
            BusinessOrderList();
            Constant.SHUAXIN = false;
        } else {
            // Without a pending reload, an empty list is fetched again with the current page and
            // flag, while a non-empty list is only made visible.
            if (BusinessOrderListBean.size() == 0) {
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
            } else if (BusinessOrderListBean.size() > 0) {
                main_ptrl_order.setVisibility(View.VISIBLE);
                ll_not_dingdan.setVisibility(View.GONE);
            } else {
                ll_not_dingdan.setVisibility(View.VISIBLE);
                main_ptrl_order.setVisibility(View.GONE);
            }
        }
    }

    //待支付
    @Override
    public void onPayableClick() {
        // Same steps as onServiceClick but for tab 4, since setChecked alone does not reload.
        rb_payment.setChecked(true);
        flag = 4;
        Constant.FLAG = 4;
        page = 1;
        BusinessOrderListBean.clear();
        orderAdapter.notifyDataSetChanged();
        BusinessOrderList();
    }

    @Override
    public void BusinessOrderList(BusinessOrderListBean businessOrderListBean) {
        shapeLoadingDialog.dismiss();
        if (!"1".equals(businessOrderListBean.getStatus()) && page > 1) {
            page--;
        }
        switch (businessOrderListBean.getStatus()) {
            case "1":
                BusinessOrderListBean.addAll(businessOrderListBean.getData());
                if (page == 1) {
                    main_pl_order.smoothScrollToPosition(0);
                }
                break;
            case "-9000":
                Toast.makeText(getActivity(), businessOrderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(getActivity(), businessOrderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(getActivity(), businessOrderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(getActivity(), businessOrderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(getActivity(), businessOrderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(getActivity(), businessOrderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // Session end: stored business data is cleared synchronously, all activities finish
            // and the login screen opens.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                Toast.makeText(getActivity(), businessOrderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
        orderAdapter.notifyDataSetChanged();

        if (BusinessOrderListBean.size() > 0) {
            main_ptrl_order.setVisibility(View.VISIBLE);
            ll_not_dingdan.setVisibility(View.GONE);
        } else {
            ll_not_dingdan.setVisibility(View.VISIBLE);
            main_ptrl_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail() {
        shapeLoadingDialog.dismiss();
        if (page > 1) {
            page--;
        }
        orderAdapter.notifyDataSetChanged();
        if (BusinessOrderListBean.size() > 0) {
            main_ptrl_order.setVisibility(View.VISIBLE);
            ll_not_dingdan.setVisibility(View.GONE);
        } else {
            ll_not_dingdan.setVisibility(View.VISIBLE);
            main_ptrl_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void BusinessOrderCancel(PublicBean2 publicBean2) {
        shapeLoadingDialog.dismiss();
        switch (publicBean2.getStatus()) {
            case "1":
                Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderList();
                break;
            case "-9000":
                Toast.makeText(getActivity(), publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(getActivity(), publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(getActivity(), publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(getActivity(), publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(getActivity(), publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(getActivity(), publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                Toast.makeText(getActivity(), publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Builds a new popup from one coupon response. DataBean is cleared first, so each page
     * replaces the previous rows. The first coupon is preselected, so the data must hold at least
     * one entry, since get(0) throws on an empty list.
     */
    private void sortPopWindow(CouponBean couponBean) {
        DataBean.clear();
        View v = getLayoutInflater().inflate(R.layout.dialog_redenvelope, null);
        TextView tv_no_use = (TextView) v.findViewById(R.id.tv_no_use);
        LinearLayout ll_popup = (LinearLayout) v.findViewById(R.id.ll_popup);
        Button bt_use = (Button) v.findViewById(R.id.bt_use);
        final TextView tv_money = (TextView) v.findViewById(R.id.tv_money);
        final TextView tv_txt = (TextView) v.findViewById(R.id.tv_txt);
        DataBean.addAll(couponBean.getData());
        tv_money.setText("￥" + DataBean.get(0).getMoney());
        PullToRefreshLayout ptrl_coupon = (PullToRefreshLayout) v.findViewById(R.id.ptrl_coupon);
        PullableListView pl_coupon = (PullableListView) v.findViewById(R.id.pl_coupon);
        // One-element arrays let the anonymous listeners change values: coupons_log_id holds the
        // selected coupon id, or "0" for none, and this local flag, which hides the field, holds
        // the last tapped index.
        final String[] coupons_log_id = new String[1];
        final int[] flag = {0};
        DataBean.get(0).setCheck(true);
        coupons_log_id[0] = DataBean.get(0).getId();
        final CouponAdapter CouponAdapter = new CouponAdapter(getActivity(), DataBean, true, false);
        pl_coupon.setAdapter(CouponAdapter);
        // Refresh and load-more here call GetCouponsList, and each successful response opens a
        // fresh popup through sortPopWindow.
        ptrl_coupon.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageCoupon = 1;
                        DataBean.clear();
                        CouponAdapter.notifyDataSetChanged();
                        GetCouponsList();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageCoupon++;
                        GetCouponsList();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        pl_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the checked coupon unchecks it and sets the id to "0"; tapping another
                // unchecks the row at flag[0] and checks the new one. E.g. with 0 checked, tapping
                // 2 checks 2 and sets flag[0] to 2; tapping 2 again unchecks it with flag[0] still
                // 2.
                if (DataBean.get(position).isCheck()) {
                    DataBean.get(position).setCheck(false);
                    tv_money.setText("");
                    tv_txt.setText("请选择一张优惠券");
                    coupons_log_id[0] = "0";
                } else {
                    DataBean.get(flag[0]).setCheck(false);
                    DataBean.get(position).setCheck(true);
                    tv_txt.setText("您已选中优惠券一张，共可抵用");
                    tv_money.setText("￥" + DataBean.get(position).getMoney());
                    coupons_log_id[0] = DataBean.get(position).getId();

                }
                //数据有调整刷新适配器
                CouponAdapter.notifyDataSetChanged();
                flag[0] = position;
            }
        });
        tv_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew.dismiss();
            }
        });
        bt_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNew.dismiss();
            }
        });
        // Full-screen, focusable popup with a transparent background drawable, which lets outside
        // touches dismiss it; it is placed at the bottom centre relative to ll_popup.
        popNew = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popNew.setFocusable(true);
        popNew.setBackgroundDrawable(new ColorDrawable(0));
        popNew.setOutsideTouchable(true);
        popNew.setContentView(v);
        popNew.showAtLocation(ll_popup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Receiver for appoint.business.broadcast.action, registered in registerBoradcastReceiver; its
     * onReceive takes no action.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Set in register() and unregistered in onDestroyView.
     */
    FefreshReciver reciver;

    //接收广播
    class FefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each "pay_sucess" broadcast shows a toast and opens the payment success screen; it
            // does not reload the order list.
            Toast.makeText(getActivity(), "支付成功！", Toast.LENGTH_SHORT).show();
            Intent intent1 = new Intent(getActivity(), PaySussesActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Interface callback with an empty body, so this notification leaves the list unchanged.
     */
    @Override
    public void notice() {

    }

    /**
     * Coupon presenter callback with an empty body; only the coupon list result is handled by this
     * fragment.
     */
    @Override
    public void CouponsUsedDetails(CouponInfoBean couponInfoBean) {

    }
}
