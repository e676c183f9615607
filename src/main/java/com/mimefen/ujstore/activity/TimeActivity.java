/*
 * Lets the user choose a time filter mode (month, year or day) on a three-page pager and returns
 * the chosen mode to the caller. The label in tv_change is the single piece of mode state: tapping
 * ll_change cycles it and moves the pager to the matching page, and the confirm button sends that
 * same label back as the "type" extra with RESULT_OK. Day mode alone is checked before returning,
 * using the start and end day strings held in the static fields of Constant and parsed as
 * yyyy-MM-dd.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.MainFragmentPagerAdapter;
import com.mimefen.ujstore.fragment.DayFragment;
import com.mimefen.ujstore.fragment.YearFragment;
import com.mimefen.ujstore.fragment.YearMonthFragment;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.view.NoScrollViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Page changes are made only from onClick through setCurrentItem; the page-change callbacks below
 * are registered but hold no logic.
 */
public class TimeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private LinearLayout ll_change;
    private ImageView left_img, right_img;
    private TextView tv_title, tv_left, tv_right, tv_change;
    /**
     * Month fragment, kept as a field and placed at page 0.
     */
    private YearMonthFragment YearMonthFragment;
    private NoScrollViewPager nvp_time;
    private MainFragmentPagerAdapter mainFragmentPagerAdapter;
    /**
     * Page shown first; with its value of 0 the pager opens on the month page, which matches
     * strs[0] set on tv_change.
     */
    private int viewPagerPage = 0;
    /**
     * Labels indexed to match the fragment order in initView: index 0 month, 1 year, 2 day, so
     * label i always pairs with page i.
     */
    private String strs[] = {"按月筛选", "按年筛选", "按日筛选"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        initView();
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setVisibility(View.GONE);
        right_img = findViewById(R.id.right_img);
        right_img.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择时间");
        tv_left = findViewById(R.id.tv_left);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText("取消");
        tv_left.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
        tv_change = findViewById(R.id.tv_change);
        tv_change.setText(strs[0]);
        ll_change = findViewById(R.id.ll_change);
        ll_change.setOnClickListener(this);
        nvp_time = findViewById(R.id.nvp_time);
        // Page moves come from the ll_change handler rather than from the pager itself.
        nvp_time.setNoScroll(true);
        YearMonthFragment = new YearMonthFragment();
        YearFragment yearFragment = new YearFragment();
        DayFragment dayFragment = new DayFragment();
        List<Fragment> mFragList = new ArrayList<>();
        // Add order fixes the page indices that onClick relies on; reordering here without
        // reordering strs would show one mode while returning another.
        mFragList.add(YearMonthFragment);
        mFragList.add(yearFragment);
        mFragList.add(dayFragment);
        mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), mFragList);
        nvp_time.setAdapter(mainFragmentPagerAdapter);
        nvp_time.addOnPageChangeListener(this);
        if (viewPagerPage != -1)
            nvp_time.setCurrentItem(viewPagerPage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Only the day mode has start and end values to validate; month and year modes
                // return at once.
                if (tv_change.getText().equals("按日筛选")) {

                    // An empty ENDDAY means no end day was picked, so the result is held back.
                    if (Constant.ENDDAY.equals("")) {
                        Toast.makeText(TimeActivity.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    long startDate = 0;
                    long endDate = 0;
                    try {
                        startDate = sdf.parse(Constant.STARTDAY).getTime();
                        endDate = sdf.parse(Constant.ENDDAY).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }    //时间戳

                    // Millisecond gap between the two days; equal days give 0 and pass, and only
                    // an end day earlier than the start day is rejected.
                    long time = endDate - startDate;
                    if (time < 0) {
                        Toast.makeText(TimeActivity.this, "结束时间不能比开始时间小", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // The caller tells the modes apart by this label text, so the strs values are part
                // of the result contract.
                setResult(RESULT_OK, new Intent().putExtra("type", tv_change.getText()));
                finish();
                break;
            case R.id.ll_change:
                // Cycles 0 to 1, 1 to 2 and 2 back to 0; for example, a label equal to strs[1]
                // becomes strs[2] and the pager moves to page 2.
                for (int i = 0; i < strs.length; i++) {
                    if (tv_change.getText().equals(strs[i])) {
                        if (i == 2) {
                            tv_change.setText(strs[0]);
                            nvp_time.setCurrentItem(0);
                            return;
                        } else if (i == 1) {
                            tv_change.setText(strs[i + 1]);
                            nvp_time.setCurrentItem(i + 1);
                            return;
                        } else if (i == 0) {
                            tv_change.setText(strs[i + 1]);
                            nvp_time.setCurrentItem(i + 1);
                            return;
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

}
