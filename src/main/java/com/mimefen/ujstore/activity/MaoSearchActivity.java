/*
 * Lets the user search for an address as they type and either pick a matching point of interest or
 * confirm the typed text, then writes the choice into static `Constant` fields and finishes. Each
 * text change resets `page` and `items` and starts an asynchronous `PoiSearch`. `onPoiSearched`
 * appends results only when the response's query string still equals the current box text, so
 * answers for earlier keystrokes are dropped. The `flag` extra picks the target: an empty flag
 * fills `address`, `lat`, `lon` and the region fields, and any other value fills `address2`,
 * `lat2` and `lon2`.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.MyMapListAdapter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.view.MyListView;

import java.util.ArrayList;

/**
 * 地图搜索   地址
 */
public class MaoSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {
    private TextView tv_right;
    private Button bt_sub;
    private TextView tv_sub;
    private EditText et_search;
    private LinearLayout ll_kong;
    private ImageView iv_delete;
    /**
     * Page number sent with each query; every text change resets it to 1, and the shown code does
     * not advance it.
     */
    private int page = 1;
    /**
     * Read from the intent extra; an empty string selects the primary `Constant` fields, anything
     * else the "2" fields.
     */
    private String flag = "";
    /**
     * Accumulates results for the current text. It is cleared on each text change, appended to by
     * `onPoiSearched`, handed to the adapter, and indexed by list position in `onItemClick`.
     */
    ArrayList<PoiItem> items = new ArrayList<>();
    private MyMapListAdapter listAdapter;
    private MyListView mlv_list;
    private ScrollView sv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mao_search);
        flag = getIntent().getStringExtra("flag");
        initView();
    }

    private void initView() {
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        sv_list = findViewById(R.id.sv_list);
        tv_sub = findViewById(R.id.tv_sub);
        tv_sub.setOnClickListener(this);
        bt_sub = findViewById(R.id.bt_sub);
        bt_sub.setOnClickListener(this);
        ll_kong = findViewById(R.id.ll_kong);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        mlv_list = findViewById(R.id.mlv_list);
        listAdapter = new MyMapListAdapter(this);
        mlv_list.setAdapter(listAdapter);
        mlv_list.setOnItemClickListener(this);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing before each search makes the list start fresh for the new text;
                // responses still in flight for older text are rejected by the query-string check
                // in `onPoiSearched`.
                page = 1;
                items.clear();
                search(et_search.getText().toString().trim());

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
            // Closes without a choice and blanks the primary address.
            case R.id.tv_right:
                finish();
                Constant.address = "";
                break;
            case R.id.bt_sub:
                // The typed text is only accepted when it is non-empty after trimming; no point
                // was picked, so the coordinates are stored as 0.
                if (et_search.getText().toString().trim() == null || et_search.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请输入您要搜索的地址", Toast.LENGTH_SHORT).show();
                }else {
                    // With an empty flag, the province, city and district are also blanked, so
                    // none left over from an earlier pick stays paired with the typed text.
                    if (flag.equals("")) {
                        Constant.address = et_search.getText().toString().trim();
                        Constant.lat = 0;
                        Constant.lon = 0;
                        Constant.PROVINCE = "";
                        Constant.CITY = "";
                        Constant.DISCRICT = "";
                    } else {
                        Constant.address2 = et_search.getText().toString().trim();
                        Constant.lat2 = 0;
                        Constant.lon2 = 0;
                    }

                    finish();
                }
                break;
            case R.id.iv_delete:
                et_search.setText("");
                break;
            // Same storing as `bt_sub` but without the empty check; `onPoiSearched` only shows
            // this view while the list has results.
            case R.id.tv_sub:
                if (flag.equals("")) {
                    Constant.address = et_search.getText().toString().trim();
                    Constant.lat = 0;
                    Constant.lon = 0;
                    Constant.PROVINCE = "";
                    Constant.CITY = "";
                    Constant.DISCRICT = "";
                } else {
                    Constant.address2 = et_search.getText().toString().trim();
                    Constant.lat2 = 0;
                    Constant.lon2 = 0;
                }
                finish();
                break;



        }
    }


    /**
     * Queries the given text within the listed categories and region, 15 results per page at the
     * current `page`, not confined to that city and sorted by distance; the answer arrives in
     * `onPoiSearched`.
     */
    public void search(String address) {
        PoiSearch.Query query = new PoiSearch.Query(address, " 餐饮服务 | 购物服务 | 生活服务 | 体育休闲服务 | 医疗保健服务 |住宿服务 | 风景名胜 | 商务住宅 | 政府机构及社会团体 |科教文化服务 |金融保险服务 |公司企业 | 道路附属设施 | 地名地址信息 | ", "陕西");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageNum(page);// 设置查询页码
        query.setPageSize(15);// 设置每页返回结果数
        query.setCityLimit(false);
        query.setDistanceSort(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.searchPOIAsyn();
        poiSearch.setOnPoiSearchListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while there are no results; `position` indexes `items`, the same list
        // the adapter shows.
        if (items != null && items.size() > 0) {
            if (flag.equals("")) {
                Constant.address = items.get(position).getTitle();
                Constant.lat = items.get(position).getLatLonPoint().getLatitude();
                Constant.lon = items.get(position).getLatLonPoint().getLongitude();
                Constant.PROVINCE = items.get(position).getProvinceName();
                Constant.CITY = items.get(position).getCityName();
                Constant.DISCRICT = items.get(position).getAdName();
            } else {
                Constant.address2 = items.get(position).getTitle();
                Constant.lat2 = 0;
                Constant.lon2 = 0;
            }
            finish();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Rejects failures and stale answers: typing "ab" then "abc" fires two searches, and if
        // the "ab" answer arrives while the box holds "abc", the strings differ and it is
        // discarded.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getQuery() == null
                || !et_search.getText().toString().trim().equals(poiResult.getQuery().getQueryString())) {
            return;
        }
        // Appends rather than replaces, since `items` was already cleared when the text changed.
        items.addAll(poiResult.getPois());
        listAdapter.setStrs(items);
        listAdapter.notifyDataSetChanged();
        // Shows either the list with its confirm view or the empty-state layout.
        if (items.size() > 0) {
            ll_kong.setVisibility(View.GONE);
            tv_sub.setVisibility(View.VISIBLE);
            mlv_list.setVisibility(View.VISIBLE);
            sv_list.setVisibility(View.VISIBLE);
        } else {
            tv_sub.setVisibility(View.GONE);
            ll_kong.setVisibility(View.VISIBLE);
            mlv_list.setVisibility(View.GONE);
            sv_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
