/*
 * Shows one web page inside a WebView, picked by the "flag" extra the Intent carries. onCreate
 * sets up the view and WebView settings, then either loads a URL directly or asks one of two
 * presenters for it. For a presenter request it shows a loading dialog and sends a signed,
 * timestamped request. The presenter answers through GoSinglePage or NoticeDetails, which close
 * the dialog and, on status "1", load the URL they got back. Other statuses show the server's
 * message, and "-9004" also clears the stored business info and restarts at LoginActivity.
 * onDestroy unregisters the receiver that onCreate registered.
 */
package com.mimefen.ujstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.NoticeDetailsBean;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.GoSinglePagePresenter;
import com.mimefen.ujstore.presenter.NoticeDetailsPresenter;
import com.mimefen.ujstore.util.GlobleController;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.TreeMap;

/**
 * 展示网站页面
 */

public class WebActivity extends BaseActivity implements GoSinglePagePresenter.GoSinglePageListener, NoticeDetailsPresenter.NoticeDetailsListener, GlobleController.MyListener {

    private ImageView left_img;
    private WebView wv_content;
    private TextView tv_title;
    private WebSettings webSettings;
    /**
     * Field named the same as its type; its replies come back to GoSinglePage because onCreate
     * registers this activity as its listener.
     */
    private GoSinglePagePresenter GoSinglePagePresenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Chooses both the page loaded and the title shown; onClick also reads it to decide where the
     * back arrow leads.
     */
    private String flag = "";
    /**
     * Replies come back to NoticeDetails once onCreate registers this activity as its listener.
     */
    private NoticeDetailsPresenter NoticeDetailsPresenter;
    private MyBroadcastReceiver receiver;
    /**
     * Kept as a field so the "-9004" branches can clear the same preferences file that onCreate
     * read.
     */
    private SharedPreferences businessSp;
    /**
     * Stays -1 when no business id is stored; the "jiage" URL then ends in "/business_id/-1".
     */
    private int business_id = -1;

