/*
 * Shows service search results, each with an icon, a name and a follow button, and lets the user
 * follow or unfollow from the list. getView binds each ServiceLink and gives the button a rounded
 * white shape whose stroke and text colour show the follow state. A tap first asks the
 * FollowListener whether to proceed, then calls follow or unfollow. Each sends a GET request with
 * the link id and session token on an IO thread, and on the main thread restyles the button and
 * updates the ServiceLink's follow flag when the server reports success.
 */
package com.dalteria.android.adapter;

import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.TempUserDialog;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 便民服务 搜索结果
 */

public class ServiceLinkAdapter extends BaseAdapter {
    private Activity activity;
    private List<ServiceLink> links;
    /**
     * Must be set through setFollowListener before any follow button is tapped; its answer decides
     * whether a request is sent.
     */
    private FollowListener followListener;
    /**
     * Overwritten on every getView call. Each row keeps its own drawable as its background, and
     * follow and unfollow later read it from the view, not from this field.
     */
    private GradientDrawable strokeDrawable;
    public ServiceLinkAdapter(Activity activity, List<ServiceLink> links) {
        this.activity = activity;
        this.links = links;

    }

    @Override
    public Object getItem(int i) {
        return getLink(i);
    }

    @Override
    public int getCount() {
        return links.size();
    }

    public ServiceLink getLink(int i) {
        return links.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.eveygird_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.service_icon);
            holder.nameView = (TextView) view.findViewById(R.id.service_name);
            holder.followView = (TextView) view.findViewById(R.id.service_follow);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ServiceLink link = getLink(position);
        holder.nameView.setText(link.getDetail());
        // An empty image path shows the default image, and a path with an http or https scheme is
        // loaded directly. Any other path is treated as relative and given a fixed host prefix.
        if (link.getImageFile().equals("") || link.getImageFile().length() <= 0) {
            holder.iconView.setImageResource(R.mipmap.default_image);
        } else {
            if (link.getImageFile() != null && (link.getImageFile().contains("http://") || link.getImageFile().contains("https://"))) {
                ImageLoader.loadImage(link.getImageFile(),holder.iconView,R.mipmap.default_image,0,true);
            } else {
                ImageLoader.loadImage("https://cmsv3.example" + link.getImageFile(),holder.iconView,R.mipmap.default_image,0,true);
            }

        }
        // A new drawable per bind, so recycled rows never share a background. Setting the stroke
        // after attaching still works because the view holds this same object.
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setCornerRadius(90f);
        strokeDrawable.setColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        holder.followView.setBackgroundDrawable(strokeDrawable);
        //已关注
        if (link.isFollow()) {
            strokeDrawable.setStroke(1,ContextCompat.getColor(activity,R.color.color_999999));
            holder.followView.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
            holder.followView.setText(R.string.has_subscribe);

        } else {
            // The theme colour from UserManager must be a string Color.parseColor accepts, or it
            // throws IllegalArgumentException.
            strokeDrawable.setStroke(1,Color.parseColor(UserManager.getInstance().getThemeColor()));
            holder.followView.setTextColor(Color.parseColor(UserManager.getInstance().getThemeColor()));
            holder.followView.setText(R.string.add_subscribe);
        }
        holder.followView.setVisibility(View.VISIBLE);
        // A final copy, so the anonymous listener can reach this row's button.
        final ViewHolder clickHolder = holder;
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow state is read at tap time, not at bind time, so after a successful
                // follow the next tap on the same row unfollows.
                if (followListener.onFollowRequest(link.getId(), position)) {
                    if (link.isFollow()) {
                        unfollow(link, clickHolder.followView);
                    } else {
                        follow(link, clickHolder.followView);
                    }
                }
            }
        });
        return view;
    }


    private class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView followView;
    }

    /**
     * 点击关注
     */
    private void follow(final ServiceLink link, final TextView followView) {
        // Temporary users get a TempUserDialog and no request is sent.
        if (UserManager.getInstance() != null && UserManager.getInstance().getIsTemp() != 0) {
            new TempUserDialog(activity).show();
            return;
        }
        // The link id goes into the path and the session id into the Token query parameter.
        String url_sameUrl = "https://cmswebv38.example/api/GovWindowLinkApi/AddFollow/" + link.getId() + "?Token=" + UserManager.getInstance().getSessionId();
        HashMap<String, String> params = new HashMap<>();
        RequestManager.getInstance(activity).getApiService().getFollow(url_sameUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(activity, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult followResult) {

                        // The server message is toasted whenever a response body arrives, even
                        // when isResult is false. Only a true result sets the flag and restyles
                        // the button.
                        if (followResult != null) {
                            if (followResult.isResult()) {
                                link.setFollow(true);
                                // Reuses the GradientDrawable installed in getView, so the cast
                                // holds for buttons bound by this adapter.
                                GradientDrawable drawable = (GradientDrawable) followView.getBackground();
                                drawable.setStroke(1,ContextCompat.getColor(activity, R.color.color_999999));
                                followView.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
                                followView.setText(R.string.has_subscribe);
                                followView.setBackgroundDrawable(drawable);
                            }
                            ToastUtil.makeText(activity, followResult.getMessage()).show();
                        }
                    }

                    // No state changes on failure, so the button keeps its previous look.
                    @Override
                    protected void onFailure(Throwable e, boolean flag) throws Exception {
                    }
                }));
    }

    /**
     * 点击取消关注
     */
    private void unfollow(final ServiceLink link, final TextView followView) {
        if (UserManager.getInstance() != null && UserManager.getInstance().getIsTemp() != 0) {
            new TempUserDialog(activity).show();
            return;
        }
        // Same request shape as follow, sent to the remove endpoint; on success the flag is
        // cleared and the button returns to the theme colour.
        String url_sameUrl = "https://cmswebv38.example/api/GovWindowLinkApi/RemoveFollow/" + link.getId() + "?Token=" + UserManager.getInstance().getSessionId();
        HashMap<String, String> params = new HashMap<>();
        RequestManager.getInstance(activity).getApiService().getFollow(url_sameUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(activity, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult followResult) {
                        if (followResult != null) {
                            if (followResult.isResult()) {
                                LogUtil.log(link.getId()+"");
                                link.setFollow(false);
                                GradientDrawable drawable = (GradientDrawable) followView.getBackground();
                                drawable.setStroke(1,Color.parseColor(UserManager.getInstance().getThemeColor()));
                                followView.setTextColor(Color.parseColor(UserManager.getInstance().getThemeColor()));
                                followView.setText(R.string.add_subscribe);
                                followView.setBackgroundDrawable(drawable);

                            }
                            ToastUtil.makeText(activity, followResult.getMessage()).show();
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean flag) throws Exception {
                    }
                }));
    }

    public interface FollowListener {
        /**
         * Return true to let the adapter send the follow or unfollow request for the service with
         * this id at this row position.
         */
        boolean onFollowRequest(int id, int position);
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }
}
