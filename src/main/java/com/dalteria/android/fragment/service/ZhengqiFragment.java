/*
 * Shows a grid of service links for one category, filling it first from a local ORMLite cache and
 * then from a web request whose result replaces that cache. Each link opens either a web page with
 * the session token appended or a detail screen. Arguments read in onCreate pick the category,
 * onCreateView binds the grid and starts loading, and clicks, pull-to-refresh and activity results
 * all lead back into loadLinksFromNet. Actions that need a session start the login screen with a
 * request code and keep the pending URL or follow id in fields, so onActivityResult can finish
 * them once login returns result code 6.
 */
package com.dalteria.android.fragment.service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.bean.LinkGridSortResult;
import com.dalteria.android.bean.dao.ServiceLinkDao;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.ZhengQiGridLinearLayout;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.dalteria.android.weiget.pullto.PullToRefreshLayout;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhengqiFragment extends Fragment {
    // 0 ,直接查看，1 是添加关注

    public final static String TAG = " ZhengqiActivity";

    private Activity activity;
    private SharedPreferences mPref;
    private String mThemeColor;
    private ZhengQiGridLinearLayout mZqGridLinearlayout;
    /**
     * Current grid content; clickPosition indexes into it.
     */
    private List<ServiceLink> serviceLinks = new ArrayList<>();

    private int linkId;
    private int listType;
    private String typeValue;
    /**
     * Created lazily by getDatabaseHelper and released in onDestroy.
     */
    private volatile DatabaseHelper databaseHelper = null;
    private ClassifyList classifyList = new ClassifyList();
    private String serTypeName;
    private ServiceLinkDao serviceLinkDao;

    private ArrayList<Integer> idList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();
    /**
     * Set when a login-only link is clicked without a session and read when request code 0
     * returns.
     */
    private String pendingLoginUrl;
    /**
     * Written by both the item click and the login listener, then used by addFollow to mark the
     * right cell.
     */
    private int clickPosition;
    private boolean netAvailable;
    /**
     * Service id to follow once login returns with request code 1.
     */
    private int pendingFollowId;
    private String tokenUrl;
    private String tokenUrlPlain;
    private boolean showNetHint;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from ensureLoggedIn(0) on a URL that needs login. A URL holding
        // "#IsLogin" is passed unchanged; any other gets "&Token=" plus the new session id.
        if (requestCode == 0 && 6 == resultCode) {
            Intent i = new Intent(activity, WebServiceActivity.class);
            if(pendingLoginUrl.contains("#IsLogin") && pendingLoginUrl.indexOf("#IsLogin") != -1) {
                i.putExtra("INTENT_LINK_URL", pendingLoginUrl);
            }else {
                i.putExtra("INTENT_LINK_URL", pendingLoginUrl + "&Token=" + UserManager.getInstance().getSessionId());
            }
            startActivity(i);
        }
        // Request code 1 comes from the follow path: after login the list is reloaded with the new
        // token and the follow for pendingFollowId is sent.
        if (requestCode == 1 && 6 == resultCode) {
            loadLinksFromNet();
            addFollow();
        }
        // Request code 123 is the detail screen opened for links without a URL; only a matching
        // result code 123 reloads the list.
        if (requestCode == 123 && resultCode == 123) {
            loadLinksFromNet();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // The stored activity is what onCreateView, the click handlers and ensureLoggedIn use to
        // build intents, read preferences and run transitions.
        this.activity = getActivity();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listType is sent as "Pid", typeValue selects cached rows and the request's TypeValue,
        // and showNetHint decides whether an offline toast appears.
        if (getArguments() != null) {
            typeValue = getArguments().getString("EXTRA_ALBUM_INDEX");
            serTypeName = getArguments().getString("ZHEGNQITYPENAME");
            listType = getArguments().getInt("ZHEGNQILISTTYPY");
            showNetHint = getArguments().getBoolean("ISSHOW");
        }
        // If the DAO can't be built it stays null, and both loaders then throw SQLException
        // themselves, which is caught and printed so loading continues.
        try {
            serviceLinkDao = new ServiceLinkDao(getDatabaseHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only when this fragment actually obtained a helper, keeping ORMLite's
        // per-getHelper usage count balanced.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.zhenqigrid_fragment, container, false);
        mPref = activity.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        mThemeColor = mPref.getString("ThemeColor", "#e76414");
        // bindViews must run before initData because loadLocalLinks writes straight into the grid.
        bindViews(views);
        initData();
        setGridListeners();
        return views;
    }

    private void initData() {
        // The cache is shown first so the grid has content offline, and the network load then
        // replaces it. With no connection, a toast appears only if the ISSHOW argument was true.
        netAvailable = NetworkUtil.isNetworkAvailable(activity);
        try {
            loadLocalLinks();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (!netAvailable) {
            if (showNetHint) {
                ToastUtil.makeText(activity,R.string.bad_net).show();
            }
        } else {
            loadLinksFromNet();
        }
    }

    private void loadLocalLinks() throws SQLException {
        serviceLinks.clear();
        if (serviceLinkDao == null) {
            throw new SQLException("ServiceLinkDao unavailable");
        }
        // An empty type value falls back to category 10, the same default loadLinksFromNet sends.
        // An empty query leaves serviceLinks as the just-cleared list, so the grid is shown empty.
        List<ServiceLink> links = serviceLinkDao.queryServiceLinkList(serTypeName, Integer.parseInt(typeValue.length() > 0 ? typeValue : "10"));
        if (links.size() > 0) {
            serviceLinks = links;
        }
        mZqGridLinearlayout.setData(serviceLinks, mThemeColor);
    }

    private void bindViews(View views) {
        mZqGridLinearlayout = (ZhengQiGridLinearLayout) views.findViewById(R.id.zqlly);
        // A cell that needs login to follow reports its service id and position here.
        // ensureLoggedIn(1) either returns true or starts login with request code 1 and returns
        // false.
        mZqGridLinearlayout.setLoginListener(new ZhengQiGridLinearLayout.LoginListener() {
            @Override
            public boolean onLoginRequired(int serviceId, int position) {
                pendingFollowId=serviceId;
                clickPosition = position;
                return ensureLoggedIn(1);
            }
        });
        final PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) views.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshListener());
    }

    private void addFollow() {
        // Temporary users (getIsTemp not zero) get a dialog instead of a follow request.
        if (UserManager.getInstance() != null && UserManager.getInstance().getIsTemp() != 0) {
            new TempUserDialog(getActivity()).showDialog();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RequestManager.getInstance(getActivity()).getApiService()
                .getFollow("https://server.example/api/GovWindowLinkApi/AddFollow/" + pendingFollowId + "?Token=" + UserManager.getInstance().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        if (result != null) {
                            // The returned message is toasted whether or not the follow succeeded.
                            // Only a successful result whose clickPosition still indexes the list
                            // marks that link followed and redraws the grid.
                            if (result.isResult() && clickPosition >= 0 && clickPosition < serviceLinks.size()) {
                                serviceLinks.get(clickPosition).setFollow(true);
                                mZqGridLinearlayout.setData(serviceLinks, mThemeColor);
                            }
                            ToastUtil.makeText(getContext(), result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                    }
                }));
    }

    private void setGridListeners() {
        mZqGridLinearlayout.setZhengQiListener(new ZhengQiGridLinearLayout.ItemClickListener() {
            @Override
            public void onItemClick(ServiceLink link, int position) {
                clickPosition = position;
                String linkUrl = link.getUrl();
                LogUtil.d("url", "*********************Url=" + linkUrl);
                // A link without a URL opens the detail screen with its id, type value and follow
                // state, using request code 123 so onActivityResult can reload.
                if ("".equals(linkUrl) || linkUrl.length() <= 0) {
                    linkId = link.getId();
                    Intent inent = new Intent(activity, YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID", linkId);
                    bundle.putString("EXTRA_ALBUM_INDEX", typeValue);
                    bundle.putBoolean("ISFOLLOW", link.isFollow());
                    inent.putExtras(bundle);
                    startActivityForResult(inent, 123);
                } else {
                    // URLs mentioning "IsLogin" need a session. With one, the page opens now;
                    // without one, the URL waits in pendingLoginUrl until login returns through
                    // request code 0.
                    if (linkUrl.indexOf("IsLogin")!=-1) {
                        if (ensureLoggedIn(0)) {
                            Intent intentWeb = new Intent(activity, WebServiceActivity.class);
                            intentWeb.putExtra("title", link.getDetail());
                            if(linkUrl.contains("#IsLogin") && linkUrl.indexOf("#IsLogin") != -1) {
                                intentWeb.putExtra("INTENT_LINK_URL", linkUrl);
                            }else {
                                intentWeb.putExtra("INTENT_LINK_URL", linkUrl + "&Token=" + UserManager.getInstance().getSessionId());
                            }
                            startActivity(intentWeb);
                        } else {
                            pendingLoginUrl = linkUrl;
                        }
                    } else {
                        // Other URLs always get the current token: "a.html" becomes
                        // "a.html?Token=S", while "a.html?x=1" becomes "a.html?x=1&Token=S".
                        if (linkUrl.indexOf("?") == -1) {
                            tokenUrlPlain = linkUrl + "?Token=" + UserManager.getInstance().getSessionId();
                            Intent intentWeb = new Intent(activity, WebServiceActivity.class);
                            intentWeb.putExtra("title", link.getDetail());
                            intentWeb.putExtra("INTENT_LINK_URL", tokenUrlPlain);
                            startActivity(intentWeb);
                        } else {
                            if (linkUrl.indexOf("?") != -1) {
                                tokenUrl = linkUrl + "&Token=" + UserManager.getInstance().getSessionId();
                                Intent intentWeb = new Intent(activity, WebServiceActivity.class);
                                intentWeb.putExtra("title", link.getDetail());
                                intentWeb.putExtra("INTENT_LINK_URL", tokenUrl);
                                startActivity(intentWeb);
                            }
                        }
                    }
                }
            }
        });
    }

    public DatabaseHelper getDatabaseHelper() {
        // Lazily fetched on first use, which is the DAO creation in onCreate.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    private void loadLinksFromNet() {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "YOUR_NID");
        // Pid carries the list type argument; TypeValue falls back to 10 when empty, matching
        // loadLocalLinks.
        params.put("Pid", listType);
        if (!"".equals(typeValue) && typeValue.length() > 0) {
            params.put("TypeValue", typeValue);
        } else {
            params.put("TypeValue", 10);
        }
        params.put("Token", UserManager.getInstance().getSessionId());

        RequestManager.getInstance(getActivity()).getApiService().
                getLinkGridSort("https://server.example//api/GovWindowLinkApi/GetClassifyNew", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(),
                new ResultCallback<LinkGridSortResult>() {
                    @Override
                    public void onSuccess(LinkGridSortResult result) {
                        // On a non-empty result the cache for this name and type value is
                        // replaced: old rows are deleted, then a clone of each item is stored with
                        // follow reset to false. The uncloned items, with follow state as the
                        // server sent it, fill the grid.
                        serviceLinks.clear();
                        if (result != null && result.getData().size() > 0) {
                            List<ServiceLink> data = result.getData();
                            try {
                                if (serviceLinkDao == null) {
                                    throw new SQLException("ServiceLinkDao unavailable");
                                }
                                serviceLinkDao.deleteList(serTypeName, Integer.parseInt(typeValue));
                                for (int i = 0; i < data.size(); i++) {
                                    ServiceLink link = (ServiceLink) data.get(i).clone();
                                    link.setTypeValue(Integer.parseInt(typeValue));
                                    link.setSerTypeName(serTypeName);
                                    link.setFollow(false);
                                    serviceLinkDao.create(link);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (data.size() > 0) {
                                serviceLinks.addAll(data);
                            }
                            mZqGridLinearlayout.setData(serviceLinks, mThemeColor);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {

                    }
                }));
    }

    public class RefreshListener implements PullToRefreshLayout.RefreshCallback {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The handler is built on the main thread, so the reload runs there 2000 ms after the
            // pull. getActivity is checked because the fragment may have been detached during the
            // wait.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                    if (getActivity() != null) {
                        netAvailable = NetworkUtil.isNetworkAvailable(getActivity());
                        if (netAvailable) {
                            loadLinksFromNet();
                        } else {
                            ToastUtil.makeText(getActivity(),R.string.bad_net).show();
                        }
                    }
                }
            };
            // 延迟2000毫秒发送
            handler.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Nothing is paged here, so load-more only closes its indicator after 100 ms.
                    pullToRefreshLayout.loadMoreFinish(0);
                }
            };
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }
    /**
     * 在用户操作过后，再检查是否已经登录，没有就弹出登录界面，登录之后执行操作
     */
    private boolean ensureLoggedIn(int type) {
        boolean result;
        // A null or empty session id counts as logged out. Login is then started with the type as
        // request code (0 for a web link, 1 for a follow), and false tells the caller to wait for
        // onActivityResult.
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            result = false;
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, type);
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            result = true;
        }
        return result;
    }
}