    //注册广播接受者
    private void registerBoradcastReceiver() {
        //注册广播
        receiver = new MyBroadcastReceiver();
        // Listens only for the "notice" action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("notice");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the registration done in onCreate; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        //注册广播接受者
        registerBoradcastReceiver();
        // Lets MyApplication.finishActivities close this screen too when a reply has status
        // "-9004".
        MyApplication.getInstance().addActivities(this);

        //取出商家信息
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        // Read before the switch below, because the "jiage" branch builds its URL from it.
        business_id = businessSp.getInt("business_id", -1);

        flag = getIntent().getStringExtra("flag");

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_content = (WebView) findViewById(R.id.wv_content);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(WebActivity.this)
                .loadText("加载中...").build();
        webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        // With overview mode, the page is laid out at its own viewport width and then zoomed out
        // so the whole width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Each load is fetched from the network instead of a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片

        webSettings.setDefaultTextEncodingName("utf-8"); // 设置编码格式
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        GoSinglePagePresenter = new GoSinglePagePresenter();
        GoSinglePagePresenter.setGoSinglePageListener(this);
        NoticeDetailsPresenter = new NoticeDetailsPresenter();
        NoticeDetailsPresenter.setNoticeDetailsListener(this);
        // The presenter branches differ only in the type code and the title. For example,
        // "chongzhi" puts type "8" and the current time in milliseconds into a map, signs it,
        // sends the same type and timestamp, and shows its title. The URL is loaded later in
        // GoSinglePage.
        switch (flag) {
            case "chongzhi":
                shapeLoadingDialog.show();
                String currentTimeMillis8 = System.currentTimeMillis() + "";
                // TreeMap keeps keys sorted, so getSign sees "timestamp" before "type" whatever
                // order they are put in.
                TreeMap<String, String> params8 = new TreeMap<>();
                params8.put("type", "8");
                params8.put("timestamp", currentTimeMillis8);
                String sign8 = Tools.getSign(params8);
                GoSinglePagePresenter.GoSinglePage("8", currentTimeMillis8, sign8, "YOUR_APP_KEY");
                tv_title.setText("充值协议");
                break;
            case "guanlian":
                shapeLoadingDialog.show();
                String currentTimeMillis13 = System.currentTimeMillis() + "";
                TreeMap<String, String> params13 = new TreeMap<>();
                params13.put("type", "13");
                params13.put("timestamp", currentTimeMillis13);
                String sign13 = Tools.getSign(params13);
                GoSinglePagePresenter.GoSinglePage("13", currentTimeMillis13, sign13, "YOUR_APP_KEY");
                tv_title.setText("关联账号协议");
                break;
            case "ubi":
                shapeLoadingDialog.show();
                String currentTimeMillis14 = System.currentTimeMillis() + "";
                TreeMap<String, String> params14 = new TreeMap<>();
                params14.put("type", "14");
                params14.put("timestamp", currentTimeMillis14);
                String sign14 = Tools.getSign(params14);
                GoSinglePagePresenter.GoSinglePage("14", currentTimeMillis14, sign14, "YOUR_APP_KEY");
                tv_title.setText("U币协议");
                break;
            case "register":
                shapeLoadingDialog.show();
                String currentTimeMillis10 = System.currentTimeMillis() + "";
                TreeMap<String, String> params10 = new TreeMap<>();
                params10.put("type", "10");
                params10.put("timestamp", currentTimeMillis10);
                String sign10 = Tools.getSign(params10);
                GoSinglePagePresenter.GoSinglePage("10", currentTimeMillis10, sign10, "YOUR_APP_KEY");
                tv_title.setText("注册协议");
                break;
            case "aboutUJ":
                shapeLoadingDialog.show();
                String currentTimeMillis5 = System.currentTimeMillis() + "";
                TreeMap<String, String> params5 = new TreeMap<>();
                params5.put("type", "5");
                params5.put("timestamp", currentTimeMillis5);
                String sign5 = Tools.getSign(params5);
                GoSinglePagePresenter.GoSinglePage("5", currentTimeMillis5, sign5, "YOUR_APP_KEY");
                tv_title.setText("关于U匠");
                break;
            case "yaoqing":
                shapeLoadingDialog.show();
                String currentTimeMillis7 = System.currentTimeMillis() + "";
                TreeMap<String, String> params7 = new TreeMap<>();
                params7.put("type", "7");
                params7.put("timestamp", currentTimeMillis7);
                String sign7 = Tools.getSign(params7);
                GoSinglePagePresenter.GoSinglePage("7", currentTimeMillis7, sign7, "YOUR_APP_KEY");
                tv_title.setText("邀请规则");
                break;
            case "friend":
                shapeLoadingDialog.show();
                String currentTimeMillis16 = System.currentTimeMillis() + "";
                TreeMap<String, String> params16 = new TreeMap<>();
                params16.put("type", "16");
                params16.put("timestamp", currentTimeMillis16);
                String sign16 = Tools.getSign(params16);
                GoSinglePagePresenter.GoSinglePage("16", currentTimeMillis16, sign16, "YOUR_APP_KEY");
                tv_title.setText("邀请规则");
                break;
            case "use":
                shapeLoadingDialog.show();
                String currentTimeMillis6 = System.currentTimeMillis() + "";
                TreeMap<String, String> params6 = new TreeMap<>();
                params6.put("type", "6");
                params6.put("timestamp", currentTimeMillis6);
                String sign6 = Tools.getSign(params6);
                GoSinglePagePresenter.GoSinglePage("6", currentTimeMillis6, sign6, "YOUR_APP_KEY");
                tv_title.setText("使用指南");
                break;
            case "topup":
                shapeLoadingDialog.show();
                String currentTimeMillis15 = System.currentTimeMillis() + "";
                TreeMap<String, String> params15 = new TreeMap<>();
                params15.put("type", "15");
                params15.put("timestamp", currentTimeMillis15);
                String sign15 = Tools.getSign(params15);
                GoSinglePagePresenter.GoSinglePage("15", currentTimeMillis15, sign15, "YOUR_APP_KEY");
                tv_title.setText("充值协议");
                break;
            case "jiage":
                // Loads directly, with no dialog and no presenter round trip, so no status
                // handling applies here.
                wv_content.loadUrl("https://wx.store.example/app_business/" +
                        "Appweb/service_fee/business_id/" + business_id);
                tv_title.setText("价格体系");
                break;
            case "jifen":
                wv_content.loadUrl(" https://wx.store.example/app/Appweb/onePage?id=9");
                tv_title.setText("积分说明");
                break;
            case "qianyue":
                // The "id" extra holds the whole URL in this branch, while the "id" branch below
                // treats it as a notice id.
                String qyUrl = getIntent().getStringExtra("id");
                wv_content.loadUrl(qyUrl);
                tv_title.setText("签约详情");
                break;
            case "advertisement":
                String urlAd = getIntent().getStringExtra("url");
               wv_content.loadUrl(urlAd);
                tv_title.setText("广告详情");
                break;
            // Both the URL and the title come from the caller's extras.
            case "kefu":
                String url = getIntent().getStringExtra("url");
                wv_content.loadUrl(url);
                String title = getIntent().getStringExtra("title");
                tv_title.setText(title);
                break;
            // The title is set here, before the request goes out, because the reply handler only
            // loads a URL and never changes the title.
            case "id":
                tv_title.setText("消息详情");
                shapeLoadingDialog.show();
                String currentTimeMillis201 = System.currentTimeMillis() + "";
                TreeMap<String, String> params201 = new TreeMap<>();
                // The same id both goes into the signed map and is passed to the presenter, so the
                // signature covers the value that is sent.
                String id = getIntent().getStringExtra("id");
                params201.put("id", id);
                params201.put("timestamp", currentTimeMillis201);
                String sign201 = Tools.getSign(params201);
                NoticeDetailsPresenter.NoticeDetails(id, currentTimeMillis201, sign201, "YOUR_APP_KEY");
                break;
        }
        // Returning true after loading the link here keeps link taps inside this WebView instead
        // of handing them to another app.
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 强制在当前 WebView 中加载 url
                return true;
            }
        });
        // Only forwards progress to the default behaviour; it exists to be passed to trackWebView
        // below.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        };
        // Attaches the content WebView and the chrome client above to StatService.
        StatService.trackWebView(this, wv_content, wvcc);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                // An advertisement page may have been opened with no MainActivity underneath, so
                // one is started before this screen closes.
                if (flag.equals("advertisement")) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
        }
    }


    /**
     * Every reply dismisses the loading dialog; only status "1" loads the returned URL. Any status
     * not listed is otherwise ignored.
     */
    @Override
    public void GoSinglePage(PublicBean2 goSinglePageBean) {
        String status = goSinglePageBean.getStatus();
        // Dismissed before the switch, so the dialog closes even for statuses with no case below.
        shapeLoadingDialog.dismiss();
        switch (status) {
            case "1":
                // On success the response data itself is the page URL.
                wv_content.loadUrl(goSinglePageBean.getData());
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(WebActivity.this, goSinglePageBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(WebActivity.this, goSinglePageBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit writes synchronously, so business_id is gone before LoginActivity starts;
                // WelcomeActivity will then also treat the user as logged out.
                businessSp.edit().clear().commit();
                // Closes every screen registered through addActivities, this one included, before
                // login is shown.
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(WebActivity.this, LoginActivity.class));
                Toast.makeText(WebActivity.this, goSinglePageBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void LoginOut(PublicBean2 goSinglePageBean) {
    }

    @Override
    public void NoticeDetails(NoticeDetailsBean noticeDetailsBean) {
        // Status handling matches GoSinglePage; only the success branch differs.
        String status = noticeDetailsBean.getStatus();
        shapeLoadingDialog.dismiss();
        switch (status) {
            case "1":
                // Here the URL sits inside the data object instead of being the data itself.
                wv_content.loadUrl(noticeDetailsBean.getData().getUrl());
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(WebActivity.this, noticeDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(WebActivity.this, noticeDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(WebActivity.this, LoginActivity.class));
                Toast.makeText(WebActivity.this, noticeDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Registered for the "notice" action in registerBoradcastReceiver and unregistered in
     * onDestroy.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

}
