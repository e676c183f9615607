/*
 * GalleryFinal's superclass decides from the scroll state and the two flags when to call pause and
 * resume. This subclass only supplies Glide's request pause and resume. The context is taken from
 * the list on each scroll change, so both calls do nothing before the first scroll event.
 */
package com.mimefen.ujstore.util;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * Pauses Glide's loads while GalleryFinal's photo list scrolls (as configured) and resumes them
 * when it stops.
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    private Context context;

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The context is stored before the super call because the superclass may call pause or
        // resume from inside it.
        context = view.getContext();
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void resume() {
        if (context != null) {
            Glide.with(context).resumeRequests();
        }
    }

    @Override
    public void pause() {
        if (context != null) {
            Glide.with(context).pauseRequests();
        }
    }
}
