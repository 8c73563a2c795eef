/*
 * Shows one page of the life-service category grid, taking a slice of a shared category list by
 * page number and page size. Each cell shows the name and icon and, on click, opens the category's
 * link in DefaultWeb. Links containing IsLogin first consult the optional listener, which may veto
 * opening, and may get the session token appended. Positions passed in are relative to the page,
 * while item ids are absolute indexes in the full list.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.yintan.result.LifeClassify;

import java.util.List;

/**
 * 生活服务分类宫格的一页：第 page 页，每页 pageSize 个分类。
 * 点击分类打开其链接；链接需要登录（含 IsLogin）时先询问 {@link OnClassifyClickListener}
 */
public class LifeClassifyGridAdapter extends BaseAdapter {

    /**
     * The listener is only asked for links that need login; if it returns false the page is not
     * opened and the listener is expected to handle login itself.
     */
    public interface OnClassifyClickListener {
        /**
         * @return true 表示可以直接打开（已登录）
         */
        boolean onClassifyClick(int classifyId, String link);
    }

    private Context context;
    private List<LifeClassify> classifies;
    /**
     * Zero-based page number; together with pageSize it fixes which slice of classifies this grid
     * shows.
     */
    private int page;
    private int pageSize;
    private OnClassifyClickListener listener;

    public LifeClassifyGridAdapter(Context context, List<LifeClassify> classifies, int page, int pageSize) {
        this.context = context;
        this.classifies = classifies;
        this.page = page;
        this.pageSize = pageSize;
    }

    public void setOnClassifyClickListener(OnClassifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Example: with 11 categories and pageSize 8, page 0 shows 8, page 1 shows 3, and page 2
        // gets rest = -5, which is clamped to 0.
        int rest = classifies.size() - page * pageSize;
        return Math.max(0, Math.min(rest, pageSize));
    }

    @Override
    public LifeClassify getItem(int position) {
        // Converts the page-relative position to an absolute index, e.g. position 2 on page 1 with
        // pageSize 8 is index 10.
        return classifies.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.service_gallery_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.topservice_image);
            holder.name = (TextView) convertView.findViewById(R.id.headline_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LifeClassify classify = getItem(position);
        holder.name.setText(classify.getName());
        // An empty image URL sets the default image explicitly so a recycled cell does not keep
        // the previous category's icon.
        if (!TextUtils.isEmpty(classify.getImage())) {
            Glide.with(context).load(classify.getImage()).placeholder(R.mipmap.default_image).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.mipmap.default_image);
        }
        // The listener is set on every bind so that a recycled cell opens the category it now
        // shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassify(classify);
            }
        });
        return convertView;
    }

    /**
     * Does nothing when the category has no link.
     */
    private void openClassify(LifeClassify classify) {
        String link = classify.getUrl();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // Without a listener, a login link is opened directly; with one, it opens only if
        // onClassifyClick returns true.
        if (link.contains("IsLogin")) {
            if (listener != null && !listener.onClassifyClick(classify.getIdx(), link)) {
                return;
            }
            // Links marked #IsLogin are opened as they are; other login links get the session id
            // as a Token parameter, e.g. "a?IsLogin=1" becomes "a?IsLogin=1&Token=" plus the id,
            // and "a/IsLogin" becomes "a/IsLogin?Token=" plus the id.
            if (!link.contains("#IsLogin")) {
                link = link + (link.contains("?") ? "&" : "?") + "Token=" + UserManager.getInstance().getSessionId();
            }
        }
        // The web page receives the final link and the category name as its title through the
        // intent extras.
        Intent intent = new Intent(context, DefaultWeb.class);
        intent.putExtra("INTENT_LINK_URL", link);
        intent.putExtra("title", classify.getName());
        context.startActivity(intent);
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
