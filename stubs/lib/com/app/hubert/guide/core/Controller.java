// Stand-in for NewbieGuide: shows a guide's pages one after another over the activity, once per label.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private static final int SHADE = 0xB2000000;

    private final Builder mBuilder;
    private ViewGroup mDecor;
    private View mCurrent;
    private int mIndex = -1;

    Controller(Builder builder) {
        mBuilder = builder;
    }

    /** Shows the first page, unless this label was shown before and alwaysShow is off. */
    public void show() {
        SharedPreferences sp = mBuilder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if ((!mBuilder.alwaysShow && sp.getBoolean(mBuilder.label, false)) || mBuilder.pages.isEmpty()) return;
        sp.edit().putBoolean(mBuilder.label, true).apply();
        mDecor = (ViewGroup) mBuilder.activity.getWindow().getDecorView();
        showPage(0);
        if (mBuilder.onGuideChangedListener != null) mBuilder.onGuideChangedListener.onShowed(this);
    }

    public void showPage(int index) {
        dismissCurrent();
        final GuidePage page = mBuilder.pages.get(index);
        FrameLayout layout = new FrameLayout(mBuilder.activity) {
            private final RectF hole = new RectF();

            @Override
            protected void onDraw(Canvas canvas) {
                int saved = canvas.save();
                int[] me = new int[2], at = new int[2];
                getLocationInWindow(me);
                for (View v : page.getHighLights()) {
                    if (v == null) continue;
                    v.getLocationInWindow(at);
                    hole.set(at[0] - me[0], at[1] - me[1], at[0] - me[0] + v.getWidth(), at[1] - me[1] + v.getHeight());
                    canvas.clipOutRect(hole);
                }
                canvas.drawColor(SHADE);
                canvas.restoreToCount(saved);
            }
        };
        layout.setWillNotDraw(false);
        layout.setClickable(true);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        };
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(mBuilder.activity).inflate(page.getLayoutResId(), layout, true);
            for (int id : page.getClickToDismissIds()) {
                View v = layout.findViewById(id);
                if (v != null) v.setOnClickListener(next);
            }
        }
        if (page.isEverywhereCancelable()) layout.setOnClickListener(next);
        mDecor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getEnterAnimation() != null) layout.startAnimation(page.getEnterAnimation());
        mCurrent = layout;
        mIndex = index;
        if (mBuilder.onPageChangedListener != null) mBuilder.onPageChangedListener.onPageChanged(index);
    }

    private void next() {
        if (mIndex < mBuilder.pages.size() - 1) showPage(mIndex + 1);
        else remove();
    }

    /** Takes the guide away and tells the listener. */
    public void remove() {
        if (mCurrent == null) return;
        dismissCurrent();
        if (mBuilder.onGuideChangedListener != null) mBuilder.onGuideChangedListener.onRemoved(this);
    }

    private void dismissCurrent() {
        if (mCurrent == null) return;
        // a view removed while animating is drawn until its exit animation ends
        if (mBuilder.pages.get(mIndex).getExitAnimation() != null) {
            mCurrent.startAnimation(mBuilder.pages.get(mIndex).getExitAnimation());
        }
        // Removal follows right after the exit animation starts, so the next page or onRemoved
        // comes at once; the library removes the page only when its exit animation ends, and shows
        // the next page or reports removal then.
        mDecor.removeView(mCurrent);
        mCurrent = null;
    }
}
