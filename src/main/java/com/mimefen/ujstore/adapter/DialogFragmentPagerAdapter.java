package com.mimefen.ujstore.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The province, city and district pages of the region picker. The tab titles come from the array
 * given to setArray, by page index.
 */
public class DialogFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    private String[] array;

    public DialogFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public void setArray(String[] array) {
        this.array = array;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return array == null ? "" : array[position];
    }
}
