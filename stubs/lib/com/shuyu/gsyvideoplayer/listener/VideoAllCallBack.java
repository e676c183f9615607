// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): player events the app listens to.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** The floating small window was closed by the user. */
    void onQuitSmallWidget(String url, Object... objects);
}
