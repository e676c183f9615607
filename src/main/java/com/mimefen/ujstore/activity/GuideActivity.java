/*
 * Shows a swipeable full-screen guide of three images in a ViewPager and, on the last page,
 * reveals a button that opens LoginActivity and closes the guide. MyPagerAdapter builds one
 * ImageView per image when the pager asks for it. The activity listens for page changes to toggle
 * the button and handles its click.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.util.MyApplication;

//引导页
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Image order here is page order; the last index decides when the enter button appears, so
     * adding or removing entries moves that page with it.
     */
    private int[] imgs = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};

    private Button btn_into;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivities(this);
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int psition) {
        // The button is looked up and wired on every page selection, so until the first page
        // change its visibility is whatever the layout gives it.
        btn_into = (Button) findViewById(R.id.btn_into);
        btn_into.setOnClickListener(this);
        // With three images only position 2 (3 - 1) shows the button; positions 0 and 1 hide it
        // with GONE so it takes no space.
        if (psition == imgs.length - 1) {
            btn_into.setVisibility(View.VISIBLE);
        } else {
            btn_into.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_into:
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so Back on the login screen
                // does not return here.
                this.finish();
                break;
        }
    }


    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs == null ? 0 : imgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // This identity check works because instantiateItem returns the ImageView itself as
            // the page key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(GuideActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(imgs[position]);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


}
