/*
 * Shows news items as image tiles with a title. Tapping the image opens YingtanZWHActivity for the
 * item's classify entry. The list passed in is read directly, and rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsImageAdapter extends BaseAdapter {
    private List<YingtanMainResult.News> news = new ArrayList<>();
    private Context context;

    public NewsImageAdapter(Context context, List<YingtanMainResult.News> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.yingtan_item_main_zheng, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            holder.image = (ImageView) convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Article article =news.get(position).getArticle();
        holder.titleText.setText(article.getTitle());
        // A relative image path gets the site prefix. Anything starting with http, https included,
        // is used as it is, and a null url throws here.
        String url = news.get(position).getClassify().getImageUrl();
        if(!url.startsWith("http")){
            url = "https://cmsv3.example"+url;
        }
        ImageLoader.loadImage(url,holder.image,
                R.mipmap.default_image,0,true);
        // A new listener is set on every bind, so a tap uses this row's position rather than the
        // one the recycled view showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开
                Intent intent = new Intent(context, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                // The extras carry the classify idx as an int and its type value as a string.
                bundle.putInt("SERVICEID", news.get(position).getClassify().getIdx());
                bundle.putString("EXTRA_ALBUM_INDEX", news.get(position).getClassify().getTypeValue() + "");
                intent.putExtras(bundle);
                context.startActivity(intent);


            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView titleText;
        ImageView image;
    }

}
