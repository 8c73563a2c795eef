/*
 * Shows two tabs of timed-sale products that share one product list, one paged request method and
 * one set of countdown fields. Pull-to-refresh and load-more both go through loadGoods, which asks
 * for the current tab's product type and then replaces or extends the shared list. When the
 * response carries a nonzero time stamp, loadGoods splits it into days, hours, minutes and seconds
 * and restarts that tab's countdown timer. Each timer tick posts a message to that tab's handler,
 * which steps the remaining time down by one second, writes it to the tab's four time views and
 * reloads page 1 once everything reaches zero. Tab clicks cancel the other tab's timer, swap in a
 * fresh adapter and reload; tapping a row opens the product's page.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.QiangCityResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.ImageUtil;
import com.dalteria.android.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 秒杀
 */

public class TimeQiangActivity extends BaseActivity {

    private ImageView backImage;

    private TextView titleView;

    private FrameLayout titleLayout;

    /**
     * Created with the activity as its argument when the fields are set up; both adapters load
     * every row image through this one instance.
     */
    private ImageLoader imageLoader = new ImageLoader(this);

    /**
     * Clickable tab headers; switchTab gives the selected one the red background and the other the
     * dark color.
     */
    private LinearLayout firstTabLayout, secondTabLayout;

    /**
     * One list view for both tabs; switchTab replaces its adapter each time the tab changes.
     */
    private ListView listView;

    /**
     * Start-time label of the first tab, filled from firstAnotherStartTime after each non-null
     * response.
     */
    private TextView firstStartTimeView;

    /**
     * Adapter for the second tab; a new instance is made on every switch to that tab, so later
     * notify calls reach the adapter the list is showing.
     */
    private CityGridAdapter secondAdapter;

    /**
     * Last time stamps from the server for each tab, treated as a count of seconds by
     * updateRemainingTime; a zero stamp starts no countdown.
     */
    private double firstTimeStamp, secondTimeStamp;

    /**
     * Adapter for the first tab, also replaced on every switch to it.
     */
    private ReminderGridAdapter firstAdapter;

    private TextView headerTitle;

    /**
     * tabStatusText is shared by both tabs and only its text changes; the four first-tab time
     * views get two-digit values from firstHandler.
     */
    private TextView tabStatusText, firstDayView, firstHourView, firstMinuteView, firstSecondView;

    /**
     * Only intermediates of updateRemainingTime; the running countdown uses the long remaining
     * fields.
     */
    private int days, hours, minutes, seconds;

    private long startTime;

    /**
     * Second-tab counterparts: secondTimeText holds the start time and the other four take
     * secondHandler's two-digit values.
     */
    private TextView secondTimeText, secondDayView, secondHourView, secondMinuteView, secondSecondView;

    /**
     * Rows of whichever tab is shown, read by both adapters; a page-1 response or a tab switch
     * empties it, and later pages are appended.
     */
    List<QiangCityResult.Data.qiangCity> cities = new ArrayList<>();

    /**
     * Title from the qTitle extra; while it is empty the layout's own title stays.
     */
    private String title = "";

    /**
     * Remaining time of the running countdown, shared by both tabs. updateRemainingTime sets all
     * four and tickCountdown steps them, so each tab click cancels the other tab's timer to keep
     * it from stepping the same values.
     */
    private long remainingDays;

    private long remainingHours;

    private long remainingMinutes;

    private long remainingSeconds;

    /**
     * Start times as returned by the server, kept per tab and shown with any T replaced by a
     * space.
     */
    private String firstAnotherStartTime, secondAnotherStartTime;

    public static final String TAG = "TimeQiangActivity";

