/*
 * Shows a searchable listing in two tabs: a grid of shangp items and a list of products, each
 * fetched page by page from its own remote endpoint. Intent extras supply the keyword, category
 * id, title and the category choices for the filter popup. initViews builds the filter lists and
 * opens the starting tab through switchTab, which fires the first load. Pull-to-refresh, load-more
 * and the category and sort popups all go through loadShangp or loadProducts. These share keyword,
 * classifyId and sortType, and each keeps its own page counter. Their callbacks fill shangpList or
 * productList, which the two adapters read directly.
 */
package com.dalteria.android.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.mine.ProductResult;
import com.dalteria.android.bean.shop.ShangpListResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LoadingHelper;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Relies on BaseActivity for themeColor, a colour string parsed with Color.parseColor wherever the
 * theme is applied, and for initStatueBarColor.
 */
public class AllTravelSuareAct extends BaseActivity {

    public static final String TAG = "AllTravelSuareAct";
    /**
     * Page count from the last non-empty product response.
     */
    private long totalPage;
    private ShangpAdapter shangpAdapter;
    private ProductAdapter productAdapter;
    /**
     * Position chosen in the sort popup; the load methods send Type "Distance" for 0 and "Top" for
     * 1, and no Type for any other value.
     */
    private int sortType = 0;
    /**
     * Checked by onKeyDown so Back can reset the category filter's icon and text colour instead of
     * finishing.
     */
    private boolean firstOpen = false;
    /**
     * Same role as firstOpen, for the sort filter.
     */
    private boolean secondOpen = false;

    private GridView gridView;
    private ListView productListView;
    private FrameLayout titleBg;

    private RelativeLayout firstLayout, nearClick;
    private ImageView firstIcon;
    private TextView viewText;
    private TextView lineItemText;
    private ImageView secondIcon;
    private View darkView;

    private TextView shangquanTab;
    private TextView productTab;
    private TextView titleCenterText;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout noContentLayout;

    private String keyword;
    private String searchName;
    private int classifyId;

    private String categoryName;

    /**
     * Replaced in initIntentData by the "names" extra; initViews calls addAll on it, so the names,
     * Idxs and Urls extras must be present.
     */
    private ArrayList<String> intentNames = new ArrayList<String>();
    private ArrayList<Integer> intentIdxs = new ArrayList<Integer>();
    private ArrayList<String> intentImgs = new ArrayList<String>();

    /**
     * Rows of the grid tab, read directly by ShangpAdapter; cleared on refresh and filter changes
     * and appended on each successful page.
     */
    private List<ShangpListResult.Data.JSONData> shangpList = new ArrayList<ShangpListResult.Data.JSONData>();
    private List<ProductResult.Data.ProductData> productList = new ArrayList<>();

    /**
     * -1 until switchTab first runs; while it is -1, refresh, load-more and filter selections
     * match neither tab and load nothing.
     */
    private int currentTabId = -1;
    /**
     * Pages are 1-based: a refresh sets 1, load-more increments, and a failed load-more decrements
     * back.
     */
    private int shangquanPage;
    private int productPage;

    /**
     * When true both tabs are hidden, the product tab is opened and the intent title is shown in
     * the header.
     */
    private Boolean onlyShowShop = false;
    private String title = "";
    /**
     * When false, product rows hide their distance label.
     */
    private boolean showDistance = true;

