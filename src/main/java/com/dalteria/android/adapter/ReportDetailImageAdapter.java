/*
 * Shows report-detail attachment images in a grid, one ImageView per file. The layout depends only
 * on how many files there are: with exactly 2 or 4 files every cell uses
 * item_gridview_report_detail_new, and any other count uses item_gridview_report_detail. Each
 * layout fills its own holder field, and getView loads the file URL into that field with a default
 * image placeholder.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalteria.android.R;
import com.dalteria.android.bean.interaction.ReportDetailResult;
import com.dalteria.android.util.ImageLoader;

import java.util.List;

public class ReportDetailImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReportDetailResult.DataBean.ReportInfoBean.FilesBean> files;

    /**
     * Two view types keep the recycler's pools apart, so a convertView passed back always comes
     * from the matching layout and has the matching holder field set.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list size, not the position, so all cells share one type. For
        // example, 4 files give type 1 for every cell and 3 files give type 0.
        if (files.size() == 2 || files.size() == 4) {
            return 1;
        } else {
            return 0;
        }
    }

    public ReportDetailImageAdapter(Context context, List<ReportDetailResult.DataBean.ReportInfoBean.FilesBean> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        View view;
        // Only the holder field for this row's type is assigned; the other stays null, which is
        // why the load below picks the field by type again.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 1) {
                view = View.inflate(context, R.layout.item_gridview_report_detail_new, null);
                holder.gridImage = (ImageView) view.findViewById(R.id.iv_gridview_item6);
            } else {
                view = View.inflate(context, R.layout.item_gridview_report_detail, null);
                holder.image = (ImageView) view.findViewById(R.id.iv_gridview_reportdetail);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (type == 1) {
            ImageLoader.loadImage(files.get(position).getUrl(), holder.gridImage, R.mipmap.default_image, 0, true);
        } else {
            ImageLoader.loadImage(files.get(position).getUrl(), holder.image, R.mipmap.default_image, 0, true);
        }
        return view;
    }

    private class ViewHolder {
        ImageView gridImage;
        ImageView image;
    }
}
