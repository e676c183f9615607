/*
 * Lets the user pick a building-materials market from a paged, searchable list and hands the
 * choice back to the calling screen. GetBusinessMarket(String) signs the page number, keyword and
 * timestamp and asks the presenter for that page. The presenter answers through the
 * GetBusinessMarket(bean) callback, which appends the results to the markets list that backs the
 * adapter. Pull-to-refresh and typing reset page to 1 and clear the list first, while load-more
 * advances page, so page and markets must change together. Tapping a row returns its name and id
 * with RESULT_OK and closes the screen.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.MarketAdapter;
import com.mimefen.ujstore.bean.GetBusinessMarketBean;
import com.mimefen.ujstore.presenter.MarketChoosePresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 建材市场界面
 */
public class MarketChooseActivity extends BaseActivity implements MarketChoosePresenter.MarketChooseListener{
    private ImageView left_img;
    private TextView tv_title;
    private PullToRefreshLayout ptrl_market;
    private PullableListView pl_market;
    private MarketAdapter MarketAdapter;
    /**
     * The adapter reads this same list, so every change to it needs notifyDataSetChanged before it
     * shows on screen.
     */
    private List<GetBusinessMarketBean.DataBean> markets = new ArrayList<GetBusinessMarketBean.DataBean>();
    private MarketChoosePresenter MarketChoosePresenter;
    /**
     * One-based page number to request next. Refresh and search reset it, load-more increments it,
     * and a failed reply rolls it back.
     */
    private int page = 1;
    private EditText et_shop_info;
    private Button bt_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_choose);
        MyApplication.getInstance().addActivities(this);
        initView();
        // The listener is set before the first request so that the reply has somewhere to go.
        MarketChoosePresenter = new MarketChoosePresenter();
        MarketChoosePresenter.setMarketChooseListener(this);
        // Loads page 1 with no keyword when the screen opens.
        GetBusinessMarket("");
    }

    /**
     * The TreeMap is sorted, so the signing helper sees its keys in a fixed order (keywords, page,
     * timestamp). The same page, keyword and timestamp strings are then sent with the signature so
     * that the two match.
     */
    private void GetBusinessMarket(String s) {
        String timestamp = System.currentTimeMillis()+"";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("page",""+page);
        treeMap.put("keywords",""+s);
        treeMap.put("timestamp",""+timestamp);
        String sign = Tools.getSign(treeMap);
        MarketChoosePresenter.GetBusinessMarket(""+page,s,timestamp,sign, "YOUR_APP_KEY");
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        bt_search = (Button) findViewById(R.id.bt_search);
        bt_search.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("建材市场选择");
        ptrl_market = ((PullToRefreshLayout) findViewById(R.id.ptrl_market));
        pl_market = ((PullableListView) findViewById(R.id.pl_market));
        et_shop_info = (EditText) findViewById(R.id.et_shop_info);
        MarketAdapter = new MarketAdapter(MarketChooseActivity.this,markets);
        pl_market.setAdapter(MarketAdapter);
        pl_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes markets directly, which only lines up while the adapter is
                // showing this list unchanged.
                setResult(RESULT_OK,new Intent().putExtra("market",markets.get(position).getMarket_name()).putExtra("marketid",markets.get(position).getId()));
                finish();
            }
        });
        ptrl_market.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh starts over: back to page 1 with an empty list, then a new
                        // query with the current search text.
                        page = 1;
                        markets.clear();
                        MarketAdapter.notifyDataSetChanged();
                        String info = et_shop_info.getText().toString().trim();
                        if(Tools.isEmpty(info)){
                            GetBusinessMarket("");
                        }else{
                            GetBusinessMarket(info);
                        }
                        // Ends the refresh indicator as soon as the request call returns, without
                        // waiting for the callback.
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the next page with the same keyword; the callback appends the
                        // results to the list.
                        page++;
                        String info = et_shop_info.getText().toString().trim();
                        if(Tools.isEmpty(info)){
                            GetBusinessMarket("");
                        }else{
                            GetBusinessMarket(info);
                        }
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
        et_shop_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change restarts the search from page 1, so each edit sends a new
                // request.
                page = 1;
                markets.clear();
                MarketAdapter.notifyDataSetChanged();
                String info = et_shop_info.getText().toString().trim();
                if(Tools.isEmpty(info)){
                    GetBusinessMarket("");
                }else{
                    GetBusinessMarket(info);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    /**
     * Presenter callback for one page of results.
     */
    @Override
    public void GetBusinessMarket(GetBusinessMarketBean getBusinessMarketBean) {
        // When a reply for page 2 or later fails, this steps page back so the next load-more asks
        // for the same page again. For example, load-more raises page from 3 to 4, the reply
        // fails, and page returns to 3.
        if (!"1".equals(getBusinessMarketBean.getStatus()) && page > 1) {
            page--;
        }
        switch (getBusinessMarketBean.getStatus()){
            case "1":
                // Appends instead of replacing, so pages accumulate; a fresh search depends on the
                // list having been cleared beforehand.
                markets.addAll(getBusinessMarketBean.getData());
                MarketAdapter.notifyDataSetChanged();
                break;
            // These status codes show the reply's message in a toast; any other status that is not
            // "1" is ignored without feedback.
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9004":
            case "-9005":
            case "-9006":
                Toast.makeText(MarketChooseActivity.this, getBusinessMarketBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
