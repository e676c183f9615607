/*
 * Shows one page of a year sequence and moves between pages by a vertical fling or a button.
 * Touches on the root layout go to a GestureDetector whose callbacks are this activity. Only
 * onFling acts: an upward fling finishes this page and a downward one opens Year6Activity, while
 * the button goes back to YearActivity.
 */
package com.mimefen.ujstore.activity.year;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.BaseActivity;

public class Year7Activity extends BaseActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    GestureDetector gd;
    private ImageView iv_anniu;

    private LinearLayout ll_1;

    private static final int FLING_MIN_DISTANCE = 50; //上下滑动的最短距离
    private static final int FLING_MIN_VELOCITY = 100; //滑动的最小速度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year7);

        // The activity itself is passed as the gesture listener, so its onFling and the other
        // callbacks below receive what the detector recognizes.
        gd = new GestureDetector(this);

        ll_1 = findViewById(R.id.ll_1);
        ll_1.setOnTouchListener(this);
        // Because onDown returns false, the detector does not claim ACTION_DOWN; making the layout
        // long-clickable lets the view consume it, so the later move and up events still reach
        // onTouch and a fling can be recognized.
        ll_1.setLongClickable(true);

        iv_anniu = findViewById(R.id.iv_anniu);
        iv_anniu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_anniu:
                startActivity(new Intent(Year7Activity.this,YearActivity.class));
                overridePendingTransition(0,R.anim.activity_close);
                finish();
                break;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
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
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Y grows downward, so start minus end is positive for an upward swipe: starting at y 400
        // and ending at 300 gives 100, above the 50 pixel minimum, and the vertical speed must
        // also exceed 100 in either direction.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {//向上滑动
            finish();
            overridePendingTransition(R.anim.activity_close,0);

        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {//向下滑动
            startActivity(new Intent(Year7Activity.this,Year6Activity.class));
            overridePendingTransition(0,R.anim.activity_close);
            finish();

        }
        // The event is left unconsumed; any navigation has already been started above.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gd.onTouchEvent(event);
    }
}
