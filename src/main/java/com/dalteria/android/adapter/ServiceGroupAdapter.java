/*
 * Renders service groups, each row a header name above a DefineGirdView of links filled by a fresh
 * inner ServiceLinkAdapter on every bind. A tap on a link is routed by its URL. An empty URL opens
 * YingtanZWHActivity with the link id. A URL containing "IsLogin" asks the LoginChecker and opens
 * WebServiceActivity only when it returns true, otherwise keeping the URL in pendingUrl. Any other
 * URL opens directly with the session token appended. setLoginChecker has to be called before a
 * login-gated link is tapped, because the handler calls the checker directly.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.yintan.result.YingtanServiceResult;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.DefineGirdView;

import java.util.List;

/**
 * 服务界面的Adapter
 * 包含分组表头项和GridView的网格项
 */
public class ServiceGroupAdapter extends BaseAdapter {
    private List<YingtanServiceResult.Data> groups;
    private Activity activity;


    public ServiceGroupAdapter(Activity activity, List<YingtanServiceResult.Data> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = View.inflate(activity, R.layout.sortevery, null);
            //显示分组表头
            holder.nameView = (TextView) view.findViewById(R.id.name_eveysort);
            holder.divider = view.findViewById(R.id.line);
            // The divider is made visible once at inflation and never hidden afterwards.
            holder.divider.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }
        YingtanServiceResult.Data data = groups.get(position);
        final List<ServiceLink> serviceLink = data.getServiceLink();

        holder.nameView.setText(data.getServiceArticleType().getSerTypeName());
        holder.nameView.setTextColor(Color.parseColor("#343f47"));
        // The grid is looked up in every bind instead of being kept in the holder, and it gets a
        // new click listener and adapter each time.
        DefineGirdView gridView = (DefineGirdView) view.findViewById(R.id.ser_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceLink link = ((ServiceLink) parent.getItemAtPosition(position));
                String url = link.getUrl();
                if (url != null && url.length() > 0) {
                    // indexOf finds "IsLogin" anywhere in the URL, whether in a query parameter or
                    // a fragment.
                    if (url.indexOf("IsLogin") != -1) { // 如果需要登录验证
                        //先检查登录,如果已经登录则直接进入页面,如果没有登录,先记下要打开的链接
                        boolean checked = loginChecker.checkLogin(0, url);
                        if (checked) {
                            Intent intent = new Intent(activity, WebServiceActivity.class);
                            intent.putExtra("title", link.getDetail());
                            // A URL containing "#IsLogin" is passed unchanged. Otherwise
                            // "&Token=<session>" is appended, which assumes a query string already
                            // exists; for example "/p?IsLogin=1" becomes "/p?IsLogin=1&Token=T".
                            if (url.contains("#IsLogin") && url.indexOf("#IsLogin") != -1) {
                                intent.putExtra("INTENT_LINK_URL", url);
                            } else {
                                intent.putExtra("INTENT_LINK_URL", url + "&Token=" + UserManager.getInstance().getSessionId());
                            }
                            activity.startActivity(intent);
                        } else {
                            // When the checker refuses, nothing opens and the URL is kept in
                            // pendingUrl.
                            pendingUrl = url;
                        }
                    } else { // 不需要登录可以直接进入页面
                        //无论是否登录都需要带token
                        if (url.indexOf("?") == -1) {
                            pendingUrl = url + "?Token=" + UserManager.getInstance().getSessionId();
                            Intent intent = new Intent(activity, WebServiceActivity.class);
                            intent.putExtra("title", link.getDetail());
                            intent.putExtra("INTENT_LINK_URL", pendingUrl);
                            activity.startActivity(intent);
                        } else if (url.indexOf("?") != -1) {
                            pendingUrl = url + "&Token=" + UserManager.getInstance().getSessionId();
                            Intent intent = new Intent(activity, WebServiceActivity.class);
                            intent.putExtra("title", link.getDetail());
                            intent.putExtra("INTENT_LINK_URL", pendingUrl);
                            activity.startActivity(intent);
                        }
                    }

                } else { // 如果链接为空进入政务号页面
                    // A null or empty URL opens the government-account page for this link id with
                    // fixed extras.
                    Intent intent = new Intent(activity, YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID", link.getId());
                    bundle.putString("EXTRA_ALBUM_INDEX", "7");
                    bundle.putBoolean("ISSHOW", false);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
                // A new child adapter per bind means the grid always shows the current group's
                // links, even in a recycled row.
                ServiceLinkAdapter adapter = new ServiceLinkAdapter(serviceLink);
                gridView.setAdapter(adapter);
        return view;
    }


    /**
     * Grid cell adapter for one group's links. It uses the outer Activity for inflation.
     */
    private class ServiceLinkAdapter extends BaseAdapter {
        private List<ServiceLink> links;

        @Override
        public Object getItem(int position) {
            return getLink(position);
        }

        public ServiceLinkAdapter(List<ServiceLink> links) {
            this.links = links;
        }

        @Override
        public int getCount() {
            return links.size();
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        public ServiceLink getLink(int position) {
            return links.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(activity, R.layout.eveygird_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.service_icon);
                holder.name = (TextView) view.findViewById(R.id.service_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ServiceLink link = getLink(position);
            String detail = link.getDetail();
            //截取显示字数大于6个字之后的子项字符串
            if (detail != null && detail.length() > 6) {
                String subDetail = detail.substring(0, 6);
                detail = subDetail;
            }
            //显示子项文字字符串
            holder.name.setText(detail);
            if (link.getImageFile() != null && (link.getImageFile().contains("http://") || link.getImageFile().contains("https://"))) {
                ImageLoader.loadImage(link.getImageFile(), holder.icon, R.mipmap.default_image_circle, 1, true);
            } else {
                ImageLoader.loadImage("https://media.example" + link.getImageFile(), holder.icon, R.mipmap.default_image_circle, 1, true);

            }
            return view;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
        }
    }


    //外界处理登录的接口
    public void setLoginChecker(LoginChecker loginChecker) {
        this.loginChecker = loginChecker;
    }

    /**
     * The checker is set from outside through setLoginChecker. pendingUrl holds the most recent
     * link handled by the click routing.
     */
    private LoginChecker loginChecker;
    private String pendingUrl;
    private long selectedId;

    /**
     * This adapter always passes position 0 along with the URL to open.
     */
    public interface LoginChecker {
        /**
         * 检查登录, 返回 true 时直接打开链接
         *
         * @param position 位置
         * @param url      要打开的链接
         */
        boolean checkLogin(int position, String url);
    }

    private class GroupViewHolder {
        public TextView nameView;
        private View divider;
    }
}
