/*
 * Shows a single-choice list of volunteer filter options, each row a title and a check icon. The
 * type code given to the constructor decides how each element of the untyped items list is cast
 * and which getter supplies its title. selectedIndex marks the one row drawn checked in
 * selectedColor.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.volunteer.VolunteerStatu;
import com.dalteria.android.bean.volunteer.VolunteerType;
import com.dalteria.android.bean.volunteer.VolunteerTypeBean;

import java.util.List;

public class VolunteerAdapter<T> extends BaseAdapter {
    Context context;
    List<Object> items;
    /**
     * -1 means no row is checked. After setSelectedIndex, the caller must refresh the adapter for
     * the change to appear.
     */
    private int selectedIndex=-1;
    private String selectedColor;
    /**
     * Must match the class of the elements in items, or the cast in getView throws
     * ClassCastException.
     */
    private int type;  //item type: 0 VolunteerTypeBean.DataBean, 1 VolunteerStatu.VolunteerStatuBean, 2 VolunteerType

    public VolunteerAdapter(Context context, List<Object> items,String selectedColor,int type) {
        this.context = context;
        this.items = items;
        this.selectedColor = selectedColor;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching, so the width and height from the
            // layout file are kept.
            view = LayoutInflater.from(context).inflate(R.layout.window_item, viewGroup, false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_text);
            viewHolder.checkView = (ImageView) view.findViewById(R.id.iv_choose);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reset on each bind, so a recycled row starts from the list background.
        view.setBackgroundResource(R.drawable.list_back);
        // A type outside 0 to 2 sets no title, leaving whatever text a recycled row held.
        if(type == 0) {
            VolunteerTypeBean.DataBean item = (VolunteerTypeBean.DataBean) items.get(i);
            viewHolder.titleView.setText(item.getText());
        }else if(type == 1){
            VolunteerStatu.VolunteerStatuBean item = (VolunteerStatu.VolunteerStatuBean) items.get(i);
            viewHolder.titleView.setText(item.getText());
        }else if(type == 2){
            VolunteerType item = (VolunteerType) items.get(i);
            viewHolder.titleView.setText(item.getName());
        }
        // The checked row shows the icon and uses selectedColor, which must be a string
        // Color.parseColor accepts. Other rows hide the icon but keep its space, and use an opaque
        // dark grey for their text.
        if (selectedIndex == i) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setTextColor(Color.parseColor(selectedColor));
        } else {
            viewHolder.checkView.setVisibility(View.INVISIBLE);
            viewHolder.titleView.setTextColor(0xFF333333);
        }
        return view;
    }

    class ViewHolder {
        TextView titleView;
        ImageView checkView;
    }
}
