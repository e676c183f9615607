/*
 * Shows the linked sub-accounts of the business whose id is stored in the business_info
 * preferences, and lets the user unlink one or go on to add another. onCreate reads that id and
 * wires a GuanPresenter whose callbacks come back to this activity. initView then sends a signed
 * CheckLinkAccount request, and its reply fills the DataBean list behind the RelationAdapter.
 * Deleting a row opens a confirmation dialog that sends a signed RemoveLinkAccount request, and a
 * successful removal triggers a fresh CheckLinkAccount so the list is reloaded from the server.
 * Both reply handlers treat status -9004 by wiping the stored business info and returning to
 * LoginActivity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.RelationAdapter;
import com.mimefen.ujstore.bean.CheckLinkAccountBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.GuanPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RelationActivity extends BaseActivity implements GuanPresenter.GuanListener {

    private TextView tv_num;
    private ImageView left_img;
    private TextView tv_title;
    private Button bt_relation;
    private PullToRefreshLayout main_ptrl_after;
    private PullableListView main_pl_after;
    private RelationAdapter RelationAdapter;
    private GuanPresenter GuanPresenter;
    private SharedPreferences businessSp;
    private int business_id=-1;
    /**
     * Row data for the list. The same list object is handed to RelationAdapter and is only cleared
     * and refilled, never reassigned, and its size decides what the add button does.
     */
    private List<CheckLinkAccountBean.DataBean>DataBean=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        // Falls back to -1 when business_info holds no business_id; that value is still sent in
        // every request as the string "-1".
        business_id = businessSp.getInt("business_id",-1);
        GuanPresenter=new GuanPresenter();
        // The listener is registered before initView issues the first request, so the reply
        // reaches CheckLinkAccount below.
        GuanPresenter.setGuanListener(this);
        initView();
    }

    private void initView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        left_img = (ImageView) findViewById(R.id.left_img);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_relation = (Button) findViewById(R.id.bt_relation);
        main_ptrl_after = (PullToRefreshLayout) findViewById(R.id.main_ptrl_after);
        main_pl_after = (PullableListView) findViewById(R.id.main_pl_after);
        left_img.setOnClickListener(this);
        tv_title.setText("关联账号");
        bt_relation.setOnClickListener(this);
        // Neither pull-down nor load-more fetches data; each only ends its animation after 500 ms
        // with result code 0.
        main_ptrl_after.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }

                },500);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作

                pullToRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        RelationAdapter=new RelationAdapter(DataBean,this);
        // Row delete taps come back with the row's position, which is used to index DataBean once
        // the user confirms.
        RelationAdapter.setOnViewClickListener(new RelationAdapter.OnViewClickListener() {
            @Override
            public void delete(int position) {
                    dia(position);
            }
        });
        main_pl_after.setAdapter(RelationAdapter);
        // Builds the signed list request. TreeMap keeps the keys sorted (business_id before
        // timestamp) when passed to Tools.getSign, and the same timestamp string is sent alongside
        // the sign.
        long timestamp =System.currentTimeMillis();
        String time=timestamp+"";
        TreeMap<String, String> maps = new TreeMap<String, String>();
        maps.put("business_id", business_id+"");
        maps.put("timestamp", time);
        String sign=Tools.getSign(maps);
        GuanPresenter.CheckLinkAccount(business_id+"",time,sign,"YOUR_API_TOKEN");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.bt_relation:
                    // Only a count of exactly four rows shows the toast; any other count opens
                    // AddRelationActivity and finishes this screen.
                    if(DataBean.size()==4){
                        Toast.makeText(this,"最多可以关联3个子账号",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent1 = new Intent(this, AddRelationActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                break;

        }
    }
    private  void dia(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before window.setContentView so the custom layout replaces the content the
        // dialog installs on first show, rather than being replaced by it.
        dialog.show();
        View inflate = View.inflate(this, R.layout.dialog_submit2, null);
        TextView txt_dialog_submit_cancle = (TextView) inflate.findViewById(R.id.txt_dialog_submit_cancle);
        TextView txt_dialog_submit_sure = (TextView) inflate.findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text = (TextView) inflate.findViewById(R.id.tv_text);
        tv_text.setText("解绑后该账号将永久被注销，且不可再绑定，确定解绑吗？");
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(inflate);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dialog width is 80% of the display width; for example, a 1080 px display gives (int)
        // 864.0 = 864.
        attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
        window.setAttributes(attributes);
        // Touching outside does not dismiss the dialog, so the user must pick one of the two
        // buttons or press back.
        dialog.setCanceledOnTouchOutside(false);

        txt_dialog_submit_cancle.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            dialog.dismiss();
        }
        });
        txt_dialog_submit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                    long timestamp =System.currentTimeMillis();
                    String time=timestamp+"";
                    TreeMap<String, String> maps = new TreeMap<String, String>();
                    maps.put("business_id", business_id+"");
                    // position is the one captured when the dialog opened. child_id sorts between
                    // business_id and timestamp in the signed map.
                    maps.put("child_id", DataBean.get(position).getId());
                    maps.put("timestamp", time);
                    String sign=Tools.getSign(maps);
                    GuanPresenter.RemoveLinkAccount(business_id+"",DataBean.get(position).getId(),time,sign,"YOUR_API_TOKEN");
            }
        });
    }

    @Override
    public void LinkAccount(PublicBean2 PublicBean2) {
    }

    @Override
    public void CheckLinkAccount(CheckLinkAccountBean CheckLinkAccountBean) {
        // Statuses not listed fall through with no action and leave the current list unchanged.
        switch (CheckLinkAccountBean.getStatus()){
            case "1":
                // Clearing before addAll replaces the rows rather than appending to them, and the
                // count text is taken from the reply itself.
                DataBean.clear();
                tv_num.setText("该企业下已有"+CheckLinkAccountBean.getData().size()+"个关联账号");
                DataBean.addAll(CheckLinkAccountBean.getData());
                RelationAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this,CheckLinkAccountBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                SharedPreferences.Editor edit = businessSp.edit();
                // commit() writes the cleared preferences synchronously before the open activities
                // are finished and login is started.
                edit.clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this,CheckLinkAccountBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void RemoveLinkAccount(PublicBean2 PublicBean2) {
        switch (PublicBean2.getStatus()){
            case "1":
                Toast.makeText(this,PublicBean2.getMsg(),Toast.LENGTH_SHORT).show();
                // On success the list is not edited locally. A new signed CheckLinkAccount request
                // reloads it, and its reply refreshes both the count and the rows.
                long timestamp =System.currentTimeMillis();
                String time=timestamp+"";
                TreeMap<String, String> maps = new TreeMap<String, String>();
                maps.put("business_id", business_id+"");
                maps.put("timestamp", time);
                String sign=Tools.getSign(maps);
                GuanPresenter.CheckLinkAccount(business_id+"",time,sign,"YOUR_API_TOKEN");
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                // These statuses only surface the server message; the list and stored data are
                // left as they are.
                Toast.makeText(this,PublicBean2.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                SharedPreferences.Editor edit = businessSp.edit();
                edit.clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this,PublicBean2.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
