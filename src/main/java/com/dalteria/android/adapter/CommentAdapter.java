/*
 * Feeds a list widget with comment rows, each showing the commenter's avatar, nickname, comment
 * text and the date part of the post time. Row views are inflated only when no recycled view is
 * offered, and their child views are cached in a ViewHolder kept in the view's tag. The list given
 * to the constructor is stored as is rather than copied, so later changes to it show once the host
 * refreshes the list.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.AvtivCommentBean;
import com.dalteria.android.util.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

    private List<AvtivCommentBean.DataBean> comments;
    private final LayoutInflater inflater;
    private Activity activity;
    public CommentAdapter(List<AvtivCommentBean.DataBean> msgs, Activity activity) {
        comments = msgs;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {// Views的数据为空时，则创建Views
            mViewHolder = new ViewHolder();
            // Rows are inflated without a parent, so the layout root's own layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.item_act_comment, null);
            mViewHolder.avatar = (ImageView) convertView.findViewById(R.id.tupian_pinlun);
            mViewHolder.nickname = (TextView) convertView.findViewById(R.id.nicheng_text);
            mViewHolder.detail = (TextView) convertView.findViewById(R.id.pinlun_detail);
            mViewHolder.time = (TextView) convertView.findViewById(R.id.pinlun_time);


            // 将控件对象与Views绑定，并放入Views容器
            convertView.setTag(mViewHolder);
        } else {// View不为空时，则可以使用
            // 取得Views的容器
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The position must lie within the stored list, or get throws.
        AvtivCommentBean.DataBean bean = comments.get(position);

        // 设置评论者头像
        ImageLoader.loadImage(bean.getHeadImg(), mViewHolder.avatar, R.mipmap.touxiang, 1, true);
        mViewHolder.nickname.setText(bean.getUserName());
        // Keeps only the text before the first "T", so a value like "yyyy-MM-ddTHH:mm:ss" shows as
        // "yyyy-MM-dd"; the post date must contain a "T", since indexOf gives -1 otherwise and
        // substring throws.
        mViewHolder.time.setText(bean.getPostDate().substring(0,bean.getPostDate().indexOf("T")));
        mViewHolder.detail.setText(bean.getDetail());
        return convertView;
    }

    /**
     * Holds the four child views found once at inflation, so reused rows skip findViewById.
     */
    class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView detail;
        TextView time;
    }
}
