/*
 * Shows the rank and rank ratio taken from Constant. It reveals ll_2 after 1.5 s and iv_1 after
 * 3.5 s with a slide-in animation. A GestureDetector on ll_1 maps vertical flings to Year7Activity
 * forward or Year5Activity back. This page finishes after either move.
 */
package com.mimefen.ujstore.activity.year;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.BaseActivity;
import com.mimefen.ujstore.util.AnimationUtil;
import com.mimefen.ujstore.util.Constant;

public class Year6Activity extends BaseActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {
    /**
     * Uses this activity as listener. Only onFling has any effect.
     */
    GestureDetector gd;
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 100;
    private LinearLayout ll_1;
    private TextView tv_money;
    private TextView tv_num;
    private LinearLayout ll_2;
    private ImageView iv_1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year6);


        gd = new GestureDetector(this);

        tv_money = ((TextView) findViewById(R.id.tv_money));
        tv_money.setText(Constant.rank);
        tv_num = ((TextView) findViewById(R.id.tv_num));
        // Appends a percent sign, so a ratio of 85 shows as "85%".
        tv_num.setText(Constant.rank_ratio+"%");

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_1.setOnTouchListener(this);// 添加手势监听
        // onDown returns false, so the detector does not take the down event. Long-clickable makes
        // the view take it, so later events still reach the detector.
        ll_1.setLongClickable(true);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        // After 1500 ms the panel becomes visible and slides in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_2.setVisibility(View.VISIBLE);
                ll_2.setAnimation(AnimationUtil.moveToViewLocation());
            }
        }, 1500);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        // After 3500 ms the image appears with the same animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_1.setVisibility(View.VISIBLE);
                iv_1.setAnimation(AnimationUtil.moveToViewLocation());
            }
        }, 3500);

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


        // The swipe must travel more than 50 px vertically while |velocityY| exceeds 100.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // 切换Activity
            startActivity(new Intent(Year6Activity.this,
                    Year7Activity.class));
            // Year7Activity gets the opening animation, and this page leaves without one.
            overridePendingTransition(R.anim.activity_open, 0);
            finish();

        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            startActivity(new Intent(Year6Activity.this,
                    Year5Activity.class));
            // This page plays the closing animation while it exits.
            overridePendingTransition(0, R.anim.activity_close);
            finish();

        }
        // Returns false whatever branch ran.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Sends each event to the detector and returns its result.
        return gd.onTouchEvent(event);
    }

}
