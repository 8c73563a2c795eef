/*
 * Shows each ServiceLink's detail text in a single TextView per row. The list passed to the
 * constructor is used directly, and a view holder kept in the row's tag avoids repeated
 * findViewById calls when rows are recycled.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.news.ServiceLink;

import java.util.ArrayList;
import java.util.List;

public class YingtanServiceAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor argument, so the adapter shows exactly
     * what the caller passes.
     */
    private List<ServiceLink> links = new ArrayList<>();
    private Context context;

    public YingtanServiceAdapter(Context context, List<ServiceLink> links) {
        this.context = context;
        this.links = links;
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates yellow_item_service once and stores its holder; recycled rows fetch
        // the holder from the tag and only reset the text.
        ViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.yingtan_item_service, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(links.get(position).getDetail());
        return view;
    }

    private class ViewHolder {
        TextView textView;
    }
}
