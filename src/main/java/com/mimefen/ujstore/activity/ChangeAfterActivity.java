/*
 * Lets a business user edit an existing after-sales order: it loads the order's phone, address,
 * visit time, description, photos and videos, and posts the changed order back. onCreate reads the
 * order id and stored business id, builds the views, then requests the details, whose callback
 * fills the form and both grids. Uploads run in rounds: a picker fills a pending list, getToken
 * obtains a token, the token callback uploads each item, and onUpSucess counts returned URLs until
 * the round ends. The isPhoto mode, the free-slot counters and each grid's trailing add tile are
 * shared by these callbacks and must stay in step.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.adapter.ImageAdapter4;
import com.mimefen.ujstore.bean.BusinessOrderAgainDetailsBean;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.presenter.AfterOrderSubmitPresenter;
import com.mimefen.ujstore.presenter.BusinessOrderAgainDetailsPresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.NetworkUtil;
import com.mimefen.ujstore.util.TimeUtil;
import com.mimefen.ujstore.util.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both image grids, the upload presenter, the submit presenter and the details
 * presenter, so every grid and network callback lands on this activity and works on the same
 * fields.
 */
public class ChangeAfterActivity extends BaseActivity implements ImageAdapter2.OnViewClickListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener, AfterOrderSubmitPresenter.AfterOrderSubmitListener, ImageAdapter4.OnViewClickListener, BusinessOrderAgainDetailsPresenter.BusinessOrderAgainDetailsListener {
    private ImageView left_img;
    private TextView tv_title;
    private TextView tv_address,tv_num_photo,tv_num_video;
    private EditText et_phone;
    private LinearLayout ll_time;
    private TextView et_time;
    private Button bt_submit;
    private EditText et_content;
    private GridView gv_photo,gv_video;
    /**
     * Business id read from the business_info preferences; stays -1 when none is stored, and is
     * sent as a string in every request.
     */
    private int business_id=-1;
    /**
     * Upload mode read by getToken and onUpSucess: 1 uploads picked photo bitmaps, 2 uploads
     * picked video files, any other value (set to 3) uploads the video thumbnails.
     */
    private int isPhoto = 1;
    private ImageAdapter2 ImageAdapter;
    private ImageAdapter4 ImageAdapter4;
    /**
     * URLs returned in the current upload round; recreated on each token, so its size counts the
     * finished uploads of that round.
     */
    private ArrayList<String> urls;
    /**
     * Decoded photos waiting for upload; cleared once every one of them has returned a URL.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Video thumbnails made after the video files upload, waiting to be uploaded as covers.
     */
    private List<Bitmap> bitmapsVideo = new ArrayList<>();
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;
    /**
     * Videos picked in the gallery; also handed back to the picker as its preselection, and
     * cleared after their covers finish uploading.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private ShapeLoadingDialog shapeLoadingDialog;
    private SharedPreferences businessSp;
    /**
     * Linked picker columns: options2Items.get(k) holds the slots shown for options1Items.get(k),
     * so both lists must gain and lose entries together.
     */
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Time and date chosen in the picker this session; date stays empty until a day entry is
     * chosen, which tells submit to reuse the loaded time text.
     */
    private String time = "";
    private String date = "";
    private String id = "";
    /**
     * Filled from the details response and sent back unchanged with the submit.
     */
    private String original_order_id = "";
    /**
     * Photo URLs shown in the photo grid, followed by the ImageAdapter2.ADD_PHOTO_URL tile
     * whenever length is above zero.
     */
    private ArrayList<String> nofinish_img = new ArrayList<>();
    /**
     * Uploaded video URLs, index-aligned with the covers list but never holding an add tile.
     */
    private ArrayList<String> nofinish_imgVieo = new ArrayList<>();
    /**
     * Cover URLs for the video grid, in the same order as the video URLs, plus a trailing add tile
     * whenever maxSelectNum is above zero.
     */
    private ArrayList<String> nofinish_imgVieoPhoto = new ArrayList<>();
    private BusinessOrderAgainDetailsPresenter BusinessOrderAgainDetailsPresenter;
    private LinearLayout ll_popup;
    private PopupWindow headPop = null;
    /**
     * Free video slots out of four; the counter text shows 4 minus this value.
     */
    private int maxSelectNum = 4;
    /**
     * Free photo slots out of four, also used as the gallery's multi-select limit; e.g. two loaded
     * photos leave 2 and the text shows (2/4).
     */
    private int length = 4;
    /**
     * Request code handed to GalleryFinal for both camera and album.
     */
    public static final int ADD_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_after);
        UpLoadPhotoPresenter = new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        // Id of the order being edited; used both to load and to submit it.
        id = getIntent().getStringExtra("order_id");
        // The -9004 handlers clear this store before sending the user to login.
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        BusinessOrderAgainDetailsPresenter = new BusinessOrderAgainDetailsPresenter();
        BusinessOrderAgainDetailsPresenter.setBusinessOrderAgainDetailsListener(ChangeAfterActivity.this);
        // Views and adapters are built before the details request, so its callback has them to
        // fill.
        initView();
        BusinessOrderAgainDetails();
    }

    /**
     * Asks the server for this order's details; the TreeMap keeps keys sorted, so Tools.getSign
     * sees business_id, order_id and timestamp in a fixed order, and the same timestamp string is
     * passed along with the signature.
     */
    private void BusinessOrderAgainDetails() {
        String timestamp = System.currentTimeMillis() + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("business_id", business_id + "");
        treeMap.put("order_id", id);
        treeMap.put("timestamp", timestamp);
        String sign = Tools.getSign(treeMap);
        BusinessOrderAgainDetailsPresenter.BusinessOrderAgainDetails(business_id + "", id, timestamp, sign, "YOUR_APP_KEY");
    }

    /**
     * Binds the form views, attaches both grid adapters to their lists, and builds the loading
     * dialog and the two-column visit-time picker.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改售后");
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);
        tv_num_video = (TextView) findViewById(R.id.tv_num_video);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        et_time = (TextView) findViewById(R.id.et_time);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        // Emptied before the adapter gets it; the details callback appends to it and then calls
        // notifyDataSetChanged.
        nofinish_img.clear();
        ImageAdapter = new ImageAdapter2(ChangeAfterActivity.this, nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);
        gv_video = (GridView) findViewById(R.id.gv_video);
        nofinish_imgVieoPhoto.clear();
        ImageAdapter4 = new ImageAdapter4(ChangeAfterActivity.this, nofinish_imgVieoPhoto);
        ImageAdapter4.setOnViewClickListener(this);
        gv_video.setAdapter(ImageAdapter4);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        // The user cannot cancel it; the upload and submit callbacks dismiss it.
        shapeLoadingDialog.setCancelable(false);
        // Column data must exist before setPicker is called below.
        getOptionData();
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Column 0 is the "时间不定" entry whose only slot is "客服自行预约"; only the slot text is
                // shown, and date and time keep their earlier values.
                if (options1 == 0) {
                    String tx = options2Items.get(options1).get(option2);
                    et_time.setText(tx);
                } else {
                    // Slot 0 of a day is "客服自行预约": the text shows the day plus that label, and
                    // time 00:00 makes submit send that day's midnight.
                    if (option2 == 0) {
                        String tx = options1Items.get(options1) + " "
                                + options2Items.get(options1).get(option2);
                        time = "00:00";
                        // The first ten characters of the day label are taken as the date sent on
                        // submit.
                        date = options1Items.get(options1).substring(0, 10);
                        et_time.setText(tx);
                    } else {
                        String tx = options1Items.get(options1) + " "
                                + options2Items.get(options1).get(option2);
                        // A real slot such as 07:30 becomes time; submit later appends ":00".
                        time = options2Items.get(options1).get(option2);
                        date = options1Items.get(options1).substring(0, 10);
                        et_time.setText(tx);
                    }
                }
            }
        })
                .setTitleText("上门时间")
                .setContentTextSize(15)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setSubCalSize(18)
                .setLineSpacingMultiplier((float) 2.5)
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
        // Links each day with its slot list; both lists are already trimmed by getOptionData.
        pvOptions.setPicker(options1Items, options2Items);
    }

    /**
     * Fills the picker columns: entry 0 is "时间不定" with a single "客服自行预约" slot, then the seven days
     * from TimeUtil, each with "客服自行预约" and half-hour slots from 07:00 to 21:30. Entry 1, the
     * first of those days, is then trimmed against the current clock.
     */
    private void getOptionData() {
        options1Items.add("时间不定");
        ArrayList<String> sevenDay = TimeUtil.getNextSevenData();
        options1Items.addAll(sevenDay);
        ArrayList<String> options00 = new ArrayList<>();
        options00.add("客服自行预约");
        options2Items.add(options00);
        // Each day gets its own list, so trimming one day leaves the others whole.
        for (int i = 0; i < 7; i++) {
            ArrayList<String> options = new ArrayList<>();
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
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY); //时间的小时
        // From 20:00 on, or after 19:30, the first day is removed from both columns together so
        // their indexes stay linked; e.g. at 19:31 no slot at least two hours ahead would remain.
        if (hour > 19) {
            options2Items.get(1).clear();
            options2Items.remove(1);
            options1Items.remove(1);
        } else if (hour == 19 && calendar.get(Calendar.MINUTE) > 30) {
            options2Items.get(1).clear();
            options2Items.remove(1);
            options1Items.remove(1);
        } else {
            // Index 0 is skipped so "客服自行预约" stays; slots less than two hours ahead are removed.
            // E.g. at 14:45 the earliest hour is 16, so 07:00 to 15:30 go, 16:00 and 16:30 go
            // because their minutes are below 45, and 17:00 is the first kept.
            for (int i = 1; i < options2Items.get(1).size(); i++) { //第一位是客服
                String tex = options2Items.get(1).get(i);
                // The slot's first two characters are its hour, the part after the colon its
                // minutes.
                int i1 = Integer.parseInt(tex.substring(0, 2));
                int earliestHour = hour + 2;
                if (i1 < earliestHour) {
                    // Stepping i back after a removal re-checks the entry that shifted into this
                    // index.
                    options2Items.get(1).remove(i);
                    i--;
                } else if (i1 == earliestHour) {
                    int m = Integer.parseInt(tex.substring(3));
                    int hour1 = calendar.get(Calendar.MINUTE);
                    if (m < hour1) {
                        options2Items.get(1).remove(i);
                        i--;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_time:
                InputMethodManager imm_retail = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // The keyboard is hidden before the picker opens.
                imm_retail.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                pvOptions.show();
                break;
            case R.id.bt_submit:
                // Checks run in order, each stopping with a toast: phone present, phone valid as
                // mobile or landline, time chosen.
                if (Tools.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(ChangeAfterActivity.this, "请输入业主电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Tools.isMobileNO(et_phone.getText().toString().trim()) && !Tools.IsTelephone(et_phone.getText().toString().trim())) {
                    Toast.makeText(ChangeAfterActivity.this, "请输入正确手机号或固话号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Tools.isEmpty(et_time.getText().toString().trim())) {
                    Toast.makeText(ChangeAfterActivity.this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While slots remain the last item is the add tile; it is taken out so the
                // emptiness check and the sent photo list see only real URLs.
                if (length != 0) {
                    nofinish_img.remove(nofinish_img.size() - 1);
                }
                // Description, photos and videos are alternatives. With no description and no
                // photo, the submit stops only when there are no videos either, and the add tile
                // goes back before it stops.
                if (Tools.isEmpty(et_content.getText().toString().trim()) && nofinish_img.size() == 0) {
                    if(nofinish_imgVieo.size()==0){
                        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                        Toast.makeText(ChangeAfterActivity.this, "请上传问题描述，图片或者视频，3选1即可", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                shapeLoadingDialog.show();
                // A new presenter for each submit, wired back to this activity for the result.
                AfterOrderSubmitPresenter AfterOrderSubmitPresenter = new AfterOrderSubmitPresenter();
                AfterOrderSubmitPresenter.setAfterOrderSubmitListener(ChangeAfterActivity.this);
                String timestamp = System.currentTimeMillis() + "";
                // Built only to compute the signature; the values passed to AfterOrderSubmit below
                // match its final entries.
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("id", id);
                treeMap.put("business_id", business_id + "");
                treeMap.put("original_order_id", original_order_id);
                treeMap.put("customer_phone", et_phone.getText().toString().trim());
                String addressTime;
                // Three time forms. "客服自行预约" is sent as the all-zero datetime. With no date picked
                // this session, the time loaded from the server is sent back, a date shown with
                // "客服自行预约" as that date's 00:00:00. Otherwise date + " " + time + ":00" is sent,
                // so 07:30 becomes "... 07:30:00".
                if (et_time.getText().toString().trim().equals("客服自行预约")) {
                    addressTime = "0000-00-00 00:00:00";
                    treeMap.put("order_time", "0000-00-00 00:00:00");
                } else {
                    if (date.equals("")) {
                        addressTime = et_time.getText().toString().trim().replace("客服自行预约", "00:00:00");
                        treeMap.put("order_time", et_time.getText().toString().trim());
                    } else {
                        treeMap.put("order_time", date + " " + time + ":00");
                        addressTime = date + " " + time + ":00";
                    }
                }
                // This last put decides the signed order_time, so the signature covers
                // addressTime, the value actually sent.
                treeMap.put("order_time", addressTime);
                treeMap.put("question_desc", et_content.getText().toString().trim());
                JSONArray jsonArray = new JSONArray();
                // question_img goes out as a JSON array of photo URL strings.
                for (int i = 0; i < nofinish_img.size(); i++) {
                    jsonArray.put(nofinish_img.get(i));
                }
                treeMap.put("question_img", jsonArray.toString());
                JSONArray jsonVideoArray = new JSONArray();
                // Each video goes out as an object pairing its URL with the cover at the same
                // index; the covers list's add tile sits past the last video and is not reached.
                for (int i = 0; i < nofinish_imgVieo.size(); i++) {
                    JSONObject jsonetrialObj = new JSONObject();
                    try {
                        jsonetrialObj.put("video", nofinish_imgVieo.get(i));
                        jsonetrialObj.put("video_cover", nofinish_imgVieoPhoto.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonVideoArray.put(jsonetrialObj);
                }
                treeMap.put("question_video", jsonVideoArray.toString());
                treeMap.put("timestamp", timestamp);
                String sign = Tools.getSign(treeMap);
                AfterOrderSubmitPresenter.AfterOrderSubmit(id, business_id + "", original_order_id, et_phone.getText().toString().trim(), addressTime, et_content.getText().toString().trim(), jsonArray.toString(), jsonVideoArray.toString(), timestamp, sign, "YOUR_APP_KEY");
                // The add tile goes back, so a refused submit can be sent again.
                if (length != 0) {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                break;
        }
    }

    /**
     * Called with an upload token after UpLoadPhotoPresenter.getToken(); resets urls and starts
     * one upload per pending item of the current mode, each answered by onUpSucess or onFail.
     */
    @Override
    public void getToken(String token) {
        urls = new ArrayList<>();
        if (isPhoto == 1) {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap b = bitmaps.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(b, token);
            }
        } else if (isPhoto == 2) {
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia b = selectList.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(b, token);
            }
        } else {
            for (int i = 0; i < bitmapsVideo.size(); i++) {
                Bitmap b = bitmapsVideo.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(b, token);
            }
        }
    }

    /**
     * Collects one URL per finished upload and acts only once the count matches the pending list
     * of the current mode.
     */
    @Override
    public void onUpSucess(String imgUrl) {
        urls.add(imgUrl);
        if (isPhoto == 1) {
            // Photo round done: the add tile is taken off, the new URLs appended, and the tile put
            // back only if slots remain. E.g. one loaded photo and two picked give length 1, so
            // [p1, tile] becomes [p1, u1, u2, tile].
            if (urls.size() == bitmaps.size()) {
                shapeLoadingDialog.dismiss();
                nofinish_img.remove(nofinish_img.size() - 1);
                nofinish_img.addAll(urls);
                if (length != 0) {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                ImageAdapter.notifyDataSetChanged();
                bitmaps.clear();
            }
        } else if (isPhoto == 2) {
            if (urls.size() == selectList.size()) {
                // Video files done: their URLs are stored, then a thumbnail of each local video is
                // made and uploaded in a second token round as the covers.
                nofinish_imgVieo.addAll(urls);
                // Set before getToken so the next token callback uploads the thumbnails.
                isPhoto = 3;
                for (int i = 0; i < selectList.size(); i++) {
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(selectList.get(i).getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    bitmapsVideo.add(videoThumbnail);
                }
                UpLoadPhotoPresenter.getToken();
            }
        } else {
            // Cover round done: same tile handling as photos but keyed on maxSelectNum, then both
            // pending lists are cleared for the next pick.
            if (urls.size() == bitmapsVideo.size()) {
                shapeLoadingDialog.dismiss();
                nofinish_imgVieoPhoto.remove(nofinish_imgVieoPhoto.size() - 1);
                nofinish_imgVieoPhoto.addAll(urls);
                if (maxSelectNum != 0) {
                    nofinish_imgVieoPhoto.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                ImageAdapter4.notifyDataSetChanged();
                bitmapsVideo.clear();
                selectList.clear();
            }
        }
    }

    /**
     * A failed upload only closes the dialog; pending lists and slot counters keep their values.
     */
    @Override
    public void onFail() {
        shapeLoadingDialog.dismiss();
    }

    /**
     * Status "1" reports success and closes the screen; the listed error codes show the server
     * message; "-9004" clears the stored business info, closes activities through MyApplication
     * and opens login. Any other status only dismisses the dialog.
     */
    @Override
    public void AfterOrderSubmit(BusinessOrderDetailsBean businessOrderDetailsBean) {
        shapeLoadingDialog.dismiss();
        switch (businessOrderDetailsBean.getStatus()) {
            case "1":
                Toast.makeText(ChangeAfterActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(ChangeAfterActivity.this, businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(ChangeAfterActivity.this, LoginActivity.class));
                Toast.makeText(ChangeAfterActivity.this, businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Removes the photo at position and frees a slot; if the grid was full (length 0, no tile) the
     * tile is appended first. E.g. four photos: removing one leaves three plus the tile, length 1,
     * text (3/4).
     */
    @Override
    public void DeletePhoto(int position) {
        nofinish_img.remove(position);
        if (length == 0) {
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        int uploadAdd = 4 - length;
        tv_num_photo.setText("(" + uploadAdd + "/4)");
        ImageAdapter.notifyDataSetChanged();
    }

    /**
     * Sets photo mode, checks the network through NetworkUtil, and shows a freshly built
     * camera/album popup at the bottom.
     */
    @Override
    public void onAddPhoto() {
        isPhoto = 1;
        NetworkUtil.checkNetworkState(ChangeAfterActivity.this);
        initHeadPop();
        headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Builds a new popup and reconfigures GalleryFinal on each call, so the multi-select limit
     * taken from length is current.
     */
    public void initHeadPop() {
        headPop = new PopupWindow(ChangeAfterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        headPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt_album = (Button) view.findViewById(R.id.bt_photo);
        Button bt_camera = (Button) view.findViewById(R.id.bt_camera);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
        ThemeConfig theme = new ThemeConfig.Builder().setTitleBarBgColor(getResources().getColor(R.color.hue)).setCheckSelectedColor(getResources().getColor(R.color.hue)).setFabNornalColor(getResources().getColor(R.color.hue)).setFabPressedColor(getResources().getColor(R.color.hue)).build();
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        // Only as many photos as there are free slots can be picked.
        functionConfigBuilder.setMutiSelectMaxSize(length);
        final FunctionConfig functionConfig = functionConfigBuilder.build();
        GlideImageLoader imageLoader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(ChangeAfterActivity.this, imageLoader, theme).setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseOnScrollListener).setNoAnimcation(true).build();
        GalleryFinal.init(coreConfig);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openCamera(ADD_PHOTO, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        bt_album.setOnClickListener(new View.OnClickListener() {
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
     * Receives photos from camera or album: reserves their slots, decodes each at reduced size,
     * then shows the dialog and requests a token so getToken uploads the bitmaps.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Slots are taken as soon as photos are picked, before their upload finishes.
                length -= resultList.size();
                int num = 4 - length;
                tv_num_photo.setText("(" + num + "/4)");
                for (int i = 0; i < resultList.size(); i++) {
                    Bitmap bitmap;
                    try {
                        bitmap = getSmallBitmap(resultList.get(i).getPhotoPath());
                    } catch (OutOfMemoryError e) {
                        //避免OOM
                        BitmapFactory.Options options=new BitmapFactory.Options();
                        // If the sized decode runs out of memory, the file is decoded again at a
                        // quarter of its width and height.
                        options.inSampleSize=4;
                        bitmap=BitmapFactory.decodeFile(resultList.get(i).getPhotoPath(),options);
                    }
                    bitmaps.add(bitmap);
                }
                shapeLoadingDialog.show();
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ChangeAfterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    // 获取指定文件对应的Bitmap
    public static Bitmap getSmallBitmap(String filePath) {
        // 1、获取图片的实际大小，不一定是手机分辨率支持的范围
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixels are returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 2、计算压缩比粒度
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 3、减载解码
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    // 计算inSampleSize,用于压缩图片
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        // Each side's ratio to the target is rounded and the smaller is used. E.g. 3000x4000
        // against 480x800: 6.25 rounds to 6 and 5.0 to 5, giving 5; a 1920x1080 photo gives min(4,
        // 1) = 1 and is decoded full size. An image within both limits also gets 1.
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.min(widthRadio, heightRadio);
        }
        return inSampleSize;
    }

    /**
     * Removes the video and its cover at the same index, keeping both lists aligned; the tile
     * returns if the grid was full, then a slot is freed and the counter updated.
     */
    @Override
    public void DeleteVideo(int position) {
        nofinish_imgVieo.remove(position);
        nofinish_imgVieoPhoto.remove(position);
        if (maxSelectNum == 0) {
            nofinish_imgVieoPhoto.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        maxSelectNum++;
        int uploadViedoNum = 4 - maxSelectNum;
        tv_num_video.setText("(" + uploadViedoNum + "/4)");
        ImageAdapter4.notifyDataSetChanged();
    }

    /**
     * Sets mode 2 and opens the video gallery allowing one up to the free video slots, with
     * selectList preselected; the result returns to onActivityResult with code 188.
     */
    @Override
    public void onAddVideo() {
        isPhoto = 2;
        PictureSelector.create(ChangeAfterActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isCamera(false)// 是否显示拍摄按钮
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)
                .isZoomAnim(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    maxSelectNum = maxSelectNum - selectList.size();
                    int uploadVideoNum = 4 - maxSelectNum;
                    tv_num_video.setText("(" + uploadVideoNum + "/4)");
                    shapeLoadingDialog.show();
                    UpLoadPhotoPresenter.getToken();
                    break;

            }
        }
    }

    /**
     * Plays the video at the tapped position, passing its uploaded URL; positions match because
     * both lists share one order.
     */
    @Override
    public void onclick(int position) {
        Intent intent = new Intent(ChangeAfterActivity.this, VideoPlayActivity.class);
        intent.putExtra("video_path", nofinish_imgVieo.get(position));
        startActivity(intent);
    }

    /**
     * Fills the form from the loaded order and sets up both grids and their slot counters.
     */
    @Override
    public void BusinessOrderAgainDetails(BusinessOrderAgainDetailsBean businessOrderAgainDetailsBean) {
        switch (businessOrderAgainDetailsBean.getStatus()) {
            case "1":
                original_order_id = businessOrderAgainDetailsBean.getData().getOriginal_order_id();
                et_phone.setText(businessOrderAgainDetailsBean.getData().getCustomer_phone());
                tv_address.setText(businessOrderAgainDetailsBean.getData().getAddress() + businessOrderAgainDetailsBean.getData().getHouse_number());
                // The time is shown in three forms that match the submit rules: all zeros shows
                // "客服自行预约", a midnight time shows its first 11 characters (date and space)
                // followed by "客服自行预约", any other time shows as stored.
                if (businessOrderAgainDetailsBean.getData().getOrder_time().equals("0000-00-00 00:00:00")) {
                    et_time.setText("客服自行预约");
                } else {
                    if (businessOrderAgainDetailsBean.getData().getOrder_time().substring(11).equals("00:00:00")) {
                        et_time.setText(businessOrderAgainDetailsBean.getData().getOrder_time().substring(0, 11) + "客服自行预约");
                    } else {
                        et_time.setText(businessOrderAgainDetailsBean.getData().getOrder_time());
                    }
                }
                et_content.setText(businessOrderAgainDetailsBean.getData().getQuestion_desc());
                nofinish_img.addAll(businessOrderAgainDetailsBean.getData().getQuestion_img());
                // Four loaded photos fill the grid, so length is 0 and no tile is added; fewer
                // reduce length by their count and add the tile; none leaves length at 4 with only
                // the tile.
                if (nofinish_img.size() > 0) {
                    if (nofinish_img.size() == 4) {
                        ImageAdapter.notifyDataSetChanged();
                        length=0;
                    } else {
                        length -= nofinish_img.size();
                        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                        ImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                    ImageAdapter.notifyDataSetChanged();
                }
                int uploadAdd = 4 - length;
                tv_num_photo.setText("(" + uploadAdd + "/4)");

                // Videos and covers are appended in pairs so the two lists stay index-aligned.
                for (int i = 0; i < businessOrderAgainDetailsBean.getData().getQuestion_video().size(); i++) {
                    nofinish_imgVieo.add(businessOrderAgainDetailsBean.getData().getQuestion_video().get(i).getVideo());
                    nofinish_imgVieoPhoto.add(businessOrderAgainDetailsBean.getData().getQuestion_video().get(i).getVideo_cover());
                }
                // Same slot and tile rules as the photos, applied to maxSelectNum.
                if (nofinish_imgVieoPhoto.size() > 0) {
                    if (nofinish_imgVieoPhoto.size() == 4) {
                        ImageAdapter4.notifyDataSetChanged();
                        maxSelectNum=0;
                    } else {
                        maxSelectNum -= nofinish_imgVieoPhoto.size();
                        nofinish_imgVieoPhoto.add(ImageAdapter2.ADD_PHOTO_URL);
                        ImageAdapter4.notifyDataSetChanged();
                    }
                } else {
                    nofinish_imgVieoPhoto.add(ImageAdapter2.ADD_PHOTO_URL);
                    ImageAdapter4.notifyDataSetChanged();
                }
                int uploadViedoNum = 4 - maxSelectNum;
                tv_num_video.setText("(" + uploadViedoNum + "/4)");
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(ChangeAfterActivity.this, businessOrderAgainDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(ChangeAfterActivity.this, LoginActivity.class));
                Toast.makeText(ChangeAfterActivity.this, businessOrderAgainDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
