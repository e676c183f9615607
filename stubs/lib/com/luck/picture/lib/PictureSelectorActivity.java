// Stand-in for PictureSelector 2.2.x (com.luck.picture.lib): lists the image files of Pictures or the video files of Movies, lets the user tick up to the maximum and returns them.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};

    private final List<File> files = new ArrayList<>();
    private ListView list;
    private TextView title;
    private Button done;
    private boolean video;
    private String kind;
    private int max;
    private int min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(PictureSelectionModel.THEME, 0) != 0) {
            setTheme(intent.getIntExtra(PictureSelectionModel.THEME, 0));
        }
        super.onCreate(savedInstanceState);
        video = intent.getIntExtra(PictureSelectionModel.MIME_TYPE, PictureConfig.TYPE_IMAGE) == PictureConfig.TYPE_VIDEO;
        kind = video ? "视频" : "图片";
        max = intent.getIntExtra(PictureSelectionModel.MODE, PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE
                ? intent.getIntExtra(PictureSelectionModel.MAX, 9) : 1;
        min = Math.max(1, intent.getIntExtra(PictureSelectionModel.MIN, 1));
        // Only the public Pictures or Movies folder and its subfolders are searched, matching on
        // file extension and listed newest first; the library queries the device's MediaStore and
        // shows a grid.
        collect(Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES));
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(-1, -2));
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有找到" + kind);
        empty.setPadding(pad, pad, pad, pad);
        root.addView(empty, new LinearLayout.LayoutParams(-1, -2));
        list.setEmptyView(empty);
        done = new Button(this);
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);

        @SuppressWarnings("unchecked")
        List<LocalMedia> selected = (List<LocalMedia>) intent.getSerializableExtra(PictureSelectionModel.SELECTED);
        if (selected != null) {
            for (LocalMedia media : selected) {
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getPath().equals(media.getPath()) && list.getCheckedItemCount() < max) {
                        list.setItemChecked(i, true);
                    }
                }
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.isItemChecked(position) && list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "你最多可以选择" + max + "个" + kind, Toast.LENGTH_SHORT).show();
            }
            update();
        });
        done.setOnClickListener(v -> finishWithResult());
        update();
    }

    private void update() {
        int count = list.getCheckedItemCount();
        title.setText("选择" + kind + " (" + count + "/" + max + ")");
        done.setText("完成(" + count + "/" + max + ")");
        done.setEnabled(count >= min);
        done.setTextColor(count >= min ? Color.BLACK : Color.GRAY);
    }

    private void finishWithResult() {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (list.isItemChecked(i)) {
                String path = files.get(i).getPath();
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                // The media type is built from the file extension, with jpg written as jpeg; the
                // library takes it from MediaStore's records.
                result.add(new LocalMedia(path, (video ? "video/" : "image/") + ("jpg".equals(ext) ? "jpeg" : ext)));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelectionModel.RESULT, result));
        finish();
    }

    private void collect(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                collect(file);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String ext : video ? VIDEO : IMAGE) {
                if (name.endsWith("." + ext)) {
                    files.add(file);
                    break;
                }
            }
        }
    }
}
