/*
 * Searches a business's after-sales orders by keyword and lets the user act on each result.
 * onCreate reads business_id from the business_info preferences and registers the activity as the
 * listener of BusinessAfterListPresenter. The keyboard search action, pull-down and pull-up each
 * call BusinessOrderAgainSearch, which signs the keyword, page and timestamp and passes them to
 * the presenter. The reply arrives in the callback of the same name, which appends rows to the
 * list that AfterAdapter shows and steps page back on failure. Row buttons open detail, change,
 * payment or evaluation screens by order id, or confirm a cancellation that reloads page one.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Acts both as the adapter's row-button listener and as the presenter's result listener, so both
 * report into the same list and page counter.
 */
public class AfterSearchActivity extends BaseActivity implements AfterAdapter.OnViewClickListener, BusinessAfterListPresenter.BusinessAfterListListener {
    private EditText et_search;
    private TextView tv_right;
    private PullableListView pl_search_order;
    private PullToRefreshLayout ptrl_search_order;
    private BusinessAfterListPresenter BusinessAfterListPresenter;
    private AfterAdapter AfterAdapter;
    private LinearLayout ll_not_dingdan;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when business_info holds no business_id, and is then sent as "-1".
     */
    private int business_id = -1;
    /**
     * Page numbers start at 1. Load-more raises page before sending the request, and the search
     * callback lowers it again when the reply status is not "1".
     */
    private int page = 1;
    /**
     * Rows shown by AfterAdapter. The item and button handlers index this list with the position
     * they receive.
     */
    private List<BusinessAfterListBean.DataBean> BusinessAfterListBean = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with MyApplication, whose finishActivities is called in the
        // "-9004" branches before the login screen opens.
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_after_search);
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        // Every signed request in this screen sends this value.
        business_id = businessSp.getInt("business_id", -1);
        BusinessAfterListPresenter = new BusinessAfterListPresenter();
        BusinessAfterListPresenter.setBusinessAfterListListener(this);
        initView();
    }

    /**
     * The keyword is read and trimmed twice, once for the sign and once for the request, so both
     * carry the same text. TreeMap orders the keys alphabetically before getSign: business_id,
     * keywords, page, timestamp.
     */
    private void BusinessOrderAgainSearch() {
        // The same timestamp string goes into both the sign map and the request; if the two
        // differed, they would not match.
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("business_id", business_id + "");
        params.put("keywords", et_search.getText().toString().trim());
        params.put("page", page + "");
        params.put("timestamp", timestamp);
        String sign = Tools.getSign(params);
        BusinessAfterListPresenter.BusinessOrderAgainSearch(business_id + "", et_search.getText().toString().trim(), page + "", timestamp, sign, "YOUR_APP_KEY");
    }

    private void initView() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        ll_not_dingdan = (LinearLayout) findViewById(R.id.ll_not_dingdan);
        et_search = (EditText) findViewById(R.id.et_search);

        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
//请求获得焦点
        et_search.requestFocus();
