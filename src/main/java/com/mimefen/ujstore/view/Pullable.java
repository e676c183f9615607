package com.mimefen.ujstore.view;

/**
 * The content of a PullToRefreshLayout: tells it whether a pull down (refresh) or a pull up
 * (load more) may start now.
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
