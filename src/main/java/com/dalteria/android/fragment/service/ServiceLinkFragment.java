/*
 * Shows a two-level catalogue of service links: a list of categories and a grid of links for the
 * selected category. Both are filled first from a local ORMLite cache and then replaced by server
 * responses. The category key typeValue comes from the fragment arguments and scopes every cache
 * query, cache delete and request. Selecting a category sets typeId and serviceTypeName, which
 * loadLinks and fetchLinks read. Tapping a grid item opens a web page with the session token
 * appended, or a local detail screen. Login and follow go through startActivityForResult, and
 * onActivityResult resumes the interrupted action by request code: 0 opens the link, 1 follows,
 * 123 refreshes.
 */
package com.dalteria.android.fragment.service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.adapter.ServiceLinkAdapter;
import com.dalteria.android.adapter.ServiceTypeAdapter;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.bean.LinkGridSortResult;
import com.dalteria.android.bean.LinkListDataResult;
import com.dalteria.android.bean.dao.ServiceArticleTypeDao;
import com.dalteria.android.bean.dao.ServiceLinkDao;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务链接
 */

public class ServiceLinkFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Activity activity;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private GridView gridView;
    private ServiceTypeAdapter linkTypeAdapter;
    private String serviceTypeName;
    private ServiceLinkAdapter gridAdapter;
    private LinearLayout dataLayout;
    private RelativeLayout noContentLayout;
    private SharedPreferences prefs;
    /**
     * Id of the selected category. fetchLinks sends it as Pid and compares it with the id captured
     * when the request started, so that late responses are dropped.
     */
    private int typeId;
    private String searchText = "";
    /**
     * Set together with followPosition by the adapter's follow callback, and read by addFollow,
     * possibly only after a login round trip with request code 1.
     */
    private int followLinkId;
    private int followPosition;
    /**
     * A link that needs login, held here until onActivityResult gets request code 0 with result 6
     * and opens it.
     */
    private String pendingLoginUrl;
    private String urlWithQueryToken;
    private String tokenUrl;
    private int serviceId;
    /**
     * The two adapters were built on these list instances, so they are always refilled in place
     * with clear and addAll followed by notifyDataSetChanged; assigning a new list would leave the
     * adapters showing the old one.
     */
    private List<ServiceLink> serviceLinks = new ArrayList<>();
    private List<ServiceArticleType> serviceArticleTypes = new ArrayList<>();
    /**
     * Read from preferences in onCreateView and compared only in isSameFragmentState.
     */
    private String fragmentState;
    private String typeValue;
    private ServiceLinkDao serviceLinkDao;
    private ServiceArticleTypeDao serviceArticleTypeDao;
    /**
     * Lazily filled by getDatabaseHelper and cleared in onDestroy after the helper is released.
     */
    private volatile DatabaseHelper databaseHelper;

    @Override
    public void onAttach(Activity activity) {
        this.activity = getActivity();
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The value is stored under "EXTRA_ALBUM_INDEX" and becomes typeValue in onCreate; every
     * Integer.parseInt(typeValue) below throws NumberFormatException unless it is a decimal
     * integer string.
     */
    public static ServiceLinkFragment newInstance(String param1) {
        ServiceLinkFragment fragment = new ServiceLinkFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_ALBUM_INDEX", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeValue = getArguments().getString("EXTRA_ALBUM_INDEX");
        }
        // Both DAOs share one helper; if creating either one throws, the stack trace is printed
        // and that DAO field stays null.
        try {
            serviceLinkDao = new ServiceLinkDao(getDatabaseHelper());
            serviceArticleTypeDao = new ServiceArticleTypeDao(getDatabaseHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews creates the category adapter and initRefreshAndGrid creates
        // gridAdapter before loadArticleTypes runs, because loading cached categories immediately
        // calls loadLinks, which notifies gridAdapter.
        View view = inflater.inflate(R.layout.zst_main_fragment, null);
        prefs = activity.getSharedPreferences("PrefsFile", activity.MODE_PRIVATE);
        // The key is "fragmentStatemp" plus typeValue, so typeValue "3" reads "fragmentStatemp3",
        // defaulting to "0".
        fragmentState = prefs.getString("fragmentStatemp" + typeValue, "0");
        initViews(view);
        initRefreshAndGrid(view);
        loadArticleTypes();
        return view;
    }

    /**
     * 懒加载数据库帮助类
     */
    public DatabaseHelper getDatabaseHelper() {
        // OpenHelperManager reference-counts helpers; this fragment obtains one at most once per
        // instance, and onDestroy releases it only when it was obtained, keeping get and release
        // paired.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.listview);
        dataLayout = view.findViewById(R.id.linear_data);
        noContentLayout = view.findViewById(R.id.no_content);
        noContentLayout.setVisibility(View.GONE);
        // The empty-state panel takes the full screen width and three quarters of its height; a
        // 1080×1920 screen gives 1080×1440.
        noContentLayout.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()) * 3 / 4));
        //咨询分类
        linkTypeAdapter = new ServiceTypeAdapter(activity, serviceArticleTypes);
        listView.setAdapter(linkTypeAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //item被点击变色
        if (typeId != serviceArticleTypes.get(position).getId()) {
            linkTypeAdapter.setSelectedPosition(position);
            linkTypeAdapter.notifyDataSetChanged();
            if (serviceArticleTypes.size() > 0) {
                noContentLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                typeId = serviceArticleTypes.get(position).getId();
                serviceTypeName = serviceArticleTypes.get(position).getSerTypeName();
                loadLinks();
            } else {
                noContentLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
        }
    }

    //加载服务分类
    private void loadArticleTypes() {
        try {
            loadTypesFromDb();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        fetchArticleTypes();
    }

    private void loadTypesFromDb() throws SQLException {
        List<ServiceArticleType> list = serviceArticleTypeDao.queryList(Integer.parseInt(typeValue));
        serviceArticleTypes.clear();
        // With cached categories, the first one is selected and its links loaded. An empty cache
        // shows the empty state only when offline; when online, fetchArticleTypes decides the
        // layout.
        if (list.size() > 0) {
            serviceArticleTypes.addAll(list);
            noContentLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            typeId = list.get(0).getId();
            serviceTypeName = list.get(0).getSerTypeName();
            loadLinks();
        } else {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                noContentLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
        }
        linkTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshAndGrid(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        new SinaRefreshView(activity);
        gridView = view.findViewById(R.id.gridview);
        gridAdapter = new ServiceLinkAdapter(activity, serviceLinks);
        gridView.setAdapter(gridAdapter);
        // The callback records which link and grid position to follow and returns the login check;
        // when not logged in, the login screen opens with request code 1 and the follow resumes in
        // onActivityResult.
        gridAdapter.setFollowListener(new ServiceLinkAdapter.FollowListener() {
            @Override
            public boolean onFollowRequest(int linkId, int linkPosition) {
                followLinkId = linkId;
                followPosition = linkPosition;
                return checkLogin(1);
            }
        });
        // Pull-to-refresh refetches only the links of the currently selected category, not the
        // category list.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                fetchLinks();
            }
        });
        setGridClickListener();
    }

    /**
     * The cached links show first; the network fetch runs only when a connection exists, and the
     * offline toast appears only while this page is visible to the user.
     */
    private void loadLinks() {
        try {
            loadLinksFromDb();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            fetchLinks();
        } else {
            if (getUserVisibleHint()) {
                ToastUtil.makeText(activity, R.string.bad_net).show();
            }
        }
    }

    private void loadLinksFromDb() throws SQLException {
        // Cached links are keyed by category name and typeValue, not by category id, matching how
        // fetchLinks writes them.
        List<ServiceLink> list = serviceLinkDao.queryServiceLinkList(serviceTypeName, Integer.parseInt(typeValue));
        serviceLinks.clear();
        if (list.size() > 0) {
            serviceLinks.addAll(list);
        }
        gridAdapter.notifyDataSetChanged();
        LogUtil.d("adapter2", "=======================1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint this warns about a missing network whether the page is
        // resumed while already visible or becomes visible while already resumed.
        if (getUserVisibleHint()) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.makeText(getActivity(), R.string.bad_net).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.makeText(getActivity(), R.string.bad_net).show();
            }
        }
    }

    private boolean isSameFragmentState(String tmp) {
        // A null or empty value counts as a match; otherwise it must equal the stored
        // fragmentState.
        return tmp == null || tmp.equals("") || fragmentState.equals(tmp);
    }

    //加载分类
    private void fetchArticleTypes() {
        final Map<String, Object> parameters = new HashMap<String, Object>();
        // Both checks on typeValue test for a non-empty string; an empty one falls back to
        // TypeValue 10.
        parameters.put("Nid", Integer.parseInt("8908"));
        parameters.put("t", searchText);
        if (!"".equals(typeValue) && typeValue.length() > 0) {
            parameters.put("TypeValue", Integer.parseInt(typeValue));
        } else {
            parameters.put("TypeValue", 10);
        }
        RequestManager.getInstance(getActivity()).getApiService()
                .getLinkList("https://cms.example//api/GovWindowLinkApi/GetServiceAriticleTypeListNew", parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<LinkListDataResult>() {
                    @Override
                    public void onSuccess(LinkListDataResult result) {
                        // A null result changes nothing. Otherwise the cache for this typeValue is
                        // rebuilt: links of every cached category are deleted, then the categories
                        // themselves, then each new category is inserted. Each insert has its own
                        // try, so one failing row does not stop the others.
                        if (result != null) {
                            serviceArticleTypes.clear();
                            try {
                                List<ServiceArticleType> types = serviceArticleTypeDao.queryList(Integer.parseInt(typeValue));
                                for (int i = 0; i < types.size(); i++){
                                    serviceLinkDao.deleteList(types.get(i).getSerTypeName(), types.get(i).getTypeValue());
                                }
                                serviceArticleTypeDao.deleteList(Integer.parseInt(typeValue));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            List<ServiceArticleType> list = result.getData();
                            // A non-empty list selects its first category and fetches its links
                            // directly from the network; an empty list shows the empty state.
                            if (list != null && list.size() != 0) {
                                for (int i = 0; i < result.getData().size(); i++) {
                                    try {
                                        serviceArticleTypeDao.create(list.get(i));
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }
                                serviceArticleTypes.addAll(list);
                                noContentLayout.setVisibility(View.GONE);
                                dataLayout.setVisibility(View.VISIBLE);
                                typeId = list.get(0).getId();
                                serviceTypeName = list.get(0).getSerTypeName();
                                fetchLinks();
                            } else {
                                noContentLayout.setVisibility(View.VISIBLE);
                                dataLayout.setVisibility(View.GONE);
                            }
                            linkTypeAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failed request leaves whatever the cache already put on screen.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetONLine) throws Exception {
                    }
                }));
    }

    //收藏服务
    private void addFollow() {
        // Temporary users, those with getIsTemp() not 0, only see the dialog and no request is
        // sent.
        if (UserManager.getInstance() != null && UserManager.getInstance().getIsTemp() != 0) {
            TempUserDialog dialog = new TempUserDialog(getActivity());
            dialog.showDialog();
            return;
        }
        // The link id is a path segment and the session id is the Token query parameter.
        RequestManager.getInstance(activity).getApiService()
                .getFollow("https://cms.example/api/GovWindowLinkApi/AddFollow/" + followLinkId + "?Token=" + UserManager.getInstance().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(activity, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        if (result != null) {
                            // Only a positive result marks the grid item at followPosition as
                            // followed; the server's message is toasted in either case.
                            if (result.isResult()) {
                                serviceLinks.get(followPosition).setFollow(true);
                                gridAdapter.notifyDataSetChanged();
                            }
                            ToastUtil.makeText(ServiceLinkFragment.this.getContext(), result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetONLine) throws Exception {
                    }
                }));
    }

    //跳转到web和详情页面
    private void setGridClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceLink serviceLink = (ServiceLink) parent.getItemAtPosition(position);
                String url = serviceLink.getUrl();
                serviceId = serviceLink.getId();
                LogUtil.d("url", "*********************Url=" + url);
                // An empty url opens the local detail screen with request code 123. A url
                // containing "IsLogin" needs a session. Other urls get the token appended
                // directly.
                if (!"".equals(url) && url.length() > 0) {
                    if (url.indexOf("IsLogin") != -1) {
                        if (checkLogin(0)) {
                            Intent intent = new Intent(activity, WebServiceActivity.class);
                            intent.putExtra("title", serviceLink.getDetail());
                            // Both tests check for "#IsLogin"; such a url is passed unchanged,
                            // while any other login url gets "&Token=" plus the session id.
                            if (url.contains("#IsLogin") && url.indexOf("#IsLogin") != -1) {
                                intent.putExtra("INTENT_LINK_URL", url);
                            } else {
                                intent.putExtra("INTENT_LINK_URL", url + "&Token=" + UserManager.getInstance().getSessionId());
                            }
                            startActivity(intent);
                        } else {
                            // Without a session, checkLogin has already opened the login screen
                            // with code 0; the url waits here for onActivityResult.
                            pendingLoginUrl = url;
                        }
                    } else if (url.indexOf("?") == -1) {
                        urlWithQueryToken = url + "?Token=" + UserManager.getInstance().getSessionId();
                        Intent intent = new Intent(activity, WebServiceActivity.class);
                        intent.putExtra("title", serviceLink.getDetail());
                        intent.putExtra("INTENT_LINK_URL", urlWithQueryToken);
                        startActivity(intent);
                    } else if (url.indexOf("?") != -1) {
                        tokenUrl = url + "&Token=" + UserManager.getInstance().getSessionId();
                        Intent intent = new Intent(activity, WebServiceActivity.class);
                        intent.putExtra("title", serviceLink.getDetail());
                        intent.putExtra("INTENT_LINK_URL", tokenUrl);
                        startActivity(intent);
                    }
                } else {
                    //没有链接时跳转本地详情页面
                    Intent intent = new Intent(activity, YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen gets the link id, the typeValue and the current follow
                    // flag; returning with result 123 triggers a refetch.
                    bundle.putInt("SERVICEID", serviceId);
                    bundle.putString("EXTRA_ALBUM_INDEX", typeValue);
                    bundle.putBoolean("ISFOLLOW", serviceLink.isFollow());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 123);
                }
            }
        });
    }

    //加载服务列表
    private void fetchLinks() {
        final Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Nid", Integer.parseInt("8908"));
        parameters.put("Pid", typeId);
        if (!"".equals(typeValue) && typeValue.length() > 0) {
            parameters.put("TypeValue", Integer.parseInt(typeValue));
        } else {
            parameters.put("TypeValue", 10);
        }
        parameters.put("Token", UserManager.getInstance().getSessionId());
        // The selected category is captured here so that the response can be checked against it.
        // For example, a request for category 5 that returns after the user tapped category 7 is
        // ignored.
        final int requestTypeId = typeId;
        RequestManager.getInstance(getActivity()).getApiService()
                .getLinkGridSort("https://cms.example//api/GovWindowLinkApi/GetClassifyNew", parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<LinkGridSortResult>() {
                    @Override
                    public void onSuccess(LinkGridSortResult result) {
                        // The refresh indicator is finished on success, on a stale response and on
                        // failure, so a pull never leaves it spinning.
                        refreshLayout.finishRefresh(100);
                        if (requestTypeId != typeId) {
                            return;
                        }
                        serviceLinks.clear();
                        if (result != null) {
                            List<ServiceLink> list = result.getData();
                            try {
                                // The displayed list takes the server objects as they are, but the
                                // cache gets clones stamped with typeValue and category name and
                                // with follow reset to false. Cloning keeps those setters from
                                // changing the items on screen. Cached links therefore never carry
                                // a follow flag.
                                serviceLinkDao.deleteList(serviceTypeName, Integer.parseInt(typeValue));
                                if (list != null && list.size() != 0) {
                                    serviceLinks.addAll(list);
                                    for (int i = 0; i < list.size(); i++) {
                                        ServiceLink serviceLink = (ServiceLink) list.get(i).clone();
                                        serviceLink.setTypeValue(Integer.parseInt(typeValue));
                                        serviceLink.setSerTypeName(serviceTypeName);
                                        serviceLink.setFollow(false);
                                        serviceLinkDao.create(serviceLink);
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            gridAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetONLine) throws Exception {
                        refreshLayout.finishRefresh(100);
                    }

                }));
    }

    /**
     * A non-empty session id counts as logged in. Otherwise the login screen opens for a result
     * under the caller's request code, with a slide-up animation, and false is returned so the
     * caller can defer its action.
     */
    private boolean checkLogin(int requestCode) {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0)
            return true;
        startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 6 is treated as a successful login. Code 0 opens the pending link using the
        // same "#IsLogin" and token rule as the grid click.
        if (requestCode == 0 && 6 == resultCode) {
            //登录成功打开流程中的业务网站
            Intent intent = new Intent(activity, WebServiceActivity.class);
            if (pendingLoginUrl.contains("#IsLogin") && pendingLoginUrl.indexOf("#IsLogin") != -1) {
                intent.putExtra("INTENT_LINK_URL", pendingLoginUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", pendingLoginUrl + "&Token=" + UserManager.getInstance().getSessionId());
            }
            startActivity(intent);
        }
        //收藏服务
        if (requestCode == 1 && 6 == resultCode) {
            fetchLinks();
            addFollow();
        }
        //详情页返回后刷新列表
        if (requestCode == 123 && resultCode == 123) {
            fetchLinks();
        }
    }


}
