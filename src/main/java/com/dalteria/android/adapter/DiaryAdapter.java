/*
 * Supplies an adapter view with exactly nine cells inflated from one diary item layout, reusing
 * views through a holder kept in each view's tag.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalteria.android.R;

public class DiaryAdapter extends BaseAdapter{

    private Context context;

    public DiaryAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        // The count is fixed at nine, with no backing data, so positions run 0 to 8.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryViewHolder mHolder=null;
        // Child views are looked up only on first inflation; recycled views get them back from the
        // tag.
        if (convertView==null){
            mHolder=new DiaryViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.diary_add_item,parent,false);
            mHolder.rl_add= (RelativeLayout) convertView.findViewById(R.id.rl_add);
            mHolder.iv_diary= (ImageView) convertView.findViewById(R.id.iv_diary);
            mHolder.rl_delete= (RelativeLayout) convertView.findViewById(R.id.rl_delete);
            convertView.setTag(mHolder);
        }else{
            mHolder= (DiaryViewHolder) convertView.getTag();
        }

        // Positions stay below nine, so this branch never runs and cells keep the layout's default
        // visibility.
        if(position>=9){
            mHolder.rl_add.setVisibility(View.VISIBLE);
            mHolder.iv_diary.setVisibility(View.INVISIBLE);
            mHolder.rl_delete.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
    /**
     * Caches the three child views of one cell.
     */
    class DiaryViewHolder{
        RelativeLayout rl_add,rl_delete;
        ImageView iv_diary;
    }
}
