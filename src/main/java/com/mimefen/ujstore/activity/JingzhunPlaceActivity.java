/*
 * Collects the visit details for a precise order and submits them together with the service items
 * handed over in the launching Intent. The details are owner phone, address, appointment slot,
 * optional balance fee, whether old items are removed, optional transport with a pickup address,
 * and up to ten photos. Address lookups come back through LimitServerFeePresenter callbacks, and
 * photos chosen via GalleryFinal are shrunk to bitmaps and uploaded through UpLoadPhotoPresenter.
 * The order itself goes out through BusinessOrderExactSubmitPresenter. Static Constant fields
 * carry address state between this screen and the screens it starts, and onRestart reads them
 * back. Each request is signed with Tools.getSign over a sorted map of its parameters.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.AddressAdapter;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.adapter.ServiceAdapter2;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.bean.SecondItems;
import com.mimefen.ujstore.presenter.BusinessOrderExactSubmitPresenter;
import com.mimefen.ujstore.presenter.LimitServerFeePresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.NetworkUtil;
import com.mimefen.ujstore.util.TimeUtil;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.NoScrollGridView;
import com.mimefen.ujstore.view.PullToRefreshLayout;
import com.mimefen.ujstore.view.PullableListView;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精准下单填写上门信息界面
 */
public class JingzhunPlaceActivity extends BaseActivity implements BusinessOrderExactSubmitPresenter.BusinessOrderExactSubmitListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener, ImageAdapter2.OnViewClickListener, LimitServerFeePresenter.LimitServerFeeListener {

    private LinearLayout ll_address;
    private LinearLayout ll_service;
    private ListView lv_service;
    private TextView tv_order_receivable;
    private EditText et_phone;
    private LinearLayout ll_detailed_address;
    /**
     * A TextView, not an editor: its text only comes from Constant.address in onRestart, after the
     * map search screen opened from ll_detailed_address.
     */
    private TextView et_detailed_address;
    private EditText et_door_number;
    private LinearLayout ll_time;
    private TextView et_time;
    /**
     * Two-level picker: the first wheel shows options1Items, the second shows the list at the same
     * index in options2Items.
     */
    private OptionsPickerView pvOptions;
    private EditText et_money;
    private EditText et_content;
    private ImageView iv_chaijiu;
    private LinearLayout ll_chaijiu;
    private Button bt_no_tran;
    private Button bt_tran;
    private NoScrollGridView gv_photo;
    private Button bt_submit;
    private LinearLayout ll_popup;
    private LinearLayout ll_popup2;
    private ShapeLoadingDialog shapeLoadingDialog;
    private ImageView left_img;
    private TextView tv_title;

    private PopupWindow headPop = null;
    private PopupWindow headPop2 = null;

    /**
     * The two lists run in parallel: entry i of options2Items holds the slots for day label i.
     * getOptionData therefore removes an index from both lists together, keeping them aligned.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private AddressAdapter AddressAdapter;

    /**
     * This list instance is handed to AddressAdapter in initView. GoodsAddressList refills it in
     * place rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<GoodsAddressBean.DataBean> DataBean = new ArrayList<GoodsAddressBean.DataBean>();

    /**
     * Holds uploaded photo URLs followed by ImageAdapter2.ADD_PHOTO_URL as the add tile, but only
     * while length is above 0. The same instance backs ImageAdapter.
     */
    private ArrayList<String> nofinish_img = new ArrayList<>();
    private ImageAdapter2 ImageAdapter;
    /**
     * URLs returned for the current upload batch; getToken replaces it with a new list before each
     * batch starts.
     */
    private ArrayList<String> urls = new ArrayList<>();
    public static final int ADD_PHOTO = 1;
    /**
     * Decoded images of the batch waiting to upload; it is cleared once every one has reported a
     * URL in onUpSucess.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * time ("HH:mm") and date (first ten characters of a day label) are set by the picker and
     * joined into order_time on submit.
     */
    private String time = "";
    private String date = "";
    /**
     * "0" stands for no pickup address. It is reset to "0" when transport is declined and replaced
     * by the default or chosen id when transport is on.
     */
    private String goods_address_id = "0";
    /**
     * Default pickup id from the GoodsAddressDefault response; it is copied into goods_address_id
     * only when bt_tran is pressed.
     */
    private String goods_address_id_defalt = "0";
    private int business_id = -1;
    /**
     * Toggled between 0 and 1 by ll_chaijiu and sent as is_include_old.
     */
    private int is_include_old = 0;
    /**
     * Stays -1 until one of the transport buttons is pressed (0 no, 1 yes); submit refuses to go
     * on while it is -1.
     */
    private int is_transport = -1;
    /**
     * Free photo slots out of ten. Picking photos lowers it, deleting one raises it, and at 0 the
     * add tile is left out of nofinish_img.
     */
    private int length = 10;
    /**
     * Arrives as a String extra, is shown as the receivable total, and is parsed to float when
     * going back.
     */
    private String money = "";
    private int num = 0;
    private String latstr = "";
    private String lonstr = "";
    private SharedPreferences businessSp;
    private int vip;
    /**
     * Both stay 0 until onRestart copies Constant.lat and Constant.lon; submit sends a 0 as an
     * empty string.
     */
    private double lat = 0;
    private double lon = 0;
    private LimitServerFeePresenter LimitServerFeePresenter = new LimitServerFeePresenter();

