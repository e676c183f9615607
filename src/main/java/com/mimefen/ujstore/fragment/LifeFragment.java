/*
 * Shows a paged list of posts under a row of category tabs, with buttons that open search and
 * favorites. On view creation it builds a local first tab and asks the presenter for the server
 * categories. When those arrive, it appends them and loads page 1 of the list. Tab taps,
 * pull-to-refresh and load-more each change type_id or page and call getArticleList, and the
 * presenter's getArticleList callback merges the result into the list the adapter shows. PlayVideo
 * keeps at most one list item marked as playing.
 */
package com.mimefen.ujstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.ArticleByKeywordsActivity;
import com.mimefen.ujstore.activity.ArticleCollectionActivity;
import com.mimefen.ujstore.activity.ArticleDetailsActivity;
import com.mimefen.ujstore.adapter.ArticleTypeAdapter;
import com.mimefen.ujstore.adapter.LifeAdapter;
import com.mimefen.ujstore.bean.ArticleList;
import com.mimefen.ujstore.bean.ArticleType;
import com.mimefen.ujstore.presenter.ArticleTypePresonter;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.HorizontalListView;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 生活界面
 */

public class LifeFragment extends Fragment implements View.OnClickListener, ArticleTypePresonter.ArticleListener, LifeAdapter.OnViewClickListener {


