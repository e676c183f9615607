/*
 * Drives a single order-entry form: customer phone, region from a dialog, community address and
 * coordinates from a map screen, door number, an appointment slot from a two-level picker, balance
 * amount, remark, a transport choice and up to four photos. Picked photos are downscaled, then
 * uploaded one by one once an upload token arrives, and their returned URLs replace the add-photo
 * placeholder in the grid's list. On submit the fields are checked in a fixed order, then gathered
 * with a timestamp into a TreeMap and signed through Tools.getSign. Presenter callbacks feed
 * results back: the city list is cached for the address dialog, and the submit status opens the
 * success screen, shows a toast or sends the user to login. The grid list nofinish_img and the
 * free-slot counter length must change together, because the placeholder sits at the end exactly
 * while length is not zero.
 */
package com.mimefen.ujstore.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.MapActivity;
import com.mimefen.ujstore.activity.OrderSuccessActivity;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.CityListBean;
import com.mimefen.ujstore.presenter.BusinessOrderSubmitPresenter;
import com.mimefen.ujstore.presenter.CityListsGetPreenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.TimeUtil;
import com.mimefen.ujstore.util.Tools;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements the listener interfaces so that the grid adapter, the upload presenter, the address
 * dialog and both network presenters can call back into this one instance, which holds all form
 * state.
 */
