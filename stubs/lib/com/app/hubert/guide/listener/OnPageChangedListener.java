// Stand-in for NewbieGuide: told which guide page is showing.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
