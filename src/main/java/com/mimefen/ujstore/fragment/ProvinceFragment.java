/*
 * Lists provinces in a ListView. A tapped row becomes the only checked row, and its name, position
 * and id go to an OnLocationItemClickListener. setList must be called before onViewCreated,
 * because the adapter is created only there and only when the list is set.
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
import com.mimefen.ujstore.adapter.DialogFragmentProvinceListViewAdapter;
import com.mimefen.ujstore.bean.CityListBean;
import com.mimefen.ujstore.listener.OnLocationItemClickListener;

import java.util.List;

public class ProvinceFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView lvFragmentDialog;
    private List<CityListBean.DataBean> list;
    private DialogFragmentProvinceListViewAdapter adapter;

    public void setmOnLocationItemClickListener(OnLocationItemClickListener mOnLocationItemClickListener) {
        this.mOnLocationItemClickListener = mOnLocationItemClickListener;
    }

    private OnLocationItemClickListener mOnLocationItemClickListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list layout is inflated; onViewCreated then wires the click listener and the
        // adapter.
        View view = inflater.inflate(R.layout.frament_list_view, container, false);
        lvFragmentDialog = (ListView) view.findViewById(R.id.lv_fragment_dialog);
        return view;
    }

    public List<CityListBean.DataBean> getList() {
        return list;
    }

    public void setList(List<CityListBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvFragmentDialog.setOnItemClickListener(this);
        // With no list set, no adapter is attached and the ListView stays empty.
        if (null != list) {
            adapter = new DialogFragmentProvinceListViewAdapter(list, getActivity());
            lvFragmentDialog.setAdapter(adapter);
        }

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every check flag first so that exactly one province stays checked, then marks the
        // tapped row. The adapter is refreshed so the marks redraw.
        for (int i=0;i<list.size();i++)
        {
            list.get(i).setCheck(false);
        }
        list.get(position).setCheck(true);
        adapter.setmData(list);
        adapter.notifyDataSetChanged();
        if (null != mOnLocationItemClickListener) {
            if (null != list) {
                // Sends the row position along with the name and id. MyDialogFragment uses that
                // position to index its own province data.
                mOnLocationItemClickListener.provinceClickListener(list.get(position).getProvince_name(),position,list.get(position).getId());
            }
        }
    }
}
