/*
 * Shows the business user's collected articles in a pull-to-refresh list, where a tap opens an
 * article or, in manage mode, selects entries for deletion. The business id comes from the
 * "business_info" preferences. Each request is stamped with the current time and signed through
 * Tools.getSign, then passed to ArticleCollectionPresonter, which answers through the two listener
 * callbacks at the bottom. The click handlers, refresh listener and callbacks share three pieces
 * of state: page, deleteFlag and ids. A successful delete resets to page 1 and reloads the list.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ArticleCollectionAdapter;
import com.mimefen.ujstore.bean.ArticleCollection;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.ArticleCollectionPresonter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

//文章收藏
public class ArticleCollectionActivity extends BaseActivity implements View.OnClickListener, ArticleCollectionPresonter.ArticleCollectionListener {
    private LinearLayout ll_not_life;
    private TextView tv_lable;
    private ImageView iv_back;
    private Button bt_delete;
    private PullToRefreshLayout refresh_view_collection;
    private PullableListView lv_collection;
    private ArticleCollectionAdapter ArticleCollectionAdapter;
    private ArticleCollectionPresonter ArticleCollectionPresonter;

    /**
     * True means browse mode, where a tap opens the article. False means manage mode, where a tap
     * toggles the item's selection and the delete button is shown.
     */
    private boolean deleteFlag = true;
    /**
     * Business id read in onCreate, or -1 when the preference is missing; it is sent as
     * business_id and is part of the signed parameters.
     */
    private int id;
    /**
     * Page to request next. Page 1 makes the success callback replace the list; higher pages
     * append. Load-more raises it before the request, and a -9002 answer on a later page lowers it
     * again.
     */
    private int page = 1;
    SharedPreferences sharedPreferences;
    /**
     * Holds the collection_id of every selected item and is kept in step with each item's flag, so
     * its contents are exactly what articleCollectionDel joins and sends.
     */
    private ArrayList<String> ids = new ArrayList<>(); //收藏记录ID

    /**
     * Passed to the adapter at construction; every change below is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private List<ArticleCollection.DataBean> articleCollectionData = new ArrayList<>(); //收藏数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with MyApplication, whose finishActivities is called when the delete request
        // answers -9004.
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_article_collection);
        sharedPreferences = getSharedPreferences("business_info", MODE_PRIVATE);
        id = sharedPreferences.getInt("business_id", -1);
        initView();
    }

    private void initView() {
        ll_not_life = (LinearLayout) findViewById(R.id.ll_not_life);
        tv_lable = (TextView) findViewById(R.id.tv_lable);
        tv_lable.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(this);
        refresh_view_collection = (PullToRefreshLayout) findViewById(R.id.refresh_view_collection);
        lv_collection = (PullableListView) findViewById(R.id.lv_collection);

        lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In browse mode the details screen receives the article id and url of the tapped
                // row.
                if (deleteFlag) {
                    Intent intent = new Intent(ArticleCollectionActivity.this, ArticleDetailsActivity.class);
                    intent.putExtra("id", articleCollectionData.get(position).getId());
                    intent.putExtra("url", articleCollectionData.get(position).getUrl());
                    startActivity(intent);
                } else {
                    // Flipping the flag and the ids list together keeps them matched. Tapping an
                    // item with collection_id "7" twice first adds "7" and then removes it;
                    // remove(Object) drops only the first equal string.
                    if (articleCollectionData.get(position).isFlag()) {
                        articleCollectionData.get(position).setFlag(false);
                        ids.remove(articleCollectionData.get(position).getCollection_id());
                        ArticleCollectionAdapter.notifyDataSetChanged();
                    } else {
                        articleCollectionData.get(position).setFlag(true);
                        ids.add(articleCollectionData.get(position).getCollection_id());
                        ArticleCollectionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        refresh_view_collection.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Resetting to 1 makes the success callback clear the old data
                                // before adding the fresh first page.
                                page = 1;
                                // refreshFinish runs right after the request is issued, without
                                // waiting for the response.
                                getArticleCollection();
                                // 千万别忘了告诉控件刷新完毕了哦！
                                pullToRefreshLayout.refreshFinish(0);
                            }
                        }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                pullToRefreshLayout.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // For example, page 2 becomes 3. If the server answers -9002
                                // because nothing is left, the callback sets it back to 2 so the
                                // next load-more asks for page 3 again.
                                page += 1;
                                getArticleCollection();
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }, 500);
            }
        });

        ArticleCollectionAdapter = new ArticleCollectionAdapter(this, articleCollectionData);
        lv_collection.setAdapter(ArticleCollectionAdapter);
        // The presenter and its listener are set up before the first load, so the first response
        // has a receiver.
        ArticleCollectionPresonter = new ArticleCollectionPresonter();
        ArticleCollectionPresonter.setArticleCollectionListener(this);
        getArticleCollection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_lable:
                // Manage mode can only be entered when there is something to manage; with an empty
                // list the label is simply hidden.
                if (articleCollectionData.size() > 0) {
                    if (deleteFlag) {
                        deleteFlag = false;
                        tv_lable.setText("取消");
                        bt_delete.setVisibility(View.VISIBLE);
                        ArticleCollectionAdapter.setFlag(true);
                        ArticleCollectionAdapter.notifyDataSetChanged();
                    } else {
                        // Leaving manage mode clears every item flag and the ids list, so no stale
                        // selection survives into browse mode or a later delete.
                        deleteFlag = true;
                        tv_lable.setText("管理");
                        bt_delete.setVisibility(View.GONE);
                        ArticleCollectionAdapter.setFlag(false);
                        for (int i = 0; i < articleCollectionData.size(); i++) {
                            articleCollectionData.get(i).setFlag(false);
                        }
                        ids.clear();
                        ArticleCollectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    tv_lable.setVisibility(View.GONE);
                }

                break;
            case R.id.bt_delete:
                // The delete request is sent only when at least one item is selected.
                if (ids.size() > 0) {
                    articleCollectionDel();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取收藏文章
    private void getArticleCollection() {
        String timestamp = System.currentTimeMillis() + "";
        // A TreeMap keeps the keys sorted, so Tools.getSign receives business_id, page and
        // timestamp in that order. The same timestamp string goes into both the signature and the
        // request.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", timestamp);
        treeMap.put("business_id", id + "");
        treeMap.put("page", page + "");
        String sign = Tools.getSign(treeMap);
        ArticleCollectionPresonter.getArticleCollection( id + "",page, timestamp, sign, "YOUR_ACCESS_TOKEN");
    }

    @Override
    public void getArticleCollection(ArticleCollection articleCollection) {
        switch (articleCollection.getStatus()) {
            case "1":
                // Only page 1 clears the list and the selection. Later pages append, so a
                // load-more adds rows below the ones already shown.
                if (page == 1) {
                    articleCollectionData.clear();
                    ids.clear();
                }
                articleCollectionData.addAll(articleCollection.getData());
                // A successful load hides the empty layout and shows the list and the manage
                // label, undoing an earlier -9002 on the first page.
                ll_not_life.setVisibility(View.GONE);
                tv_lable.setVisibility(View.VISIBLE);
                refresh_view_collection.setVisibility(View.VISIBLE);
               ArticleCollectionAdapter.notifyDataSetChanged();
                break;
            case "-9000":
                // Every status other than "1" and -9002 only shows the server's message; the list
                // and page are left as they are.
                Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                // On the first page, -9002 switches to the empty layout and hides the list and the
                // manage label; on later pages it only means there is nothing more to load.
                if (page > 1) {
                    page -= 1;
                    Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                }
                ll_not_life.setVisibility(View.VISIBLE);
                refresh_view_collection.setVisibility(View.GONE);
                tv_lable.setVisibility(View.INVISIBLE);
                Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(ArticleCollectionActivity.this, articleCollection.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //删除收藏
    private void articleCollectionDel() {
        // The ids are joined into one comma-separated value, with each entry trimmed and no
        // trailing comma. For example, ["3", " 8"] becomes "3,8".
        String[] strings = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            strings[i] = ids.get(i);
        }
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < strings.length; i++) {
            if (i == strings.length - 1) {
                stringBuffer.append(strings[i].trim());
            } else {
                //将IDS遍历 逗号隔开
                stringBuffer.append(strings[i].trim() + ",");
            }
        }
        String timestamp = System.currentTimeMillis() + "";
        // The delete signature covers only the joined id value and the timestamp, sorted as id,
        // timestamp.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", timestamp);
        treeMap.put("id", stringBuffer.toString());
        String sign = Tools.getSign(treeMap);
        ArticleCollectionPresonter.articleCollectionDel( stringBuffer.toString(), timestamp, sign, "YOUR_ACCESS_TOKEN");
    }

    @Override
    public void articleCollectionDel(PublicBean2 publicBean) {
        switch (publicBean.getStatus()) {
            case "1":
                // After a successful delete the list is reloaded from page 1, so the removed rows
                // disappear when the reply clears the data. Manage mode is then left and the
                // selection is cleared.
                page = 1;
                getArticleCollection();
                deleteFlag = true;
                tv_lable.setText("管理");
                bt_delete.setVisibility(View.GONE);
                ids.clear();
                ArticleCollectionAdapter.setFlag(false);
                ArticleCollectionAdapter.notifyDataSetChanged();
                Toast.makeText(ArticleCollectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
                Toast.makeText(ArticleCollectionActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(ArticleCollectionActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(ArticleCollectionActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(ArticleCollectionActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // This status is answered by wiping all business_info preferences, including the
            // business id, calling finishActivities on MyApplication, and opening LoginActivity.
            case "-9004":
                //清除本地存储的信息
                sharedPreferences.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this,LoginActivity.class));
                Toast.makeText(ArticleCollectionActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(ArticleCollectionActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(ArticleCollectionActivity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
