/*
 * Shows the evaluation left for one order: a satisfied or unsatisfied icon, per-worker ratings,
 * complaint labels, two star ratings, the written comment and the attached photos. onCreate reads
 * the order id and an optional "after" type from the intent, builds the views with adapters bound
 * to two empty lists, then asks CommentLabelGetPresenter for the comment. The
 * CommentInfo(CommentInfoBean) callback fills those lists and the remaining views, and the back
 * image closes the screen.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.BumanyiAdapter;
import com.mimefen.ujstore.adapter.RGridViewAdapter;
import com.mimefen.ujstore.adapter.WorekerPingjiaAdapter;
import com.mimefen.ujstore.bean.CommentBean;
import com.mimefen.ujstore.bean.CommentInfoBean;
import com.mimefen.ujstore.bean.CommentLabelGetBean;
import com.mimefen.ujstore.bean.RolloutInfo;
import com.mimefen.ujstore.presenter.CommentLabelGetPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;
import com.mimefen.ujstore.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EValuateInfoActivity extends BaseActivity implements CommentLabelGetPresenter.CommentLabelGetListener {
    private ImageView left_img;
    private TextView tv_title;
    private MyListView lv_worker;
    private NoScrollGridView gv_bumanmyi;
    private NoScrollGridView gv_photo;
    private WorekerPingjiaAdapter WorekerPingjiaAdapter;
    private BumanyiAdapter BumanyiAdapter;
    private RatingBar rb_anzhuang_rating;
    private RatingBar rb_fuwu_rating;
    private TextView tv_content;
    private ImageView iv_manyi;
    private String orderId;
    /**
     * Sent as the "type" field of the request.
     */
    private String after="1";
    private CommentLabelGetPresenter CommentLabelGetPresenter;
    private int business_id=-1;
    private SharedPreferences businessSp;
    /**
     * worker_info and bad_label are the lists handed to the two adapters in initview, so the
     * callback fills them in place and then notifies the adapters.
     */
    private List<CommentLabelGetBean.DataBean.worker_info> worker_info=new ArrayList();
    private List<CommentLabelGetBean.DataBean.bad_label> bad_label=new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_info);
        orderId=getIntent().getStringExtra("orderId");
        // The extra replaces the "1" default (a normal order) only when the caller gives it.
        if (getIntent().hasExtra("after")) after=getIntent().getStringExtra("after");
        businessSp=getSharedPreferences("business_info",Context.MODE_PRIVATE);
        business_id=businessSp.getInt("business_id",-1);
        CommentLabelGetPresenter=new CommentLabelGetPresenter();
        CommentLabelGetPresenter.setCommentLabelGetListener(this);
        initview();
        CommentInfo();
    }

    /**
     * The signed map holds order_id, type and timestamp, and the presenter receives the same three
     * values with the signature, so a change to one field has to be made in both places.
     */
    private void CommentInfo() {
        String timestamp=System.currentTimeMillis()+"";
        TreeMap<String,Object>map=new TreeMap<>();
        // Concatenating with "" turns a missing orderId extra into the text "null" rather than a
        // null value.
        map.put("order_id",orderId+"");
        map.put("type",after);
        map.put("timestamp",timestamp);
        String sign= Tools.getSign(map);
        CommentLabelGetPresenter.CommentInfo(orderId+"",after,timestamp,sign, "YOUR_APP_KEY");
    }

    private void initview() {
        left_img=(ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("评价详情");
        lv_worker=(MyListView) findViewById(R.id.lv_worker);
        WorekerPingjiaAdapter=new WorekerPingjiaAdapter(this,true,worker_info);
        lv_worker.setAdapter(WorekerPingjiaAdapter);
        rb_anzhuang_rating=(RatingBar) findViewById(R.id.rb_anzhuang_rating);
        rb_fuwu_rating=(RatingBar) findViewById(R.id.rb_fuwu_rating);
        gv_bumanmyi=(NoScrollGridView) findViewById(R.id.gv_bumanmyi);
        BumanyiAdapter=new BumanyiAdapter(this,bad_label);
        gv_bumanmyi.setAdapter(BumanyiAdapter);
        tv_content=(TextView) findViewById(R.id.tv_content);
        gv_photo=(NoScrollGridView) findViewById(R.id.gv_photo);
        iv_manyi=(ImageView) findViewById(R.id.iv_manyi);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
        }
    }

    /**
     * The listener interface also carries label and submit results; this screen never sends those
     * requests, so both handlers stay empty.
     */
    @Override
    public void CommentLabelGet(CommentLabelGetBean commentLabelGetBean) {

    }

    @Override
    public void OrderCommentSubmit(CommentBean commentBean) {

    }

    @Override
    public void CommentInfo(CommentInfoBean commentInfoBean) {
        // Statuses not matched below are ignored.
        switch (commentInfoBean.getStatus()){
            case "1":
                // Only an is_satisfied of exactly "1" picks the satisfied icon; any other value
                // shows the unsatisfied one.
                if (commentInfoBean.getData().getIs_satisfied().equals("1")){
                    iv_manyi.setBackgroundResource(R.mipmap.manyi1);
                }else {
                    iv_manyi.setBackgroundResource(R.mipmap.bumanyi1);
                }
                worker_info.addAll(commentInfoBean.getData().getWorker_info());
                WorekerPingjiaAdapter.notifyDataSetChanged();
                // With no labels the complaint grid is hidden rather than left empty, and the
                // label list is only filled when labels exist.
                if (commentInfoBean.getData().getLabel().size()==0){
                    gv_bumanmyi.setVisibility(View.GONE);
                }else {
                    bad_label.addAll(commentInfoBean.getData().getLabel());
                    BumanyiAdapter.notifyDataSetChanged();
                }
                // level1 and level2 arrive as text and are parsed to floats, e.g. "4.5" sets a
                // rating of 4.5.
                rb_anzhuang_rating.setRating(Float.parseFloat(commentInfoBean.getData().getLevel1()));
                rb_fuwu_rating.setRating(Float.parseFloat(commentInfoBean.getData().getLevel2()));
                tv_content.setText(commentInfoBean.getData().getContent());
                List<String>ui=new ArrayList<>();
                ui.addAll(commentInfoBean.getData().getImages());
                // each photo gets a fixed 1280x720 size for the grid
                ArrayList<RolloutInfo> mList = new ArrayList<RolloutInfo>();
                for (int i=0;i<ui.size();i++){
                    RolloutInfo mInfo = new RolloutInfo();
                    mInfo.url = ui.get(i);
                    mInfo.width = 1280;
                    mInfo.height = 720;
                    mList.add(mInfo);
                }
                // A new grid adapter is built from each response's photo list, unlike the other
                // two lists, which are filled in place.
                RGridViewAdapter mRGridViewAdapter = new RGridViewAdapter(EValuateInfoActivity.this, gv_photo, mList);
                gv_photo.setAdapter(mRGridViewAdapter);
                break;
            case "-9000":
            case "-9002":
            case "-9001":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, commentInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // For -9004 the business info is cleared, MyApplication.finishActivities is called
                // and the login screen opens before the message is shown.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this,LoginActivity.class));
                Toast.makeText(this, commentInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
