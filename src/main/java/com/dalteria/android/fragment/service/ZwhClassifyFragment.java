/*
 * Shows one classify with a header (name, image, collapsible description, follow button) above a
 * sliding tab bar of its child classifies. onCreate reads the arguments, and onActivityCreated
 * binds the views and a TabPagerAdapter to shared, initially empty lists before loadClassifyDetail
 * fetches the data. The response fills the header through bindData and rebuilds the parallel
 * title, id, url and fragment lists, then notifies the pager and tab bar. Follow toggling depends
 * on state that bindData and the fetch create, namely the following flag, classifyResult and
 * strokeDrawable, so the follow requests only make sense after a successful load.
 */
package com.dalteria.android.fragment.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.bean.news.ZwhClassifyResult;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.fragment.home.HomeFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.TempUserDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ZwhClassifyFragment extends BaseFragment {

    private TextView titleText;
    private FrameLayout titleBg;
    private ImageView backButton;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * urls, titles and ids are index-aligned: entry i of each describes the same child classify,
     * and the loop building tabs reads them by the same index.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ImageView zwhImage;
    private TextView nameText;
    private TextView followButton;
    private TextView detailText;
    private ZwhClassifyResult classifyResult;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Long> ids = new ArrayList<>();
    /**
     * The same list instance is handed to TabPagerAdapter, so refilling it and calling
     * notifyDataSetChanged is how the tabs change.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private Fragment currentFragment;
    /**
     * Id of the child classify whose tab is selected after loading; the default 0 selects nothing
     * explicitly, so the first tab stays current.
     */
    private int classifyId;
    private String serviceId;
    /**
     * Sent as TypeId and, for tabs without a url, parsed with Integer.parseInt as the flag for
     * YanbianNewsFragment, so it must hold a decimal integer when such tabs exist.
     */
    private String albumIndex;
    private ImageView showButton;
    private ImageView hideButton;
    private boolean showDetail;
    private boolean initialFollow;
    /**
     * Current follow state that the follow button branches on. It starts from the ISFOLLOW
     * argument and is overwritten by the server value and by each successful add or remove.
     */
    private boolean following;
    /**
     * Shared background of the follow button; changing its stroke in the request callbacks
     * recolors the button without setting a new drawable.
     */
    private GradientDrawable strokeDrawable;
    private LinearLayout detailLayout;
    private View topView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set. Missing keys fall back to 0, "", true and true, while
        // EXTRA_ALBUM_INDEX has no default and stays null when absent.
        classifyId = getArguments().getInt("CURRENTID",0);
        serviceId = getArguments().getString("SERVICEID","");
        albumIndex = getArguments().getString("EXTRA_ALBUM_INDEX");
        showDetail = getArguments().getBoolean("ISSHOW",true);
        initialFollow = getArguments().getBoolean("ISFOLLOW",true);
        following = initialFollow;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yingtan_zwh_activity,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadClassifyDetail();
    }

    private void initViews() {
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        // The title bar is hidden but still themed; themeColor must be parseable by
        // Color.parseColor.
        titleBg.setVisibility(View.GONE);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        titleText = (TextView) getView().findViewById(R.id.text_title);
        detailLayout = (LinearLayout) getView().findViewById(R.id.linear_detail);
        topView = getView().findViewById(R.id.top_view);
        // When showDetail is true the header block replaces the plain title text; otherwise only
        // the title text (filled from the response name) is shown.
        if (showDetail){
            detailLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }else {
            detailLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }

        tabLayout = (SlidingTabLayout) getView().findViewById(R.id.tablayout);
        tabLayout.setIndicatorColor(Color.parseColor("#ffffff"));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));

        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        backButton = (ImageView) getView().findViewById(R.id.back);
        nameText = (TextView) getView().findViewById(R.id.zwh_name);
        followButton = (TextView) getView().findViewById(R.id.zwh_follow);
        detailText = (TextView) getView().findViewById(R.id.zwh_detail);
        zwhImage = (ImageView) getView().findViewById(R.id.zwh_img);
        showButton = (ImageView) getView().findViewById(R.id.iv_show);
        hideButton = (ImageView) getView().findViewById(R.id.iv_hide);
        // The adapter starts over empty lists and is only populated later in loadClassifyDetail's
        // callback.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private void bindData(ZwhClassifyResult result){

        nameText.setText(result.getName());
        String detail = result.getDescription();

        // Visibility rules: an empty or null description hides the text and both toggles; a
        // followed classify starts collapsed with only the show arrow; an unfollowed one starts
        // expanded with the hide arrow.
        if (detail == null || detail.length() == 0){
            detailText.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
            showButton.setVisibility(View.GONE);
        }else {
            if (result.isFollow()){
                detailText.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
            }else {
                detailText.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
            }
        }
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailText.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailText.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
            }
        });



        detailText.setText(result.getDescription());
        String imagePath = result.getImageurl();
        // Relative image paths are prefixed with the fixed CMS host, so /img/a.jpg becomes that
        // host plus /img/a.jpg. Any path starting with http, https included, is kept as is, and a
        // null image url would throw here.
        if (!imagePath.startsWith("http")){
            imagePath = "https://cms.newsapp.example"+imagePath;
        }
        ImageLoader.loadImage(imagePath,zwhImage, R.mipmap.default_image,0,true);
        strokeDrawable = new GradientDrawable();
        // A radius of 90 px exceeds half the height of a small text button, giving it rounded pill
        // ends.
        strokeDrawable.setCornerRadius(90);
        strokeDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.color_ffffff));
        followButton.setBackgroundDrawable(strokeDrawable);
        if (result.isFollow()){
            strokeDrawable.setStroke(1, ContextCompat.getColor(getActivity(), R.color.color_999999));
            followButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
            followButton.setText(R.string.has_subscribe);
        }else {
            strokeDrawable.setStroke(1,Color.parseColor(themeColor));
            followButton.setTextColor(Color.parseColor(themeColor));
            followButton.setText(R.string.add_subscribe);
        }

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when checkLogin() returns true, and it branches on the following field
                // rather than on result.isFollow(), so repeated clicks reflect the latest
                // successful toggle.
                if (checkLogin()){
                    if (following){
                        removeFollow();
                    }else {
                        addFollow();
                    }

                }
            }
        });
    }

    private void addFollow(){
        // Only a non-temporary user (getIsTemp() == 0) may follow; temporary users get
        // TempUserDialog instead.
        if (UserManager.getInstance() == null || UserManager.getInstance().getIsTemp() == 0){
            Map<String,Object> map = new HashMap<>();
            // Path segment serviceId and the session token as a query parameter identify the
            // follow; the call runs on the io scheduler and its callback on the main thread.
            RequestManager.getInstance(getActivity()).getApiService().getFollow("https://api.newsapp.example/api/GovWindowLinkApi/AddFollow/"+serviceId+"?Token="+ UserManager.getInstance().getSessionId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(getActivity(), new ResultCallback<FollowResult>() {
                @Override
                public void onSuccess(FollowResult result) {
                    // The getActivity() check skips UI work if the fragment was detached before
                    // the response arrived. The state changes only when isResult() is true, but
                    // the server message is toasted in both cases.
                    if (result != null && getActivity() != null){
                        if (result.isResult()){
                            classifyResult.setFollow(true);
                            following = true;
                            strokeDrawable.setStroke(1, ContextCompat.getColor(getActivity(), R.color.color_999999));
                            followButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
                            followButton.setText(R.string.has_subscribe);
                        }
                        ToastUtil.makeText(getActivity(),result.getMessage()).show();
                    }
                }

                @Override
                protected void onFailure(Throwable t, boolean flag) throws Exception {

                }
            }));
        }else {
            new TempUserDialog(getActivity()).show();
        }

    }

    private void removeFollow(){
        // Same temporary-user gate as addFollow.
        if (UserManager.getInstance() == null || UserManager.getInstance().getIsTemp() == 0){
            Map<String,Object> map = new HashMap<>();
            RequestManager.getInstance(getActivity()).getApiService().getFollow("https://api.newsapp.example/api/GovWindowLinkApi/RemoveFollow/"+serviceId+"?Token="+UserManager.getInstance().getSessionId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(getActivity(), new ResultCallback<FollowResult>() {
                @Override
                public void onSuccess(FollowResult result) {
                    if (result != null){
                        if (result.isResult()){
                            LogUtil.log(serviceId+"");
                            classifyResult.setFollow(false);
                            following = false;
                            strokeDrawable.setStroke(1,Color.parseColor(themeColor));
                            followButton.setTextColor(Color.parseColor(themeColor));
                            followButton.setText(R.string.add_subscribe);
                            // After a successful unfollow, a HomeFragment parent is asked to
                            // reload its subscribed channels so this classify can drop out of its
                            // list.
                            if (getParentFragment() != null){
                                if (getParentFragment() instanceof HomeFragment){
                                    ((HomeFragment)getParentFragment()).fetchSubscribedChannels();
                                }
                            }
                        }
                        ToastUtil.makeText(getActivity(),result.getMessage()).show();
                    }
                }

                @Override
                protected void onFailure(Throwable t, boolean flag) throws Exception {

                }
            }));
        }else {
            new TempUserDialog(getActivity()).show();
        }
    }

    private void loadClassifyDetail(){

        Map<String,Object> map = new HashMap<>();
        map.put("Nid","YOUR_NID");
        map.put("TypeId",albumIndex);
        map.put("Pidx",serviceId);
        // The session token goes with the request so the response's isFollow reflects this user.
        map.put("Token",UserManager.getInstance().getSessionId());
        RequestManager.getInstance(getActivity()).getApiService().getZwhClassify("https://api.newsapp.example/api/Article/ClassifyDetail",map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(getActivity(), new ResultCallback<ZwhClassifyResult>() {
            @Override
            public void onSuccess(ZwhClassifyResult result) {
                // Clearing all four lists before use keeps repeated loads, such as the one after
                // onActivityResult, from appending duplicate tabs.
                titles.clear();
                ids.clear();
                urls.clear();
                fragments.clear();
                if (result != null){
                    classifyResult = result;
                    titleText.setText(result.getName());
                    following = result.isFollow();
                    bindData(result);
                    if (result.getChildClassifys() != null && result.getChildClassifys().size() > 0){
                        for (ZwhClassifyResult.Classify obj : result.getChildClassifys()){
                            String title = obj.getName();
                            titles.add(title);
                            ids.add(obj.getId());
                            urls.add(obj.getUrl());
                        }
                        for (int i=0;i<titles.size();i++){
                            Bundle mBundle = new Bundle();
                            mBundle.putLong("columngetId",ids.get(i));
                            mBundle.putString("titlename",titles.get(i));
                            mBundle.putString("mUrls",urls.get(i));
                            // An empty child url yields a native news list keyed by id and the
                            // album flag; any other url yields a WebViewFragment that loads that
                            // url.
                            if (urls.get(i).equals("")){
                                currentFragment = new YanbianNewsFragment();
                                mBundle.putInt("flag",Integer.parseInt(albumIndex));
                            }else {
                                currentFragment = new WebViewFragment();
                                mBundle.putString("INTENT_LINK_URL",urls.get(i));
                            }
                            currentFragment.setArguments(mBundle);
                            fragments.add(currentFragment);
                        }
                        pagerAdapter.notifyDataSetChanged();
                        tabLayout.notifyDataSetChanged();
                        // A limit equal to the tab count keeps every child fragment alive instead
                        // of recreating pages when the user swipes.
                        viewPager.setOffscreenPageLimit(titles.size());
                        // Selects the tab whose id equals classifyId, comparing through Long
                        // unboxing. For example, classifyId 12 with ids [10, 12, 15] selects tab
                        // 1; if nothing matches, the current tab is left as it is.
                        for (int i=0;i<titles.size();i++){
                            if (classifyId == ids.get(i)){
                                tabLayout.setCurrentTab(i,true);
                            }
                        }
                    }
                }else {
                    NetworkUtil.showError(getActivity());
                }
            }

            @Override
            protected void onFailure(Throwable t, boolean flag) throws Exception {

            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with result code 6 triggers a reload of the detail and a follow request,
        // both started without waiting on each other.
        if (resultCode == 6 && requestCode == 0){
            loadClassifyDetail();
            addFollow();
        }
    }
}
