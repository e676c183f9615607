/*
 * Plays the video at the video_path extra in a Vitamio VideoView, with a media controller shown in
 * the fl_video frame. Playback starts at normal speed once prepared, returns to the start when it
 * ends, and is stopped when the screen is destroyed.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimefen.ujstore.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放
 */
public class VideoPlayActivity extends BaseActivity {
    private ImageView iv_back;
    private FrameLayout fl_video;
    private VideoView vitamio;
    private String video_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        video_path = getIntent().getStringExtra("video_path");
        initview();
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        vitamio = (VideoView) findViewById(R.id.vitamio);
        //加载资源
        vitamio.setVideoPath(video_path);
        //设置媒体控制器
        vitamio.setMediaController(new MediaController(this, true, fl_video));
        //设置显示比例
        vitamio.setVideoLayout(1, 0);
        // Gives the video view focus when the screen opens.
        vitamio.requestFocus();
        vitamio.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Speed 1.0 is normal playback rate, applied once the media is ready.
                mp.setPlaybackSpeed(1.0f);
            }
        });
        //播放完毕回到开头
        vitamio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; the activity registered itself as click listener in
        // initview.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback only while playing, and before super.onDestroy, while the view still
        // holds its player.
        if (vitamio.isPlaying()) {
            vitamio.stopPlayback();
        }
        super.onDestroy();
    }
}
