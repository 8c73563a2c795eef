/*
 * Shows a list of articles with title, description and an optional image. getView reuses the row
 * view but looks up each child again on every call, rather than caching them in a holder.
 */
package com.dalteria.android.tongdu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.tongdu.bean.HotArticleBean;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 同度号热门文章列表：标题、摘要与配图。
 */
public class HotArticleAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotArticleBean.DataBean> data = new ArrayList<>();

    public HotArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setData is called again; null clears the list.
     */
    public void setData(List<HotArticleBean.DataBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HotArticleBean.DataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_td_hot_article, parent, false);
        }
        HotArticleBean.DataBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_article_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_article_desc)).setText(bean.getDescription());
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_article_image);
        // An empty or null image source hides the image. The else branch must set VISIBLE again,
        // because a recycled row may have been hidden for an earlier article.
        if (TextUtils.isEmpty(bean.getImgSrc())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(bean.getImgSrc(), image, R.mipmap.default_image, 0, true);
        }
        return convertView;
    }
}
