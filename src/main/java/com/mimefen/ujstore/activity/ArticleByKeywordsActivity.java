/*
 * Searches articles by keyword and lists the results, loading more pages with pull-up. The
 * keyboard search action stores the typed text in keywords and resets page to 1.
 * getArticleByKeywords signs timestamp, keywords and page and passes them to
 * ArticleByKeywordsPresonter, whose reply arrives in the listener method of the same name. A
 * status "1" reply replaces the rows on page 1, appends them on later pages, and switches between
 * the list and an empty view. Other statuses show the server message and step page back. Tapping a
 * row opens ArticleDetailsActivity with its id and url.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ArticleByKeywordsAdapter;
import com.mimefen.ujstore.bean.ArticleByKeywords;
import com.mimefen.ujstore.presenter.ArticleByKeywordsPresonter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class ArticleByKeywordsActivity extends BaseActivity implements View.OnClickListener, ArticleByKeywordsPresonter.ArticleByKeywordsListener {
    private EditText edit_search_activity;
    private ImageView img_qingkong_search_activity;
    private PullableListView lv_search;
    private ArticleByKeywordsAdapter ArticleByKeywordsAdapter;
    private TextView tv_lable;
    private PullToRefreshLayout refresh_view_search;
    private LinearLayout ll_not_search;
    /**
     * Rows shown by ArticleByKeywordsAdapter. Row clicks read the id and url from it by position.
     */
    private List<ArticleByKeywords.DataBean> articleByKeywordstData = new ArrayList<>();
    /**
     * Page numbers start at 1. Load-more raises page before the request, and the callback lowers
     * it when the reply is not "1".
     */
    private int page = 1;
    private ArticleByKeywordsPresonter ArticleByKeywordsPresonter;
    /**
     * Holds the text from the last search action, not the live field, so load-more keeps paging
     * that query even after the field is edited.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_article_by_keywords);
        initView();
    }

    private void initView() {
        edit_search_activity = (EditText) findViewById(R.id.edit_search_activity);
        edit_search_activity.setFocusable(true);
        edit_search_activity.setFocusableInTouchMode(true);
//请求获得焦点
        edit_search_activity.requestFocus();
//调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) edit_search_activity.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_search_activity, 0);
        // Requests the keyboard again 998 ms later from a Timer task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_search_activity.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_search_activity, 0);
            }
        }, 998);
        edit_search_activity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is stored as typed, without trimming, and page 1 is requested.
                    keywords = v.getText().toString();
                    page = 1;
                    getArticleByKeywords();
                }
                // Returns false for every action, including search, so the action is never marked
                // as consumed.
                return false;
            }
        });

        //设置Edittext获取焦点
        edit_search_activity.requestFocus();
        //输入框是否可获取焦点
        edit_search_activity.setFocusable(true);
        //调用系统输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(edit_search_activity.getWindowToken(), 0);
        img_qingkong_search_activity = (ImageView) findViewById(R.id.img_qingkong_search_activity);
        img_qingkong_search_activity.setOnClickListener(this);
        tv_lable = (TextView) findViewById(R.id.tv_lable);
        tv_lable.setOnClickListener(this);
        ll_not_search = (LinearLayout) findViewById(R.id.ll_not_search);
        refresh_view_search = (PullToRefreshLayout) findViewById(R.id.refresh_view_search);
        lv_search = (PullableListView) findViewById(R.id.lv_search);
        ArticleByKeywordsAdapter = new ArticleByKeywordsAdapter(this, articleByKeywordstData);
        lv_search.setAdapter(ArticleByKeywordsAdapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ArticleByKeywordsActivity.this, ArticleDetailsActivity.class);
                intent.putExtra("id", articleByKeywordstData.get(position).getId());
                intent.putExtra("url", articleByKeywordstData.get(position).getUrl());
                startActivity(intent);
            }
        });
        refresh_view_search.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // Pull-down only closes the indicator after 500 ms. It sends no request and leaves the
            // rows as they are.
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page uses the stored keywords rather than the current field
                        // text.
                        page++;
                        getArticleByKeywords();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        // The presenter is created after the listeners are attached; they reach it only on later
        // user actions, by which time it is set.
        ArticleByKeywordsPresonter = new ArticleByKeywordsPresonter();
        ArticleByKeywordsPresonter.setArticleByKeywordsListener(this);
    }

    @Override
    public void onClick(View view) {
        // The clear icon empties only the field; keywords, page and the shown rows are unchanged.
        switch (view.getId()) {
            case R.id.img_qingkong_search_activity:
                edit_search_activity.setText("");
                break;
            case R.id.tv_lable:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly, and returning true keeps the default handling from
        // running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按Back键时关闭页面
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //请求搜索列表数据
    private void getArticleByKeywords() {
        // TreeMap orders the signed keys as keywords, page, timestamp. The presenter receives page
        // as an int, while the sign uses its string form.
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("timestamp", timestamp);
        params.put("keywords", keywords);
        params.put("page", page + "");
        String sign = Tools.getSign(params);
        ArticleByKeywordsPresonter.getArticleByKeywords(keywords, page, timestamp, sign, "YOUR_APP_KEY");
    }


    @Override
    public void getArticleByKeywords(ArticleByKeywords articleByKeywords) {
        // Checked before the switch, so every non-"1" reply undoes a load-more. For example, a
        // failed page 3 returns page to 2.
        if (!"1".equals(articleByKeywords.getStatus()) && page > 1) {
            page--;
        }
        switch (articleByKeywords.getStatus()) {
            case "1":
                // Page 1 replaces the rows and later pages append. For example, a new search after
                // two pages clears them before adding its first page.
                if (page == 1) {
                    articleByKeywordstData.clear();
                }
                articleByKeywordstData.addAll(articleByKeywords.getData());
                if (articleByKeywordstData.size() > 0) {
                    ll_not_search.setVisibility(View.GONE);
                    refresh_view_search.setVisibility(View.VISIBLE);
                } else {
                    ll_not_search.setVisibility(View.VISIBLE);
                    refresh_view_search.setVisibility(View.GONE);
                }
                ArticleByKeywordsAdapter.notifyDataSetChanged();
                break;
            case "-9000":
                Toast.makeText(this, articleByKeywords.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(this, articleByKeywords.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                // This condition is tested after page has already been stepped back above.
                if (page == 1 || articleByKeywordstData.isEmpty()) {
                    ll_not_search.setVisibility(View.VISIBLE);
                    refresh_view_search.setVisibility(View.GONE);
                }
                Toast.makeText(this, articleByKeywords.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(this, articleByKeywords.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                Toast.makeText(this, articleByKeywords.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(this, articleByKeywords.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(this, articleByKeywords.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
