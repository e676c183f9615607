// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a callback that does nothing, for overriding.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
    }
}