public class PlaceOrderFragment extends Fragment implements View.OnClickListener, ImageAdapter2.OnViewClickListener,
        UpLoadPhotoPresenter.OnUpLoadPhotoListener, MyDialogFragment.OnAddressChoosedListener, CityListsGetPreenter.CityListsGetListener, BusinessOrderSubmitPresenter.BusinessOrderSubmitListener {
    /**
     * Request code passed to GalleryFinal.openGalleryMuti when opening the multi-select gallery.
     */
    public static final int ADD_PHOTO = 1;
    private TextView tv_title;
    private ImageView left_img;
    private LinearLayout ll_address, ll_time, ll_detailed_address;
    private EditText et_money, et_content, et_phone, et_door_number;
    private TextView et_address, et_time, et_detailed_address;
    private Button bt_no_tran, bt_tran, bt_submit;
    /**
     * Request code for the MapActivity launch; onActivityResult compares against it to recognise
     * the map result.
     */
    private int detaileAddress = 1;
    private SharedPreferences businessSp;
    private ShapeLoadingDialog shapeLoadingDialog;
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    /**
     * URLs returned by the current upload batch; getToken replaces it with a new list before each
     * batch.
     */
    private ArrayList<String> urls;
    /**
     * City list cached from CityListsGet and handed to the address dialog; it stays null until a
     * status "1" response arrives.
     */
    private List<CityListBean.DataBean> data;
    /**
     * -1 means not chosen yet and blocks submit, 0 means no transport, 1 means transport; it is
     * sent as text.
     */
    private int is_transport = -1;
    /**
     * Free photo slots left, from 4 down to 0; it also caps how many images the gallery lets the
     * user pick.
     */
    private int length = 4;//定义最多上传4张图片
    private GridView gv_photo;//gridview
    private ImageAdapter2 ImageAdapter;//gridview的适配器
    /**
     * Bitmaps waiting for upload; onUpSucess clears it once every upload of the batch has reported
     * back.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();//要去上传的图片集合
    /**
     * Backing list of the photo grid: uploaded image URLs, followed by ImageAdapter2.ADD_PHOTO_URL
     * while slots remain.
     */
    private ArrayList<String> nofinish_img = new ArrayList<>();//未完成显示
    private String province = "";
    private String city = "";
    private String district = "";
    private String location = "";
    private String time = "";
    private String date = "";
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Coordinates from the map screen; they stay 0 until a map result is received.
     */
    private double lat = 0;
    private double lon = 0;
    /**
     * Read from the "business_info" preferences in onCreateView; -1 when no value is stored there.
     */
    private int business_id = -1;
    /**
     * Set at the end of onCreateView so the reset in setUserVisibleHint runs only once the views
     * exist, since the hint can arrive before the views are inflated.
     */
    private boolean visible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible again after its views were built, the inputs and hints are
        // reset, both transport buttons go back to the unselected style, and the photo list goes
        // back to a lone placeholder with four free slots.
        super.setUserVisibleHint(isVisibleToUser);
        // 页面重新可见时清空已填写的内容
        if (getUserVisibleHint() && visible) {
            //清除数据
            et_phone.getText().clear();
            et_address.setText("");
            et_address.setHint("省-市-区/县");
            et_detailed_address.setText("");
            et_detailed_address.setHint("请选择您所在的小区");
            et_door_number.getText().clear();
            et_time.setText("");
            et_time.setHint("请选择预约时间");
            et_money.getText().clear();
            et_content.getText().clear();
            bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
            bt_no_tran.setTextColor(getResources().getColor(R.color.registeredittext));
            bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
            bt_tran.setTextColor(getResources().getColor(R.color.registeredittext));
            is_transport = -1;
            // The grid list and length are reset together so the placeholder-at-end rule still
            // holds for the next upload.
            nofinish_img.clear();
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
            length = 4;
            ImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载fragment布局
        View view = inflater.inflate(R.layout.fragment_place_order, container, false);
        //sp缓存业务信息
        businessSp = getActivity().getSharedPreferences("business_info", getActivity().MODE_PRIVATE);
        // The stored business id is read once here and later put into the submit map as text.
        business_id = businessSp.getInt("business_id", -1);
        //调用封装的控件事件的方法
        initView(view);
        // The upload presenter is created after initView and kept for the fragment's lifetime; its
        // token and upload callbacks arrive through this fragment.
        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        // Starts the asynchronous city-list request; if the address dialog opens before the reply,
        // it gets no data.
        initCityAndDistrict();
        visible = true;
        return view;
    }

    //获取城市列表
    private void initCityAndDistrict() {
        // The request is signed over a TreeMap holding only the millisecond timestamp; the same
        // timestamp string is passed alongside the sign.
        CityListsGetPreenter CityListsGetPreenter = new CityListsGetPreenter();
        CityListsGetPreenter.setCityListsGetListener(this);
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        CityListsGetPreenter.CityListsGet(timestamp, sign, "YOUR_API_TOKEN");
    }

    // 为各个控件赋值及配置各项事件处理
    private void initView(View view) {
        // 左上角的返回键
        left_img = (ImageView) view.findViewById(R.id.left_img);
        // 左上角的返回键不显示
        left_img.setVisibility(View.INVISIBLE);
        // 页面标题
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // Sets the page title.
        tv_title.setText("一键下单");

        //预约时间
        et_time = (TextView) view.findViewById(R.id.et_time);
        //金额输入框
        et_money = (EditText) view.findViewById(R.id.et_money);
        //订单地址
        et_address = (TextView) view.findViewById(R.id.et_address);
        //备注
        et_content = (EditText) view.findViewById(R.id.et_content);
        //订单地址的布局区域
        ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        //顾客电话
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        //门牌号
        et_door_number = (EditText) view.findViewById(R.id.et_door_number);
        // 订单地址的布局单击事件
        ll_address.setOnClickListener(this);
        // 预约时间的布局
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        // 预约时间的布局单击事件
        ll_time.setOnClickListener(this);
        // 不需要运输
        bt_no_tran = (Button) view.findViewById(R.id.bt_no_tran);
        // 不需要运输布局单击事件
        bt_no_tran.setOnClickListener(this);
        // 需要运输
        bt_tran = (Button) view.findViewById(R.id.bt_tran);
        // 需要运输单击事件
        bt_tran.setOnClickListener(this);
        // 提交
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        // 提交单击事件
        bt_submit.setOnClickListener(this);
        // 详细地址布局
        ll_detailed_address = (LinearLayout) view.findViewById(R.id.ll_detailed_address);
        // 详细地址单击事件
        ll_detailed_address.setOnClickListener(this);
        // 详细地址显示区域
        et_detailed_address = (TextView) view.findViewById(R.id.et_detailed_address);
        //上传照片的gridView
        gv_photo = (GridView) view.findViewById(R.id.gv_photo);
        // The grid starts with only the add-photo placeholder, matching the initial four free
        // slots.
        nofinish_img.clear();
        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        // The adapter holds this same list object, so later edits to nofinish_img only need
        // notifyDataSetChanged to show.
        ImageAdapter = new ImageAdapter2(getActivity(), nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);
        //做加载图标
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("加载中...")
                .build();
        //初始化下拉选择列表
        getOptionData();
        // The picker's two columns are day and time slot, and the listener maps the chosen
        // positions back to strings in options1Items and options2Items.
        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text;
                // Position 0 is the undetermined-time entry, whose only slot is "客户自行预约"; time and
                // date are left unchanged, and submit detects this case from the text instead.
                if (options1 == 0) {
                    text = options2Items.get(options1).get(options2);
                    et_time.setText(text);
                } else {
                    // For a real day the shown text is day label plus slot, for example the day
                    // label followed by " 16:30".
                    text = options1Items.get(options1) + " " + options2Items.get(options1).get(options2);
                    time = options2Items.get(options1).get(options2);
                    // The first ten characters of the day label become the date part of
                    // order_time.
                    date = options1Items.get(options1).substring(0, 10);
                    et_time.setText(text);
                }
            }
        })
                .setTitleText("预约时间")
                .setContentTextSize(14)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setSubCalSize(18)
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

        //保存并给定初始数据源及级联数据源
        pvOptions.setPicker(options1Items, options2Items);
    }

    //初始化选择列表，并根据当前时间动态更新
    private void getOptionData() {
        //天数的集合
        options1Items.clear();
        // Both lists are rebuilt from scratch so that index i of options1Items always matches list
        // i of options2Items.
        options2Items.clear();
        // Index 0 is the undetermined-time entry and the next seven come from
        // TimeUtil.getNextSevenData.
        options1Items.add("时间不定");
        ArrayList<String> nextSevenData = TimeUtil.getNextSevenData();
        options1Items.addAll(nextSevenData);
        ArrayList<String> timeNoCer = new ArrayList<>();
        timeNoCer.add("客户自行预约");
        options2Items.add(timeNoCer);
        // Each of the seven days gets thirty half-hour slots, 07:00 through 21:30.
        for (int j = 0; j < 7; j++) {
            ArrayList<String> timeList = new ArrayList<>();
            timeList.add("07:00");
            timeList.add("07:30");
            timeList.add("08:00");
            timeList.add("08:30");
            timeList.add("09:00");
            timeList.add("09:30");
            timeList.add("10:00");
            timeList.add("10:30");
            timeList.add("11:00");
            timeList.add("11:30");
            timeList.add("12:00");
            timeList.add("12:30");
            timeList.add("13:00");
            timeList.add("13:30");
            timeList.add("14:00");
            timeList.add("14:30");
            timeList.add("15:00");
            timeList.add("15:30");
            timeList.add("16:00");
            timeList.add("16:30");
            timeList.add("17:00");
            timeList.add("17:30");
            timeList.add("18:00");
            timeList.add("18:30");
            timeList.add("19:00");
            timeList.add("19:30");
            timeList.add("20:00");
            timeList.add("20:30");
            timeList.add("21:00");
            timeList.add("21:30");
            options2Items.add(timeList);
        }

        //设置第二个时间列表,主要的作用是关于今天的预约时间时间的设置，如果这个时间已过，那么，不显示今天的时间
        Calendar c = Calendar.getInstance();
        // Only the list at index 1 is trimmed by the current time, and the hour filter treats it
        // as today.
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        // 大于19点钟没有今天，开始跳转到明天，第一个时间列表为行
        if (currentHour > 19) {
            // From 20:00 on, today's day entry and its slot list are removed together, which keeps
            // both lists aligned.
            options2Items.get(1).clear();
            options2Items.remove(1);
            options1Items.remove(1);
        } else if (currentHour == 19 && c.get(Calendar.MINUTE) > 30) {
            //统一规定，要提前至少两小时预约
            options2Items.get(1).clear();
            options2Items.remove(1);
            options1Items.remove(1);
        } else {
            //取集合的时候，直接删除其中某一个值，列表会往前进
            for (int i = 0; i < options2Items.get(1).size(); i++) {
                // Slots earlier than two hours ahead are removed; for example at 14:20 every slot
                // up to 16:00 is dropped, since 16:00 has minute 0 < 20, and the first slot left
                // is 16:30.
                String s = options2Items.get(1).get(i);
                int hour = Integer.parseInt(s.substring(0, 2));
                // Each entry is "HH:mm", so the first two characters give the hour and everything
                // after the colon gives the minute.
                if (hour < currentHour + 2) {
                    options2Items.get(1).remove(i);
                    //从新定义i的位置，避免出现越界的情况
                    i--;
                } else if (hour == currentHour + 2) {
                    // At 19:30 this branch keeps 21:30, because 30 is not below 30; at 19:31 the
                    // earlier branch drops the whole day.
                    int minute = Integer.parseInt(s.substring(3));
                    if (minute < c.get(Calendar.MINUTE)) {
                        options2Items.get(1).remove(i);
                        //从新定义i的位置，避免出现越界的情况
                        i--;
                    }
                }
            }
        }
    }

    // 各个布局的单击事件
    @Override
    public void onClick(View v) {
        // Dispatches clicks from the address row, time row, both transport buttons, the submit
        // button and the community address row.
        switch (v.getId()) {
            case R.id.ll_address:
                setDialog();
                break;
            case R.id.ll_time:
                pvOptions.show();
                break;
            case R.id.bt_no_tran:
                // The two transport buttons act as a pair: the clicked one gets the highlighted
                // style, the other gets the plain style.
                is_transport = 0;
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_no_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_tran.setTextColor(getResources().getColor(R.color.registeredittext));
                break;
            case R.id.bt_tran:
                bt_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line));
                bt_tran.setTextColor(getResources().getColor(R.color.hue));
                bt_no_tran.setBackground(getResources().getDrawable(R.drawable.button_bg_line_nor));
                bt_no_tran.setTextColor(getResources().getColor(R.color.registeredittext));
                is_transport = 1;
                break;
            case R.id.bt_submit:
                // Checks run in order, and only the first failing one shows a toast.
                if (Tools.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入业主电话", Toast.LENGTH_SHORT).show();
                } else if (!Tools.isMobileNO(et_phone.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (Tools.isEmpty(et_address.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择业主地址", Toast.LENGTH_SHORT).show();
                } else if (Tools.isEmpty(et_detailed_address.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择业主详细地址", Toast.LENGTH_SHORT).show();
                } else if (Tools.isEmpty(et_time.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择预约时间", Toast.LENGTH_SHORT).show();
                } else if (is_transport == -1) {
                    Toast.makeText(getActivity(), "请选择是否需要运输", Toast.LENGTH_SHORT).show();
                } else {
                    // 未满4张时最后一项是添加图片的占位图
                    if (length != 0) {
                        // The placeholder is taken off so that only real URLs are counted and
                        // copied; each branch below puts it back when slots remain.
                        nofinish_img.remove(nofinish_img.size() - 1);
                    }
                    // An empty list here means no photo was uploaded, so the placeholder is
                    // restored at once and nothing is sent.
                    if (nofinish_img.size() == 0) {
                        Toast.makeText(getActivity(), "请上传工单内容", Toast.LENGTH_SHORT).show();
                        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                    } else {
                        shapeLoadingDialog.show();
                        BusinessOrderSubmitPresenter BusinessOrderSubmitPresenter = new BusinessOrderSubmitPresenter();
                        BusinessOrderSubmitPresenter.setBusinessOrderSubmitListener(this);
                        String timestamp = System.currentTimeMillis() + "";
                        // A TreeMap keeps its keys in sorted order, so the entries reach
                        // Tools.getSign in key order.
                        TreeMap<String, String> treeMap = new TreeMap<>();
                        //制定签名信息
                        treeMap.put("id", "");
                        // business_id is -1 when none was stored.
                        treeMap.put("business_id", business_id + "");
                        treeMap.put("customer_phone", et_phone.getText().toString().trim());
                        treeMap.put("province", province);
                        treeMap.put("city", city);
                        treeMap.put("district", district);
                        treeMap.put("address", et_detailed_address.getText().toString().trim());
                        //判断预约时间
                        if (et_time.getText().toString().trim().equals("客户自行预约")) {
                            // The customer-booking choice is sent as the fixed all-zero datetime
                            // text.
                            treeMap.put("order_time", "0000-00-00 00:00:00");
                        } else {
                            // For example date part "…" with time "16:30" gives order_time ending
                            // in " 16:30:00".
                            treeMap.put("order_time", date + " " + time + ":00");
                        }
                        treeMap.put("house_number", et_door_number.getText().toString().trim());
                        //判断是否有尾款金额
                        if (Tools.isEmpty(et_money.getText().toString().trim())) {
                            // An empty amount field is sent as "0".
                            treeMap.put("balance_fee", "0");
                        } else {
                            treeMap.put("balance_fee", et_money.getText().toString().trim());
                        }
                        treeMap.put("is_transport", is_transport + "");
                        treeMap.put("remark", et_content.getText().toString().trim());
                        treeMap.put("order_role", "2");
                        //经纬度
                        treeMap.put("lat", lat + "");
                        treeMap.put("lon", lon + "");
                        //判断有没有上传照片
                        String[] pic_urls = new String[4];
                        for (int i = 0; i < pic_urls.length; i++) {
                            pic_urls[i] = "";
                        }
                        for (int i = 0; i < nofinish_img.size(); i++) {
                            pic_urls[i] = nofinish_img.get(i);
                        }
                        // Puts the placeholder back, keeping the grid list as it was before
                        // submit.
                        if (length != 0) {
                            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                        }
                        treeMap.put("timestamp", timestamp);
                        // The signature covers every entry above, timestamp included.
                        String sign = Tools.getSign(treeMap);
                    }
                }
                break;
            case R.id.ll_detailed_address:
                //详细地址的获取,获取小区的名字
                Intent intent = new Intent(getActivity(), MapActivity.class);
                // The current community text is passed to the map screen under "address".
                intent.putExtra("address", et_detailed_address.getText());
                startActivityForResult(intent, detaileAddress);
                break;

        }
    }

    //选择地址的弹出框
    public void setDialog() {
        // The region field is emptied before the dialog opens; it is filled again only by a
        // complete choice in onAddressChoosed.
        if (!et_address.getText().toString().equals(""))
            et_address.setText("");
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        myDialogFragment.setAddress("");
        // Hands over the cached city list only when the city request has already returned status
        // "1".
        if (data != null) {
            myDialogFragment.setData(data);
        }
        myDialogFragment.setOnAddressChoosedListener(this);
        myDialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void CityListsGet(CityListBean cityListBean) {
        // Only status "1" is acted on; any other status leaves data as it was.
        switch (cityListBean.getStatus()) {
            case "1":
                data = cityListBean.getData();
                break;
        }
    }

    // Activity执行的结果之后的返回值，需要对这个返回值跟具不同的结果区别出来
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Intent parameter named data hides the city-list field of the same name inside this
        // method.
        if (requestCode == detaileAddress) {
            if (getActivity().RESULT_OK == resultCode) {
                // The map screen returns "nowAddress", "lat" and "lon"; a result other than
                // RESULT_OK leaves the address and coordinates unchanged.
                String address = data.getExtras().getString("nowAddress");
                lat = data.getExtras().getDouble("lat");
                lon = data.getExtras().getDouble("lon");
                et_detailed_address.setText(address);
            }
        }
    }

    //删除条目
    @Override
    public void DeletePhoto(int position) {
        // position indexes nofinish_img directly, so it must point at a real URL and not at the
        // placeholder.
        nofinish_img.remove(position);
        // length 0 means the grid was full and had no placeholder; deleting one frees a slot, so
        // the placeholder comes back. For example with four photos, a delete gives three URLs plus
        // the placeholder and length 1.
        if (length == 0) {
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        ImageAdapter.notifyDataSetChanged();
    }

    //打开图库选择图片
    @Override
    public void onAddPhoto() {
        //设置主题相关
        ThemeConfig theme = ThemeConfig.DEFAULT;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        // The gallery's multi-select limit equals the free slots, so the grid never holds more
        // than four URLs.
        builder.setMutiSelectMaxSize(length);
        FunctionConfig functionConfig = builder.build();
        GlideImageLoader imageloader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        //初始化GalleryFinal
        GalleryFinal.init(coreConfig);
        // GalleryFinal is re-initialised on each open so that the current limit in functionConfig
        // takes effect.
        GalleryFinal.openGalleryMuti(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
    }


    // 选择本地图片后压缩并上传
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list does nothing: no slots are used and no upload starts.
            if (resultList != null) {
                // Slots are taken as soon as images are picked; for example picking 3 with 4 free
                // leaves length 1.
                length = length - resultList.size();
                for (int i = 0; i < resultList.size(); i++) {
                    PhotoInfo photoInfo = resultList.get(i);
                    String picPath = photoInfo.getPhotoPath();
                    //根据尺寸压缩图片
                    Bitmap bitmap;
                    try {
                        bitmap = getSmallBitmap(picPath);
                    } catch (OutOfMemoryError e) {
                        // If the scaled decode runs out of memory, the file is decoded again at
                        // one quarter of its width and height.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(picPath, options);
                    }
                    bitmaps.add(bitmap);
                }
                // The loading dialog stays up until every upload of this batch has reported
                // success.
                shapeLoadingDialog.show();
                // Uploads start only in the getToken callback, after the token arrives.
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //根据宽高对图片进行压缩
    public static Bitmap getSmallBitmap(String filePath) {
        // Decodes twice: first only the bounds, to read the image size without allocating pixels,
        // then the real decode with the computed sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    //计算压缩比例
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Returns 1 when the image fits within the requested size; otherwise it returns the
        // smaller of the rounded height and width ratios.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Example: a 3000x4000 (width x height) image against 480x800 gives a height ratio of
            // round(5.0)=5 and a width ratio of round(6.25)=6, so the result is 5; taking the
            // smaller ratio keeps one side at least the requested size.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void getToken(String data) {
        // A new list per batch, so URL counting in onUpSucess starts from zero.
        urls = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // Each bitmap is uploaded with the same token, and every success reports back
            // separately through onUpSucess.
            UpLoadPhotoPresenter.qiNiuYunUpload(bitmap, data);
        }
    }

    @Override
    public void onUpSucess(String imageurl) {
        urls.add(imageurl);
        // Waits until the URL count equals the batch size, then merges the whole batch in one
        // step.
        if (urls.size() == bitmaps.size()) {
            shapeLoadingDialog.dismiss();
            // Replaces the trailing placeholder with the new URLs, and adds it back only if slots
            // remain; for example 4 free and 3 picked gives three URLs plus the placeholder.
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
    public void onAddressChoosed(String[] labels, String address, String[] citys) {
        //当编辑过地址后，删除原有数据
        province = citys[0];
        // The three region parts are stored before the labels are checked, so they change even
        // when the choice is incomplete.
        city = citys[1];
        district = citys[2];
        //保存
        for (int i = 0; i < labels.length; i++) {
            // A label equal to "请选择" or empty ends the method before the region field is set, so
            // the field stays empty and submit asks for an address again.
            if (labels[i].equals("请选择") || labels[i].equals("")) {
                return;
            } else
                location = location + labels[i];
        }
        // The region field is filled only when every label is a real choice.
        et_address.setText(address);
    }

    @Override
    public void BusinessOrderSubmit(BusinessOrderDetailsBean businessOrderDetailsBean) {
        // The loading dialog is dismissed before the status is checked, whatever that status is.
        shapeLoadingDialog.dismiss();
        switch (businessOrderDetailsBean.getStatus()) {
            case "1":
                Intent intent = new Intent(getActivity(), OrderSuccessActivity.class);
                intent.putExtra("order_no", businessOrderDetailsBean.getData().getOrder_no());
                intent.putExtra("id", businessOrderDetailsBean.getData().getOrder_id());
                startActivity(intent);
                break;
            case "-9000":
                Toast.makeText(getActivity(), businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(getActivity(), businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(getActivity(), businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(getActivity(), businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // Status "-9004" clears the stored business info, closes the open activities
                // through MyApplication, then opens the login screen and shows the server message.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                this.startActivity(new Intent(getActivity(), LoginActivity.class));
                Toast.makeText(getActivity(), businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(getActivity(), businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(getActivity(), businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
