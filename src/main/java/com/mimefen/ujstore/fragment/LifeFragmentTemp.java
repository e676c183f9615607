/*
 * Shows the same paged post list as the plain life screen, but plays list videos through a
 * GSYVideoHelper shared with the adapter. initGSYVideo builds the helper and its options and
 * installs a scroll listener that records the visible range. When the playing item scrolls off
 * screen, the video moves into a small floating window, and it returns to the list when the item
 * comes back. Closing that window while the item is still off screen releases the player. Category
 * tabs, refresh and paging each change type_id or page and call getArticleList, whose callback
 * fills the shared list. The helper player and all GSY videos are released when the view and the
 * fragment are destroyed.
 */
package com.mimefen.ujstore.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.mimefen.ujstore.adapter.LifeAdapterTemp;
import com.mimefen.ujstore.bean.ArticleList;
import com.mimefen.ujstore.bean.ArticleType;
import com.mimefen.ujstore.presenter.ArticleTypePresonter;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.HorizontalListView;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 生活界面
 */

public class LifeFragmentTemp extends Fragment implements View.OnClickListener, ArticleTypePresonter.ArticleListener, LifeAdapterTemp.OnViewClickListener {


    private ImageView iv_search, iv_favorites;
    private HorizontalListView gv_title;
    private PullableListView lv_life;
    private PullToRefreshLayout refresh_view_life;
    /**
     * ll_list is handed to the adapter as its root view.
     */
    private LinearLayout ll_not_life, ll_list;
    private List<ArticleType.DataBean> articleTypeData = new ArrayList<>();
    private com.mimefen.ujstore.adapter.ArticleTypeAdapter ArticleTypeAdapter;
    private ArticleTypePresonter ArticleTypePresonter;
    /**
     * Current category id and 1-based page number; both are signed into each list request.
     */
    private int type_id = 0, page = 1;
    private LifeAdapterTemp LifeAdapter;
    private List<ArticleList.DataBean> articleListData = new ArrayList<>();
    /**
     * Created in initGSYVideo and shared with the adapter; the scroll and small-window callbacks
     * read its play position and play tag.
     */
    GSYVideoHelper smallVideoHelper;
    /**
     * Visible range from the latest onScroll: firstVisibleItem is the first shown position and
     * lastVisibleItem is one past the last shown one.
     */
    int firstVisibleItem, lastVisibleItem;
    /**
     * Player options set on the helper and also given to the adapter.
     */
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life, container, false);
        initdata();
        initView(view);
        return view;
    }

    private void initdata() {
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
        ll_list = view.findViewById(R.id.ll_list);
        // Must run after lv_life is found, because it installs the scroll listener on it, and
        // before the adapter is built, because the adapter takes the helper and builder.
        initGSYVideo();
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        LifeAdapter = new LifeAdapterTemp(getActivity(), articleListData, smallVideoHelper, gsySmallVideoHelperBuilder);
        LifeAdapter.setOnViewClickListener(this);
        lv_life.setAdapter(LifeAdapter);
        LifeAdapter.setRootView(ll_list);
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
        // Only the success callback of this request creates the tab adapter and starts the first
        // list load.
        getArticleType();
    }

    private void initGSYVideo() {
        smallVideoHelper = new GSYVideoHelper(getActivity());
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder
                .setHideStatusBar(true)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        //大于0说明有播放,//对应的播放列表TAG
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("TT22")) {
                            //列表的位置滑出了屏幕，立即退出掉
                            int position = smallVideoHelper.getPlayPosition();
                            // Uses the range recorded by onScroll. With first 3 and last 7, a
                            // playing position of 7 counts as off screen and the player is
                            // released, while position 5 stays.
                            if ((position < firstVisibleItem) || (position >= lastVisibleItem)) {
                                smallVideoHelper.releaseVideoPlayer();
                                // Redraws the rows after the player is released.
                                LifeAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });

        lv_life.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                firstVisibleItem = first;
                // The end is exclusive: first 3 and visibleCount 4 give 7, so positions 3 to 6 are
                // on screen.
                lastVisibleItem = visibleCount + first;
                //大于0说明有播放,//对应的播放列表TAG
                if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("TT22")) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //不可视的是时候
                    if ((position < firstVisibleItem) || (position >= lastVisibleItem)) {
                        // The isSmall check keeps the floating window from being opened again on
                        // every scroll event while the item stays off screen.
                        if (!smallVideoHelper.isSmall()) {
                            //显示小窗口继续播放
                            int size = CommonUtil.dip2px(getContext(), 150);
                            smallVideoHelper.showSmallVideo(new Point(size, size), false, true);
                        }
                    } else {
                        // Only a video that is in small mode is moved back to its list item.
                        if (smallVideoHelper.isSmall()) {
                            smallVideoHelper.smallVideoToNormal();
                        }
                    }
                }
            }
        });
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
                        // Incremented before the request; the response callback steps it back if
                        // the status is not "1".
                        page++;
                        getArticleList();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }

                }, 500);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the helper's player and then every GSY video; onDestroyView does the same when
        // only the view is torn down.
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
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
        paramsMap.put("type_id", type_id + "");
        // The signed map holds the same timestamp, type_id and page that are passed to the
        // presenter, ordered as page, timestamp, type_id.
        paramsMap.put("page", page + "");
        String sign = Tools.getSign(paramsMap);
        ArticleTypePresonter.getArticleList(type_id, page, timestamp, sign, "YOUR_ACCESS_KEY");
    }

    @Override
    public void getArticleList(ArticleList articleList) {
        // A response whose status is not "1" rolls back a load-more increment before the switch.
        // If page 3 fails, page becomes 2 and the next load-more asks for 3 again; page 1 is never
        // decremented.
        if (!"1".equals(articleList.getStatus()) && page > 1) {
            page--;
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs whenever the view is torn down, even if the fragment itself lives on, so playback
        // stops together with the view.
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }
}
