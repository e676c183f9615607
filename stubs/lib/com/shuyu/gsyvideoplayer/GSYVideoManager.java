// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): keeps the players that are on and stops them all on request.
package com.shuyu.gsyvideoplayer;

import android.view.ViewGroup;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final List<VideoView> players = new ArrayList<>();

    public static void add(VideoView player) {
        players.add(player);
    }

    public static void remove(VideoView player) {
        players.remove(player);
    }

    public static void releaseAllVideos() {
        for (VideoView player : players) {
            player.stopPlayback();
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }
        players.clear();
    }
}
