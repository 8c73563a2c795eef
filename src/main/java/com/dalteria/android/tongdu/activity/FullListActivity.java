/*
 * Shows a monthly heat ranking: the first three server entries fill three fixed podium slots, and
 * the whole list goes to HeatListAdapter for the rows below. The month starts as the current
 * calendar month and can be switched through a popup listing this year's months. Every load, from
 * onCreate, pull-to-refresh, onResume, a month switch or a successful action, goes through
 * loadHeatList. Whether the shown month equals the current one decides what each slot button and
 * adapter callback does. In the current month it submits heat via submitHeat; otherwise it follows
 * the entry via subscriber when not yet followed.
 */
package com.dalteria.android.tongdu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.tongdu.adapter.HeatListAdapter;
import com.dalteria.android.tongdu.adapter.MonthAdapter;
import com.dalteria.android.tongdu.bean.HeatBean;
import com.dalteria.android.tongdu.bean.HeatListBean;
import com.dalteria.android.tongdu.dialog.TDResultDialog;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.CustomPopupWindow;
import com.dalteria.android.weiget.DefineListview;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部榜单
 */
public class FullListActivity extends BaseActivity implements View.OnClickListener, HeatListAdapter.OnHeatListListener {

    private FrameLayout titleBg;
    //图片
    private ImageView goldImage, silverImage, copperImage;
    //布局
    private LinearLayout hotLayout1, hotLayout2, hotLayout3;
    //文字
    private TextView hotName1, hotName2, hotName3;
    //打榜
    private TextView rankButton1, rankButton2, rankButton3;
    //热度值
    private TextView heatLevel1, heatLevel2, heatLevel3;
    //热度榜单列表
    private DefineListview hotList;
    //列表适配器
    private HeatListAdapter hotAdapter;
    /**
     * Entries of the last accepted response, in server order. Indexes 0 to 2 back the three podium
     * slots, and list-row clicks read from index 3 on. Only the loadHeatList callback replaces it.
     */
    private List<HeatListBean.DataBean> heatList = new ArrayList<>();

    // 弹窗相关
    private RelativeLayout monthSelector;
    /**
     * Parent view passed to showAtLocation when the month popup is placed by hand on Android 7.0
     * and lower.
     */
    private LinearLayout hotParent;
    /**
     * Month picker, built once in setupMonthPopup and shown from the tv_month click.
     */
    private CustomPopupWindow monthPopup;
    private TextView monthText;
    /**
     * Number of the current calendar month as unpadded text, for example "3" in March. It is set
     * once in setupMonthPopup and compared with selectedMonth by equals.
     */
    private String currentMonth;
    private String selectedMonth;   // 选择的Tab,根据它来判断是否是当前月份还是历史.

