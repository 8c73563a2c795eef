/*
 * Lists invite history rows, each showing the invitee's name and the date part of the invite time,
 * and reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.mine.InviteInfoList;

import java.util.List;

/**
 * 邀请历史
 */

public class InviteHistoryAdapter extends BaseAdapter {
    Context context;
    List<InviteInfoList.InviteInfo> invites;
    public InviteHistoryAdapter(Context context,List<InviteInfoList.InviteInfo> invites){
        this.context = context;
        this.invites = invites;
    }
    @Override
    public int getCount() {
        return invites.size();
    }

    @Override
    public Object getItem(int i) {
        return invites.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag, so a recycled row skips
        // findViewById.
        if(view==null){
            view = View.inflate(context, R.layout.item_app_invite_history,
                    null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view
                    .findViewById(R.id.name);
            holder.timeView = (TextView) view
                    .findViewById(R.id.time);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView.setText(invites.get(i).getInviteName());
        // Keeps the first ten characters of the invite time and wraps them in parentheses; the
        // time string must be at least ten characters long, or substring throws.
        holder.timeView.setText("("+invites.get(i).getInviteTime().substring(0,10)+")");
        return view;
    }

    class ViewHolder {
        private TextView nameView;
        private TextView timeView;
    }
}
