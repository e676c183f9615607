// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): plays one list row's video in an android.widget.VideoView put into that row, or in a small floating window while the row is off screen.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;
import java.util.Map;

public class GSYVideoHelper {

    private final Context context;
    private GSYVideoHelperBuilder builder = new GSYVideoHelperBuilder();
    /** The row views last bound for each "tag:position". */
    private final Map<String, View[]> rows = new HashMap<>();
    private int playPosition = -1;
    private String playTAG = "";
    private VideoView player;
    private FrameLayout smallWindow;

    public GSYVideoHelper(Context context) {
        this.context = context;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    /** Registers a row's views; the row shows the player if it is the one playing, else its cover and play button. */
    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playBtn) {
        rows.values().removeIf(row -> row[1] == container);
        rows.put(tag + ":" + position, new View[]{cover, container, playBtn});
        boolean playing = player != null && position == playPosition && tag.equals(playTAG);
        if (playing && !isSmall()) {
            attach(container);
        } else if (player != null && player.getParent() == container) {
            container.removeView(player);
        }
        cover.setVisibility(playing ? View.GONE : View.VISIBLE);
        playBtn.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    public void setPlayPositionAndTag(int position, String tag) {
        playPosition = position;
        playTAG = tag;
    }

    public void startPlay() {
        if (player != null) {
            stop();
        }
        View[] row = rows.get(playTAG + ":" + playPosition);
        if (row == null || builder.url == null) {
            return;
        }
        // A bare platform VideoView is used, with no controls, full screen or cache like the
        // library's own player.
        player = new VideoView(context);
        player.setVideoURI(Uri.parse(builder.url));
        GSYVideoManager.add(player);
        attach((ViewGroup) row[1]);
        row[0].setVisibility(View.GONE);
        row[2].setVisibility(View.GONE);
        player.start();
    }

    private void attach(ViewGroup parent) {
        if (player.getParent() == parent) {
            return;
        }
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        parent.addView(player, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public boolean isSmall() {
        return smallWindow != null;
    }

    /** Moves the player into a window of the given size at the bottom right of the screen. */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags go unused here, while the library uses them to allow
        // for those bars when placing the window.
        if (player == null || isSmall() || !(context instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        smallWindow = new FrameLayout(context);
        smallWindow.setBackgroundColor(Color.BLACK);
        attach(smallWindow);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(20);
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> {
            smallVideoToNormal();
            if (builder.callBack != null) {
                builder.callBack.onQuitSmallWidget(builder.url);
            }
        });
        smallWindow.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        content.addView(smallWindow, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    /** Puts the player back into its row; the window goes after the layout pass that may have called this. */
    public void smallVideoToNormal() {
        if (!isSmall()) {
            return;
        }
        final View window = smallWindow;
        window.post(() -> ((ViewGroup) window.getParent()).removeView(window));
        smallWindow = null;
        View[] row = rows.get(playTAG + ":" + playPosition);
        if (row != null && player != null) {
            attach((ViewGroup) row[1]);
        }
    }

    public void releaseVideoPlayer() {
        if (isSmall()) {
            ((ViewGroup) smallWindow.getParent()).removeView(smallWindow);
            smallWindow = null;
        }
        if (player != null) {
            stop();
        }
        View[] row = rows.get(playTAG + ":" + playPosition);
        if (row != null) {
            row[0].setVisibility(View.VISIBLE);
            row[2].setVisibility(View.VISIBLE);
        }
        playPosition = -1;
        playTAG = "";
    }

    private void stop() {
        player.stopPlayback();
        GSYVideoManager.remove(player);
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player = null;
    }

    public static class GSYVideoHelperBuilder {
        private VideoAllCallBack callBack;
        private String url;

        // The options below are for the real player's full screen and cache; the plain player has
        // neither, so they are taken and left unused.
        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            return this;
        }

        public GSYVideoHelperBuilder setRotateViewAuto(boolean rotateViewAuto) {
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String videoTitle) {
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