    /**
     * Message codes that let each handler recognise its own timer's ticks; each handler ignores
     * any other code.
     */
    private static final int REFRESH_9 = 1;
    private static final int REFRESH_10 = 2;
    /**
     * Id of the tab layout now shown; -1 until bindListeners selects the first tab, and loadGoods
     * sends no GrapType while it stays -1.
     */
    private int currentTab = -1;
    private boolean isFirstLoad = true;
    /**
     * 1-based number of the page last requested; loadGoods and its callbacks move it.
     */
    private int page;
    private LinearLayout firstTimeLayout, secondTimeLayout;
    /**
     * Found in refresh() rather than initViews; the response callbacks use it to end the refresh
     * or load-more animation.
     */
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_qian);

        initStatueBarColor(R.id.title_bg, themeColor, false);
        // The title extra is optional; without it the field keeps its initial value.
        if (getIntent() != null && getIntent().hasExtra("qTitle")) {
            title = getIntent().getStringExtra("qTitle");
        }
        // Views must be found first, because refresh and bindListeners attach listeners to them
        // and switchTab sets their texts and the list adapter.
        initViews();
        refresh();
        bindListeners();

    }

    /**
     * Finds every view the activity uses and sets the title bar color and optional title; it sets
     * no listeners.
     */
    private void initViews() {
        titleLayout = (FrameLayout) findViewById(R.id.title_bg);
        titleLayout.setBackgroundColor(Color.parseColor(themeColor));
        backImage = (ImageView) findViewById(R.id.qc_back);
        titleView = (TextView) findViewById(R.id.qc_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        firstTabLayout = (LinearLayout) findViewById(R.id.firstview_layout);
        secondTabLayout = (LinearLayout) findViewById(R.id.secend_layout);
        tabStatusText = (TextView) findViewById(R.id.text_ftitle);
        firstDayView = (TextView) findViewById(R.id.day_warn);
        firstHourView = (TextView) findViewById(R.id.shi_warn);
        firstMinuteView = (TextView) findViewById(R.id.fen_warn);
        firstSecondView = (TextView) findViewById(R.id.miao_warn);
        headerTitle =  findViewById(R.id.text_setitle);
        listView = (ListView) findViewById(R.id.list_view);
        firstStartTimeView = (TextView) findViewById(R.id.second_shi);
        firstTimeLayout = (LinearLayout) findViewById(R.id.change_timef);
        secondTimeText = (TextView) findViewById(R.id.heng_timetext);
        secondTimeLayout = (LinearLayout) findViewById(R.id.chang_textsert);
        secondDayView = (TextView) findViewById(R.id.second_tian);
        secondHourView = (TextView) findViewById(R.id.second_shitime);
        secondMinuteView = (TextView) findViewById(R.id.second_fentime);
        secondSecondView = (TextView) findViewById(R.id.second_miaotime);
    }

    /**
     * Starts a refresh at once and routes pull-to-refresh to loadGoods(true), which resets to page
     * 1, and pull-up to loadGoods(false), which asks for the next page. The first list load is
     * started through this refresh listener, because bindListeners calls switchTab with loadData
     * false.
     */
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();

        //刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGoods(true);
            }
        });

        //加载监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadGoods(false);
            }
        });
    }

    /**
     * Wires the back button and tab clicks, selects the first tab without loading, then attaches
     * row clicks.
     */
    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        switchTab(R.id.firstview_layout, false);
        firstTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the second tab's timer so it no longer steps the shared remaining-time
                // fields once the first tab's data arrives.
                secondCountdown.cancel();
                switchTab(R.id.firstview_layout, true);
            }
        });

        secondTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same for the other direction: the first tab's timer is stopped before switching
                // to the second tab.
                firstCountdown.cancel();
                switchTab(R.id.secend_layout, true);
            }
        });

        bindItemClickListener();
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. The cast applies to
     * timestamp before each division, so the value is cut to an int first. Example: 90061 gives
     * 90061 / 86400 = 1 day; 90061 % 86400 = 3661, / 3600 = 1 hour; 90061 % 3600 = 61, / 60 = 1
     * minute; 90061 % 60 = 1 second.
     */
    private void updateRemainingTime(double timestamp) {
        days = (int) timestamp /  (3600 * 24);        //剩余天数
        hours = (int) timestamp % (3600 * 24) / 3600;    //剩余小时
        minutes = (int) timestamp % 3600 / 60;           //剩余分钟
        seconds = (int) timestamp % 60;                  //剩余秒数
        remainingDays = days;
        remainingHours = hours;
        remainingMinutes = minutes;
        remainingSeconds = seconds;
    }

    /**
     * Selects a tab: highlights it, sets the header texts, gives the list a new adapter and shows
     * only that tab's time views. Selecting the current tab returns at once, so repeat clicks
     * cause no reload. With loadData true the shared list is emptied before page 1 of the new tab
     * is requested, so the old tab's rows are gone while it loads.
     */
    private void switchTab(int tabId, boolean loadData) {
        if (currentTab == tabId) {
            return;
        }
        // The case labels must match the layout ids passed by bindListeners; any other id changes
        // nothing.
        switch (tabId) {
            case R.id.firstview_layout:
                currentTab = R.id.firstview_layout;
                firstTabLayout.setBackgroundDrawable(getResources().getDrawable(R.mipmap.qiang_red));
                secondTabLayout.setBackgroundColor(getResources().getColor(R.color.color_323232));
                tabStatusText.setText(getResources().getString(R.string.jie_shu));
                headerTitle.setText(getResources().getString(R.string.kai_qian));
                firstAdapter = new ReminderGridAdapter();
                listView.setAdapter(firstAdapter);
                firstTimeLayout.setVisibility(View.VISIBLE);
                secondTimeText.setVisibility(View.GONE);
                firstStartTimeView.setVisibility(View.VISIBLE);
                secondTimeLayout.setVisibility(View.GONE);
                if (loadData) {
                    cities.clear();
                    loadGoods(true);
                }
                break;
            case R.id.secend_layout:
                currentTab = R.id.secend_layout;
                secondTabLayout.setBackgroundDrawable(getResources().getDrawable(R.mipmap.qiang_red));
                firstTabLayout.setBackgroundColor(getResources().getColor(R.color.color_323232));
                headerTitle.setText(getResources().getString(R.string.star_kaishi));
                tabStatusText.setText(getResources().getString(R.string.yikai_qian));
                secondAdapter = new CityGridAdapter();
                listView.setAdapter(secondAdapter);
                firstTimeLayout.setVisibility(View.GONE);
                secondTimeText.setVisibility(View.VISIBLE);
                firstStartTimeView.setVisibility(View.GONE);
                secondTimeLayout.setVisibility(View.VISIBLE);
                if (loadData) {
                    cities.clear();
                    loadGoods(true);
                }
                break;
        }
    }

    /**
     * Both tabs open the product page the same way. getItemAtPosition goes through the adapter's
     * getItem, which returns the shared-list entry at that position, and the extras carry the
     * product id as a string, the image, title and link. With currentTab at neither id, a tap does
     * nothing.
     */
    private void bindItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (currentTab == R.id.firstview_layout){
                    QiangCityResult.Data.qiangCity city = (QiangCityResult.Data.qiangCity) parent.getItemAtPosition(position);
                    if (city != null){
                        String linkUrl = city.getUrl();
                        String image = city.getImage();
                        String goodName = city.getTitle();
                        Intent intent  = new Intent(TimeQiangActivity.this, DianPuUrlActivity.class);
                        intent.putExtra("GoodsID", String.valueOf(city.getProductId()));
                        intent.putExtra("Image", image);
                        intent.putExtra("Title", goodName);
                        intent.putExtra("INTENT_LINK_URL", linkUrl);
                        startActivity(intent);
                    }
                } else if (currentTab == R.id.secend_layout){
                    QiangCityResult.Data.qiangCity city = (QiangCityResult.Data.qiangCity) parent.getItemAtPosition(position);
                    if (city != null){
                        String linkUrl = city.getUrl();
                        String image = city.getImage();
                        String goodName = city.getTitle();
                        Intent intent  = new Intent(TimeQiangActivity.this, DianPuUrlActivity.class);
                        intent.putExtra("GoodsID", String.valueOf(city.getProductId()));
                        intent.putExtra("Image", image);
                        intent.putExtra("Title", goodName);
                        intent.putExtra("INTENT_LINK_URL", linkUrl);
                        startActivity(intent);
                    }
                }

            }

        });
    }

    /**
     * A refresh resets to page 1. A load-more moves to the next page before the request, and
     * onFailure or a nonzero code undoes that.
     */
    private void loadGoods(Boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // Fixed group id and a page size of 15; Page is the value just set above.
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperGroupIdx", "8908");
        params.put("Page", page);
        params.put("PageSize", 15);
        // GrapType 0 asks for the first tab's products and 1 for the second's; with no tab
        // selected the key is left out.
        if (currentTab == R.id.firstview_layout) {
            params.put("GrapType", 0);
        } else if (currentTab == R.id.secend_layout) {
            params.put("GrapType", 1);
        }
        final int requestTab = currentTab;
        // The request runs on an io thread and its callbacks run on the main thread, so the
        // callbacks can touch views and the shared list directly.
        RequestManager.getInstance(this).getApiService().getQiangCity("https://shop-api.example/api/Merchant/GrabProducts", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<QiangCityResult>() {
                    @Override
                    public void onSuccess(QiangCityResult result) {
                        // A response for a tab that is no longer current is ignored. page is read
                        // when the response arrives, not when the request was sent. A page-1
                        // result replaces the list and anything else is appended.
                        if (requestTab != currentTab) {
                            return;
                        }
                        if (page == 1) {
                            cities.clear();
                            smartRefreshLayout.finishRefresh(100);
                        } else {
                            // A load-more that returns no result or a nonzero code steps page
                            // back, so the next pull-up asks for the same page again. For example,
                            // a failed page 3 leaves page at 2 and the next load-more requests 3.
                            if (result == null || result.getCode() != 0) {
                                page--;
                            }
                            smartRefreshLayout.finishLoadMore(100);
                        }
                        // A successful response appends its products to the list, which was
                        // emptied above for page 1. The start time and time stamp are stored even
                        // when the product list is empty.
                        if (currentTab == R.id.secend_layout) {
                            if (result != null && result.getCode() == 0 && result.getData() != null) {
                                if (result.getData().getGrapProducts().size() > 0) {
                                    cities.addAll(result.getData().getGrapProducts());
                                }
                                secondAnotherStartTime = result.getData().getAnotherStartTime();
                                secondTimeStamp = result.getData().getTimeStamp();
                                // Only a nonzero stamp resets the remaining fields and restarts
                                // the timer; with zero, the previous remaining values and timer
                                // state are left as they were.
                                if (!(secondTimeStamp == 0) && !(secondTimeStamp == 0) &&
                                        !(secondTimeStamp == 0) && !(secondTimeStamp == 0)) {
                                    updateRemainingTime(secondTimeStamp);
                                    startSecondCountdown();
                                }
                            }
                        } else if (currentTab == R.id.firstview_layout) {
                            if (result != null && result.getCode() == 0 && result.getData() != null) {
                                if (result.getData().getGrapProducts().size() > 0) {
                                    cities.addAll(result.getData().getGrapProducts());
                                }
                                firstAnotherStartTime = result.getData().getAnotherStartTime();
                                firstTimeStamp = result.getData().getTimeStamp();
                                LogUtil.d(TAG, firstTimeStamp + ">firstTimeStamp");
                                // Same rule as for the second tab: only a nonzero stamp resets the
                                // remaining fields and restarts this tab's timer.
                                if ((!(firstTimeStamp == 0) && (!(firstTimeStamp == 0)) &&
                                        (!(firstTimeStamp == 0)) && (!(firstTimeStamp == 0)))) {
                                    updateRemainingTime(firstTimeStamp);
                                    startFirstCountdown();
                                }

                            }
                        }
                        // Any non-null result, even one with an error code, redraws the current
                        // adapter and rewrites the start-time label from the stored value, which
                        // may come from an earlier response.
                        if (result != null) {
                            if (currentTab == R.id.firstview_layout) {
                                firstAdapter.notifyDataSetChanged();
                                // A start time containing T is shown with each T replaced by a
                                // space; any other value is shown as received.
                                if (firstAnotherStartTime != null && firstAnotherStartTime.contains("T")) {
                                    String formatted = firstAnotherStartTime.replace("T", " ");
                                    firstStartTimeView.setText(formatted);
                                } else {
                                    firstStartTimeView.setText(firstAnotherStartTime);
                                }
                            } else if (currentTab == R.id.secend_layout) {
                                secondAdapter.notifyDataSetChanged();
                                if (secondAnotherStartTime != null && secondAnotherStartTime.contains("T")) {
                                    String formatted = secondAnotherStartTime.replace("T", " ");
                                    secondTimeText.setText(formatted);
                                } else {
                                    secondTimeText.setText(secondAnotherStartTime);
                                }

                            }
                        }
                    }

                    @Override
                    protected void onFailure(final Throwable error, boolean isNetError) throws Exception {
                        // The failure path ends the same animations as success. Page 1 ends the
                        // refresh, and a later page is stepped back and ends the load-more.
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh(100);
                        } else {
                            page--;
                            smartRefreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

    /**
     * Cancels before starting, so each restart begins from a stopped timer and runs from the full
     * duration again.
     */
    private void startFirstCountdown() {
        firstCountdown.cancel();
        firstCountdown.start();
    }

    private void startSecondCountdown() {
        secondCountdown.cancel();
        secondCountdown.start();
    }

    /**
     * Stops both timers and drops queued tick messages, so no tick updates views or starts a
     * request after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        firstCountdown.cancel();
        secondCountdown.cancel();
        firstHandler.removeCallbacksAndMessages(null);
        secondHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs for Integer.MAX_VALUE milliseconds, about 24.9 days, and ticks every 1000 ms. It serves
     * only as a once-a-second clock, so onFinish does nothing, and each tick hands off to
     * firstHandler by message.
     */
    CountDownTimer firstCountdown = new CountDownTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message message = Message.obtain();
            message.what = REFRESH_9;
            firstHandler.sendMessage(message);
        }

        @Override
        public void onFinish() {}
    };

    /**
     * The same one-second clock for the second tab, posting REFRESH_10 to secondHandler.
     */
    CountDownTimer secondCountdown = new CountDownTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message message = Message.obtain();
            message.what = REFRESH_10;
            secondHandler.sendMessage(message);
        }
        @Override
        public void onFinish() {}
    };

    /**
     * Steps the shared remaining time down one second, then shows each part as two digits: 7
     * becomes 07 and 12 stays 12. Because the step comes before the display, the first tick after
     * a restart shows one second less than the server value.
     */
    private Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == REFRESH_9) {
                tickCountdown();
                if (remainingDays >= 10) {
                    firstDayView.setText("" + remainingDays);
                } else {
                    firstDayView.setText("0" + remainingDays);
                }
                if (remainingHours >= 10) {
                    firstHourView.setText("" + remainingHours);
                } else {
                    firstHourView.setText("0" + remainingHours);
                }

                if (remainingMinutes >= 10) {
                    firstMinuteView.setText("" + remainingMinutes);
                } else {
                    firstMinuteView.setText("0" + remainingMinutes);
                }
                if (remainingSeconds >= 10) {
                    firstSecondView.setText("" + remainingSeconds);
                } else {
                    firstSecondView.setText("0" + remainingSeconds);
                }
                // Once the step reaches 0 days 0:00:00, page 1 is reloaded, and a nonzero time
                // stamp in that response restarts the countdown. For example, 0 days 0:00:01 steps
                // to all zeros on the next tick and triggers the reload.
                if (remainingDays == 0 && remainingHours == 0 && remainingMinutes == 0 && remainingSeconds == 0) {
                    loadGoods(true);
                }
            }
        }
    };

    /**
     * Second-tab twin of firstHandler: the same step, two-digit display and reload at zero,
     * written to the second tab's views.
     */
    private Handler secondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == REFRESH_10) {
                tickCountdown();
                if (remainingDays >= 10) {
                    secondDayView.setText("" + remainingDays);
                } else {
                    secondDayView.setText("0" + remainingDays);
                }
                if (remainingHours >= 10) {
                    secondHourView.setText("" + remainingHours);
                } else {
                    secondHourView.setText("0" + remainingHours);
                }

                if (remainingMinutes >= 10) {
                    secondMinuteView.setText("" + remainingMinutes);
                } else {
                    secondMinuteView.setText("0" + remainingMinutes);
                }
                if (remainingSeconds >= 10) {
                    secondSecondView.setText("" + remainingSeconds);
                } else {
                    secondSecondView.setText("0" + remainingSeconds);
                }
                if (remainingDays == 0 && remainingHours == 0 && remainingMinutes == 0 && remainingSeconds == 0) {
                    loadGoods(true);
                }
            }
        }
    };

    /**
     * Takes one second off the shared remaining time and borrows from the next larger unit when a
     * part goes below zero. Example: 1 day 0:00:00 becomes 0 days 23:59:59, since seconds, minutes
     * and hours each wrap and days drops to 0.
     */
    private void tickCountdown() {
        remainingSeconds -= 1;
        if (remainingSeconds < 0) {
            remainingMinutes -= 1;
            remainingSeconds = 59;
            if (remainingMinutes < 0) {
                remainingMinutes = 59;
                remainingHours -= 1;
                if (remainingHours < 0) {
                    remainingHours = 23;
                    remainingDays -= 1;
                }
            }
        }
    }

    /**
     * First-tab adapter over the shared list. Each row's state icon depends on the product's exit
     * count. Above zero, the icon is tinted with the theme color and opens the reorder screen for
     * that product; otherwise a plain icon with no click action is shown.
     */
    public class ReminderGridAdapter extends BaseAdapter {
        /**
         * Shared by all rows, so getView looks it up again in each row view before using it.
         */
        private ImageView stateImage;

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        public QiangCityResult.Data.qiangCity getCity(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are product ids, the same value passed on to the product and reorder
            // screens.
            return cities.get(position).getProductId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ReminderViewHolder reminderViewHolder;
            // A new row inflates the layout and keeps its views in a holder stored as the view's
            // tag; a recycled row takes the holder back from the tag.
            if (convertView == null) {
                reminderViewHolder = new ReminderViewHolder();
                view = getLayoutInflater().inflate(R.layout.qiang_city_girdview, parent, false);
                reminderViewHolder.newsImage = (ImageView) view.findViewById(R.id.qiang_news_image);
                reminderViewHolder.titleText = (TextView) view.findViewById(R.id.qiang_news_title);
                reminderViewHolder.merchantNameText = (TextView) view.findViewById(R.id.qiang_name);
                reminderViewHolder.presentPriceText = (TextView) view.findViewById(R.id.qiang_news_description);
                reminderViewHolder.originalPriceText = (TextView) view.findViewById(R.id.qiang_yuan);
                stateImage = (ImageView) view.findViewById(R.id.state_image);
                view.setTag(reminderViewHolder);
            } else {
                view = convertView;
                reminderViewHolder = (ReminderViewHolder) view.getTag();
            }
            // Looked up again here because a recycled row skips the branch above, and the field
            // would still point at another row's icon.
            stateImage = (ImageView) view.findViewById(R.id.state_image);

            final QiangCityResult.Data.qiangCity city = cities.get(position);
            reminderViewHolder.titleText.setText(city.getTitle());
            reminderViewHolder.merchantNameText.setText(city.getMerchantName());
            reminderViewHolder.presentPriceText.setText(("￥") + city.getPresentPrice());
            reminderViewHolder.presentPriceText.setTextColor(Color.parseColor(themeColor));
            reminderViewHolder.originalPriceText.setText("￥" + city.getOriginalPrice());
            // Strikes through the original price; setting the flags replaces any other flags on
            // that paint with these two.
            reminderViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            int exitCount = city.getExitCount();
            // Both branches set the image, tint and click listener, so a recycled row never keeps
            // the previous product's icon or action.
            if (exitCount > 0) {

                stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.hqian));
                stateImage.setColorFilter(Color.parseColor(themeColor));
                stateImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View grapBtnView) {
                        Intent intent = new Intent(TimeQiangActivity.this, ReOrderActivity.class);
                        intent.putExtra("promotions_Idx", city.getProductId());
                        startActivity(intent);
                    }
                });
            } else {
                stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.yiqianw));
                stateImage.clearColorFilter();
                stateImage.setOnClickListener(null);
                stateImage.setClickable(false);
            }
            if (city.getImage() != null && city.getImage().contains("http://")) {
                imageLoader.loadImage(city.getImage(), reminderViewHolder.newsImage, true, new ImageUtil.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final View view) {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            } else {
                imageLoader.loadImage(city.getImage(), reminderViewHolder.newsImage, false, new ImageUtil.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final View view) {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            }

            return view;
        }

        /**
         * Holds a row's views so a recycled row skips the findViewById calls.
         */
        public class ReminderViewHolder {
            ImageView newsImage;
            TextView titleText;
            TextView merchantNameText;
            TextView presentPriceText;
            TextView originalPriceText;
            TextView spareText;
        }
    }

    /**
     * Second-tab adapter over the same shared list, with the same row layout and texts as the
     * first tab's adapter; its state icon is always the same image and has no click action.
     */
    public class CityGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            return cities.get(position).getProductId();
        }

        public QiangCityResult.Data.qiangCity getCity(int position) {
            return cities.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            CityViewHolder cityViewHolder;

            // Unlike the first-tab adapter, this one keeps the state icon in the holder, so a
            // recycled row needs no new lookup.
            if (convertView == null) {
                cityViewHolder = new CityViewHolder();
                view = getLayoutInflater().inflate(R.layout.qiang_city_girdview, parent, false);
                cityViewHolder.newsImage = (ImageView) view.findViewById(R.id.qiang_news_image);
                cityViewHolder.titleText = (TextView) view.findViewById(R.id.qiang_news_title);
                cityViewHolder.merchantNameText = (TextView) view.findViewById(R.id.qiang_name);
                cityViewHolder.presentPriceText = (TextView) view.findViewById(R.id.qiang_news_description);
                cityViewHolder.originalPriceText = (TextView) view.findViewById(R.id.qiang_yuan);
                cityViewHolder.stateImage = (ImageView) view.findViewById(R.id.state_image);
                view.setTag(cityViewHolder);
            } else {
                view = convertView;
                cityViewHolder = (CityViewHolder) view.getTag();
            }

            final QiangCityResult.Data.qiangCity city = cities.get(position);

            cityViewHolder.titleText.setText(city.getTitle());
            cityViewHolder.merchantNameText.setText(city.getMerchantName());
            cityViewHolder.presentPriceText.setText(("￥") + city.getPresentPrice());
            cityViewHolder.presentPriceText.setTextColor(Color.parseColor(themeColor));
            cityViewHolder.originalPriceText.setText("￥" + city.getOriginalPrice());
            cityViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The state icon is set on every bind, so a recycled row shows it as well.
            cityViewHolder.stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.huiqiang));

            int exitCount = city.getExitCount();
            if (city.getImage() != null && city.getImage().contains("http://")) {
                imageLoader.loadImage(city.getImage(), cityViewHolder.newsImage, true, new ImageUtil.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final View view) {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            } else {
                imageLoader.loadImage(city.getImage(), cityViewHolder.newsImage, false, new ImageUtil.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final View view) {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            }
            return view;
        }

        /**
         * Row views of the second tab, including the state icon.
         */
        public class CityViewHolder {
            ImageView newsImage;
            TextView titleText;
            TextView merchantNameText;
            TextView presentPriceText;
            TextView originalPriceText;
            public ImageView stateImage;
            TextView spareText;

        }
    }
}
