/*
 * Shows the invite screen: the title-bar text opens the invite record screen, and three rows open
 * a WeChat share dialog, a QR code screen and a rules web page. The business id and name are read
 * from the "business_info" preferences once, in onCreate. Both share handlers reuse them at tap
 * time, so they hold the values from when the screen was created. dialog() builds a share dialog
 * with two entries. Each packs a webpage link carrying the business id, a title with the business
 * name, a description and a compressed thumbnail into a request sent through MyApplication.api.
 * The two entries differ only in the target scene.
 */
package com.mimefen.ujstore.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 邀请有礼界面
 */
public class YaoQingActivity extends BaseActivity {
    private ImageView left_img;
    private ImageView right_img;
    private TextView tv_title;
    private LinearLayout ll_wx,//微信
            ll_mdm,//二维码
            ll_guize;//规则
    /**
     * Right-hand title-bar text, shown here in place of right_img and used as the entry to the
     * invite records.
     */
    private TextView tv_right;
    private SharedPreferences businessSp;
    /**
     * Stays -1 when the preferences hold no business_id, and that -1 is then appended to the
     * shared link.
     */
    private int business_id = -1;
    /**
     * Empty when no business_name is stored, which leaves nothing between the brackets of the
     * share title.
     */
    private String busName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_qing);
        // Read only once, so later changes to the stored values are not seen until this screen is
        // created again.
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        busName = businessSp.getString("business_name", "");
        business_id = businessSp.getInt("business_id", -1);
        initView();

    }

    /**
     * Looks up the title bar and rows from activity_yao_qing and registers this activity as their
     * click listener, so every tap lands in onClick below.
     */
    private void initView() {
        right_img = findViewById(R.id.right_img);
        right_img.setVisibility(View.GONE);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("邀请记录");
        tv_right.setOnClickListener(this);
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("推荐有礼");
        ll_wx = findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(this);
        ll_mdm = findViewById(R.id.ll_mdm);
        ll_mdm.setOnClickListener(this);
        ll_guize = findViewById(R.id.ll_guize);
        ll_guize.setOnClickListener(this);
    }

    private void dialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                this).create();

        // show() comes before the window content is replaced, because AlertDialog installs its own
        // layout when first shown and would overwrite a view set earlier.
        alertDialog.show();
        View view = View
                .inflate(this, R.layout.sharedialog, null);
        LinearLayout layout_weixin = (LinearLayout) view.findViewById(R.id.layout_weixin);
        LinearLayout layout_friends = (LinearLayout) view.findViewById(R.id.layout_pengyouquan);
        Window window = alertDialog.getWindow();
        // The drawable replaces the default dialog frame behind the inflated sharedialog view.
        window.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.write_form_dialog));
        window.setContentView(view);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        // For example, a display 1080 px wide gives a dialog 864 px wide; the height keeps its
        // current value.
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(lp);
        // Taps outside do not close the dialog, so it ends through a share choice, which dismisses
        // it, or through the back key.
        alertDialog.setCanceledOnTouchOutside(false);
        layout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //WXWebpageObject 初始化WXWebpageObject，填写url
                WXWebpageObject webpage = new WXWebpageObject();
                // The business id is appended as the last query value of the link the recipient
                // opens.
                webpage.webpageUrl = "http://wx.shop.example/wx/business_extension.html?market_id=0&business_id=" + business_id;

                //用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "【" + busName + "】邀您加入U匠商户，享现金福利！";
                msg.description = "推荐你一个超级好用的快速预约安装服务平台，快邀请亲朋好友一起来加入吧！";

                //把图标转化为byte[]格式，用于传递给微信
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.hongbao);

                // The icon is decoded again on every tap and compressed as JPEG at quality 30,
                // which keeps thumbData small enough to pass to WeChat.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                msg.thumbData = baos.toByteArray();

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                //transaction用于识别请求事务，需要在整个分享事务中唯一。
                //这个字段的具体内容可以由第三方应用自行定义规则。
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;//表示发送给朋友

                //调用api接口，发送数据到微信
                MyApplication.api.sendReq(req);

                // Closes the dialog once the request has been handed to the SDK.
                alertDialog.dismiss();

            }
        });
        // Builds the same request as the chat entry except for the scene, so any change to the
        // link, text or thumbnail has to be made in both handlers.
        layout_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //WXWebpageObject 初始化WXWebpageObject，填写url
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://wx.shop.example/wx/business_extension.html?market_id=0&business_id=" + business_id;

                //用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "【" + busName + "】邀您加入U匠商户，享现金福利！";
                msg.description = "推荐你一个超级好用的快速预约安装服务平台，快邀请亲朋好友一起来加入吧！";

                //把图标转化为byte[]格式，用于传递给微信
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.hongbao);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                msg.thumbData = baos.toByteArray();

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                //transaction用于识别请求事务，需要在整个分享事务中唯一。
                //这个字段的具体内容可以由第三方应用自行定义规则。
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//表示发送到朋友圈

                //调用api接口，发送数据到微信
                MyApplication.api.sendReq(req);

                alertDialog.dismiss();
            }
        });
    }

    /**
     * Dispatches by view id after BaseActivity's own onClick; a view id not listed here does
     * nothing more.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.tv_right://邀请记录
                startActivity(new Intent(YaoQingActivity.this, YaoqingInfoActivity.class));
                break;
            case R.id.ll_wx://微信
                dialog();
                break;
            case R.id.ll_mdm://二维码
                startActivity(new Intent(YaoQingActivity.this, ErYaoqingActivity.class));
                break;
            case R.id.ll_guize://规则
                Intent intent = new Intent(YaoQingActivity.this, WebActivity.class);
                intent.putExtra("flag", "yaoqing");
                startActivity(intent);
                break;
        }
    }
}