    private ImageView iv_search, iv_favorites;
    private HorizontalListView gv_title;
    private PullableListView lv_life;
    private PullToRefreshLayout refresh_view_life;
    private LinearLayout ll_not_life;
    /**
     * Category tabs: index 0 is the local entry from initdata and server categories follow it, so
     * a tapped tab position indexes straight into this list.
     */
    private List<ArticleType.DataBean> articleTypeData = new ArrayList<>();
    private com.mimefen.ujstore.adapter.ArticleTypeAdapter ArticleTypeAdapter;
    private ArticleTypePresonter ArticleTypePresonter;
    /**
     * Current category id (0 for the local first tab) and 1-based page number; both go into the
     * request and its signature.
     */
    private int type_id = 0, page = 1;
    private LifeAdapter LifeAdapter;
    /**
     * Posts from every loaded page; handed to LifeAdapter at construction and afterwards only
     * changed in place, each change followed by notifyDataSetChanged.
     */
    private List<ArticleList.DataBean> articleListData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life, container, false);
        // Fields outlive the view, so a recreated view starts again from the first category and
        // page 1.
        type_id = 0;
        page = 1;
        initdata();
        initView(view);
        return view;
    }

    private void initdata() {
        // Clearing first keeps a recreated view from holding a second copy of the local tab.
        articleTypeData.clear();
        ArticleType.DataBean dataBean = new ArticleType.DataBean();
        dataBean.setType_name("热门帖子");
        dataBean.setId("0");
        dataBean.setCover("");
        articleTypeData.add(dataBean);
    }

    private void initView(View view) {
        iv_search = view.findViewById(R.id.iv_search);
        iv_favorites = view.findViewById(R.id.iv_favorites);
        gv_title = (HorizontalListView) view.findViewById(R.id.gv_title);
        ll_not_life = (LinearLayout) view.findViewById(R.id.ll_not_life);
        refresh_view_life = (PullToRefreshLayout) view.findViewById(R.id.refresh_view_life);
        lv_life = (PullableListView) view.findViewById(R.id.lv_life);
        LifeAdapter = new LifeAdapter(getActivity(), articleListData);
        LifeAdapter.setOnViewClickListener(this);
        lv_life.setAdapter(LifeAdapter);
        //标题item点击事件
        gv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ArticleTypeAdapter.setFlag(position);
                ArticleTypeAdapter.notifyDataSetChanged();
                // Ids must be decimal integer strings or parseInt throws; the local tab gives 0.
                type_id = Integer.parseInt(articleTypeData.get(position).getId());
                LifeAdapter.setType_id(type_id);
                page = 1;
                // The old category's posts are cleared at once so they are not shown while page 1
                // of the new category loads.
                articleListData.clear();
                LifeAdapter.notifyDataSetChanged();
                getArticleList();

            }
        });
        ArticleTypePresonter = new ArticleTypePresonter();
        ArticleTypePresonter.setArticleListener(this);
        // Runs after the presenter and its listener exist; only its success callback creates the
        // tab adapter and starts the first list load.
        getArticleType();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated runs after onCreateView, so every view found in initView is ready to take
        // listeners here.
        super.onViewCreated(view, savedInstanceState);
        iv_search.setOnClickListener(this);
        iv_favorites.setOnClickListener(this);
        lv_life.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                intent.putExtra("id", articleListData.get(position).getId());
                intent.putExtra("url", articleListData.get(position).getUrl());
                startActivity(intent);
            }
        });
        refresh_view_life.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The 500 ms delay lets the pull animation show; refreshFinish is called right
                // after the request is issued, not when its response arrives.
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getArticleList();
                        pullToRefreshLayout.refreshFinish(0);
                    }

                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; if the response status is not "1", the
                        // callback steps it back. For example, a failed load of page 3 returns
                        // page to 2, and the next load-more asks for 3 again.
                        page++;
                        getArticleList();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }

                }, 500);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), ArticleByKeywordsActivity.class));
                break;
            case R.id.iv_favorites:
                startActivity(new Intent(getActivity(), ArticleCollectionActivity.class));
                break;
        }

    }

    /**
     * 获取帖子类型
     */
    private void getArticleType() {
        String timestamp = "" + System.currentTimeMillis();
        // TreeMap keeps its keys sorted, so Tools.getSign receives the parameters in key order.
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("timestamp", timestamp);
        String sign = Tools.getSign(paramsMap);
        ArticleTypePresonter.getArticleType(timestamp, sign, "YOUR_ACCESS_KEY");
    }

    @Override
    public void getArticleType(ArticleType articleType) {
        switch (articleType.getStatus()) {
            case "1":
                // Server categories go after the local tab; the tab adapter is created only here,
                // so tabs can be tapped only after their data exists.
                articleTypeData.addAll(articleType.getData());
                ArticleTypeAdapter = new ArticleTypeAdapter(articleTypeData, getActivity());
                gv_title.setAdapter(ArticleTypeAdapter);
                getArticleList();
                break;
            case "-1":
                break;
        }

    }

    /**
     * 获取帖子列表
     */
    private void getArticleList() {
        String timestamp = "" + System.currentTimeMillis();
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("timestamp", timestamp);
        // The signed map holds the same timestamp, type_id and page that are passed to the
        // presenter, ordered as page, timestamp, type_id.
        paramsMap.put("type_id", type_id + "");
        paramsMap.put("page", page + "");
        String sign = Tools.getSign(paramsMap);
        ArticleTypePresonter.getArticleList(type_id, page, timestamp, sign, "YOUR_ACCESS_KEY");
    }

    @Override
    public void getArticleList(ArticleList articleList) {
        switch (articleList.getStatus()) {
            case "1":
                // Page 1 replaces the list (first load, tab change, refresh), while later pages
                // append.
                if (page == 1) {
                    articleListData.clear();
                }
                articleListData.addAll(articleList.getData());
                // An empty page 1 swaps the refresh layout for the empty-state view; an empty
                // later page leaves the earlier items visible.
                if (articleListData.size() > 0){
                    ll_not_life.setVisibility(View.GONE);
                    refresh_view_life.setVisibility(View.VISIBLE);
                }
                else {
                    ll_not_life.setVisibility(View.VISIBLE);
                    refresh_view_life.setVisibility(View.GONE);
                }
                LifeAdapter.notifyDataSetChanged();
                break;
            case "-1":
            default:
                // Any status other than "1" undoes a load-more increment, and page never drops
                // below 1.
                if (page > 1) {
                    page--;
                }
                break;
        }

    }

    @Override
    public void PlayVideo(int position) {
        // Clearing every flag before setting one leaves a single item marked as playing; position
        // must be a valid index into articleListData.
        for (int i = 0; i < articleListData.size(); i++) {
            articleListData.get(i).setPlay(false);
        }
        articleListData.get(position).setPlay(true);
        LifeAdapter.notifyDataSetChanged();
    }
}
