/*
 * Lists service type names and highlights the selected row. That row gets a light grey background
 * with its text in the user's theme colour, and every other row gets a white background with grey
 * text.
 */
package com.dalteria.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.UserManager;

import java.util.List;

/**
 * 便民服务 局部类型列表
 */

public class ServiceTypeAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called. The caller
     * must refresh the adapter for a new value to show.
     */
    private int selectedPosition;
    private Context context;
    private List<ServiceArticleType> types;

    public ServiceTypeAdapter(Context context, List<ServiceArticleType> types) {
        this.context = context;
        this.types = types;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so colours set below never carry over from one
        // row to another.
        view = LayoutInflater.from(context).inflate(R.layout.listview_item,
                null);
        TextView mTextView = (TextView) view.findViewById(R.id.tv);
        mTextView.setText(types.get(i).getSerTypeName());
        if (i == selectedPosition) {
            mTextView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The theme colour string from UserManager must be one that Color.parseColor can
            // parse.
            mTextView.setTextColor(Color.parseColor(UserManager.getInstance().getThemeColor()));
        } else {
            mTextView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mTextView.setTextColor(Color.parseColor("#999999"));
        }

        return view;

    }
}
