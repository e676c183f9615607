/*
 * Shows one after-sale order for the stored business and drives its next action. onCreate reads
 * the order id from the Intent and the business id from the business_info preferences, then
 * BusinessOrderAgainDetails sends a signed request whose reply arrives in the
 * BusinessOrderAgainDetails(bean) callback. That callback fills the views and saves status,
 * is_comm, phone, original_order_id and totalFee in fields. onClick later reads those fields to
 * decide what each button does, so they hold empty or zero values until the first successful
 * reply. A cancel goes through a second presenter and, on success, requests the details again, as
 * onRestart and appointBusiness do.
 */
package com.mimefen.ujstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ImageAdapter3;
import com.mimefen.ujstore.adapter.RGridViewAdapter;
import com.mimefen.ujstore.adapter.WorekerAdapter2;
import com.mimefen.ujstore.bean.BusinessAfterListBean;
import com.mimefen.ujstore.bean.BusinessOrderAgainDetailsBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.bean.RolloutInfo;
import com.mimefen.ujstore.presenter.BusinessAfterListPresenter;
import com.mimefen.ujstore.presenter.BusinessOrderAgainDetailsPresenter;
import com.mimefen.ujstore.util.GlobleController;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.NoScrollGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 售后详情
 */
public class AfterInfoActivity extends BaseActivity implements BusinessOrderAgainDetailsPresenter.BusinessOrderAgainDetailsListener,
        BusinessAfterListPresenter.BusinessAfterListListener {
    /**
     * After-sale order id from the launching Intent's order_id extra. It is sent in every detail
     * and cancel request and passed to the tracking, edit, pay and evaluation screens.
     */
    private String id = "";
    /**
     * Id of the order this after-sale case belongs to, copied from each successful detail reply.
     * bt_order_details passes it on, so a tap before the first reply sends an empty string.
     */
    private String original_order_id = "";
    /**
     * tv_1 and tv_add are hidden together with the base and extra fee remarks when those remarks
     * are empty. tv_qs is hidden together with the question text.
     */
    private TextView tv_1,tv_add,tv_state, tv_time, tv_num, tv_owen_phone, tv_owen_address, tv_time_door, tv_qs_details,
            tv_photo_qs, tv_video_qs, tv_evidence_details, tv_photo_evidence, tv_video_evidence,
            tv_programme_details, tv_photo_finish, tv_money, tv_money_extra,
            tv_money_all, tv_money_details,tv_money_extra_details, tv_qs;
    /**
     * left_img closes the screen and right_img opens the dialer. iv_goto is hidden for status 8,
     * the status for which the tracking row ignores taps.
     */
    private ImageView left_img, right_img, iv_goto;
    private Button bt_order_details, bt_cancle, bt_type;
    private LinearLayout ll_track, ll_worker,ll_evidence, ll_money, ll_add, ll_button;
    /**
     * Grids for the question, evidence and finish photos and for the question and evidence videos.
     * Each one is hidden together with its label when its list in the reply is empty.
     */
    private NoScrollGridView gv_photo_qs, gv_video_qs, gv_photo_evidence,
            gv_video_evidence, gv_photo_finish;
    /**
     * Sends the detail request. Its replies come back to this activity through the listener set in
     * onCreate.
     */
    private BusinessOrderAgainDetailsPresenter BusinessOrderAgainDetailsPresenter;
    /**
     * Used here only for cancelling. Its list and search callbacks are implemented with empty
     * bodies at the end of the class.
     */
    private BusinessAfterListPresenter BusinessAfterListPresenter;
    private ListView lv_worker;
    /**
     * Copied from the latest successful reply and read by onClick. status chooses the action of
     * bt_type and whether tracking opens, is_comm chooses between viewing and writing an
     * evaluation, and phone is dialled from tv_owen_phone. Before any reply they are empty
     * strings, so bt_type does nothing and tracking still opens.
     */
    private String status = "", is_comm = "", phone = "";
    /**
     * Base fee plus extra fee from the latest reply. For status 4 or 5 it is handed to PayActivity
     * as the all extra.
     */
    private double totalFee;
    private SharedPreferences businessSp;
    /**
     * Read from business_info in onCreate. It is -1 when nothing is stored and is then sent as the
     * string "-1".
     */
    private int business_id = -1;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private MyBroadcastReceiver receiver;

    /**
     * Requests the details again so the screen shows the latest state. onRestart and a successful
     * cancel do the same refresh.
     */
    @Override
    public void appointBusiness() {
        BusinessOrderAgainDetails();
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Registers the receiver for the appoint.business.broadcast.action action. onCreate calls it
     * once and onDestroy undoes it.
     */
    private void registerBoradcastReceiver() {
        //注册广播
        receiver = new MyBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("appoint.business.broadcast.action");
        //注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in onCreate. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, so the two calls must stay together.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_info);
        registerBoradcastReceiver();
        GlobleController.getInstance().addMyListener(this);
        BusinessOrderAgainDetailsPresenter = new BusinessOrderAgainDetailsPresenter();
        BusinessOrderAgainDetailsPresenter.setBusinessOrderAgainDetailsListener(this);
        BusinessAfterListPresenter = new BusinessAfterListPresenter();
        BusinessAfterListPresenter.setBusinessAfterListListener(this);
        id = getIntent().getStringExtra("order_id");
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // Order matters here. The layout is set before initView looks up views, the presenters get
        // their listeners before the first request, and id and business_id are read before
        // BusinessOrderAgainDetails uses them. Views are bound before the request because the
        // reply handler writes to them.
        initView();
        BusinessOrderAgainDetails();
    }

    /**
     * Builds the signed detail request. The TreeMap keeps its keys in natural order (business_id,
     * order_id, timestamp), so Tools.getSign always receives the parameters in the same order. The
     * timestamp in the map is the same string passed to the presenter, so both must come from one
     * currentTimeMillis call.
     */
    private void BusinessOrderAgainDetails() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> sort = new TreeMap<>();
        sort.put("business_id", business_id + "");
        sort.put("order_id", id);
        sort.put("timestamp", timestamp);
        String sign = Tools.getSign(sort);
        // business_id is sent as text, so -1 becomes "-1". The reply arrives in
        // BusinessOrderAgainDetails(BusinessOrderAgainDetailsBean).
        BusinessOrderAgainDetailsPresenter.BusinessOrderAgainDetails(business_id + "", id, timestamp, sign, "YOUR_API_KEY");
    }

    /**
     * Binds every view once. Clickable views use this activity's onClick, so a new clickable view
     * needs both a listener here and a case in onClick.
     */
    private void initView() {
        tv_1 = findViewById(R.id.tv_1);
        tv_add = findViewById(R.id.tv_add);
        ll_add = findViewById(R.id.ll_add);
        tv_money_all = findViewById(R.id.tv_money_all);
        ll_button = findViewById(R.id.ll_button);
        ll_worker = findViewById(R.id.ll_worker);
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        right_img = findViewById(R.id.right_img);
        right_img.setOnClickListener(this);
        ll_track = findViewById(R.id.ll_track);
        ll_track.setOnClickListener(this);
        tv_state = findViewById(R.id.tv_state);
        tv_time = findViewById(R.id.tv_time);
        tv_num = findViewById(R.id.tv_num);
        bt_order_details = findViewById(R.id.bt_order_details);
        bt_order_details.setOnClickListener(this);
        iv_goto = findViewById(R.id.iv_goto);
        tv_owen_phone = findViewById(R.id.tv_owen_phone);
        tv_owen_phone.setOnClickListener(this);
        tv_owen_address = findViewById(R.id.tv_owen_address);
        tv_time_door = findViewById(R.id.tv_time_door);
        lv_worker = findViewById(R.id.lv_worker);
        tv_qs_details = findViewById(R.id.tv_qs_details);
        tv_photo_qs = findViewById(R.id.tv_photo_qs);
        tv_video_qs = findViewById(R.id.tv_video_qs);
        gv_photo_qs = findViewById(R.id.gv_photo_qs);
        gv_video_qs = findViewById(R.id.gv_video_qs);
        ll_evidence =findViewById(R.id.ll_evidence);
        tv_qs = findViewById(R.id.tv_qs);
        tv_evidence_details = findViewById(R.id.tv_evidence_details);
        tv_photo_evidence = findViewById(R.id.tv_photo_evidence);
        gv_photo_evidence = findViewById(R.id.gv_photo_evidence);
        tv_video_evidence = findViewById(R.id.tv_video_evidence);
        gv_video_evidence = findViewById(R.id.gv_video_evidence);
        tv_programme_details = findViewById(R.id.tv_programme_details);
        tv_photo_finish = findViewById(R.id.tv_photo_finish);
        gv_photo_finish = findViewById(R.id.gv_photo_finish);
        ll_money = findViewById(R.id.ll_money);
        tv_money = findViewById(R.id.tv_money);
        tv_money_extra = findViewById(R.id.tv_money_extra);
        tv_money_details = findViewById(R.id.tv_money_details);
        tv_money_extra_details = findViewById(R.id.tv_money_extra_details);
        bt_cancle = findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(this);
        bt_type = findViewById(R.id.bt_type);
        bt_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Routes clicks by view id. Several cases read status, id, phone or original_order_id, and
        // only the detail reply fills those in.
        switch (view.getId()) {
            case R.id.right_img:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Opens the dialer with this fixed number filled in. ACTION_DIAL does not place
                // the call itself.
                intent.setData(Uri.parse("tel:029-00000000"));
                startActivity(intent);
                break;
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_track://订单跟踪
                // Tracking is skipped for status 8, the same status for which the reply handler
                // hides iv_goto. Any other value, including the empty string before a reply, opens
                // OrderTrackActivity.
                if (!status.equals("8")){
                    Intent i = new Intent(AfterInfoActivity.this, OrderTrackActivity.class);
                    i.putExtra("order_id", id);
                    startActivity(i);
                }
                break;
            case R.id.bt_cancle://取消订单
                // The dialog is shown before its window gets the custom view and width, so the
                // inflated layout replaces the default AlertDialog content.
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                View view2 = View.inflate(this, R.layout.dialog_submit2, null);
                TextView txt_dialog_submit_cancle = (TextView) view2.findViewById(R.id.txt_dialog_submit_cancle);
                TextView txt_dialog_submit_sure = (TextView) view2.findViewById(R.id.txt_dialog_submit_sure);
                TextView tv_text = view2.findViewById(R.id.tv_text);
                tv_text.setText("您确定要取消订单吗？");
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
                window.setContentView(view2);
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                // The width is 80% of the display width, cut to an int. For example, a display
                // 1080 pixels wide gives 864 pixels; the height is left to the layout.
                p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
                window.setAttributes(p); // 设置生效
                // Touching outside does not close the dialog, so only the two text buttons dismiss
                // it.
                dialog.setCanceledOnTouchOutside(false);
                txt_dialog_submit_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txt_dialog_submit_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then sends a cancel request signed the same way as the
                        // detail request. The reply arrives in BusinessOrderAgainCancel.
                        dialog.dismiss();
                        String timestamp = System.currentTimeMillis() + "";
                        TreeMap<String, String> sort = new TreeMap<>();
                        sort.put("business_id", business_id + "");
                        sort.put("order_id", id);
                        sort.put("timestamp", timestamp);
                        String sign = Tools.getSign(sort);
                        BusinessAfterListPresenter.BusinessOrderAgainCancel(business_id + "", id, timestamp, sign, "YOUR_API_KEY");
                    }
                });
                break;
            case R.id.bt_order_details://查看详情
                Intent intent_order = new Intent(AfterInfoActivity.this, OrderDetailsActivity.class);
                // Uses original_order_id, not id, because this opens the order that the after-sale
                // case belongs to.
                intent_order.putExtra("order_id", original_order_id);
                intent_order.putExtra("pay", "");
                startActivity(intent_order);
                break;
            case R.id.tv_owen_phone://拨打客户电话
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task. phone holds the value
                // from the last reply, or an empty string before one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.bt_type:
                // status comes from the last reply. The reply handler sets bt_type's label for the
                // same values, so a new case here needs a matching label there.
                switch (status) {
                    case "0"://修改订单
                        Intent intent_change = new Intent(AfterInfoActivity.this, ChangeAfterActivity.class);
                        intent_change.putExtra("order_id", id);
                        startActivity(intent_change);
                        break;
                    case "3":

                        break;
                    case "4":
                    case "5"://支付服务费
                        Intent intent_pay = new Intent(AfterInfoActivity.this, PayActivity.class);
                        // totalFee goes to PayActivity as a double extra. For example, 120 plus
                        // 30.5 arrives as 150.5.
                        intent_pay.putExtra("all", totalFee);
                        intent_pay.putExtra("orderType", "after");
                        intent_pay.putExtra("type", "2");
                        intent_pay.putExtra("是不是安运一体", "");
                        intent_pay.putExtra("order_id", id);
                        startActivity(intent_pay);
                        break;
                    case "6":
                        // An is_comm of 1 opens the existing evaluation and any other value opens
                        // the form to write one. This matches the two labels the reply handler
                        // sets for status 6.
                        if (is_comm.equals("1")) {
                            Intent intent2 = new Intent(AfterInfoActivity.this, EValuateInfoActivity.class);
                            intent2.putExtra("orderId", id);
                            intent2.putExtra("after", "3");
                            startActivity(intent2);
                        } else {
                            Intent intent3 = new Intent(AfterInfoActivity.this, EvaluateActivity.class);
                            intent3.putExtra("orderId", id);
                            intent3.putExtra("after", "3");
                            startActivity(intent3);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Runs when the user comes back from a screen started here, such as editing, paying or
     * evaluating, so the details are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        BusinessOrderAgainDetails();
    }

    @Override
    public void BusinessOrderAgainDetails(BusinessOrderAgainDetailsBean s) {
        // Error statuses show the server message as a toast. -9004 also clears the stored business
        // data, closes the activities tracked by MyApplication and opens the login screen. Any
        // status not listed here leaves the screen as it is.
        switch (s.getStatus()) {
            case "-9006":
            case "-9003":
            case "-9002":
            case "-9001":
            case "-9000":
            case "-9005":
                Toast.makeText(AfterInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit writes synchronously, so the cleared preferences are saved before the
                // login screen starts.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(AfterInfoActivity.this, LoginActivity.class));
                Toast.makeText(AfterInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "1":
                // A refresh starts again from the layout: whatever a state or an empty field hid
                // last time is shown, then hidden below as this reply asks.
                for (View v : new View[]{tv_qs, tv_qs_details, tv_money_extra_details, tv_add, tv_money_details, tv_1,
                        gv_photo_qs, tv_photo_qs, gv_photo_evidence, tv_photo_evidence, gv_video_qs, tv_video_qs,
                        gv_video_evidence, tv_video_evidence, gv_photo_finish, tv_photo_finish, ll_money, ll_add,
                        ll_evidence, ll_worker, iv_goto, ll_button, bt_type, bt_cancle}) {
                    v.setVisibility(View.VISIBLE);
                }
                // When the status is 1, getData is read without a null check, and every field
                // below comes from it.
                tv_state.setText(s.getData().getOrder_status());
                tv_time.setText(s.getData().getStatus_time());
                tv_num.setText("订单编号：" + s.getData().getOriginal_order_no());
                original_order_id = s.getData().getOriginal_order_id();
                phone = s.getData().getCustomer_phone();
                tv_owen_phone.setText(s.getData().getCustomer_phone());
                // The address and house number are joined with no separator between them.
                tv_owen_address.setText(s.getData().getAddress() + s.getData().getHouse_number());
                // There are three cases: the all-zero value means no visit time, a time part of
                // 00:00:00 keeps only the date, and anything else shows the full value.
                // substring(11) takes what follows yyyy-MM-dd and the space, while substring(0,
                // 11) keeps the date and that space. The value needs at least 11 characters, or
                // substring throws.
                if (s.getData().getOrder_time().equals("0000-00-00 00:00:00")) {
                    tv_time_door.setText("客服自行预约");
                } else if (s.getData().getOrder_time().substring(11).equals("00:00:00")) {
                    tv_time_door.setText(s.getData().getOrder_time().substring(0, 11) + "客服自行预约");
                } else {
                    tv_time_door.setText(s.getData().getOrder_time());
                }
                // An empty question hides both its label and its text; otherwise the text is set.
                // The fee remarks below are set even when empty, since their views are hidden in
                // that case.
                if (Tools.isEmpty(s.getData().getQuestion_desc())){
                    tv_qs.setVisibility(View.GONE);
                    tv_qs_details.setVisibility(View.GONE);
                }else{
                    tv_qs_details.setText(s.getData().getQuestion_desc());
                }
                if (Tools.isEmpty(s.getData().getExpense_add_remark())){
                    tv_money_extra_details.setVisibility(View.GONE);
                    tv_add.setVisibility(View.GONE);
                }
                if (Tools.isEmpty(s.getData().getExpense_remark())){
                    tv_money_details.setVisibility(View.GONE);
                    tv_1.setVisibility(View.GONE);
                }
                tv_money_details.setText(s.getData().getExpense_remark());
                tv_money_extra_details.setText(s.getData().getExpense_add_remark());
                tv_evidence_details.setText(s.getData().getEvidence_desc());

                // Each photo URL is wrapped in a RolloutInfo with a fixed 1280 by 720 size for
                // RGridViewAdapter. An empty list hides the grid and its label instead. The list
                // must not be null, because size() is called on it.
                List<String> question_img = s.getData().getQuestion_img();
                if (question_img.size() > 0) {
                    ArrayList<RolloutInfo> rolloutInfos = new ArrayList<>();
                    for (int i = 0; i < question_img.size(); i++) {
                        RolloutInfo temp = new RolloutInfo();
                        temp.url = question_img.get(i);
                        temp.width = 1280.0F;
                        temp.height = 720.0F;
                        rolloutInfos.add(temp);
                    }
                    RGridViewAdapter adapter_question_img = new RGridViewAdapter(this, gv_photo_qs, rolloutInfos);
                    gv_photo_qs.setAdapter(adapter_question_img);
                } else {
                    gv_photo_qs.setVisibility(View.GONE);
                    tv_photo_qs.setVisibility(View.GONE);
                }
                List<String> evidence_img = s.getData().getEvidence_img();
                if (evidence_img.size() > 0) {
                    ArrayList<RolloutInfo> rolloutInfos = new ArrayList<>();
                    for (int i = 0; i < evidence_img.size(); i++) {
                        RolloutInfo temp = new RolloutInfo();
                        temp.url = evidence_img.get(i);
                        temp.width = 1280.0F;
                        temp.height = 720.0F;
                        rolloutInfos.add(temp);
                    }
                    RGridViewAdapter adapter_img = new RGridViewAdapter(this, gv_photo_evidence, rolloutInfos);
                    gv_photo_evidence.setAdapter(adapter_img);
                } else {
                    gv_photo_evidence.setVisibility(View.GONE);
                    tv_photo_evidence.setVisibility(View.GONE);
                }
                // The video lists are final so the click listener can read them. A tap looks up
                // the item by position and passes its video path to VideoPlayActivity.
                final List<BusinessAfterListBean.DataBean.question_videoBean> question_video = s.getData().getQuestion_video();
                if (question_video.size() > 0) {
                    ImageAdapter3 adapter_video = new ImageAdapter3(this, question_video);
                    gv_video_qs.setAdapter(adapter_video);
                    gv_video_qs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(AfterInfoActivity.this, VideoPlayActivity.class);
                            intent.putExtra("video_path", question_video.get(i).getVideo());
                            startActivity(intent);
                        }
                    });
                } else {
                    gv_video_qs.setVisibility(View.GONE);
                    tv_video_qs.setVisibility(View.GONE);
                }

                final List<BusinessAfterListBean.DataBean.question_videoBean> evidence_video = s.getData().getEvidence_video();
                if (evidence_video.size() > 0) {
                    ImageAdapter3 adapter_video_evidence = new ImageAdapter3(this, evidence_video);
                    gv_video_evidence.setAdapter(adapter_video_evidence);
                    gv_video_evidence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(AfterInfoActivity.this, VideoPlayActivity.class);
                            intent.putExtra("video_path", evidence_video.get(position).getVideo());
                            startActivity(intent);
                        }
                    });
                } else {
                    gv_video_evidence.setVisibility(View.GONE);
                    tv_video_evidence.setVisibility(View.GONE);
                }
                tv_programme_details.setText(s.getData().getSolution());
                // Both fees arrive as strings and are parsed here; a non-numeric value throws
                // NumberFormatException. For example, expense 120 and expense_add 30.5 give a
                // totalFee of 150.5, shown as 150.50元 with the #0.00 pattern.
                double expense = Double.parseDouble(s.getData().getExpense());
                double expense_add = Double.parseDouble(s.getData().getExpense_add());
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                totalFee = expense + expense_add;
                // status and is_comm are stored for onClick before the layout switch below uses
                // status.
                status = s.getData().getStatus();
                is_comm = s.getData().getIs_comment();

                // The worker list is the only list here that is checked for null. When it is null
                // or empty, no new adapter is set, so lv_worker keeps whatever adapter an earlier
                // refresh gave it.
                List<BusinessOrderAgainDetailsBean.DataBean.WorkerBean> worker_info = new ArrayList<>();
                if (s.getData().getWorker_info() != null && s.getData().getWorker_info().size() > 0) {
                    worker_info.addAll(s.getData().getWorker_info());
                    WorekerAdapter2 adapter = new WorekerAdapter2(this, worker_info);
                    adapter.setOnViewClickListener(new WorekerAdapter2.OnViewClickListener() {
                        @Override
                        public void callPhone(String workerPhone) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + workerPhone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    lv_worker.setAdapter(adapter);
                    // Runs after setAdapter, so the list's rows are the new workers.
                    Tools.setListViewHeightBasedOnChildren(lv_worker);
                }

                // Chooses which sections and buttons stay visible for each status, starting from
                // the all-visible state set at the top. A status not listed keeps everything
                // visible.
                switch (status) {
                    // Status 0 shows the edit and cancel buttons and hides the fee, extra fee,
                    // finish photo, evidence and worker sections.
                    case "0":
                        bt_type.setText("修改订单");
                        bt_cancle.setText("取消订单");
                        ll_money.setVisibility(View.GONE);
                        ll_add.setVisibility(View.GONE);
                        gv_photo_finish.setVisibility(View.GONE);
                        tv_photo_finish.setVisibility(View.GONE);
                        tv_add.setVisibility(View.GONE);
                        tv_money_extra_details.setVisibility(View.GONE);
                        ll_evidence.setVisibility(View.GONE);
                        ll_worker.setVisibility(View.GONE);
                        break;
                    case "1":
                    case "2":
                    case "8":
                        // Statuses 1, 2 and 8 all hide the evidence, fees, finish photos and the
                        // whole button row. Status 8 also hides the workers and the track arrow,
                        // matching the tracking tap being ignored for 8.
                        if (status.equals("8")){
                            ll_worker.setVisibility(View.GONE);
                            iv_goto.setVisibility(View.GONE);
                        }
                        ll_evidence.setVisibility(View.GONE);
                        ll_money.setVisibility(View.GONE);
                        ll_button.setVisibility(View.GONE);
                        ll_add.setVisibility(View.GONE);
                        gv_photo_finish.setVisibility(View.GONE);
                        tv_photo_finish.setVisibility(View.GONE);
                        tv_add.setVisibility(View.GONE);
                        tv_money_extra_details.setVisibility(View.GONE);
                        break;
                    case "3":
                        // Status 3 shows the fees with the total and base fee filled in, and hides
                        // the button row and the extra fee details.
                        bt_type.setVisibility(View.GONE);
                        ll_money.setVisibility(View.VISIBLE);
                        ll_button.setVisibility(View.GONE);
                        ll_add.setVisibility(View.GONE);
                        tv_add.setVisibility(View.GONE);
                        gv_photo_finish.setVisibility(View.GONE);
                        tv_photo_finish.setVisibility(View.GONE);
                        tv_money_extra_details.setVisibility(View.GONE);
                        // Zero prints as 0.00元; other amounts use #0.00, so 45.5 prints as 45.50元.
                        if (totalFee == 0.00){
                            tv_money_all.setText("0.00元");
                        }else {
                            tv_money_all.setText(decimalFormat.format(totalFee) + "元");
                        }
                        if (expense == 0.00){
                            tv_money.setText("0.00元");
                        }else {
                            tv_money.setText(decimalFormat.format(expense) + "元");
                        }
                        break;
                    case "4":
                    case "5":
                        // For statuses 4 and 5, the pay button shows only when expense_belong is
                        // 1, and onClick then opens PayActivity with totalFee. Cancel is hidden,
                        // and the finish photos load as they do for status 6.
                        if (s.getData().getExpense_belong().equals("1")) {
                            bt_type.setText("支付服务费");
                        } else {
                            bt_type.setVisibility(View.GONE);
                        }
                        bt_cancle.setVisibility(View.GONE);
                        ll_money.setVisibility(View.VISIBLE);
                        if (totalFee == 0.00){
                            tv_money_all.setText("0.00元");
                        }else {
                            tv_money_all.setText(decimalFormat.format(totalFee) + "元");
                        }
                        if (expense == 0.00){
                            tv_money.setText("0.00元");
                        }else {
                            tv_money.setText(decimalFormat.format(expense) + "元");
                        }
                        if (expense_add == 0.00){
                            tv_money_extra.setText("0.00元");
                        }else {
                            tv_money_extra.setText(decimalFormat.format(expense_add) + "元");
                        }
                        List<String> finish_img = s.getData().getFinish_img();
                        if (finish_img.size() > 0) {
                            ArrayList<RolloutInfo> rolloutInfos1 = new ArrayList<>();
                            for (int i = 0; i < finish_img.size(); i++) {
                                RolloutInfo temp = new RolloutInfo();
                                temp.url = finish_img.get(i);
                                temp.width = 1280.0F;
                                temp.height = 720.0F;
                                rolloutInfos1.add(temp);
                            }
                            RGridViewAdapter adapter1 = new RGridViewAdapter(this, gv_photo_finish, rolloutInfos1);
                            gv_photo_finish.setAdapter(adapter1);
                        } else {
                            gv_photo_finish.setVisibility(View.GONE);
                            tv_photo_finish.setVisibility(View.GONE);
                        }
                        break;
                    case "6":
                        // Status 6 hides cancel, makes bt_type visible again and labels it by
                        // is_comment. onClick checks the same value through is_comm.
                        bt_cancle.setVisibility(View.GONE);
                        bt_type.setVisibility(View.VISIBLE);
                        ll_money.setVisibility(View.VISIBLE);
                        if (s.getData().getIs_comment().equals("1")) {
                            bt_type.setText("查看评价");
                        } else {
                            bt_type.setText("评价师傅");
                        }
                        if (totalFee == 0.00){
                            tv_money_all.setText("0.00元");
                        }else {
                            tv_money_all.setText(decimalFormat.format(totalFee) + "元");
                        }
                        if (expense == 0.00){
                            tv_money.setText("0.00元");
                        }else {
                            tv_money.setText(decimalFormat.format(expense) + "元");
                        }
                        if (expense_add == 0.00){
                            tv_money_extra.setText("0.00元");
                        }else {
                            tv_money_extra.setText(decimalFormat.format(expense_add) + "元");
                        }
                        List<String> finish_img2 = s.getData().getFinish_img();
                        if (finish_img2.size() > 0) {
                            ArrayList<RolloutInfo> rolloutInfos2 = new ArrayList<>();
                            for (int i = 0; i < finish_img2.size(); i++) {
                                RolloutInfo temp = new RolloutInfo();
                                temp.url = finish_img2.get(i);
                                temp.width = 1280.0F;
                                temp.height = 720.0F;
                                rolloutInfos2.add(temp);
                            }
                            RGridViewAdapter adapter2 = new RGridViewAdapter(this, gv_photo_finish, rolloutInfos2);
                            gv_photo_finish.setAdapter(adapter2);
                        } else {
                            gv_photo_finish.setVisibility(View.GONE);
                            tv_photo_finish.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Handles the cancel reply. Error statuses are handled as in the detail reply. On success a
     * toast is shown and the details are fetched again, so the new status redraws the screen.
     * Unlisted statuses do nothing.
     */
    @Override
    public void BusinessOrderAgainCancel(PublicBean2 s) {
        switch (s.getStatus()){
            case "-9006":
            case "-9005":
            case "-9003":
            case "-9002":
            case "-9001":
            case "-9000":
                Toast.makeText(AfterInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(AfterInfoActivity.this, LoginActivity.class));
                Toast.makeText(AfterInfoActivity.this, s.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "1":
                Toast.makeText(AfterInfoActivity.this,"取消成功",Toast.LENGTH_SHORT).show();
                BusinessOrderAgainDetails();
                break;
        }
    }

    /**
     * BusinessAfterListListener requires these callbacks. This screen uses only the cancel reply,
     * so the list and search callbacks do nothing.
     */
    @Override
    public void BusinessAfterList(BusinessAfterListBean s) {

    }

    @Override
    public void BusinessOrderAgainSearch(BusinessAfterListBean s) {

    }

    @Override
    public void OrderAgainListByOriginal(BusinessAfterListBean s) {

    }
}