    /**
     * allView and layoutAll are handed to LoadingHelper as anchor and container for the filter
     * popups.
     */
    private View allView;
    private LinearLayout layoutAll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltravel_square_list);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Must run before initViews, which copies the intent lists and reads onlyShowShop, title
        // and searchName; initViews in turn must run before initGrid because it looks up gridView.
        initIntentData();
        initViews();
        initGrid();
        initRefresh();
    }

    private void initIntentData() {
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        keyword = getIntent().getStringExtra("edittext");
        searchName = getIntent().getStringExtra("Seachname");
        // -1 when no category was passed; it is sent unchanged as ClassifyID.
        classifyId = getIntent().getIntExtra("Idx", -1);
        categoryName = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("Title");
        // Index into firstNames and idxList, where 0 is the leading "all" entry added in
        // initViews.
        firstPosition = getIntent().getIntExtra("position", 0);

        intentNames = getIntent().getStringArrayListExtra("names");
        intentIdxs = getIntent().getIntegerArrayListExtra("Idxs");
        intentUrls = getIntent().getStringArrayListExtra("Urls");
        intentImgs = getIntent().getStringArrayListExtra("imgs");
        onlyShowShop = getIntent().getBooleanExtra("IsOnlyShowShop", false);
        noContentLayout = findViewById(R.id.no_content);
        titleCenterText = findViewById(R.id.title_center_tv);
        layoutAll = findViewById(R.id.layout_All);
        allView = findViewById(R.id.all);
    }

    /**
     * The "all" label followed by the intent category names, index-aligned with idxList and
     * firstUrls.
     */
    private List<String> firstNames = new ArrayList<>();

    private List<String> secondNames = new ArrayList<>();

    private ArrayList<String> intentUrls = new ArrayList<String>();
    private ArrayList<String> firstUrls = new ArrayList<String>();

    /**
     * -1 for "all" followed by the intent ids, so choosing position 0 in the category popup sends
     * ClassifyID -1.
     */
    private ArrayList<Integer> idxList = new ArrayList<Integer>();
    /**
     * Stays empty and is passed as the image list of the sort popup.
     */
    private ArrayList<String> secondImgs = new ArrayList<String>();


    /**
     * 初始化数据
     */
    private void initViews() {
        secondImgs = new ArrayList<String>();
        firstNames.clear();
        firstUrls.clear();
        secondImgs.clear();
        firstNames.add(getResources().getString(R.string.sortall));
        // Example: names [A, B] with Idxs [7, 9] give firstNames [all, A, B] and idxList [-1, 7,
        // 9]; picking B (position 2) sets classifyId to 9.
        firstNames.addAll(intentNames);
        firstUrls.add("");
        firstUrls.addAll(intentUrls);
        idxList.add(-1);
        idxList.addAll(intentIdxs);


        gridView = (GridView) findViewById(R.id.gridview);

        productListView = (ListView) findViewById(R.id.prouctlist_view);
        productAdapter = new ProductAdapter();
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through ProductAdapter.getItem, so this is productList at
                // that position.
                ProductResult.Data.ProductData productData = (ProductResult.Data.ProductData) parent.getItemAtPosition(position);
                if (productData == null) return;
                String image = productData.getImage();
                String name = productData.getName();
                String url = productData.getUrl();

                Intent i = new Intent(AllTravelSuareAct.this, DianPuUrlActivity.class);
                // Product taps pass To=2 and the idx as GoodsID; grid taps omit To and send
                // productId instead.
                i.putExtra("To", 2);
                i.putExtra("Image", image);
                i.putExtra("Title", name);
                i.putExtra("GoodsID", String.valueOf(productData.getIdx()));
                i.putExtra("INTENT_LINK_URL", url);
                startActivity(i);
            }
        });

        shangquanTab = (TextView) findViewById(R.id.tao_shangquan);
        shangquanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(R.id.tao_shangquan, true);
            }
        });

        productTab = (TextView) findViewById(R.id.tao_product);
        productTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(R.id.tao_product, true);
            }
        });

        // Must come after both tab listeners and the adapters are set, because switchTab styles
        // the tabs and starts the first load.
        if (onlyShowShop) {
            shangquanTab.setVisibility(View.GONE);
            productTab.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(title)) {
                titleCenterText.setVisibility(View.VISIBLE);
                titleCenterText.setText(title);
            }

            // currentTabId is still -1 here, so switchTab does not return early and loads page 1.
            switchTab(R.id.tao_product, true);
        } else {
            switchTab(R.id.tao_shangquan, true);
            productTab.setText(R.string.special_local_product);
        }


        TextView textView = (TextView) findViewById(R.id.putin_cont);
        if (!TextUtils.isEmpty(searchName)) {
            textView.setText(searchName);
        }

        ImageView backImage = (ImageView) findViewById(R.id.reback);
        backImage.setOnClickListener(clickListener);

        RelativeLayout seachImage = (RelativeLayout) findViewById(R.id.search_squerp);
        seachImage.setOnClickListener(clickListener);

        darkView = findViewById(R.id.main_darkview);

        viewText = (TextView) findViewById(R.id.view_text);
        // The category label starts with the intent name, else the "all" string, even though
        // firstPosition may already point at another entry.
        if (categoryName != null && categoryName.length() > 0) {
            viewText.setText(categoryName);
        } else {
            viewText.setText(getResources().getString(R.string.sortall));
        }

        firstIcon = (ImageView) findViewById(R.id.first_im);
        firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
        firstLayout.setOnClickListener(clickListener);

        nearClick = (RelativeLayout) findViewById(R.id.near_click);
        nearClick.setOnClickListener(clickListener);

        secondIcon = (ImageView) findViewById(R.id.img_secondth);

        lineItemText = (TextView) findViewById(R.id.linear_item);
        // Order must match sortType: index 0 maps to "Distance" and index 1 to "Top".
        secondNames.clear();
        secondNames.add(getResources().getString(R.string.zuijing));
        secondNames.add(getResources().getString(R.string.zuigao));
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // A refresh empties the current tab's list, makes its view visible again (it may have been
        // hidden by the empty state) and reloads page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (currentTabId == R.id.tao_shangquan) {
                    shangpList.clear();
                    gridView.setVisibility(View.VISIBLE);
                    productListView.setVisibility(View.GONE);
                    loadShangp(true);
                } else if (currentTabId == R.id.tao_product) {
                    productList.clear();
                    gridView.setVisibility(View.GONE);
                    productListView.setVisibility(View.VISIBLE);
                    loadProducts(true);
                }

            }
        });

        // Load-more requests the next page for the current tab without clearing what is already
        // shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (currentTabId == R.id.tao_shangquan) {
                    loadShangp(false);
                } else if (currentTabId == R.id.tao_product) {
                    loadProducts(false);
                }
            }
        });
    }

    /**
     * 初始化Grid
     */
    private void initGrid() {
        shangpAdapter = new ShangpAdapter();
        gridView.setAdapter(shangpAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from shangpList by position; productId is sent as GoodsID.
                ShangpListResult.Data.JSONData shangp = shangpAdapter.getShangp(position);
                String url = shangp.getUrl();
                String image = shangp.getImage();
                String title = shangp.getTitle();
                Intent intent = new Intent(AllTravelSuareAct.this, DianPuUrlActivity.class);
                intent.putExtra("Image", image);
                intent.putExtra("Title", title);
                intent.putExtra("GoodsID", String.valueOf(shangp.getProductId()));
                intent.putExtra("INTENT_LINK_URL", url);
                startActivity(intent);
            }
        });
    }

    private int firstPosition = 0;


    // type 3: 分类筛选, type 4: 排序筛选
    private void showFilter(int type) {
        LoadingHelper helper = new LoadingHelper<>(this, layoutAll, "");
        helper.setFilterListener(new LoadingHelper.FilterListener() {
            @Override
            public void onOpen(RotateAnimation anim, int id) {
                // Opening rotates the arrow with the helper's animation and tints the label with
                // the theme colour.
                if (id == 3) {
                    firstIcon.startAnimation(anim);
                    viewText.setTextColor(Color.parseColor(themeColor));
                    firstIcon.setImageResource(R.mipmap.pop_up);
                } else if (id == 4) {
                    secondIcon.startAnimation(anim);
                    lineItemText.setTextColor(Color.parseColor(themeColor));
                    secondIcon.setImageResource((R.mipmap.pop_up));
                }
            }

            @Override
            public void onClose(RotateAnimation anim, int id) {
                // Closing restores the black label and the closed arrow icon.
                if (id == 3) {
                    viewText.setTextColor(Color.BLACK);
                    firstIcon.startAnimation(anim);
                    firstIcon.setImageResource(R.mipmap.class2);
                } else if (id == 4) {
                    lineItemText.setTextColor(Color.BLACK);
                    secondIcon.startAnimation(anim);
                    secondIcon.setImageResource(R.mipmap.class2);
                }
            }

            @Override
            public void onSelect(int id, int position) {
                // A category pick stores the position, maps it through idxList to classifyId and
                // reloads page 1 of the current tab.
                if (id == 3) {
                    firstPosition = position;
                    classifyId = idxList.get(firstPosition);

                    if (currentTabId == R.id.tao_shangquan) {
                        shangpList.clear();
                        gridView.setVisibility(View.VISIBLE);
                        productListView.setVisibility(View.GONE);
                        loadShangp(true);
                    } else if (currentTabId == R.id.tao_product) {
                        productList.clear();
                        gridView.setVisibility(View.GONE);
                        productListView.setVisibility(View.VISIBLE);
                        loadProducts(true);
                    }
                    viewText.setText(firstNames.get(position));
                } else if (id == 4) {
                    sortType = position;
                    // Re-reading classifyId from firstPosition keeps the chosen category when only
                    // the sort order changes.
                    classifyId = idxList.get(firstPosition);

                    if (currentTabId == R.id.tao_shangquan) {
                        shangpList.clear();
                        gridView.setVisibility(View.VISIBLE);
                        productListView.setVisibility(View.GONE);
                        loadShangp(true);
                    } else if (currentTabId == R.id.tao_product) {
                        productList.clear();
                        gridView.setVisibility(View.GONE);
                        productListView.setVisibility(View.VISIBLE);
                        loadProducts(true);
                    }
                    // Example: position 1 sets sortType 1, so the reload sends Type "Top" and the
                    // label shows the second sort name.
                    lineItemText.setText(secondNames.get(position));
                }
            }
        });
        if (type == 3) {
            // Passing the current position lets the popup mark the active choice.
            helper.showPopup(type, firstPosition, firstNames, intentImgs, allView, firstLayout);
        } else if (type == 4) {
            helper.showPopup(type, sortType, secondNames, secondImgs, allView, nearClick);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Separate ifs over distinct view ids, so at most one branch runs per click.
            int viewId = view.getId();
            if (viewId == R.id.first_layout) {
                showFilter(3);
            }
            if (viewId == R.id.near_click) {
                showFilter(4);
            }
            if (viewId == R.id.search_squerp) {
                // Search hands the category lists on to the search screen and closes this one.
                Intent intent = new Intent(getApplicationContext(), SeachItemActivity.class);
                intent.putStringArrayListExtra("names", intentNames);
                intent.putIntegerArrayListExtra("Idxs", intentIdxs);
                intent.putStringArrayListExtra("Urls", intentUrls);
                intent.putStringArrayListExtra("imgs", intentImgs);
                startActivity(intent);
                finish();
            }
            if (viewId == R.id.reback) {
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (firstOpen) {
                firstIcon.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
                viewText.setTextColor(getResources().getColor(R.color.color_323232));
                firstOpen = false;
            } else if (secondOpen) {
                secondIcon.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
                lineItemText.setTextColor(getResources().getColor(R.color.color_323232));
                secondOpen = false;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Both helpers reload page 1 of their tab with the current filters.
     */
    protected void refreshShangp() {
        loadShangp(true);
    }

    protected void refreshProducts() {
        loadProducts(true);
    }

    /**
     * Does nothing when the tab is already current; otherwise restyles both tabs, shows that tab's
     * view, hides the empty state and, if refreshData is set, clears the list and loads page 1.
     */
    private void switchTab(int tabId, boolean refreshData) {
        if (currentTabId == tabId) {
            return;
        }
        if (tabId == R.id.tao_product) {//淘产品
            currentTabId = R.id.tao_product;
            shangquanTab.setTextColor(Color.parseColor("#ffffff"));
            // setShape gives the selected tab a white fill with theme-coloured text, and the other
            // tab a theme fill with a white stroke and white text; shangquanTab rounds its left
            // corners and productTab its right ones.
            setShape(shangquanTab, false, 5f, 0f, 0f, 5f);
            // The product tab is only restyled when it is visible.
            if (!onlyShowShop) {
                productTab.setTextColor(Color.parseColor(themeColor));
                setShape(productTab, true, 0f, 5f, 5f, 0f);
            }
            gridView.setVisibility(View.GONE);
            productListView.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
            if (refreshData) {
                productList.clear();
                // The product branch notifies the adapter right away, so old rows disappear before
                // the response arrives.
                productAdapter.notifyDataSetChanged();
                loadProducts(true);
            }
        } else if (tabId == R.id.tao_shangquan) {
            currentTabId = R.id.tao_shangquan;
            shangquanTab.setTextColor(Color.parseColor(themeColor));
            setShape(shangquanTab, true, 5f, 0f, 0f, 5f);
            if (!onlyShowShop) {
                productTab.setTextColor(Color.parseColor("#ffffff"));
                setShape(productTab, false, 0f, 5f, 5f, 0f);
            }
            gridView.setVisibility(View.VISIBLE);
            productListView.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.GONE);
            if (refreshData) {
                shangpList.clear();
                loadShangp(true);
            }
        }
    }

    private void loadProducts(Boolean isRefresh) {
        // Page 1 on refresh, otherwise the next page.
        if (isRefresh) {
            productPage = 1;
        } else {
            productPage++;
        }

        // The location is expected as "lat,long"; anything that does not split into exactly two
        // parts leaves both coordinates empty.
        String location = UserManager.getLocationInfo().getLocation();
        String lat = "";
        String Long = "";
        if (location != null) {
            String[] strings = UserManager.getLocationInfo().getLocation().split(",");
            if (strings != null && strings.length == 2) {
                lat = strings[0];
                Long = strings[1];
            }
        }

        Map<String, Object> paams = new HashMap<String, Object>();
        paams.put("NewsPaperCodeIdx", Integer.parseInt("8908"));
        paams.put("Token", UserManager.getInstance().getSessionId());
        paams.put("Key", keyword);
        paams.put("ClassifyID", classifyId);
        if (sortType == 0) {
            paams.put("Type", "Distance");
        } else if (sortType == 1) {
            paams.put("Type", "Top");
        }
        // Longitude goes to GPS_X and latitude to GPS_Y; for example "30.1,120.2" sends GPS_X
        // 120.2 and GPS_Y 30.1.
        paams.put("GPS_X", Long);
        paams.put("GPS_Y", lat);
        // Captures the page this request is for, so a late reply can be matched against the
        // current productPage.
        final int requestPage = productPage;
        paams.put("Page", productPage);
        paams.put("PageSize", 15);
        RequestManager.getInstance(this).getApiService().getProduct("https://api.example/api/Merchant/QueryMerchantsNew", paams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<ProductResult>() {
            @Override
            public void onSuccess(ProductResult info) {
                // Drops out-of-date replies; for example if page 3 is in flight and a refresh
                // resets productPage to 1, the page-3 reply is ignored.
                if (requestPage != productPage) {
                    return;
                }
                // The list is cleared again when the reply arrives, so a refresh replaces the rows
                // in a single update.
                if (productPage == 1) {
                    productList.clear();
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }
                // A null reply or a non-zero code leaves the list unchanged and only redraws it.
                if (info == null || info.getCode() != 0) {
                    productAdapter.notifyDataSetChanged();
                } else {
                    // An empty page shows the empty state only when the network is up and nothing
                    // is loaded; on later pages the rows already shown stay.
                    if (info.getData() == null || info.getData().getData().size() <= 0) {
                        productAdapter.notifyDataSetChanged();
                        if (NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this)) {
                            if (productList.size() == 0) {
                                noContentLayout.setVisibility(View.VISIBLE);
                                productListView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        productList.addAll(info.getData().getData());
                        totalPage = info.getData().getAllPage();
                        productAdapter.notifyDataSetChanged();
                        noContentLayout.setVisibility(View.GONE);
                        productListView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            protected void onFailure(Throwable error, boolean netWorkNotAvailable) throws Exception {
                // The toast appears only when the device is offline; other failures are silent.
                if (!NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this)) {
                    ToastUtil.makeText(AllTravelSuareAct.this, R.string.bad_net).show();
                }
                // A first-page failure shows the empty state; a later failure undoes the
                // increment, so page 3 failing sets productPage back to 2 and the next load-more
                // asks for 3 again.
                if (productPage == 1) {
                    refreshLayout.finishRefresh(100);
                    noContentLayout.setVisibility(View.VISIBLE);
                    productListView.setVisibility(View.GONE);
                } else {
                    productPage--;
                    refreshLayout.finishLoadMore(100);
                }
            }
        }));
    }

    /**
     * Same parameters, paging and empty-state handling as loadProducts, against the goods
     * endpoint, but replies are not checked against the page they were requested for.
     */
    private void loadShangp(Boolean isRefresh) {

        if (isRefresh) {
            shangquanPage = 1;
        } else {
            shangquanPage++;
        }

        String location = UserManager.getLocationInfo().getLocation();
        String lat = "";
        String Long = "";
        if (location != null) {
            String[] strings = UserManager.getLocationInfo().getLocation().split(",");
            if (strings != null && strings.length == 2) {
                lat = strings[0];
                Long = strings[1];
            }
        }

        Map<String, Object> paams = new HashMap<String, Object>();
        paams.put("NewsPaperCodeIdx", Integer.parseInt("8908"));
        paams.put("Token", UserManager.getInstance().getSessionId());
        paams.put("Key", keyword);
        paams.put("ClassifyID", classifyId);
        if (sortType == 0) {
            paams.put("Type", "Distance");
        } else if (sortType == 1) {
            paams.put("Type", "Top");
        }
        paams.put("GPS_X", Long);
        paams.put("GPS_Y", lat);
        paams.put("Page", shangquanPage);
        paams.put("PageSize", 15);

        RequestManager.getInstance(this).getApiService().getGoodsList("https://api.example/api/Merchant/QueryProductsSeach", paams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<ShangpListResult>() {
            @Override
            public void onSuccess(ShangpListResult info) {
                // shangquanPage is read when the reply arrives, not when the request was sent.
                if (shangquanPage == 1) {
                    shangpList.clear();
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }
                // Treats a null reply, null data, a null inner list or an empty page alike.
                if (info == null || info.getData() == null || info.getData().getData() == null || info.getData().getData().size() <= 0) {
                    shangpAdapter.notifyDataSetChanged();
                    if (NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this)) {
                        if (shangpList.size() == 0) {
                            noContentLayout.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    shangpList.addAll(info.getData().getData());
                    LogUtil.d("AllTravelSuareAct", info.getData().getData().size() + ">");
                    shangpAdapter.notifyDataSetChanged();
                    noContentLayout.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(Throwable error, boolean netWorkNotAvailable) throws Exception {
                if (!NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this)) {
                    ToastUtil.makeText(AllTravelSuareAct.this, R.string.bad_net).show();
                }
                // As in loadProducts, page 1 shows the empty state and later pages roll the
                // counter back for a retry.
                if (shangquanPage == 1) {
                    noContentLayout.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    refreshLayout.finishRefresh(100);
                } else {
                    shangquanPage--;
                    refreshLayout.finishLoadMore(100);
                }
            }
        }));
    }

    //保留一位小数
    public double changeDouble(Double t) {
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(df.format(t));
    }

    /**
     * Product rows in square_shop_item, read from productList; rows are recycled through a
     * ViewHolder kept in the view's tag.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ProductResult.Data.ProductData getProduct(int position) {
            return productList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
                holder.icon = (ImageView) view.findViewById(R.id.shop_icon);
                holder.name = (TextView) view.findViewById(R.id.shop_name);
                holder.score = (RatingBar) view.findViewById(R.id.shop_score);
                holder.consumption = (TextView) view.findViewById(R.id.shop_consumption);
                holder.discount = (ImageView) view.findViewById(R.id.discount_img);
                holder.recommend = (ImageView) view.findViewById(R.id.recommend_img);
                holder.address = (TextView) view.findViewById(R.id.shop_address);
                holder.distance = (TextView) view.findViewById(R.id.shop_distance);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            final ProductResult.Data.ProductData productData = getProduct(position);
            // Resets the icon first so a recycled row does not keep the previous image while the
            // new one loads.
            holder.icon.setImageResource(R.mipmap.default_image);
            // 加载图片使用原地址+small字符串
            ImageLoader.loadImage(productData.getImage().replace(".jpg", "_small.jpg"), holder.icon, R.mipmap.default_image, 0, true);
            double distance = productData.getDistance();
            if (showDistance) {
                // Means distance above 100: 1534 gives changeDouble(1.534) = 1.5 plus the qianmi
                // string, while 80 or exactly 100 shows "<" plus the baimi string.
                if (distance / 100 > 1.0) {
                    holder.distance.setText(changeDouble(distance / 1000) + getResources().getString(R.string.qianmi));
                } else {
                    holder.distance.setText("<" + getResources().getString(R.string.baimi));
                }
            } else {
                holder.distance.setVisibility(View.GONE);
            }

            holder.address.setText(productData.getAddress());
            holder.name.setText(productData.getName());
            holder.score.setProgress(productData.getGrade());

            double consunmer = productData.getAvgConsumption();
            // Zero or negative averages show nothing; otherwise the value is rounded, so 45.6
            // shows 46.
            if (consunmer <= 0) {

                holder.consumption.setText("");

            } else {
                holder.consumption.setText(AllTravelSuareAct.this.getString(R.string.consumption) + Math.round(consunmer));
            }

            // Only the "1" and "2" checks decide the result, since both set each badge: "1,2"
            // shows both, "2" only recommend, "" neither.
            if (productData.getImageIco().contains(",")) {
                holder.discount.setVisibility(View.VISIBLE);
                holder.recommend.setVisibility(View.VISIBLE);
            }
            if (productData.getImageIco().contains("1")) {
                holder.discount.setVisibility(View.VISIBLE);
            } else {
                holder.discount.setVisibility(View.GONE);
            }
            if (productData.getImageIco().contains("2")) {
                holder.recommend.setVisibility(View.VISIBLE);
            } else {
                holder.recommend.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Views of one product row, found once when the row is inflated.
         */
        class ViewHolder {
            ImageView icon;
            ImageView discount;
            ImageView recommend;
            TextView name;
            RatingBar score;
            TextView consumption;
            TextView address;
            public TextView distance;
        }

    }

    // 设置shape：solid 为true是白底，false 是主题色底加白色描边
    public void setShape(View view, boolean solid, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft,});
        if (solid) {
            buttonShape.setColor(Color.parseColor("#ffffff"));
        } else {
            buttonShape.setColor(Color.parseColor(themeColor));
            buttonShape.setStroke(2, Color.parseColor("#ffffff"));
        }
        view.setBackgroundDrawable(buttonShape);
    }


    /**
     * Category list adapter: names come with an icon, where position 0 uses a fixed icon and each
     * later position n uses imgs[n-1], so imgs is one shorter than names, as firstNames is to
     * intentImgs.
     */
    public class LeftAdapter extends BaseAdapter {
        private List<String> names;
        private List<String> urls;
        private List<String> imgs;
        private Context context;

        public LeftAdapter(Context context, List<String> names, List<String> urls, List<String> imgs) {
            this.context = context;
            this.names = names;
            this.urls = urls;
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return names == null ? 0 : names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int positon, View convertView, ViewGroup viewGroup) {

            // A new row is inflated on every call; convertView is not reused.
            View mView = LayoutInflater.from(context).inflate(R.layout.left_listview_item, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = mView.findViewById(R.id.every_image);
            holder.name = mView.findViewById(R.id.every_name);

            mView.setBackgroundResource(R.drawable.selector_left_normal);

            holder.name.setText(names.get(positon));
            if (positon == 0) {
                holder.icon.setBackgroundResource(R.mipmap.imag_fenlei);
            } else {
                // Values containing "http" load as given; anything else, null included, is
                // appended to the fixed cms host.
                if (imgs.get(positon - 1) != null && imgs.get(positon - 1).contains("http")) {
                    ImageLoader.loadImage(imgs.get(positon - 1), holder.icon, R.mipmap.default_image, 0, true);
                } else {
                    ImageLoader.loadImage("https://cms.example" + imgs.get(positon - 1), holder.icon, R.mipmap.default_image, 0, true);
                }
            }

            return mView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView name;
        }


    }

    /**
     * Plain text list adapter over names, reusing rows through a ViewHolder tag.
     */
    public class SecondAdapter extends BaseAdapter {
        private List<String> names;
        private Context context;


        public SecondAdapter(Context context, List<String> names) {
            this.context = context;
            this.names = names;

        }

        @Override
        public int getCount() {
            // names must be non-null, unlike LeftAdapter which reports 0 for null.
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int positon, View convertView, ViewGroup viewGroup) {

            View mView = null;
            ViewHolder holder = null;
            if (convertView == null) {
                mView = LayoutInflater.from(context).inflate(R.layout.second_listview_item, null);
                holder = new ViewHolder();
                holder.name = mView.findViewById(R.id.textview_seth);

                mView.setTag(holder);
            } else {
                mView = convertView;
                holder = (ViewHolder) mView.getTag();
            }


            mView.setBackgroundResource(R.drawable.selector_left_normal);

            holder.name.setText(names.get(positon));

            return mView;
        }

        class ViewHolder {
            public TextView name;
        }


    }

    /**
     * Grid adapter over shangpList; getItemId returns the item's productId rather than its
     * position.
     */
    public class ShangpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shangpList.size();
        }

        @Override
        public Object getItem(int position) {
            return getShangp(position);
        }

        @Override
        public long getItemId(int position) {
            return shangpList.get(position).getProductId();
        }

        public ShangpListResult.Data.JSONData getShangp(int position) {
            return shangpList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
                holder.image = (ImageView) view.findViewById(R.id.xian_image);
                holder.name = (TextView) view.findViewById(R.id.xian_name);
                holder.presentPrice = (TextView) view.findViewById(R.id.xian_xianprise);
                holder.originalPrice = (TextView) view.findViewById(R.id.xian_yuanprise);
                holder.sold = (TextView) view.findViewById(R.id.xian_souchu);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ShangpListResult.Data.JSONData jsonData = shangpList.get(position);
            holder.name.setText(jsonData.getTitle());
            // Both prices get a "￥" prefix; the current price uses the theme colour.
            holder.presentPrice.setText("￥" + jsonData.getPresentPrice());
            holder.presentPrice.setTextColor(Color.parseColor(themeColor));
            holder.originalPrice.setText("￥" + jsonData.getOriginalPrice());
            // setFlags replaces every paint flag with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.sold.setText(getResources().getString(R.string.yishu) + jsonData.getSaledCount());
            // Absolute http or https images load as given; null or relative paths are appended to
            // the cms host.
            if (jsonData.getImage() != null && (jsonData.getImage().contains("http://") || jsonData.getImage().contains("https://"))) {
                ImageLoader.loadImage(jsonData.getImage(), holder.image,
                        R.mipmap.default_image, 0, true);
            } else {
                ImageLoader.loadImage("https://cms.example" + jsonData.getImage(), holder.image,
                        R.mipmap.default_image, 0, true);
            }
            return view;
        }

        public class ViewHolder {
            ImageView image;
            TextView name;
            TextView presentPrice;
            TextView originalPrice;
            TextView sold;
        }
    }

}
