/*
 * Routes URLs from the app to screens. handleUrl tests a fixed chain of prefixes, and the first
 * match wins. Some branches start an activity directly. Others store a fragment in the static
 * AppConstants.CURRENT_FRAGMENT and then start BaseFragmentActivity. Four call loadClassify, which
 * fetches category columns on the io scheduler and starts ModeNewActivity on the main thread with
 * the results. Everything else is opened as a web link in YingtanWlwzActivity. A login-marked link
 * also needs the static loginChecker, which must be set before such a link is routed.
 */
package com.dalteria.android.util;

import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.fragment.activity.CityActivityFragment;
import com.dalteria.android.fragment.partymedia.PartyMediaFragment;
import com.dalteria.android.fragment.order.ReTaoChengFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * url 路由
 */
public class UrlRouter {

    /**
     * Static, but assigned through an instance method, so one checker serves every caller.
     * handleUrl uses it only for web links containing islogin.
     */
    private static LoginChecker loginChecker = null;

    public void setLoginChecker(LoginChecker checker) {
        loginChecker = checker;
    }

    /**
     * Most prefixes are compared with the lower-cased url, so they only match while written in
     * lower case. specialistPrefix and etiquettePrefix are mixed case, and they are tested with
     * contains on the original url.
     */
    private static String lifePrefix = "aheading://lifepepsi/index";
    private static String mobileGovPrefix = "aheading://mobilegovbiz/index";
    private static String servicePrefix = "aheading://servicehall/index";
    private static String notImplementedUrl = "aheading://notimplemented";
    private static String reportNewsUrl = "aheading://reportnews/submit";
    private static String partyMediaPrefix = "aheading://thepartymedia";
    private static String propagandaPrefix = "aheading://propagandaxistation/index";
    private static String volunteerPrefix = "aheading://volunteer/index";
    private static String specialistPrefix = "Aheading://SpecialistExplain/Index";
    private static String etiquettePrefix = "Aheading://Etiquette/Index";
    private static String travelPrefix = "aheading://travelxingzhou/index";
    private static String cityActivityPrefix = "aheading://cityactivity/index";
    private static String taoCityPrefix = "aheading://taocity/index";

    /**
     * 在此实现自己定义的跳转逻辑，根据Url不同跳转到相应页面
     *
     * @param url
     * @param activity
     * @param title
     */
    public static void handleUrl(String url, Activity activity, String title) {
        // The first four branches need exact equality with the lower-cased url, and most later
        // ones only a prefix. Order matters, because a url is handled by the first branch that
        // matches.
        if (mobileGovPrefix.equals(url.toLowerCase())) {
            if ("8908".equals("8908")) {
                Intent i = new Intent(activity, YingtanZSTActivity.class);
                activity.startActivity(i);
            } else {
                Intent i = new Intent(activity, YingtanZSTActivity.class);
                activity.startActivity(i);
            }
        } else if (servicePrefix.equals(url.toLowerCase())) {
            {
                Intent i = new Intent(activity, YingtanServiceActivity.class);
                activity.startActivity(i);
            }
        } else if (lifePrefix.equals(url.toLowerCase())) {
            {
                Intent i = new Intent(activity, YingtanLifeActivity.class);
                activity.startActivity(i);
            }
        } else if (reportNewsUrl.equals(url.toLowerCase())) {
            {
                Intent i = new Intent(activity, InteractiveActivity.class);
                activity.startActivity(i);
            }
        } else if (url.toLowerCase().startsWith(partyMediaPrefix)) {
            {
                // The fragment travels through the static CURRENT_FRAGMENT rather than the Intent.
                // Each such branch assigns it just before starting BaseFragmentActivity.
                AppConstants.CURRENT_FRAGMENT = new PartyMediaFragment();
                Intent i = new Intent(activity, BaseFragmentActivity.class);
                i.putExtra(AppConstants.FRAGMENT_SHOW_BACK_KEY, true);
                i.putExtra(AppConstants.FRAGMENT_TITLEBAR_KEY, true);
                i.putExtra(AppConstants.FRAGMENT_TITLE_KEY, title);
                activity.startActivity(i);
            }
        } else if (url.toLowerCase().startsWith(propagandaPrefix)) {
            {
                // The type ids 20, 21, 22 and 24 choose which column set loadClassify fetches. The
                // same number later becomes the flag extra.
                loadClassify(title, 20L, activity);
            }
        } else if (url.toLowerCase().startsWith(volunteerPrefix)) {
            {
                loadClassify(title, 21L, activity);
            }
        } else if (url.toLowerCase().startsWith(travelPrefix)) {
            {
                loadClassify(title, 22L, activity);
            }
        } else if (url.toLowerCase().startsWith(cityActivityPrefix)) {
            AppConstants.CURRENT_FRAGMENT = new CityActivityFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ishidetitlebar", true);
            AppConstants.CURRENT_FRAGMENT.setArguments(bundle);

            final Intent intent = new Intent(activity, BaseFragmentActivity.class);
            intent.putExtra(AppConstants.FRAGMENT_TITLE_KEY, activity.getString(R.string.city_hd));
            activity.startActivity(intent);
        } else if (url.toLowerCase().startsWith(taoCityPrefix)) {
            AppConstants.CURRENT_FRAGMENT = ReTaoChengFragment.newInstance(true, title, true);
            Intent i = new Intent(activity, BaseFragmentActivity.class);
            activity.startActivity(i);
        } else if (url.contains(specialistPrefix)) {
            {
                Intent i = new Intent(activity, ExpertlectureActivity.class);
                i.putExtra("title", title);
                activity.startActivity(i);
            }
        } else if (url.contains(etiquettePrefix)) {
            {
                loadClassify(title, 24L, activity);
            }
        } else if (notImplementedUrl.equals(url.toLowerCase()) && url.length() > 0 || !url.contains("http")) {
            {
                ToastUtil.makeText(activity, title + activity.getString(R.string.be_exploiting_function)).show();
            }
        } else {
            // Web links: a url containing islogin in any case opens only if loginChecker.check(1,
            // urlLower) returns true. Otherwise nothing starts.
            String urlLower = url.toLowerCase();
            //url 非空并且判断是否是登录后才能跳转的url, (url中带有"IsLogin"或"#IsLogin"是登录后才能跳转)
            if (urlLower != null && urlLower.length() != 0) {
                if (urlLower.toLowerCase().indexOf("islogin") != -1) { //需要登录才能跳转, islogin 忽略大小写
                    if (loginChecker.check(1, urlLower)) { //已登录
                        Intent i = new Intent(activity, YingtanWlwzActivity.class);
                        // With #islogin the original url, not the lower-cased copy, is passed
                        // unchanged. Otherwise &Token= and the session id are appended, so
                        // x?islogin=1 becomes x?islogin=1&Token= followed by the session id.
                        if (urlLower.contains("#islogin") && urlLower.indexOf("#islogin") != -1) { //结尾处标志. 前台不用拼接 Token
                            i.putExtra("INTENT_LINK_URL", url);
                        } else { //不带"#IsLogin", 前台需要拼接Token;
                            i.putExtra("INTENT_LINK_URL", url + "&Token=" + UserManager.getInstance().getSessionId());
                        }
                        activity.startActivity(i);
                    }
                } else { //不需要登录才能跳转
                    Intent i = new Intent(activity, YingtanWlwzActivity.class);
                    i.putExtra("INTENT_LINK_URL", url);
                    activity.startActivity(i);
                }
            } else { //默认启用
                Intent i = new Intent(activity, YingtanWlwzActivity.class);
                i.putExtra("INTENT_LINK_URL", url);
                activity.startActivity(i);
            }
        }
    }

