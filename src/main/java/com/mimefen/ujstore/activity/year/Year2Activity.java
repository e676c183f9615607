/*
 * Shows a year-summary page with date and user-id values taken from Constant. It reveals a panel
 * after 1.5 s and an image after 3.5 s, both with a slide-in animation. Touches on ll_1 go to the
 * GestureDetector, whose onFling moves forward to Year3Activity or back to YearActivity. Each move
 * finishes this page, so only one year page stays open.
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

public class Year2Activity extends BaseActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {
    /**
     * Built with this activity as its listener. Of the listener methods, only onFling acts.
     */
    GestureDetector gd;
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 100;
    private LinearLayout ll_1;

    private TextView tv_year;
    private TextView tv_month;
    private TextView tv_day;
    private TextView tv_num;
    private LinearLayout ll_2;
    private ImageView iv_1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year2);


        gd = new GestureDetector(this);

        tv_year = ((TextView) findViewById(R.id.tv_year));
        // The Constant values are read once here, so later changes to them are not shown.
        tv_year.setText(Constant.yearDAN);
        tv_month = ((TextView) findViewById(R.id.tv_month));
        tv_month.setText(Constant.monthDAN);
        tv_day = ((TextView) findViewById(R.id.tv_day));
        tv_day.setText(Constant.dayDAN);
        tv_num = ((TextView) findViewById(R.id.tv_num));
        tv_num.setText(Constant.Userid);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_1.setOnTouchListener(this);// 添加手势监听
        // The detector returns false for the down event, because onDown does. Being long-clickable
        // lets the view claim that event itself, so later move and up events still reach onTouch.
        ll_1.setLongClickable(true);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        // Posted on a Handler for the main thread. 1500 ms after creation the panel becomes
        // visible and slides in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_2.setVisibility(View.VISIBLE);
                ll_2.setAnimation(AnimationUtil.moveToViewLocation());
            }
        }, 1500);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        // Fires 2 s after the panel, so the image appears last.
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


        // Needs more than 50 px of vertical travel and a vertical speed over 100 px/s. A swipe 80 px
        // up at that speed opens the next page.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // 切换Activity
            startActivity(new Intent(Year2Activity.this,
                    Year3Activity.class));
            // The new page gets the opening animation while this page leaves with none.
            overridePendingTransition(R.anim.activity_open, 0);
            finish();

        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            startActivity(new Intent(Year2Activity.this,
                    YearActivity.class));
            // Only the closing animation runs, on this page as it leaves.
            overridePendingTransition(0, R.anim.activity_close);
            finish();

        }
        // Returns false whether or not a page change happened.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Passes every event on ll_1 to the detector and returns its result.
        return gd.onTouchEvent(event);
    }

}
