/*
 * Map screen for choosing a location and returning its name and coordinates. On start it either
 * runs a one-shot device location (no `address` extra), centres on the passed coordinates, or
 * geocodes the passed address when both coordinates are 0. Each time the camera stops, the centre
 * is reverse-geocoded through `GeoCoderUtil`, which updates the address label and `lat`/`lon` and
 * runs a nearby POI search whose results fill the list. Tapping the label or a list item returns
 * `nowAddress`, `lat` and `lon` through `setResult` and mirrors them into `Constant`. The
 * `lat`/`lon`, `cityCode`, `street` and `items` fields are shared across these asynchronous
 * callbacks.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.MyMapListAdapter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.GeoCoderUtil;
import com.mimefen.ujstore.util.LatLngEntity;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.MyListView;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {
    private AMap aMap;
    private MapView mapView;
    private TextView txtAddress;
    private TextView txt_dingwei;
    private TextView tv_right;
    private MyListView lv_location;
    private TextView et_search;
    /**
     * Location client, replaced each time `initLoc` runs.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Set by the map through `activate` and cleared by `deactivate`; a location fix is passed to
     * it so the map draws the location layer.
     */
    private OnLocationChangedListener mListener = null;
    /**
     * Gates the camera move in `onLocationChanged`; the shown code keeps it true, so each
     * successful fix recentres the map.
     */
    private boolean isFirstLoc = true;
    /**
     * Address passed in by the caller; an empty value means locate the device instead.
     */
    private String address = "";
    /**
     * City code from the last location fix; used as the region for `search` and passed on to
     * `MaoSearchActivity`.
     */
    private String cityCode;
    private GeocodeSearch geocodeSearch;
    /**
     * Last geocode coordinates; a failed geocode leaves the previous values in place, which start
     * at 0.
     */
    private double longitudeEnd;
    private double latitudeEnd;
    /**
     * Street from the last fix, used as the keyword when the locate button is pressed.
     */
    private String street;
    private String aoiName;
    /**
     * Latest page of POI results, replaced by each search and indexed by list position in
     * `onItemClick`.
     */
    ArrayList<PoiItem> items;
    private MyMapListAdapter listAdapter;
    /**
     * Coordinates returned on confirm. They are set from the intent, a geocode, the first fix, or
     * the camera centre while the search text is empty.
     */
    private double lat = 0;
    private double lon = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        MyApplication.getInstance().addActivities(this);
        address = getIntent().getStringExtra("address");
        initView();

        // The map object is taken only after `MapView` has received `onCreate`; the other
        // lifecycle calls are forwarded further down.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setAllGesturesEnabled(true);//地图所有手势
        mUiSettings.setCompassEnabled(true);//罗盘
        mUiSettings.setScaleControlsEnabled(true);//比例尺
        mUiSettings.setZoomGesturesEnabled(true);//设置地图是否能通过手势改变缩放级别
        aMap.setTrafficEnabled(true);// 显示实时交通状况
        // Registering as location source makes the map call `activate` and `deactivate`, which
        // supply `mListener`.
        aMap.setLocationSource(this);// 设置定位监听  ;
        mUiSettings.setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示 true表示显示,false表示隐藏
        // 是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(final CameraPosition cameraPosition) {
                // Reverse-geocodes the new camera centre after every pan or zoom.
                LatLngEntity latLngEntity = new LatLngEntity(
                        cameraPosition.target.latitude, cameraPosition.target.longitude);
                GeoCoderUtil.getInstance(MapActivity.this).geoAddress(
                        latLngEntity,
                        new GeoCoderUtil.GeoCoderAddressListener() {

                            @Override
                            public void onAddressResult(String address) {
                                // If the search text is non-empty, the label keeps that text and
                                // `lat`/`lon` stay unchanged; otherwise the label and coordinates
                                // follow the map centre. Either way the POI list is refreshed
                                // using the reverse-geocoded address.
                                if (!et_search.getText().toString().trim().equals("")) {
                                    txtAddress.setText(et_search.getText().toString().trim());
                                } else {
                                    txtAddress.setText(address);
                                    lat = cameraPosition.target.latitude;
                                    lon = cameraPosition.target.longitude;
                                }
                                search(address);

                            }
                        });
            }
        });
        // Three start paths. With no address, locate the device. With address "X" and coordinates
        // 0,0, geocode "X". With coordinates 34.2 and 108.9, move the camera straight there at
        // zoom 17.
        if (Tools.isEmpty(address)) {
            initLoc();
        } else {
            lat = getIntent().getDoubleExtra("lat", 0);
            lon = getIntent().getDoubleExtra("lon", 0);
            if (lat == 0 && lon == 0) {
                getLatLag(address);
                address = "";
            } else {
                LatLng latLng = new LatLng(lat, lon);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            }
        }

    }

    private void initView() {
        mapView = findViewById(R.id.map_view);
        txtAddress = findViewById(R.id.txt_address);
        txtAddress.setOnClickListener(this);
        txt_dingwei = findViewById(R.id.txt_dingwei);
        txt_dingwei.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        lv_location = findViewById(R.id.lv_location);
        et_search = findViewById(R.id.et_search);
        listAdapter = new MyMapListAdapter(this);
        lv_location.setAdapter(listAdapter);
        lv_location.setOnItemClickListener(this);
        et_search.setOnClickListener(this);
    }

    /**
     * 根据动态输入的地址展示在地图中
     */
    private void getLatLag(String address) {
        // 根据用户输入的地址定位地址
        geocodeSearch = new GeocodeSearch(this);
        // 设置查询监听
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // Uses the first geocode match. A success with an empty list gives 0,0, and a failure
            // code reuses the previous coordinates. The camera moves and `lat`/`lon` are updated
            // in every case, but the region `Constant`s only change when a match exists.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
                GeocodeAddress geocodeAddress;
                if (code == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {

                        geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        longitudeEnd = geocodeAddress.getLatLonPoint().getLongitude();
                        latitudeEnd = geocodeAddress.getLatLonPoint().getLatitude();
                    } else {
                        longitudeEnd = 0;
                        latitudeEnd = 0;
                    }
                }
                LatLng latLng = new LatLng(latitudeEnd, longitudeEnd);
                lat = latitudeEnd;
                lon = longitudeEnd;
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                        geocodeResult.getGeocodeAddressList().size() > 0) {
                    Constant.PROVINCE = geocodeResult.getGeocodeAddressList().get(0).getProvince();
                    Constant.CITY = geocodeResult.getGeocodeAddressList().get(0).getCity();
                    Constant.DISCRICT = geocodeResult.getGeocodeAddressList().get(0).getDistrict();
                }
                /**
                 * 设置当前地图显示为当前位置
                 */
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }
        });
        // The query is fixed to one city; the listener above is registered before the request is
        // sent, so the reply reaches it.
        GeocodeQuery query = new GeocodeQuery(address.trim(), "西安");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                finish();
                break;
            // Returns the label text with the current `lat`/`lon` to the caller and copies the
            // coordinates into `Constant`.
            case R.id.txt_address: //确认提交
                setResult(RESULT_OK, new Intent().putExtra("nowAddress", txtAddress.getText().toString())
                        .putExtra("lat", lat).putExtra("lon", lon));
                Constant.lat = lat;
                Constant.lon = lon;
                finish();
                break;
            // Starts a fresh one-shot fix and refreshes the list using the street from the
            // previous fix.
            case R.id.txt_dingwei:  //定位
                initLoc();
                search(street);
                break;
            // Hands off to the text search screen with an empty flag, so the choice lands in the
            // primary `Constant` fields; this screen finishes, so no `setResult` from here reaches
            // its caller.
            case R.id.et_search:  //点击过度搜索布局
                Intent it = new Intent(MapActivity.this, MaoSearchActivity.class);
                it.putExtra("cityCode", cityCode);
                it.putExtra("flag", "");
                startActivity(it);
                finish();
                break;

        }
    }

    /**
     * 初始化通过地图定位定位
     */
    private void initLoc() {
        // The previous client is stopped and destroyed before being replaced, so only one client
        // delivers fixes to this listener.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置允许模拟位置
        mLocationOption.setMockEnable(true);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // Options are applied before `startLocation`, so this run uses them: one fix, high
        // accuracy, with address parts included.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();//启动定位
    }

    /**
     * 定位改变的时候的回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means a usable fix. The region `Constant`s and the label come
            // from it, and a POI search runs on its street.
            if (aMapLocation.getErrorCode() == 0) {
                // 可在其中解析amapLocation获取相应内容。
                Constant.PROVINCE = aMapLocation.getProvince();
                Constant.CITY = aMapLocation.getCity();
                Constant.DISCRICT = aMapLocation.getDistrict();
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                street = aMapLocation.getStreet();
                String streetNum = aMapLocation.getStreetNum();
                aoiName = aMapLocation.getAoiName();
                cityCode = aMapLocation.getCityCode();
                String address = province + city + district + street + streetNum + aoiName;
                txtAddress.setText(address);
                search(street);
                // Zooms to 17, then centres on the fix and records its coordinates as the current
                // choice.
                if (isFirstLoc) {
                    /**
                     * 设置当前地图显示为当前位置
                     */
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                            new com.amap.api.maps2d.model.LatLng(
                                    aMapLocation.getLatitude(), aMapLocation
                                    .getLongitude())));
                    lat = aMapLocation.getLatitude();
                    lon = aMapLocation.getLongitude();
                    mListener.onLocationChanged(aMapLocation);// 显示位置
                }
            }
        }

    }


    /**
     * Searches the keyword within the listed categories, returning the first page of 10 results
     * confined to `cityCode`; the results arrive in `onPoiSearched`.
     */
    public void search(String address) {
        PoiSearch.Query query = new PoiSearch.Query(address, "汽车维修 | 摩托车服务 | 餐饮服务 | 购物服务 | 生活服务 | 体育休闲服务 | 医疗保健服务 |" +
                "住宿服务 | 风景名胜 | 商务住宅 | 政府机构及社会团体 | 科教文化服务 | 交通设施服务 |金融保险服务 | 公司企业 | 道路附属设施 | 地名地址信息 | 公共设施", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageNum(1);// 设置查询页码
        query.setPageSize(10);// 设置每页返回结果数
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.searchPOIAsyn();
        poiSearch.setOnPoiSearchListener(this);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Called by the map once the location layer is enabled; the listener is kept to forward
        // fixes to the map.
        mListener = listener;

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // `MapView` needs each activity lifecycle call forwarded to it, just as `onCreate` was.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is released together with the activity.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result is ignored. Otherwise the list is replaced without checking the result
        // code, and the region `Constant`s are taken from the first result.
        if (poiResult == null) {
            return;
        }
        items = poiResult.getPois();
        if (items != null && items.size() > 0) {
            listAdapter.setStrs(items);
            listAdapter.notifyDataSetChanged();
            Constant.PROVINCE = items.get(0).getProvinceName();
            Constant.CITY = items.get(0).getCityName();
            Constant.DISCRICT = items.get(0).getAdName();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without `setResult`, so the caller receives `RESULT_CANCELED`.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while `items` is empty; `position` indexes `items`, the same list the
        // adapter shows.
        if (items != null && items.size() > 0) {
            // The title and the coordinates both come from the tapped item.
            LatLonPoint point = items.get(position).getLatLonPoint();
            setResult(RESULT_OK, new Intent().putExtra("nowAddress", items.get(position).getTitle())
                    .putExtra("lat", point.getLatitude()).putExtra("lon", point.getLongitude()));
            Constant.lat = point.getLatitude();
            Constant.lon = point.getLongitude();
            // The region `Constant`s follow the tapped item, overriding any that were set from the
            // first search result.
            Constant.PROVINCE = items.get(position).getProvinceName();
            Constant.CITY = items.get(position).getCityName();
            Constant.DISCRICT = items.get(position).getAdName();
            finish();
        }

    }
}