    private UpLoadPhotoPresenter UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
    private List<SecondItems.DataBean> uploaditems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingzhun_place);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        // business_id and vip both fall back to -1 when absent. On submit, vip == 0 picks
        // service_fee and any other value, -1 included, picks the vip fee.
        business_id = businessSp.getInt("business_id", -1);
        vip = businessSp.getInt("vip", -1);

        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        // The loading dialog cannot be cancelled, so it stays up until a callback such as
        // onUpSucess or BusinessOrderExactSubmit dismisses it.
        shapeLoadingDialog.setCancelable(false);
        // Listeners are registered before initdata fires its requests, so the responses have a
        // receiver.
        LimitServerFeePresenter.setLimitServerFeeListener(this);
        UpLoadPhotoPresenter.setListener(this);

        // Without this extra the list is null: initView then hides the service section, and submit
        // sends an empty items array "[]".
        uploaditems = (List<SecondItems.DataBean>) getIntent().getSerializableExtra("data");
        money = getIntent().getStringExtra("money");
        num = getIntent().getIntExtra("num", 0);

        // initView must run first because the address callbacks write into tv_quhuo and
        // tv_name_phone and refresh AddressAdapter, all created there.
        initView();
        initdata();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coordinates are picked up from Constant only here, so the first submit before any
        // restart sends them empty.
        lat = Constant.lat;
        lon = Constant.lon;
        // The address list is fetched again so rows added or edited in AddressActivity show up the
        // next time the popup opens.
        String timestamp1 = System.currentTimeMillis() + "";
        TreeMap<String, String> map1 = new TreeMap<String, String>();
        map1.put("business_id", business_id + "");
        map1.put("timestamp", timestamp1);
        String sign1 = Tools.getSign(map1);
        LimitServerFeePresenter.GoodsAddressList(business_id + "", timestamp1, sign1, "YOUR_APP_KEY");
        // An address popup left open from before is closed; the next ll_address tap builds a new
        // one.
        if (headPop2 != null) {
            headPop2.dismiss();
        }
        // An empty Constant.address leaves the shown address untouched instead of blanking it.
        if (!Constant.address.equals("")) {
            et_detailed_address.setText(Constant.address);
        }
        // Pickup labels are rebuilt from Constant, which xuanzhong, GoodsAddressDefault and other
        // screens may have written.
        tv_quhuo.setText(Constant.address2 + Constant.house_number);
        tv_name_phone.setText(Constant.name + "    " + Constant.phone);
        // The pickup id is taken from the shared Constant field here, only when transport was
        // chosen before leaving.
        if (is_transport == 1) {
            goods_address_id = Constant.idaddress;
        }
    }

    /**
     * Assigned in initView and then written by the address callbacks and onRestart.
     */
    private TextView tv_name_phone;
    private TextView tv_quhuo;

    /**
     * Sends two signed requests, one for the default address and one for the full address list.
     * Their results arrive in GoodsAddressDefault and GoodsAddressList. Each sign covers
     * business_id and timestamp, the same values passed to the presenter.
     */
    private void initdata() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("business_id", business_id + "");
        map.put("timestamp", timestamp);
        String sign = Tools.getSign(map);
        LimitServerFeePresenter.GoodsAddressDefault(business_id + "", timestamp, sign, "YOUR_APP_KEY");

        String timestamp1 = System.currentTimeMillis() + "";
        TreeMap<String, String> map1 = new TreeMap<String, String>();
        map1.put("business_id", business_id + "");
        map1.put("timestamp", timestamp1);
        String sign1 = Tools.getSign(map1);
        LimitServerFeePresenter.GoodsAddressList(business_id + "", timestamp1, sign1, "YOUR_APP_KEY");
    }

    /**
     * Binds views and click listeners and builds the time picker, photo grid and service list.
     * getOptionData has to fill the picker lists before setPicker hands them over.
     */
    private void initView() {

        et_content = (EditText) findViewById(R.id.et_content);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("精准下单");

        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        lv_service = (ListView) findViewById(R.id.lv_service);
        tv_order_receivable = (TextView) findViewById(R.id.tv_order_receivable);

        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_detailed_address = (LinearLayout) findViewById(R.id.ll_detailed_address);
        ll_detailed_address.setOnClickListener(this);
        et_detailed_address = (TextView) findViewById(R.id.et_detailed_address);
        et_door_number = (EditText) findViewById(R.id.et_door_number);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        et_time = (TextView) findViewById(R.id.et_time);

        getOptionData();
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Group 0 is the "时间不定" entry with its one sub-item. Only the text is set here,
                // and date and time keep earlier values. Submit works from this text: when it
                // equals "客服自行预约", order_time becomes the zero timestamp.
                if (options1 == 0) {
                    String s = options2Items.get(options1).get(option2);
                    et_time.setText(s);
                } else {
                    // Sub-item 0 under a real day is "客服自行预约". The text becomes "<day label>
                    // 客服自行预约", which differs from the plain marker, so submit sends date + "
                    // 00:00:00" from the time set here.
                    if (option2 == 0) {
                        String tx = options1Items.get(options1)+" "+ options2Items.get(options1).get(option2);
                        time = "00:00";
                        date = options1Items.get(options1).substring(0,10);
                        et_time.setText(tx);
                    } else {
                        String tx = options1Items.get(options1)+" "+ options2Items.get(options1).get(option2);
                        time = options2Items.get(options1).get(option2);
                        date = options1Items.get(options1).substring(0,10);
                        et_time.setText(tx);
                    }
                }
            }
        })
                .setTitleText("预约时间")
                .setContentTextSize(15)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setSubCalSize(18)
                .setLineSpacingMultiplier(2.5f)
                .setBgColor(getResources().getColor(R.color.registerback))
                .setTitleBgColor(getResources().getColor(R.color.hue))
                .setTitleColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.white))
                .setTextColorOut(getResources().getColor(R.color.logintext))
                .setTextColorCenter(getResources().getColor(R.color.logintext))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(getResources().getColor(R.color.transparent))
                .build();


        // The lists are passed after getOptionData has filtered today's slots, so the wheels never
        // offer past times.
        pvOptions.setPicker(options1Items, options2Items);

        et_money = (EditText) findViewById(R.id.et_money);
        iv_chaijiu = (ImageView) findViewById(R.id.iv_chaijiu);
        ll_chaijiu = (LinearLayout) findViewById(R.id.ll_chaijiu);
        ll_chaijiu.setOnClickListener(this);
        bt_no_tran = (Button) findViewById(R.id.bt_no_tran);
        bt_no_tran.setOnClickListener(this);
        bt_tran = (Button) findViewById(R.id.bt_tran);
        bt_tran.setOnClickListener(this);

        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        // The adapter shares the DataBean list and starts from id "0"; initAddressPop updates the
        // id before each display.
        AddressAdapter = new AddressAdapter(this, DataBean, goods_address_id);

        tv_name_phone = (TextView) findViewById(R.id.tv_name_phone);
        tv_quhuo = (TextView) findViewById(R.id.tv_quhuo);

        gv_photo = (NoScrollGridView) findViewById(R.id.gv_photo);
        // The grid starts with only the add tile, matching length = 10.
        nofinish_img.clear();
        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        ImageAdapter = new ImageAdapter2(this, nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);

        // The service section appears only for a non-empty list. Its height is set from its rows
        // so every item shows inside the scrolling page.
        if (uploaditems != null && uploaditems.size() > 0) {
            ll_service.setVisibility(View.VISIBLE);
            ServiceAdapter2 adapter = new ServiceAdapter2(JingzhunPlaceActivity.this, uploaditems);
            lv_service.setAdapter(adapter);
            Tools.setListViewHeightBasedOnChildren(lv_service);
            tv_order_receivable.setText("￥" + money);
        } else {
            ll_service.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN, so the back key returns to the order screen
        // instead of just finishing.
        if (keyCode == 4 && event.getAction() == 0) {
            gotoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reopens NewPlaceOrderActivity with the same items, the total as a float and the count, then
     * finishes this screen. The data going back matches what came in.
     */
    private void gotoBack() {
        Intent intent1 = new Intent(JingzhunPlaceActivity.this, NewPlaceOrderActivity.class);
        intent1.putExtra("data", (Serializable) uploaditems);
        intent1.putExtra("money", Float.parseFloat(money));
        intent1.putExtra("num", num);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                gotoBack();
                break;
            case R.id.ll_detailed_address:
                // Opens the map search; the picked address comes back through Constant.address and
                // is shown in onRestart.
                Intent intent = new Intent(JingzhunPlaceActivity.this, MaoSearchActivity.class);
                intent.putExtra("flag", "");
                startActivity(intent);
                break;
            case R.id.ll_time:
                // The keyboard is hidden first so the bottom picker is not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                pvOptions.show();
                break;
            case R.id.ll_chaijiu:
                if (is_include_old == 0) {
                    is_include_old = 1;
                    iv_chaijiu.setBackgroundResource(R.mipmap.dui);
                } else {
                    is_include_old = 0;
                    iv_chaijiu.setBackgroundResource(R.mipmap.yuan3);
                }
                break;
            case R.id.bt_no_tran:
                // Declining transport clears the pickup id to "0", so submit sends no pickup
                // address, and hides the address row.
                is_transport = 0;
                goods_address_id = "0";
                ll_address.setVisibility(View.GONE);
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_no_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_tran.setTextColor(getResources().getColor(R.color.registeredittext));
                break;
            case R.id.bt_tran:
                // The default id is also written to Constant.idaddress, so the value onRestart
                // reads back equals the one set here.
                goods_address_id = goods_address_id_defalt;
                Constant.idaddress = goods_address_id;
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_no_tran.setTextColor(getResources().getColor(R.color.registeredittext));
                is_transport = 1;
                ll_address.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_address:
                // A new popup is built on every tap. initAddressPop assigns both headPop2 and
                // ll_popup2, so it must run before showAtLocation uses them.
                if (headPop2 != null) {
                    headPop2.dismiss();
                }
                initAddressPop();
                headPop2.showAtLocation(ll_popup2, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bt_submit:
                // Checks run in order: phone, phone format, address, time, transport. The first
                // failure shows a toast and returns before any request.
                if (Tools.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(JingzhunPlaceActivity.this, "请输入业主电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A number passes if it matches either the mobile or the landline check.
                if (!Tools.isMobileNO(et_phone.getText().toString().trim())
                        && !Tools.IsTelephone(et_phone.getText().toString().trim())) {
                    Toast.makeText(JingzhunPlaceActivity.this, "请输入正确手机号或固话号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Tools.isEmpty(et_detailed_address.getText().toString().trim())) {
                    Toast.makeText(JingzhunPlaceActivity.this, "请选择业主详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Tools.isEmpty(et_time.getText().toString().trim())) {
                    Toast.makeText(JingzhunPlaceActivity.this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (is_transport == -1) {
                    Toast.makeText(JingzhunPlaceActivity.this, "请选择是否需要运输", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While slots remain, the last entry is the add tile; removing it leaves only
                // photo URLs to send.
                if (length != 0) {
                    nofinish_img.remove(nofinish_img.size() - 1);
                }


                shapeLoadingDialog.show();
                // A fresh presenter is created for each submit, with this activity as its
                // listener.
                BusinessOrderExactSubmitPresenter BusinessOrderExactSubmitPresenter = new BusinessOrderExactSubmitPresenter();
                BusinessOrderExactSubmitPresenter.setBusinessOrderExactSubmitListener(this);

                String timestamp = System.currentTimeMillis() + "";

                // TreeMap keeps keys sorted for signing. The sign is computed only from this map,
                // so each value here must equal the one passed to BusinessOrderExactSubmit below.
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("goods_address_id", goods_address_id);
                map.put("id", "");
                map.put("business_id", business_id + "");
                map.put("customer_phone", et_phone.getText().toString().trim());
                map.put("province", Constant.PROVINCE);
                map.put("city", Constant.CITY);
                map.put("district", Constant.DISCRICT);
                map.put("address", et_detailed_address.getText().toString().trim());
                String ordertime = "";
                // "客服自行预约" chosen from the "时间不定" group gives "0000-00-00 00:00:00"; every other
                // choice gives date + " " + time + ":00".
                if (et_time.getText().toString().trim().equals("客服自行预约")) {
                    ordertime = "0000-00-00 00:00:00";
                } else {
                    ordertime = date + " " + time + ":00";
                }
                map.put("order_time", ordertime);
                map.put("house_number", et_door_number.getText().toString().trim());
                // An empty balance field sends balance_fee "0" with is_balance "0"; any text is
                // sent as typed with is_balance "1".
                String balance_fee = "0";
                String is_balance = "0";
                if (!Tools.isEmpty(et_money.getText().toString().trim())) {
                    balance_fee = et_money.getText().toString().trim();
                    is_balance = "1";
                }
                map.put("balance_fee", balance_fee);
                map.put("is_balance", is_balance);
                map.put("is_transport", is_transport + "");
                map.put("remark", et_content.getText().toString().trim());
                map.put("order_role", "2");
                // A coordinate of exactly 0 is read as unknown and sent as an empty string.
                if (lat == 0) {
                    latstr = "";
                } else {
                    latstr = lat + "";
                }
                if (lon == 0) {
                    lonstr = "";
                } else {
                    lonstr = lon + "";
                }
                map.put("lat", latstr);
                map.put("lon", lonstr);
                JSONArray ja = new JSONArray();
                for (int i = 0; i < nofinish_img.size(); i++) {
                    ja.put(nofinish_img.get(i));
                }
                map.put("is_include_old", is_include_old + "");
                JSONArray array = new JSONArray();
                // One JSON object per service item, with price_id taken from getId. The fee is
                // service_fee when vip == 0 and vip_fee otherwise. Loop guard allows a null list,
                // yielding "[]".
                for (int i = 0; uploaditems != null && i < uploaditems.size(); i++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("item_id", uploaditems.get(i).getItem_id());
                        object.put("price_id", uploaditems.get(i).getId());
                        if (vip == 0) {
                            object.put("service_fee", uploaditems.get(i).getService_fee());
                        } else {
                            object.put("service_fee", uploaditems.get(i).getVip_fee());
                        }
                        object.put("num", uploaditems.get(i).getNum());
                        object.put("category_name", uploaditems.get(i).getCategory_name());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(object);
                }
                map.put("items", array.toString());
                map.put("timestamp", timestamp);
                // The timestamp is put in the map before signing, so the sign covers it.
                String sign = Tools.getSign(map);
                BusinessOrderExactSubmitPresenter.BusinessOrderExactSubmit(goods_address_id,
                        "", business_id + "", et_phone.getText().toString().trim(), Constant.PROVINCE,
                        Constant.CITY, Constant.DISCRICT, et_detailed_address.getText().toString().trim(),
                        ordertime, et_door_number.getText().toString().trim(), balance_fee, is_balance,
                        is_transport + "", et_content.getText().toString().trim(), "2",
                        latstr, lonstr, ja.toString(), is_include_old + "", array.toString(), timestamp, sign, "YOUR_APP_KEY");
                // The add tile goes back, so a refused submit can be sent again.
                if (length != 0) {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                break;
        }
    }

    /**
     * Builds the pickup address popup over the shared AddressAdapter. Rows can be edited or
     * selected, and a new address can be added. Selection writes into Constant and the pickup
     * labels.
     */
    public void initAddressPop() {
        headPop2 = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_address, null);

        ll_popup2 = (LinearLayout) view.findViewById(R.id.ll_popup);

        headPop2.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        headPop2.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, focusable and outside-touchable together let a touch outside the
        // window close it.
        headPop2.setBackgroundDrawable(new BitmapDrawable());
        headPop2.setFocusable(true);
        headPop2.setOutsideTouchable(true);
        headPop2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop2.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        // Tapping the dimmed backdrop closes the popup the same way as cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop2.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop2.dismiss();
            }
        });

        Button bt_add = (Button) view.findViewById(R.id.bt_add);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank extras and zero coordinates open AddressActivity for a new address rather
                // than an edit.
                Intent intent = new Intent(JingzhunPlaceActivity.this, AddressActivity.class);
                intent.putExtra("link_user", "");
                intent.putExtra("link_phone", "");
                intent.putExtra("address", "");
                intent.putExtra("id", "");
                intent.putExtra("house_number", "");
                intent.putExtra("lon", 0d);
                intent.putExtra("lat", 0d);
                startActivity(intent);
            }
        });
        PullToRefreshLayout ptrl_address = (PullToRefreshLayout) view.findViewById(R.id.ptrl_address);
        // The adapter outlives each popup, so the current id is pushed in again every time the
        // popup is built.
        AddressAdapter.setGoods_address_id(goods_address_id);
        AddressAdapter.setOnViewClickListener(new AddressAdapter.OnViewClickListener() {
            @Override
            public void bianji(int position) {
                Intent intent = new Intent(JingzhunPlaceActivity.this, AddressActivity.class);
                intent.putExtra("link_user", DataBean.get(position).getLink_user());
                intent.putExtra("link_phone", DataBean.get(position).getLink_phone());
                intent.putExtra("address", DataBean.get(position).getAddress());
                intent.putExtra("id", DataBean.get(position).getId());
                intent.putExtra("house_number", DataBean.get(position).getHouse_number());
                intent.putExtra("lon", DataBean.get(position).getLon());
                intent.putExtra("lat", DataBean.get(position).getLat());
                startActivity(intent);
            }

            @Override
            public void xuanzhong(int position) {
                goods_address_id = DataBean.get(position).getId();
                Constant.idaddress = goods_address_id;
                Constant.name = DataBean.get(position).getLink_user();
                Constant.phone = DataBean.get(position).getLink_phone();
                Constant.address2 = DataBean.get(position).getAddress();
                Constant.house_number = DataBean.get(position).getHouse_number();
                tv_quhuo.setText(Constant.address2 + Constant.house_number);
                tv_name_phone.setText(Constant.name + "  " + Constant.phone);
                headPop2.dismiss();
            }
        });

        PullableListView pl_address = (PullableListView) view.findViewById(R.id.pl_address);
        pl_address.setAdapter(AddressAdapter);

        // Pulling does not reload anything; it only ends the refresh and load-more animations
        // after 100 ms and 500 ms. The list is fetched in initdata and onRestart.
        ptrl_address.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件加载完毕了哦！

                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
    }

    /**
     * Builds the camera/gallery popup and re-initialises GalleryFinal every time. The multi-select
     * cap is set to length, the slots still free. For example, with 7 slots left, at most 7 images
     * can be picked.
     */
    public void initHeadPop() {
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        headPop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        headPop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });

        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.hue))
                .setCheckSelectedColor(getResources().getColor(R.color.hue))
                .setFabNornalColor(getResources().getColor(R.color.hue))
                .setFabPressedColor(getResources().getColor(R.color.hue))
                .build();
        //配置功能
        FunctionConfig.Builder functionBuilder = new FunctionConfig.Builder();
        functionBuilder.setMutiSelectMaxSize(length);
        final FunctionConfig functionConfig = functionBuilder.build();

        //配置imageloader
        cn.finalteam.galleryfinal.ImageLoader imageloader = new GlideImageLoader();
        PauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal.init replaces the library-wide config, so the cap above takes effect for
        // the camera and gallery calls below.
        GalleryFinal.init(coreConfig);

        Button bt_camera = (Button) view.findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and gallery both use request code ADD_PHOTO and the same callback; the
                // popup closes once the picker is launched.
                GalleryFinal.openCamera(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt_photo = (Button) view.findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
    }

    /**
     * Handles picked photos: length drops by the count, each file is decoded into bitmaps, and the
     * upload begins with a token request. Example: 10 slots, 3 photos → length 7.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                length = length - resultList.size();
                Bitmap bm;
                for (int i = 0; i < resultList.size(); i++) {
                    String datapath = resultList.get(i).getPhotoPath();
                    try {
                        bm = getSmallBitmap(datapath);
                    } catch (OutOfMemoryError e) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bm = BitmapFactory.decodeFile(datapath, options);
                    }
                    bitmaps.add(bm);
                }

                // The dialog stays up until onUpSucess has collected a URL for every bitmap.
                shapeLoadingDialog.show();
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(JingzhunPlaceActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Two-pass decode: the first pass reads only the dimensions, then the file is decoded with a
     * sample size aimed at 480×800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns 1 when the image fits. Otherwise it takes the smaller of the rounded height and
     * width ratios, so neither side drops far below the target. Example: 3000 wide, 4000 high →
     * height 4000/800 = 5, width round(6.25) = 6, result 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Fills the picker lists. Day 0 is "时间不定" with only "客服自行预约". Each following day label from
     * TimeUtil gets "客服自行预约" plus 30 half-hour slots from 07:00 to 21:30. Then today's slots are
     * cut by the current time.
     */
    private void getOptionData() {
        options1Items.add("时间不定");
        ArrayList<String> listweek = TimeUtil.getNextSevenData();
        options1Items.addAll(listweek);
        ArrayList<String> list = new ArrayList<>();
        list.add("客服自行预约");
        options2Items.add(list);
        for (int i = 0; i < 7; i++) {
            ArrayList<String> listtime = new ArrayList<>();
            listtime.add("客服自行预约");
            listtime.add("07:00");
            listtime.add("07:30");
            listtime.add("08:00");
            listtime.add("08:30");
            listtime.add("09:00");
            listtime.add("09:30");
            listtime.add("10:00");
            listtime.add("10:30");
            listtime.add("11:00");
            listtime.add("11:30");
            listtime.add("12:00");
            listtime.add("12:30");
            listtime.add("13:00");
            listtime.add("13:30");
            listtime.add("14:00");
            listtime.add("14:30");
            listtime.add("15:00");
            listtime.add("15:30");
            listtime.add("16:00");
            listtime.add("16:30");
            listtime.add("17:00");
            listtime.add("17:30");
            listtime.add("18:00");
            listtime.add("18:30");
            listtime.add("19:00");
            listtime.add("19:30");
            listtime.add("20:00");
            listtime.add("20:30");
            listtime.add("21:00");
            listtime.add("21:30");
            options2Items.add(listtime);
        }

        //按当前时间过滤今天可选的时段
        Calendar  cal =Calendar.getInstance();
        int hour =cal.get(Calendar.HOUR_OF_DAY);//获取小时
        // From 20:00 on, today is dropped: index 1 goes from both lists at once so they stay
        // aligned.
        if(hour>19){
            List<String> con = options2Items.get(1);
            con.clear();
            options2Items.remove(1);
            options1Items.remove(1);
        }else {
            if(hour==19){
                int min =cal.get(Calendar.MINUTE);
                // After 19:30 today is dropped too, because no slot two hours later is left on the
                // list.
                if(min>30){
                    List<String> con = options2Items.get(1);
                    con.clear();
                    options2Items.remove(1);
                    options1Items.remove(1);
                }else {
                    // The loop starts at 1 to keep "客服自行预约". i-- after a removal re-checks the
                    // entry that moved into slot i. Example at 19:20: everything before 21:00
                    // goes, 21:00 goes (0 < 20), and only 21:30 stays.
                    for (int i=1;i<options2Items.get(1).size();i++){
                        String s = options2Items.get(1).get(i);
                        int itemHour = Integer.parseInt(s.substring(0,2));

                        if(itemHour<hour+2){
                            options2Items.get(1).remove(i);
                            i--;
                        }else {
                            if(itemHour==hour+2){
                                // substring(3) of "HH:mm" is the minute part, such as "30" from
                                // "12:30".
                                int itemMin = Integer.parseInt(s.substring(3));
                                if(itemMin<min){
                                    options2Items.get(1).remove(i);
                                    i--;
                                }
                            }
                        }

                    }
                }
            }else {
                // Same cut for hours before 19. Example at 10:15: 07:00 to 11:30 go, 12:00 goes (0
                // < 15), so today starts at 12:30.
                for (int i=1;i<options2Items.get(1).size();i++){
                    String s = options2Items.get(1).get(i);
                    int itemHour = Integer.parseInt(s.substring(0,2));

                    if(itemHour<hour+2){
                        options2Items.get(1).remove(i);
                        i--;
                    }else {
                        if(itemHour==hour+2){
                            int itemMin = Integer.parseInt(s.substring(3));
                            if(itemMin<cal.get(Calendar.MINUTE)){
                                options2Items.get(1).remove(i);
                                i--;
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Status "1" stores the default pickup id and fills the Constant fields and labels. The error
     * statuses show the server message. Any status not listed is ignored.
     */
    @Override
    public void GoodsAddressDefault(GoodsAddressDefault GoodsAddressDefault) {
        String status = GoodsAddressDefault.getStatus();
        switch (status) {
            case "1":
                // Only the default is recorded here; goods_address_id changes when bt_tran is
                // pressed.
                goods_address_id_defalt = GoodsAddressDefault.getData().getId();
                Constant.name = GoodsAddressDefault.getData().getLink_user();
                Constant.phone = GoodsAddressDefault.getData().getLink_phone();
                Constant.address2 = GoodsAddressDefault.getData().getAddress();
                Constant.house_number = GoodsAddressDefault.getData().getHouse_number();
                tv_quhuo.setText(Constant.address2 + Constant.house_number);
                tv_name_phone.setText(Constant.name + "    " + Constant.phone);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, GoodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // "-9004" clears the saved business data, finishes the open activities and opens
                // LoginActivity.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, GoodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void GoodsAddressList(GoodsAddressBean businessAddressDetailsBean) {
        String status = businessAddressDetailsBean.getStatus();
        switch (status) {
            case "1":
                DataBean.clear();
                DataBean.addAll(businessAddressDetailsBean.getData());
                AddressAdapter.notifyDataSetChanged();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, businessAddressDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, businessAddressDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void LimitServerFee(LimitServerFee LimitServerFee) {

    }

    @Override
    public void DeletePhoto(int position) {
        nofinish_img.remove(position);
        if (length == 0) {
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        ImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto() {
        NetworkUtil.checkNetworkState(JingzhunPlaceActivity.this);
        initHeadPop();
        headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getToken(String token) {
        urls = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap, token);
        }
    }

    @Override
    public void onUpSucess(String url) {
        urls.add(url);
        if (urls.size() == bitmaps.size()) {
            shapeLoadingDialog.dismiss();

            // The add tile was present when the photos were picked, since length was above 0; it
            // goes and then comes back after the new URLs if slots remain.
            nofinish_img.remove(nofinish_img.size() - 1);
            nofinish_img.addAll(urls);
            if (length != 0) {
                nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            }
            ImageAdapter.notifyDataSetChanged();
            bitmaps.clear();
        }
    }

    @Override
    public void BusinessOrderExactSubmit(BusinessOrderDetailsBean BusinessOrderPlaceBean) {
        shapeLoadingDialog.dismiss();
        String status = BusinessOrderPlaceBean.getStatus();
        switch (status) {
            case "1":
                Intent intent = new Intent(JingzhunPlaceActivity.this, OrderSuccessActivity.class);
                intent.putExtra("order_no", BusinessOrderPlaceBean.getData().getOrder_no());
                intent.putExtra("id", BusinessOrderPlaceBean.getData().getOrder_id());
                startActivity(intent);
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, BusinessOrderPlaceBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(this, LoginActivity.class));
                Toast.makeText(this, BusinessOrderPlaceBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void LimitOrderAgain(LimitServerFee LimitServerFee) {

    }
}
