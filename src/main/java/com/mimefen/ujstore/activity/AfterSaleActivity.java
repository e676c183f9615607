/*
 * Collects an after-sale request for an order (contact phone, a visit slot from a day/time picker,
 * a description, up to four photos and four videos) and sends it as one signed request. Picked
 * media are uploaded at once: each batch fetches a token, uploads item by item, and onUpSucess
 * counts returned URLs until the batch is complete. The shared isPhoto mode tells getToken and
 * onUpSucess which list is in flight, and a video batch runs twice, first for the files and then
 * for cover frames. On start it asks the server whether another after-sale order is allowed and,
 * if not, shows a blocking dialog.
 */
package com.mimefen.ujstore.activity;

import android.app.AlertDialog;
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
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.GridImageAdapter;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.bean.BusinessOrderDetailsBean;
import com.mimefen.ujstore.bean.GoodsAddressBean;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.bean.LimitServerFee;
import com.mimefen.ujstore.presenter.AfterOrderSubmitPresenter;
import com.mimefen.ujstore.presenter.LimitServerFeePresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.NetworkUtil;
import com.mimefen.ujstore.util.TimeUtil;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.FullyGridLayoutManager;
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

//申请售后
public class AfterSaleActivity extends BaseActivity implements ImageAdapter2.OnViewClickListener, UpLoadPhotoPresenter.OnUpLoadPhotoListener, AfterOrderSubmitPresenter.AfterOrderSubmitListener{
    /**
     * Drives token fetching and every media upload for photos and videos. The field has its type's
     * simple name, so calls written as UpLoadPhotoPresenter.getToken() go through this instance,
     * whose listener is this activity.
     */
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;

    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_time;
    /**
     * Id of the order the request is for, from the launching intent. It is sent as
     * original_order_id.
     */
    private String orderId;
    private TextView tv_address;
    private EditText et_phone;
    private Button bt_submit;
    private EditText et_content;
    private TextView et_time;
    /**
     * Day labels for the first picker column. Index 0 is "时间不定"; later entries are the dates from
     * TimeUtil.getNextSevenData().
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Slot lists per day, index-aligned with options1Items. getOptionData drops a date's list
     * together with its label so the two stay aligned.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Slot and date chosen in the picker: "HH:mm" and the first ten characters of the day label.
     * Submit joins them as date + " " + time + ":00". Both stay empty if only the "时间不定" day was
     * chosen.
     */
    private String time = "";
    private String date = "";
    private String address;
    private String phone;
    /**
     * Built once in initView over the lists filled by getOptionData, and shown from the ll_time
     * row.
     */
    private OptionsPickerView pvOptions;
    private GridView gv_photo;
    /**
     * Recreated by initHeadPop on every tap of the photo add tile.
     */
    private PopupWindow headPop=null;
    private LinearLayout ll_popup;
    private ImageAdapter2 ImageAdapter;
    /**
     * Upper limit for both the video picker and the video grid.
     */
    private int maxSelectNum =4;
    /**
     * Photo slots still free, starting at 4. Picking n photos subtracts n and each delete adds 1.
     * It decides whether nofinish_img ends with the add tile and caps how many photos one gallery
     * pick allows.
     */
    private int length=4;
    /**
     * Set to 1 by onAddPhoto and to 2 by the video add tile. onUpSucess sets it to 3 once video
     * files are done, and getToken and onUpSucess branch on it.
     */
    private int isPhoto=1;//1代表照片  2代表视频源片  3代表视频封面
    public static final int ADD_PHOTO = 1;
    private TextView tv_num_photo;
    /**
     * Scaled photos of the current pick waiting for upload. onUpSucess compares the URL count
     * against its size and clears it when the batch is done.
     */
    private ArrayList<Bitmap> bitmaps=new ArrayList<>();
    /**
     * Thumbnails made from the selected videos. They are uploaded as covers in mode 3 and cleared
     * when every cover URL is back.
     */
    private List<Bitmap> bitmapsVideo=new ArrayList<>();
    /**
     * Backing list of the photo grid: uploaded photo URLs, followed by ImageAdapter2.ADD_PHOTO_URL
     * as an add tile while length is above zero. Code that needs only the URLs removes that last
     * entry first.
     */
    private ArrayList<String> nofinish_img=new ArrayList<>();
    /**
     * URLs returned for the batch in flight. getToken replaces it with a new list so each batch
     * counts from zero.
     */
    private ArrayList<String> urls;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when the preferences hold no business id, and is then sent as "-1".
     */
    private int business_id=-1;
    private ShapeLoadingDialog shapeLoadingDialog;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Videos currently chosen and shown by the video grid. Indices line up with nofinish_imgVieo
     * and nofinish_imgVieoPhoto.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private TextView tv_num_video;
    /**
     * Uploaded video URLs. Entry i pairs with cover URL i in nofinish_imgVieoPhoto when the
     * question_video array is built.
     */
    private ArrayList<String> nofinish_imgVieo=new ArrayList<>();
    private ArrayList<String> nofinish_imgVieoPhoto=new ArrayList<>();
    /**
     * Used only for the repeat-order check sent from initdata.
     */
    private LimitServerFeePresenter LimitServerFeePresenter=new LimitServerFeePresenter();

