/*
 * Shows one city's districts as a single-choice list and reports the pick to an optional listener.
 * Its inner adapter reads the fragment's list field on every call rather than holding its own
 * copy. So setList only swaps the field and asks for a redraw, and a list set before the view
 * exists appears once onViewCreated attaches the adapter. A tap marks one district checked,
 * redraws, and passes on the district's name and id.
 */
package com.mimefen.ujstore.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.CityListBean;
import com.mimefen.ujstore.listener.OnLocationItemClickListener;

import java.util.List;

/**
 * 选择地址对话框的区县页：选中城市后由MyDialogFragment填入该市的区县
 */
public class DistrictFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView lvFragmentDialog;
    private List<CityListBean.DataBean.CityBean.DistrictBean> list;
    private DistrictAdapter adapter;
    private OnLocationItemClickListener mOnLocationItemClickListener;

    public void setmOnLocationItemClickListener(OnLocationItemClickListener mOnLocationItemClickListener) {
        this.mOnLocationItemClickListener = mOnLocationItemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_list_view, container, false);
        lvFragmentDialog = (ListView) view.findViewById(R.id.lv_fragment_dialog);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvFragmentDialog.setOnItemClickListener(this);
        adapter = new DistrictAdapter();
        lvFragmentDialog.setAdapter(adapter);
    }

    //换了城市，列表随之刷新
    public void setList(List<CityListBean.DataBean.CityBean.DistrictBean> list) {
        // Only the field changes. The adapter sees the new list because it reads this field each
        // time it is asked.
        this.list = list;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing all rows before checking the tapped one keeps exactly one district marked,
        // which getView then draws in the highlight colour.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(false);
        }
        list.get(position).setCheck(true);
        adapter.notifyDataSetChanged();
        if (null != mOnLocationItemClickListener) {
            // Unlike the city page, this passes no position, only the name and the id.
            mOnLocationItemClickListener.districtClickListener(list.get(position).getDistrict_name(), list.get(position).getId());
        }
    }

    //区县列表，选中的一项标红
    private class DistrictAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list, as before the first setList, counts as empty, so the ListView draws no
            // rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row index serves as the id, since district rows have no stable id of their own.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, so each call must reset both the text and the colour, or a
            // row keeps the previous row's state.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.lv_item, viewGroup, false);
            }
            TextView txtLvItem = (TextView) view.findViewById(R.id.txt_lv_item);
            txtLvItem.setText(list.get(i).getDistrict_name());
            txtLvItem.setTextColor(Color.parseColor(list.get(i).isCheck() ? "#ff0038" : "#181818"));
            return view;
        }
    }
}
