/*
 * Displays one classify entry with its name, image, description and a follow toggle, and below it
 * a sliding tab bar with one page per child classify. onCreate reads the ids and flags from the
 * intent, initViews binds the views and an adapter over lists that start empty, and loadClassify
 * then fetches the entry and refills those lists. Follow and unfollow requests update both the
 * entry and currentFollow. Closing the screen reports the new follow state with result 123 only
 * when it differs from the state passed in. titleGone and titleVisible let other code switch the
 * header and tabs off and on.
 */
package com.dalteria.android.activity.other;

import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.bean.news.ZwhClassifyResult;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.TempUserDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YingtanZWHActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Scratch holder for the fragment being built in loadClassify's loop.
     */
    private Fragment currentFragment;
    /**
     * Despite its name, this list is filled with each child's link URL, one per child, in the same
     * index order as names, ids and fragments; an empty string selects the news list page.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<Long> ids = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ZwhClassifyResult classifyResult;
    private ImageView backButton;
    private TextView classifyName;
    private TextView followButton;
    private TextView classifyDetail;
    private ImageView classifyImage;
    private ImageView showButton;
    private ImageView hideButton;
    /**
     * Sent as Pidx when loading and as the path id in the follow and unfollow URLs; it is 0 if the
     * extra is absent.
     */
    private int serviceId;
    /**
     * Id of the child whose tab is selected once loading finishes; it is 0 when the extra is
     * missing, which selects nothing unless a child has id 0.
     */
    private int currentId;
    private String albumIndex;
    private boolean showDetail;
    /**
     * initialFollow keeps the state passed in, while currentFollow tracks the latest state from
     * the server, so that closing can tell whether it changed.
     */
    private boolean initialFollow;
    private boolean currentFollow;
    private LinearLayout detailLayout;
    /**
     * Created in bindClassify; the follow callbacks restyle its stroke, so they rely on
     * bindClassify having run first.
     */
    private GradientDrawable followDrawable;
    private View topView;
    private TextView titleText;
    private FrameLayout titleBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_zwh_activity);
        initStatueBarColor(R.id.title_bg, themeColor, false, 0.2f);
        // All extras are read before initViews, which depends on showDetail, and before
        // loadClassify, which sends serviceId and albumIndex.
        currentId = getIntent().getIntExtra("CURRENTID", 0);
        serviceId = getIntent().getIntExtra("SERVICEID", 0);
        albumIndex = getIntent().getStringExtra("EXTRA_ALBUM_INDEX");
        showDetail = getIntent().getBooleanExtra("ISSHOW", true);
        initialFollow = getIntent().getBooleanExtra("ISFOLLOW", true);
        // Both start equal so that leaving without any change sets no result.
        currentFollow = initialFollow;
        initViews();
        // Must follow initViews because the load callback touches the adapter, tab layout and text
        // views that initViews assigns.
        loadClassify();

    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        titleText = (TextView) findViewById(R.id.text_title);
        detailLayout = (LinearLayout) findViewById(R.id.linear_detail);
        topView = findViewById(R.id.top_view);
        // When the detail panel is shown the name appears there, so the plain title text is
        // hidden; when showDetail is false it is the other way round.
        if (showDetail) {
            detailLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        tabLayout.setIndicatorColor(Color.parseColor("#ffffff"));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a changed follow state is reported; otherwise the activity finishes with no
                // result set.
                if (initialFollow != currentFollow) {
                    Intent intent = getIntent();
                    intent.putExtra("ISFOLLOW", currentFollow);
                    setResult(123, intent);
                }
                finish();
            }
        });
        classifyName = (TextView) findViewById(R.id.zwh_name);
        followButton = (TextView) findViewById(R.id.zwh_follow);
        classifyDetail = (TextView) findViewById(R.id.zwh_detail);
        classifyImage = (ImageView) findViewById(R.id.zwh_img);
        showButton = (ImageView) findViewById(R.id.iv_show);
        hideButton = (ImageView) findViewById(R.id.iv_hide);
        // The adapter is built over the still-empty fragments and names lists; loadClassify fills
        // them in place and then notifies both the adapter and the tab layout.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, names);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private void bindClassify(ZwhClassifyResult zwhClassifyResult) {
        classifyName.setText(zwhClassifyResult.getName());
        String description = zwhClassifyResult.getDescription();
        // Three states: no description hides the text and both toggles, a followed entry starts
        // collapsed with the show toggle, and an unfollowed one starts expanded with the hide
        // toggle.
        if (description == null || description.length() == 0) {
            classifyDetail.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
            showButton.setVisibility(View.GONE);
        } else {
            if (zwhClassifyResult.isFollow()) {
                classifyDetail.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
            } else {
                classifyDetail.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
            }

        }
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classifyDetail.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classifyDetail.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
            }
        });
        classifyDetail.setText(zwhClassifyResult.getDescription());
        String imageurl = zwhClassifyResult.getImageurl();
        // relative image paths are served from the CMS host
        if (!imageurl.startsWith("http")) {
            imageurl = "https://cms.example" + imageurl;
        }
        int height = 0;
        ImageLoader.loadImage(imageurl, classifyImage, R.mipmap.default_image, height, true);
        // A new white rounded drawable is made on each bind; grey stroke and text mean followed,
        // the theme color means not followed, and the follow callbacks repaint this same drawable.
        followDrawable = new GradientDrawable();
        followDrawable.setCornerRadius(90);
        followDrawable.setColor(ContextCompat.getColor(this, R.color.color_ffffff));
        followButton.setBackgroundDrawable(followDrawable);
        if (zwhClassifyResult.isFollow()) {
            followDrawable.setStroke(1, ContextCompat.getColor(this, R.color.color_999999));
            followButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            followButton.setText(R.string.has_subscribe);
        } else {
            followDrawable.setStroke(1, Color.parseColor(themeColor));
            followButton.setTextColor(Color.parseColor(themeColor));
            followButton.setText(R.string.add_subscribe);
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless isLogin returns true; the choice between follow and
                // unfollow uses currentFollow, which the load and both callbacks keep up to date.
                if (isLogin()) {
                    if (currentFollow) {
                        removeFollow();
                    } else {
                        addFollow();
                    }
                }
            }
        });

    }

    private void addFollow() {
        // Temporary users (getIsTemp not 0) get a dialog instead of a request.
        if (UserManager.getInstance() != null && UserManager.getInstance().getIsTemp() != 0) {
            TempUserDialog tempUserDialog = new TempUserDialog(YingtanZWHActivity.this);
            tempUserDialog.showDialog();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The entry id goes in the path and the session token in the query string.
        String url = "https://api.example/api/GovWindowLinkApi/AddFollow/" + serviceId + "?Token=" + UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this).getApiService().getFollow(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<FollowResult>() {
            // This callback does nothing on failure, leaving the state and the button unchanged.
            @Override
            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
            }

            @Override
            public void onSuccess(FollowResult result) {
                if (result != null) {
                    // State and styling change only when the server reports success, but the
                    // server's message is shown as a toast in either case.
                    if (result.isResult()) {
                        classifyResult.setFollow(true);
                        currentFollow = true;
                        followDrawable.setStroke(1, ContextCompat.getColor(YingtanZWHActivity.this, R.color.color_999999));
                        followButton.setTextColor(ContextCompat.getColor(YingtanZWHActivity.this, R.color.color_999999));
                        followButton.setText(R.string.has_subscribe);
                    }
                    ToastUtil.makeText(YingtanZWHActivity.this, result.getMessage()).show();
                }

            }
        }));

    }

    private void removeFollow() {
        if (UserManager.getInstance() != null && UserManager.getInstance().getIsTemp() != 0) {
            TempUserDialog tempUserDialog = new TempUserDialog(YingtanZWHActivity.this);
            tempUserDialog.showDialog();
            return;
        }
        Map<String, String> params = new HashMap<>();
        String url = "https://api.example/api/GovWindowLinkApi/RemoveFollow/" + serviceId + "?Token=" + UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this).getApiService().getFollow(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<FollowResult>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
            }

            @Override
            public void onSuccess(FollowResult result) {
                if (result != null) {
                    // Mirrors addFollow: on success the entry, currentFollow and the button return
                    // to the not-followed look, and the message is shown either way.
                    if (result.isResult()) {
                        LogUtil.log(serviceId + "");
                        classifyResult.setFollow(false);
                        currentFollow = false;
                        followDrawable.setStroke(1, Color.parseColor(themeColor));
                        followButton.setTextColor(Color.parseColor(themeColor));
                        followButton.setText(R.string.add_subscribe);
                    }
                    ToastUtil.makeText(YingtanZWHActivity.this, result.getMessage()).show();
                }
            }

        }));
    }

    private void loadClassify() {
        // Nid is a fixed value, TypeId is the album index and Pidx is the service id; the token
        // comes from the current user session.
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("TypeId", albumIndex);
        params.put("Pidx", serviceId);
        params.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this).getApiService().getZwhClassify("https://api.example/api/Article/ClassifyDetail", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<ZwhClassifyResult>() {

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {

            }

            @Override
            public void onSuccess(ZwhClassifyResult result) {
                // Old pages and tabs are cleared and both views are notified before anything else,
                // so a reload with no children or a null result leaves an empty pager rather than
                // stale pages.
                names.clear();
                ids.clear();
                titles.clear();
                fragments.clear();
                pagerAdapter.notifyDataSetChanged();
                tabLayout.notifyDataSetChanged();
                if (result != null) {
                    classifyResult = result;
                    titleText.setText(result.getName());
                    // Taken from the server, overriding the value from the intent, so later follow
                    // clicks and the closing check use the loaded state.
                    currentFollow = result.isFollow();
                    bindClassify(result);
                    // The header is already bound at this point, so an entry with no children
                    // still shows its name and follow button, only with a toast and no pages.
                    if (result.getChildClassifys() == null || result.getChildClassifys().size() <= 0) {
                        ToastUtil.makeText(YingtanZWHActivity.this, R.string.no_data_now).show();
                        return;
                    }
                    for (ZwhClassifyResult.Classify childClassify : result.getChildClassifys()) {
                        String name = childClassify.getName();
                        long id = childClassify.getId();
                        names.add(name);
                        ids.add(id);
                        titles.add(childClassify.getUrl());
                    }
                    // Builds one page per child, in server order. For example, a first child with
                    // an empty URL and a second with a non-empty one give a news list page and
                    // then a web page. The news page needs albumIndex to parse as a decimal
                    // integer, or Integer.parseInt throws.
                    for (int i = 0; i < names.size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("columngetId", ids.get(i));
                        bundle.putString("titlename", names.get(i));
                        bundle.putString("mUrls", titles.get(i));
                        // children without a link show the news list, the others a web page
                        if (titles.get(i).equals("")) {
                            currentFragment = new YanbianNewsFragment();
                            bundle.putInt("flag", Integer.parseInt(albumIndex));
                        } else {
                            currentFragment = new WebViewFragment();
                            bundle.putString("INTENT_LINK_URL", titles.get(i));
                        }
                        currentFragment.setArguments(bundle);
                        fragments.add(currentFragment);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.notifyDataSetChanged();
                    // Keeps every page alive offscreen so that switching tabs does not rebuild
                    // fragments; with five children the limit is 5.
                    viewPager.setOffscreenPageLimit(names.size());
                    // currentId is compared to each unboxed id; for ids [4, 9, 12] and currentId
                    // 9, tab 1 is selected, and with no match the first tab stays selected.
                    for (int i = 0; i < names.size(); i++) {
                        if (currentId == ids.get(i)) {
                            tabLayout.setCurrentTab(i, true);
                        }
                    }
                } else {
                    // A null result is reported as a network problem when no connection is
                    // available, and otherwise as empty data.
                    if (!NetworkUtil.isNetworkAvailable(YingtanZWHActivity.this)) {
                        ToastUtil.makeText(YingtanZWHActivity.this, R.string.bad_net).show();
                    } else {
                        ToastUtil.makeText(YingtanZWHActivity.this, R.string.no_data_now).show();
                    }
                }
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // Same reporting as the back button: result 123 with the updated ISFOLLOW extra on the
        // launching intent, sent only when the state changed.
        if (initialFollow != currentFollow) {
            Intent intent = getIntent();
            intent.putExtra("ISFOLLOW", currentFollow);
            setResult(123, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returning result 6 reloads the entry and then sends a follow request;
        // both requests run asynchronously, and temporary users again get the dialog instead.
        if (requestCode == 0 && resultCode == 6) {
            loadClassify();
            addFollow();
        }
    }

    /**
     * 处理标题栏和tab是否隐藏的逻辑
     */
    public void titleGone() {
        // The fullscreen flag hides the status bar while the header, detail panel, tabs and title
        // bar collapse, leaving the pager the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        titleBg.setVisibility(View.GONE);
    }

    /**
     * Undoes titleGone, leaving fullscreen and showing the bars again, the detail panel only if
     * showDetail is set.
     */
    public void titleVisible() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.VISIBLE);
        // Restores the panel from showDetail rather than from its earlier visibility, matching the
        // choice made in initViews.
        detailLayout.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        titleBg.setVisibility(View.VISIBLE);
    }

}
