/*
 * Shows one article: the page at the passed url loads into a WebView, while a signed request
 * fetches the title and whether the business has collected it. collection_id is the shared state:
 * setCollection normalises it from each server reply and sets the button label, and onClick reads
 * it to choose between adding and deleting the collection record. Every reply handler treats
 * status "1" as success, "-9004" as a lost login sent to loginAgain, and any other status as a
 * message to toast.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ArticleCollection;
import com.mimefen.ujstore.bean.ArticleDetails;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.ArticleCollectionPresonter;
import com.mimefen.ujstore.presenter.ArticleDetailsPresonter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

/**
 * 文章详情
 */
public class ArticleDetailsActivity extends BaseActivity implements ArticleDetailsPresonter.ArticleDetailsListener, ArticleCollectionPresonter.ArticleCollectionListener {
    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_article;
    private TextView tv_comment;
    private TextView tv_collection;
    /**
     * Sends the details and add-collection requests and delivers the replies to this activity,
     * which registers itself as listener in onCreate.
     */
    private ArticleDetailsPresonter ArticleDetailsPresonter;
    /**
     * Sends the delete-collection request, with this activity as its listener.
     */
    private ArticleCollectionPresonter ArticleCollectionPresonter;
    SharedPreferences sharedPreferences;
    /**
     * Read from the business_info preferences; it is -1 when nothing is stored, and is then sent
     * as "-1".
     */
    private int business_id;
    private String id = "";//文章id
    private String url = "";//文章地址
    private String collection_id = "";//收藏记录ID，为空表示未收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application so that finishActivities in loginAgain can
        // close it together with the others.
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_article_details);
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        sharedPreferences = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = sharedPreferences.getInt("business_id", -1);
        ArticleDetailsPresonter = new ArticleDetailsPresonter();
        ArticleDetailsPresonter.setArticleDetailsListener(this);
        ArticleCollectionPresonter = new ArticleCollectionPresonter();
        ArticleCollectionPresonter.setArticleCollectionListener(this);
        // initview runs before the details request so that tv_title and tv_collection exist when
        // the reply fills them.
        initview();
        getArticleDetails();
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_collection.setOnClickListener(this);
        wv_article = (WebView) findViewById(R.id.wv_article);
        WebSettings webSettings = wv_article.getSettings();
        // The WebView gets a WebViewClient below, so links the page opens load in this view rather
        // than in a browser.
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode zooms the page out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(false);
        wv_article.setWebViewClient(new WebViewClient());
        // With no url extra, or an empty one, the WebView stays blank; the title can still arrive
        // from getArticleDetails.
        if (!TextUtils.isEmpty(url)) {
            wv_article.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment:
                Intent intent = new Intent(ArticleDetailsActivity.this, ArticleCommentsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_collection:
                // An empty collection_id means not collected, so the same button adds a record the
                // first time and deletes it the next.
                if (TextUtils.isEmpty(collection_id)) {
                    articleCollectionAdd();
                } else {
                    articleCollectionDel();
                }
                break;
        }
    }

    //获取文章详情
    private void getArticleDetails() {
        String timestamp = System.currentTimeMillis() + "";
        // TreeMap keeps its keys sorted, so Tools.getSign sees id, business_id and timestamp in
        // alphabetical order whatever the insertion order; the token passed to the presenter is
        // not part of the signed map.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", timestamp);
        treeMap.put("id", id);
        treeMap.put("business_id", business_id + "");
        String sign = Tools.getSign(treeMap);
        // The same timestamp string goes into both the signed map and the request, so they match.
        ArticleDetailsPresonter.getArticleDetails(id, business_id + "", timestamp, sign, "YOUR_ACCESS_TOKEN");
    }

    //收藏文章
    private void articleCollectionAdd() {
        String timestamp = System.currentTimeMillis() + "";
        // Signs article_id, business_id, status and timestamp, the same four values passed to the
        // request, with status fixed at "1".
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", timestamp);
        treeMap.put("business_id", business_id + "");
        treeMap.put("article_id", id);
        treeMap.put("status", "1");
        String sign = Tools.getSign(treeMap);
        // Goes through the details presenter, not the collection presenter; success data is the
        // new record id, read in articleCollectionAdd(PublicBean2).
        ArticleDetailsPresonter.articleCollectionAdd(business_id + "", id, "1", timestamp, sign, "YOUR_ACCESS_TOKEN");
    }

    //取消收藏
    private void articleCollectionDel() {
        String timestamp = System.currentTimeMillis() + "";
        // Deleting needs only the collection record id, not the article or business id, so only it
        // and the timestamp are signed.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", timestamp);
        treeMap.put("id", collection_id);
        String sign = Tools.getSign(treeMap);
        ArticleCollectionPresonter.articleCollectionDel(collection_id, timestamp, sign, "YOUR_ACCESS_TOKEN");
    }

    private void setCollection(String collectionId) {
        // null and "0" both count as not collected and become "", e.g. "0" gives "" and the label
        // 收藏, while "57" is kept and gives 已收藏.
        collection_id = collectionId == null || "0".equals(collectionId) ? "" : collectionId;
        tv_collection.setText(TextUtils.isEmpty(collection_id) ? "收藏" : "已收藏");
    }

    @Override
    public void getArticleDetails(ArticleDetails body) {
        // Status is compared as a string, so "1" matches but a reply of "01" falls to the toast
        // branch.
        switch (body.getStatus()) {
            case "1":
                tv_title.setText(body.getData().getTitle());
                setCollection(body.getData().getCollection_id());
                break;
            case "-9004":
                loginAgain(body.getMsg());
                break;
            default:
                Toast.makeText(ArticleDetailsActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void articleCollectionAdd(PublicBean2 body) {
        switch (body.getStatus()) {
            case "1":
                //data为新的收藏记录ID
                setCollection(body.getData());
                Toast.makeText(ArticleDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                loginAgain(body.getMsg());
                break;
            default:
                Toast.makeText(ArticleDetailsActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void getArticleCollection(ArticleCollection body) {
    }

    @Override
    public void articleCollectionDel(PublicBean2 body) {
        switch (body.getStatus()) {
            case "1":
                // Passing "" resets collection_id, so the next tap on the button adds again.
                setCollection("");
                Toast.makeText(ArticleDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                loginAgain(body.getMsg());
                break;
            default:
                Toast.makeText(ArticleDetailsActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //登录失效，清除本地信息后重新登录
    private void loginAgain(String msg) {
        // commit writes synchronously, so business_id is gone from storage before the login screen
        // starts.
        sharedPreferences.edit().clear().commit();
        MyApplication.getInstance().finishActivities();
        // Started after finishActivities, so the login screen is not among the activities being
        // closed.
        startActivity(new Intent(this, LoginActivity.class));
        Toast.makeText(ArticleDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}
