package com.mimefen.ujstore.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View animations of the year screens.
 */
public class AnimationUtil {

    /** Moves a view up from one view height below into its own place. */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        return animation;
    }
}
