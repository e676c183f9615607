/*
 * Shows the business's invite-friends rewards and lets the user share an invitation text to a
 * WeChat chat. On creation it requests the reward summary through WholeRechargeTokenPresenter
 * while a loading dialog is shown. The result callback stores the returned data and fills the
 * summary text. The share button works only after that data has arrived, because it reuses
 * data.getMsg() as the shared text. Other controls open the rules page or the reward record list.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.WholeRechargeToken;
import com.mimefen.ujstore.presenter.WholeRechargeTokenPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.ShareDialog;
import com.mingle.widget.ShapeLoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.TreeMap;

public class InvitationFriendActivity extends BaseActivity implements WholeRechargeTokenPresenter.WholeRechargeTokenListener {

    private ImageView iv_back;
    private Button btn_share;
    private ImageView iv_rules;
    private TextView tv_invNumber;
    private TextView tv_record;

    private SharedPreferences businessSp;
    private int business_id = -1;
    private WholeRechargeTokenPresenter wholeRechargeTokenPresenter;
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Null until a successful summary result arrives; the share button checks it before using it.
     */
    private WholeRechargeToken.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        wholeRechargeTokenPresenter = new WholeRechargeTokenPresenter();
        // The listener is registered before initView, because initView already fires the request.
        wholeRechargeTokenPresenter.setWholeRechargeTokenListener(this);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_share = (Button) findViewById(R.id.btn_share);
        iv_rules = (ImageView) findViewById(R.id.iv_rules);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_invNumber = (TextView) findViewById(R.id.tv_invNumber);

        iv_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        iv_rules.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        // The loading dialog must exist before WholeRechargeToken() runs, since that method shows
        // it right away.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        WholeRechargeToken();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        else if (v.getId() == R.id.btn_share) {
            // Taps before the summary has loaded, or after a failed load, do nothing.
            if (data != null) {
                showShareDialog(data.getMsg());
            }

        }
        else if (v.getId() == R.id.iv_rules) {
            Intent intent = new Intent(this, WebActivity.class);
            // WebActivity receives the "friend" flag under the "flag" extra.
            intent.putExtra("flag", "friend");
            startActivity(intent);


        }
        else if (v.getId() == R.id.tv_record) {
            startActivity(new Intent(InvitationFriendActivity.this, InvitationRewardRecordActivity.class));
        }
    }

    /**
     * 邀请好友获得奖励信息
     */
    private void WholeRechargeToken() {
        // The dialog stays up until the result callback dismisses it.
        shapeLoadingDialog.show();
        String timstamp = System.currentTimeMillis() + "";
        TreeMap<String, String> map = new TreeMap<>();
        map.put("business_id", business_id + "");
        map.put("timestamp", timstamp);
        String sign = Tools.getSign(map);
        // Sends the same business_id and timestamp that were signed, followed by the signature.
        wholeRechargeTokenPresenter.WholeRechargeToken(business_id + "", timstamp, sign, "YOUR_APP_KEY");
    }


    @Override
    public void WholeRechargeToken(WholeRechargeToken wholeRechargeToken) {
        // Dismissed first, so the dialog closes on success and on failure alike.
        shapeLoadingDialog.dismiss();
        switch (wholeRechargeToken.getStatus()) {
            case "1":
                data = wholeRechargeToken.getData();
                if (data != null) {
                    // Shows data.getExtend_money() and data.getExtend_num() in one line; a
                    // successful status with null data leaves the text unchanged.
                    tv_invNumber.setText("已获得红包" + data.getExtend_money() + "元，邀请好友" + data.getExtend_num() + "人");
                }
                break;
            // Any status other than "1" gives the same fixed failure toast, not the server's
            // message.
            default:
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Kept as a field so onDestroy can close a share dialog that is still open.
     */
    private ShareDialog shareDialog;

    private void showShareDialog(final String message) {
        // Each call inflates a new dialog_share view and replaces shareDialog with a new dialog.
        View v = getLayoutInflater().inflate(R.layout.dialog_share, null);
        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
        Button btn_share = (Button) v.findViewById(R.id.btn_share);//分享
        shareDialog = new ShareDialog(this, 0, 0, v, R.style.DialogTheme);
        tv_message.setText(message);
        shareDialog.setCancelable(true);
        shareDialog.show();
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invitation text is sent as a plain WeChat text message; it is also used as
                // the description.
                WXTextObject textObj = new WXTextObject();
                textObj.text = message;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = message;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneSession sends to a chat conversation rather than to another WeChat scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApplication.api.sendReq(req);
                shareDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed if still showing, so no dialog window stays open after the
        // activity is destroyed.
        if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing()) {
            shapeLoadingDialog.dismiss();

        }
        if (shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();

        }
    }
}