//调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) et_search.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_search, 0);
        // Asks for the keyboard a second time after 998 ms, in case the immediate request is
        // ignored because the window is not shown yet. TimerTask.run executes on the Timer's own
        // thread, which it ends, and posts the request to the main thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                et_search.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) et_search.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_search, 0);
                    }
                });
            }
        }, 998);
        ptrl_search_order = (PullToRefreshLayout) findViewById(R.id.ptrl_search_order);
        pl_search_order = (PullableListView) findViewById(R.id.pl_search_order);
        AfterAdapter = new AfterAdapter(this, BusinessAfterListBean);
        AfterAdapter.setOnViewClickListener(this);
        pl_search_order.setAdapter(AfterAdapter);
        // Does the same as orderDetailsAfter: opens AfterInfoActivity with the row's id under
        // "order_id".
        pl_search_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(AfterSearchActivity.this, AfterInfoActivity.class);
                intent.putExtra("order_id", BusinessAfterListBean.get(i).getId());
                startActivity(intent);
            }
        });

        ptrl_search_order.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Runs 500 ms later on the view's thread. Page is reset to 1 even when the keyword
                // is empty, and in that case only the prompt toast is shown and the old rows stay.
                // refreshFinish is called right after the request is sent, not when the reply
                // arrives.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        if (Tools.isEmpty(et_search.getText().toString().trim())) {
                            Toast.makeText(AfterSearchActivity.this, "请输入您要搜索的关键词", Toast.LENGTH_SHORT).show();
                        } else {
                            BusinessAfterListBean.clear();
                            AfterAdapter.notifyDataSetChanged();
                            BusinessOrderAgainSearch();
                        }
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // If the reply is not status "1", the callback undoes the increment. For example,
                // page 3 fails, page returns to 2, and the next pull asks for 3 again.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        BusinessOrderAgainSearch();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    // The list is cleared even when the keyword is empty, and the adapter is
                    // notified at once.
                    BusinessAfterListBean.clear();
                    AfterAdapter.notifyDataSetChanged();
                    if (Tools.isEmpty(et_search.getText().toString().trim())) {
                        Toast.makeText(AfterSearchActivity.this, "请输入您要搜索的关键词", Toast.LENGTH_SHORT).show();
                    } else {
                        BusinessOrderAgainSearch();
                    }
                    // Returning true consumes the search action. Any other action returns false
                    // and is left to the editor.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's handling runs first; tv_right then closes this screen.
        super.onClick(view);
        switch (view.getId()) {            case R.id.tv_right:
                finish();
                break;
        }
    }


    @Override
    public void BusinessAfterList(BusinessAfterListBean businessAfterListBean) {

    }

    @Override
    public void BusinessOrderAgainSearch(BusinessAfterListBean businessAfterListBean) {
        // Rolls back a failed load-more. A failed reply for page 2 sets page to 1. A failed page 1
        // is left at 1.
        if (!"1".equals(businessAfterListBean.getStatus()) && page > 1) {
            page--;
        }
        // Status "1" appends the returned page to the rows. Each listed negative code shows the
        // server message. Any other status changes nothing here.
        switch (businessAfterListBean.getStatus()) {
            case "1":
                BusinessAfterListBean.addAll(businessAfterListBean.getData());
                break;
            case "-9000":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(this, businessAfterListBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this,businessAfterListBean.getMsg(),Toast.LENGTH_SHORT).show();

                break;
            case "-9006":
                Toast.makeText(this, businessAfterListBean.getMsg() ,Toast.LENGTH_SHORT).show();
                break;

        }
        // Visibility is chosen from the row count after every reply. A failed first search shows
        // ll_not_dingdan, while a failed later page keeps the earlier rows on screen.
        AfterAdapter.notifyDataSetChanged();
        if (BusinessAfterListBean.size() > 0) {
            ptrl_search_order.setVisibility(View.VISIBLE);
            ll_not_dingdan.setVisibility(View.GONE);
        } else {
            ll_not_dingdan.setVisibility(View.VISIBLE);
            ptrl_search_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void OrderAgainListByOriginal(BusinessAfterListBean businessAfterListBean) {

    }

    @Override
    public void BusinessOrderAgainCancel(PublicBean2 publicBean2) {
        // Only status "1" reloads the list; every other listed code only shows the server message.
        switch (publicBean2.getStatus()) {
            case "1":
                Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
                page = 1;
                // The rows are cleared before the new search because the search callback appends.
                // Without this, page 1 would be added a second time.
                BusinessAfterListBean.clear();
                AfterAdapter.notifyDataSetChanged();
                BusinessOrderAgainSearch();
                break;
            case "-9000":
                Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this,publicBean2.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(this, publicBean2.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(this, publicBean2.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(this, publicBean2.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void orderDetailsAfter(int position) {
        Intent intent = new Intent(this, AfterInfoActivity.class);
        intent.putExtra("order_id",BusinessAfterListBean.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void orderChangeAfter(int position) {
        Intent intent = new Intent(this, ChangeAfterActivity.class);
        intent.putExtra("order_id",BusinessAfterListBean.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void cancleAfter(final int position) {
        // The dialog is shown first, and then its window content is replaced with dialog_submit2
        // and styled.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_submit2, null);
        TextView cancle = (TextView) view.findViewById(R.id.txt_dialog_submit_cancle);
        TextView sure = (TextView) view.findViewById(R.id.txt_dialog_submit_sure);
        TextView text = view.findViewById(R.id.tv_text);
        text.setText("您确定要取消订单吗？");
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(view);
        //获取屏幕的宽高
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the display width. For example, 1080 px gives 864.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        window.setAttributes(lp);
        // Touches outside do nothing, so the dialog closes only through its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured when the dialog opened. The order id is read from the
                // list at confirm time, both for the sign map and for the request.
                alertDialog.dismiss();
                String timestamp = System.currentTimeMillis() + "";
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("business_id", business_id + "");
                params.put("order_id", BusinessAfterListBean.get(position).getId());
                params.put("timestamp", timestamp);
                String sign = Tools.getSign(params);
                BusinessAfterListPresenter.BusinessOrderAgainCancel(business_id + "", BusinessAfterListBean.get(position).getId(), timestamp, sign, "YOUR_APP_KEY");
            }
        });
    }

    @Override
    public void payAfter(int position, double all) {
        // The payment screen gets the total as a double in "all", along with fixed orderType
        // "after" and type "2".
        String orderType = "after";
        String type = "2";
        Intent intent = new Intent(AfterSearchActivity.this, PayActivity.class);
        intent.putExtra("all", all);
        intent.putExtra("orderType", orderType);
        intent.putExtra("type", type);
        intent.putExtra("是不是安运一体", "");
        intent.putExtra("order_id", BusinessAfterListBean.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void pingjiaAfter(int position) {
        // is_comment "1" opens the existing evaluation in EValuateInfoActivity; any other value
        // opens EvaluateActivity. Both use the key "orderId" rather than "order_id", with "after"
        // set to "3".
        if (BusinessAfterListBean.get(position).getIs_comment().equals("1")) {
            Intent intent = new Intent(this, EValuateInfoActivity.class);
            intent.putExtra("orderId",BusinessAfterListBean.get(position).getId());
            intent.putExtra("after","3");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, EvaluateActivity.class);
            intent.putExtra("orderId",BusinessAfterListBean.get(position).getId());
            intent.putExtra("after","3");
            startActivity(intent);
        }
    }
}
