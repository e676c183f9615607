/*
 * Shows a paginated list of comments on one article, identified by the "id" intent extra, and lets
 * the signed-in business post a new comment. onCreate reads the business id, avatar and nickname
 * from the "business_info" preferences, attaches two presenters with this activity as their
 * listener, requests page 1, and then binds the views. Each request puts its parameters into a
 * TreeMap, signs them with Tools.getSign and passes the same values to a presenter, which reports
 * back through the matching listener method. The data list backs the adapter, and each change to
 * it is followed by notifyDataSetChanged; page holds the page number the next fetch asks for.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ArticleCommentsAdapter;
import com.mimefen.ujstore.bean.ArticleCommentSubmit;
import com.mimefen.ujstore.bean.ArticleComments;
import com.mimefen.ujstore.presenter.ArticleCommentSubmitPresonter;
import com.mimefen.ujstore.presenter.ArticleCommentsPresonter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 文章评论
 */

public class ArticleCommentsActivity extends BaseActivity implements View.OnClickListener,ArticleCommentsPresonter.ArticleCommentsListener,ArticleCommentSubmitPresonter.ArticleCommentsSubmitListener{
    /**
     * Preferences file "business_info"; it is read in onCreate and wiped in the -9004 branch of
     * the submit callback.
     */
    SharedPreferences sharedPreferences;
    private EditText et_pinglun;
    private Button bt_send;
    private PullToRefreshLayout refresh_view_comment;
    private PullableListView lv_comment;
    private ArticleCommentsAdapter ArticleCommentsAdapter;
    private ArticleCommentsPresonter ArticleCommentsPresonter;
    /**
     * The list handed to the adapter; the fetch callback replaces or extends it, and a successful
     * submit appends one entry to it.
     */
    private List<ArticleComments.DataBean> data=new ArrayList<>();
    /**
     * 1-based page number: pull-down sets it to 1, pull-up increments it, and a failed fetch of a
     * later page steps it back.
     */
    private int page=1;//页码
    /**
     * -1 when no "business_id" is stored; the submit request then sends "-1".
     */
    private int user_id;//用户id

