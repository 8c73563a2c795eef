/*
 * Lists the user's subscriptions, each with an icon, a name and a contact button. The contact
 * button passes the item's idx to an OnSubscribeClickListener. Tapping the row opens the item. A
 * non-empty URL opens in WebServiceActivity with the session token added, and an empty URL opens
 * YingtanZWHActivity for a result. clickedIdx, tokenUrlQuery and tokenUrlAmp are overwritten on
 * every row tap and hold only the last one.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.bean.subscribe.MySubscribeListBean;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;

public class SubscribeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<MySubscribeListBean.DataBean.ViewClasssBean> subscribes;
    private String tokenUrlQuery;
    private String tokenUrlAmp;
    /**
     * Must be set through setOnSubscribeClickListener before any contact button is tapped.
     */
    public OnSubscribeClickListener listener;
    private int clickedIdx;

    public interface OnSubscribeClickListener {
        void onSubscribeClick(int serviceId);
    }

    public SubscribeAdapter(Activity activity, ArrayList<MySubscribeListBean.DataBean.ViewClasssBean> subscribes) {
        this.activity = activity;
        this.subscribes = subscribes;
    }

    @Override
    public int getCount() {
        return subscribes.size();
    }

    @Override
    public Object getItem(int i) {
        return subscribes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_subscribe, null);
            holder.iconView = (ImageView) view.findViewById(R.id.item_icon);
            holder.titleView = (TextView) view.findViewById(R.id.item_title);
            holder.contactView = (TextView) view.findViewById(R.id.item_contact);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final, so both click handlers set below refer to the item bound to this row.
        final MySubscribeListBean.DataBean.ViewClasssBean item = subscribes.get(i);
        holder.titleView.setText(item.getName());
        ImageLoader.loadImage(item.getImageUrl(),holder.iconView, R.mipmap.default_image_circle,0,true);
        holder.contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSubscribeClick(item.getIdx());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String urlContact = item.getUrl();
                clickedIdx = item.getIdx();
                // The URL must not be null; an empty string selects the native screen further
                // down.
                if (!"".equals(urlContact) && urlContact.length() > 0) {
                    // For URLs mentioning IsLogin, one containing "#IsLogin" is passed unchanged.
                    // Any other gets "&Token=" plus the session id appended, even if it has no "?"
                    // yet.
                    if (urlContact.indexOf("IsLogin") != -1) {
                        Intent intent = new Intent(activity, WebServiceActivity.class);
                        intent.putExtra("title", item.getName());
                        if (urlContact.contains("#IsLogin")) {
                            if (urlContact.indexOf("#IsLogin") != -1) {
                                intent.putExtra("INTENT_LINK_URL", urlContact);
                            } else {
                                intent.putExtra("INTENT_LINK_URL", urlContact + "&Token=" + UserManager.getInstance().getSessionId());
                            }
                        } else {
                            intent.putExtra("INTENT_LINK_URL", urlContact + "&Token=" + UserManager.getInstance().getSessionId());
                        }

                        activity.startActivity(intent);

                    } else if (urlContact.indexOf("?") == -1) {
                        tokenUrlQuery = urlContact + "?Token=" + UserManager.getInstance().getSessionId();
                        Intent intent = new Intent(activity, WebServiceActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("INTENT_LINK_URL", tokenUrlQuery);
                        activity.startActivity(intent);
                    } else if (urlContact.indexOf("?") != -1) {
                        tokenUrlAmp = urlContact + "&Token=" + UserManager.getInstance().getSessionId();
                        Intent intent = new Intent(activity, WebServiceActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("INTENT_LINK_URL", tokenUrlAmp);
                        activity.startActivity(intent);
                    }
                } else {
                    // An empty URL opens the native screen with the item's idx as SERVICEID and
                    // its type value, as a string, under EXTRA_ALBUM_INDEX. ISFOLLOW is set true
                    // for every item.
                    Intent intent = new Intent(activity, YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID", clickedIdx);
                    bundle.putString("EXTRA_ALBUM_INDEX", item.getTypeValue() + "");
                    bundle.putBoolean("ISFOLLOW", true);
                    intent.putExtras(bundle);
                    // Request code 123 sends the result back to the hosting activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 123);
                }

            }
        });
        return view;
    }

    class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView contactView;
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener listener) {
        this.listener = listener;
    }
}
