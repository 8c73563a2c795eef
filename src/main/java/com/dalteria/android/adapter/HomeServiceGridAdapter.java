/*
 * Shows one page of home-screen service tiles in a grid and turns a tap on a tile into navigation
 * chosen from the tile's protocol URL. getCount slices the shared tile list into the current page
 * and caches the slice in heads. getItem and getView then index that slice, so getCount must run
 * before them. The click handler tests the URL against an ordered chain of scheme prefixes and
 * path fragments, and the first match wins. A match opens an activity, opens a fragment hosted in
 * BaseFragmentActivity, fetches a category list over the network before opening ModeNewActivity,
 * opens a travel page or shows a toast. Any other http URL opens as a web page, with login-marked
 * URLs first passed to the LoginChecker.
 */
package com.dalteria.android.adapter;

import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.mine.InteractiveActivity;
import com.dalteria.android.activity.news.ModeNewActivity;
import com.dalteria.android.activity.news.YingtanWlwzActivity;
import com.dalteria.android.activity.other.ExpertlectureActivity;
import com.dalteria.android.activity.other.YingtanZSTActivity;
import com.dalteria.android.activity.other.YingtanLifeActivity;
import com.dalteria.android.activity.other.YingtanServiceActivity;
import com.dalteria.android.activity.web.AllTravelActivity;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.yintan.result.YingtanMainResult;
import com.dalteria.android.fragment.activity.CityActivityFragment;
import com.dalteria.android.fragment.partymedia.PartyMediaFragment;
import com.dalteria.android.fragment.order.ReTaoChengFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeServiceGridAdapter extends BaseAdapter {
    private String tag = "MyHomeScrollAdapter";
    /**
     * The constructor keeps the caller's list by plain assignment, without a copy, so later
     * changes to that list show up on the next getCount.
     */
    private List<YingtanMainResult.Heads> headList = new ArrayList<>();
    /**
     * Consulted only for web URLs containing "islogin". It must be set through setLoginChecker
     * before such a tile is tapped.
     */
    private LoginChecker loginChecker;
    private int pageSize;// 每一页显示的大小
    private int pageIndex;// 当前显示第几页数据
    private Activity activity;

    /**
     * Holds this page's slice of headList and is rebuilt on every getCount call. getItem and
     * getView read positions from whatever the most recent getCount produced.
     */
    private ArrayList<YingtanMainResult.Heads> heads;
    public HomeServiceGridAdapter(Activity activity,List<YingtanMainResult.Heads> headList, int pageIndex,
                                  int pageSize) {
        this.activity = activity;
        this.headList = headList;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * 获取当前显示内容数目
     */
    @Override
    public int getCount() {
        // pageIndex is zero-based. The slice runs from pageIndex*pageSize up to the next page
        // boundary or the end of headList, whichever comes first.
        heads = new ArrayList<>();
        // 最多当前一屏数据
        int showRange = (pageIndex + 1) * pageSize < headList.size()
                ? (pageIndex + 1) * pageSize
                : headList.size();
        // 在for循环中添加数据
        for (int i = pageIndex * pageSize; i < showRange; i++) {
            heads.add(headList.get(i));
        }
        // Example: with pageSize 8, pageIndex 1 and 13 tiles, showRange is min(16, 13) = 13, so
        // indices 8..12 are copied and 5 is returned. A pageIndex past the end leaves the loop
        // empty and returns 0.
        return heads.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is relative to this page's slice, not to headList.
        return heads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row reuses the
        // ItemHolder stored in its tag.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = View.inflate(activity, R.layout.eveygird_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
            holder.name = (TextView) convertView.findViewById(R.id.service_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.name.setText(heads.get(position).getName());
        // Loads the tile icon from its URL, with default_image_circle as the placeholder resource.
        ImageLoader.loadImage(heads.get(position).getImageUrl(), holder.icon, R.mipmap.default_image_circle, 1, true);
        final View finalConvertView = convertView;
        // A new listener is set on every bind, replacing the one from the row's previous position,
        // so a recycled view navigates for its current tile.
        finalConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("myhome","myhome:" + heads.get(position).getProtocolUrl());


                // Branches are tried in order and the first match wins. Most branches compare the
                // lowercased URL with lowercase constants, so the URL's own casing does not matter
                // for them.
                if (heads.get(position).getProtocolUrl().toLowerCase().contains(mobileGovBizUrl)) {
                    if ("8908".equals("8908")) {
                        Intent intent = new Intent(activity, YingtanZSTActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, YingtanZSTActivity.class);
                        activity.startActivity(intent);
                    }
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(mobileGovUrl)) {
                    // The government, shop, WeChat and Weibo tiles all open YingtanZSTActivity and
                    // differ only in the source extra.
                    Intent intent = new Intent(activity, YingtanZSTActivity.class);
                    intent.putExtra("source", "mobileGov");
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(mobileBusinessUrl)) {
                    Intent intent = new Intent(activity, YingtanZSTActivity.class);
                    intent.putExtra("source", "mobileShop");
                    activity.startActivity(intent);

                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(wechatMatrixUrl)) {
                    Intent intent = new Intent(activity, YingtanZSTActivity.class);
                    intent.putExtra("source", "wechat");
                    activity.startActivity(intent);

                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(weiboMatrixUrl)) {
                    Intent intent = new Intent(activity, YingtanZSTActivity.class);
                    intent.putExtra("source", "webo");
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .startsWith(serviceHallUrl)) {
                    // This branch and several later ones use startsWith instead of contains, so
                    // the constant must sit at the very start of the URL.
                    Intent intent = new Intent(activity, YingtanServiceActivity.class);
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().toLowerCase().contains(lifePepsiUrl)) {
                    Intent intent = new Intent(activity, YingtanLifeActivity.class);
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(reportNewsUrl)) {
                    // 爆料
                    Intent intent = new Intent(activity, InteractiveActivity.class);
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .startsWith(partyMediaUrl)) {
                    // The fragment is placed in the static AppConstants.CURRENT_FRAGMENT, not in
                    // the intent, and is assigned before startActivity. The extras carry only the
                    // back-button, title-bar and title settings.
                    AppConstants.CURRENT_FRAGMENT = new PartyMediaFragment();
                    Intent intent = new Intent(activity, BaseFragmentActivity.class);
                    intent.putExtra(AppConstants.FRAGMENT_SHOW_BACK_KEY, true);
                    intent.putExtra(AppConstants.FRAGMENT_TITLEBAR_KEY, true);
                    intent.putExtra(AppConstants.FRAGMENT_TITLE_KEY, heads.get(position).getName());
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .startsWith(propagandaUrl)) {
                        // Category tiles pass a fixed TypeId (20 here, 21 and 22 below, 24 for
                        // etiquette) together with the tile name. The screen opens later, once the
                        // network response arrives.
                        openClassify(heads.get(position).getName(),20L);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .startsWith(volunteerUrl)) {
                        openClassify(heads.get(position).getName(), 21L);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .startsWith(travelXingzhouUrl)) {
                        openClassify(heads.get(position).getName(),22L);
                }
                else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(yanbianVolunteerUrl)) {
                        // The lowercased URL is forwarded, so the travel page receives it in lower
                        // case. The long flag is 21 here and 22 in the next branch.
                        openTravelPage(
                        heads.get(position).getProtocolUrl().toLowerCase(), 21);

                }
                //盐边在线旅游
                else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(yanbianTravelUrl)) {
                        openTravelPage(
                        heads.get(position).getProtocolUrl().toLowerCase(), 22);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .startsWith(cityActivityUrl)) {
                    AppConstants.CURRENT_FRAGMENT = new CityActivityFragment();

                    // This fragment gets its own arguments with ishidetitlebar set to true. Its
                    // title comes from the city_hd string rather than the tile name.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ishidetitlebar", true);
                    AppConstants.CURRENT_FRAGMENT.setArguments(bundle);

                    Intent intent = new Intent(activity, BaseFragmentActivity.class);
                    intent.putExtra(AppConstants.FRAGMENT_TITLE_KEY,
                            activity.getString(R.string.city_hd));
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .startsWith(taoCityUrl)) {
                    // The title-bar extra is false for this fragment, and the tile name is passed
                    // into newInstance instead.
                    AppConstants.CURRENT_FRAGMENT = ReTaoChengFragment
                            .newInstance(true, heads.get(position).getName(), true);
                    Intent intent = new Intent(activity, BaseFragmentActivity.class);
                    intent.putExtra(AppConstants.FRAGMENT_TITLEBAR_KEY, false);
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().contains(specialistExplainUrl)) {
                    Intent intent = new Intent(activity, ExpertlectureActivity.class);
                    intent.putExtra("title", heads.get(position).getName());
                    activity.startActivity(intent);
                } else if (heads.get(position).getProtocolUrl().contains(etiquetteUrl)) {
                    openClassify(heads.get(position).getName(), 24L);
                } else if (heads.get(position).getProtocolUrl().toLowerCase()
                        .contains(notImplementedUrl)
                        && heads.get(position).getProtocolUrl().length() > 0
                        || !heads.get(position).getProtocolUrl().contains("http")) {
                    // Because && binds tighter than ||, the toast shows in two cases. One is when
                    // the URL contains the notimplemented marker and is non-empty. The other is
                    // whenever the raw URL lacks "http", for example an unmatched custom scheme or
                    // an empty string.
                    ToastUtil.makeText(activity, heads.get(position).getName() +  activity.getString(R.string.be_exploiting_function)).show();
                } else {
                    //WebUrl
                    String linkUrl = heads.get(position).getProtocolUrl();
                    // Only URLs containing "http" reach this default branch.
                    if (linkUrl != null && linkUrl.length() != 0) {
                        // This islogin test ignores case, unlike the exact "#IsLogin" check
                        // further down.
                        if (linkUrl
                                .toLowerCase().indexOf("islogin")
                                != -1) {
                            //需要登陆判断
                            if (loginChecker
                                    .check(1, linkUrl)) {
                                // Opens only if loginChecker accepts. The forwarded URL is the
                                // original URL with the session id appended as Token. It is
                                // appended with '&', so the URL is expected to already carry a
                                // query string.
                                Intent intent = new Intent(activity, YingtanWlwzActivity.class);
                                if (linkUrl.contains("#IsLogin")
                                        && linkUrl.indexOf("#IsLogin") != -1) {
                                    intent.putExtra("INTENT_LINK_URL",
                                            linkUrl);
                                } else {
                                    intent.putExtra("INTENT_LINK_URL",
                                            linkUrl + "&Token="
                                                    + UserManager.getInstance().getSessionId());
                                }
                                activity.startActivity(intent);
                            }
                        } else {
                            // 表示不需要登陆
                            Intent intent = new Intent(activity,
                                    YingtanWlwzActivity.class);
                            // URLs without a login marker open as they are, with no token added.
                            intent.putExtra("INTENT_LINK_URL",
                                    heads.get(position).getProtocolUrl());
                            activity.startActivity(intent);
                        }
                    } else {
                        // 表示不需要登陆
                        Intent intent = new Intent(activity,
                                YingtanWlwzActivity.class);
                        intent.putExtra("INTENT_LINK_URL",
                                heads.get(position).getProtocolUrl());
                        activity.startActivity(intent);
                    }

                }
            }
        });
        return convertView;
    }

    /**
     * Holds the two child views of a tile, stored in the row's tag.
     */
    private class ItemHolder {
        TextView name;
        ImageView icon;
    }

    /**
     * Parallel lists refilled from each category response. Entry i of each list gives the name, id
     * and URL of the same category, and all three lists go to ModeNewActivity as intent extras.
     */
    private ArrayList<Integer> columnIds = new ArrayList<Integer>();
    private ArrayList<String> columnNames = new ArrayList<String>();
    private ArrayList<String> columnUrls = new ArrayList<String>();


    /**
     * Holds the last non-empty category response. A null or empty response leaves it unchanged.
     */
    private ClassifyList classifyList = new ClassifyList();
    /**
     * Set when a request is sent.
     */
    private long lastTypeId;


    public void setLoginChecker(LoginChecker loginChecker) {
        this.loginChecker = loginChecker;
    }


    /**
     * The lowercase constants are compared with the lowercased protocol URL. The two mixed-case
     * constants below are compared with the raw URL.
     */
    private String lifePepsiUrl = "aheading://lifepepsi/index";
    private String mobileGovBizUrl = "aheading://mobilegovbiz/index";
    private String serviceHallUrl = "aheading://servicehall/index";
    private String notImplementedUrl = "aheading://notimplemented";
    private String reportNewsUrl = "aheading://reportnews/submit";
    private String partyMediaUrl = "aheading://thepartymedia";
    private String propagandaUrl = "aheading://propagandaxistation/index";
    private String volunteerUrl = "aheading://volunteer/index";
    private String specialistExplainUrl = "Aheading://SpecialistExplain/Index";
    private String etiquetteUrl = "Aheading://Etiquette/Index";
    private String travelXingzhouUrl = "aheading://travelxingzhou/index";
    private String cityActivityUrl = "aheading://cityactivity/index";
    private String taoCityUrl = "aheading://taocity/index";
    /**
     * These two are path fragments rather than scheme URLs, and contains finds them anywhere in
     * the URL.
     */
    private String yanbianVolunteerUrl = "yanbian/yanbvolunteer";
    private String yanbianTravelUrl = "yanbian/lvyou";
    private String wechatMatrixUrl = "aheading://mobilewechartmatrix/index";
    private String weiboMatrixUrl = "aheading://mobilewebomatrix/index";
    private String mobileGovUrl = "aheading://mobilegov/index";
    private String mobileBusinessUrl = "aheading://mobilebusiness/index";

    /**
     * 查询分类
     * @param title
     * @param typeIdx
     */
    private void openClassify(final String title, final Long typeIdx) {
        // Always requests page 0 of the category list.
        String url = "https://api.example/api/Article/Classify";
        fetchClassifyAndOpen(url, title, typeIdx,0L);
    }

    /**
     * 查询分类列表
     */
    private void fetchClassifyAndOpen(String url, final String title, final Long typeIdx, Long pageIndex) {
        Map<String, Object> params = new HashMap<>();
        lastTypeId = typeIdx;

        // Nid is a fixed value. TypeId and Pidx are sent as decimal strings.
        params.put("Nid", "8908");
        params.put("TypeId", String.valueOf(typeIdx));

        // Pidx is left out when pageIndex is null. openClassify always passes 0, so it is sent as
        // "0" from there.
        if (pageIndex != null) {
            params.put("Pidx", String.valueOf(pageIndex));
        }

        // Both subscription and observation use the IO scheduler, so results arrive on an IO
        // thread, not the main thread.
        RequestManager.getInstance(activity).getApiService().getClassifyList(url, params).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new RequestObserver<List<ClassifyInfo>>(activity, new ResultCallback<List<ClassifyInfo>>() {
            @Override
            public void onSuccess(List<ClassifyInfo> response) {
                // Locking on the adapter stops two overlapping responses from interleaving their
                // clear-and-fill of the shared lists before each one builds its intent.
                synchronized (HomeServiceGridAdapter.this) {
                columnNames.clear();
                columnIds.clear();
                columnUrls.clear();
                // A null or empty response still opens ModeNewActivity, but with three empty
                // lists.
                if (response != null && response.size() > 0) {
                    for (ClassifyInfo item : response) {
                        String columnname = item.getName();
                        columnNames.add(columnname);
                        // The id is narrowed to int because the ids travel as an integer ArrayList
                        // extra.
                        int columnid = (int) item.getId();
                        columnIds.add(columnid);
                        String columnUrl = item.getUrl();
                        columnUrls.add(columnUrl);
                    }
                    classifyList.clear();
                    classifyList.addAll(response);
                }
                Intent intent = new Intent(activity, ModeNewActivity.class);
                intent.putExtra("title", title);
                // flag carries the TypeId as an int, for example 20 for the propaganda tile.
                intent.putExtra("flag", typeIdx.intValue());
                intent.putStringArrayListExtra("namelist", columnNames);
                intent.putIntegerArrayListExtra("ColumnIdlist", columnIds);
                intent.putStringArrayListExtra("mUrls", columnUrls);
                activity.startActivity(intent);
                }
            }

            // This callback does nothing, so a failed request opens no screen.
            @Override
            protected void onFailure(Throwable t, boolean netWork) throws Exception {
            }
        }));
    }

    private void openTravelPage(String url,long flag){
        Boolean isShowFullScreen = true;
        if (url.toLowerCase().contains("isshowfullscreen=true")) {
            isShowFullScreen = true;
            url = url.substring(0, url.indexOf("?"));
        } else {
            isShowFullScreen = false;
        }
        Intent intent = new Intent(activity, AllTravelActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        intent.putExtra("isshowfullscreen", isShowFullScreen);
        activity.startActivity(intent);
    }

    /**
     * Receives a fixed 1 and the URL. Returning false cancels the navigation.
     */
    public interface LoginChecker {
        boolean check(int i, String s);
    }
}
