/*
 * Shows article rows with a title, a creation time, an optional type badge, and either a cover
 * image or an inline Vitamio video player. Tapping a video row's play image only reports the
 * position through OnViewClickListener. Whether a row plays is decided entirely by the item's
 * isPlay flag on the next bind, and the adapter only reads that flag, never sets it. So the
 * listener is expected to flag the chosen item and refresh the list. When playback completes, the
 * row returns to its cover and play button.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.ArticleList;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

public class LifeAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleList.DataBean> articleListData;
    OnViewClickListener onViewClickListener;
    /**
     * With 0 every row shows and loads its type cover, and any other value hides it. It is read
     * during getView, so a change appears only after the list redraws.
     */
    private int type_id = 0;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public LifeAdapter(Context context, List<ArticleList.DataBean> articleListData) {
        this.context = context;
        this.articleListData = articleListData;
    }

    @Override
    public int getCount() {
        return articleListData.size();
    }

    @Override
    public Object getItem(int position) {
        return articleListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.life_item, null);
            holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.iv_type_cover = (ImageView) convertView.findViewById(R.id.iv_type_cover);
            holder.fl_video = (FrameLayout) convertView.findViewById(R.id.fl_video);
            holder.iv_play_cover = (ImageView) convertView.findViewById(R.id.iv_play_cover);
            holder.video_cover = (ImageView) convertView.findViewById(R.id.video_cover);
            holder.vitamio = (VideoView) convertView.findViewById(R.id.vitamio);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility because a recycled row may carry the other state from
        // its previous position.
        if (type_id == 0) {
            holder.iv_type_cover.setVisibility(View.VISIBLE);
            Glide.with(context).load(articleListData.get(position).getType_cover()).into(holder.iv_type_cover);
        } else {
            holder.iv_type_cover.setVisibility(View.GONE);
        }
        holder.tv_lable.setText(articleListData.get(position).getTitle());
        holder.tv_time.setText(articleListData.get(position).getCreate_time());


        // An empty video link means an image-only row, and the video frame is hidden. Any other
        // value shows the frame and loads the cover into video_cover instead. A null link throws
        // NullPointerException at equals.
        if (articleListData.get(position).getVideo_link().equals("")) {
            //没有视频，显示封面
            holder.iv_cover.setVisibility(View.VISIBLE);
            holder.fl_video.setVisibility(View.GONE);
            holder.iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(articleListData.get(position).getCover()).into(holder.iv_cover);
        } else {
            //有videoview,添加播放按钮，默认不播放
            holder.iv_cover.setVisibility(View.GONE);
            holder.fl_video.setVisibility(View.VISIBLE);
            Glide.with(context).load(articleListData.get(position).getCover()).into(holder.video_cover);
        }
        // The listener is re-set on every bind, so a recycled view reports the position it
        // currently shows rather than the one it was created for.
        holder.iv_play_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.PlayVideo(position);
                }
            }
        });
        // On completion the player is rewound and stopped, then swapped back for the cover and
        // play button. This mirrors the not-playing branch below, so a finished video looks the
        // same as one that was never started.
        holder.vitamio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                mp.stop();
                holder.video_cover.setVisibility(View.VISIBLE);
                holder.iv_play_cover.setVisibility(View.VISIBLE);
                holder.vitamio.setVisibility(View.GONE);
            }
        });
        //判断该视频是否正在播放
        if (articleListData.get(position).isPlay()) {
            //隐藏封面，开始播放
            holder.video_cover.setVisibility(View.GONE);
            // For an item flagged as playing, the cover and play button are hidden and the player
            // is shown. The player is limited to a height of 200, given the item's link, a
            // MediaController attached inside fl_video, and a layout mode, then focused. All of
            // this runs on each bind of a playing row, including the call that sets the video
            // path.
            holder.iv_play_cover.setVisibility(View.GONE);
            holder.vitamio.setVisibility(View.VISIBLE);
            //限制播放器大小
            holder.vitamio.setH(200);
            //加载资源
            holder.vitamio.setVideoPath(articleListData.get(position).getVideo_link());
            //设置定制的媒体控制器
            holder.vitamio.setMediaController(new MediaController(context, true, holder.fl_video));
            //设置显示比例
            holder.vitamio.setVideoLayout(1, 1.0f);
            //获取焦点
            holder.vitamio.requestFocus();
            //播放速度控制回调
            holder.vitamio.setOnPreparedListener(new io.vov.vitamio.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // Once the media is prepared, playback is set to normal speed.
                    arg0.setPlaybackSpeed(1.0f);
                }
            });
        } else {
            //停止播放，显示封面
            if (holder.vitamio.isPlaying()) {
                // A recycled view may still be playing a video from the item it showed before.
                // Stopping it here keeps a row that is not flagged from playing sound or video
                // under its cover.
                holder.vitamio.stopPlayback();
            }
            holder.video_cover.setVisibility(View.VISIBLE);
            holder.iv_play_cover.setVisibility(View.VISIBLE);
            holder.vitamio.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's views, including the VideoView, so the completion listener can reach the
     * same holder that was bound.
     */
    static class ViewHolder {
        private TextView tv_lable;
        private TextView tv_time;
        private ImageView iv_cover;
        private ImageView iv_type_cover;
        private FrameLayout fl_video;
        private ImageView iv_play_cover;
        private ImageView video_cover;
        private VideoView vitamio;

    }

    /**
     * The only way a play tap leaves the adapter; if no listener is set, taps do nothing.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Receives the adapter position of the row whose play image was tapped.
     */
    public interface OnViewClickListener {
        void PlayVideo(int position);
    }
}
