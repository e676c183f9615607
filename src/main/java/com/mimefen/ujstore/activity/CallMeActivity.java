/*
 * Shows a contact screen with dial shortcuts and an address entry that opens navigation in an
 * external map app. On creation a one-shot location request starts, and its callback stores the
 * device's coordinates and street as the route origin. Tapping the address entry geocodes a fixed
 * address asynchronously. The geocode callback then passes the stored origin and the found
 * destination to openGaoDeMap, which converts both points and fires a VIEW intent. The origin
 * fields are state shared between the callbacks, so a route requested before any fix arrives uses
 * the initial zero coordinates and the default origin label.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.OpenLocalMapUtil;

/**
 * 联系我们
 */
public class CallMeActivity extends BaseActivity implements AMapLocationListener {
    private ImageView left_img;
    private TextView tv_title;
    /**
     * Each of the three layouts registers this activity as its click listener and is dispatched in
     * onClick.
     */
    private LinearLayout ll_hezuo,ll_kefu,ll_address;//合作、 客服的布局
    //当前定位经纬度
    private double longitude,latitude;
    //目的地经纬度
    private double longitudeEnd,latitudeEnd;
    //定位客户端
    private AMapLocationClient mLocationClient = null;
    //定位细节
    private AMapLocationClientOption mLocationOption = null;
    //起点
    private String SNAME="起点";
    /**
     * Created anew on every address tap in getLatLag and holds the listener for that one query.
     */
    private GeocodeSearch GeocodeSearch;
    /**
     * Passed to the map URI builder as the calling app's name.
     */
    private static String APP_NAME = "UJStore";

    /**
     * Shows the version name read from this app's own package info.
     */
    private TextView tv_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_me);
        // Location starts before the views are wired, so a fix may already be stored by the time
        // the user taps the address entry.
        initLoc();
        initview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping first ends any pending request before the client is released.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
    //初始化定位
    private void initLoc() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数

        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //开启wifi主动扫描
        mLocationOption.setWifiActiveScan(true);
        //是否允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位间隔，2000毫秒
        mLocationOption.setInterval(2000);

        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系我们");
        ll_hezuo = (LinearLayout) findViewById(R.id.ll_hezuo);
        ll_hezuo.setOnClickListener(this);
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        ll_kefu.setOnClickListener(this);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        tv_txt = (TextView) findViewById(R.id.tv_txt);

        // The version name comes from the package manager's info for this app's own package, with
        // no extra flags.
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName;
        tv_txt.setText(versionName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every view in initview registers this activity as its listener, so dispatch is by view
        // id.
        switch (v.getId()) {
            case R.id.left_img://返回
                finish();
                break;
            case R.id.ll_hezuo://合作请拨打
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                Uri data1 = Uri.parse("tel:" + "010-55550100");
                intent1.setData(data1);
                startActivity(intent1);
                break;
            case R.id.ll_kefu://客服热线
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "01055550101");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.ll_address://地址
                // Only starts the asynchronous lookup; navigation opens later from the geocode
                // callback, not here.
                getLatLag("示例省示例市示例区示例南路1号示例大厦");
                break;
        }
    }
    /**
     * 位置监听修改
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location or a nonzero error code is ignored, which leaves the previous origin
        // (initially zeros and the default label) in place.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //记录当前经纬度和街道作为起点
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                // The label joins street and street number with no separator.
                SNAME = aMapLocation.getStreet() + aMapLocation.getStreetNum();
            }
        }
    }

    /**
     * Geocodes the given address and, on success, opens navigation from the stored origin. A new
     * search object and listener are made per call, so repeated taps each start their own query,
     * and each success opens the map.
     */
    private void getLatLag(String Address){
        GeocodeSearch = new GeocodeSearch(this);
        // 设置回调监听。
        GeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Only the first match is used; any other result code, or an empty or missing
                // list, shows a toast and stops.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null  && geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        //解析result获取坐标信息
                        longitudeEnd = geocodeAddress.getLatLonPoint().getLongitude();
                        latitudeEnd = geocodeAddress.getLatLonPoint().getLatitude();
                    } else {
                        // The destination is zeroed only in the empty-list case; on a failing
                        // result code the previous destination values stay as they were.
                        longitudeEnd = 0.00;
                        latitudeEnd = 0.00;
                        Toast.makeText(CallMeActivity.this,"未找到目的地地址",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(CallMeActivity.this,"未找到目的地地址",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The map is opened only for a successful result. The destination label is
                // a fixed text, not the queried address.
                openGaoDeMap(latitude,longitude,SNAME,latitudeEnd,longitudeEnd,"示例省示例市示例区示例路1号示例大厦");
            }
        });

        // name表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(Address.trim(), "029");
        // The result comes back through onGeocodeSearched above, so nothing after this call can
        // use the destination.
        GeocodeSearch.getFromLocationNameAsyn(query);// 异步查询

    }

    /**
     * The first three arguments describe the origin and the last three the target. Both points go
     * through one converter, set once to treat its input as Baidu coordinates, which is reused by
     * setting a new coord before each convert.
     */
    private void openGaoDeMap(double Clat,double Clon,String Cname,double Tlat,double Tlon,String Tname)
    {
        // Returns with a toast when OpenLocalMapUtil.isGdMapInstalled reports false.
        if(!OpenLocalMapUtil.isGdMapInstalled()){
            Toast.makeText(CallMeActivity.this,"请安装高德地图查看导航！",Toast.LENGTH_SHORT).show();
            return;
        }
        try{
            CoordinateConverter converter  = new CoordinateConverter(this);
            converter.from(CoordinateConverter.CoordType.BAIDU);
            DPoint desDPoint = null;
            DPoint sourceDpoint = null;
            // A failure converting either point leaves that point null, so the check below skips
            // the launch; the error is only printed.
            try {
                converter.coord(new DPoint(Clat, Clon));
                sourceDpoint = converter.convert();
                converter.coord(new DPoint(Tlat, Tlon));
                desDPoint = converter.convert();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(sourceDpoint!=null && desDPoint!=null){
                // Converted coordinates are passed as decimal strings from String.valueOf,
                // latitude before longitude for each point.
                String uri = OpenLocalMapUtil.getGdMapUri(APP_NAME,
                        String.valueOf(sourceDpoint.getLatitude()), String.valueOf(sourceDpoint.getLongitude()), Cname,
                        String.valueOf(desDPoint.getLatitude()), String.valueOf(desDPoint.getLongitude()), Tname);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                // Setting the package restricts the VIEW intent to that one app instead of letting
                // the system choose.
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            }
        }catch (Exception e)
        {
            // Any failure here, including startActivity finding no matching activity, is printed
            // and otherwise ignored.
            e.printStackTrace();
        }
    }

}
