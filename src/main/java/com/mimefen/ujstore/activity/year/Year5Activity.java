/*
 * Shows a coupon amount from Constant in tv_num. It reveals ll_2 after 1.5 s and iv_1 after 3.5 s
 * with a slide-in animation. Vertical flings on ll_1, read by a GestureDetector, go forward to
 * Year6Activity or back to Year4Activity. This page finishes after either one.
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

public class Year5Activity extends BaseActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {
    /**
     * Listens through this activity. Only onFling reacts.
     */
    GestureDetector gd;
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 100;
    private LinearLayout ll_1;

    private TextView tv_num;
    private LinearLayout ll_2;
    private ImageView iv_1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year5);


        gd = new GestureDetector(this);

        tv_num = ((TextView) findViewById(R.id.tv_num));
        // Set once here, so later changes to Constant.coupons_money are not shown.
        tv_num.setText(Constant.coupons_money);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_1.setOnTouchListener(this);// 添加手势监听
        // The detector leaves the down event unhandled, since onDown returns false. Long-clickable
        // lets the view take it, so move and up events keep arriving for fling detection.
        ll_1.setLongClickable(true);


        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        // 1500 ms in, the panel turns visible and slides in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_2.setVisibility(View.VISIBLE);
                ll_2.setAnimation(AnimationUtil.moveToViewLocation());
            }
        }, 1500);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        // 3500 ms in, the image slides in last.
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


        // Upward travel must exceed 50 px and |velocityY| must exceed 100.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // 切换Activity
            startActivity(new Intent(Year5Activity.this,
                    Year6Activity.class));
            // Year6Activity opens with the opening animation, and this page has no exit animation.
            overridePendingTransition(R.anim.activity_open, 0);
            finish();

        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            startActivity(new Intent(Year5Activity.this,
                    Year4Activity.class));
            // The closing animation plays on this page as it finishes.
            overridePendingTransition(0, R.anim.activity_close);
            finish();

        }
        // Returns false for every fling.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Forwards the event to the detector and returns its result.
        return gd.onTouchEvent(event);
    }

}
