/*
 * Runs the company verification form: three photo grids (business licence, shop front, work badge)
 * plus four text fields, submitted together as one signed request. Each grid keeps a list of image
 * URLs whose last entry is the add tile while free slots remain, and a matching counter of free
 * slots. Picked photos go from the gallery callback into a per-grid bitmap list, then to an upload
 * token request, then to one upload per bitmap, and finally into the grid's URL list. The field
 * type records which grid the pick and upload are for, so it must not change until that batch's
 * uploads have all returned.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.ImageAdapter2;
import com.mimefen.ujstore.bean.PublicBean2;
import com.mimefen.ujstore.presenter.AuthenticationSubmitPresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.GlideImageLoader;
import com.mimefen.ujstore.util.GlidePauseOnScrollListener;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Receives upload callbacks (token, per-file success) from UpLoadPhotoPresenter and the submit
 * result from AuthenticationSubmitPresenter, both registered in onCreate.
 */
public class RenZhengActivity extends BaseActivity implements UpLoadPhotoPresenter.OnUpLoadPhotoListener,
        AuthenticationSubmitPresenter.AuthenticationSubmitListener {

    private ImageView left_img;
    private TextView tv_title;
    private GridView gv_photo;
    private GridView gv_photo2;
    private GridView gv_photo3;
    private ImageAdapter2 ImageAdapter;
    private ImageAdapter2 ImageAdapter2;
    private ImageAdapter2 ImageAdapter3;
    /**
     * Not read anywhere in this class.
     */
    public static final int ADD_PHOTO = 1;//照片添加
    /**
     * Holds uploaded URLs, plus the ADD_PHOTO_URL tile as the last entry whenever length is above
     * zero.
     */
    private ArrayList<String> nofinish_img = new ArrayList<String>();//营业执照
    private ArrayList<String> nofinish_img2 = new ArrayList<String>();//门头照
    private ArrayList<String> nofinish_img3 = new ArrayList<String>();//工牌照片

    private LinearLayout ll_popup;
    private PopupWindow headPop = null;
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();//本地图片转换成bitmap存起来
    private ArrayList<Bitmap> bitmaps2 = new ArrayList<Bitmap>();//本地图片转换成bitmap存起来
    private ArrayList<Bitmap> bitmaps3 = new ArrayList<Bitmap>();//本地图片转换成bitmap存起来
    private UpLoadPhotoPresenter UpLoadPhotoPresenter;//上传七牛云的处理
    private AuthenticationSubmitPresenter AuthenticationSubmitPresenter;//认证提交处理
    private ArrayList<String> urls;
    private EditText et_faren;//公司法人
    private EditText et_name;//公司名称
    private EditText et_address;//公司注册地址
    private EditText et_code;//组织机构代码
    private Button bt_submit;//提交
    /**
     * Free slots in the licence grid: starts at 1, drops by the number of photos picked and rises
     * by one per delete, so photos plus free slots stay at 1.
     */
    private int length=1;
    /**
     * Free slots in the shop-front grid, out of a maximum of 3.
     */
    private int length2=3;
    private int length3=1;
    /**
     * Which grid (1 licence, 2 shop front, 3 work badge) the open picker and the uploads that
     * follow belong to.
     */
    private int type=1;//类型
    private SharedPreferences businessSp;
    /**
     * Stays -1 when the business_info preferences hold no business_id, and is then sent as "-1".
     */
    private int business_id=-1;//商家ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng);
        UpLoadPhotoPresenter=new UpLoadPhotoPresenter();
        // Both presenters report back to this activity, so they are wired before any view can
        // start a pick or a submit.
        UpLoadPhotoPresenter.setListener(this);
        AuthenticationSubmitPresenter=new AuthenticationSubmitPresenter();
        AuthenticationSubmitPresenter.setAuthenticationSubmitListener(this);
        businessSp = getSharedPreferences("business_info",Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id",-1);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("企业认证");
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        gv_photo2 = (GridView) findViewById(R.id.gv_photo2);
        gv_photo3 = (GridView) findViewById(R.id.gv_photo3);
        //图片
        nofinish_img.clear();
        nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);

        nofinish_img2.clear();
        nofinish_img2.add(ImageAdapter2.ADD_PHOTO_URL);

        nofinish_img3.clear();
        nofinish_img3.add(ImageAdapter2.ADD_PHOTO_URL);
        ImageAdapter=new ImageAdapter2(this,nofinish_img);
        ImageAdapter.setOnViewClickListener(new ImageAdapter2.OnViewClickListener() {
            @Override
            public void DeletePhoto(int clickPosition) {
                nofinish_img.remove(clickPosition);
                if(length==0){
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                length++;
                ImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddPhoto() {
                type=1;
                initHeadPop();
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
            }
        });
        gv_photo.setAdapter(ImageAdapter);
        ImageAdapter2=new ImageAdapter2(this,nofinish_img2);
        ImageAdapter2.setOnViewClickListener(new ImageAdapter2.OnViewClickListener() {
            @Override
            public void DeletePhoto(int clickPosition) {
                nofinish_img2.remove(clickPosition);
                if(length2==0){
                    nofinish_img2.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                length2++;
                ImageAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onAddPhoto() {
                type=2;
                initHeadPop();
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
            }
        });
        gv_photo2.setAdapter(ImageAdapter2);
        ImageAdapter3=new ImageAdapter2(this,nofinish_img3);
        ImageAdapter3.setOnViewClickListener(new ImageAdapter2.OnViewClickListener() {
            @Override
            public void DeletePhoto(int clickPosition) {
                nofinish_img3.remove(clickPosition);
                if(length3==0){
                    nofinish_img3.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                length3++;
                ImageAdapter3.notifyDataSetChanged();
            }

            @Override
            public void onAddPhoto() {
                type=3;
                initHeadPop();
                headPop.showAtLocation(ll_popup, Gravity.BOTTOM, 0, 0);
            }
        });
        gv_photo3.setAdapter(ImageAdapter3);
        et_faren = (EditText) findViewById(R.id.et_faren);
        et_name = (EditText) findViewById(R.id.et_name);
        et_address = (EditText) findViewById(R.id.et_address);
        et_code = (EditText) findViewById(R.id.et_code);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case  R.id.left_img:
                finish();
                break;
            case R.id.bt_submit://提交
                if(Tools.isEmpty(et_faren.getText().toString().trim())){
                    Toast.makeText(RenZhengActivity.this,"请输入公司法人",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Tools.isEmpty(et_name.getText().toString().trim())){
                    Toast.makeText(RenZhengActivity.this,"请输入公司名称",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Tools.isEmpty(et_address.getText().toString().trim())){
                    Toast.makeText(RenZhengActivity.this,"请输入公司注册地址",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Tools.isEmpty(et_code.getText().toString().trim())){
                    Toast.makeText(RenZhengActivity.this,"请输入组织架构代码",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // A non-zero counter means the last entry is the add tile, so it is stripped
                // before checking whether any real photo is left.
                if(length!=0){//判断营业执照
                    nofinish_img.remove(nofinish_img.size()-1);
                }
                if(nofinish_img.size()==0){
                    Toast.makeText(RenZhengActivity.this,"请上传营业执照",
                            Toast.LENGTH_SHORT).show();
                    // On a failed check the tile is put back so the grid still offers the add
                    // cell.
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                    return;
                }
                if(length2!=0){//判断门头照
                    nofinish_img2.remove(nofinish_img2.size()-1);
                }
                if(nofinish_img2.size()==0){
                    Toast.makeText(RenZhengActivity.this,"请最少上传一张店铺照片",
                            Toast.LENGTH_SHORT).show();
                    nofinish_img2.add(ImageAdapter2.ADD_PHOTO_URL);
                    return;
                }

                // The work badge photo is optional: with only the tile present it is removed and
                // the grid's list becomes empty.
                if(nofinish_img3.get(0).equals(ImageAdapter2.ADD_PHOTO_URL)){
                    nofinish_img3.remove(nofinish_img3.size()-1);
                }
                String nonce_str=System.currentTimeMillis()+"";//时间戳
                // TreeMap keeps the keys in natural string order, which is the order the
                // parameters reach Tools.getSign; the same values go into the Authentication call
                // below, so both must be changed together.
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("business_id",business_id+"");
                treeMap.put("version","1");
                treeMap.put("legal_person",et_faren.getText().toString().trim());
                treeMap.put("company_name",et_name.getText().toString().trim());
                treeMap.put("company_address",et_address.getText().toString().trim());
                treeMap.put("organization_code",et_code.getText().toString().trim());
                // Unused positions stay as empty strings; only the first licence URL is sent.
                String[] licenseurl=new String[4];
                for (int i = 0; i < licenseurl.length; i++) {
                    licenseurl[i]="";
                }
                for (int i = 0; i < nofinish_img.size(); i++) {
                    licenseurl[i]=nofinish_img.get(i);
                }
                treeMap.put("license",licenseurl[0]);
                JSONArray array = new JSONArray();
                for(int i=0; i<nofinish_img2.size(); i++){
                    array.put(nofinish_img2.get(i));
                }
                // Shop photos are sent as a JSON array string, e.g. two URLs become
                // ["url1","url2"].
                treeMap.put("shop_img",array.toString());
                String[] worksurl=new String[4];
                for (int i = 0; i < worksurl.length; i++) {
                    worksurl[i]="";
                }
                for (int i = 0; i < nofinish_img3.size(); i++) {
                    worksurl[i]=nofinish_img3.get(i);
                }
                // With no work badge photo, worksurl[0] is still the empty string, so work_card is
                // sent empty rather than left out.
                treeMap.put("work_card",worksurl[0]);
                treeMap.put("timestamp",nonce_str);
                // The timestamp is already in the map, so the signature covers it as well as the
                // form fields.
                String sign= Tools.getSign(treeMap);
                AuthenticationSubmitPresenter.Authentication( business_id+"", "1",
                        et_faren.getText().toString().trim(),et_name.getText().toString().trim(),
                        et_address.getText().toString().trim(),et_code.getText().toString().trim(),
                        licenseurl[0],array.toString(), worksurl[0],nonce_str,sign,"YOUR_APP_SECRET");
                // The add tiles go back, so a refused submit can be sent again.
                if(length2!=0){
                    nofinish_img2.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                if(nofinish_img3.isEmpty()){
                    nofinish_img3.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                break;
        }
    }

    /**
     * 初始化弹窗
     */
    public void initHeadPop(){
        // A new popup and a new GalleryFinal configuration are built on every call, so the picker
        // limit always reflects the current free slots.
        headPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.photo_carmar_popupwin,null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        headPop.setWidth(LayoutParams.MATCH_PARENT);
        headPop.setHeight(LayoutParams.WRAP_CONTENT);
        headPop.setBackgroundDrawable(new BitmapDrawable());
        headPop.setFocusable(true);
        headPop.setOutsideTouchable(true);
        headPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headPop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                headPop.dismiss();
            }
        });
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.hue))//标题颜色
//        图片选择页面配置
                .setCheckSelectedColor(getResources().getColor(R.color.hue))//照片选中的状态
                .setFabNornalColor(getResources().getColor(R.color.hue))
                .setFabPressedColor(getResources().getColor(R.color.hue))
                .build();
        //        功能配置
        FunctionConfig.Builder builder= new FunctionConfig.Builder();
        // The multi-select limit equals the free slots of the grid chosen by type, e.g. 3 for an
        // empty shop-front grid, 1 after two shop photos are added.
        if(type==1){
            builder.setMutiSelectMaxSize(length);
        }else if(type==2){
            builder.setMutiSelectMaxSize(length2);
        }else if(type==3){
            builder.setMutiSelectMaxSize(length3);
        }
        final FunctionConfig functionConfig = builder
                .build();
        //配置imageloader
        GlideImageLoader imageLoader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        //初始化配置
        CoreConfig coreConfig = new CoreConfig.Builder(RenZhengActivity.this,
                imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
        Button bt_camera = (Button) view.findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both camera and gallery share functionConfig and mOnHanlderResultCallback, so
                // results from either reach the same handler.
                GalleryFinal.openCamera(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();

            }
        });
        Button bt_photo = (Button) view.findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(1, functionConfig, mOnHanlderResultCallback);
                headPop.dismiss();
            }
        });
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headPop.dismiss();
            }
        });
    }

    /**
     * 监听
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is ignored, leaving counters and bitmaps unchanged.
            if (resultList != null) {
                if(type==1){
                // The free-slot counter is lowered at pick time, before any upload finishes, so a
                // repeat pick on the same grid sees the reduced limit.
                length=length-resultList.size();
                }else if(type==2){
                    length2=length2-resultList.size();
                }else if(type==3){
                    length3=length3-resultList.size();
                }
                for (int i = 0; i < resultList.size(); i++) {
                    String photoPath=resultList.get(i).getPhotoPath();
                    Bitmap bitmap = null;
                    try {
                        bitmap  = getSmallBitmap(photoPath);
                    }catch (OutOfMemoryError e){
                        // 内存不足时按更大比例缩小解码
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Fallback decode at a fixed quarter of each side, with no bounds pass,
                        // when the sized decode runs out of memory.
                        options.inSampleSize = 4;
                        bitmap  = BitmapFactory.decodeFile(photoPath, options);
                    }
                    if(type==1){
                        bitmaps.add(bitmap);
                    }else if(type==2){
                        bitmaps2.add(bitmap);
                    }else if(type==3){
                        bitmaps3.add(bitmap);
                    }
                }
                // Uploads start only once the token arrives in getToken, which then sends every
                // bitmap queued for the current type.
                UpLoadPhotoPresenter.getToken();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(RenZhengActivity.this, errorMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    };

    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels; the second
        // decodes using the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The smaller of the two rounded ratios is used so neither side drops far below the
        // target. Example: 3000 wide by 4000 high against 480 by 800 gives heightRatio
        // round(5.0)=5 and widthRatio round(6.25)=6, so 5 is returned; images within both limits
        // keep 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    /**上传七牛云处理*/
    @Override
    public void getToken(String string) {
        // URLs are collected afresh for each batch; onUpSucess compares this list's size with the
        // bitmap count to detect when the batch is done.
        urls=new ArrayList<String>();
        if(type==1){
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap btm = bitmaps.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(btm, string);
            }
        }else if(type==2){
            for (int i = 0; i < bitmaps2.size(); i++) {
                Bitmap btm = bitmaps2.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(btm, string);
            }
        }else if(type==3){
            for (int i = 0; i < bitmaps3.size(); i++) {
                Bitmap btm = bitmaps3.get(i);
                UpLoadPhotoPresenter.qiNiuYunUpload(btm, string);
            }
        }
    }

    @Override
    public void onUpSucess(String string) {
        // Each finished upload adds one URL, in completion order.
        urls.add(string);
        if(type==1){//营业执照
            // Only when every bitmap in the batch has a URL does the grid get rebuilt, so a single
            // failed upload leaves the grid unchanged.
            if(urls.size()==bitmaps.size()){//判断是否循环结束
                // The trailing add tile is removed, the new URLs appended, and the tile restored
                // only if slots remain; the bitmap list is then cleared for the next batch.
                nofinish_img.remove(nofinish_img.size()-1);
                nofinish_img.addAll(urls);
                if(length!=0){
                    nofinish_img.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                ImageAdapter.notifyDataSetChanged();
                bitmaps.clear();
            }
        }else if(type==2){//店铺照
            if(urls.size()==bitmaps2.size()){//判断是否循环结束
                nofinish_img2.remove(nofinish_img2.size()-1);
                nofinish_img2.addAll(urls);
                if(length2!=0){
                    nofinish_img2.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                ImageAdapter2.notifyDataSetChanged();
                bitmaps2.clear();
            }
        }else if(type==3){//工牌照
            if(urls.size()==bitmaps3.size()){//判断是否循环结束
                nofinish_img3.remove(nofinish_img3.size()-1);
                nofinish_img3.addAll(urls);
                if(length3!=0){
                    nofinish_img3.add(ImageAdapter2.ADD_PHOTO_URL);
                }
                ImageAdapter3.notifyDataSetChanged();
                bitmaps3.clear();
            }
        }

    }


    @Override
    public void Authentication(PublicBean2 publicBean2) {
        String ststus=publicBean2.getStatus();
        switch (ststus){
            // On success the status is stored as "1" in business_info and the screen closes.
            case "1"://获取提交成功
                Toast.makeText(RenZhengActivity.this,"已提交", Toast.LENGTH_SHORT).show();
                businessSp.edit().putString("authentication_status","1").commit();
                finish();
                break;
            case "-9000":
            case "-9001":
            case "-9002":
            case "-9003":
            case "-9005":
            case "-9006":
                Toast.makeText(RenZhengActivity.this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            // This status wipes all business_info preferences, closes activities through
            // MyApplication and opens the login screen; statuses not listed here get no reaction.
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                startActivity(new Intent(RenZhengActivity.this, LoginActivity.class));
                Toast.makeText(RenZhengActivity.this, publicBean2.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
