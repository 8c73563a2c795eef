/*
 * Lists service type names and highlights one selected row with a grey background and the app's
 * theme color. The selection is only an index held by the adapter; setSelectedPosition does not
 * redraw, so callers must call notifyDataSetChanged afterwards. The index starts at 0, so the
 * first row is highlighted until another is chosen.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;

import java.util.List;

/**
 * 便民服务类型列表（只有类型名称），选中项以主题色高亮
 */
public class ServiceTypeAdapter2 extends BaseAdapter {
    /**
     * Index of the highlighted row; no range check, so a value outside the list simply highlights
     * nothing.
     */
    private int selectedPosition;
    private Context context;
    private List<String> typeNames;

    public ServiceTypeAdapter2(Context context, List<String> typeNames) {
        this.context = context;
        this.typeNames = typeNames;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return typeNames.size();
    }

    @Override
    public Object getItem(int i) {
        return typeNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only the recycled view is reused; the TextView is looked up on every bind because no
        // holder is kept.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_item, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv);
        textView.setText(typeNames.get(i));
        // Both branches set the background and text color so a recycled row never keeps the
        // previous row's highlight.
        if (i == selectedPosition) {
            textView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The theme color string from UserManager must be in a form that Color.parseColor
            // accepts.
            textView.setTextColor(Color.parseColor(UserManager.getInstance().getThemeColor()));
        } else {
            textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            textView.setTextColor(Color.parseColor("#999999"));
        }
        return view;
    }
}
