/*
 * Shows article rows like an image-and-title list, but video playback is handed to a shared
 * GSYVideoHelper passed in by the caller. Each video row registers its frame, a cover ImageView
 * and its play button with that helper, keyed by position and TAG. A tap refreshes the list,
 * points the helper at that position, writes the title and URL into the shared builder, and starts
 * playback. The helper and builder are shared by all rows, so only the most recent tap's URL is
 * held in the builder.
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
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.List;

public class LifeAdapterTemp extends BaseAdapter {

    private Context context;
    private List<ArticleList.DataBean> articleListData;
    OnViewClickListener onViewClickListener;
    private int type_id = 0;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    /**
     * Both helper objects are kept for every row's click handler. The builder receives the title
     * and URL, and the helper receives the position and tag and is then started.
     */
    public LifeAdapterTemp(Context context, List<ArticleList.DataBean> articleListData, GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.context = context;
        this.articleListData = articleListData;
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    /**
     * The same tag is passed to both addVideoPlayer and setPlayPositionAndTag, so the helper can
     * match the playing position to rows of this list.
     */
    public final static String TAG = "TT22";
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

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

    private ViewGroup rootView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.life_item_temp, null);
            holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.iv_type_cover = (ImageView) convertView.findViewById(R.id.iv_type_cover);
            holder.fl_video = (FrameLayout) convertView.findViewById(R.id.fl_video);
            holder.playerBtn = (ImageView) convertView.findViewById(R.id.list_item_btn);
            // This cover view is created in code, not taken from the layout. It is made once per
            // holder, reused across rebinds, and handed to the helper as the image to show before
            // playback.
            holder.imageView = new ImageView(context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type_id == 0) {
            holder.iv_type_cover.setVisibility(View.VISIBLE);
            Glide.with(context).load(articleListData.get(position).getType_cover()).into(holder.iv_type_cover);
        } else {
            holder.iv_type_cover.setVisibility(View.GONE);
        }
        holder.tv_lable.setText(articleListData.get(position).getTitle());
        holder.tv_time.setText(articleListData.get(position).getCreate_time());


        // Rows without a link hide both the video frame and the play button, so a recycled video
        // row cannot leave a tappable button on an image-only article.
        if (articleListData.get(position).getVideo_link().equals("")) {
            //没有视频，显示封面
            holder.iv_cover.setVisibility(View.VISIBLE);
            holder.fl_video.setVisibility(View.GONE);
            holder.playerBtn.setVisibility(View.GONE);
            holder.iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(articleListData.get(position).getCover()).into(holder.iv_cover);
        } else {
            //有videoview,添加播放按钮，默认不播放
            holder.iv_cover.setVisibility(View.GONE);
            // Video rows load their cover into the holder's own imageView and then register with
            // the helper under the current position. Rebinding a recycled view registers it again
            // for its new position.
            holder.fl_video.setVisibility(View.VISIBLE);
            holder.playerBtn.setVisibility(View.VISIBLE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(articleListData.get(position).getCover()).into(holder.imageView);
            //增加封面
            smallVideoHelper.addVideoPlayer(position, holder.imageView, TAG, holder.fl_video, holder.playerBtn);
        }


        //click
        holder.playerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is refreshed before the helper is given the new play position. The URL
                // is set on the builder before startPlay, which is the order the call needs. For a
                // tap on position 3, the builder gets the title "title 3" and that item's video
                // link.
                notifyDataSetChanged();
                smallVideoHelper.setPlayPositionAndTag(position, TAG);

                String url = articleListData.get(position).getVideo_link();
                gsySmallVideoHelperBuilder
                        .setVideoTitle("title " + position)
                        .setUrl(url);
                smallVideoHelper.startPlay();
            }
        });

        return convertView;
    }

    /**
     * Unlike the layout-based views, imageView is the code-created cover that is passed to the
     * video helper.
     */
    class ViewHolder {
        private TextView tv_lable;
        private TextView tv_time;
        private ImageView iv_cover;
        private ImageView iv_type_cover;
        private FrameLayout fl_video;

        private ImageView playerBtn;
        private ImageView imageView;        //播放之前的封面


    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void PlayVideo(int position);
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }
}
