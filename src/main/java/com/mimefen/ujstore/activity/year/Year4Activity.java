/*
 * Shows the unpaid amount and unpaid order count taken from Constant. It reveals ll_2 after 1.5 s
 * and iv_1 after 3.5 s with a slide-in animation. A GestureDetector on ll_1 turns vertical flings
 * into a move forward to Year5Activity or back to Year3Activity. Each move finishes this page.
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

public class Year4Activity extends BaseActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {
    /**
     * Created with this activity as its listener. Only onFling acts on gestures.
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
        setContentView(R.layout.activity_year4);


        gd = new GestureDetector(this);

        tv_money = ((TextView) findViewById(R.id.tv_money));
        // Read once during onCreate, so later changes to these Constant fields are not shown.
        tv_money.setText(Constant.unpaid_money);
        tv_num = ((TextView) findViewById(R.id.tv_num));
        tv_num.setText(Constant.unpaid_order_num);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_1.setOnTouchListener(this);// 添加手势监听
        // Because the detector reports the down event as unhandled, long-clickable makes the view
        // keep the touch stream, so the fling can be detected.
        ll_1.setLongClickable(true);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        // After 1500 ms the panel becomes visible and slides into place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_2.setVisibility(View.VISIBLE);
                ll_2.setAnimation(AnimationUtil.moveToViewLocation());
            }
        }, 1500);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        // After 3500 ms the image follows with the same slide-in.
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


        // Distance and speed are both checked on Y. For example, e1.y=600, e2.y=500 and
        // velocityY=-150 goes forward.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // 切换Activity
            startActivity(new Intent(Year4Activity.this,
                    Year5Activity.class));
            // Year5Activity enters with the opening animation while this page has none.
            overridePendingTransition(R.anim.activity_open, 0);
            finish();

        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            startActivity(new Intent(Year4Activity.this,
                    Year3Activity.class));
            // This page runs the closing animation as it leaves.
            overridePendingTransition(0, R.anim.activity_close);
            finish();

        }
        // Returns false regardless of the branch taken.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns whatever the detector reports for the event.
        return gd.onTouchEvent(event);
    }

}
