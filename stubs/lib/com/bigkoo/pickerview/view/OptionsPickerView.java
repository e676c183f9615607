// Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom dialog with one or two option lists; the second follows the first, submit reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices are shown as two tappable lists inside a Dialog; the library uses scrolling wheels whose
 * centred item is the choice, and by default adds its view to the activity's decor view rather
 * than a dialog.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder b;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;
    private final Column column1 = new Column();
    private final Column column2 = new Column();
    private ListView list2;
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
        column1.selected = builder.option1;
        column2.selected = builder.option2;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        options1 = options1Items != null ? options1Items : new ArrayList<T>();
        options2 = options2Items;
        column1.items = options1;
        column2.items = secondItems();
        column1.clamp();
        column2.clamp();
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        column1.items = options1;
        column2.items = secondItems();
        column1.clamp();
        column2.clamp();
        column1.notifyDataSetChanged();
        column2.notifyDataSetChanged();
        list2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        dialog.show();
    }

    private List<?> secondItems() {
        if (options2 == null || column1.selected >= options2.size() || options2.get(column1.selected) == null) {
            return new ArrayList<T>();
        }
        return options2.get(column1.selected);
    }

    private Dialog createDialog() {
        Context context = b.context;
        final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        FrameLayout outside = new FrameLayout(context);
        outside.setBackgroundColor(b.backgroundId);
        outside.setOnClickListener(v -> d.dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        outside.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Button texts are fixed here; the library lets the builder change them through
        // setCancelText and setSubmitText.
        TextView cancel = barText(context, "取消", b.cancelColor, b.subCalSize, pad);
        cancel.setOnClickListener(v -> d.dismiss());
        TextView title = barText(context, b.titleText, b.titleColor, b.subCalSize, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", b.submitColor, b.subCalSize, pad);
        submit.setOnClickListener(v -> {
            d.dismiss();
            if (b.listener != null && !options1.isEmpty()) {
                b.listener.onOptionsSelect(column1.selected, column2.selected, 0, v);
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);
        panel.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout lists = new LinearLayout(context);
        lists.setBackgroundColor(b.bgColor);
        ListView list1 = column(context, column1);
        list1.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            column1.selected = position;
            if (b.restoreItem) {
                column2.selected = 0;
            }
            column2.items = secondItems();
            column2.clamp();
            column1.notifyDataSetChanged();
            column2.notifyDataSetChanged();
        });
        list2 = column(context, column2);
        list2.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            column2.selected = position;
            column2.notifyDataSetChanged();
        });
        int height = (int) (220 * density);
        lists.addView(list1, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(list2, new LinearLayout.LayoutParams(0, height, 1));
        panel.addView(lists, new LinearLayout.LayoutParams(-1, -2));
        d.setContentView(outside);
        return d;
    }

    private static TextView barText(Context context, String text, int color, int size, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private ListView column(Context context, Column adapter) {
        ListView list = new ListView(context);
        list.setDivider(new ColorDrawable(b.dividerColor));
        list.setDividerHeight(1);
        list.setAdapter(adapter);
        return list;
    }

    private class Column extends BaseAdapter {
        List<?> items = new ArrayList<T>();
        int selected;

        void clamp() {
            selected = Math.max(0, Math.min(selected, items.size() - 1));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize);
                float density = parent.getResources().getDisplayMetrics().density;
                // The multiplier becomes top and bottom padding. For example, size 18 at 1.6 on
                // density 2 gives 18 × 0.6 / 2 × 2 = 10 px on each side. The library clamps the
                // multiplier to 1.0–4.0, and this stub does not, so a value below 1 gives negative
                // padding.
                int pad = (int) (b.contentTextSize * (b.lineSpacingMultiplier - 1) / 2 * density);
                view.setPadding(0, pad, 0, pad);
            }
            view.setText(String.valueOf(items.get(position)));
            view.setTextColor(position == selected ? b.textColorCenter : b.textColorOut);
            return view;
        }
    }
}
