/*
 * Lists address candidates for selection, one row per PoiBean, with a check mark on the selected
 * entry. The adapter reads the caller's list directly. getView fills each row from the bean at its
 * position and reuses an inflated row through the PoiViewHolder kept in its tag.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.interaction.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {
    List<PoiBean> poiList = new ArrayList<>();
    Context context;

    public PoiAdapter(Context context, List<PoiBean> poiList) {
        this.context = context;
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        if (convertView == null) {
            holder = new PoiViewHolder();
            convertView = View.inflate(context, R.layout.item_select_address, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.addressTv = (TextView) convertView.findViewById(R.id.tv_address);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }
        PoiBean poiBean = poiList.get(position);
        // Both branches set visibility because a recycled row keeps the state left by its previous
        // item. INVISIBLE keeps the icon's space in the layout.
        if (poiBean.isSelected()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }
        // Entries flagged by isLoc show only the title, and GONE removes the address line from the
        // layout.
        if (poiBean.isLoc()) {
            holder.addressTv.setVisibility(View.GONE);
        } else {
            holder.addressTv.setVisibility(View.VISIBLE);
        }
        holder.titleTv.setText(poiBean.getTitleName());
        // City, ad and snippet are joined with no separator, so "A", "B" and "C" show as "ABC". A
        // null part prints as "null".
        holder.addressTv.setText(poiBean.getCityName() + poiBean.getAd() + poiBean.getSnippet());


        return convertView;
    }

    public class PoiViewHolder {
        TextView titleTv;
        TextView addressTv;
        ImageView checkedIcon;
    }


}
