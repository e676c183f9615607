// Stand-in for Vitamio (io.vov.vitamio): the platform's media controls, shown over the given anchor view.
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;

public class MediaController extends android.widget.MediaController {

    private final View anchor;

    public MediaController(Context context, boolean fromXml, View anchor) {
        super(context, fromXml);
        this.anchor = anchor;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(anchor != null ? anchor : view);
    }
}
