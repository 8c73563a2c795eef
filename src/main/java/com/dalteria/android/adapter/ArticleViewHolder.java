/*
 * Caches the child views of one article row for a RecyclerView, so binding code in this package
 * can fill a recycled row without calling findViewById again. The constructor looks up each view
 * once by id. A field is null if the inflated layout has no view with that id.
 */
package com.dalteria.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;

class ArticleViewHolder extends RecyclerView.ViewHolder {

    TextView contentTxt;
    ImageView likeIcon;
    ImageView image;
    TextView nameTxt;
    TextView createDateTxt;
    LinearLayout rightLayout;
    TextView detailTxt;

    /**
     * The casts assume each id names a view of the declared type. A mismatch throws
     * ClassCastException while the holder is being created.
     */
    public ArticleViewHolder(View itemView) {
        super(itemView);
        contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
        likeIcon = (ImageView) itemView.findViewById(R.id.img_dz);
        image = (ImageView) itemView.findViewById(R.id.img);
        nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
        createDateTxt = (TextView) itemView.findViewById(R.id.create_data_txt);
        rightLayout = (LinearLayout) itemView.findViewById(R.id.layout_right);
        detailTxt = (TextView) itemView.findViewById(R.id.my_detail_txt);
    }


}
