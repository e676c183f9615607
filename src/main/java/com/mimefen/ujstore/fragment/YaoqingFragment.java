/*
 * Shows the invite screen for a business. The business name and id are read from the
 * "business_info" preferences each time the view is created. The header gets a title and a
 * right-side text link, and four click targets go through onClick: invite records, a share dialog,
 * another invite screen and a web page. The share dialog builds a WeChat webpage message carrying
 * the business id and sends it through MyApplication.api, either to a chat or to the moments
 * timeline.
 */
package com.mimefen.ujstore.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.ErYaoqingActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.activity.YaoqingInfoActivity;
import com.mimefen.ujstore.util.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class YaoqingFragment extends Fragment implements View.OnClickListener{
    private SharedPreferences businessSp;
    private ImageView right_img;
    private TextView tv_right;
    private ImageView left_img;
    private TextView tv_title;
    private LinearLayout ll_wx;
    private LinearLayout ll_mdm;
    private LinearLayout ll_guize;
    /**
     * Defaults used when the preferences hold no value: an empty name and id -1.
     */
    private String busName = "";
    private int business_id = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read in onCreateView rather than onCreate, so the name and id are re-read whenever the
        // view is rebuilt.
        businessSp = getActivity().getSharedPreferences("business_info", getActivity().MODE_PRIVATE);
        busName = businessSp.getString("business_name","");
        business_id = businessSp.getInt("business_id",-1);
        View view = inflater.inflate(R.layout.activity_yao_qing, container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        right_img = (ImageView) view.findViewById(R.id.right_img);
        right_img.setVisibility(View.GONE);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("邀请记录");
        tv_right.setOnClickListener(this);
        left_img = (ImageView) view.findViewById(R.id.left_img);
        // INVISIBLE hides the back icon but keeps its space in the header, whereas the right image
        // uses GONE and frees its space.
        left_img.setVisibility(View.INVISIBLE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("推荐有礼");
        ll_wx = (LinearLayout) view.findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(this);
        ll_mdm = (LinearLayout) view.findViewById(R.id.ll_mdm);
        ll_mdm.setOnClickListener(this);
        ll_guize = (LinearLayout) view.findViewById(R.id.ll_guize);
        ll_guize.setOnClickListener(this);
    }
    /**
     * Builds and shows the share dialog with one handler per target. The two handlers differ only
     * in the scene they send to.
     */
    private void dialog() {

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // show() runs first so the dialog sets up its window; setContentView afterwards replaces
        // the window content with the share layout.
        dialog.show();
        View inflate = View.inflate(getActivity(), R.layout.sharedialog, null);
        LinearLayout layout_weixin = inflate.findViewById(R.id.layout_weixin);
        LinearLayout layout_pengyouquan = inflate.findViewById(R.id.layout_pengyouquan);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.write_form_dialog));
        window.setContentView(inflate);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog is 80% of the screen width: on a 1080 px wide display, (int)(1080 * 0.8) =
        // 864 px.
        attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
        window.setAttributes(attributes);
        // Touching outside does not close the dialog; tapping a share target closes it.
        dialog.setCanceledOnTouchOutside(false);
        layout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXWebpageObject webpage = new WXWebpageObject();
                // The shared link carries the stored business id, which is -1 when no id was
                // saved.
                webpage.webpageUrl = "http://invite.example/wx/business_extension.html?market_id=0&business_id="+business_id;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "【"+busName+"】邀您加入U匠商户，享现金福利！";
                msg.description = "推荐你一个超级好用的快速预约安装服务平台，快邀请亲朋好友一起来加入吧！";
                // The thumbnail is the bundled image, compressed to JPEG at quality 30 to keep the
                // byte array small.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.hongbao);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                byte[] thumb = baos.toByteArray();
                msg.thumbData = thumb;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneSession sends the message to a single chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // The dialog closes right after the request is handed to the API, whatever the
                // outcome of the share.
                MyApplication.api.sendReq(req);
                dialog.dismiss();
            }
        });
        layout_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://invite.example/wx/business_extension.html?market_id=0&business_id="+business_id;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "【"+busName+"】邀您加入U匠商户，享现金福利！";
                msg.description = "推荐你一个超级好用的快速预约安装服务平台，快邀请亲朋好友一起来加入吧！";
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.hongbao);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                byte[] thumb = baos.toByteArray();
                msg.thumbData = thumb;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneTimeline posts to moments; everything else matches the chat handler.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApplication.api.sendReq(req);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four targets set in initView.
        switch (v.getId()) {
            case R.id.tv_right:
                Intent intent2 = new Intent(getActivity(), YaoqingInfoActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_wx:
                dialog();
                break;
            case R.id.ll_mdm:
                Intent intent1 = new Intent(getActivity(),ErYaoqingActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_guize:
                Intent intent4 = new Intent(getActivity(),WebActivity.class);
                // Adds a "flag" extra with value "yaoqing" to the intent before starting
                // WebActivity.
                intent4.putExtra("flag","yaoqing");
                startActivity(intent4);
                break;
                default:
                    break;
        }
    }
}
