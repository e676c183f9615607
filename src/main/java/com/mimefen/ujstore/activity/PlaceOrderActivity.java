/*
 * Runs a quick order form for a business account: the owner's phone, a picked address, a booking
 * slot, an optional balance fee, a transport choice with a pickup address, and up to ten photos
 * uploaded before submitting. Each server call sends a signature built from a sorted parameter map
 * plus a timestamp. Results come back through presenter callbacks that update shared fields, the
 * Constant holder and the views. Static fields in Constant carry the draft and the chosen pickup
 * address across screens: the back paths write them, setView reads them when Constant.JILU is set,
 * and onRestart reads values that other screens may have written.
 */
package com.mimefen.ujstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.AddressAdapter;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.presenter.BusinessOrderSubmitPresenter;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Acts as listener for the photo grid's add and delete taps, the photo upload steps and the order
 * submit result, so those presenters call back into this screen.
 */
public class PlaceOrderActivity extends BaseFragmentActivity implements ImageAdapter2.OnViewClickListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener, BusinessOrderSubmitPresenter.BusinessOrderSubmitListener {
    private int detaileAddress = 1;  //详细地址方式
    private ImageView left_img; //返回按钮
    private TextView tv_title;  // 标题
    /**
     * -1 means no transport choice has been made yet, and submit refuses that; 0 means no
     * transport and 1 means transport to a pickup address.
     */
    private int is_transport = -1;
    private PopupWindow headPop = null;
    private LinearLayout ll_popup; // 底部弹出框布局
    private NoScrollGridView gv_photo;
    public static final int ADD_PHOTO = 1;
    /**
     * Free photo slots out of ten. The grid shows the add tile only while this is above zero, and
     * every step that adds or removes the tile checks it first.
     */
    private int length = 10;
    /**
     * Bitmaps decoded from the latest pick that are waiting to upload; cleared once every one of
     * them has returned a URL.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Collects URLs for the current upload batch; it is created fresh in getToken, so onUpSucess
     * depends on getToken having run first.
     */
    private ArrayList<String> urls;
    private ShapeLoadingDialog shapeLoadingDialog;
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    /**
     * The grid's backing list: uploaded image URLs, followed by ImageAdapter2.ADD_PHOTO_URL as the
     * last item while slots remain.
     */
    private ArrayList<String> nofinish_img = new ArrayList<String>();
    private TextView et_detailed_address, et_time;
    private LinearLayout ll_time, ll_address, ll_detailed_address;
    /**
     * date and time hold the chosen slot's parts and are joined as "date time:00" for order_time
     * on submit.
     */
    private String location = "", time = "", date = "";
    private Button bt_no_tran, bt_tran, bt_submit;
    private EditText et_phone, et_door_number, et_money, et_content;
    private OptionsPickerView pvOptions;
    /**
     * First picker column: a no-fixed-time entry at index 0, then the dates from TimeUtil, with
     * today at index 1.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Second picker column, one list per first-column entry and kept aligned with options1Items by
     * index.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Zero means no location; on submit a zero value is sent as an empty string rather than "0.0".
     */
    private double lat = 0, lon = 0;
    private String latstr = "", lonstr = "";
    private ImageAdapter2 ImageAdapter;
    private AddressAdapter AddressAdapter;
    /**
     * Read from the business_info preferences, with -1 when no id is stored; it is sent as text in
     * every request.
     */
    private int business_id = -1;
    private SharedPreferences businessSp;
    private TextView tv_quhuo, tv_name_phone;
    /**
     * 1 when the option toggled by ll_chaijiu is ticked, otherwise 0; it is sent as
     * is_include_old.
     */
    private int is_include_old = 0;
    private ImageView iv_chaijiu;
    private LinearLayout ll_chaijiu;
    private PopupWindow headPop2 = null;
    private LinearLayout ll_popup2; // 底部弹出框布局
    /**
     * "0" means no pickup address. The no-transport button resets it to "0", and the transport
     * button or a list tap sets a real id.
     */
    private String goods_address_id="0";
    /**
     * Stays "0" until the default-address request returns status "1".
     */
    private String goods_address_id_defalt="0";
    /**
     * Filled in place by GoodsAddressList, so the shared AddressAdapter sees new rows without
     * being replaced.
     */
    private List<GoodsAddressBean.DataBean> DataBean=new ArrayList<GoodsAddressBean.DataBean>();
    private LimitServerFeePresenter LimitServerFeePresenter=new LimitServerFeePresenter();
    private static final int REQUEST_EXTERNAL_STORAGE = 100;
    private static final String[] PERMISSION_EXTERNAL_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initdata and setView, because their callbacks and restores
        // write to the views and to ImageAdapter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        businessSp=getSharedPreferences("business_info", MODE_PRIVATE);
        business_id=businessSp.getInt("business_id",-1);
        initView();
        initdata();
        verifyStoragePermissions(this);
        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        // The adapter wraps the DataBean list and starts with whatever goods_address_id is at this
        // point, normally "0".
        AddressAdapter=new AddressAdapter(this,DataBean,goods_address_id);
        // JILU is set when the user left by a back path, so the saved draft is put back into the
        // form.
        if(Constant.JILU){
            setView();
        }
    }
    /**
     * Registers the address callbacks, then asks for the default address and the address list.
     * onRestart calls it again, so edits made in the address screens show up when the user comes
     * back.
     */
    private void initdata(){
        LimitServerFeePresenter.setLimitServerFeeListener(new LimitServerFeePresenter.LimitServerFeeListener() {
            @Override
            public void LimitServerFee(LimitServerFee LimitServerFee) {

            }

            @Override
            public void GoodsAddressDefault(GoodsAddressDefault GoodsAddressDefault) {
                // "1" is success; the -9000 to -9006 codes, except -9004, only show the server
                // message; -9004 logs the user out. Any other status is ignored.
                switch (GoodsAddressDefault.getStatus()) {
                    case "1":
                        goods_address_id_defalt=GoodsAddressDefault.getData().getId();
                        // A restored draft with transport on may set goods_address_id from the
                        // default before this reply arrives, while it is still "0"; this fills it
                        // in only if no address has been chosen since.
                        if(is_transport==1&&"0".equals(goods_address_id)){
                            goods_address_id=goods_address_id_defalt;
                            Constant.idaddress=goods_address_id;
                        }
                        // The default contact and address go into Constant so that onRestart and
                        // the popup can show them again.
                        Constant.name=GoodsAddressDefault.getData().getLink_user();
                        Constant.phone=GoodsAddressDefault.getData().getLink_phone();
                        Constant.address2=GoodsAddressDefault.getData().getAddress();
                        Constant.house_number=GoodsAddressDefault.getData().getHouse_number();
                        tv_quhuo.setText(Constant.address2+Constant.house_number);
                        tv_name_phone.setText(Constant.name+"    "+Constant.phone);
                        break;
                    case "-9000":
                    case "-9001":
                    case "-9002":
                    case "-9003":
                    case "-9005":
                    case "-9006":
                        Toast.makeText(PlaceOrderActivity.this, GoodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case "-9004"://未登录
                        // Clears the stored business info, closes the app's open activities
                        // through MyApplication, then opens LoginActivity.
                        businessSp.edit().clear().commit();
                        MyApplication.getInstance().finishActivities();
                        Intent intent2 = new Intent(PlaceOrderActivity.this, LoginActivity.class);
                        startActivity(intent2);
                        Toast.makeText(PlaceOrderActivity.this, GoodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void GoodsAddressList(GoodsAddressBean GoodsAddressBean) {
                switch (GoodsAddressBean.getStatus()) {
                    case "1":
                        // Replaces the contents rather than the list object, because the adapter
                        // holds this same list.
                        DataBean.clear();
                        DataBean.addAll(GoodsAddressBean.getData());
                        AddressAdapter.notifyDataSetChanged();
                        break;
                    case "-9000":
                    case "-9001":
                    case "-9002":
                    case "-9003":
                    case "-9005":
                    case "-9006":
                        Toast.makeText(PlaceOrderActivity.this, GoodsAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case "-9004"://未登录
                        businessSp.edit().clear().commit();
                        MyApplication.getInstance().finishActivities();
                        Intent intent2 = new Intent(PlaceOrderActivity.this, LoginActivity.class);
                        startActivity(intent2);
                        Toast.makeText(PlaceOrderActivity.this, GoodsAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void LimitOrderAgain(LimitServerFee LimitServerFee) {

            }
        });
        // Each request gets its own timestamp and a signature over a TreeMap, so the keys go to
        // Tools.getSign in sorted order.
        String timestamp2=System.currentTimeMillis()+"";
        TreeMap<String,String> param2=new TreeMap<>();
        param2.put("business_id",business_id+"");
        param2.put("timestamp",timestamp2);
        String sign2= Tools.getSign(param2);
        LimitServerFeePresenter.GoodsAddressDefault(business_id+"",timestamp2,sign2, "YOUR_API_TOKEN");
        String timestamp1=System.currentTimeMillis()+"";
        TreeMap<String,String> param1=new TreeMap<>();
        param1.put("business_id",business_id+"");
        param1.put("timestamp",timestamp1);
        String sign1= Tools.getSign(param1);
        LimitServerFeePresenter.GoodsAddressList(business_id+"",timestamp1,sign1, "YOUR_API_TOKEN");
    }
    /**
     * Copies the saved draft from Constant back into the fields, the transport buttons, the slot
     * parts, the photo grid and the location.
     */
    private void setView() {
        et_phone.setText(Constant.PHONE);
        et_money.setText(Constant.WEIKUAN);
        et_content.setText(Constant.REMARK);
        // Only the exact "0" means no transport; any other saved value restores the transport
        // state.
        if(Constant.YUNSHU.equals("0")){
            is_transport = 0;
            Constant.idaddress="0";
            ll_address.setVisibility(View.GONE);
            bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
            bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
            bt_tran.setTextColor(getResources().getColor(R.color.registeredittext));
            bt_no_tran.setTextColor(getResources().getColor(R.color.hue));
        }else{
            is_transport = 1;
            // goods_address_id_defalt may still be "0" here; the GoodsAddressDefault callback
            // fills it in later.
            goods_address_id=goods_address_id_defalt;
            Constant.idaddress=goods_address_id;
            ll_address.setVisibility(View.VISIBLE);
            bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
            bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
            bt_tran.setTextColor(getResources().getColor(R.color.hue));
            bt_no_tran.setTextColor(getResources().getColor(R.color.registeredittext));
        }
        et_time.setText(Constant.YUTIME);
        // A bare no-fixed-time text leaves date and time empty, which is fine because submit sends
        // the zero timestamp for that text.
        if(!Tools.isEmpty(Constant.YUTIME)&&!Constant.YUTIME.trim().equals("客服自行预约")){
            // Uses the first ten characters as the date, as the picker does. A text ending in the
            // no-fixed-time option keeps time "00:00"; otherwise the last five characters, such as
            // "14:30", become the time.
            date=Constant.YUTIME.substring(0,10);
            time=Constant.YUTIME.endsWith("客服自行预约")?"00:00":Constant.YUTIME.substring(Constant.YUTIME.length()-5);
        }
        et_door_number.setText(Constant.DOORNUM);
        et_detailed_address.setText(Constant.ADDRESS);
        nofinish_img.clear();
        if (Constant.nofinish_img.size() > 0) {
            nofinish_img.addAll(Constant.nofinish_img);
            ImageAdapter.notifyDataSetChanged();
            // Restores the free-slot count from the saved list. For example, four URLs plus the
            // add tile gives a size of 5, so length = 10 - 5 + 1 = 6.
            length = length - nofinish_img.size() + (nofinish_img.contains(ImageAdapter2.ADD_PHOTO_URL) ? 1 : 0);
        } else {
            // A saved empty list gets only the add tile, so the grid still offers adding photos.
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            ImageAdapter.notifyDataSetChanged();
        }
        lat=Constant.lat;
        lon=Constant.lon;
    }
    /**
     * Checks only the write permission; if it is missing, it asks for both the read and the write
     * permission.
     */
    private void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Other screens may have written a new location into Constant while this one was stopped.
        lat=Constant.lat;
        lon=Constant.lon;
        initdata();
        if(headPop2!=null){
            headPop2.dismiss();
        }
        // Constant.address is set elsewhere, and an empty value keeps the text already in the
        // field.
        if(!Constant.address.equals("")) {
            et_detailed_address.setText(Constant.address);
        }
        tv_quhuo.setText(Constant.address2+Constant.house_number);
        tv_name_phone.setText(Constant.name+"    "+Constant.phone);
        // Takes the address id saved in Constant, which the address screens or the popup may have
        // changed.
        goods_address_id=Constant.idaddress;
    }
    /**
     * Binds the views and click handlers, seeds the photo grid with just the add tile, and builds
     * the loading dialog and the two-column time picker.
     */
    private void initView() {
        tv_quhuo=(TextView)findViewById(R.id.tv_quhuo);
        iv_chaijiu=(ImageView)findViewById(R.id.iv_chaijiu);
        tv_name_phone=(TextView)findViewById(R.id.tv_name_phone);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        ll_chaijiu = (LinearLayout) findViewById(R.id.ll_chaijiu);
        ll_chaijiu.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("快速下单");
        et_time = (TextView) findViewById(R.id.et_time);
        et_money = findViewById(R.id.et_money);
        et_content = findViewById(R.id.et_content);
        et_phone = findViewById(R.id.et_phone);
        et_door_number = findViewById(R.id.et_door_number);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        bt_no_tran = (Button) findViewById(R.id.bt_no_tran);
        bt_no_tran.setOnClickListener(this);
        bt_tran = (Button) findViewById(R.id.bt_tran);
        bt_tran.setOnClickListener(this);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        ll_detailed_address = (LinearLayout) findViewById(R.id.ll_detailed_address);
        ll_detailed_address.setOnClickListener(this);
        et_detailed_address = (TextView) findViewById(R.id.et_detailed_address);
        gv_photo = (NoScrollGridView) findViewById(R.id.gv_photo);
        // The grid starts with only the add tile, so its first cell opens the photo chooser
        // through onAddPhoto.
        nofinish_img.clear();
        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        ImageAdapter = new ImageAdapter2(this, nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        shapeLoadingDialog.setCancelable(false);
        // Both option lists must be filled before setPicker below; getOptionData also drops today
        // or its early slots.
        getOptionData();
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // Index 0 of the first column is the no-fixed-time entry; choosing it only sets the
            // field text and leaves date and time as they were.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 == 0) {
                    String str = options2Items.get(options1).get(options2);
                    et_time.setText(str);
                } else {
                    // Second-column index 0 is the no-fixed-time entry for that date, so the time
                    // becomes "00:00" and the first ten characters become the date.
                    if (options2 == 0) {
                        String str = options1Items.get(options1) + " " + options2Items.get(options1).get(options2);
                        time = "00:00";
                        date = options1Items.get(options1).substring(0, 10);
                        et_time.setText(str);
                    } else {
                        String str = options1Items.get(options1) + " " + options2Items.get(options1).get(options2);
                        time = options2Items.get(options1).get(options2);
                        date = options1Items.get(options1).substring(0, 10);
                        et_time.setText(str);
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
        pvOptions.setPicker(options1Items, options2Items);
    }

    /**
     * Builds the picker data: one no-fixed-time row, seven dates from TimeUtil, then the half-hour
     * slots from 07:00 to 21:30 for each date. Today's slots are then trimmed to start at least
     * two hours from now.
     */
    private void getOptionData() {
        // Index 0 has only the no-fixed-time option; every date row below also starts with that
        // option at index 0.
        options1Items.add("时间不定");
        ArrayList<String> nextSevenData = TimeUtil.getNextSevenData();
        options1Items.addAll(nextSevenData);
        //选项2
        ArrayList<String> options = new ArrayList<>();
        options.add("客服自行预约");
        options2Items.add(options);
        // Adds seven slot lists, so each list lines up with one entry of nextSevenData, assuming
        // TimeUtil returns seven dates.
        for (int i = 0; i < 7; i++) {
            options = new ArrayList<>();
            options.add("客服自行预约");
            options.add("07:00");
            options.add("07:30");
            options.add("08:00");
            options.add("08:30");
            options.add("09:00");
            options.add("09:30");
            options.add("10:00");
            options.add("10:30");
            options.add("11:00");
            options.add("11:30");
            options.add("12:00");
            options.add("12:30");
            options.add("13:00");
            options.add("13:30");
            options.add("14:00");
            options.add("14:30");
            options.add("15:00");
            options.add("15:30");
            options.add("16:00");
            options.add("16:30");
            options.add("17:00");
            options.add("17:30");
            options.add("18:00");
            options.add("18:30");
            options.add("19:00");
            options.add("19:30");
            options.add("20:00");
            options.add("20:30");
            options.add("21:00");
            options.add("21:30");
            options2Items.add(options);
        }
        //判断今天是否可以选择
        Calendar calendar = Calendar.getInstance();
        // Slot hours are compared with hour + 2, which keeps at least a two-hour lead before any
        // slot today.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // After 19:59 even 21:30 cannot be reached with that lead, so today's row is removed from
        // both columns.
        if (hour > 19) {
            options2Items.get(1).clear();
            // Removing index 1 from both lists keeps the two columns aligned; the next date
            // becomes index 1.
            options2Items.remove(1);
            options1Items.remove(1);
        } else if (hour == 19) {
            // After 19:30 the latest slot, 21:30, falls short of the two-hour lead, so today is
            // removed as well.
            if (calendar.get(Calendar.MINUTE) > 30) {
                options2Items.get(1).clear();
                options2Items.remove(1);
                options1Items.remove(1);
            } else {
                // Starts at 1 to keep the no-fixed-time entry. The i-- after each remove makes the
                // next item, which has shifted down, get checked too.
                for (int i = 1; i < options2Items.get(1).size(); i++) {
                    // substring(0, 2) is the slot hour and substring(3) its minutes. At 19:20,
                    // everything below 21 is removed and so is 21:00, because 0 < 20; only 21:30
                    // is left.
                    if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) < hour + 2) {
                        options2Items.get(1).remove(i);
                        i--;
                    } else if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) == hour + 2 && Integer.parseInt(options2Items.get(1).get(i).substring(3)) < calendar.get(Calendar.MINUTE)) {
                        options2Items.get(1).remove(i);
                        i--;
                    }
                }
            }
        } else {
            // Same trimming for earlier hours. At 14:20, slots before 16:00 go, 16:00 goes because
            // 0 < 20, and 16:30 becomes today's first slot.
            for (int i = 1; i < options2Items.get(1).size(); i++) {
                if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) < hour + 2) {
                    options2Items.get(1).remove(i);
                    i--;
                } else if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) == hour + 2 && Integer.parseInt(options2Items.get(1).get(i).substring(3)) < calendar.get(Calendar.MINUTE)) {
                    options2Items.get(1).remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Saves the whole form to Constant and sets JILU before finishing, so the next opening can
     * restore the draft; returning true consumes the back press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Constant.JILU=true;
            Constant.PHONE=et_phone.getText().toString();
            Constant.ADDRESS=et_detailed_address.getText().toString();
            Constant.DOORNUM=et_door_number.getText().toString();
            Constant.YUTIME=et_time.getText().toString();
            Constant.WEIKUAN=et_money.getText().toString();
            // Any state other than 0, including the unset -1, is saved as "1".
            if(is_transport==0){
                Constant.YUNSHU="0";
            }else {
                Constant.YUNSHU="1";
            }
            Constant.REMARK=et_content.getText().toString();
            // Stores a new list, so later changes to this screen's list don't change the saved
            // one.
            Constant.nofinish_img = new ArrayList<>(nofinish_img);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles every click registered in initView; submit runs its checks in order and stops at the
     * first one that fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Does the same save as the back key, so both ways out keep the draft.
            case R.id.left_img:
                    Constant.JILU=true;
                    Constant.PHONE=et_phone.getText().toString();
                    Constant.ADDRESS=et_detailed_address.getText().toString();
                    Constant.DOORNUM=et_door_number.getText().toString();
                    Constant.YUTIME=et_time.getText().toString();
                    Constant.WEIKUAN=et_money.getText().toString();
                    if(is_transport==0){
                        Constant.YUNSHU="0";
                    }else {
                        Constant.YUNSHU="1";
                    }
                    Constant.REMARK=et_content.getText().toString();
                    Constant.nofinish_img = new ArrayList<>(nofinish_img);
                    finish();
                break;
            case R.id.ll_detailed_address:   //选择自己的位置
                // MaoSearchActivity is opened with an empty flag; the address it picks comes back
                // through Constant in onRestart.
                Intent intent = new Intent(PlaceOrderActivity.this, MaoSearchActivity.class);
                intent.putExtra("flag", "");
                startActivity(intent);
                break;
            case R.id.ll_address:
                // The popup is rebuilt each time, so it picks up the current address id and the
                // refreshed list.
                if (headPop2 != null) {
                    headPop2.dismiss();
                }
                initAddressPop();
                headPop2.showAtLocation(ll_popup2, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_chaijiu:
                // Switches between 0 and 1 and swaps the tick icon to match.
                if (is_include_old == 0) {
                    is_include_old = 1;
                    iv_chaijiu.setBackgroundResource(R.mipmap.dui);
                } else {
                    is_include_old = 0;
                    iv_chaijiu.setBackgroundResource(R.mipmap.yuan3);
                }
                break;
            case R.id.ll_time:
                // Hides the keyboard from the focused field so the picker isn't covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                pvOptions.show();
                break;
            case R.id.bt_no_tran:
                // No transport clears the pickup address id, both here and in Constant, and hides
                // the address row.
                is_transport = 0;
                goods_address_id="0";
                Constant.idaddress=goods_address_id;
                ll_address.setVisibility(View.GONE);
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_no_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_tran.setTextColor(getResources().getColor(R.color.registeredittext));
                break;
            case R.id.bt_tran:
                // Transport starts from the default address, which stays "0" until the default
                // request has returned.
                goods_address_id=goods_address_id_defalt;
                Constant.idaddress=goods_address_id;
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_no_tran.setTextColor(getResources().getColor(R.color.registeredittext));
                is_transport = 1;
                ll_address.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_submit:
                // Checks the network before validating; the return value isn't used, so the checks
                // below still run.
                NetworkUtil.checkNetworkState(this);
                // The phone must be non-empty and then pass either the mobile or the landline
                // test.
                if(Tools.isEmpty(et_phone.getText().toString().trim())){
                    Toast.makeText(this, "请输入业主电话", Toast.LENGTH_SHORT).show();
                    return;
                }  if(Tools.isMobileNO(et_phone.getText().toString().trim())||Tools.IsTelephone(et_phone.getText().toString().trim())){

                }else {
                    Toast.makeText(this, "请输入正确手机号或固话号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The address is the text filled from the location search; it must not be empty.
                if(Tools.isEmpty(et_detailed_address.getText().toString().trim())){
                    Toast.makeText(this, "请选择业主详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Tools.isEmpty(et_time.getText().toString().trim())){
                    Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The user must have pressed one of the two transport buttons.
                if(is_transport==-1){
                    Toast.makeText(this, "请选择是否需要运输", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 未选满时末尾是添加图片的占位项，提交前去掉
                if (length != 0) {
                    nofinish_img.remove(nofinish_img.size() - 1);
                }
                // With no uploaded images the tile is put back before returning, so the grid keeps
                // its add cell.
                if (nofinish_img.size() == 0) {
                    Toast.makeText(this, "请上传工单内容", Toast.LENGTH_SHORT).show();
                    // This puts back the tile removed above; without it the grid would lose its
                    // add cell.
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                    return;
                }
                shapeLoadingDialog.show();
                // A new presenter for each submit, with this screen as its listener.
                BusinessOrderSubmitPresenter BusinessOrderSubmitPresenter=new BusinessOrderSubmitPresenter();
                BusinessOrderSubmitPresenter.setBusinessOrderSubmitListener(this);
                final String timestamp=System.currentTimeMillis()+"";
                // Only these fields go into the signed map; the JSON image list is passed to the
                // presenter but is not part of the map.
                TreeMap<String, String> param = new TreeMap<>();
                param.put("goods_address_id",goods_address_id);
                param.put("id","");
                param.put("business_id",business_id+"");
                param.put("customer_phone",et_phone.getText().toString().trim());
                param.put("province",Constant.PROVINCE);
                param.put("city",Constant.CITY);
                param.put("district",Constant.DISCRICT);
                param.put("address",et_detailed_address.getText().toString().trim());
                String order_time;
                // The exact no-fixed-time text sends an all-zero timestamp; a date with that
                // option sends the date with "00:00:00", for example "2024-05-01 00:00:00".
                if(et_time.getText().toString().trim().equals("客服自行预约")){
                    order_time="0000-00-00 00:00:00";
                }else {
                    order_time=date + " " + time + ":00";
                }
                param.put("order_time",order_time);
                param.put("house_number",et_door_number.getText().toString().trim());
                String price;
                String is_balance;
                // An empty balance sends price "0" with is_balance "0"; any value sends the text
                // as entered with is_balance "1".
                if(Tools.isEmpty(et_money.getText().toString().trim())){
                    price="0";
                    is_balance="0";
                }else {
                    price=et_money.getText().toString().trim();
                    is_balance="1";
                }
                param.put("balance_fee",price);
                param.put("is_balance",is_balance);
                param.put("is_transport",is_transport+"");
                param.put("remark",et_content.getText().toString().trim());
                param.put("order_role","2");
                // A zero coordinate is sent as an empty string; any other value is sent through
                // the default double-to-string conversion.
                if(lat==0){
                    latstr="";
                }else {
                    latstr=lat+"";
                }
                if(lon==0){
                    lonstr="";
                }else {
                    lonstr=lon+"";
                }
                param.put("lat",latstr);
                param.put("lon",lonstr);
                // The tile was removed above, so the array holds only uploaded image URLs.
                JSONArray jsons=new JSONArray();
                for ( int i=0;i<nofinish_img.size();i++) {
                    jsons.put(nofinish_img.get(i));
                }
                param.put("is_include_old",is_include_old+"");
                param.put("timestamp",timestamp);
                // Must run after the timestamp is put, since the signature covers every entry in
                // the map.
                String sign=Tools.getSign(param);
                // The arguments repeat the signed values in the presenter's order, with "2" as
                // order_role and "" as the id, matching the map.
                BusinessOrderSubmitPresenter.BusinessOrderSubmit(goods_address_id,"",business_id+"",
                        et_phone.getText().toString().trim(),Constant.PROVINCE,Constant.CITY,Constant.DISCRICT,
                        et_detailed_address.getText().toString().trim(),order_time,et_door_number.getText().toString().trim(),
                        price,is_balance,is_transport+"",et_content.getText().toString().trim(),"2",latstr,lonstr,jsons.toString(),is_include_old+"",
                        timestamp,sign, "YOUR_API_TOKEN");
                // The add tile goes back, so a refused submit can be sent again.
                if (length != 0) {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                break;
        }
    }

    /**
     * Handles the submit reply. The loading dialog is dismissed first whatever the status, then
     * the status chooses what happens.
     */
    @Override
    public void BusinessOrderSubmit(BusinessOrderDetailsBean BusinessOrderDetailsBean) {
        shapeLoadingDialog.dismiss();
        switch (BusinessOrderDetailsBean.getStatus()) {
            // Success opens OrderSuccessActivity with the order number and id taken from the
            // reply.
            case "1":
                Intent intent = new Intent(PlaceOrderActivity.this, OrderSuccessActivity.class);
                intent.putExtra("order_no", BusinessOrderDetailsBean.getData().getOrder_no());
                intent.putExtra("id", BusinessOrderDetailsBean.getData().getOrder_id());
                startActivity(intent);
                // Clearing JILU means the next order form starts empty instead of restoring this
                // draft.
                Constant.JILU=false;
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(this, BusinessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004"://未登录
                // Same logout path as the address callbacks: clear preferences, close activities,
                // open LoginActivity.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent2 = new Intent(PlaceOrderActivity.this, LoginActivity.class);
                startActivity(intent2);
                Toast.makeText(this, BusinessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Starts one upload per pending bitmap with the token it was given; the results come back one
     * at a time through onUpSucess.
     */
    @Override
    public void getToken(String token) {
        // A new list for each batch, so URLs from an earlier batch aren't counted.
        urls = new ArrayList<String>();
        for (int i = 0; i < bitmaps.size(); i++) {
            final Bitmap bitmap = bitmaps.get(i);
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap, token);
        }
    }
    /**
     * Gathers URLs until the count matches the batch, then puts them all into the grid at once.
     */
    @Override
    public void onUpSucess(String url) {
        urls.add(url);
        // For example, three picked photos finish only on the third success; an upload that never
        // reports success keeps the dialog open.
        if (urls.size() == bitmaps.size()) {
            shapeLoadingDialog.dismiss();
            // Removes the trailing add tile before appending, so the new URLs come after the
            // earlier images.
            nofinish_img.remove(nofinish_img.size() - 1);
            nofinish_img.addAll(urls);
            if (length != 0) {
                nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            }
            ImageAdapter.notifyDataSetChanged();
            // Cleared only once the batch is complete, because the completion check compares
            // against its size.
            bitmaps.clear();
        }
    }

    /**
     * Removes the tapped image and gives back one slot.
     */
    @Override
    public void DeletePhoto(int position) {
        nofinish_img.remove(position);
        // A full grid has no add tile, so freeing a slot must bring it back. For example, ten
        // photos with length 0 become nine photos, the tile, and length 1.
        if (length == 0) {
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        ImageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the pickup-address popup from photo_address. The shared AddressAdapter lists
     * DataBean, and its callbacks edit or select an address.
     */
    public void initAddressPop() {
        headPop2 = new PopupWindow(PlaceOrderActivity.this);
        View view = PlaceOrderActivity.this.getLayoutInflater().inflate(R.layout.photo_address, null);
        ll_popup2 = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop2.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        headPop2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty background drawable, together with outside touch, lets a tap outside the popup
        // close it.
        headPop2.setBackgroundDrawable(new BitmapDrawable());
        headPop2.setFocusable(true);
        headPop2.setOutsideTouchable(true);
        headPop2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop2.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headPop2.dismiss();
            }
        });
        Button bt3 = (Button) view
                .findViewById(R.id.bt_cancel);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop2.dismiss();
            }
        });
        Button bt_add = (Button) view
                .findViewById(R.id.bt_add);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty extras and zero coordinates open AddressActivity for a new address; the
                // list is fetched again by initdata when this screen restarts.
                Intent intent = new Intent(PlaceOrderActivity.this, AddressActivity.class);
                intent.putExtra("link_user", "");
                intent.putExtra("link_phone", "");
                intent.putExtra("address", "");
                intent.putExtra("id", "");
                intent.putExtra("house_number","");
                intent.putExtra("lon", 0.0);
                intent.putExtra("lat", 0.0);
                startActivity(intent);
            }
        });
        final PullToRefreshLayout ptrl_address = (PullToRefreshLayout) view.findViewById(R.id.ptrl_address);
        // The adapter is shared, so its listener and ticked address are replaced each time the popup is rebuilt.
        AddressAdapter.setGoods_address_id(goods_address_id);
        // bianji opens AddressActivity with the tapped row's data for editing; xuanzhong selects
        // that row as the pickup address.
        AddressAdapter.setOnViewClickListener(new AddressAdapter.OnViewClickListener() {
            @Override
            public void bianji(int position) {
                Intent intent = new Intent(PlaceOrderActivity.this, AddressActivity.class);
                intent.putExtra("link_user", DataBean.get(position).getLink_user());
                intent.putExtra("link_phone", DataBean.get(position).getLink_phone());
                intent.putExtra("address", DataBean.get(position).getAddress());
                intent.putExtra("id", DataBean.get(position).getId());
                intent.putExtra("house_number",DataBean.get(position).getHouse_number());
                intent.putExtra("lon", DataBean.get(position).getLon());
                intent.putExtra("lat", DataBean.get(position).getLat());
                startActivity(intent);
            }

            @Override
            public void xuanzhong(int position) {
                // The selected id and contact go both into the fields and into Constant, so
                // onRestart and a saved draft keep the choice.
                goods_address_id=DataBean.get(position).getId();
                Constant.idaddress=goods_address_id;
                Constant.name=DataBean.get(position).getLink_user();
                Constant.phone=DataBean.get(position).getLink_phone();
                Constant.address2=DataBean.get(position).getAddress();
                Constant.house_number=DataBean.get(position).getHouse_number();
                tv_quhuo.setText(Constant.address2+Constant.house_number);
                tv_name_phone.setText(Constant.name+"    "+Constant.phone);
                headPop2.dismiss();
            }
        });
        PullableListView pl_address = (PullableListView) view.findViewById(R.id.pl_address);
        pl_address.setAdapter(AddressAdapter);
        // Both gestures only end their animation after 100 ms or 500 ms; they don't request data,
        // so the list changes only through initdata.
        ptrl_address.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
    }

    /**
     * Builds the photo-source popup and sets up GalleryFinal, both for camera and for
     * multi-select. It runs on every tap of the add tile.
     */
    public void initHeadPop() {
        headPop = new PopupWindow(PlaceOrderActivity.this);
        View view = PlaceOrderActivity.this.getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        headPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headPop.dismiss();
            }
        });
        // The gallery's limit is the current free-slot count, so a selection can't push the grid
        // past ten.
        int mutiSelectMaxSize = length;
        ThemeConfig themeConfig = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.hue))
                .setCheckSelectedColor(getResources().getColor(R.color.hue))
                .setFabNornalColor(getResources().getColor(R.color.hue))
                .setFabPressedColor(getResources().getColor(R.color.hue))
                .build();
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setMutiSelectMaxSize(mutiSelectMaxSize);
        final FunctionConfig functionConfig = builder.build();
        GlideImageLoader imageLoader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal is set up again on each call so that the new limit takes effect.
        GalleryFinal.init(coreConfig);
        Button bt1 = (Button) view
                .findViewById(R.id.bt_camera);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and gallery both report to mOnHanlderResultCallback with request code
                // ADD_PHOTO.
                GalleryFinal.openCamera(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt2 = (Button) view
                .findViewById(R.id.bt_photo);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt3 = (Button) view
                .findViewById(R.id.bt_cancel);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
    }

    /**
     * Checks the network, builds the popup and shows it anchored to the bottom of ll_popup.
     */
    @Override
    public void onAddPhoto() {
        NetworkUtil.checkNetworkState(this);
        initHeadPop();
        headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns picked photo paths into downsampled bitmaps, reserves their slots, and starts the
     * upload by asking for a token.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // The slots are taken right away, before the upload finishes, so onUpSucess can
                // decide whether to put the add tile back.
                length = length - resultList.size();
                for (int i = 0; i < resultList.size(); i++) {
                    final String path = resultList.get(i).getPhotoPath();
                    Bitmap bitmap;
                    try {
                        // Decodes with a sample size chosen for about 480x800.
                        bitmap = getSmallBitmap(path);
                    } catch (OutOfMemoryError e) {
                        // If that decode runs out of memory, it decodes again with a fixed quarter
                        // scale.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(path, options);
                    }
                    bitmaps.add(bitmap);
                }
                // The dialog stays up until onUpSucess has received every URL; the token reply
                // calls getToken.
                shapeLoadingDialog.show();
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(PlaceOrderActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reads the image size first, then decodes using the sample size computed from it.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The result is passed to BitmapFactory as inSampleSize for the second decode.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns 1 when the image fits within reqWidth by reqHeight; otherwise it returns the smaller
     * of the rounded height and width ratios.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps the decoded image at least as large as requested on
            // one side. For example, 1920x2560 gives round(3.2) = 3 and round(4.0) = 4, so the
            // result is 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