    /**
     * Runs when the video grid's add tile is tapped. It switches to video mode and opens the
     * picker for videos only, up to maxSelectNum, with selectList preselected so the result
     * replaces the whole selection. The pick returns through onActivityResult with CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            isPhoto=2;
            PictureSelector.create(AfterSaleActivity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(com.luck.picture.lib.R.style.picture_default_style)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .isCamera(false)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewVideo(true)
                    .isZoomAnim(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .freeStyleCropEnabled(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
        UpLoadPhotoPresenter =new UpLoadPhotoPresenter();
        UpLoadPhotoPresenter.setListener(this);
        // Extras are read before initView, which writes address and phone into their fields.
        orderId=getIntent().getStringExtra("orderId");
        address=getIntent().getStringExtra("address");
        phone=getIntent().getStringExtra("phone");
        // business_id must be loaded before initdata, which signs and sends it.
        businessSp=getSharedPreferences("business_info",MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        initView();
        initdata();
    }

    private void submitDialog(String text) {
        // The custom layout and width are applied to the window after show(). The width is 80% of
        // the display, for example 864 px on a 1080 px wide screen.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View dialogview = View.inflate(this, R.layout.dialog_submit, null);
        TextView sureButton = dialogview.findViewById(R.id.txt_dialog_submit_sure);
        TextView tv_text =  dialogview.findViewById(R.id.tv_text);
        tv_text.setText(text);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(dialogview);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        // Neither back nor an outside tap closes it, so the button is the only way out. The button
        // opens the after-sale order list with empty extras and finishes this screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(AfterSaleActivity.this, AfterOrderListActivity.class);
                intent.putExtra("orderId", "");
                intent.putExtra("address", "");
                intent.putExtra("phone", "");
                startActivity(intent);
                AfterSaleActivity.this.finish();
            }
        });
    }

    /**
     * Registers the repeat-order listener and sends the check. Only LimitOrderAgain acts: with
     * status "1" and is_limit "1" the blocking dialog is shown. Any other status or limit value
     * leaves the form usable, and the other three callbacks do nothing here.
     */
    private void initdata() {
        LimitServerFeePresenter.setLimitServerFeeListener(new LimitServerFeePresenter.LimitServerFeeListener() {
            @Override
            public void LimitServerFee(LimitServerFee limitServerFee) {

            }

            @Override
            public void LimitOrderAgain(LimitServerFee limitServerFee) {
                switch (limitServerFee.getStatus()){
                    case "1":
                        if (limitServerFee.getData().getIs_limit().equals("1")){
                            //存在售后单不能重复申请
                            submitDialog("您还有未支付的售后订单，请先支付再下单！");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void GoodsAddressDefault(GoodsAddressDefault goodsAddressDefault) {

            }

            @Override
            public void GoodsAddressList(GoodsAddressBean goodsAddressBean) {

            }
        });
        //计算签名
        String timestamp = System.currentTimeMillis() + "";
        // The TreeMap keeps keys sorted for Tools.getSign. The same business_id and timestamp
        // strings are then passed along with the signature, so the sent values equal the signed
        // ones.
        TreeMap<String, Object> requestParams = new TreeMap<>();
        requestParams.put("business_id", business_id + "");
        requestParams.put("timestamp", timestamp);
        String sign = Tools.getSign(requestParams);
        LimitServerFeePresenter.LimitOrderAgain(business_id + "", timestamp, sign, "YOUR_APP_KEY");
    }

    /**
     * Binds views, wires the video and photo grids and builds the time picker. Taps on back, the
     * time row and submit reach onClick because this activity is their listener.
     */
    private void initView() {
        tv_address = findViewById(R.id.tv_address);
        tv_address.setText(address);
        et_phone = findViewById(R.id.et_phone);
        et_phone.setText(phone);
        tv_num_photo = findViewById(R.id.tv_num_photo);
        tv_num_video = findViewById(R.id.tv_num_video);
        left_img=findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("申请售后");
        ll_time=findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        et_time = findViewById(R.id.et_time);
        bt_submit=findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        gv_photo = findViewById(R.id.gv_photo);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Video grid of four columns. The adapter is given selectList itself, so onActivityResult
        // must hand it the new list after reassigning the field.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Plays the tapped item only when its type maps to video.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    if (pictureType == PictureConfig.TYPE_VIDEO){
                        PictureSelector
                                .create(AfterSaleActivity.this)
                                .externalPictureVideo(media.getPath());
                    }

                }
            }

            @Override
            public void delete(int src, View v) {
                // Removes the same index from selectList and both URL lists so each remaining
                // video stays paired with its cover. notifyItemRangeChanged refreshes the rows
                // that shifted up.
                if(src != -1){
                    selectList.remove(src);
                    adapter.notifyItemRemoved(src);
                    adapter.notifyItemRangeChanged(src, selectList.size());
                    nofinish_imgVieo.remove(src);
                    nofinish_imgVieoPhoto.remove(src);
                }
            }
        });

        // The photo grid starts with only the add tile, matching length of 4.
        nofinish_img.clear();
        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        ImageAdapter=new ImageAdapter2(AfterSaleActivity.this,nofinish_img);
        ImageAdapter.setOnViewClickListener(this);
        gv_photo.setAdapter(ImageAdapter);

        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // The user cannot dismiss it. Only onUpSucess, onFail and AfterOrderSubmit hide it.
        shapeLoadingDialog.setCancelable(false);

        // The lists must be filled before setPicker is called on them below.
        getOptionData();
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Column 0 is the "时间不定" day, whose only slot is "客服自行预约". Only the text is shown;
                // date and time keep earlier values, and submit recognises this exact text and
                // sends a zeroed order time.
                if (options1 == 0) {
                    //客服自行预约
                    String tx = options2Items.get(options1).get(option2);
                    et_time.setText(tx);
                } else {
                    // Slot 0 on a real date is also "客服自行预约". The text becomes the label plus "
                    // 客服自行预约", which submit does not treat as the no-time case, so date D is sent
                    // as "D 00:00:00".
                    if (option2 == 0) {
                        //无时间
                        String tx = options1Items.get(options1) + " "
                                + options2Items.get(options1).get(option2);
                        time = "00:00";
                        date = options1Items.get(options1).substring(0, 10);
                        et_time.setText(tx);
                    } else {

                        // A concrete slot, such as "14:30" on date D, is later submitted as "D
                        // 14:30:00".
                        String tx = options1Items.get(options1) + " "
                                + options2Items.get(options1).get(option2);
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

        // Links the two parallel lists: the second column shows options2Items for the day picked
        // in the first.
        pvOptions.setPicker(options1Items, options2Items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed video pick is handled. Other results and request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //视频
                    nofinish_imgVieo.clear();
                    // Both URL lists are cleared because the result holds the whole selection, and
                    // every video is uploaded again with fresh covers.
                    nofinish_imgVieoPhoto.clear();

                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // The field now points to a new list, so the adapter is given it again.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // The video counter shows free slots, so three videos give "(1/4)".
                    int num = 4 - selectList.size();
                    tv_num_video.setText("(" + num + "/4)");
                    //上传视频
                    shapeLoadingDialog.show();
                    // isPhoto is already 2 from the add-tile listener, so this token starts the
                    // video-file phase. The dialog stays up through the cover phase.
                    UpLoadPhotoPresenter.getToken();
                    break;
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
                // Hides the keyboard of the focused field before the picker opens.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(AfterSaleActivity.this.getCurrentFocus()
                                .getWindowToken(),
                        0);
                pvOptions.show();
                break;
            case R.id.bt_submit:
                // Submit checks in order: the phone is not empty, the phone is valid as a mobile
                // or landline number, and a visit time is chosen. Each failure only shows a toast.
                if (Tools.isEmpty(et_phone.getText().toString().trim())) {
                    Toast.makeText(AfterSaleActivity.this, "请输入业主电话", Toast.LENGTH_SHORT).show();
                } else if (Tools.isMobileNO(et_phone.getText().toString().trim())||Tools.IsTelephone(et_phone.getText().toString().trim())) {
                    if (Tools.isEmpty(et_time.getText().toString().trim())) {
                        Toast.makeText(AfterSaleActivity.this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    } else {
                        // When slots remain, the last entry is the add tile. It is taken off so
                        // question_img holds only URLs.
                        if (length==0){
                        }else {
                            nofinish_img.remove(nofinish_img.size()-1);
                        }

                        //判断是否有文字或者上传图片或视频
                        if (Tools.isEmpty(et_content.getText().toString().trim())&&nofinish_img.size()==0){
                            // Reached when both description and photo list are empty. With no
                            // video either, the tile is put back and nothing is sent.
                            if (nofinish_imgVieo.size() == 0) {
                                nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                                Toast.makeText(AfterSaleActivity.this, "请上传问题描述，图片或者视频，3选1即可", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        shapeLoadingDialog.show();

                        AfterOrderSubmitPresenter afterOrderSubmitPresenter=new AfterOrderSubmitPresenter();
                        afterOrderSubmitPresenter.setAfterOrderSubmitListener(this);

                        //签名
                        String timestamp=System.currentTimeMillis()+"";
                        TreeMap<String, Object> requestParams = new TreeMap<>();
                        // Every field below goes into the sorted map for the signature, and the
                        // same strings are passed to AfterOrderSubmit.
                        requestParams.put("id","");
                        requestParams.put("business_id",business_id+"");
                        requestParams.put("original_order_id",orderId);
                        requestParams.put("customer_phone",et_phone.getText().toString().trim());
                        String order_time_request="";
                        // Only the exact text "客服自行预约", set by the "时间不定" day, maps to the zeroed
                        // time.
                        if (et_time.getText().toString().trim().equals("客服自行预约")){
                            order_time_request="0000-00-00 00:00:00";
                        }else {
                            order_time_request=date +" "+ time +":"+"00";
                        }
                        requestParams.put("order_time", order_time_request);
                        requestParams.put("question_desc",et_content.getText().toString().trim());

                        // Photo URLs as a JSON array of strings.
                        JSONArray jsonArray = new JSONArray();
                        for (int i=0;i<nofinish_img.size();i++){
                            jsonArray.put(nofinish_img.get(i));
                        }

                        requestParams.put("question_img",jsonArray.toString());

                        // One object per video, holding its file URL and the cover URL at the same
                        // index.
                        JSONArray jsonArray1 = new JSONArray();
                        for (int i=0;i<nofinish_imgVieo.size();i++){
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("video",nofinish_imgVieo.get(i));
                                jsonObject.put("video_cover",nofinish_imgVieoPhoto.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray1.put(jsonObject);
                        }
                        requestParams.put("question_video",jsonArray1.toString());

                        requestParams.put("timestamp",timestamp);
                        String sign=Tools.getSign(requestParams);

                        // The result arrives in AfterOrderSubmit, where the loading dialog is
                        // hidden.
                        afterOrderSubmitPresenter.AfterOrderSubmit("",business_id+"",orderId,et_phone.getText().toString().trim(),order_time_request,et_content.getText().toString().trim(),jsonArray.toString(),jsonArray1.toString(),timestamp,sign, "YOUR_APP_KEY");
                        // The add tile goes back, so a refused submit can be sent again.
                        if (length != 0) {
                            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                        }
                    }
                } else {
                    Toast.makeText(this, "请输入正确手机号或固话号", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Fills the picker lists. Index 0 is the "时间不定" day with one slot. Each following day gets
     * "客服自行预约" and then thirty half-hour slots from 07:00 to 21:30, with seven day lists added to
     * line up with the date labels. The first date is then trimmed so only slots at least two
     * hours from now remain.
     */
    private void getOptionData() {

        options1Items.add("时间不定");
        ArrayList<String> nextSevenData = TimeUtil.getNextSevenData();
        options1Items.addAll(nextSevenData);


        ArrayList<String> options2 = new ArrayList<>();
        options2.add("客服自行预约");
        options2Items.add(options2);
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

        // Index 1 is the first date after "时间不定". From 20:00 on, even 21:30 is under two hours
        // away, so that date and its slots are dropped and the picker starts at the next date.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (currentHour > 19) {
            options2Items.get(1).clear();
            options2Items.remove(1);
            options1Items.remove(1);
        } else if (currentHour == 19) {
            // From 19:31 on, 21:30 is under two hours away too, so the date is dropped. At 19:30
            // or earlier the trim below keeps 21:30.
            if (calendar.get(Calendar.MINUTE) > 30) {
                options2Items.get(1).clear();
                options2Items.remove(1);
                options1Items.remove(1);
            } else {
                // Starts at 1 to keep "客服自行预约". The i-- after each removal is needed because the
                // next slot has shifted into index i.
                for (int i = 1; i < options2Items.get(1).size(); i++) {
                    String list = options2Items.get(1).get(i);
                    // Slots are "HH:mm": the first two characters give the hour and everything
                    // after the colon gives the minutes.
                    int hour = Integer.parseInt(list.substring(0, 2));
                    int min = Integer.parseInt(list.substring(3));
                    if (hour < 2 + currentHour) {
                        options2Items.get(1).remove(i);
                        i--;
                    } else if (hour == 2 + currentHour) {
                        if (min < calendar.get(Calendar.MINUTE)) {
                            options2Items.get(1).remove(i);
                            i--;
                        }
                    }
                }
            }
        } else {
            // A slot stays when its hour is past now+2, or equal to now+2 with minutes not below
            // the current minute. At 10:15 the first kept slot is 12:30, since 12:00 goes because
            // 0 < 15.
            for (int i = 1; i < options2Items.get(1).size(); i++) {
                String list = options2Items.get(1).get(i);
                int hour = Integer.parseInt(list.substring(0, 2));
                int min = Integer.parseInt(list.substring(3));
                if (hour < 2 + currentHour) {
                    options2Items.get(1).remove(i);
                    i--;
                } else if (hour == 2 + currentHour) {
                    if (min < calendar.get(Calendar.MINUTE)) {
                        options2Items.get(1).remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Removes the URL at the grid position. If length was 0 the grid had no add tile, so one is
     * appended before a slot is freed. The photo counter shows photos used, 4 - length, so freeing
     * one of three gives "(2/4)".
     */
    @Override
    public void DeletePhoto(int position) {
        nofinish_img.remove(position);
        if (length==0){
            nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
        }
        length++;
        int num=4-length;
        tv_num_photo.setText("("+num+"/4)");
        ImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto() {
        // Photo mode is set so this batch takes the photo branch in getToken and onUpSucess.
        // initHeadPop must run before the popup is shown, since it creates headPop and sets
        // ll_popup.
        isPhoto=1;
        //网络连接判断
        NetworkUtil.checkNetworkState(AfterSaleActivity.this);
        //初始化选图pop
        initHeadPop();
        //显示选图pop
        headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a new bottom popup with camera, gallery and cancel buttons and sets the global
     * GalleryFinal config each time, so the per-pick limit equals the current length. Camera and
     * gallery both use request code 1 and the shared callback, and they dismiss the popup after
     * starting.
     */
    public void initHeadPop() {
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin, null);
        ll_popup =  view.findViewById(R.id.ll_popup);
        headPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        headPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches dismiss the popup. A tap on the parent layout
        // dismisses it as well.
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        RelativeLayout parent =  view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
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
        FunctionConfig.Builder builder=new FunctionConfig.Builder();
        // Caps one pick at the free slots: with two photos uploaded, length is 2, so at most two
        // more can be chosen.
        builder.setMutiSelectMaxSize(length);
        final FunctionConfig functionConfig = builder.build();

        GlideImageLoader imageloader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        //初始化
        GalleryFinal.init(coreConfig);



        Button bt_camera = view.findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryFinal.openCamera(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });


        Button bt_photo = view.findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });


        Button bt_cancel =  view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                headPop.dismiss();
            }
        });
    }

    //监听
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A null result changes nothing. Otherwise free slots drop by the number picked, and
            // each photo is decoded scaled down and queued in bitmaps.
            if (resultList != null) {
                length=length-resultList.size();
                // Counter shows photos used: picking 3 from an empty grid gives length 1 and
                // "(3/4)".
                int num=4-length;
                tv_num_photo.setText("("+num+"/4)");
                for (int i = 0; i < resultList.size(); i++) {
                    //照片的cameraPath
                    String cameraPath = resultList.get(i).getPhotoPath();
                    Bitmap bm = null;
                    try {
                        bm = getSmallBitmap(cameraPath);
                    } catch (OutOfMemoryError e) {
                        // If the scaled decode runs out of memory, the file is decoded again at a
                        // quarter of its width and height.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bm = BitmapFactory.decodeFile(cameraPath, options);
                    }
                    bitmaps.add(bm);
                }
                // The dialog stays up until onUpSucess has every URL or onFail runs.
                shapeLoadingDialog.show();
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(AfterSaleActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 计算缩放比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Picks the smaller of the two rounded ratios. For 3000 x 4000 against 480 x 800, the
        // width ratio is round(6.25)=6 and the height ratio is 5, so 5 is used. An image within
        // both bounds keeps 1.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 据路径生成缩放后的图片
     */
    public static Bitmap getSmallBitmap(String filePath) {
        // Two passes are needed: the first reads only the size into options, and the second
        // decodes with the sample size computed for a 480 x 800 target.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        return bitmap;
    }

    @Override
    public void getToken(String token) {
        // A new list per batch restarts the count. Each item of the list chosen by isPhoto is
        // uploaded with the same token, and each success calls onUpSucess once.
        urls=new ArrayList<>();
        if (isPhoto==1){
            for (int i=0;i<bitmaps.size();i++){
                Bitmap p1=bitmaps.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(p1,token);
            }
        }else if (isPhoto==2){
            for (int i=0;i<selectList.size();i++){
                LocalMedia p1=selectList.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(p1,token);
            }
        }else {
            for (int i=0;i<bitmapsVideo.size();i++){
                Bitmap p1=bitmapsVideo.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(p1,token);
            }
        }

    }

    @Override
    public void onUpSucess(String url) {
        // A phase ends only when the URL count equals the size of its source list.
        urls.add(url);
        if (isPhoto==1){
            if (urls.size() == bitmaps.size()) {
                shapeLoadingDialog.dismiss();
                // The last entry is the add tile, since slots were free before this pick. It is
                // taken off and the new URLs are appended, and it is put back only if slots
                // remain.
                nofinish_img.remove(nofinish_img.size() - 1);
                nofinish_img.addAll(urls);
                if (length==0){
                }else {
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                ImageAdapter.notifyDataSetChanged();
                bitmaps.clear();
            }
        }else if (isPhoto==2){
            if (urls.size() == selectList.size()) {
                nofinish_imgVieo.addAll(urls);
                // Once every file URL is in, a mini thumbnail is made for each video in selectList
                // order, and a new token starts the cover uploads while the dialog keeps showing.
                isPhoto=3;
                for (int i=0;i<selectList.size();i++){
                    Bitmap bitmap=  ThumbnailUtils.createVideoThumbnail(selectList.get(i).getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    bitmapsVideo.add(bitmap);
                }
                UpLoadPhotoPresenter.getToken();
            }
        }else {
            if (urls.size() == bitmapsVideo.size()) {
                shapeLoadingDialog.dismiss();
                // Cover URLs are appended in arrival order and paired by index with the video URLs
                // at submit.
                nofinish_imgVieoPhoto.addAll(urls);
                bitmapsVideo.clear();
            }
        }
    }

    /**
     * Only hides the loading dialog. The batch lists and urls keep their contents until the next
     * getToken.
     */
    @Override
    public void onFail() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void AfterOrderSubmit(BusinessOrderDetailsBean businessOrderDetailsBean) {
        // Status "1" toasts success and closes the screen. The listed negative codes show the
        // server message and keep the form. "-9004" clears the stored business preferences, closes
        // the activities MyApplication tracks and opens the login screen. Any other status only
        // hides the dialog.
        shapeLoadingDialog.dismiss();
        switch (businessOrderDetailsBean.getStatus()) {
            case "1":
                //售后单提交成功
                Toast.makeText(AfterSaleActivity.this, "申请成功！", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(AfterSaleActivity.this, businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(AfterSaleActivity.this, LoginActivity.class));
                Toast.makeText(AfterSaleActivity.this, businessOrderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            default:break;
        }
    }
}
