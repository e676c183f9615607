/*
 * Lets a business user edit an existing order and send the edited order back to the server.
 * onCreate reads the order id from the intent and the business id from the "business_info"
 * preferences, then builds the form and the booking-time picker. It requests the default address
 * and the address list, and loads the order details, whose success callback setview fills the
 * form. The photo grid shows nofinish_img, where length counts the free slots out of four. Picked
 * photos are scaled, uploaded one by one after a token request, and then replace the grid's
 * trailing add marker with their URLs. Values pass between this screen and its child screens
 * through static Constant fields, which onRestart copies back into the form. Submit checks the
 * fields, signs a sorted parameter map and sends the edit. The details, address and submit
 * callbacks each branch on a status string, and "-9004" always sends the user back to login.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.mimefen.ujstore.adapter.ServiceAdapter;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.BusinessOrderDetailsPresenter;
import com.mimefen.ujstore.presenter.BusinessOrderSubmitPresenter;
import com.mimefen.ujstore.presenter.LimitServerFeePresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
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

/*
 * 修改订单页
 *
 */
public class ModifyOrderActivity extends BaseFragmentActivity implements ImageAdapter2.OnViewClickListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener, BusinessOrderDetailsPresenter.BusinessOrderDetailsListener,BusinessOrderSubmitPresenter.BusinessOrderSubmitListener {
    public static final int ADD_PHOTO = 1;
    private ImageAdapter2 ImageAdapter;
    private NoScrollGridView gv_photo;
    private LinearLayout ll_popup,ll_popup2;
    /**
     * goods_address_id_defalt holds the address id that the transport button restores. It stays
     * "0" until the default-address response arrives or a loaded order that needs transport
     * supplies its address.
     */
    private String location = "",time="",date="",goods_address_id_defalt="0";
    /**
     * length is the number of photo slots still free, out of four. It goes down by the loaded and
     * picked images and up by one in DeletePhoto. When it reaches 0, nofinish_img keeps no add
     * marker at its end.
     */
    private int detaileAddress = 1, length = 4;//图片剩余数量
    private Button bt_no_tran, bt_tran;
    private ListView lv_service;
    private TextView et_time, et_detailed_address,tv_quhuo,tv_name_phone,tv_order_receivable;
    private Button bt_submit;
    private EditText et_phone, et_door_number, et_money, et_content;
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * A new list is made for each upload token. It fills in the order the upload callbacks arrive,
     * and onUpSucess compares its size with bitmaps to know when the batch is done.
     */
    private ArrayList<String> urls;//保存上传成功的七牛云图图片地址
    private ShapeLoadingDialog shapeLoadingDialog;
    private LinearLayout ll_address, ll_detailed_address,ll_chaijiu,ll_service;
    private PopupWindow headPop=null,headPop2=null;
    private TextView tv_title;
    /**
     * This is the same list object that ImageAdapter2 was given, so any change shows after
     * notifyDataSetChanged. While length is not 0, its last entry is ImageAdapter2.ADD_PHOTO_URL
     * and not an image URL.
     */
    private List<String> nofinish_img = new ArrayList<>();//剩余待完成订单图片地址
    private BusinessOrderDetailsPresenter BusinessOrderDetailsPresenter;
    /**
     * goods_address_id is "0" when no transport address applies. It is sent as goods_address_id
     * and is kept equal to Constant.idaddress, so that onRestart does not bring back an older
     * value.
     */
    private String order_id = "",goods_address_id="0";//订单id
    /**
     * is_transport stays -1 until a transport button is pressed or the order details load, and
     * submit refuses -1. is_include_old only ever holds 0 or 1.
     */
    private int business_id = -1,is_transport=-1,is_include_old=0;
    private SharedPreferences businessSp;
    private ImageView left_img,iv_chaijiu;
    private OptionsPickerView pvOptions;
    /**
     * Index 0 is "时间不定", and each later index is one day label. An index here must match the same
     * index in options2Items, which is why getOptionData removes index 1 from both lists together.
     */
    private ArrayList<String> options1Items = new ArrayList<>();//时间选择器第一级
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();//时间选择器第二级
    /**
     * These coordinates are sent with the submit. They are first taken from the loaded order and
     * then replaced from Constant on every onRestart.
     */
    private double  lat=0.0,lon=0.0;
    private List<GoodsAddressBean.DataBean> DataBean=new ArrayList<>();
    /**
     * items holds the order's service lines from the details response. Submit accepts an order
     * with no images as long as this list is not empty.
     */
    List<BusinessOrderDetailsBean.DataBean.items> items=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_order);
        order_id=getIntent().getStringExtra("order_id");
            /*获取业主缓存*/
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        // initview must run before BusinessOrderDetails. It creates shapeLoadingDialog, which the
        // details request shows straight away.
        initview();
        // The address requests sign business_id, so business_id has to be read from preferences
        // before this call.
        initdata();
        verifyStoragePermissions(this);
        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        /*订单详情*/
        BusinessOrderDetailsPresenter = new BusinessOrderDetailsPresenter();
        BusinessOrderDetailsPresenter.setBusinessOrderDetailsListener(this);
        // The listener is set first so that the details response reaches BusinessOrderDetails and
        // then setview.
        BusinessOrderDetails();
    }
    private void initdata(){
        // One presenter serves both address requests. Only GoodsAddressDefault and
        // GoodsAddressList do anything here; the two fee callbacks have empty bodies.
        LimitServerFeePresenter LimitServerFeePresenter=new LimitServerFeePresenter();
        LimitServerFeePresenter.setLimitServerFeeListener(new LimitServerFeePresenter.LimitServerFeeListener() {
            @Override
            public void LimitServerFee(LimitServerFee bean) {

            }

            @Override
            public void LimitOrderAgain(LimitServerFee bean) {

            }
            /*默认收货地址*/
            @Override
            public void GoodsAddressDefault(GoodsAddressDefault bean) {
                String status = bean.getStatus();
                switch (status) {
                    case "1"://成功
                        // On success, the default address fills the shared Constant contact fields
                        // and the pickup text, and its id is kept for the transport button. This
                        // response and the order details both write Constant.name and the other
                        // contact fields, so whichever arrives last decides what is shown.
                        goods_address_id_defalt=bean.getData().getId();
                        Constant.name=bean.getData().getLink_user();
                        Constant.phone=bean.getData().getLink_phone();
                        Constant.address2=bean.getData().getAddress();
                        Constant.house_number=bean.getData().getHouse_number();
                        tv_quhuo.setText(Constant.address2+Constant.house_number);
                        tv_name_phone.setText(Constant.name+"    "+Constant.phone);
                        break;
                    // These error codes only show the server's message, and the form stays as it
                    // is.
                    case "-9000":
                    case "-9001":
                    case "-9002":
                    case "-9003":
                    case "-9005":
                    case "-9006":
                        Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case "-9004"://其他设备登录
                        // Status "-9004" means the account logged in on another device. The stored
                        // business data is cleared with a synchronous commit before every activity
                        // is finished and login is opened.
                        businessSp.edit().clear().commit();
                        MyApplication.getInstance().finishActivities();
                        Intent intent = new Intent(ModifyOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            /*获取收货地址列表*/
            @Override
            public void GoodsAddressList(GoodsAddressBean bean) {
                String status = bean.getStatus();
                switch (status) {
                    case "1"://成功
                        // The entries are appended to the list object that each address popup's
                        // AddressAdapter shares. The list is filled only by this response and is
                        // never cleared on this screen.
                        DataBean.addAll(bean.getData());
                        break;
                    case "-9000":
                    case "-9001":
                    case "-9002":
                    case "-9003":
                    case "-9005":
                    case "-9006":
                        Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case "-9004"://其他设备登录
                        businessSp.edit().clear().commit();
                        MyApplication.getInstance().finishActivities();
                        Intent intent = new Intent(ModifyOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        //默认收货地址
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        LimitServerFeePresenter.GoodsAddressDefault(business_id + "", timestamp, sign, "YOUR_APP_KEY");
        //获取收货地址列表
        String timestamp2 = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap2 = new TreeMap<String, String>();
        treeMap2.put("business_id", business_id + "");
        treeMap2.put("timestamp", timestamp2);
        String sign2 = Tools.getSign(treeMap2);
        LimitServerFeePresenter.GoodsAddressList(business_id + "", timestamp2, sign2, "YOUR_APP_KEY");
    }

    //读写权限
    private static final int REQUEST_EXTERNAL_STORAGE = 100;
    /**
     * Both storage permissions are asked for together whenever the write permission is missing.
     */
    private static final String[] PERMISSION_EXTERNAL_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    private void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");

        // Only the write permission is checked. If it is not granted, the system dialog is shown
        // for both entries under request code 100.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_EXTERNAL_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /*订单详情*/
    private void BusinessOrderDetails() {
        // The dialog is closed again by the BusinessOrderDetails callback or by onFail.
        shapeLoadingDialog.show();
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("order_id", order_id);
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        // Business id, order id and timestamp are signed here, and the same three values are
        // passed next to the signature.
        BusinessOrderDetailsPresenter.BusinessOrderDetails(business_id + "", order_id, timestamp, sign, "YOUR_APP_KEY");
    }

    /**
     * Finds the form views, registers this activity as click listener for the tappable ones, and
     * builds the loading dialog and the time picker.
     */
    private void initview() {
        tv_order_receivable=(TextView)findViewById(R.id.tv_order_receivable);
        lv_service=(ListView)findViewById(R.id.lv_service);
        ll_service=(LinearLayout)findViewById(R.id.ll_service);
        iv_chaijiu=(ImageView)findViewById(R.id.iv_chaijiu);
        tv_quhuo=(TextView)findViewById(R.id.tv_quhuo);
        tv_name_phone=(TextView)findViewById(R.id.tv_name_phone);
        ll_address=(LinearLayout)findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        ll_chaijiu=(LinearLayout)findViewById(R.id.ll_chaijiu);
        ll_chaijiu.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("修改订单");
        ll_detailed_address = (LinearLayout) findViewById(R.id.ll_detailed_address);
        ll_detailed_address.setOnClickListener(this);
        et_detailed_address = (TextView) findViewById(R.id.et_detailed_address);
        /*图片*/
        gv_photo = (NoScrollGridView) findViewById(R.id.gv_photo);
        // The adapter is given nofinish_img itself and not a copy, so later edits of the list
        // change the grid.
        ImageAdapter = new ImageAdapter2(ModifyOrderActivity.this, nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_door_number = (EditText) findViewById(R.id.et_door_number);
        et_time = (TextView) findViewById(R.id.et_time);
        et_time.setOnClickListener(this);
        et_money = (EditText) findViewById(R.id.et_money);
        bt_no_tran = (Button) findViewById(R.id.bt_no_tran);//不需要运输按钮
        bt_no_tran.setOnClickListener(this);
        bt_tran = (Button) findViewById(R.id.bt_tran);//需要运输按钮
        bt_tran.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        // Created here because BusinessOrderDetails, called later in onCreate, needs the dialog to
        // exist.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        // The picker lists must be filled before setPicker at the end of this method hands them to
        // the picker.
        getOptionData();//获取时间数据
        /**
         * 预约时间选择器
         */
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

               if (options1 == 0) {//第一级是“时间不定”
                        // Under "时间不定" the only choice is "客服自行预约". Only the text changes and date
                        // and time keep their old values, but submit checks for this exact text
                        // first and sends the all-zero time.
                        String tx = options2Items.get(options1).get(options2);
                        et_time.setText(tx);
                } else {
                    if (options2 == 0) {//第二级是“客服自行预约”
                            // Picking a day with "客服自行预约" keeps the first ten characters of the
                            // day label as date and sets time to "00:00". Submit then sends "date
                            // 00:00:00", which setview later reads back as a customer-service
                            // booking on that day.
                            String tx = options1Items.get(options1) + " " + options2Items.get(options1).get(options2);
                            time = "00:00";
                            date = options1Items.get(options1).substring(0, 10);
                            et_time.setText(tx);
                    }else{//正常预定时间
                        String tx = options1Items.get(options1) + " " + options2Items.get(options1).get(options2);
                        // For a normal slot such as "09:30", time holds the slot and date holds
                        // the first ten characters of the day label, so submit sends "date
                        // 09:30:00".
                        time =options2Items.get(options1).get(options2);
                        date = options1Items.get(options1).substring(0, 10);
                        et_time.setText(tx);
                    }
                }
            }
        })
                .setTitleText("预约时间")//标题文字
                .setContentTextSize(15)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)

                .setSubCalSize(18)
                .setLineSpacingMultiplier(2.5f)
                .setBgColor(getResources().getColor(R.color.registerback))//滚轮背景颜色
                .setTitleBgColor(getResources().getColor(R.color.hue))//标题背景颜色
                .setTitleColor(getResources().getColor(R.color.white))//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.white))
                .setTextColorOut(getResources().getColor(R.color.logintext))
                .setTextColorCenter(getResources().getColor(R.color.logintext))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false)
                .setBackgroundId(getResources().getColor(R.color.transparent)) //设置外部遮罩颜色
                .build();
        // Two levels are set, so the third index in the select callback is not used.
        pvOptions.setPicker(options1Items, options2Items);
    }

/*选择地址弹出框*/
    public void initAddressPop(){
        // A new popup, adapter and set of listeners are built on each tap of the address row. This
        // way the adapter receives the goods_address_id current at that moment.
        headPop2 =new PopupWindow(this);
        View cameraView = getLayoutInflater().inflate(R.layout.photo_address, null);
        ll_popup2 =cameraView. findViewById(R.id.ll_popup);
        headPop2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        headPop2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the focusable popup can be dismissed by touches
        // outside it.
        headPop2.setBackgroundDrawable(new BitmapDrawable());
        headPop2.setFocusable(true);
        headPop2.setOutsideTouchable(true);
        headPop2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop2.setContentView(cameraView);
        RelativeLayout parent = cameraView.findViewById(R.id.parent);
        //添加按键事件监听
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headPop2.dismiss();
            }
        });
        Button bt_cancel = cameraView.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headPop2.dismiss();
            }
        });
        Button bt_add = cameraView.findViewById(R.id.bt_add);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address editor with empty fields and zero coordinates for a new entry.
                // When the user comes back, onRestart closes this popup and refreshes the contact
                // text from Constant.
                Intent intent=new Intent(ModifyOrderActivity.this, AddressActivity.class);
                intent.putExtra("link_user","");
                intent.putExtra("link_phone","");
                intent.putExtra("address","");
                intent.putExtra("id","");
                intent.putExtra("house_number","");
                intent.putExtra("lon",0.0);
                intent.putExtra("lat",0.0);
                startActivity(intent);
            }
        });
        PullToRefreshLayout ptrl =cameraView.findViewById(R.id.ptrl_address);
        final AddressAdapter AddpermissionAdapter = new AddressAdapter(ModifyOrderActivity.this,DataBean,goods_address_id);
        AddpermissionAdapter.setOnViewClickListener(new AddressAdapter.OnViewClickListener() {
            @Override
            public void bianji(int position) {
                // Opens the address editor with every field of the tapped entry, so that entry can
                // be edited.
                Intent intent=new Intent(ModifyOrderActivity.this, AddressActivity.class);
                intent.putExtra("link_user",DataBean.get(position).getLink_user());
                intent.putExtra("link_phone",DataBean.get(position).getLink_phone());
                intent.putExtra("address",DataBean.get(position).getAddress());
                intent.putExtra("id",DataBean.get(position).getId());
                intent.putExtra("lon",DataBean.get(position).getLon());
                intent.putExtra("lat",DataBean.get(position).getLat());
                intent.putExtra("house_number",DataBean.get(position).getHouse_number());
                startActivity(intent);
            }

            @Override
            public void xuanzhong(int position) {
                // Choosing an entry writes its id and contact fields to Constant as well as to
                // goods_address_id. onRestart copies Constant.idaddress back, so the choice
                // survives a trip to another screen.
                goods_address_id=DataBean.get(position).getId();
                Constant.idaddress=goods_address_id;
                Constant.name=DataBean.get(position).getLink_user();
                Constant.phone=DataBean.get(position).getLink_phone();
                Constant.address2=DataBean.get(position).getAddress();
                Constant.house_number=DataBean.get(position).getHouse_number();
                tv_quhuo.setText(Constant.address2+Constant.house_number);
                tv_name_phone.setText(Constant.name+"  "+Constant.phone);
                headPop2.dismiss();
            }
        });
        PullableListView Content = (PullableListView) cameraView.findViewById(R.id.pl_address);//地址列表listview
        Content.setAdapter(AddpermissionAdapter);
        // Both pull handlers only end their animations after a short delay. Neither one asks the
        // server again or changes DataBean.
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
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
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }
        });
    }
    //数据初始化,时间
    private void getOptionData() {

        /**
         * 时间选择器
         */
//        选项１
        options1Items.add("时间不定");//选项１
        ArrayList<String> list = new ArrayList<>();
        // The loop below adds seven slot lists, so day labels and slot lists line up only while
        // this returns one label for each pass.
        ArrayList<String> list3 = TimeUtil.getNextSevenData();
        options1Items.addAll(list3);

        //选项2
        list.add("客服自行预约");
        options2Items.add(list);//第一级为时间不定的时候

        /*--------遍历出后7天的时间，并赋值---------*/
        for (int i = 0; i < 7; i++) {
            ArrayList<String> list2 = new ArrayList<>();
            list2.add("客服自行预约");
            list2.add("07:00");
            list2.add("07:30");
            list2.add("08:00");
            list2.add("08:30");
            list2.add("09:00");
            list2.add("09:30");
            list2.add("10:00");
            list2.add("10:30");
            list2.add("11:00");
            list2.add("11:30");
            list2.add("12:00");
            list2.add("12:30");
            list2.add("13:00");
            list2.add("13:30");
            list2.add("14:00");
            list2.add("14:30");
            list2.add("15:00");
            list2.add("15:30");
            list2.add("16:00");
            list2.add("16:30");
            list2.add("17:00");
            list2.add("17:30");
            list2.add("18:00");
            list2.add("18:30");
            list2.add("19:00");
            list2.add("19:30");
            list2.add("20:00");
            list2.add("20:30");
            list2.add("21:00");
            list2.add("21:30");
            options2Items.add(list2);
        }

        //如果是今天，并且当前时间大于19:30，不能选择今天预约选项
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);

        // From 20:00 on, today (index 1) is removed from both levels so the indices stay aligned.
        // At 20:15, for example, the first day offered is tomorrow.
        if (hour > 19) {
            //移除今天列表
            options2Items.get(1).clear();
            options2Items.remove(1);
            options1Items.remove(1);
        } else if (hour == 19) {
            // Between 19:31 and 19:59, today is removed in the same way. At 19:30 exactly the slot
            // filter runs instead and keeps only "21:30" after the leading entry.
            if (now.get(Calendar.MINUTE) > 30) {
                //时间大于19:30
                //移除今天列表
                options2Items.get(1).clear();
                options2Items.remove(1);
                options1Items.remove(1);
            } else {
                //移除前两个小时选项
                for (int i = 1; i < options2Items.get(1).size(); i++) {
                    if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) < (hour + 2)) {
                        options2Items.get(1).remove(i);
                        i--;
                    } else if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) == (hour + 2)) {
                        if (Integer.parseInt(options2Items.get(1).get(i).substring(3)) < now.get(Calendar.MINUTE)) {
                            options2Items.get(1).remove(i);
                            i--;
                        }
                    }
                }
            }
        } else {
            //移除前两个小时选项
            for (int i = 1; i < options2Items.get(1).size(); i++) {
                // substring(0, 2) is the slot's hour and substring(3) its minutes. At 10:45, hour
                // + 2 is 12: everything up to "12:30" goes and "13:00" is the first slot kept.
                // Before 05:00, hour + 2 is below 07 and nothing is removed.
                if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) < (hour + 2)) {
                    options2Items.get(1).remove(i);
                    i--;
                } else if (Integer.parseInt(options2Items.get(1).get(i).substring(0, 2)) == (hour + 2)) {
                    if (Integer.parseInt(options2Items.get(1).get(i).substring(3)) < now.get(Calendar.MINUTE)) {
                        options2Items.get(1).remove(i);
                        i--;
                    }
                }
            }
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case  R.id.ll_chaijiu:
                // Flips is_include_old between 0 and 1 and swaps the check icon to match. The
                // value is sent as is_include_old on submit.
                if(is_include_old==0){
                    is_include_old=1;
                    iv_chaijiu.setBackgroundResource(R.mipmap.dui);
                }else{
                    is_include_old=0;
                    iv_chaijiu.setBackgroundResource(R.mipmap.yuan3);
                }
                break;
            case R.id.ll_address:
                // initAddressPop has to run first, because it creates headPop2 and ll_popup2,
                // which are used on the next line.
                initAddressPop();
                headPop2.showAtLocation(ll_popup2, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_detailed_address:
                // The map search screen is opened here. The chosen address and coordinates come
                // back through Constant.address, Constant.lat and Constant.lon, which onRestart
                // reads.
                Intent intent2 = new Intent(ModifyOrderActivity.this, MaoSearchActivity.class);
                intent2.putExtra("flag","");
                startActivity(intent2);
                break;

            case R.id.bt_no_tran://不需要运输
                // "No transport" hides the address row and sets the address id to "0" both here
                // and in Constant, so onRestart cannot bring back an earlier address.
                is_transport=0;
                goods_address_id="0";
                Constant.idaddress=goods_address_id;
                ll_address.setVisibility(View.GONE);
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_no_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_tran.setTextColor(getResources().getColor(R.color.registeredittext));

                break;
            case R.id.bt_tran://需要运输
                // "Transport" brings back the default address id, which is "0" if neither the
                // default-address response nor a loaded transport order has supplied one.
                goods_address_id=goods_address_id_defalt;
                Constant.idaddress=goods_address_id;
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_no_tran.setTextColor(getResources().getColor(R.color.registeredittext));
                is_transport=1;
                ll_address.setVisibility(View.VISIBLE);
                break;
            case R.id.et_time://预约时间
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden so that it does not cover the picker.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                pvOptions.show();
                break;
            case R.id.bt_submit://提交
                // The checks run in this order: phone present, phone a valid mobile or landline
                // number, address present, time chosen, transport chosen. The first check that
                // fails shows a toast and stops the submit.
                if (Tools.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(ModifyOrderActivity.this, "请输入业主电话", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Tools.isMobileNO(et_phone.getText().toString().trim())&&
                        !Tools.IsTelephone(et_phone.getText().toString().trim())) {
                    Toast.makeText(ModifyOrderActivity.this, "请输入正确手机号或固话号", Toast.LENGTH_SHORT).show();
                    return;
                }else if (Tools.isEmpty(et_detailed_address.getText().toString().trim())) {
                    Toast.makeText(ModifyOrderActivity.this, "请选择业主详细地址", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Tools.isEmpty(et_time.getText().toString().trim())) {
                    Toast.makeText(ModifyOrderActivity.this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (is_transport==-1) {
                    Toast.makeText(ModifyOrderActivity.this, "请选择是否需要运输", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While slots are free, the last entry is the add marker, so it is removed and
                // only image URLs are sent. With two images, for example, length is 2 and the list
                // [u1, u2, marker] becomes [u1, u2].
                if (length != 0 && nofinish_img.size() > 0) {
                    nofinish_img.remove(nofinish_img.size() - 1);
                }
                // An order needs either an image or a service line. When it has neither, the
                // marker is put back so the grid still offers the add tile.
                if(nofinish_img.size()==0&&items.size()==0){
                    Toast.makeText(ModifyOrderActivity.this, "请上传工单内容", Toast.LENGTH_SHORT).show();
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                    return;
                }
                // The dialog is closed again by BusinessOrderSubmit or by onFail.
                shapeLoadingDialog.show();
                BusinessOrderSubmitPresenter BusinessOrderSubmitPresenter=new BusinessOrderSubmitPresenter();
                BusinessOrderSubmitPresenter.setBusinessOrderSubmitListener(this);
                String timestamp = System.currentTimeMillis() + "";
                // The sorted map is used only to compute the signature. It holds every value
                // passed to BusinessOrderSubmit below except the image array, under the keys that
                // the server signs.
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("goods_address_id", goods_address_id);
                treeMap.put("id", order_id);
                treeMap.put("business_id", business_id + "");
                treeMap.put("customer_phone", et_phone.getText().toString().trim());
                treeMap.put("province", Constant.PROVINCE);
                treeMap.put("city", Constant.CITY);
                treeMap.put("district", Constant.DISCRICT);
                treeMap.put("address", et_detailed_address.getText().toString().trim());
                // This local variable hides the time field, so the field is read below as
                // this.time.
                String time = "";
                // Exactly "客服自行预约" sends the all-zero time. An empty date means no day was picked
                // or loaded, so the loaded text is sent as is. Otherwise the order time is built
                // from the picked date and slot.
                if (et_time.getText().toString().trim().equals("客服自行预约")) {
                    treeMap.put("order_time", "0000-00-00 00:00:00");
                    time = "0000-00-00 00:00:00";
                } else {
                    if (date.equals("")) {
                        treeMap.put("order_time", et_time.getText().toString().trim());
                        time = et_time.getText().toString().trim();
                    } else {
                        treeMap.put("order_time", date + " " + this.time + ":00");
                        time = date + " " + this.time + ":00";
                    }
                }
                treeMap.put("house_number", et_door_number.getText().toString().trim());
                String balance_fee="";
                String is_balance="";
                // An empty amount sends balance_fee "0" with is_balance "0". An amount such as
                // "50" is sent as typed, with is_balance "1".
                if (Tools.isEmpty(et_money.getText().toString().trim())) {
                    treeMap.put("balance_fee", "0");
                    treeMap.put("is_balance", "0");
                    balance_fee="0";
                    is_balance="0";
                } else {
                    treeMap.put("balance_fee", et_money.getText().toString().trim());
                    balance_fee=et_money.getText().toString().trim();
                    treeMap.put("is_balance", "1");
                    is_balance="1";
                }
                treeMap.put("is_transport", is_transport+"");
                treeMap.put("remark", et_content.getText().toString().trim());
                // The order role is always sent as "2", both in the signed map and in the call.
                treeMap.put("order_role", "2");
                treeMap.put("lat", lat+"");
                treeMap.put("lon", lon+"");
                // The remaining URLs are sent as a JSON array string, for example ["u1","u2"].
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < nofinish_img.size(); i++) {
                    jsonArray.put(nofinish_img.get(i));
                }
                treeMap.put("is_include_old", is_include_old+"");
                treeMap.put("timestamp", timestamp);
                String sign = Tools.getSign(treeMap);
                // The arguments are passed by position, so their order must match the presenter
                // method's parameter list. Each value has to equal the one signed above.
                BusinessOrderSubmitPresenter.BusinessOrderSubmit(goods_address_id,order_id,business_id+"",
                        et_phone.getText().toString().trim(),Constant.PROVINCE,Constant.CITY,Constant.DISCRICT,et_detailed_address.getText().toString().trim(),
                        time,et_door_number.getText().toString().trim(),balance_fee,is_balance,is_transport+"",et_content.getText().toString().trim(),"2",
                        lat+"",lon+"",jsonArray.toString(),is_include_old+"",timestamp,sign,"YOUR_APP_KEY");
                // The add tile goes back, so a refused submit can be sent again.
                if (length != 0) {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lat=Constant.lat;
        lon=Constant.lon;
        // Any open address popup is closed, so the next tap on the address row builds a new one
        // with the current list and id.
        if(headPop2 !=null){
            headPop2.dismiss();
        }
        // The detailed address is replaced only when Constant.address is not empty.
        if(!Constant.address.equals("")){
            et_detailed_address.setText(Constant.address);
        }
        tv_quhuo.setText(Constant.address2+Constant.house_number);
        tv_name_phone.setText(Constant.name+"  "+Constant.phone);
        // Constant.idaddress is kept equal to goods_address_id by the transport buttons, by
        // address selection and by setview, so this copy brings back the current choice.
        goods_address_id=Constant.idaddress;

    }

    @Override
    public void getToken(String token) {
        // Starts one upload for each scaled bitmap, in list order, all with the same token.
        urls = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap, token);
        }


    }

    @Override
    public void onUpSucess(String url) {
        urls.add(url);
        // The batch is finished when every bitmap has a URL. The trailing add marker is swapped
        // for the URLs, and a new marker is added only if slots are left. For example, [a, marker]
        // with two photos picked becomes [a, u1, u2, marker] with length 1.
        if (urls.size() == bitmaps.size()) {
            shapeLoadingDialog.dismiss();
            nofinish_img.remove(nofinish_img.size() - 1);
            nofinish_img.addAll(urls);
            if (length != 0) {
                nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            }
            ImageAdapter.notifyDataSetChanged();
            // bitmaps is cleared so that the next batch is counted from zero.
            bitmaps.clear();
        }
    }

    @Override
    public void DeletePhoto(int position) {

        // With length 0 the list had no marker, so after removing an image one is added back. With
        // four images, deleting one leaves three images plus the marker, and length becomes 1.
        nofinish_img.remove(position);
        if (length == 0) {
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        ImageAdapter.notifyDataSetChanged();
    }

    /**
     * 相机，相册选择的弹框
     */
    public void initHeadPop() {
        // The popup and the gallery configuration are rebuilt each time, so the selection limit
        // always equals the current length.
        headPop=new PopupWindow(this);
        View cameraView = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);
        ll_popup =(LinearLayout) cameraView. findViewById(R.id.ll_popup);
        headPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        headPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(cameraView);
        RelativeLayout parent =(RelativeLayout) cameraView.findViewById(R.id.parent);
        //添加按键事件监听
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headPop.dismiss();
            }
        });
        //主题颜色装饰类
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.hue))
                .setCheckSelectedColor(getResources().getColor(R.color.hue))
                .setFabNornalColor(getResources().getColor(R.color.hue))
                .setFabPressedColor(getResources().getColor(R.color.hue))
                .build();
         /*配置功能*/
        final FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        // The number of photos that can be picked at once is limited to the slots still free.
        functionConfigBuilder.setMutiSelectMaxSize(length);
        final FunctionConfig functionConfig = functionConfigBuilder.build();
        /*配置imageloader*/
        GlideImageLoader imageloader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(
                false, true);
        //初始化配置类
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal is initialised again with this configuration each time the popup is built.
        GalleryFinal.init(coreConfig);
        Button bt_camera = cameraView.findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is used for both camera and gallery. Results go to
                // mOnHanlderResultCallback.
                GalleryFinal.openCamera(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt_photo = cameraView.findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openGalleryMuti(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt_cancel = cameraView.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headPop.dismiss();
            }
        });
    }

    /**
     * 返回结果回调监听
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            // A null result list is ignored. Otherwise length is reduced by the number of photos
            // right away, before any upload has finished.
            if (resultList != null) {
                //"循环取得每个对象 ，取得路径
                length = length - resultList.size();
                for (int i = 0; i < resultList.size(); i++) {
                    String filepath = resultList.get(i).getPhotoPath();
                    Bitmap file = null;
                    try {
                        // Each photo is decoded scaled down to about 480 by 800. If that runs out
                        // of memory, it is decoded again at a quarter of its width and height.
                        file = ModifyOrderActivity.getSmallBitmap(filepath);
                    } catch (OutOfMemoryError e) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        file = BitmapFactory.decodeFile(filepath, options);
                    }
                    bitmaps.add(file);
                }
                // The dialog stays open until onUpSucess has handled the last upload. The token
                // request leads to getToken, which starts the uploads.
                shapeLoadingDialog.show();
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ModifyOrderActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onAddPhoto() {
        // The add-photo tile builds a new camera and album popup and shows it at the bottom of the
        // screen.
        initHeadPop();
        headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
    }

    /**
     * ********压缩流程**********
     * ①获取本地图片真实高宽
     * ②定义要压缩到多大尺寸
     * ③两次调用decodeFile，并指定压缩选项options
     *
     * decodeFile的时候有一个参数是options，其属性是Bitmap.Options
     * options.inJustDecodeBounds属性意思是只解码图片边沿，获取宽高。由于此时为true，所以加载到内存中的不是图片，而只是图片的头部信息（宽高等），但是此时已经可用options.outHeight来获得其高度了。
     */
    public static Bitmap getSmallBitmap(String imgPath) {
        // The file is decoded twice: first only its size is read, then the pixels are decoded with
        // the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //①
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call loads no pixels, but it fills outWidth and
        // outHeight for the calculation below.
        BitmapFactory.decodeFile(imgPath, options);

        //②
        int reqHeight = 800, reqWidth = 480;
        //计算inSampleSize值(自己写的方法，在下面有)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        //③
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * Returns 1 when the image already fits within the target size. Otherwise it returns the
     * smaller of the rounded height and width ratios. For 3000 by 4000 against 480 by 800, the
     * ratios are 6 and 5, so the result is 5. BitmapFactory rounds this down to a power of two, 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原图片的高宽
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际高宽和目标高宽的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            //取其中比较小的比率
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void BusinessOrderDetails(BusinessOrderDetailsBean bean) {
        // The dialog is closed for every status. Only "1" fills the form, and a status not listed
        // here does nothing.
        shapeLoadingDialog.dismiss();
        String status = bean.getStatus();
        switch (status) {
            case "1":
                setview(bean);
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
                Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004"://其他设备登录
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(ModifyOrderActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
            case "-9006":
                Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void setview(BusinessOrderDetailsBean bean){
       // Any value other than "1" clears the old-material flag.
       if(bean.getData().getIs_include_old().equals("1")){
           is_include_old=1;
           iv_chaijiu.setBackgroundResource(R.mipmap.dui);
       }else{
           is_include_old=0;
           iv_chaijiu.setBackgroundResource(R.mipmap.yuan3);
       }
        et_phone.setText(bean.getData().getCustomer_phone());
        et_money.setText(bean.getData().getBalance_fee());
        et_content.setText(bean.getData().getRemark());
        // "0" sets no transport with address id "0". Any other value turns transport on and, when
        // an address is present, uses it as both the current and the default address.
        if(bean.getData().getIs_transport().equals("0")){
            is_transport=0;
            goods_address_id="0";
            bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
            bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
            bt_tran.setTextColor(getResources().getColor(R.color.registeredittext));
            bt_no_tran.setTextColor(getResources().getColor(R.color.hue));
            ll_address.setVisibility(View.GONE);
        }else{
            is_transport=1;
            bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
            bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
            bt_tran.setTextColor(getResources().getColor(R.color.hue));
            bt_no_tran.setTextColor(getResources().getColor(R.color.registeredittext));
            ll_address.setVisibility(View.VISIBLE);
            if(bean.getData().getGoods_address().getAddress()!=null){
                goods_address_id=bean.getData().getGoods_address().getId();
                goods_address_id_defalt=goods_address_id;
                Constant.name=bean.getData().getGoods_address().getLink_user();
                Constant.phone=bean.getData().getGoods_address().getLink_phone();
                Constant.address2=bean.getData().getGoods_address().getAddress();
                Constant.house_number=bean.getData().getGoods_address().getHouse_number();
                tv_quhuo.setText(Constant.address2+Constant.house_number);
                tv_name_phone.setText(Constant.name+"  "+Constant.phone);
            }

        }
        // Constant.idaddress is kept equal so that onRestart restores this address id.
        Constant.idaddress=goods_address_id;
        // The service section is shown only when the order has items. is_vip is parsed as a number
        // and passed to the adapter.
        if(bean.getData().getItems()!=null&&bean.getData().getItems().size()>0){
            items.addAll(bean.getData().getItems());
            ll_service.setVisibility(View.VISIBLE);
            int is_vip=Integer.parseInt(bean.getData().getIs_vip());
            ServiceAdapter ServiceAdapter=new ServiceAdapter(this,items,is_vip);
            lv_service.setAdapter(ServiceAdapter);
            // Sizes the list from its rows, so that all service lines show inside the page.
            Tools.setListViewHeightBasedOnChildren(lv_service);
            tv_order_receivable.setText(bean.getData().getServer_fee()+"元");
        }else{
            ll_service.setVisibility(View.GONE);
        }
        // An all-zero time shows "客服自行预约" and is sent as all zeros again. A time ending in
        // "00:00:00" shows the date with "客服自行预约", and sets date and time so that submit rebuilds
        // "yyyy-MM-dd 00:00:00". Any other time is shown as is and, while date stays empty, is
        // sent back unchanged.
        if (bean.getData().getOrder_time().equals("0000-00-00 00:00:00")) {
            et_time.setText("客服自行预约");
        } else {
            if (bean.getData().getOrder_time().substring(11).equals("00:00:00")) {
                et_time.setText(bean.getData().getOrder_time().substring(0, 11) + "客服自行预约");
                date = bean.getData().getOrder_time().substring(0, 10);
                time = "00:00";
            } else {
                et_time.setText(bean.getData().getOrder_time());
            }
        }

        et_door_number.setText(bean.getData().getHouse_number());
        et_detailed_address.setText(bean.getData().getAddress());
        // Province, city and district are kept in Constant because submit reads them from there.
        Constant.PROVINCE=bean.getData().getProvince();
        Constant.CITY=bean.getData().getCity();
        Constant.DISCRICT=bean.getData().getDistrict();
        nofinish_img.addAll(bean.getData().getImages());
        if (nofinish_img.size() > 0) {
            // With 4 images, length is set to 0 and no marker is added.
            if (nofinish_img.size() == 4) {
                ImageAdapter.notifyDataSetChanged();
                length = 0;
            } else {
                // Free slots shrink by the number of loaded images. With two images, length
                // becomes 2 and the list becomes [a, b, marker].
                length = length - nofinish_img.size();
                nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                ImageAdapter.notifyDataSetChanged();
            }

        } else {
            // An order with no images shows only the add tile, and length stays 4.
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            ImageAdapter.notifyDataSetChanged();
        }
        // An empty latitude or longitude counts as 0. Both values are copied to Constant so that
        // onRestart keeps them unless the map search changes them.
        if(Tools.isEmpty(bean.getData().getLat())){
            lat=0;
        }else{
            lat=Double.parseDouble(bean.getData().getLat());
        }
        if(Tools.isEmpty(bean.getData().getLon())){
            lon=0;
        }else{
            lon=Double.parseDouble(bean.getData().getLon());
        }
        Constant.lat=lat;
        Constant.lon=lon;
    }
    @Override
    public void onFail() {
        // Closes the loading dialog when a presenter reports that its request failed.
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void BusinessOrderSubmit(BusinessOrderDetailsBean bean) {
        // On success, the screen closes and then shows the toast. Error codes show the server
        // message, and "-9004" sends the user back to login as elsewhere.
        shapeLoadingDialog.dismiss();
        String status = bean.getStatus();
        switch (status) {
            case "1"://成功
                finish();
                Toast.makeText(ModifyOrderActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004"://其他设备登录
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(ModifyOrderActivity.this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(ModifyOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Cancel results are not acted on in this screen.
     */
    @Override
    public void BusinessOrderCancel(PublicBean2 bean) {

    }
}
