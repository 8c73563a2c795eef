/*
 * Shows keyword search results in two tabs: a grid of goods with present and original prices and
 * sold counts, and a list of merchant entries with rating, address, average consumption and
 * distance. onCreate reads the keyword and the category lists from the Intent, builds the category
 * and sort options, wires the tabs, filters and navigation, then selects the shangquan tab, which
 * starts the first load. loadShops and loadProducts fetch 15 items per page with the keyword,
 * category id, sort type and GPS position, and fill shopItems or productItems, which back
 * ShopAdapter and ProductAdapter. Pull-to-refresh and both filters clear the visible tab and
 * reload page 1, while load-more appends the next page. A per-tab sequence counter drops replies
 * from superseded requests.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SuareAct extends BaseActivity {


    /**
     * Log tag for the per-page item count logged in loadShops.
     */
    public final static String TAG = "SuareAct";

    private TextView productTab, shangquanTab;

    private GridView shopGrid;

    private ListView productListView;

    private FrameLayout titleBar;

    private ImageView secondArrow, firstArrow;
    private TextView linear_item, viewText;

    private SmartRefreshLayout refreshLayout;

    private RelativeLayout firstLayout, nearLayout, emptyLayout, layoutAll;
    private View allView;

    /**
     * Search keyword from the "edittext" extra, sent as Key on every request of both tabs.
     */
    private String keyword;

    private String sortName;
    private String searchName;


    /**
     * Index into nearSortNames: 0 sends Type "Distance" and 1 sends Type "Top"; any other value
     * sends no Type at all.
     */
    private int sortMode = 0;
    /**
     * Selected index in sortNames, and also the index into classifyIds, where index 0 is the added
     * "all" entry.
     */
    private int classifyPosition = 0;
    /**
     * Category id sent as ClassifyID; -1 when the Intent has no "Idx", the same id that is paired
     * with the "all" entry.
     */
    private int classifyId;
    private int unusedInt;
    /**
     * Total page count from the last product reply that had items.
     */
    private long allPage;

    /**
     * Stays -1 until the first switchTab call, so that call never hits switchTab's early return;
     * afterwards it holds R.id.tao_shangquan or R.id.tao_product.
     */
    private int currentTab = -1;


    /**
     * Category labels for the category popup: a localized "all" entry followed by the Intent's
     * names, so each index lines up with classifyIds and classifyUrls.
     */
    private List<String> sortNames = new ArrayList<String>();
    /**
     * The two sort labels; their indexes are the sortMode values.
     */
    private List<String> nearSortNames = new ArrayList<String>();
    private ArrayList<String> shopNames = new ArrayList<String>();
    private ArrayList<Integer> shopIdxs = new ArrayList<Integer>();
    private ArrayList<String> shopImgs = new ArrayList<String>();
    /**
     * Category ids parallel to sortNames: -1 for "all", then the Intent's Idxs in order.
     */
    private ArrayList<Integer> classifyIds = new ArrayList<Integer>();



    /**
     * Backing list for ShopAdapter's grid, filled from loadShops replies.
     */
    private List<ShangpListResult.Data.JSONData> shopItems = new ArrayList<>();
    private ArrayList<String> shopUrls = new ArrayList<String>();
    private ArrayList<String> classifyUrls = new ArrayList<String>();
    private ArrayList<String> nearImgs = new ArrayList<String>();

    /**
     * Backing list for ProductAdapter, filled from loadProducts replies.
     */
    private List<ProductResult.Data.ProductData> productItems = new ArrayList<>();



    private ShopAdapter shopAdapter;
    private ProductAdapter productAdapter;



    /**
     * 1-based page counters, one per tab; set to 1 for a fresh load, raised for load-more, and
     * lowered again when a load-more request fails.
     */
    private int shopPage;
    private int productPage;
    /**
     * Raised on every request of the matching tab; a reply whose captured value no longer matches
     * was superseded by a newer request and is dropped.
     */
    private int shopRequestSeq;
    private int productRequestSeq;

    private View darkView;

    private boolean topPopupOpen = false;
    private boolean nearPopupOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_list);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initIntentData();
        initViews();
        initShopGrid();
        initRefresh();
    }



    /**
     * Reads the search context from the launching Intent: keyword, displayed search text, preset
     * category id, label and position, plus the four category lists (names, ids, URLs, images),
     * which are later handed on to the search screen.
     */
    private void initIntentData() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        keyword = getIntent().getStringExtra("edittext");
        searchName = getIntent().getStringExtra("Seachname");
        classifyId = getIntent().getIntExtra("Idx", -1);
        sortName = getIntent().getStringExtra("name");
        classifyPosition = getIntent().getIntExtra("position", 0);
        shopNames = getIntent().getStringArrayListExtra("names");
        shopIdxs = getIntent().getIntegerArrayListExtra("Idxs");
        shopUrls = getIntent().getStringArrayListExtra("Urls");
        shopImgs = getIntent().getStringArrayListExtra("imgs");
        emptyLayout = (RelativeLayout) findViewById(R.id.no_content);
        layoutAll = (RelativeLayout) findViewById(R.id.layout_All);
        allView = findViewById(R.id.all);
    }

    /**
     * Builds the filter data and wires the two tabs, the result list, the search box, the back
     * button and both filter bars, then selects the shangquan tab to start loading. The Intent
     * must carry the "names", "Idxs" and "Urls" lists, because addAll on a missing (null) list
     * throws NullPointerException.
     */
    private void initViews() {
        //填充筛选数据


        nearImgs = new ArrayList<>();
        sortNames.clear();
        classifyUrls.clear();
        nearImgs.clear();
        // Index 0 of all three parallel lists is the "all" entry: its label, an empty URL and id
        // -1. For example, names [A, B] with Idxs [7, 9] give sortNames [all, A, B] and
        // classifyIds [-1, 7, 9], so picking index 2 sends ClassifyID 9.
        sortNames.add(getResources().getString(R.string.sortall));
        sortNames.addAll(shopNames);
        classifyUrls.add("");
        classifyUrls.addAll(shopUrls);
        classifyIds.add(-1);
        classifyIds.addAll(shopIdxs);


        shopGrid = (GridView) findViewById(R.id.gridview);
        productListView = (ListView) findViewById(R.id.prouctlist_view);


        productAdapter = new ProductAdapter();
        productListView.setAdapter(productAdapter);

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item lookup goes through ProductAdapter.getItem, so this is the ProductData
                // shown in that row.
                ProductResult.Data.ProductData product = (ProductResult.Data.ProductData) parent
                        .getItemAtPosition(position);
                if (product != null) {
                    String img = product.getImage();
                    String title = product.getName();
                    String linkUrl = product.getUrl();
                    int productId = product.getIdx();
                    // Opens DianPuUrlActivity with To 2 for rows of this list, while the grid
                    // sends To 1. The id travels as a string under GoodsID.
                    Intent intent = new Intent(SuareAct.this, DianPuUrlActivity.class);
                    intent.putExtra("To", 2);
                    intent.putExtra("Image", img);
                    intent.putExtra("Title", title);
                    intent.putExtra("GoodsID", String.valueOf(productId));
                    intent.putExtra("INTENT_LINK_URL", linkUrl);
                    startActivity(intent);
                }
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
        // Selecting the shangquan tab clears its list and loads page 1. shopAdapter does not exist
        // yet at this point, which is why switchTab checks it for null.
        switchTab(R.id.tao_shangquan, true);

        ((TextView) findViewById(R.id.putin_cont)).setText(searchName);

        ((ImageView) findViewById(R.id.reback)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.search_squerp)).setOnClickListener(clickListener);
        darkView = findViewById(R.id.main_darkview);
        //初始化排序，默认为全部分类
        viewText = (TextView) findViewById(R.id.view_text);
        // A non-empty "name" extra labels the category bar; otherwise the bar shows the "all"
        // label.
        if(null!=sortName&&sortName.length()>0){
            viewText.setText(sortName);
        }else {
            viewText.setText(getResources().getString(R.string.sortall));
        }
        firstArrow = (ImageView) findViewById(R.id.first_im);
        firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
        firstLayout.setOnClickListener(clickListener);
        //初始化排序，默认按距离排序
        nearLayout = (RelativeLayout) findViewById(R.id.near_click);
        nearLayout.setOnClickListener(clickListener);
        secondArrow = (ImageView) findViewById(R.id.img_secondth);
        linear_item = (TextView) findViewById(R.id.linear_item);
        nearSortNames.clear();
        nearSortNames.add(getResources().getString(R.string.zuijing));
        nearSortNames.add(getResources().getString(R.string.zuigao));
    }

    /**
     * Pull-down reloads page 1 of the visible tab and pull-up asks for its next page. Both branch
     * on currentTab, so only the tab on screen is requested.
     */
    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (currentTab == R.id.tao_shangquan) {
                    // Clearing before the request removes the old rows at once; the page-1 reply
                    // clears the list again before filling it.
                    shopItems.clear();
                    shopAdapter.notifyDataSetChanged();
                    shopGrid.setVisibility(View.VISIBLE);
                    productListView.setVisibility(View.GONE);

                    loadShops(true);
                } else if (currentTab == R.id.tao_product) {
                    productItems.clear();
                    productAdapter.notifyDataSetChanged();
                    shopGrid.setVisibility(View.GONE);
                    productListView.setVisibility(View.VISIBLE);
                    loadProducts(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (currentTab == R.id.tao_shangquan) {
                    loadShops(false);
                } else if (currentTab == R.id.tao_product) {
                    loadProducts(false);
                }
            }
        });
    }


    //初始化商品列表
    private void initShopGrid() {
        shopAdapter = new ShopAdapter();
        shopGrid.setAdapter(shopAdapter);
        // A tap opens the tapped goods item in DianPuUrlActivity with its URL, image, title and
        // product id.
        shopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getShop reads shopItems directly by grid position.
                ShangpListResult.Data.JSONData data = (ShangpListResult.Data.JSONData) shopAdapter.getShop(position);
                String linkUrl = data.getUrl();
                String img = data.getImage();
                String title = data.getTitle();
                int productId = data.getProductId();
                Intent intent = new Intent(SuareAct.this, DianPuUrlActivity.class);
                intent.putExtra("Image", img);
                intent.putExtra("Title", title);
                intent.putExtra("To", 1);
                intent.putExtra("GoodsID", String.valueOf(productId));
                intent.putExtra("INTENT_LINK_URL", linkUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens a filter popup through LoadingHelper: type 3 is the category filter over sortNames and
     * type 4 is the sort filter over nearSortNames. The listener recolors the matching bar's label
     * and arrow when the popup opens and closes. On a choice it stores the new index, reloads page
     * 1 of the current tab and relabels the bar.
     */
    private void showFilterPopup(final int type) {
        final LoadingHelper loadingHelper = new LoadingHelper(this, layoutAll, "");
        loadingHelper.setFilterListener(new LoadingHelper.FilterListener() {
            @Override
            public void onOpen(RotateAnimation ra, int type) {
                if (type == 3) {
                    firstArrow.startAnimation(ra);
                    viewText.setTextColor(Color.parseColor(themeColor));
                    firstArrow.setImageResource(R.mipmap.pop_up);
                } else if (type == 4) {
                    secondArrow.startAnimation(ra);
                    linear_item.setTextColor(Color.parseColor(themeColor));
                    secondArrow.setImageResource(R.mipmap.pop_up);
                }

            }

            @Override
            public void onClose(RotateAnimation ra, int type) {
                if (type == 3) {
                    viewText.setTextColor(Color.BLACK);
                    firstArrow.startAnimation(ra);
                    firstArrow.setImageResource(R.mipmap.class2);
                }else if(type==4){
                    linear_item.setTextColor(Color.BLACK);
                    secondArrow.startAnimation(ra);
                    secondArrow.setImageResource(R.mipmap.class2);
                }

            }

            @Override
            public void onSelect(int type, int index) {
                if (type == 3) {
                    // The chosen index picks both the label and the id; for example, index 0 gives
                    // the "all" label and ClassifyID -1.
                    classifyPosition = index;
                    classifyId = classifyIds.get(classifyPosition);
                    // Same reset as pull-to-refresh: clear the visible tab's list, show its view
                    // and load page 1.
                    if (currentTab == R.id.tao_shangquan) {
                        shopItems.clear();
                        shopAdapter.notifyDataSetChanged();
                        shopGrid.setVisibility(View.VISIBLE);
                        productListView.setVisibility(View.GONE);
                        loadShops(true);
                    } else if (currentTab == R.id.tao_product) {
                        productItems.clear();
                        productAdapter.notifyDataSetChanged();
                        shopGrid.setVisibility(View.GONE);
                        productListView.setVisibility(View.VISIBLE);
                        loadProducts(true);
                    }
                    viewText.setText(sortNames.get(index));
                } else if (type == 4) {
                    // Index 0 requests Type "Distance" and index 1 requests "Top". classifyId is
                    // read again from the kept category position, so a sort change keeps the
                    // current category.
                    sortMode = index;
                    classifyId = classifyIds.get(classifyPosition);
                    if (currentTab == R.id.tao_shangquan) {
                        shopItems.clear();
                        shopAdapter.notifyDataSetChanged();
                        shopGrid.setVisibility(View.VISIBLE);
                        productListView.setVisibility(View.GONE);
                        loadShops(true);
                    } else if (currentTab == R.id.tao_product) {
                        productItems.clear();
                        productAdapter.notifyDataSetChanged();
                        shopGrid.setVisibility(View.GONE);
                        productListView.setVisibility(View.VISIBLE);
                        loadProducts(true);
                    }
                    linear_item.setText(nearSortNames.get(index));
                }
            }
        });
        // Each popup gets its current index, its labels and image list, and its own bar view.
        if (type == 3) {
            loadingHelper.showPopup(type, classifyPosition, sortNames, shopImgs, allView, firstLayout);
        } else if (type == 4) {
            loadingHelper.showPopup(type, sortMode, nearSortNames, nearImgs, allView, nearLayout);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back resets the label and arrow of a bar whose popup flag is set and clears that flag;
        // when neither flag is set it closes the activity.
        if (keyCode == event.KEYCODE_BACK) {
            if (topPopupOpen) {
                firstArrow.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
                viewText.setTextColor(getResources().getColor(R.color.color_323232));
                topPopupOpen = false;
            } else if (nearPopupOpen) {
                secondArrow.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
                linear_item.setTextColor(getResources().getColor(R.color.color_323232));
                nearPopupOpen = false;
            } else {
                finish();
            }

        }
        return false;
    }


    /**
     * One listener serves the category bar, the sort bar, the search box and the back button, and
     * dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // 分类筛选
            if (id == R.id.first_layout) {
                showFilterPopup(3);
            }
            // 排序筛选
            if (id == R.id.near_click) {
                showFilterPopup(4);
            }


            // 点击搜索框
            if (id == R.id.search_squerp) {
                // Reopens the search screen with the same four category lists this screen
                // received, then finishes this screen so it is not left beneath the new search.
                Intent intent = new Intent(getApplicationContext(), SeachItemActivity.class);
                intent.putStringArrayListExtra("names", shopNames);
                intent.putIntegerArrayListExtra("Idxs", shopIdxs);
                intent.putStringArrayListExtra("Urls", shopUrls);
                intent.putStringArrayListExtra("imgs", shopImgs);
                startActivity(intent);
                finish();
            }
            // 退出
            if (id == R.id.reback) {
                finish();
            }
        }
    };


    /**
     * Reloads page 1 of the goods grid without clearing it first; the page-1 reply then replaces
     * shopItems.
     */
    protected void reloadShops() {
        loadShops(true);
    }

    /**
     * Makes tabId the current tab. It gives the selected pill the white fill and theme-colored
     * text, shows that tab's view and hides the empty layout. With firstLoad set it also empties
     * that tab's list and loads page 1. Choosing the tab already shown does nothing, so repeated
     * taps send no request.
     */
    private void switchTab(int tabId, boolean firstLoad) {
        if (currentTab == tabId) {
            return;
        }

        switch (tabId) {
            case R.id.tao_product:
                currentTab = R.id.tao_product;
                shangquanTab.setTextColor(Color.parseColor("#ffffff"));
                // The shangquan pill rounds its left corners and the product pill its right
                // corners, so side by side they form one capsule.
                setShape(shangquanTab, false, 5, 0, 0, 5);
                productTab.setTextColor(Color.parseColor(themeColor));
                setShape(productTab, true, 0, 5, 5, 0);
                shopGrid.setVisibility(View.GONE);
                productListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (firstLoad) {
                    productItems.clear();
                    productAdapter.notifyDataSetChanged();
                    loadProducts(true);
                }
                break;
            case R.id.tao_shangquan:
                currentTab = R.id.tao_shangquan;
                shangquanTab.setTextColor(Color.parseColor(themeColor));
                setShape(shangquanTab, true, 5, 0, 0, 5);
                productTab.setTextColor(Color.parseColor("#ffffff"));
                setShape(productTab, false, 0, 5, 5, 0);
                shopGrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                productListView.setVisibility(View.GONE);
                if (firstLoad) {
                    shopItems.clear();
                    if (shopAdapter != null) {
                        shopAdapter.notifyDataSetChanged();
                    }
                    loadShops(true);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Requests one page of merchant entries for the current keyword, category, sort and location.
     * When first is true it starts over at page 1; otherwise it asks for the next page. The reply
     * is handled on the main thread: page 1 replaces productItems and later pages append to it.
     */
    private void loadProducts(Boolean first) {

        if (first) {
            productPage = 1;
        } else {
            productPage++;
        }
        // Captured for this request and compared in both callbacks. If another product request
        // started in the meantime, this reply only stops the load-more spinner and changes nothing
        // else.
        final int requestSeq = ++productRequestSeq;

        // The stored location is a "first,second" string: the first part goes to GPS_Y and the
        // second to GPS_X, so "12.5,34.7" gives GPS_Y "12.5" and GPS_X "34.7". A null location, or
        // one that does not split into exactly two parts, sends both as empty strings.
        String gpsJWD = UserManager.getLocationInfo().getLocation();
        String gpsY = "";
        String gpsX = "";
        if (gpsJWD != null) {
            gpsJWD = UserManager.getLocationInfo().getLocation();
            String arr[] = gpsJWD.split(",");
            if (arr != null && arr.length == 2) {
                gpsY = arr[0];
                gpsX = arr[1];
            }
        }

        Map<String, Object> data = new HashMap<>();
        data.put("NewsPaperCodeIdx", "8908");
        data.put("Token", UserManager.getInstance().getSessionId());
        data.put("Key", keyword);
        data.put("CityID", 0);
        data.put("ClassifyID", classifyId);
        if (sortMode == 0) {
            data.put("Type", "Distance");
        } else if (sortMode == 1) {
            data.put("Type", "Top");
        }
        data.put("Range", "0.0");
        data.put("GPS_X", gpsX);
        data.put("GPS_Y", gpsY);
        data.put("Page", productPage);
        // Fifteen entries per page; Page is the 1-based counter set above.
        data.put("PageSize", 15);

        RequestManager.getInstance(this).getApiService()
                .getProduct("https://api.portal.example/api/Merchant/QueryMerchantsNew", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<ProductResult>() {
                    @Override
                    public void onSuccess(ProductResult productResult) {
                        if (requestSeq != productRequestSeq) {
                            refreshLayout.finishLoadMore(100);
                            return;
                        }
                        // The current productPage tells a refresh reply from a load-more reply,
                        // and so decides both whether the list is replaced and which spinner is
                        // stopped.
                        if (productPage == 1) {
                            productItems.clear();
                            refreshLayout.finishRefresh(100);
                        }else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // Only code 0 counts as a result; any other code stops the spinner and
                        // leaves the list as it is.
                        if (productResult != null && productResult.getCode() == 0) {
                            if (productResult.getData() != null && productResult.getData().getData().size() > 0) {
                                productItems.addAll(productResult.getData().getData());
                                allPage = productResult.getData().getAllPage();
                                productAdapter.notifyDataSetChanged();
                                emptyLayout.setVisibility(View.GONE);
                                productListView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page shows the empty layout only when the network is up
                                // and nothing is listed, so an empty later page keeps the rows
                                // already shown.
                                if (NetworkUtil.isNetworkAvailable(SuareAct.this)) {
                                    if (productItems.size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        productListView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean responseDataNull) throws Exception {
                        // The offline toast appears even for a superseded reply, because it is
                        // checked before the sequence test.
                        if (!NetworkUtil.isNetworkAvailable(SuareAct.this)) {
                            ToastUtil.makeText(SuareAct.this, R.string.bad_net).show();
                        }
                        if (requestSeq != productRequestSeq) {
                            refreshLayout.finishLoadMore(100);
                            return;
                        }
                        // A failed first page shows the empty layout. A failed later page lowers
                        // the counter again so the next load-more retries it: if page 3 fails,
                        // productPage drops back to 2 and the next pull-up asks for page 3 again.
                        if (productPage == 1) {
                            refreshLayout.finishRefresh(100);
                            emptyLayout.setVisibility(View.VISIBLE);
                            productListView.setVisibility(View.GONE);
                        }else {
                            productPage--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));

    }

    /**
     * Same paging, parameters and sequence check as loadProducts, but for the goods grid and
     * shopItems. Here the reply has no code check: any non-empty data list is appended.
     */
    private void loadShops(Boolean first) {
        if (first) {
            shopPage = 1;
        } else {
            shopPage++;
        }
        final int requestSeq = ++shopRequestSeq;
        String gpsJWD = UserManager.getLocationInfo().getLocation();
        String gpsY = "";
        String gpsX = "";
        if (gpsJWD != null) {
            gpsJWD = UserManager.getLocationInfo().getLocation();
            String arr[] = gpsJWD.split(",");
            if (arr != null && arr.length == 2) {
                gpsY = arr[0];
                gpsX = arr[1];
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("NewsPaperCodeIdx", "8908");
        data.put("Token", UserManager.getInstance().getSessionId());
        data.put("Key", keyword);
        data.put("CityID", 0);
        data.put("ClassifyID", classifyId);
        if (sortMode == 0) {
            data.put("Type", "Distance");
        } else if (sortMode == 1) {
            data.put("Type", "Top");
        }
        data.put("Range", "0.0");
        data.put("GPS_X", gpsX);
        data.put("GPS_Y", gpsY);
        data.put("Page", shopPage);
        data.put("PageSize", 15);
        RequestManager.getInstance(this).getApiService()
                .getGoodsList("https://api.portal.example/api/Merchant/QueryProductsSeach", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<ShangpListResult>() {
                    @Override
                    public void onSuccess(ShangpListResult shangpListResult) {
                        if (requestSeq != shopRequestSeq) {
                            refreshLayout.finishLoadMore(100);
                            return;
                        }
                        if (shopPage == 1) {
                            shopItems.clear();
                            refreshLayout.finishRefresh(100);
                        }else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (shangpListResult != null && shangpListResult.getData().getData() != null && shangpListResult.getData().getData().size() > 0) {
                            shopItems.addAll(shangpListResult.getData().getData());
                            LogUtil.d(TAG, shangpListResult.getData().getData().size() + ">");
                            shopAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            shopGrid.setVisibility(View.VISIBLE);
                        } else {
                            if (NetworkUtil.isNetworkAvailable(SuareAct.this)) {
                                if (shopItems.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    shopGrid.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean responseDataNull) throws Exception {
                        if (!NetworkUtil.isNetworkAvailable(SuareAct.this)) {
                            ToastUtil.makeText(SuareAct.this, R.string.bad_net).show();
                        }
                        if (requestSeq != shopRequestSeq) {
                            refreshLayout.finishLoadMore(100);
                            return;
                        }
                        if (shopPage == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            shopGrid.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            // Rolls the page back as loadProducts does, so the failed page is
                            // requested again on the next load-more.
                            shopPage--;
                            refreshLayout.finishLoadMore(100);
                        }

                    }
                }));

    }

    /**
     * Rounds to one decimal and returns the result as a double. Locale.US symbols fix the decimal
     * separator to a dot, so parseDouble can read the formatted text whatever the device locale;
     * for example, 1.26 formats as "1.3" and returns 1.3.
     */
    public double changeDouble(Double val) {
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(Double.parseDouble(df.format(val)));
    }


    /**
     * Adapter for the list tab; its rows are the merchant entries in productItems, and each item
     * id equals its position.
     */
    private class ProductAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return productItems.size();
        }

        public ProductResult.Data.ProductData getProduct(int position) {
            return productItems.get(position);
        }

        /**
         * Reuses a recycled row through its ProductViewHolder tag and resets every field and
         * badge, since the row may still show an earlier entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder = null;
            if (convertView == null) {
                holder = new ProductViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
                holder.shopIcon = convertView.findViewById(R.id.shop_icon);
                holder.shopName = convertView.findViewById(R.id.shop_name);
                holder.scoreBar = convertView.findViewById(R.id.shop_score);
                holder.consumptionView = convertView.findViewById(R.id.shop_consumption);
                holder.discountImg = convertView.findViewById(R.id.discount_img);
                holder.recommendImg = convertView.findViewById(R.id.recommend_img);
                holder.addressView = convertView.findViewById(R.id.shop_address);
                holder.distanceView = convertView.findViewById(R.id.shop_distance);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            //设置每一个数据的具体内容

            ProductResult.Data.ProductData product = getProduct(position);
            // The placeholder is set first so a recycled row does not keep the previous entry's
            // image while the new one loads.
            holder.shopIcon.setImageResource(R.mipmap.default_image);
            // Asks for the small variant of the image, so ".../a.jpg" becomes ".../a_small.jpg";
            // names without ".jpg" are used unchanged.
            String productURL = product.getImage().replace(".jpg", "_small.jpg"); //通过条目来设置图片的资源
            ImageLoader.loadImage(productURL, holder.shopIcon, R.mipmap.default_image, 0, true);
            double distance = product.getDistance();
            // Above 100 the distance is shown in thousands with one decimal: 1260 gives 1.26,
            // which changeDouble rounds to 1.3, followed by the qianmi string. Up to 100 the row
            // shows "<" with the baimi string.
            if (distance / 100 > 1) {
                holder.distanceView.setText(changeDouble(distance / 1000) + getResources().getString(R.string.qianmi));
            } else {
                holder.distanceView.setText("<" + getResources().getString(R.string.baimi));
            }
            holder.addressView.setText(product.getAddress());
            holder.shopName.setText(product.getName());
            holder.scoreBar.setProgress(product.getGrade());
            // A zero or negative average consumption leaves the field empty; otherwise it is
            // rounded to a whole number, so 35.6 shows 36.
            if (product.getAvgConsumption() <= 0) {
                holder.consumptionView.setText("");
            } else {
                holder.consumptionView.setText(getString(R.string.consumption) + Math.round(product.getAvgConsumption()));
            }
            if (product.getImageIco().contains(",")) {
                holder.discountImg.setVisibility(View.VISIBLE);
                holder.recommendImg.setVisibility(View.VISIBLE);
            }
            // Badges are matched as substrings of getImageIco: "1" shows the discount badge and
            // "2" the recommend badge, so "1,2" shows both and "" hides both.
            if (product.getImageIco().contains("1")) {
                holder.discountImg.setVisibility(View.VISIBLE);
            } else {
                holder.discountImg.setVisibility(View.GONE);
            }
            if (product.getImageIco().contains("2")) {
                holder.recommendImg.setVisibility(View.VISIBLE);
            } else {
                holder.recommendImg.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ProductViewHolder {
            TextView shopName;
            ImageView shopIcon;
            RatingBar scoreBar;
            TextView consumptionView, addressView, distanceView;
            ImageView discountImg, recommendImg;


        }
    }

    /**
     * Adapter for the goods grid over shopItems; its item ids are the entries' product ids, not
     * their positions.
     */
    public class ShopAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getShop(position);
        }

        @Override
        public long getItemId(int position) {
            return shopItems.get(position).getProductId();
        }

        @Override
        public int getCount() {
            return shopItems.size();
        }

        public ShangpListResult.Data.JSONData getShop(int position) {
            return shopItems.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopViewHolder holder = null;
            if (convertView == null) {
                holder = new ShopViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
                holder.goodsImage = convertView.findViewById(R.id.xian_image);
                holder.goodsName = convertView.findViewById(R.id.xian_name);
                holder.presentPriceView = convertView.findViewById(R.id.xian_xianprise);
                holder.originalPriceView = convertView.findViewById(R.id.xian_yuanprise);
                holder.soldCountView = convertView.findViewById(R.id.xian_souchu);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }
            //设置每一个数据的具体内容
            ShangpListResult.Data.JSONData data = shopItems.get(position);
            holder.goodsName.setText(data.getTitle());
            // Both prices get the "￥" prefix, and the present price is drawn in the theme color.
            holder.presentPriceView.setText("￥" + data.getPresentPrice());
            holder.presentPriceView.setTextColor(Color.parseColor(themeColor));
            holder.originalPriceView.setText("￥" + data.getOriginalPrice());
            // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
            // strike-through on the original price.
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.soldCountView.setText(getResources().getString(R.string.yishu) + data.getSaledCount());

            if (data.getImage() != null && (data.getImage().contains("http://") || data.getImage().contains("https://"))) {
                ImageLoader.loadImage(data.getImage(), holder.goodsImage, R.mipmap.default_image, 0, true);
            } else {
                ImageLoader.loadImage("https://images.portal.example" + data.getImage(), holder.goodsImage, R.mipmap.default_image, 0, true);
            }

            return convertView;
        }

        public class ShopViewHolder {
            ImageView goodsImage;
            TextView goodsName, presentPriceView, originalPriceView, soldCountView;
        }

    }

    /**
     * Adapter of category rows, each with an icon and a name. Row 0 gets a fixed icon and row n
     * uses imageUrls entry n-1, so imageUrls runs one behind names, whose first entry has no URL.
     * Every call inflates a fresh row.
     */
    public class CategoryAdapter extends BaseAdapter {

        private List<String> names;
        private List<String> secondaryNames;
        private List<String> imageUrls;
        private Context context;


        class CategoryViewHolder {
            public ImageView iconView;
            public TextView nameView;
        }

        public CategoryAdapter(Context context, List<String> names, List<String> secondaryNames, List<String> imageUrls) {
            this.context = context;
            this.names = names;
            this.secondaryNames = secondaryNames;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null names list counts as empty.
            return names == null ? 0 : names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.left_listview_item, null);
            CategoryViewHolder categoryViewHolder = new CategoryViewHolder();
            categoryViewHolder.iconView = view.findViewById(R.id.every_image);
            categoryViewHolder.nameView = view.findViewById(R.id.every_name);
            view.setBackgroundResource(R.drawable.selector_left_normal);
            categoryViewHolder.nameView.setText(names.get(position));
            if (position == 0) {
                categoryViewHolder.iconView.setBackgroundResource(R.mipmap.imag_fenlei);
            } else {
                // Same host rule as the goods grid, except that any value containing "http" counts
                // as a full URL.
                if (imageUrls.get(position - 1) != null && imageUrls.get(position - 1).contains("http")) {
                    ImageLoader.loadImage(imageUrls.get(position - 1), categoryViewHolder.iconView, R.mipmap.default_image, 0, true);
                } else {
                    ImageLoader.loadImage("https://images.portal.example" + imageUrls.get(position - 1), categoryViewHolder.iconView, R.mipmap.default_image, 0, true);
                }
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Adapter of plain text rows over names that recycles rows through their holder; names must
     * not be null, since getCount reads its size.
     */
    public class SubCategoryAdapter extends BaseAdapter {

        private List<String> names;
        private Context context;


        class SubCategoryViewHolder {
            public TextView nameView;
        }

        public SubCategoryAdapter(Context context, List<String> names) {
            this.context = context;
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubCategoryViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.second_listview_item, null);
                holder = new SubCategoryViewHolder();
                holder.nameView = convertView.findViewById(R.id.textview_seth);
                convertView.setTag(holder);
            } else {
                holder = (SubCategoryViewHolder) convertView.getTag();
            }
            convertView.setBackgroundResource(R.drawable.selector_left_normal);
            holder.nameView.setText(names.get(position));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Builds a rounded background for a tab pill. The radii go clockwise from the top-left corner,
     * each written twice because GradientDrawable takes an x and a y radius per corner. When type
     * is true the fill is white; otherwise the fill is the theme color with a 2-pixel white
     * border.
     */
    public void setShape(View view, boolean type, float tletf, float tright, float dright, float dleft) {

        GradientDrawable background = new GradientDrawable();
        float[] radius = new float[8];
        radius[0] = tletf;
        radius[1] = tletf;

        radius[2] = tright;
        radius[3] = tright;

        radius[4] = dright;
        radius[5] = dright;

        radius[6] = dleft;
        radius[7] = dleft;

        background.setCornerRadii(radius);
        if (type) {
            background.setColor(Color.parseColor("#ffffff"));
        } else {
            background.setColor(Color.parseColor(themeColor));
            background.setStroke(2, Color.parseColor("#ffffff"));
        }
        view.setBackgroundDrawable(background);
    }
}
