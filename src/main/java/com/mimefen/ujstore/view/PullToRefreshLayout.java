/*
 * Lets the user drag a Pullable content view down to refresh or up to load more, with a text head
 * above it and a foot below it that this class creates and positions itself. dispatchTouchEvent
 * follows the finger, moves pullDownY or pullUpY, and switches state between INIT and the two
 * release states. When the finger lifts, release either starts a refresh or load and calls the
 * listener, or springs the content back. onLayout stacks head, content and foot at the offset
 * pullDownY + pullUpY, and animateTo drives that offset. After a refresh or load, the caller must
 * call refreshFinish or loadmoreFinish to return to INIT.
 */
package com.mimefen.ujstore.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one content view (a Pullable, e.g. PullableListView) between a head and a foot that it
 * builds itself: in a layout its only child is the content. Pulling the content down past the
 * head's height and letting go refreshes; pulling it up past the foot's height loads more. The
 * listener is told, and the caller ends either with refreshFinish or loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * State sets the tip texts and decides whether touches may pull. Moves act only in INIT and
     * the two release states, so REFRESHING, LOADING and DONE hold the offset until finish resets
     * the state to INIT.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private int state = INIT;
    /** How far the content is moved: pullDownY >= 0 when pulled down, pullUpY <= 0 when pulled up. */
    private float pullDownY, pullUpY;
    private float lastY;
    private boolean pulling;
    /**
     * Serves both as the pull threshold and as the height of the head and foot: 60 dp, which is
     * 180 px at density 3.
     */
    private final int distance;
    private final TextView headView, footView;
    private View content;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance = (int) (60 * getResources().getDisplayMetrics().density);
        headView = createTip();
        footView = createTip();
    }

    private TextView createTip() {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setTextSize(14);
        tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, distance));
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If no child is a Pullable, the first child is used; canPullDown and canPullUp then
        // return false, so no pull ever starts.
        content = getChildAt(0);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                content = getChildAt(i);
                break;
            }
        }
        // Head and foot are added after inflation, so the content stays among the first children.
        // Only onLayout positions them.
        addView(headView);
        addView(footView);
        updateTips();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void refreshFinish(int refreshResult) {
        finish(headView, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int refreshResult) {
        finish(footView, refreshResult == SUCCEED ? "加载成功" : "加载失败");
    }

    /** Shows the result for a moment, then moves the content back. */
    private void finish(TextView tip, String result) {
        // DONE blocks new pulls while the result text shows for 500 ms. After that, the delayed
        // task resets the tips and slides the content back to 0.
        state = DONE;
        tip.setText(result);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                updateTips();
                animateTo(0);
            }
        }, 500);
    }

    private void updateTips() {
        headView.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
        footView.setText(state == RELEASE_TO_LOAD ? "释放立即加载" : state == LOADING ? "正在加载..." : "上拉加载更多");
    }

    private boolean canPullDown() {
        return content instanceof Pullable && ((Pullable) content).canPullDown();
    }

    private boolean canPullUp() {
        return content instanceof Pullable && ((Pullable) content).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                // A new touch stops a spring-back that is under way, so the finger picks up the
                // content where it is. A refresh or load animation keeps running, because state is
                // not INIT then.
                if (state == INIT && animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's move, so the pull feels heavy.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
                    break;
                }
                // A pull down continues while pullDownY is positive. A new one starts only when no
                // pull up is active, the finger moves down and the content is at its top. Clamping
                // at 0 ends the pull if the finger comes back up. Example: a 150 px finger move
                // adds 75 px, so at distance 180 the state becomes RELEASE_TO_REFRESH after 360 px
                // of finger travel.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    state = pullDownY >= distance ? RELEASE_TO_REFRESH : INIT;
                } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                    // This branch runs only when pullDownY is 0, so at most one of pullDownY and
                    // pullUpY is ever nonzero.
                    pullUpY = Math.min(0, pullUpY + dy);
                    state = -pullUpY >= distance ? RELEASE_TO_LOAD : INIT;
                } else {
                    break;
                }
                if (!pulling) {
                    // The content stops tracking this gesture: no scroll or click from it.
                    pulling = true;
                    // A copy is cancelled and recycled, so the real event passed in stays
                    // unchanged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                updateTips();
                requestLayout();
                // Returning true without calling super keeps every move of an active pull away
                // from the children.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift that ends a pull is swallowed, and release acts on the state the pull
                // reached.
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                // A touch that was not a pull but came while the content was still offset, for
                // example after its spring-back was cancelled on down, sends the content back to
                // 0.
                if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    animateTo(0);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // REFRESHING and LOADING park the head or foot at exactly distance while the listener's
        // work runs. Any other state springs back.
        if (state == RELEASE_TO_REFRESH) {
            state = REFRESHING;
            updateTips();
            animateTo(distance);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            state = LOADING;
            updateTips();
            animateTo(-distance);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Cancelling first stops an earlier animator from writing its field after this one
            // starts.
            animator.cancel();
        }
        // The field to animate is fixed at the start: a positive pullDownY or a positive target
        // means the head side, otherwise pullUpY. The start value is their sum, which is correct
        // because only one of them is nonzero.
        final boolean down = pullDownY > 0 || target > 0;
        animator = ValueAnimator.ofFloat(pullDownY + pullUpY, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (down) {
                    pullDownY = (float) animation.getAnimatedValue();
                } else {
                    pullUpY = (float) animation.getAnimatedValue();
                }
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (content == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        // The offset is truncated to int. A positive offset moves everything down and shows the
        // head above the content; a negative one moves everything up and shows the foot.
        int offset = (int) (pullDownY + pullUpY);
        int width = right - left;
        int height = content.getMeasuredHeight();
        // The head ends where the content begins, so at offset 0 it lies entirely above the top
        // edge.
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        // The content keeps its measured size; only its top moves.
        content.layout(0, offset, content.getMeasuredWidth(), offset + height);
        footView.layout(0, offset + height, width, offset + height + footView.getMeasuredHeight());
    }
}
