/*
 * Shows news rows with a category name, a title and an optional label icon. The icon is shown when
 * the article's tag is longer than one character or when the absolute article type is 7, and
 * spacing is put in front of the title whenever the icon shows. Rows reuse a ViewHolder stored in
 * the view's tag, and the list passed in is read directly.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/*
*
*  列表
* */
public class NewsListAdapter extends BaseAdapter {
    private List<YingtanMainResult.News> news = new ArrayList<>();
    private Activity activity;
    public NewsListAdapter(Activity activity, List<YingtanMainResult.News> news) {
        this.activity = activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Article ar1;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.yingtan_item_main_news, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.sortText = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.titleText =(TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YingtanMainResult.Classify classifies = news.get(position).getClassify();
        holder.sortText.setText(classifies.getName());//分类

        // The title is trimmed, and a null title throws here.
        String title = news.get(position).getArticle().getTitle().toString().trim();
        ar1 = news.get(position).getArticle();
        String tag = ar1.getTag();
        // A tag of length 0 or 1 counts as no tag. A relative tag gets the site prefix.
        if(tag!=null&&tag.length()>1){
            if(!tag.startsWith("http")){
                tag = "https://cmsv3.example"+tag;
            }
            holder.iconImage.setVisibility(View.VISIBLE);
            title = "\u3000\u3000\t " + title;
        }else {
            holder.iconImage.setVisibility(View.GONE);
        }

        if(7==Math.abs(ar1.getType())){//如果是专题
            // Spacing is added here only if the tag branch has not already added it, so the title
            // gets at most one prefix.
            if(holder.iconImage.getVisibility()==View.GONE){
                title = "\u3000\u3000\t " + title;
            }
            holder.iconImage.setVisibility(View.VISIBLE);
            // Both branches load the tag, which can be null or unprefixed when it was too short,
            // with the label resource as placeholder.
            ImageLoader.loadImage(tag,holder.iconImage,R.mipmap.list_label_zhuanti,0,true);
        }else {
            ImageLoader.loadImage(tag,holder.iconImage,R.mipmap.list_label_zhuanti,0,true);
        }
        holder.titleText.setText(title);//标题
        return convertView;
    }

    private class ViewHolder {
        ImageView iconImage;
        TextView sortText;
        TextView titleText;
    }

}
