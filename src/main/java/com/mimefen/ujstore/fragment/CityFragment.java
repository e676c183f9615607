/*
 * Shows one province's cities as a single-choice list and reports the picked city to an optional
 * listener. The owner may call setList before or after the view exists. The list is kept in a
 * field, onViewCreated builds the adapter from whatever is held at that point, and later calls
 * push the new list into that adapter. A tap leaves exactly one city checked and passes on its
 * name, position and id.
 */
package com.mimefen.ujstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.adapter.DialogFragmentCityListViewAdapter;
import com.mimefen.ujstore.bean.CityListBean;
import com.mimefen.ujstore.listener.OnLocationItemClickListener;

import java.util.List;

/**
 * 选择地址对话框的城市页：选中省份后由MyDialogFragment填入该省的城市
 */
public class CityFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView lvFragmentDialog;
    private List<CityListBean.DataBean.CityBean> list;
    private DialogFragmentCityListViewAdapter adapter;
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
        adapter = new DialogFragmentCityListViewAdapter(list, getActivity());
        lvFragmentDialog.setAdapter(adapter);
    }

    //换了省份，列表随之刷新
    public void setList(List<CityListBean.DataBean.CityBean> list) {
        this.list = list;
        // Before onViewCreated there is no adapter yet, and the stored list is picked up when the
        // adapter is built.
        if (adapter != null) {
            adapter.setmData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every row first ensures exactly one city is checked after the tap.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(false);
        }
        list.get(position).setCheck(true);
        adapter.notifyDataSetChanged();
        // The listener is optional. Without it, a tap only moves the check mark.
        if (null != mOnLocationItemClickListener) {
            mOnLocationItemClickListener.cityClickListener(list.get(position).getCity_name(), position, list.get(position).getId());
        }
    }
}