    /**
     * Static buffers that are cleared and refilled on each successful classify response, then
     * handed to ModeNewActivity. classifyList keeps the latest non-empty response.
     */
    private static ArrayList<Integer> columnIds = new ArrayList<>();
    private static ArrayList<String> columnNames = new ArrayList<>();
    private static ArrayList<String> columnUrls = new ArrayList<>();
    private static ClassifyList classifyList = new ClassifyList();

    private static void loadClassify(String title, Long type, Activity activity) {
        // Always requests page 0 of the classify list for the given type.
        loadArticles("https://cms.example/api/Article/Classify", title, activity, type.longValue(), Long.parseLong("0"));
    }

    private static long lastRequestTime;

    /**
     * Sends the fixed Nid, the type, the page index and an empty Token. The request runs on the io
     * scheduler, and the callbacks run on the main thread.
     */
    private static void loadArticles(String url, String title, Activity activity, final long type, final long pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("TypeId", String.valueOf(type));
        params.put("Pidx", String.valueOf(pageIndex));
        params.put("Token", "");

        RequestManager.getInstance(activity).getApiService().getClassifyList(url, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<List<ClassifyInfo>>(activity, new ResultCallback<List<ClassifyInfo>>() {
                    // This callback does nothing on failure, so no screen is started from it.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                    }

                    @Override
                    public void onSuccess(List<ClassifyInfo> classifyInfos) {

                        columnNames.clear();
                        columnIds.clear();
                        columnUrls.clear();

                        if (classifyInfos != null) {
                            // A null or empty response still starts ModeNewActivity, but with
                            // empty lists, and leaves classifyList untouched.
                            if (classifyInfos.size() > 0) {
                                String name = null;
                                for (ClassifyInfo info : classifyInfos) {
                                    name = info.getName();
                                    columnNames.add(name);

                                    // Ids are narrowed to int for the integer array-list extra, so
                                    // values outside int range wrap around.
                                    int id = (int) info.getId();
                                    columnIds.add(id);

                                    String url = info.getUrl();
                                    columnUrls.add(url);
                                }
                                //classify list
                                classifyList.clear();
                                classifyList.addAll(classifyInfos);
                            }
                        }

                        Intent i = new Intent(activity, ModeNewActivity.class);
                        i.putExtra("title", title);
                        // flag carries the category type, for example 20 from the propagandaPrefix
                        // branch.
                        i.putExtra("flag", (int)type);
                        i.putStringArrayListExtra("namelist", columnNames);
                        i.putIntegerArrayListExtra("ColumnIdlist", columnIds);
                        i.putStringArrayListExtra("mUrls", columnUrls);
                        activity.startActivity(i);
                    }
                }));
    }

    /**
     * handleUrl calls check with type 1 and the lower-cased url. A true result lets a login-marked
     * link open.
     */
    public interface LoginChecker{
        boolean check(int type, String msg);
    }
}
