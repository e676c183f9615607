/*
 * Lists map POI search results, each row showing the place title and an address built from the
 * province, city, district and snippet. The list starts unset and is supplied later through
 * setStrs. The count is 0 until then, so the list can be attached before any results arrive.
 */
package com.mimefen.ujstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mimefen.ujstore.R;

import java.util.List;

public class MyMapListAdapter extends BaseAdapter {
    Context context;
    public MyMapListAdapter(Context context ){
      this.context=context;
    }


    List<PoiItem> strs ;

    /**
     * Only replaces the reference; the caller must refresh the adapter afterwards for the new
     * results to appear.
     */
    public void setStrs(List<PoiItem> strs) {
        this.strs = strs;
    }
    @Override
    public int getCount() {
        // The null check lets the view ask for a count before setStrs is called. getItem and
        // getView are only reached once the count is non-zero, so they skip the check.
        return strs==null ?0 : strs.size();
    }

    @Override
    public Object getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder=new ViewHolder();
            // Inflated against the parent without attaching, so the row's root layout parameters
            // from the XML are kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_text, parent, false);
            holder.txtName=(TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_address=(TextView)convertView.findViewById(R.id.txt_address);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(strs.get(position).getTitle());
        // The four parts are joined with no separator. Any part that is null becomes the text
        // "null" in the address.
        holder.txt_address.setText(strs.get(position).getProvinceName()+strs.get(position).getCityName()+strs.get(position).getAdName()+strs.get(position).getSnippet());
        return convertView;
    }
    static class ViewHolder {
        TextView txtName,txt_address;
    }
}
