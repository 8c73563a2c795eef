/*
 * Builds a news home tab with a row of channel titles over a ViewPager that holds one child
 * fragment per channel. onCreate resolves the theme colour first, then onActivityCreated calls
 * initWidget, whose reload(0) runs getClassifys, init_tabColumn and initFragment in that order,
 * because the last two index the parallel channel lists that getClassifys fills from rows of type
 * 4 marked as added. Tab clicks, page swipes and selectChannel keep the pager, currentPosition,
 * selectedPage and the highlighted title in step. The category icon opens ChannelEditDialog, saves
 * the edited order and reloads, and HzSDK is stopped or triggered as the first tab gains or loses
 * visibility.
 */
package com.dalteria.android.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.enums.HzSDKEventType;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.news.SearchNewsActivity;
import com.dalteria.android.activity.other.YinTanZhengqiActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.news.Channel;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.fragment.partymedia.PartyMediaFragment;
import com.dalteria.android.fragment.service.GovWindowFragment;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.util.ViewUtils;
import com.dalteria.android.util.comparator.ClassifyComparator;
import com.dalteria.android.weiget.ColumnHorizontalScrollView;
import com.dalteria.android.weiget.dialog.ChannelEditDialog;
import com.dalteria.android.weiget.dialog.ShareDialog;
import com.dalteria.android.weiget.dialog.TempUserDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsTabFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String logTag = "SecondtabActivity";
    public final static int MODE_SECOND = 2;
    public final static int defaultPage = 1;
    private SharedPreferences prefs;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column;
    private ImageView mShade_left;
    private ImageView mShade_right;
    private ImageView button_more_columns;
    private int tabPosition = 0;
    /**
     * channelIds, channelNames and mUrls are parallel: index i in each describes the same channel,
     * the same child i of mRadioGroup_content and the same page i in fragments, so all of them
     * must be filled and cleared together.
     */
    private ArrayList<Long> channelIds = new ArrayList<Long>();
    private ArrayList<String> channelNames = new ArrayList<String>();
    /**
     * Holds only the queried rows whose column flag is "1", sorted; it is the source of the three
     * parallel channel lists.
     */
    private ClassifyList mClassifyList = new ClassifyList();
    private long mClassifyType = 0;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private ArrayList<String> mUrls = new ArrayList<String>();
    private Animation mAnimationIn = null;
    private Animation mAnimationOut = null;
    boolean isClick = false;
    /**
     * Every row of the last query, added or not; the edit dialog callback matches channel names
     * against it, and reload replaces it.
     */
    private List<ClassifyInfo> classidfyList;
    private ClassifyDao classifyDao;
    private LinearLayout framefragment;
    /**
     * One child fragment per channel in tab order, rebuilt on each reload and read by the title
     * tap and by onActivityResult at selectedPage or currentPosition.
     */
    private ArrayList<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Fragment currentFragment;
    private Fragment preFragment;
    private TextView tabButton;
    private FrameLayout titleBg;
    private LinearLayout zhengQiPolicy;
    private ImageView jinrikekan;
    /**
     * A colour string that Color.parseColor must accept, since it is parsed on every highlight; a
     * value it cannot parse throws IllegalArgumentException there.
     */
    private String mThemeColor;
    private LinearLayout home_bottom;
    private TextView tetZhenqiPolicy, text_title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same private preferences file also supplies the "IsTemp" flag read in triggerHzSdk.
        prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        fragments = new ArrayList<>();
        mScreenWidth = ScreenUtil.getScreenWidth(getActivity());
        // One fifth of the screen, e.g. 1080 px wide gives 216 px.
        mItemWidth = mScreenWidth / 5;
        // The user's theme colour wins when it is non-empty; otherwise the stored "ThemeColor" is
        // used, falling back to "#e76414" when none is stored.
        if (UserManager.getInstance() != null && !TextUtils.isEmpty(UserManager.getInstance().getThemeColor())) {
            mThemeColor = UserManager.getInstance().getThemeColor();
        } else {
            mThemeColor = prefs.getString("ThemeColor", "#e76414");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_servicepage, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initWidget must run before splitId: its reload(0) loads classidfyList, and splitId would
        // find it null and leave both dialog lists empty.
        initWidget();
        splitId();
    }

    /**
     * Channel lists handed to the edit dialog: addlist holds rows flagged "1", unaddlist every
     * other row; splitId appends without clearing, and the edit callback clears them before
     * refilling.
     */
    ArrayList<ClassifyInfo> unaddlist = new ArrayList<>();
    ArrayList<ClassifyInfo> addlist = new ArrayList<>();

    /**
     * 对分类数据进行分组，添加到一个集合，未添加到一个集合
     */
    private void splitId() {

        // With a null or empty query result both lists stay empty, so the dialog opens with no
        // channels.
        if (classidfyList != null && classidfyList.size() > 0) {
            for (ClassifyInfo classifyInfo : classidfyList) {
                // "1".equals is safe on a null flag; any value other than "1", including null,
                // files the row as not added.
                if ("1".equals(classifyInfo.getColumnIsAdd())) {
                    addlist.add(classifyInfo);
                } else {
                    unaddlist.add(classifyInfo);
                }
            }
            Collections.sort(addlist, new ClassifyComparator());
            Collections.sort(unaddlist, new ClassifyComparator());
        }
    }

    private TextView text_zhengqi, title_zhenq;
    private ImageButton search_news;
    private TextView imgTitle;
    private boolean loadedOnce = false;
    private int selectedPage;

    /**
     * 设置一初始化
     */
    private void initWidget() {
        // getView() is non-null here because initWidget runs from onActivityCreated, after
        // onCreateView has returned the layout.
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(mThemeColor));
        text_title = (TextView) getView().findViewById(R.id.text_title);
        text_zhengqi = (TextView) getView().findViewById(R.id.text_zhengqi);
        title_zhenq = (TextView) getView().findViewById(R.id.title_zhenq);
        if ("8673".equals("8908") || "2132".equals("8908")) {
            title_zhenq.setVisibility(View.GONE);
        } else {
            title_zhenq.setVisibility(View.VISIBLE);
        }
        search_news = (ImageButton) getView().findViewById(R.id.search_news);
        // Looked up in the hosting activity's layout, not in this fragment's view.
        home_bottom = (LinearLayout) getActivity().findViewById(R.id.home_bottom);
        search_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                intent.putExtra("NEWS_TYPE", "4");
                startActivity(intent);
                // overridePendingTransition has to follow startActivity to apply the slide-up
                // animation to that launch.
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        button_more_columns = (ImageView) getView().findViewById(R.id.icon_category);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) getView().findViewById(R.id.mRadioGroup_content);
        mShade_left = (ImageView) getView().findViewById(R.id.shade_left);
        mShade_right = (ImageView) getView().findViewById(R.id.shade_right);
        ll_more_columns = (LinearLayout) getView().findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) getView().findViewById(R.id.rl_column);
        mAnimationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_enter);
        mAnimationOut = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_exit);
        viewPager = (ViewPager) getView().findViewById(R.id.fViewPager);
        framefragment = (LinearLayout) getView().findViewById(R.id.framefragment);
        // These three views route to this fragment's onClick, which switches on their resource
        // IDs.
        button_more_columns.setOnClickListener(this);
        title_zhenq.setOnClickListener(this);
        text_zhengqi.setOnClickListener(this);
        mThemeColor.replace("#", "#33");
        ((ImageView) getView().findViewById(R.id.button_more_columns)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerAdapter = null;
            }
        });
        // Builds the tabs and pages with the first channel selected.
        reload(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first tab's HzSDK content is triggered only when the page is both visible and
        // resumed; stopShow runs first so an earlier show is dismissed, and any other case just
        // stops it.
        if (isVisibleToUser && isResumed()) {
            HzSDK.getInstance().stopShow();
            triggerHzSdk(currentPosition);
        } else {
            HzSDK.getInstance().stopShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the visible hint arrived before the fragment was resumed, so the
        // trigger in setUserVisibleHint was skipped.
        if (currentPosition == 0 && getUserVisibleHint()) {
            HzSDK.getInstance().stopShow();
            triggerHzSdk(currentPosition);
        }
        // Tapping the title bar scrolls the selected page to its top; only the two fragment types
        // checked support it, and the size check avoids indexing an empty list.
        titleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(selectedPage) instanceof YanbianNewsFragment) {
                        ((YanbianNewsFragment) fragments.get(selectedPage)).scrollToTop();
                    } else if (fragments.get(selectedPage) instanceof WebViewFragment) {
                        ((WebViewFragment) fragments.get(selectedPage)).scrollToTop();
                    }
                }
            }
        });
    }

    /**
     * 重新加载
     */
    private void reload(int flag) {
        // Order matters: the channel lists must be reloaded before the tab strip and the pages are
        // rebuilt from them, with flag as the selected index.
        getClassifys();
        init_tabColumn(flag);
        initFragment(flag);
    }

    /**
     * 加载新闻类别
     */
    private void getClassifys() {
        channelIds.clear();
        channelNames.clear();
        mUrls.clear();
        // Rows are queried for type 4, with -1 passed as the query's second argument.
        mClassifyType = 4;
        try {
            classifyDao = new ClassifyDao(getDbHelper());
            classidfyList = classifyDao.queryClassifyList(mClassifyType, -1);
            // The channel lists were cleared above, so an empty or null result leaves no tabs and
            // no pages.
            if (classidfyList != null && classidfyList.size() > 0) {
                mClassifyList.clear();
                for (ClassifyInfo info : classidfyList) {
                    if ("1".equals(info.getColumnIsAdd())) {
                        mClassifyList.add(info);
                    }
                }
                // Sorting here fixes the shared order of tabs, pages and URLs.
                Collections.sort(mClassifyList, new ClassifyComparator());
                for (ClassifyInfo classify : mClassifyList) {
                    channelIds.add(classify.getId());
                    channelNames.add(classify.getName());
                    String url = classify.getUrl();
                    mUrls.add(url);
                    LogUtil.d(logTag, url + ">>>url");
                    LogUtil.d(logTag, classify.getId() + "UUU" + classify.getName());
                }
                LogUtil.d(logTag, mClassifyList.size() + "news_datahelper>>>mClassifys.size()");
            }
        } catch (SQLException e) {
            // On a database error the channel lists stay as far as they were filled, and the tabs
            // and pages are built from that.
            e.printStackTrace();
        }
    }

    /**
     * 根据栏目要求生成点击栏目标题效果
     */
    private void init_tabColumn(int flag) {
        // Clearing the old tab views and resetting the scroll keeps a reload from stacking a
        // second set of titles.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.scrollTo(0, 0);
        mColumnHorizontalScrollView.bindViews(getActivity(), mScreenWidth, mRadioGroup_content, mShade_left, mShade_right, ll_more_columns, rl_column);

        for (int i = 0; i < channelNames.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 30;
            params.rightMargin = 30;
            tabButton = new TextView(getActivity());
            tabButton.setTextAppearance(getActivity(), R.style.common_view_item);
            tabButton.setGravity(Gravity.CENTER);
            tabButton.setPadding(12, 5, 12, 5);
            // A tab's view ID equals its channel index; the tabs have their own click listener, so
            // they never reach the ID switch in onClick.
            tabButton.setId(i);
            tabButton.setTextSize(16);
            tabButton.setText(channelNames.get(i));
            tabButton.setTextColor(0xff999999);//这里是用来手动字体颜色
            // Styling for the selected tab is 18 sp in the theme colour, and every other tab is 16
            // sp grey, matching scrollToTab.
            if (i == flag) {
                tabButton.setTextColor(Color.parseColor(mThemeColor));
                tabButton.setTextSize(18);
            } else {
                tabButton.setTextSize(16);
                tabButton.setTextColor(0xff999999);
            }
            // The inner loop's i shadows the outer one; the child that equals the clicked view
            // gives the page index, which goes to the pager and to currentPosition, and only index
            // 0 re-triggers HzSDK.
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //正常选中状态的字体
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View childAt = mRadioGroup_content.getChildAt(i);
                        if (childAt != v) {
                            ((TextView) childAt).setTextColor(getResources().getColor(R.color.color_999999));
                            tabButton.setTextSize(16);
                        } else {
                            tabButton.setTextSize(18);
                            ((TextView) childAt).setTextColor(Color.parseColor(mThemeColor));
                            // Changing the pager page fires onPageSelected, which updates
                            // selectedPage and re-centres the strip through scrollToTab.
                            viewPager.setCurrentItem(i);
                            currentPosition = i;
                            if (NewsTabFragment.this.currentPosition == 0) {
                                HzSDK.getInstance().stopShow();
                                triggerHzSdk(NewsTabFragment.this.currentPosition);
                            } else {
                                HzSDK.getInstance().stopShow();
                            }
                        }
                    }
                }
            });
            // Adding at index i keeps child order equal to channel order, which
            // getChildAt(position) in scrollToTab relies on.
            mRadioGroup_content.addView(tabButton, i, params);
        }
    }

    /**
     * Index of the page in view, used as the HzSDK mode, as the dialog's starting tab, as the
     * reload target after edits and to route onActivityResult.
     */
    private int currentPosition;
    /**
     * Read from preferences on each trigger and later checked by the onWebViewOpen callback;
     * non-zero there shows TempUserDialog.
     */
    private int tempFlag;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Swipes, tab clicks and the delayed selection in initFragment all end here, so this
            // is where selectedPage and currentPosition follow the pager.
            selectedPage = position;
            viewPager.setCurrentItem(selectedPage);
            NewsTabFragment.this.currentPosition = position;
            scrollToTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * position must be a valid tab index, since getChildAt returns null for any other value.
     */
    private void scrollToTab(int position) {
        tabPosition = position;
        tabButton = (TextView) mRadioGroup_content.getChildAt(position);
        int itemWidth = tabButton.getMeasuredWidth();
        // Centres the tab: left 600, width 100 on a 1080 px screen gives 600 + 50 − 540 = 110;
        // tabs near the start yield a negative x. The measured width is 0 before layout.
        int x = tabButton.getLeft() + (itemWidth / 2) - mScreenWidth / 2;
        mColumnHorizontalScrollView.smoothScrollTo(x, 0);
        // Restyles every tab so only position keeps the 18 sp theme-colour look.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            tabButton = (TextView) mRadioGroup_content.getChildAt(i);
            if (i == position) {
                tabButton.setTextSize(18);
                tabButton.setTextColor(Color.parseColor(mThemeColor));
            } else {
                tabButton.setTextSize(16);
                tabButton.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    private void initFragment(final int flag) {
        fragments.clear();//清空集合，防止重复点击tab出现重复的fragment
        // Each channel's URL picks the page type: an empty URL gives a YanbianNewsFragment with
        // flag 4, and hasChannel only on the first page; a URL starting with the scheme tested
        // below, in any letter case, gives a PartyMediaFragment; any other URL gives a
        // WebViewFragment carrying it as INTENT_LINK_URL. Each URL must be non-null for the equals
        // call.
        for (int i = 0; i < channelNames.size(); i++) {
            Bundle data = new Bundle();
            data.putLong("columngetId", channelIds.get(i));
            data.putString("titlename", channelNames.get(i));
            data.putString("mUrls", mUrls.get(i));
            if (mUrls.get(i).equals("")) {
                if (i == 0) {
                    data.putBoolean("hasChannel", true);
                }
                //无Url
                currentFragment = new YanbianNewsFragment();
                data.putInt("flag", 4);
            } else if (mUrls.get(i).toLowerCase().startsWith("aheading://thepartymedia")) {
                currentFragment = new PartyMediaFragment();
            } else {
                currentFragment = new WebViewFragment();
                data.putString("INTENT_LINK_URL", mUrls.get(i));
            }
            currentFragment.setArguments(data);
            fragments.add(currentFragment);
        }
        // A new adapter over the child fragment manager replaces the old one on every reload.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, channelNames);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The requested page is selected 100 ms after the adapter is set; if it differs from the
        // current page, onPageSelected then updates the indices and the tab strip.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(flag);
            }
        }, 100);
    }

    /**
     * Linear search of channelIds, where each Long is unboxed for the comparison with the int: ids
     * [12, 37, 40] with columnId 37 select page 1. The first match wins, and an unknown id changes
     * nothing.
     */
    public void selectChannel(int columnId) {
        for (int i = 0; i < channelIds.size(); i++) {
            if (columnId == channelIds.get(i)) {
                selectedPage = i;
                viewPager.setCurrentItem(i);
                currentPosition = i;
                scrollToTab(i);
                return;
            }
        }
    }

    private void highLightTextView(int position) {
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(i);
            if (position != i) {
                ((TextView) checkView).setTextColor(getResources().getColor(R.color.color_999999));
                tabButton.setTextSize(16);
            } else {
                tabButton.setTextSize(18);
                ((TextView) checkView).setTextColor(Color.parseColor(mThemeColor));
                viewPager.setCurrentItem(i);
                currentPosition = i;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_category:
                // The dialog gets the added and not-added rows as Channel objects, with the id
                // turned into a string.
                List<Channel> mChannelList = new ArrayList<>();
                List<Channel> mOtherChannelList = new ArrayList<>();
                //我的频道
                for (int i = 0; i < addlist.size(); i++) {
                    Channel channel = new Channel();
                    channel.setChannelName(addlist.get(i).getName());
                    channel.setChannelId(addlist.get(i).getId() + "");
                    mChannelList.add(channel);
                }
                //其他频道
                for (int i = 0; i < unaddlist.size(); i++) {
                    Channel channel = new Channel();
                    channel.setChannelName(unaddlist.get(i).getName());
                    channel.setChannelId(unaddlist.get(i).getId() + "");
                    mOtherChannelList.add(channel);
                }
                // currentPosition tells the dialog which tab is current when it opens.
                ChannelEditDialog channelDialog = ChannelEditDialog.newInstance(mChannelList, mOtherChannelList, currentPosition);
                channelDialog.setChannelEditListener(new ChannelEditDialog.ChannelEditListener() {
                    @Override
                    public void onChannelsEdited(List<Channel> userChannel, List<Channel> otherChannel, String tab, boolean isChanged) {
                        // Edited channels are mapped back to rows by name, and the first row with
                        // an equal name wins, so a duplicate name always resolves to the earlier
                        // row and a name with no row is dropped.
                        if (isChanged) {
                            ArrayList<ClassifyInfo> addMclassifys = new ArrayList();
                            ArrayList<ClassifyInfo> unaddMclassifys = new ArrayList();
                            for (int i = 0; i < userChannel.size(); i++) {
                                for (int j = 0; j < classidfyList.size(); j++) {
                                    if (userChannel.get(i).getChannelName().equals(classidfyList.get(j).getName())) {
                                        addMclassifys.add(classidfyList.get(j));
                                        break;
                                    }
                                }
                            }

                            for (int i = 0; i < otherChannel.size(); i++) {
                                for (int j = 0; j < classidfyList.size(); j++) {
                                    if (otherChannel.get(i).getChannelName().equals(classidfyList.get(j).getName())) {
                                        unaddMclassifys.add(classidfyList.get(j));
                                        break;
                                    }
                                }
                            }
                            //更新数据库
                            ViewUtils.saveClassifyOrder(classifyDao, addMclassifys, unaddMclassifys);
                            // The tab name returned by the dialog selects its index in the new
                            // added list, e.g. tab "B" in [A, B, C] gives 1; if the name is not
                            // found, currentPosition keeps its old value.
                            int selectPosition = -1;
                            for (int i = 0; i < addMclassifys.size(); i++) {
                                if (addMclassifys.get(i).getName().equals(tab)) {
                                    selectPosition = i;
                                    break;
                                }
                            }
                            if (selectPosition >= 0) {
                                currentPosition = selectPosition;
                            }
                            // reload has to come before the refill below, since getClassifys
                            // inside it replaces classidfyList with the saved order.
                            reload(currentPosition);
                            addlist.clear();
                            unaddlist.clear();
                            if (classidfyList != null && classidfyList.size() > 0) {
                                for (ClassifyInfo classifyInfo : classidfyList) {
                                    if ("1".equals(classifyInfo.getColumnIsAdd())) {
                                        addlist.add(classifyInfo);
                                    } else {
                                        unaddlist.add(classifyInfo);
                                    }
                                }

                                Collections.sort(addlist, new ClassifyComparator());
                                Collections.sort(unaddlist, new ClassifyComparator());
                            }

                        } else {
                            // With no edits, only the pager moves, to the named tab or to 0 if it
                            // is absent; this local currentPosition shadows the field, which
                            // follows through onPageSelected.
                            if (!TextUtils.isEmpty(tab)) {
                                int currentPosition = 0;
                                for (int i = 0; i < userChannel.size(); i++) {
                                    if (userChannel.get(i).getChannelName().equals(tab)) {
                                        currentPosition = i;
                                        break;
                                    }
                                }
                                viewPager.setCurrentItem(currentPosition);
                            }
                        }
                    }
                });
                channelDialog.show(getFragmentManager(), "CHANNEL");
                break;
            case R.id.text_zhengqi:
                Intent intent = new Intent(getActivity(), YinTanZhengqiActivity.class);
                startActivity(intent);
                break;
            case R.id.title_zhenq:
                // The fragment to show goes through the static AppConstants field, not the intent;
                // the intent carries only the title string.
                AppConstants.CURRENT_FRAGMENT = new GovWindowFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowTitle", false);
                AppConstants.CURRENT_FRAGMENT.setArguments(bundle);
                Intent intentToGov = new Intent(getActivity(), BaseFragmentActivity.class);
                intentToGov.putExtra(AppConstants.FRAGMENT_TITLE_KEY, getString(R.string.zqzc));
                startActivity(intentToGov);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (isClick) {
            return;
        }
        adapterView.getId();
    }

    private void stubLayout(View clickView, int[] stubPadding, int[] startLocation,
                            ClassifyInfo classifyInfo, GridView currentGridView) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any HzSDK content still showing is stopped when the fragment is destroyed.
        HzSDK.getInstance().stopShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // HzSDK is told of the pause with the hosting activity.
        HzSDK.getInstance().onActivityPause(getActivity());
    }

    public void triggerHzSdk(int mode) {
        LogUtil.i("SecondtabActivity", "==========" + mode);
        // Without a network connection nothing is read or triggered.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        tempFlag = prefs.getInt("IsTemp", 0);
        // && binds tighter than ||, so this is two alternatives, each requiring mode 0 together
        // with its own constant and package-name check.
        if (mode == 0 && "8618".equals("8908") && "com.aheading.news.zspyrb".equals(getActivity().getPackageName())
                || mode == 0 && "8623".equals("8908") && "com.aheading.news.yunduanzhongwei".equals(getActivity().getPackageName())) {
            HzSDKBean bean = new HzSDKBean();
            // A logged-in, non-temporary user with a phone number is sent with that number as name
            // and mobile; every other case sends the fixed number literal.
            if (UserManager.getInstance().getSessionId() != null
                    && UserManager.getInstance().getSessionId().length() > 0 && tempFlag == 0) {
                String tel = UserManager.getInstance().getTel();
                if (tel != null && tel.length() > 0) {
                    bean.setUserName(UserManager.getInstance().getTel());
                    bean.setMobile(UserManager.getInstance().getTel());
                } else {
                    bean.setUserName("13000000000");
                    bean.setMobile("13000000000");
                }
            } else {
                bean.setUserName("13000000000");
                bean.setMobile("13000000000");
            }

            bean.setProvince(UserManager.getLocationInfo().getProvince());
            bean.setCity(UserManager.getLocationInfo().getCity());
            // A true sex flag maps to R.string.man, false to R.string.woman.
            if (UserManager.getInstance().getSex() == true) {
                bean.setSex(getString(R.string.man));
            } else {
                bean.setSex(getString(R.string.woman));
            }
            bean.setEvent(HzSDKEventType.LOGIN.getType());
            bean.setHzSDKListener(new HzSDKListener() {

                @Override
                public void onWebViewShareClick(Context context, String title, String desc,
                                                String imgLink, String pageLink, String freeInfo) {
                    //分享的实现
                    ShareDialog dialog = new ShareDialog((Activity) context, imgLink, desc, title, pageLink, 0, "0");
                    dialog.showDialog();
                }

                //通过return true 或 false 来接入你的账户体系
                @Override
                public boolean onWebViewOpen(Context context, String userName) {
                    // The SDK web view opens only for a logged-in user whose IsTemp flag is 0; a
                    // temporary user gets TempUserDialog and a refusal, and a user who is not
                    // logged in is refused.
                    if (checkLogin()) {
                        if (tempFlag != 0) {
                            TempUserDialog dialog = new TempUserDialog(getActivity());
                            dialog.showDialog();
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onWebViewFinish() {

                }
            });
            // init runs before trigger, with the same activity, so the bean is sent to an
            // initialised SDK.
            HzSDK.getInstance().init(getActivity());
            HzSDK.getInstance().trigger(getActivity(), bean);
            LogUtil.i("SecondtabActivity", "++++++++++end");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the page at currentPosition, and only when it is one of the two types
        // checked; currentPosition must be a valid index into fragments.
        if (fragments.get(currentPosition) instanceof WebViewFragment) {
            fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
        }
        if (fragments.get(currentPosition) instanceof YanbianNewsFragment) {
            fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
        }
    }

}
