// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): lets the user tick photos from the device's Pictures folder and hands back their paths; there is no camera here.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

public class GalleryFinal {

    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * Reports failure at once with no camera opened, so every caller's camera path ends in
     * onHanlderFailure, unlike GalleryFinal itself, which starts its own camera screen.
     */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (callback != null) {
            callback.onHanlderFailure(requestCode, "没有可用的相机");
        }
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (coreConfig == null || !(coreConfig.getContext() instanceof Activity)) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "相册未初始化");
            }
            return;
        }
        FunctionConfig function = config != null ? config : coreConfig.getFunctionConfig();
        showPicker((Activity) coreConfig.getContext(), requestCode, function != null ? function.getMaxSize() : 1, callback);
    }

    /**
     * Shows a full-screen dialog over the given activity, in place of the library's own
     * photo-selection screen. The dialog lists the image files found under the public Pictures
     * folder and its subfolders, newest first, and the list is read once when the dialog opens.
     */
    private static void showPicker(final Activity activity, final int requestCode, final int max,
                                   final OnHanlderResultCallback callback) {
        final CoreConfig core = coreConfig;
        final ThemeConfig theme = core.getThemeConfig() != null ? core.getThemeConfig() : ThemeConfig.DEFAULT;
        final int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        final List<File> photos = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photos);
        Collections.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final Set<String> ticked = new LinkedHashSet<>();

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(activity);
        title.setBackgroundColor(theme.getTitleBarBgColor());
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(size / 4, size / 4, size / 4, size / 4);
        title.setText("选择图片 (0/" + max + ")");
        root.addView(title, new LinearLayout.LayoutParams(-1, -2));
        ListView list = new ListView(activity);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView empty = new TextView(activity);
        empty.setText("没有找到图片");
        empty.setPadding(size / 4, size / 4, size / 4, size / 4);
        root.addView(empty, new LinearLayout.LayoutParams(-1, -2));
        list.setEmptyView(empty);
        LinearLayout bar = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        final Button ok = new Button(activity);
        ok.setText("确定");
        ok.setEnabled(false);
        bar.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(activity);
                    row.setPadding(size / 8, size / 8, size / 8, size / 8);
                    row.addView(new GFImageView(activity), new LinearLayout.LayoutParams(size, size));
                    TextView name = new TextView(activity);
                    name.setPadding(size / 4, 0, 0, 0);
                    row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
                    CheckBox check = new CheckBox(activity);
                    check.setClickable(false);
                    check.setFocusable(false);
                    check.setButtonTintList(ColorStateList.valueOf(theme.getCheckSelectedColor()));
                    row.addView(check);
                }
                File photo = photos.get(position);
                GFImageView thumb = (GFImageView) row.getChildAt(0);
                if (core.getImageLoader() != null) {
                    core.getImageLoader().displayImage(activity, photo.getPath(), thumb, null, size, size);
                }
                ((TextView) row.getChildAt(1)).setText(photo.getName());
                ((CheckBox) row.getChildAt(2)).setChecked(ticked.contains(photo.getPath()));
                return row;
            }
        };
        list.setAdapter(adapter);
        if (core.getPauseOnScrollListener() != null) {
            list.setOnScrollListener(core.getPauseOnScrollListener());
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position).getPath();
                if (!ticked.remove(path)) {
                    if (ticked.size() >= max) {
                        Toast.makeText(activity, "最多只能选择" + max + "张", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ticked.add(path);
                }
                title.setText("选择图片 (" + ticked.size() + "/" + max + ")");
                ok.setEnabled(!ticked.isEmpty());
                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                List<PhotoInfo> result = new ArrayList<>();
                for (String path : ticked) {
                    result.add(new PhotoInfo(path));
                }
                if (callback != null) {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                out.add(file);
            }
        }
    }
}
