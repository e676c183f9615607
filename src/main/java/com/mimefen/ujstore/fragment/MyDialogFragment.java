/*
 * Shows a bottom-sheet address picker with three pager pages for province, city and district,
 * linked to a tab strip whose labels come from titleArray. The caller must call setData with the
 * province list, which nests cities and districts, before the view is created, because
 * initViewPager reads it only once. Each page's item click calls back into this fragment. It
 * stores the chosen id in xId, writes the name into the matching tab label, fills the next page's
 * list and moves the pager forward. Tapping the dismiss area appends the three labels to address,
 * closes the dialog and passes labels, address and ids to OnAddressChoosedListener.
 */
package com.mimefen.ujstore.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.DialogFragmentPagerAdapter;
import com.mimefen.ujstore.bean.CityListBean;
import com.mimefen.ujstore.listener.OnLocationItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：自定义选择地址对话框
 */
public class MyDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener,
        OnLocationItemClickListener {
    private LinearLayout dialogFragment;
    private ViewPager vip_dialog_bottom_pager;
    private PagerSlidingTabStrip pst_dialog_bottom;

    private LinearLayout layout_dilaog_dismiss;
    private ProvinceFragment ProvinceFragment;
    private CityFragment cityFragment;
    private DistrictFragment districtFragment;
    private List<Fragment> list;
    private DialogFragmentPagerAdapter pagerAdapter;
    /**
     * Tab labels by level: index 0 is province, 1 is city and 2 is district. An empty string
     * leaves a tab blank until the level above it is chosen. The adapter is given this same array.
     */
    private String[] titleArray = {"请选择","",""};
    String address;
    /**
     * Ids of the chosen province, city and district. Choosing a higher level sets the lower
     * entries to null, so a stale choice is never reported.
     */
    String[] xId = new String[3];
    /**
     * Index of the last chosen province in data. cityClickListener uses it to find that province's
     * cities and their districts.
     */
    int posi = 0;

    public List<CityListBean.DataBean> getData() {
        return data;
    }

    public void setData(List<CityListBean.DataBean> data) {
        this.data = data;
    }

    /**
     * Province list, each with nested cities and districts. provinceClickListener and
     * cityClickListener index into it directly.
     */
    private List<CityListBean.DataBean> data;

    /**
     * Receives the final labels, the built address string and the ids when the dismiss area is
     * tapped.
     */
    public interface OnAddressChoosedListener {
        void onAddressChoosed(String[] strings, String address, String[] xId);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is inflated with no parent, so its root layout size is not applied; onStart
        // sets the dialog size on the window instead.
        View view = inflater.inflate(R.layout.dialog_fragment, null);
        pst_dialog_bottom = view.findViewById(R.id.pst_dialog_bottom);
        vip_dialog_bottom_pager = view.findViewById(R.id.vip_dialog_bottom_pager);
        layout_dilaog_dismiss = view.findViewById(R.id.layout_dilaog_dismiss);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pst_dialog_bottom.setOnPageChangeListener(this);
        layout_dilaog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends each label to the value already held in address, for example a value
                // passed to setAddress. A level that was never reached adds its placeholder or an
                // empty string.
                for (String s :
                        titleArray) {
                    address = address +s;
                }
                // The dialog closes before the listener runs. With no listener set, tapping only
                // closes the dialog.
                getDialog().dismiss();
                if(onAddressChoosedListener != null){
                    onAddressChoosedListener.onAddressChoosed(titleArray,address,xId);
                }
            }
        });
        initViewPager();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // Full display width, pinned to the bottom. The height is 60% of the display: on a
            // 1920 px tall screen, (int)(1920 * 0.6) = 1152 px.
            wlp.width = window.getWindowManager().getDefaultDisplay().getWidth();
            wlp.height = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.6);
            window.setAttributes(wlp);
        }
    }


    /**
     * Builds a new set of page fragments on each call. Only the province page gets data here; the
     * city and district pages get their lists later from the click callbacks.
     */
    public void initViewPager() {
        //创建Fragment
        ProvinceFragment = new ProvinceFragment();
        if(data != null) {
            ProvinceFragment.setList(data);
        }
        ProvinceFragment.setmOnLocationItemClickListener(this);

        cityFragment = new CityFragment();
        cityFragment.setmOnLocationItemClickListener(this);

        districtFragment = new DistrictFragment();
        districtFragment.setmOnLocationItemClickListener(this);
        list = new ArrayList<>();
        list.add(ProvinceFragment);
        list.add(cityFragment);
        list.add(districtFragment);
        //创建Adapter
        pagerAdapter = new DialogFragmentPagerAdapter(getChildFragmentManager(), list);
        pagerAdapter.setArray(titleArray);
        vip_dialog_bottom_pager.setAdapter(pagerAdapter);
        pst_dialog_bottom.setViewPager(vip_dialog_bottom_pager);
        // Tab text size given to the strip.
        pst_dialog_bottom.setTextSize(30);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void provinceClickListener(String data,int posi,String xid) {
        this.xId[0] = xid;
        this.xId[1] = null;
        this.xId[2] = null;
        this.titleArray[1] = "请选择";
        this.titleArray[2] = "";
        vip_dialog_bottom_pager.setCurrentItem(1);
        cityFragment.setList(this.data.get(posi).getCity());
        this.posi = posi;
        setTitleText(data,0);
    }

    @Override
    public void cityClickListener(String data,int position,String xid) {
        this.xId[1] = xid;
        this.xId[2] = null;
        this.titleArray[2] = "请选择";
        vip_dialog_bottom_pager.setCurrentItem(2);
        districtFragment.setList(this.data.get(posi).getCity().get(position).getDistrict());
        setTitleText(data,1);
    }

    @Override
    public void districtClickListener(String data,String xid) {
        this.xId[2] = xid;
        setTitleText(data,2);
    }

    private void setTitleText(String city, int j) {
        this.titleArray[j] = city;
        // Passes the label array back to the adapter and refreshes the strip so the new tab text
        // appears.
        pagerAdapter.setArray(this.titleArray);
        pst_dialog_bottom.notifyDataSetChanged();
    }

    public OnAddressChoosedListener getOnAddressChoosedListener() {
        return onAddressChoosedListener;
    }

    public void setOnAddressChoosedListener(OnAddressChoosedListener onAddressChoosedListener) {
        this.onAddressChoosedListener = onAddressChoosedListener;
    }

    OnAddressChoosedListener onAddressChoosedListener;
}
