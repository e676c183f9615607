/*
 * Lets a business search its orders by keyword, page through the results and act on each order. A
 * search builds a sorted parameter map, signs it and sends the same values through a presenter.
 * The presenter calls back here, where new rows are appended to the list held by the order adapter
 * and either the list or the empty view is shown. Row buttons open detail, edit, payment, review
 * and after-sale screens, or cancel an order and rerun the search. A coupon popup is built from a
 * coupon-list callback, and a receiver registered in onCreate and removed in onDestroy closes this
 * screen once a payment broadcast arrives.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.CouponAdapter;
import com.mimefen.ujstore.adapter.OrderAdapter;
import com.mimefen.ujstore.bean.BusinessOrderListBean;
import com.mimefen.ujstore.bean.CouponBean;
import com.mimefen.ujstore.bean.CouponInfoBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.BusinessOrderListPresenter;
import com.mimefen.ujstore.presenter.BusinessOrderSearchPresenter;
import com.mimefen.ujstore.presenter.GetCouponsListPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Implements the adapter's row-button callbacks and the listeners of three presenters, so all
 * results and row actions arrive at this one activity.
 */
public class OrderSerachActivity extends BaseActivity implements OrderAdapter
        .OnViewClickListener,BusinessOrderSearchPresenter.BusinessOrderSearchListener, BusinessOrderListPresenter.BusinessOrderListListener,
        GetCouponsListPresenter.GetCouponsListListener{

    /**
     * Sent with every request next to the computed sign.
     */
    private static final String TOKEN = "YOUR_API_TOKEN";

    private TextView tv_right;
    private LinearLayout ll_not_dingdan;
    private EditText et_search;
    private PullToRefreshLayout ptrl_search_order;
    private PullableListView pl_search_order;

    private OrderAdapter orderAdapter;

    private BusinessOrderListPresenter BusinessOrderListPresenter ;

    private String order_id = "";

    private String order_on = "";
    /**
     * Rows for the current keyword: the same list instance is given to OrderAdapter, and every
     * clear or addAll on it is followed by notifyDataSetChanged so the list view stays in step.
     */
    private List<BusinessOrderListBean.DataBean> BusinessOrderListBean = new ArrayList<>();
    private ShapeLoadingDialog shapeLoadingDialog;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when no business_id was stored, and is then sent to the server as "-1".
     */
    private int business_id = -1;
    /**
     * One-based result page: set to 1 for a new search, refresh or cancel, raised by load-more,
     * and lowered again in the search callback when that page fails.
     */
    private int page = 1;

    private BusinessOrderSearchPresenter BusinessOrderSearchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_serach);

        MyApplication.getInstance().addActivities(OrderSerachActivity.this);

        initView();
        register();

        GetCouponsListPresenter =new GetCouponsListPresenter();
        GetCouponsListPresenter.setGetCouponsListListener(this);

        BusinessOrderListPresenter = new BusinessOrderListPresenter();
        BusinessOrderListPresenter.setBusinessOrderListListener( this);

        // Reads business_info, the same preferences that the -9004 branches clear before sending
        // the user back to login.
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);

        BusinessOrderSearchPresenter = new BusinessOrderSearchPresenter();
        BusinessOrderSearchPresenter.setBusinessOrderListListener(this);
    }

    /**
     * Null until the first successful coupon response builds the popup, and replaced by a new
     * PopupWindow on each later response.
     */
    private PopupWindow popNew;
    private    int pageCoupon = 1;
    /**
     * Sent as money + "", so the default 0 goes out as "0.0".
     */
    private double money = 0;
    /**
     * Coupons shown in the popup; the CouponAdapter is given this list.
     */
    private List<CouponBean.DataBean> DataBean = new ArrayList<>();
    /**
     * 优惠券列表
     */
    private void GetCouponsList() {
        // Restarts coupon paging at 1 when an earlier popup exists but has been closed, so
        // reopening starts from the first page; while the popup is still showing, pageCoupon is
        // left as the pull gestures set it.
        if(popNew!=null&&!popNew.isShowing()){
            pageCoupon=1;
        }
        String timestamp = System.currentTimeMillis() + "";
        // A TreeMap keeps the keys in sorted order, so Tools.getSign always receives the
        // parameters in the same sequence.
        TreeMap parms = new TreeMap();
        parms.put("business_id", business_id + "");
        parms.put("page", pageCoupon + "");
        parms.put("money", money + "");
        parms.put("type", "2");
        parms.put("timestamp", timestamp);
        String sign = Tools.getSign(parms);

        // The arguments must equal the values put in the map above, or the sign will not match
        // what is sent.
        GetCouponsListPresenter.GetCouponsListForPay(business_id + "", pageCoupon + "", money + "", "2", timestamp,sign,TOKEN);
    }

    private GetCouponsListPresenter GetCouponsListPresenter;

    @Override
    public void GetCouponsList(CouponBean bean) {
        // Status "1" opens the coupon popup; each other listed code only shows the server message,
        // except -9004, which logs the user out; any status not listed is ignored.
        switch (bean.getStatus()) {
            case "1":
                sortPopWindow(bean);
                break;
            case "-9002":
            case "-9000":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit() writes synchronously, so the stored login is cleared before the
                // activities are finished and the login screen is started.
                businessSp.edit().clear().commit();
                //清空其他activity
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(OrderSerachActivity.this,LoginActivity.class));
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
    FefreshReciver reciver;
    /**
     * Listens for the "pay_sucess" broadcast; the receiver is kept in a field so that onDestroy
     * can unregister the same instance.
     */
    public void register() {
        reciver = new FefreshReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_sucess");
        registerReceiver(reciver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate.
        unregisterReceiver(reciver);
    }



    private void initView() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        ll_not_dingdan =(LinearLayout)findViewById(R.id.ll_not_dingdan);
        et_search = (EditText)findViewById(R.id.et_search);
        // Focuses the search field and asks for the keyboard as soon as the screen opens.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_search,0);
        //利用Timer延迟几毫秒执行
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search,0);
            }
        }, 998);

        ptrl_search_order =(PullToRefreshLayout)findViewById(R.id.ptrl_search_order);
        pl_search_order =(PullableListView)findViewById(R.id.pl_search_order);
        // The adapter gets this activity as its click listener, so its row buttons call
        // orderDetails, orderChange, showDia, cancle, pay, pingjia and AfterSale below.
        orderAdapter = new OrderAdapter(this,BusinessOrderListBean);
        orderAdapter.setOnViewClickListener(OrderSerachActivity.this);
        pl_search_order.setAdapter(orderAdapter);
        // Tapping a row opens details with pay set to "pay", while the details button in
        // orderDetails sends an empty pay value.
        pl_search_order.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(OrderSerachActivity.this,OrderDetailsActivity.class);
                intent.putExtra("order_id",BusinessOrderListBean.get(position).getId());
                intent.putExtra("pay","pay");
                startActivity(intent);
            }
        });
        ptrl_search_order.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        BusinessOrderListBean.clear();
                        orderAdapter.notifyDataSetChanged();
                        // With an empty keyword the list stays cleared and no request is sent;
                        // only a toast is shown.
                        if(Tools.isEmpty(et_search.getText().toString().trim())){
                            Toast.makeText(OrderSerachActivity.this,"请输入您要搜索的关键词",Toast.LENGTH_SHORT).show();
                        }else{
                            BusinessOrderSearch();
                        }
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
                        // Load-more asks for the next page of the current text without checking
                        // it; if that page fails, the callback lowers page again.
                        page++;
                        BusinessOrderSearch();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        // Shown in cancle and dismissed by the search, failure and cancel callbacks.
        shapeLoadingDialog =
                new ShapeLoadingDialog
                        .Builder(this)
                        .loadText("加载中...")
                        .build();

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new search from page 1; other actions
                // return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    page = 1;
                    BusinessOrderListBean.clear();
                    orderAdapter.notifyDataSetChanged();
                    if(Tools.isEmpty(et_search.getText().toString().trim())){
                        Toast.makeText(OrderSerachActivity.this,"请输入您要搜索的关键词",Toast.LENGTH_SHORT).show();
                    }else{
                        BusinessOrderSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The right-hand title text closes the search screen.
            case R.id.tv_right:
                finish();
                break;
        }
    }

    @Override
    public void orderDetails(int postion) {
        Intent intent =new Intent (OrderSerachActivity.this,OrderDetailsActivity.class);
        intent.putExtra("order_id",BusinessOrderListBean.get(postion).getId());
        intent.putExtra("pay","");
        startActivity(intent);
    }

    @Override
    public void orderChange(int postion) {
        Intent intent = new Intent(OrderSerachActivity.this, ModifyOrderActivity.class);
        intent.putExtra("order_id",BusinessOrderListBean.get(postion).getId());
        intent.putExtra("pay","");
        startActivity(intent);
    }
    //费用明细
    @Override
    public void showDia(int postion) {
        final AlertDialog alertDialog = new AlertDialog.Builder(OrderSerachActivity.this).create();
        alertDialog.show();
        View view = View.inflate(OrderSerachActivity.this, R.layout.dialog_show, null);
        TextView tv_transport_fee = (TextView) view.findViewById(R.id.tv_transport_fee);
        TextView tv_server_fee = (TextView) view.findViewById(R.id.tv_server_fee);
        TextView tv_old_fee = (TextView) view.findViewById(R.id.tv_old_fee);
        TextView tv_other_fee = (TextView) view.findViewById(R.id.tv_other_fee);
        Button bt_dismiss = (Button) view.findViewById(R.id.bt_dismiss);

        tv_transport_fee.setText(BusinessOrderListBean.get(postion).getTransport_fee()+"元");
        tv_server_fee.setText( BusinessOrderListBean.get(postion).getServer_fee()+"元");
        tv_old_fee.setText(BusinessOrderListBean.get(postion).getOld_fee()+"元");
        tv_other_fee.setText(BusinessOrderListBean.get(postion).getOther_fee()+"元");

        TextView tv_cailiao = (TextView) view.findViewById(R.id.tv_cailiao);
        TextView tv_teshu = (TextView) view.findViewById(R.id.tv_teshu);
        TextView tv_banyun = (TextView) view.findViewById(R.id.tv_banyun);
        TextView tv_denghuo = (TextView) view.findViewById(R.id.tv_denghuo);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);

        tv_cailiao.setText(BusinessOrderListBean.get(postion).getMaterial_cost()+"元");
        tv_teshu.setText( BusinessOrderListBean.get(postion).getSpecial_cost()+"元");
        tv_banyun.setText(BusinessOrderListBean.get(postion).getCarry_cost()+"元");
        tv_denghuo.setText(BusinessOrderListBean.get(postion).getWait_cost()+"元");

        double old_fee    = Double.parseDouble(BusinessOrderListBean.get(postion).getOld_fee());
        double server_fee = Double.parseDouble(BusinessOrderListBean.get(postion).getServer_fee());
        double transport_fee = Double.parseDouble(BusinessOrderListBean.get(postion).getTransport_fee());
        double other_fee = Double.parseDouble(BusinessOrderListBean.get(postion).getOther_fee());
        double carry_cost = Double.parseDouble(BusinessOrderListBean.get(postion).getCarry_cost());
        double wait_cost = Double.parseDouble(BusinessOrderListBean.get(postion).getWait_cost());
        double special_cost = Double.parseDouble(BusinessOrderListBean.get(postion).getSpecial_cost());
        double material_cost = Double.parseDouble(BusinessOrderListBean.get(postion).getMaterial_cost());

        // "#0.00" always shows two decimals and at least one integer digit, so fees of 10, 5.5 and
        // six zeros give "总费用：15.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        tv_num.setText("总费用："
                +decimalFormat.format(old_fee+server_fee+transport_fee+other_fee+carry_cost+wait_cost+special_cost+material_cost));

        bt_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The window background, content and size are set after show(), so the dialog draws this
        // custom layout rather than the builder's default one.
        Window window = alertDialog.getWindow();
        //设置圆角
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        //设置布局
        window.setContentView(view);
        //设置宽高
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // On a 1080-pixel-wide display the dialog becomes 864 pixels wide; the height is left as
        // the window already has it.
        p.width = (int) (d.getWidth() * 0.80);    // 宽度设置为屏幕的0.8
        window.setAttributes(p);
        //设置点击外部是否可以取消
        alertDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancle(int postion) {
        // Shows the loading dialog and sends a signed cancel request for the row's order id;
        // BusinessOrderCancel below dismisses it and reloads the list.
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis()+"";
        TreeMap parms = new TreeMap();
        parms.put("business_id", business_id+"");
        parms.put("order_id",BusinessOrderListBean.get(postion).getId());
        parms.put("timestamp",timestamp);
        String sign = Tools.getSign(parms);
        BusinessOrderListPresenter.BusinessOrderCancel(business_id+"",BusinessOrderListBean.get(postion).getId(),timestamp,sign,TOKEN);
    }

    @Override
    public void pay(int postion, double all) {
        Intent intent =new Intent(OrderSerachActivity.this,PayActivity.class);
        intent.putExtra("all",all);
        intent.putExtra("type","2");
        float transport_fee = Float.parseFloat(BusinessOrderListBean.get(postion).getTransport_fee());
        if(BusinessOrderListBean.get(postion).getIs_transport().equals("1")&&transport_fee>0){
            if(!BusinessOrderListBean.get(postion).getTransport_type().equals("0")){
                intent.putExtra("是不是安运一体","3");
            }else{
                intent.putExtra("是不是安运一体","1");
            }
        }else{
            intent.putExtra("是不是安运一体","1");
        }

        intent.putExtra("order_id",BusinessOrderListBean.get(postion).getId());
        startActivity(intent);
    }

    @Override
    public void pingjia(int postion) {
        // An is_comment of "1" opens the review already given; any other value opens the form for
        // writing one.
        if(BusinessOrderListBean.get(postion).getIs_comment().equals("1")){
            Intent intent = new Intent(OrderSerachActivity.this,EValuateInfoActivity.class);
            intent.putExtra("orderId",BusinessOrderListBean.get(postion).getId());
            startActivity(intent);

        }else{
            Intent intent =new Intent(OrderSerachActivity.this,EvaluateActivity.class);
            intent.putExtra("orderId",BusinessOrderListBean.get(postion).getId());
            startActivity(intent);

        }
    }

    @Override
    public void AfterSale(int postion) {
        // A service_again of "1" opens the list of after-sale requests for the order; any other
        // value opens the form for a new request. Both screens get the same id, address and phone.
        if(BusinessOrderListBean.get(postion).getService_again().equals("1")){
            Intent intent =new Intent(OrderSerachActivity.this,AfterOrderListActivity.class);
            intent.putExtra("orderId",BusinessOrderListBean.get(postion).getId());
            intent.putExtra("address",BusinessOrderListBean.get(postion).getAddress());
            intent.putExtra("phone",BusinessOrderListBean.get(postion).getCustomer_phone());
            startActivity(intent);
        }else{
            Intent intent =new Intent(OrderSerachActivity.this,AfterSaleActivity.class);
            intent.putExtra("orderId",BusinessOrderListBean.get(postion).getId());
            intent.putExtra("address",BusinessOrderListBean.get(postion).getAddress());
            intent.putExtra("phone",BusinessOrderListBean.get(postion).getCustomer_phone());
            startActivity(intent);
        }
    }

    /**
     * Sends the trimmed text of the search field and the current page; the map and the presenter
     * call read the field separately, so both must use the same trim.
     */
    private void BusinessOrderSearch(){
        String timestamp = System.currentTimeMillis()+"";
        TreeMap parms = new TreeMap();
        parms.put("business_id", business_id+"");
        parms.put("keywords", et_search.getText().toString().trim()+"");
        parms.put("page", page+"");
        parms.put("timestamp",timestamp);
        String sign = Tools.getSign(parms);
        BusinessOrderSearchPresenter.BusinessOrderSearch(business_id+"",et_search.getText().toString().trim()+"",page+"",timestamp,sign,TOKEN);
    }

    @Override
    public void BusinessOrderSearch(BusinessOrderListBean bean) {
        shapeLoadingDialog.dismiss();
        // Rolls back a failed page: after load-more raises page from 2 to 3 and page 3 fails, page
        // returns to 2, so the next pull asks for page 3 again. A failed first page stays at 1.
        if (!"1".equals(bean.getStatus()) && page > 1) {
            page--;
        }
        switch (bean.getStatus()) {
            case "1":
                // Results are appended, not replaced; callers clear the list before asking for
                // page 1.
                BusinessOrderListBean.addAll(bean.getData());
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                //清空其他activity
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(OrderSerachActivity.this,LoginActivity.class));
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
        orderAdapter.notifyDataSetChanged();
        // Shows the list when it holds any row, otherwise the empty view; this runs after every
        // status, so a failed load-more keeps the rows already loaded on screen.
        if(BusinessOrderListBean.size()>0){
            ptrl_search_order.setVisibility(View.VISIBLE);
            ll_not_dingdan.setVisibility(View.GONE);
        }else{
            ll_not_dingdan.setVisibility(View.VISIBLE);
            ptrl_search_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail() {
        shapeLoadingDialog.dismiss();
        orderAdapter.notifyDataSetChanged();
        if(BusinessOrderListBean.size()>0){
            ptrl_search_order.setVisibility(View.VISIBLE);
            ll_not_dingdan.setVisibility(View.GONE);
        }else{
            ll_not_dingdan.setVisibility(View.VISIBLE);
            ptrl_search_order.setVisibility(View.GONE);
            Toast.makeText(OrderSerachActivity.this,"换个关键词再试一次！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void BusinessOrderList(BusinessOrderListBean bean) {

    }


    @Override
    public void BusinessOrderCancel(PublicBean2 bean) {
        shapeLoadingDialog.dismiss();
        switch (bean.getStatus()) {
            case "1":
                Toast.makeText(this,"取消成功",Toast.LENGTH_SHORT).show();
                // A successful cancel clears the rows and searches again from page 1 with the
                // current text, so the changed order state is reloaded.
                page = 1;
                BusinessOrderListBean.clear();
                orderAdapter.notifyDataSetChanged();
                BusinessOrderSearch();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                //清空其他activity
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(OrderSerachActivity.this,LoginActivity.class));
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(OrderSerachActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Handles the payment broadcast registered in register(): it closes this screen and opens the
     * payment success screen.
     */
    class FefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(OrderSerachActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            finish();
            Intent intent1 = new Intent(OrderSerachActivity.this,PaySussesActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Builds and shows the coupon popup from a coupon response. The first coupon is selected and
     * shown by default, the list supports pull refresh and load-more through GetCouponsList, and
     * tapping an item changes the selection. The response must hold at least one coupon, since
     * item 0 is read straight away.
     */
    private void sortPopWindow(CouponBean dataBean) {
        // Replaces earlier coupons, so the adapter shows only this response's items.
        DataBean.clear();
        View popView = getLayoutInflater().inflate(R.layout.dialog_redenvelope,null);
        final TextView tv_no_use = (TextView) popView.findViewById(R.id.tv_no_use );
        final LinearLayout ll_popup =(LinearLayout) popView.findViewById(R.id.ll_popup);
        final Button bt_use =(Button) popView.findViewById(R.id.bt_use);
        final TextView tv_money =(TextView) popView.findViewById(R.id.tv_money);
        final TextView tv_txt=(TextView) popView.findViewById(R.id.tv_txt );
        DataBean.addAll(dataBean.getData());
        tv_money.setText("￥"+ DataBean.get(0).getMoney());
        /******************优惠列表***************************************/
        final PullToRefreshLayout ptrl_coupon =(PullToRefreshLayout)popView.findViewById(R.id.ptrl_coupon);
        final PullableListView pl_coupon =(PullableListView)popView.findViewById(R.id.pl_coupon);
        // One-element arrays let the listeners below change the selected id and the index of the
        // last tapped item, which a plain final local could not do.
        final String[] coupons_log_id = new String[1];
        final int[] flag = {0};
        DataBean.get(flag[0]).setCheck(true);
        coupons_log_id[0] = DataBean.get(0).getId();
        final CouponAdapter couponAdapter =new CouponAdapter(this,DataBean,true,false);
        pl_coupon.setAdapter(couponAdapter);
        ptrl_coupon.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh resets paging and clears the coupons; the next successful
                        // response calls sortPopWindow, which builds a new popup with the first
                        // coupon selected again.
                        pageCoupon =1;
                        DataBean.clear();
                        couponAdapter.notifyDataSetChanged();
                        GetCouponsList();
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
                        pageCoupon++;
                        GetCouponsList();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        pl_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected coupon clears the selection and sets the id to "0"; tapping
                // another one clears the item at flag[0] and selects the new one. For example,
                // with item 0 selected, tapping item 2 selects 2 and sets flag to 2, and tapping 2
                // again clears it and leaves flag at 2.
                if(DataBean.get(position).isCheck()){
                    DataBean.get(position).setCheck(false);
                    tv_money.setText("");
                    tv_txt.setText("请选择一张优惠券");
                    coupons_log_id[0] = "0";
                }else{
                    DataBean.get(flag[0]).setCheck(false);
                    DataBean.get(position).setCheck(true);
                    tv_txt.setText("您已选中优惠券一张，共可抵用");
                    tv_money.setText("￥"+ DataBean.get(position).getMoney());
                    coupons_log_id[0] = DataBean.get(position).getId();
                }

                couponAdapter.notifyDataSetChanged();
                // Recorded after both branches, so flag always holds the last tapped index, even
                // when that tap cleared the selection.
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
        // The popup fills the screen and is focusable, so it takes key and touch input; a
        // transparent background is set so that touches outside it can dismiss it.
        popNew = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popNew.setFocusable(true);// 这个很重要
        popNew.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popNew.setOutsideTouchable(true);
        popNew.setContentView(popView);
        // ll_popup belongs to the popup's own layout; it is passed here only as the anchor view,
        // and the popup is placed at the bottom center of the screen.
        popNew.showAtLocation(ll_popup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void CouponsUsedDetails(CouponInfoBean bean) {

    }
}