    private ImageView iv_back;//返回
    /**
     * Article id, sent as "id" when fetching and as "article_id" when submitting.
     */
    private String id="";//id
    private ArticleCommentSubmitPresonter ArticleCommentSubmitPresonter;
    /**
     * Last successful submit response; its getData value becomes the id of the locally added
     * comment.
     */
    private ArticleCommentSubmit DataBean;
    private String avatar="";
    private String nicename="";
    private LinearLayout ll_kong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with MyApplication; the -9004 submit branch calls finishActivities on that
        // same instance.
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_article_comments);
        // getStringExtra returns null when the launching Intent has no "id" extra.
        id=getIntent().getStringExtra("id");
        sharedPreferences=getSharedPreferences("business_info", Context.MODE_PRIVATE);
        user_id=sharedPreferences.getInt("business_id", -1);
        avatar=sharedPreferences.getString("business_avatar","");
        nicename=sharedPreferences.getString("business_name","");
        // The presenters must exist before getArticleComments runs, because it calls
        // ArticleCommentsPresonter directly.
        initdata();
        getArticleComments();
        initview();
    }

    private void initdata() {
        ArticleCommentsPresonter=new ArticleCommentsPresonter();
        ArticleCommentsPresonter.setArticleCommentsListener(this);
        ArticleCommentSubmitPresonter=new ArticleCommentSubmitPresonter();
        ArticleCommentSubmitPresonter.setArticleCommentsSubmitListener(this);
    }

    private void initview() {
        ll_kong=(LinearLayout)findViewById(R.id.ll_kong);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_pinglun=(EditText)findViewById(R.id.et_pinglun);
        bt_send=(Button)findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        refresh_view_comment =(PullToRefreshLayout) findViewById(R.id.refresh_view_comment);
        // 设置下拉刷新和上拉加载更多的监听
        refresh_view_comment.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes the callback clear the list rather than append
                        // to it.
                        page = 1;
                        getArticleComments();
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
                        // Advance first and fetch; if the response status is not "1", the callback
                        // undoes this, e.g. 2 becomes 3 and then goes back to 2, so the next pull
                        // asks for the same page again.
                        page++;
                        getArticleComments();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        lv_comment=(PullableListView)findViewById(R.id.lv_comment);
        ArticleCommentsAdapter=new ArticleCommentsAdapter(this,data);
        lv_comment.setAdapter(ArticleCommentsAdapter);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_send:
                articleCommentSubmit();
                break;
        }
    }
    //获取文章评论列表
    public void getArticleComments(){
        long timestamp = System.currentTimeMillis();
        // The same timestamp string goes into the signed map and into the request, so the two
        // always match.
        String my_timestamp=timestamp+"";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", my_timestamp);
        treeMap.put("id", id);
        treeMap.put("page", page+"");
        String sign = Tools.getSign(treeMap);//签名
        String store_id = "YOUR_STORE_ID";
        ArticleCommentsPresonter.getArticleComments(id,page,my_timestamp,sign,store_id);
    }
    @Override
    public void getArticleComments(ArticleComments articleComments) {
        String status=articleComments.getStatus();
        // Rollback applies only after page 1; a failed first page leaves page at 1.
        if (!"1".equals(status) && page > 1) {
            page--;
        }
        switch (status){
            case "1":
                // Page 1 replaces the list, and later pages append to it, keeping the server
                // order.
                if (page==1){
                    data.clear();
                }
                data.addAll(articleComments.getData());
                ArticleCommentsAdapter.notifyDataSetChanged();
                // Switches between the list and the empty view ll_kong depending on whether any
                // comments are held.
                if (data.size()>0){
                    refresh_view_comment.setVisibility(View.VISIBLE);
                    lv_comment.setVisibility(View.VISIBLE);
                    ll_kong.setVisibility(View.GONE);
                }else{
                    refresh_view_comment.setVisibility(View.GONE);
                    ll_kong.setVisibility(View.VISIBLE);
                    lv_comment.setVisibility(View.GONE);
                }
                break;
            // Each of these statuses only shows the server's message; a status not listed here is
            // ignored and shows nothing.
            case "-9000":
                Toast.makeText(ArticleCommentsActivity.this,articleComments.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(ArticleCommentsActivity.this,articleComments.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(ArticleCommentsActivity.this,articleComments.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(ArticleCommentsActivity.this,articleComments.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                Toast.makeText(ArticleCommentsActivity.this,articleComments.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(ArticleCommentsActivity.this,articleComments.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(ArticleCommentsActivity.this,articleComments.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //提交文章评论
    public void articleCommentSubmit(){
        long timestamp = System.currentTimeMillis();
        String my_timestamp=timestamp+"";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", my_timestamp);
        treeMap.put("business_id", user_id+"");
        treeMap.put("article_id", id);
        treeMap.put("contents", et_pinglun.getText().toString());

        String sign = Tools.getSign(treeMap);//签名
        String store_id = "YOUR_STORE_ID";
        ArticleCommentSubmitPresonter.articleCommentSubmit(user_id+"",id,et_pinglun.getText().toString(),my_timestamp,sign,store_id);
    }
    @Override
    public void articleCommentSubmit(ArticleCommentSubmit articleCommentSubmit) {
        String status=articleCommentSubmit.getStatus();
        switch (status){
            case "1":
                Toast.makeText(ArticleCommentsActivity.this,"评论成功！",Toast.LENGTH_SHORT).show();
                DataBean=articleCommentSubmit;
                ll_kong.setVisibility(View.GONE);
                // Builds the entry from the response id, the avatar and nickname from preferences,
                // and the display time "刚刚".
                ArticleComments.DataBean dataBean=new ArticleComments.DataBean();
                dataBean.setId(DataBean.getData());
                dataBean.setAvatar(avatar);
                dataBean.setUser_nicename(nicename);
                dataBean.setCreate_time("刚刚");
                // The input text must be read here, before setText("") two lines below; in the
                // reverse order the added entry would have empty contents.
                dataBean.setContents(et_pinglun.getText().toString());
                data.add(dataBean);
                ArticleCommentsAdapter.notifyDataSetChanged();
                et_pinglun.setText("");
                et_pinglun.setHint("写写您的看法");
                if (data.size()>0){
                    refresh_view_comment.setVisibility(View.VISIBLE);
                    lv_comment.setVisibility(View.VISIBLE);
                    ll_kong.setVisibility(View.GONE);
                }else{
                    refresh_view_comment.setVisibility(View.GONE);
                    ll_kong.setVisibility(View.VISIBLE);
                    lv_comment.setVisibility(View.GONE);
                }
                break;
            case "-9000":
                Toast.makeText(ArticleCommentsActivity.this,articleCommentSubmit.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(ArticleCommentsActivity.this,articleCommentSubmit.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(ArticleCommentsActivity.this,articleCommentSubmit.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(ArticleCommentsActivity.this,articleCommentSubmit.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            // Wipes every key in business_info, closes the registered activities, then opens
            // LoginActivity, followed by a toast with the server message.
            case "-9004":
                sharedPreferences.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(ArticleCommentsActivity.this,LoginActivity.class));
                Toast.makeText(ArticleCommentsActivity.this,articleCommentSubmit.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(ArticleCommentsActivity.this,articleCommentSubmit.getMsg(),Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(ArticleCommentsActivity.this,articleCommentSubmit.getMsg(),Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
