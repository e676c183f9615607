/*
 * Runs the points and daily check-in screen: on start it asks ScoreSignPresenter for the
 * merchant's point total and past check-in records, and tapping the check-in area sends a check-in
 * request. Both requests carry the stored business_id, a millisecond timestamp and a signature
 * from Tools.getSign over those two values. The presenter answers through ScoreSign and
 * ScoreSignInfo, which update the score text, the SignDate calendar and the flag that blocks
 * repeat check-ins. Status "-9004" wipes the saved business info and sends the user to
 * LoginActivity.
 */
package com.mimefen.ujstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CommentBean;
import com.mimefen.ujstore.bean.ScoreSignInfoBean;
import com.mimefen.ujstore.presenter.ScoreSignPresenter;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;
import com.mimefen.ujstore.view.SignDate;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.Calendar;
import java.util.TreeMap;

/*
* 积分
* */
public class IntegralActivity extends BaseActivity implements ScoreSignPresenter.setScoreSignPresenterListener {

    private SharedPreferences businessSp;
    private ImageView iv_shuoming, iv_mingxi, iv_duihuan;
    private LinearLayout ll_qiandao;
    private ImageView left_img;
    private int day = 0;
    private SignDate signDate;
    /**
     * Running total shown in tv_jifen: set from all_score on load and increased by each successful
     * check-in's score_num.
     */
    private int score = 0;
    private TextView tv_jifen;
    /**
     * Stays -1 when business_info has no business_id saved, and that value is still sent.
     */
    private int business_id = -1;
    private com.mimefen.ujstore.presenter.ScoreSignPresenter ScoreSignPresenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView tv_state;
    /**
     * Set from the server's tody_is_sign and after a successful check-in; while true, the check-in
     * tap shows a toast and sends nothing.
     */
    private boolean tody_is_sign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        businessSp = getSharedPreferences("business_info", Context.MODE_PRIVATE);
        business_id = businessSp.getInt("business_id", -1);
        ScoreSignPresenter = new ScoreSignPresenter();
        // The listener is set before ScoreSignInfo() runs, since the results come back only
        // through this activity's callbacks.
        ScoreSignPresenter.setScoreSignPresenterListener(this);
        initView();
        ScoreSignInfo();
    }

    private void ScoreSignInfo() {
        String timestamp = System.currentTimeMillis() + "";
        // TreeMap keeps keys sorted, so the map reaches Tools.getSign in key order: business_id,
        // then timestamp.
        TreeMap<String, String> arrays = new TreeMap<>();
        arrays.put("business_id", business_id + "");
        arrays.put("timestamp", timestamp);
        String sign = Tools.getSign(arrays);
        ScoreSignPresenter.ScoreSignInfo(business_id + "", timestamp, sign, "YOUR_APP_KEY");
    }

    private void initView() {
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Not cancellable, so the user cannot dismiss it while a check-in request is pending; the
        // ScoreSign callback dismisses it.
        shapeLoadingDialog.setCancelable(false);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        ll_qiandao = (LinearLayout) findViewById(R.id.ll_qiandao);
        ll_qiandao.setOnClickListener(this);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        iv_shuoming = (ImageView) findViewById(R.id.iv_shuoming);
        iv_shuoming.setOnClickListener(this);
        iv_mingxi = (ImageView) findViewById(R.id.iv_mingxi);
        iv_mingxi.setOnClickListener(this);
        iv_duihuan = (ImageView) findViewById(R.id.iv_duihuan);
        iv_duihuan.setOnClickListener(this);
        signDate = (SignDate) findViewById(R.id.signDate);
        tv_state = (TextView) findViewById(R.id.tv_state);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_qiandao:
                if (tody_is_sign) {
                    Toast.makeText(this, "您今天已签到，请勿重复签到！", Toast.LENGTH_SHORT).show();
                    return;
                }
                shapeLoadingDialog.show();
                String timestamp = System.currentTimeMillis() + "";
                TreeMap<String, String> arrays = new TreeMap<>();
                arrays.put("business_id", business_id + "");
                arrays.put("timestamp", timestamp);
                String sign = Tools.getSign(arrays);
                ScoreSignPresenter.ScoreSign(business_id + "", timestamp, sign, "YOUR_APP_KEY");
                break;
            case R.id.iv_shuoming:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("flag", "jifen");
                startActivity(intent1);
                break;
            case R.id.iv_mingxi:
                Intent intent2 = new Intent(this, IntegralInfoActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_duihuan:
                Intent intent3 = new Intent(this, ExchangeIntrgralActivity.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Pops a dialog showing the earned points in tv_fee, sized to the full display width and
     * height; the close image or a touch outside dismisses it.
     */
    public void showDia(String s) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first, and its window is then given the custom view, background and
        // size.
        dialog.show();
        View view = View.inflate(this, R.layout.dialog_show3, null);
        TextView tv_fee = (TextView) view.findViewById(R.id.tv_fee);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        tv_fee.setText(s);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //获得窗体对象
        Window window = dialog.getWindow();
        //设置窗体背景资源
        window.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_transparent));
        //设置窗体内布局文件
        window.setContentView(view);
        // 获得windows窗体的LayoutParams
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        // 设置Window Attributes
        window.setAttributes(lp);
        // 设置触摸对话框意外的地方取消对话框
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void ScoreSign(CommentBean commentBean) {
        switch (commentBean.getStatus()) {
            case "1":
                shapeLoadingDialog.dismiss();
                Calendar c = Calendar.getInstance();
                // SignDate cells are indexed from zero, so the 15th of the month marks cell 14.
                day = c.get(Calendar.DAY_OF_MONTH);
                signDate.setOnSignedSuccess(day - 1);
                tody_is_sign = true;
                tv_state.setText("已签到");
                showDia(commentBean.getData().getScore_num());
                // Example: a total of 120 plus score_num "5" displays 125; score_num must be an
                // integer string or parseInt throws.
                score = score + Integer.parseInt(commentBean.getData().getScore_num());
                tv_jifen.setText(score + "");
                break;
            // These error statuses only hide the loader and show the server message; the screen
            // state is kept.
            case "-9006":
            case "-9005":
            case "-9003":
            case "-9002":
            case "-9001":
            case "-9000":
                shapeLoadingDialog.dismiss();
                Toast.makeText(this, commentBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                shapeLoadingDialog.dismiss();
                // Logged-out status: clears every saved business value, calls finishActivities and
                // opens the login screen.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, commentBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void ScoreSignInfo(ScoreSignInfoBean scoreSignInfoBean) {
        switch (scoreSignInfoBean.getStatus()) {
            case "1":
                score = Integer.parseInt(scoreSignInfoBean.getData().getAll_score());
                tv_jifen.setText(scoreSignInfoBean.getData().getAll_score());
                // "0" means not yet checked in today; any other value counts as checked in.
                if (scoreSignInfoBean.getData().getTody_is_sign().equals("0")) {
                    tody_is_sign = false;
                } else {
                    tody_is_sign = true;
                    tv_state.setText("已签到");
                }
                for (int i = 0; i < scoreSignInfoBean.getData().getSign_info().size(); i++) {
                    // Characters 8 and 9 of create_time are read as the day of month, so a
                    // year-month-day string whose day is "07" marks cell 6; a shorter string
                    // throws.
                    String day = scoreSignInfoBean.getData().getSign_info().get(i).getCreate_time().substring(8, 10);
                    signDate.setOnSignedSuccess(Integer.parseInt(day) - 1);
                }
                break;
            case "-9006":
            case "-9005":
            case "-9003":
            case "-9002":
            case "-9001":
            case "-9000":
                // Same error statuses as in ScoreSign, shown as a toast without touching the
                // calendar.
                Toast.makeText(this, scoreSignInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, scoreSignInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
