// Stand-in for PictureSelector 2.2.x (com.luck.picture.lib): the picker's settings; forResult starts PictureSelectorActivity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Each option is stored as an extra on the Intent that forResult launches, and
 * PictureSelectorActivity reads it back from there; the library keeps its options in a shared
 * selection config object instead.
 */
public class PictureSelectionModel {

    static final String MIME_TYPE = "mimeType";
    static final String THEME = "theme";
    static final String MAX = "maxSelectNum";
    static final String MIN = "minSelectNum";
    static final String MODE = "selectionMode";
    static final String SELECTED = "selectionMedia";
    static final String RESULT = "extra_result_media";

    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class).putExtra(MIME_TYPE, mimeType);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra(MIN, minSelectNum);
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        intent.putExtra(SELECTED, new ArrayList<>(selectionMedia != null ? selectionMedia : new ArrayList<LocalMedia>()));
        return this;
    }

    // The settings below shape the real library's grid, preview, camera and compression; the
    // stand-in's plain list has none of these, so they are taken and left unused.
    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
