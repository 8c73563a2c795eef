/*
 * Shows a list of service categories, each with a grid of link tiles, and routes a tapped tile to
 * a native screen, a category list or a web page. On start it fills the list from the local
 * database cache, then asks the server for an update timestamp. If that value differs from the one
 * saved in UserManager, it downloads the categories again, rewrites the cache and refreshes the
 * list. `sortList` is the one shared data source: the outer adapter holds the same list object, so
 * clearing and refilling it and then calling notifyDataSetChanged is enough to redraw. Tiles that
 * need a login can start LoginActivity; the tapped URL is then kept in `pendingUrl` and opened in
 * onActivityResult once login returns.
 */
package com.dalteria.android.fragment.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.InteractiveActivity;
import com.dalteria.android.activity.news.ModeNewActivity;
import com.dalteria.android.activity.other.LifeServiceListActivity;
import com.dalteria.android.activity.other.YingtanLifeActivity;
import com.dalteria.android.activity.other.YingtanServiceActivity;
import com.dalteria.android.activity.other.YingtanZSTActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.dao.ClassifyRelationDao;
import com.dalteria.android.bean.dao.ServiceArticleTypeDao;
import com.dalteria.android.bean.dao.ServiceLinkDao;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.bean.news.ServiceSortResult;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.fragment.activity.CityActivityFragment;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.fragment.order.ReTaoChengFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.weiget.DefineGirdView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends BaseFragment {

    /**
     * Log tag, used when category names are logged in loadClassify.
     */
    public static final String TAG = "FirsttabActivity";
    private FrameLayout titleBg;
    private ImageView backButton;
    /**
     * Theme colour read from UserManager in onActivityCreated; it is parsed with Color.parseColor
     * for each category title, so it must be a colour string that method accepts.
     */
    private String mThemeColor;
    private SmartRefreshLayout refreshLayout;
    private View headerView;
    private DefineGirdView gridView;
    /**
     * Categories shown by the outer list. Filled from the cache by loadLocalSorts and refilled
     * from the server by loadServiceLinkTypes; SortAdapter keeps a reference to this same list.
     */
    private List<ServiceSortResult.Data> sortList = new ArrayList<ServiceSortResult.Data>();
    private ListView serviceList;
    private SortAdapter sortAdapter;
    private boolean hasNetwork;
    private ClassifyDao classifyDao;
    private ClassifyRelationDao classifyRelationDao;
    private ServiceLinkDao serviceLinkDao;
    private ServiceArticleTypeDao serviceArticleTypeDao;
    /**
     * Holds the last non-empty category response from loadClassify; it is replaced only when a
     * response has at least one entry.
     */
    private ClassifyList classifyList = new ClassifyList();
    /**
     * Column ids, names and URLs kept as parallel lists, so index i in each describes the same
     * category; they are sent together to ModeNewActivity.
     */
    private ArrayList<Integer> columnIds = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * Server update timestamp as a string. checkTimeStamp sets it, loadServiceLinkTypes sends it
     * as the "t" parameter and saves it once a response arrives.
     */
    private String timeStamp = "";
    /**
     * Id of the last tapped tile that had no URL; sent as the parent index when its child
     * categories are loaded.
     */
    private long parentId;
    private String tokenUrl;
    private String tokenQueryUrl;
    /**
     * URL of a login-only tile, kept while LoginActivity runs so onActivityResult can open it
     * afterwards.
     */
    private String pendingUrl;
    /**
     * Tile URLs are lower-cased before they are compared with these scheme constants, so the
     * constants must stay all lower case to match.
     */
    private String lifeServiceUrl = "aheading://lifepepsi/index"; //便民生活
    private String govServiceUrl = "aheading://mobilegovbiz/index"; //政务
    private String serviceHallUrl = "aheading://servicehall/index"; //便民服务
    private String notImplementedUrl = "aheading://notimplemented"; //未实现
    private String reportNewsUrl = "aheading://reportnews/submit"; //报料
    private String partyMediaUrl = "aheading://thepartymedia"; //党媒
    private String propagandaUrl = "aheading://propagandaxistation/index"; //宣传站
    private String volunteerUrl = "aheading://volunteer/index"; //公益志愿者
    private String travelUrl = "aheading://travelxingzhou/index"; //旅游
    private String cityActivityUrl = "aheading://cityactivity/index";// 城市活动
    private String taoCityUrl = "aheading://taocity/index"; // 逃城专区
    /**
     * Prefix for classify tiles; the number after the first "=" in the tapped URL is read as the
     * classify id.
     */
    private String lifeClassifyUrl = "aheading://lifepepsi/classify?classifyid";// 生活导航二级classifyid

    /**
     * Reopens the URL held in `pendingUrl` after a login screen started by checkLogin(0) closes.
     * RESULT_CANCELED is 0, so the first test matches the request code 0 that checkLogin was
     * given, and the result code 6 comes from the login screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == android.app.Activity.RESULT_CANCELED && 6 == resultCode) {
            Intent intent = new Intent(getActivity(), WebServiceActivity.class);
            // A URL holding "#IsLogin" is opened as it is; any other URL gets "&Token=" and the
            // session id appended, so for example "/page?a=1" becomes "/page?a=1&Token=abc".
            if (pendingUrl.contains("#IsLogin") && pendingUrl.indexOf("#IsLogin") != -1) {
                intent.putExtra("INTENT_LINK_URL", pendingUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", pendingUrl + "&Token=" + UserManager.getInstance().getSessionId());
            }
            startActivity(intent);
        }
    }

    /**
     * Creates the four DAOs on the fragment's database helper. If a constructor throws
     * SQLException, the trace is printed and that field and any later ones stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            classifyDao = new ClassifyDao(getDbHelper());
            classifyRelationDao = new ClassifyRelationDao(getDbHelper());
            serviceLinkDao = new ServiceLinkDao(getDbHelper());
            serviceArticleTypeDao = new ServiceArticleTypeDao(getDbHelper());
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_view, container,false);
    }

    /**
     * Order matters here. initRefresh sets `refreshLayout`, which the network callbacks finish.
     * initTitleBar finds `serviceList`, which initData needs before it can attach the adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mThemeColor = UserManager.getInstance().getThemeColor();
        initRefresh();
        initTitleBar();
        initData();
    }

    /**
     * Finds the title views, colours the bar and text, makes the back arrow finish the host
     * activity, and looks up the list view for initData.
     */
    private void initTitleBar() {
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        // 防止穿透
        titleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView titleText = (TextView)getView().findViewById(R.id.title);
        if ( "8908".equals("8908")) {
            titleBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            titleText.setTextColor(Color.parseColor("#000000"));
        }else {
            titleBg.setBackgroundColor(Color.parseColor(mThemeColor));
            titleText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        backButton = (ImageView) getView().findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        serviceList = (ListView) getView().findViewById(R.id.service_list);
    }

    /**
     * Fills `sortList` from the cache first, so saved categories can show before the server
     * answers. A SQLException there is only printed and leaves whatever was added. The server
     * check runs asynchronously and posts back on the main thread, so the adapter set up after it
     * is already in place when the callback runs.
     */
    private void initData() {
        hasNetwork = NetworkUtil.isNetworkAvailable(getActivity());
        try {
            loadLocalSorts();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        checkTimeStamp();
        sortAdapter = new SortAdapter(sortList);
        serviceList.setAdapter(sortAdapter);
    }



    /**
     * Pulling the list down repeats the timestamp check, which in turn may reload the categories.
     */
    public void initRefresh(){
        refreshLayout = (SmartRefreshLayout)getView().findViewById(R.id.smartRefreshLayout);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                checkTimeStamp();
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation after a 100 ms delay; every path out of the network calls
     * reaches this except a null category response.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh(100);
    }


    /**
     * Asks the server for the current update timestamp of this service group, sending the session
     * token, and compares it with the saved one.
     */
    private void checkTimeStamp() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("NewspaperGroupIdx", "8908");
        params.put("TypeValue", "7");
        params.put("Token", UserManager.getInstance().getSessionId());

        RequestManager.getInstance(getActivity()).getApiService().getTimeStatemp("https://api.cms.example/api/Newspaper/GetUpdateTimeStamp", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<TimeStatempJsonResult>() {
                    @Override
                    public void onSuccess(TimeStatempJsonResult result) {
                        if(result !=null) {
                            // The timestamp is turned into a string so it can be compared with the
                            // saved string value; for example 1700 becomes "1700".
                            timeStamp = "" + result.getTimeStamp();
                            // Only a changed timestamp triggers the full category download; if it
                            // is unchanged, the list keeps its cached data and the refresh
                            // indicator stops.
                            if (!UserManager.getInstance().getServiceTimeStamp().equals(timeStamp)) {
                                loadServiceLinkTypes();
                            }else{
                                finishRefresh();
                            }
                        }else{
                            finishRefresh();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        finishRefresh();
                    }
                }));

    }


    /**
     * 加载栏目集合
     *
     * @param url
     */
    private void loadClassify(String url, final String title, long typeId, long pidx) {
        // Sends the type id and parent index to the classify endpoint. openClassify passes parent
        // 0 and a fixed type, while an empty-URL tile passes type 7 and its own id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Nid", "8908");
        params.put("TypeId", typeId);
        params.put("Pidx", pidx);
        params.put("Token", "");
        RequestManager.getInstance(getActivity()).getApiService().getClassifyList(url, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<List<ClassifyInfo>>() {

                    @Override
                    public void onSuccess(List<ClassifyInfo> result) {
                        // The three parallel lists are cleared before refilling, so entries from
                        // an earlier tap never mix with this response.
                        nameList.clear();
                        columnIds.clear();
                        urlList.clear();
                        if (result != null && result.size() > 0) {
                            for (ClassifyInfo info : result) {
                                String name = info.getName();
                                nameList.add(name);
                                // The long id is narrowed to int, because the intent carries an
                                // Integer list.
                                int columnId = (int) info.getId();
                                columnIds.add(columnId);
                                LogUtil.d(TAG, name);
                                String mUrl = info.getUrl();
                                urlList.add(mUrl);
                            }
                            classifyList.clear();
                            classifyList.addAll(result);
                        }
                        // ModeNewActivity is opened even when the response is null or empty; in
                        // that case it gets three empty lists.
                        Intent i = new Intent(getActivity(), ModeNewActivity.class);
                        i.putExtra("title", title);
                        i.putExtra("flag", 7);
                        i.putStringArrayListExtra("namelist", nameList);
                        i.putIntegerArrayListExtra("ColumnIdlist", columnIds); // columnId.
                        i.putStringArrayListExtra("mUrls", urlList);
                        startActivity(i);
                    }

                    // A failed request is ignored and no screen is opened.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));
    }

    /**
     * Writes each category and a relation row linking it to the given type id and the current
     * `parentId`. The first SQLException stops the loop and goes to the caller, so earlier rows
     * stay written.
     */
    private void saveClassify(List<ClassifyInfo> result, long typeId) throws SQLException {
        for (ClassifyInfo info : result) {
            classifyDao.createOrUpdate(info);
            classifyRelationDao.create(new ClassifyRelation(info, typeId, parentId));
        }
    }

    //判断是否登录
    private boolean checkLogin(int request) {
        boolean isLogin = false;
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            isLogin = true;
        } else {
            isLogin = false;
            Intent loginnIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginnIntent, request);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return isLogin;
    }


    /**
     * Downloads every category of type value 7 with its links, rebuilds the local cache and
     * refills `sortList`.
     */
    private void loadServiceLinkTypes() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Nid", "8908");
        params.put("TypeValue", 7);
        params.put("t", timeStamp);
        RequestManager.getInstance(getActivity()).getApiService().getServiceSort("https://web.cms.example/api/ServiceLinkApi/GetServiceLinkTypeList", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<ServiceSortResult>() {
                    @Override
                    public void onSuccess(ServiceSortResult result) {
                        finishRefresh();
                        // Removes the empty-state header left by an earlier null response before
                        // new data is shown.
                        if (headerView != null)
                            serviceList.removeHeaderView(headerView);
                        sortList.clear();
                        if (result != null) {
                            // The new timestamp is saved before the cache is rewritten, so the
                            // next check compares against this value even if a database step below
                            // throws.
                            UserManager.getInstance().setServiceTimeStamp(timeStamp);
                            try {
                                // Clears the old cache: first the links of each cached type of
                                // value 7, found by type name, then the types. Doing it in this
                                // order uses the types to find their links before the types are
                                // deleted.
                                List<ServiceArticleType> originTypes = serviceArticleTypeDao.queryList(7);
                                for (int i = 0; i < originTypes.size(); i++) {
                                    serviceLinkDao.deleteList(originTypes.get(i).getSerTypeName(), originTypes.get(i).getTypeValue());
                                }
                                serviceArticleTypeDao.deleteList(7);
                            } catch (SQLException e1) {
                                e1.printStackTrace();
                            }
                            for (ServiceSortResult.Data sort : result.getData()) {
                                List<ServiceLink> links = sort.getServiceLink();
                                // A category with no links is neither cached nor shown, so
                                // loadLocalSorts only ever reads back types that have links.
                                if (links.size() > 0) {
                                    try {
                                        serviceArticleTypeDao.create(sort.getServiceArticleType());
                                        for (int j = 0; j < links.size(); j++) {
                                            // Each link is tagged with type value 7 and its
                                            // category name, which are the two keys loadLocalSorts
                                            // and the delete step above use to find it again.
                                            links.get(j).setTypeValue(7);
                                            links.get(j).setSerTypeName(sort.getServiceArticleType().getSerTypeName());
                                            serviceLinkDao.create(links.get(j));
                                        }
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }

                                    // The category is shown even when writing it to the database
                                    // threw, because the exception is caught inside the block.
                                    sortList.add(sort);
                                }
                            }
                            sortAdapter.notifyDataSetChanged();
                        } else {
                            // A null response shows a full-screen empty header instead of
                            // categories; `sortList` has already been cleared above.
                            headerView = createEmptyView(getActivity());
                            serviceList.addHeaderView(headerView);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        finishRefresh();
                    }
                }));
    }

    /**
     * Rebuilds categories from the database: each cached type of value 7 is paired with the links
     * saved under its name. It appends to `sortList` without clearing it first, and any
     * SQLException goes to the caller.
     */
    public void loadLocalSorts() throws SQLException {
        List<ServiceArticleType> originTypes = serviceArticleTypeDao.queryList(7);
        for (int i = 0; i < originTypes.size(); i++) {
            ServiceArticleType type = originTypes.get(i);
            List<ServiceLink> links = serviceLinkDao.queryServiceLinkList(type.getSerTypeName(), 7);
            ServiceSortResult.Data sort = new ServiceSortResult.Data(type, links);
            sortList.add(sort);
        }
    }

    /**
     * Opens the category list for a fixed type id at the top level (parent index 0).
     */
    private void openClassify(String title, Long typeId) {
        loadClassify("https://web.cms.example/api/Article/Classify", title, typeId, 0);
    }

    /**
     * Outer list adapter: one row per category, with a coloured title over a grid of that
     * category's link tiles.
     */
    public class SortAdapter extends BaseAdapter {

        private List<ServiceSortResult.Data> sorts;


        @Override
        public Object getItem(int position) {
            return getSort(position);
        }

        private class SortHolder {
            public TextView titleView;
        }

        /**
         * Keeps the caller's list object without copying it, so changes made to `sortList` are
         * seen here after notifyDataSetChanged.
         */
        public SortAdapter(List<ServiceSortResult.Data> sorts) {
            this.sorts = sorts;
        }

        @Override
        public int getCount() {

            return sorts.size();
        }

        public ServiceSortResult.Data getSort(int position) {
            return sorts.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortHolder holder;
            View view = convertView;
            if (null == convertView) {
                holder = new SortHolder();
                view = View.inflate(
                        getActivity(),
                        R.layout.sortevery, null);
                holder.titleView = (TextView) view
                        .findViewById(R.id.name_eveysort);
                view.setTag(holder);
            } else {
                holder = (SortHolder) convertView.getTag();
                view = convertView;
            }
            ServiceSortResult.Data sort = getSort(position);
            final List<ServiceLink> links = sort.getServiceLink();
            //设置标题
            holder.titleView.setText(sort.getServiceArticleType().getSerTypeName());
            holder.titleView.setTextColor(Color.parseColor(mThemeColor));
            // The field is overwritten by each bound row, so it always refers to the grid of the
            // most recently bound row.
            gridView = (DefineGirdView) view
                    .findViewById(R.id.ser_gridview);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from this row's ServiceLinkAdapter, whose getItem returns a
                    // ServiceLink, so the cast holds.
                    ServiceLink link = (ServiceLink) parent.getItemAtPosition(position);
                    final String url = link.getUrl();
                    // The checks run top to bottom and the first match wins: exact scheme URLs,
                    // then scheme prefixes, then login-only URLs, then plain web URLs, each
                    // compared in lower case.
                    if (url != null && url.length() > 0) {
                        //jump to
                        if (govServiceUrl.equals(url.toLowerCase())) {
                            Intent intent = new Intent(getActivity(), YingtanZSTActivity.class);
                            startActivity(intent);
                        } else if (serviceHallUrl.equals(url.toLowerCase())) {
                            Intent intent = new Intent(getActivity(), YingtanServiceActivity.class);
                            startActivity(intent);
                        } else if (lifeServiceUrl.equals(url.toLowerCase())) { //生活服务
                            Intent intent = new Intent(getActivity(), YingtanLifeActivity.class);
                            startActivity(intent);
                        }else if (reportNewsUrl.equals(url.toLowerCase())) { //报料
                            Intent intent = new Intent(getActivity(), InteractiveActivity.class);
                            startActivity(intent);
                        } else if (url.toLowerCase().startsWith(propagandaUrl)) { //培训学校
                            openClassify(getString(R.string.train_school), 20L);
                        } else if (url.toLowerCase().startsWith(volunteerUrl)) { //公益志愿者
                            openClassify(getString(R.string.volunteer), 21L);
                        } else if (url.toLowerCase().startsWith(travelUrl)) { //旅游
                            openClassify(getString(R.string.travel_xinzhou), 22L);
                        }else if (url.toLowerCase().startsWith(cityActivityUrl)) {
                            // The fragment to show is passed to BaseFragmentActivity through the
                            // static AppConstants.CURRENT_FRAGMENT, so it must be set before the
                            // activity starts.
                            AppConstants.CURRENT_FRAGMENT = new CityActivityFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("ishidetitlebar", true); // 内部页面需要隐藏掉标题栏
                            AppConstants.CURRENT_FRAGMENT.setArguments(bundle);
                            Intent myIntent = new Intent(getActivity(), BaseFragmentActivity.class);
                            myIntent.putExtra(AppConstants.FRAGMENT_TITLE_KEY, getActivity().getString(R.string.city_hd));
                            startActivity(myIntent);
                        } else if (url.toLowerCase().startsWith(taoCityUrl)) {//逃城专区
                            AppConstants.CURRENT_FRAGMENT = new ReTaoChengFragment();
                            Intent myIntent = new Intent(getActivity(), BaseFragmentActivity.class);
                            startActivity(myIntent);
                        }else if(lifeServiceUrl.equals(url.toLowerCase())){
                            Intent intent = new Intent(getActivity(), YingtanLifeActivity.class);
                            getActivity().startActivity(intent);
                        }else if(url.toLowerCase().startsWith(lifeClassifyUrl)){
                            // Takes the text after the first "=" and keeps the digits up to the
                            // first non-digit. For example "...classify?classifyid=15&IsLogin"
                            // gives "15&IsLogin", which becomes "15" and then 15. If no digit
                            // follows "=", parseInt gets an empty string and throws
                            // NumberFormatException.
                            String classifyId = url.substring(url.indexOf("=") + 1).split("[^0-9]")[0];
                            int classfyid = Integer.parseInt(classifyId);
                            // A classify URL that needs a login opens DefaultWeb once the user is
                            // signed in. Otherwise the URL waits in `pendingUrl`; note that
                            // onActivityResult later opens WebServiceActivity, not DefaultWeb.
                            if(url.indexOf("IsLogin")!=-1){
                                if(checkLogin(0)){
                                    Intent guidanceIntent = new Intent(getActivity(), DefaultWeb.class);
                                    if (url.contains("#IsLogin") && url.indexOf("#IsLogin") != -1) {
                                        guidanceIntent.putExtra("INTENT_LINK_URL", url);
                                    } else {
                                        guidanceIntent.putExtra("INTENT_LINK_URL", url + "&Token=" + UserManager.getInstance().getSessionId());
                                    }
                                    getActivity().startActivity(guidanceIntent);
                                } else {
                                    pendingUrl = url;
                                }
                            }else {
                                // A classify URL with a query string opens the native list for the
                                // parsed id; one without "?" opens as a web page.
                                if (url.indexOf("?") != -1){
                                    Intent intent = new Intent(getActivity(), LifeServiceListActivity.class);
                                    intent.putExtra("CLASSFYID",classfyid);
                                    getActivity().startActivity(intent);
                                }else {
                                    Intent guidanceIntent = new Intent(getActivity(), DefaultWeb.class);
                                    guidanceIntent.putExtra("INTENT_LINK_URL", url);
                                    getActivity().startActivity(guidanceIntent);
                                }

                            }
                        }else if (url.indexOf("IsLogin") != -1) {
                            if (checkLogin(0)) {
                                final Intent intent = new Intent(getActivity(), WebServiceActivity.class);
                                intent.putExtra("title", link.getDetail());
                                if (url.contains("#IsLogin") && url.indexOf("#IsLogin") != -1) {
                                    intent.putExtra("INTENT_LINK_URL", url);
                                } else {
                                    intent.putExtra("INTENT_LINK_URL", url + "&Token=" + UserManager.getInstance().getSessionId());
                                }
                                startActivity(intent);
                            } else {
                                pendingUrl = url;
                            }

                        } else if (url.indexOf("?") == -1) {
                            tokenQueryUrl = url + "?Token=" + UserManager.getInstance().getSessionId();
                            final Intent intent = new Intent(getActivity(), WebServiceActivity.class);
                            intent.putExtra("title", link.getDetail());
                            intent.putExtra("INTENT_LINK_URL", tokenQueryUrl);
                            startActivity(intent);
                        } else if (url.indexOf("?") != -1) {
                            tokenUrl = url + "&Token=" + UserManager.getInstance().getSessionId();
                            final Intent intent = new Intent(getActivity(), WebServiceActivity.class);
                            intent.putExtra("title", link.getDetail());
                            intent.putExtra("INTENT_LINK_URL", tokenUrl);
                            startActivity(intent);
                        }

                    } else {
                        // A tile with no URL opens its child categories: its id, turned into a
                        // long through its string form, becomes the parent index and is kept in
                        // `parentId`.
                        parentId = Long.parseLong(String.valueOf(link.getId()));
                        loadClassify("https://web.cms.example/api/Article/Classify", link.getDetail(), 7, parentId);
                    }
                }
            });
            // Each row gets its own link adapter built on that category's link list.
            ServiceLinkAdapter linkAdaapter = new ServiceLinkAdapter(links);
            gridView.setAdapter(linkAdaapter);

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Inflates the no-content layout and sizes its inner block to the full screen width and three
     * quarters of the screen height; for example a 1920 px screen gives a 1440 px block.
     * RelativeLayout params are used, so the block's parent in that layout is expected to be a
     * RelativeLayout.
     */
    public View createEmptyView(Activity context) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_content, null);
        //设置no_content_Llayout 的宽与高
        LinearLayout no_content_Llayout = (LinearLayout) emptyView.findViewById(R.id.no_content_Llayout);
        int hight = ScreenUtil.getScreenHeight(context);
        int width = ScreenUtil.getScreenWidth(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, hight * 3 / 4);
        no_content_Llayout.setLayoutParams(params);
        return emptyView;
    }

    /**
     * 服务链接列表适配器
     */
    private class ServiceLinkAdapter extends BaseAdapter {
        private List<ServiceLink> links;

        @Override
        public Object getItem(int position) {
            return getLink(position);
        }

        private class LinkHolder {
            ImageView icon;
            TextView name;
        }

        //创建适配器的构造函数，参数为数据源
        public ServiceLinkAdapter(List<ServiceLink> links) {
            this.links = links;
        }

        @Override
        public int getCount() {
            return links.size();
        }

        // 获取链接对象
        public ServiceLink getLink(int position) {
            return links.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LinkHolder holder;
            View view = convertView;
            if (null == convertView) {
                holder = new LinkHolder();
                view = View.inflate(
                        getActivity(),
                        R.layout.eveygird_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.service_icon);
                holder.name = (TextView) view.findViewById(R.id.service_name);
                view.setTag(holder);
            } else {
                holder = (LinkHolder) convertView.getTag();
                view = convertView;
            }

            ServiceLink link = getLink(position);
            // 设置名字
            String serName = link.getDetail();
            if (null != serName) {
                // Names longer than six characters are cut to their first six, so "ABCDEFGH" shows
                // as "ABCDEF"; a null name is passed on as it is.
                if (serName.length() > 6) {
                    serName = serName.substring(0, 6);
                }
            }
            holder.name.setText(serName);

            if (link.getImageFile() != null && (link.getImageFile().contains("http://") || link.getImageFile().contains("https://"))) {
                ImageLoader.loadImage(link.getImageFile(), holder.icon, R.mipmap.default_image, 0, true);
            } else {
                String urlString = "https://static.cms.example" + link.getImageFile();
                ImageLoader.loadImage(urlString, holder.icon, R.mipmap.default_image, 0, true);
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }



}
