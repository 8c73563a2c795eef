/*
 * Backs one of two tag lists, selected tags on top and available tags below, chosen by the top
 * flag fixed at construction. A tap only reports (top, position). The page moves a tag by calling
 * getItem on the source adapter, which removes it, and addItem on the other, which resets its
 * flags for its new side. An editable flag is copied onto every held tag and shows a mark on top
 * tags while editing. getTagIds lists ids in display order.
 */
package com.dalteria.android.tongdu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.tongdu.bean.NewsTagBean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻标签（上方为已选，下方为可选）。点击标签回调 onTagTouch(top, position)，
 * 由页面决定是否把它移到另一个列表：getItem(position) 取出（并移除）该标签，addItem 放入。
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.Holder> {

    public interface OnTagTouchListener {
        void onTagTouch(boolean top, int position);
    }

    private final Context context;
    private final boolean top;
    private final OnTagTouchListener listener;
    private final List<NewsTagBean.DataBean> items = new ArrayList<>();
    /**
     * Applied to each tag by setItems and setEditable, but not to tags added later by addItem.
     */
    private boolean editable = false;

    public TagAdapter(Context context, boolean top, OnTagTouchListener listener) {
        this.context = context;
        this.top = top;
        this.listener = listener;
    }

    public void setItems(List<NewsTagBean.DataBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        for (NewsTagBean.DataBean bean : items) {
            bean.setEdit(editable);
        }
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        for (NewsTagBean.DataBean bean : items) {
            bean.setEdit(editable);
        }
        notifyDataSetChanged();
    }

    /**
     * 取出并移除 position 处的标签；越界时返回 null
     */
    public NewsTagBean.DataBean getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        // Example: with a top list of [A, B, C], getItem(1) returns B and leaves [A, C].
        NewsTagBean.DataBean bean = items.remove(position);
        notifyDataSetChanged();
        return bean;
    }

    public void addItem(NewsTagBean.DataBean bean) {
        // A tag entering the top list is marked checked and keeps its edit flag; one entering the
        // bottom list is unchecked and no longer editable.
        bean.setChecked(top);
        if (!top) {
            bean.setEdit(false);
        }
        items.add(bean);
        notifyDataSetChanged();
    }

    /** 当前全部标签的编号 */
    public JSONArray getTagIds() {
        JSONArray ids = new JSONArray();
        for (NewsTagBean.DataBean bean : items) {
            ids.put(bean.getId());
        }
        return ids;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_td_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        NewsTagBean.DataBean bean = items.get(position);
        // Bottom tags get a "+ " prefix and never show the edit mark.
        holder.name.setText(top ? bean.getName() : "+ " + bean.getName());
        holder.name.setTextColor(top ? Color.parseColor("#333333") : Color.parseColor("#666666"));
        holder.mark.setVisibility(top && bean.isEdit() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the index later passed to getItem matches
                // the current list after earlier moves.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener != null) {
                    listener.onTagTouch(top, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mark;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_tag_name);
            mark = (TextView) itemView.findViewById(R.id.tv_tag_mark);
        }
    }
}