    private TextView rulerText;
    private SmartRefreshLayout refreshLayout;
    /**
     * Result dialog shown after a submitHeat response and dismissed 800 ms later.
     */
    private TDResultDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_list);

        // Tints the status bar area behind R.id.title_bg with the inherited themeColor.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initView();
    }

    /**
     * Binds views and listeners. Order matters: setupMonthPopup starts the first load here, and
     * showEmptyView at the end calls hotAdapter.clear(), so it must run after the adapter is
     * created.
     */
    public void initView() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        goldImage = (ImageView) findViewById(R.id.iv_gold);
        silverImage = (ImageView) findViewById(R.id.iv_silver);
        copperImage = (ImageView) findViewById(R.id.iv_copper);

        rankButton1 = (TextView) findViewById(R.id.tv_sbs_1);
        rankButton2 = (TextView) findViewById(R.id.tv_sbs_2);
        rankButton3 = (TextView) findViewById(R.id.tv_sbs_3);

        heatLevel1 = (TextView) findViewById(R.id.tv_hot_level_1);
        heatLevel2 = (TextView) findViewById(R.id.tv_hot_level_2);
        heatLevel3 = (TextView) findViewById(R.id.tv_hot_level_3);

        hotLayout1 = (LinearLayout) findViewById(R.id.ll_hot_1);
        hotLayout2 = (LinearLayout) findViewById(R.id.ll_hot_2);
        hotLayout3 = (LinearLayout) findViewById(R.id.ll_hot_3);

        hotName1 = (TextView) findViewById(R.id.tv_hot_name_1);
        hotName2 = (TextView) findViewById(R.id.tv_hot_name_2);
        hotName3 = (TextView) findViewById(R.id.tv_hot_name_3);

        rulerText = (TextView) findViewById(R.id.tv_ruler);

        hotList = (DefineListview) findViewById(R.id.lv_hot_list);

        monthSelector = (RelativeLayout) findViewById(R.id.rel_select_month);
        monthText = (TextView) findViewById(R.id.tv_month);
        hotParent = (LinearLayout) findViewById(R.id.hot_parent);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srf_heat_list);

        loadingDialog = new TDResultDialog(this);
        setupMonthPopup();
        hotAdapter = new HeatListAdapter(this);
        hotList.setAdapter(hotAdapter);
        hotList.setFocusable(false);
        hotAdapter.setOnHeatListListener(this);

        monthText.setOnClickListener(this);
        rankButton1.setOnClickListener(this);
        rankButton2.setOnClickListener(this);
        rankButton3.setOnClickListener(this);
        rulerText.setOnClickListener(this);
        hotLayout1.setOnClickListener(this);
        hotLayout2.setOnClickListener(this);
        hotLayout3.setOnClickListener(this);

        // Pull-to-refresh, and autoRefresh from onResume, reload whichever month is selected, so a
        // refresh never changes the month.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadHeatList(selectedMonth);
            }
        });


        hotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FullListActivity.this, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                // A row maps to heatList at position + 3, so row 0 opens the fourth entry, the
                // first three being shown in the podium slots. SERVICEID carries the classify id
                // cast to int, and EXTRA_ALBUM_INDEX carries the type value as text.
                bundle.putInt("SERVICEID", (int) heatList.get(position + 3).getClassifyId());
                bundle.putString("EXTRA_ALBUM_INDEX", String.valueOf(heatList.get(position + 3).getTypeValue()));
                intent.putExtras(bundle);
                // Request code 123 is shared with the three podium slots. The board reloads on
                // return through onResume's autoRefresh.
                startActivityForResult(intent, 123);
            }
        });

        // Starts with the podium hidden and the rows cleared until the first response arrives.
        showEmptyView();
    }


    // 设置月份选择相关
    private void setupMonthPopup() {
        // 当前的月份记录下
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added. In March month is 3 and the loop yields
        // "3", "2", "1", newest first. Only months of the current year are offered.
        int month = calendar.get(Calendar.MONTH) + 1;
        List<String> monthList = new ArrayList<>();

        for (int i = month; i > 0; i--) {
            monthList.add(i + "");
        }

        // Both strings start equal, so the first load is a current-month load and the slot buttons
        // submit heat.
        currentMonth = month + "";
        selectedMonth = month + "";
        monthText.setText(month + "月榜单");
        // Starts the first load before hotAdapter is assigned in initView. This works because the
        // callback is delivered later on the main thread, after onCreate has returned.
        loadHeatList(selectedMonth + "");

        View monthContentview = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_recyclerview, null);
        RecyclerView recyclerView = (RecyclerView) monthContentview.findViewById(R.id.recyclerView);
        LinearLayout linearLayout = (LinearLayout) monthContentview.findViewById(R.id.ll_fill);
        MonthAdapter monthListAdapter = new MonthAdapter(this, monthList, monthSelectListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));  //线性布局
        recyclerView.setAdapter(monthListAdapter);

        monthPopup = new CustomPopupWindow.Builder(this)
                .setView(monthContentview)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        // A tap on the ll_fill area of the popup closes it without changing the month.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPopup.dismiss();
            }
        });
    }

    // 月份选择相关回调.
    private MonthAdapter.OnMonthSelectListener monthSelectListener = new MonthAdapter.OnMonthSelectListener() {
        @Override
        public void onMonthSelect(String month) {
            if (!selectedMonth.equals(month)) { // 切换了月份,更细数据,更细标题
                // Hides the podium and clears the rows first, so the old month is not shown while
                // the new request runs. heatList keeps its old entries until a response is
                // accepted.
                showEmptyView();
                monthText.setText(month + "月榜单");
                // selectedMonth must change before loadHeatList; otherwise the callback would
                // discard the response as belonging to another month.
                selectedMonth = month;
                loadHeatList(month);
            }
            // The popup closes even when the already-selected month is picked, which reloads
            // nothing.
            monthPopup.dismiss();
        }
    };

    /**
     * Handles every click registered in initView, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_sbs_1:
                if (isLogin()) {
                    // Acts only when the button text is not the 已打榜 label that loadHeatList sets
                    // for an already-ranked current-month entry, and the adapter holds a first
                    // entry. The slot reads its entry from hotAdapter.getData(), not heatList.
                    if (!rankButton1.getText().toString().trim().equals("已打榜") && hotAdapter.getData().size() > 0) {
                        // For the current month the button submits heat. For an earlier month it
                        // follows the entry, skipped when isCollection is already true.
                        if (selectedMonth.equals(currentMonth)) {
                            // 是当前月份
                            submitHeat(hotAdapter.getData().get(0).getId());
                        } else {
                            if (!hotAdapter.getData().get(0).isCollection()) {
                                subscriber(hotAdapter.getData().get(0).getClassifyId());
                            }
                        }
                    }
                }
                break;
            case R.id.tv_sbs_2:
                if (isLogin()) {
                    // Same rules as the first slot, for index 1; the adapter must hold at least
                    // two entries.
                    if (!rankButton2.getText().toString().trim().equals("已打榜") && hotAdapter.getData().size() > 1) {
                        if (selectedMonth.equals(currentMonth)) {
                            // 是当前月份
                            submitHeat(hotAdapter.getData().get(1).getId());
                        } else {
                            if (!hotAdapter.getData().get(1).isCollection()) {
                                subscriber(hotAdapter.getData().get(1).getClassifyId());
                            }
                        }
                    }
                }
                break;
            case R.id.tv_sbs_3:
                if (isLogin()) {
                    // Same rules again, for index 2; the adapter must hold at least three entries.
                    if (!rankButton3.getText().toString().trim().equals("已打榜") && hotAdapter.getData().size() > 2) {
                        if (selectedMonth.equals(currentMonth)) {
                            // 是当前月份
                            submitHeat(hotAdapter.getData().get(2).getId());
                        } else {
                            if (!hotAdapter.getData().get(2).isCollection()) {
                                subscriber(hotAdapter.getData().get(2).getClassifyId());
                            }
                        }
                    }
                }
                break;
            case R.id.tv_ruler:
                // Opens the heat rules page; no result is expected back.
                Intent intent = new Intent(this, HeatRulerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_month:
                // 月份选择的弹窗
                // 兼容7.0
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    monthPopup.showAsDropDown(monthSelector);
                } else {
                    int location[] = new int[2];
                    monthSelector.getLocationOnScreen(location);
                    // Gravity 0 puts the popup's top-left at the given screen point. With
                    // monthSelector at y 300 and 120 px tall, the popup appears at y 420, just
                    // below the selector.
                    monthPopup.showAtLocation(hotParent, 0, location[0], location[1] + monthSelector.getHeight());
                }
                break;
            case R.id.ll_hot_1:
                // Slot one opens the detail for heatList index 0, with the same extras and request
                // code as the list rows. loadHeatList makes this slot visible only when heatList
                // holds at least one entry.
                Intent intent1 = new Intent(this, YingtanZWHActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("SERVICEID", (int) heatList.get(0).getClassifyId());
                bundle1.putString("EXTRA_ALBUM_INDEX", String.valueOf(heatList.get(0).getTypeValue()));
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 123);
                break;
            case R.id.ll_hot_2:
                // Slot two reads heatList index 1; loadHeatList shows it only when at least two
                // entries arrived.
                Intent intent2 = new Intent(this, YingtanZWHActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("SERVICEID", (int) heatList.get(1).getClassifyId());
                bundle2.putString("EXTRA_ALBUM_INDEX", String.valueOf(heatList.get(1).getTypeValue()));
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 123);
                break;
            case R.id.ll_hot_3:
                // Slot three reads heatList index 2; loadHeatList shows it only when three or more
                // entries arrived.
                Intent intent3 = new Intent(this, YingtanZWHActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("SERVICEID", (int) heatList.get(2).getClassifyId());
                bundle3.putString("EXTRA_ALBUM_INDEX", String.valueOf(heatList.get(2).getTypeValue()));
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, 123);
                break;
        }
    }

    // 隐藏前三名并清空列表
    public void showEmptyView() {
        // INVISIBLE rather than GONE keeps the space of the podium views in the layout while they
        // are hidden.
        hotLayout1.setVisibility(View.INVISIBLE);
        hotLayout2.setVisibility(View.INVISIBLE);
        hotLayout3.setVisibility(View.INVISIBLE);
        heatLevel1.setVisibility(View.INVISIBLE);
        heatLevel2.setVisibility(View.INVISIBLE);
        heatLevel3.setVisibility(View.INVISIBLE);
        rankButton1.setVisibility(View.INVISIBLE);
        rankButton2.setVisibility(View.INVISIBLE);
        rankButton3.setVisibility(View.INVISIBLE);
        // Only the adapter is cleared. heatList keeps its entries, which the podium click handlers
        // index.
        hotAdapter.clear();
    }

    /**
     * Callback from HeatListAdapter rows. isHeat picks the action: true submits heat for the row's
     * id, false follows its classify id unless isCollection is already true. Both need isLogin()
     * to return true.
     */
    @Override
    public void onHeatList(HeatListBean.DataBean bean, boolean isHeat) {
        if (isHeat) {   // 需要打榜
            if (isLogin()) {
                submitHeat(bean.getId());
            }
        } else {    // 需要关注
            if (isLogin()) {
                if (!bean.isCollection()) {
                    subscriber(bean.getClassifyId());
                }
            }
        }
    }


    /**
     * 加载热度榜单列表
     */
    private void loadHeatList(final String month) {
        // month is always sent, for example "3". userIdx is added only for a positive user id.
        HashMap<String, String> params = new HashMap<>();
        params.put("month", month);
        if (UserManager.getInstance().getUserId() > 0)
            params.put("userIdx", UserManager.getInstance().getUserId() + "");
        // The request runs on the io scheduler and its callbacks on the main thread, which every
        // view update below relies on.
        RequestManager.getInstance(this)
                .getApiService()
                .getHeatList("https://cmsweb.example//api/Heat/GetHeatList",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HeatListBean>(this, new ResponseCallback<HeatListBean>() {
                    @Override
                    public void onSuccess(HeatListBean data) {
                        // Ends the refresh spinner after a 100 ms delay whatever the body holds,
                        // so a pull does not stay open on a null or stale response.
                        refreshLayout.finishRefresh(100);
                        // A null body, or one for a month no longer selected, leaves the previous
                        // heatList, podium and list untouched.
                        if (data != null && month.equals(selectedMonth)) {
                            // The list is replaced, not appended: a month with 5 entries loaded
                            // after one with 12 leaves exactly 5.
                            heatList.clear();
                            heatList.addAll(data.getData());
                            //根据heatList.size()设置显示
                            boolean thisMonth = currentMonth.equals(selectedMonth);
                            // The branches show as many podium slots as there are entries, capped
                            // at three. With 0 everything stays hidden; with 5 the final else
                            // branch fills all three slots.
                            if (heatList.size() == 0) {
                                hotLayout1.setVisibility(View.INVISIBLE);
                                hotLayout2.setVisibility(View.INVISIBLE);
                                hotLayout3.setVisibility(View.INVISIBLE);
                                heatLevel1.setVisibility(View.INVISIBLE);
                                heatLevel2.setVisibility(View.INVISIBLE);
                                heatLevel3.setVisibility(View.INVISIBLE);
                                rankButton1.setVisibility(View.INVISIBLE);
                                rankButton2.setVisibility(View.INVISIBLE);
                                rankButton3.setVisibility(View.INVISIBLE);
                            } else if (heatList.size() == 1) {
                                hotLayout1.setVisibility(View.VISIBLE);
                                hotLayout2.setVisibility(View.INVISIBLE);
                                hotLayout3.setVisibility(View.INVISIBLE);
                                heatLevel1.setVisibility(View.VISIBLE);
                                heatLevel2.setVisibility(View.INVISIBLE);
                                heatLevel3.setVisibility(View.INVISIBLE);
                                rankButton1.setVisibility(View.VISIBLE);
                                rankButton2.setVisibility(View.INVISIBLE);
                                rankButton3.setVisibility(View.INVISIBLE);
                                ImageLoader.loadImage(heatList.get(0).getImage(), goldImage, R.mipmap.default_image_circle, 1, true);
                                // The heat value is followed by the 热度 label; a value of 1520
                                // shows as 1520热度.
                                heatLevel1.setText(heatList.get(0).getValue() + "热度");
                                hotName1.setText(heatList.get(0).getClassifyName());
                                // For the current month the button mirrors isHeat. An
                                // already-ranked entry is marked selected, greyed and labelled
                                // 已打榜, which the onClick text check then refuses to act on.
                                if (thisMonth){
                                    // 查看本月
                                    if (heatList.get(0).isHeat()) {
                                        rankButton1.setSelected(true);
                                        rankButton1.setTextColor(Color.parseColor("#999999"));
                                        rankButton1.setText("已打榜");
                                    } else {
                                        rankButton1.setSelected(false);
                                        rankButton1.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton1.setText("打榜");
                                    }
                                }else {
                                    // 选择点赞和关注中的一个.
                                    if (heatList.get(0).isCollection()) {
                                        // 是已关注.
                                        rankButton1.setSelected(true);
                                        rankButton1.setTextColor(Color.parseColor("#999999"));
                                        rankButton1.setText(getString(R.string.tongdu_has_follow));
                                    }else {
                                        // 未关注
                                        rankButton1.setSelected(false);
                                        rankButton1.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton1.setText(getString(R.string.attention));
                                    }
                                }


                            } else if (heatList.size() == 2) {
                                // Two entries: slots one and two show and slot three stays hidden.
                                // Button rules are the same as for one entry, applied to each
                                // shown slot.
                                hotLayout1.setVisibility(View.VISIBLE);
                                hotLayout2.setVisibility(View.VISIBLE);
                                hotLayout3.setVisibility(View.INVISIBLE);
                                heatLevel1.setVisibility(View.VISIBLE);
                                heatLevel2.setVisibility(View.VISIBLE);
                                heatLevel3.setVisibility(View.INVISIBLE);
                                rankButton1.setVisibility(View.VISIBLE);
                                rankButton2.setVisibility(View.VISIBLE);
                                rankButton3.setVisibility(View.INVISIBLE);
                                ImageLoader.loadImage(heatList.get(0).getImage(), goldImage, R.mipmap.default_image_circle, 1, true);
                                ImageLoader.loadImage(heatList.get(1).getImage(), silverImage, R.mipmap.default_image_circle, 1, true);
                                heatLevel1.setText(heatList.get(0).getValue() + "热度");
                                heatLevel2.setText(heatList.get(1).getValue() + "热度");
                                hotName1.setText(heatList.get(0).getClassifyName());
                                hotName2.setText(heatList.get(1).getClassifyName());
                                if (thisMonth){
                                    // 查看本月
                                    if (heatList.get(0).isHeat()) {
                                        rankButton1.setSelected(true);
                                        rankButton1.setTextColor(Color.parseColor("#999999"));
                                        rankButton1.setText("已打榜");
                                    } else {
                                        rankButton1.setSelected(false);
                                        rankButton1.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton1.setText("打榜");
                                    }
                                    if (heatList.get(1).isHeat()) {
                                        rankButton2.setSelected(true);
                                        rankButton2.setTextColor(Color.parseColor("#999999"));
                                        rankButton2.setText("已打榜");
                                    } else {
                                        rankButton2.setSelected(false);
                                        rankButton2.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton2.setText("打榜");
                                    }
                                }else {
                                    // 选择点赞和关注中的一个.
                                    if (heatList.get(0).isCollection()) {
                                        // 是已关注.
                                        rankButton1.setSelected(true);
                                        rankButton1.setTextColor(Color.parseColor("#999999"));
                                        rankButton1.setText(R.string.tongdu_has_follow);
                                    }else {
                                        // 未关注
                                        rankButton1.setSelected(false);
                                        rankButton1.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton1.setText(getString(R.string.attention));
                                    }
                                    if (heatList.get(1).isCollection()) {
                                        // 是已关注.
                                        rankButton2.setSelected(true);
                                        rankButton2.setTextColor(Color.parseColor("#999999"));
                                        rankButton2.setText(R.string.tongdu_has_follow);
                                    }else {
                                        // 未关注
                                        rankButton2.setSelected(false);
                                        rankButton2.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton2.setText(getString(R.string.attention));
                                    }
                                }
                            } else {
                                // Three or more entries: every slot shows. Entries past index 2
                                // are not placed on the podium.
                                hotLayout1.setVisibility(View.VISIBLE);
                                hotLayout2.setVisibility(View.VISIBLE);
                                hotLayout3.setVisibility(View.VISIBLE);
                                heatLevel1.setVisibility(View.VISIBLE);
                                heatLevel2.setVisibility(View.VISIBLE);
                                heatLevel3.setVisibility(View.VISIBLE);
                                rankButton1.setVisibility(View.VISIBLE);
                                rankButton2.setVisibility(View.VISIBLE);
                                rankButton3.setVisibility(View.VISIBLE);
                                ImageLoader.loadImage(heatList.get(0).getImage(), goldImage, R.mipmap.default_image_circle, 1, true);
                                ImageLoader.loadImage(heatList.get(1).getImage(), silverImage, R.mipmap.default_image_circle, 1, true);
                                ImageLoader.loadImage(heatList.get(2).getImage(), copperImage, R.mipmap.default_image_circle, 1, true);

                                heatLevel1.setText(heatList.get(0).getValue() + "热度");
                                heatLevel2.setText(heatList.get(1).getValue() + "热度");
                                heatLevel3.setText(heatList.get(2).getValue() + "热度");
                                hotName1.setText(heatList.get(0).getClassifyName());
                                hotName2.setText(heatList.get(1).getClassifyName());
                                hotName3.setText(heatList.get(2).getClassifyName());
                                if (thisMonth){
                                    // 查看本月
                                    if (heatList.get(0).isHeat()) {
                                        rankButton1.setSelected(true);
                                        rankButton1.setTextColor(Color.parseColor("#999999"));
                                        rankButton1.setText("已打榜");
                                    } else {
                                        rankButton1.setSelected(false);
                                        rankButton1.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton1.setText("打榜");
                                    }
                                    if (heatList.get(1).isHeat()) {
                                        rankButton2.setSelected(true);
                                        rankButton2.setTextColor(Color.parseColor("#999999"));
                                        rankButton2.setText("已打榜");
                                    } else {
                                        rankButton2.setSelected(false);
                                        rankButton2.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton2.setText("打榜");
                                    }
                                    if (heatList.get(2).isHeat()) {
                                        rankButton3.setSelected(true);
                                        rankButton3.setTextColor(Color.parseColor("#999999"));
                                        rankButton3.setText("已打榜");
                                    } else {
                                        rankButton3.setSelected(false);
                                        rankButton3.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton3.setText("打榜");
                                    }
                                }else {
                                    // 选择点赞和关注中的一个.
                                    if (heatList.get(0).isCollection()) {
                                        // 是已关注.
                                        rankButton1.setSelected(true);
                                        rankButton1.setTextColor(Color.parseColor("#999999"));
                                        rankButton1.setText(R.string.tongdu_has_follow);
                                    }else {
                                        // 未关注
                                        rankButton1.setSelected(false);
                                        rankButton1.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton1.setText(getString(R.string.attention));
                                    }
                                    if (heatList.get(1).isCollection()) {
                                        // 是已关注.
                                        rankButton2.setSelected(true);
                                        rankButton2.setTextColor(Color.parseColor("#999999"));
                                        rankButton2.setText(R.string.tongdu_has_follow);
                                    }else {
                                        // 未关注
                                        rankButton2.setSelected(false);
                                        rankButton2.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton2.setText(getString(R.string.attention));
                                    }
                                    if (heatList.get(2).isCollection()) {
                                        // 是已关注.
                                        rankButton3.setSelected(true);
                                        rankButton3.setTextColor(Color.parseColor("#999999"));
                                        rankButton3.setText(R.string.tongdu_has_follow);
                                    }else {
                                        // 未关注
                                        rankButton3.setSelected(false);
                                        rankButton3.setTextColor(Color.parseColor("#ffffff"));
                                        rankButton3.setText(getString(R.string.attention));
                                    }
                                }
                            }
                            // Hands the adapter the whole heatList together with thisMonth, the
                            // same flag that chose the slot button states above.
                            hotAdapter.setData(heatList, thisMonth);
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        // The error path also ends the refresh. Only network errors are reported,
                        // and the previously shown data stays in place.
                        refreshLayout.finishRefresh(100);
                        if (isNetWorkError) {
                            Toast.makeText(FullListActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    // 提交打榜
    private void submitHeat(long id) {
        // Builds the JSON body: HeatId as a number, the session token, and UserIdx as a string
        // only for a positive user id, e.g. {"HeatId":7,"Token":…,"UserIdx":"42"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HeatId", id);
            jsonObject.put("Token", UserManager.getInstance().getSessionId());
            if (UserManager.getInstance().getUserId() > 0)
                jsonObject.put("UserIdx", "" + UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // Sent as a UTF-8 JSON request body through OkHttp.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        RequestManager.getInstance(this)
                .getApiService()
                .postHeat("https://cmsweb.example//api/Heat/Heat", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HeatBean>(this, new ResponseCallback<HeatBean>() {
                    @Override
                    public void onSuccess(HeatBean heatBean) {
                        // A true result reloads the selected month, so the slot and row buttons
                        // pick up the new heat state. A false result leaves the data as is and
                        // shows the daily-limit message instead.
                        if (heatBean.isResult()) {
                            loadHeatList(selectedMonth);
                            loadingDialog.showResult(1, "");
                            // The Handler is created on the main thread, where this callback runs,
                            // so the dismissal 800 ms later also runs there.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 800);
                        } else {
                            loadingDialog.showResult(2, "今日打榜次数已用完！\n明日继续支持！");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 800);
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        // Only network errors are reported; the dialog is not shown on this path.
                        if (isNetWorkError) {
                            Toast.makeText(FullListActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    /**
     * 订阅
     */
    public void subscriber(long id) {
        // The entry id goes in the path and the session token as a query parameter.
        RequestManager.getInstance(this)
                .getApiService()
                .getFollow("https://cmsweb.example/api/GovWindowLinkApi/AddFollow/" + id + "?Token=" + UserManager.getInstance().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<FollowResult>(this, new ResponseCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult followResult) {
                        // A null result is ignored. Otherwise the server message is shown whether
                        // or not the follow succeeded, and only success reloads the selected month
                        // so the follow labels update.
                        if (followResult != null) {
                            if (followResult.isResult()){
                                loadHeatList(selectedMonth);
                            }
                            ToastUtil.makeText(FullListActivity.this,followResult.getMessage()).show();

                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        if (isNetWorkError) {
                            Toast.makeText(FullListActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener set in initView, so the selected month reloads
        // each time the screen resumes. This includes after the detail page opened with request
        // code 123.
        refreshLayout.autoRefresh();
    }
}
