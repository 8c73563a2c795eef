/*
 * Runs the account tab: binds its views once, then on each visible resume or pull-to-refresh
 * reloads the profile into the header. Login state lives in the UserManager singleton;
 * updateLoginState picks the logged-out or logged-in header from its session id, and a server code
 * in the 40000s clears it behind a relogin dialog. Third-party login parses the OAuth reply in
 * oauthListener and hands token and id to checkThirdPartyLogin, which stores the session. Weather,
 * sign-in, QR scanning and city switching run their own requests, with screen results routed back
 * by request code.
 */
package com.dalteria.android.fragment.mine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.interaction.MyInteractionActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.AppInvitationActivity;
import com.dalteria.android.activity.mine.CaptureActivity;
import com.dalteria.android.activity.mine.InteractiveActivity;
import com.dalteria.android.activity.mine.MineCollectActivity;
import com.dalteria.android.activity.mine.MineTaskToActivity;
import com.dalteria.android.activity.mine.MyAskQuestionActivity;
import com.dalteria.android.activity.mine.MyHuoActivity;
import com.dalteria.android.activity.mine.MyMsgNotificationActivity;
import com.dalteria.android.activity.mine.MyOrderListActivity;
import com.dalteria.android.activity.mine.MyReportActivity;
import com.dalteria.android.activity.mine.MySubmitActivity;
import com.dalteria.android.activity.mine.MyVolunteerActivity;
import com.dalteria.android.activity.mine.RebellionHistoryActivity;
import com.dalteria.android.activity.mine.SettingActivity;
import com.dalteria.android.activity.mine.ShangChenbiActivity;
import com.dalteria.android.activity.mine.SwitchWeatherCityActivity;
import com.dalteria.android.activity.mine.TalkaboutActivity;
import com.dalteria.android.activity.mine.YiWuInteractiveActivity;
import com.dalteria.android.activity.register.RegisterH5Activity;
import com.dalteria.android.activity.usersetting.UserSettingActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.bean.UserInfo;
import com.dalteria.android.net.data.CheckThreePlatResult;
import com.dalteria.android.bean.mine.MsgCountBean;
import com.dalteria.android.bean.mine.NewCurrentWeatherResult;
import com.dalteria.android.bean.mine.UserInResult;
import com.dalteria.android.data.NewsContent;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LoadingHelper;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Every view given a listener in initViews gets this fragment, so all taps arrive in onClick keyed
 * by view id. Lifecycle order matters: onCreate sets up prefs and the share API, onCreateView
 * inflates, onActivityCreated reads the theme, binds views and loads weather, and refreshData runs
 * on each visible resume.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so that a later profile reply can dismiss the relogin dialog if it is still open;
     * reassigned each time showReloginDialog runs.
     */
    private Dialog loginDialog;//登录重登弹窗
    private PopupWindow popupWindow;
    private LoadingHelper loadingHelper;

    //基础
    private SharedPreferences mPrefs;
    /**
     * Share API bound to the host activity in onCreate; it starts OAuth, removes a rejected
     * authorization, and must receive onActivityResult so an OAuth flow can complete.
     */
    private UMShareAPI shareApi = null;
    /**
     * Set true when a third-party authorization starts; the next refreshData consumes it and skips
     * loadUserInfo once, because checkThirdPartyLogin loads the profile itself after a successful
     * login.
     */
    private boolean pendingOauth = false;
    /**
     * Color string read in onActivityCreated and given to Color.parseColor, so it must be in a
     * form parseColor accepts such as #RRGGBB; it tints the weather icon and fills the sign-in
     * button while not yet signed.
     */
    private String mThemeColor;

    //控件和显示与否
    private LinearLayout showLoginLayout;
    private ImageView loginPhoneView;
    private RelativeLayout showUserLayout;
    private ImageView avatarView;//头像
    private TextView nameView;//姓名
    private TextView coinsView;
    private TextView signView;
    /**
     * Mirrors the IsSignIn flag of the last profile, where 1 means signed, and turns true after a
     * successful sign-in; it drives updateSignInButton.
     */
    private boolean signedInToday = false;
    private TextView collectionView;
    private TextView ordersView;
    private TextView commentsView;
    private TextView pointsExchangeView;

    // 我的邀请码
    private TextView tvMyInviteCode;

    private LinearLayout publishLayout;
    private LinearLayout activityLayout;
    private LinearLayout recommendLayout;
    private LinearLayout reportLayout;
    private LinearLayout settingLayout;

    // 天气
    private TextView tvWeatherTemperature;
    private TextView weatherCityView;
    private ImageView ivWeatherIcon;
    private LinearLayout linearWeather;

    private RelativeLayout msgNotificationLayout;//消息通知
    private LinearLayout scanLayout; //扫一扫（二维码）

    private LinearLayout badgeNumLayout;
    private TextView badgeNumView;

    private ImageView loginSinaView;

    private ImageView loginWxView;

    private ImageView loginQqView;

    /**
     * Toggleable entries in insertion order; showEntries addresses them by position, so the add
     * calls in initViews define the index map: 0 msgNotificationLayout, 1 publishLayout, 2
     * volunteer, 3 activityLayout, 4 ask question, 5 interaction, 6 show, 7 ll_my_report, 8 top
     * news, 9 reportLayout, 10 recommendLayout, 11 scanLayout, 12 settingLayout, 13 linearWeather,
     * 14 Weibo, 15 WeChat, 16 QQ. Adding or removing an add call shifts every later index.
     */
    private ArrayList<View> entryViews = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Mode 0 is Context.MODE_PRIVATE; initViews reads the IsOpenWechatLogin flag from this
        // file.
        mPrefs = getActivity().getSharedPreferences("PrefsFile", 0);
        // Fetched once here so the OAuth calls in onClick and the forwarding in onActivityResult
        // share one instance.
        shareApi = UMShareAPI.get(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_mine, container, false);

        View allV = rootView.findViewById(R.id.layout_All);

        // The helper wraps the layout_All container and carries the logging-in message for its
        // loading state.
        loadingHelper = new LoadingHelper(getActivity(),
                allV, getString(R.string.now_logining));

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initViews, which parses this color for the weather icon tint.
        mThemeColor = UserManager.getInstance().getThemeColor();
        initViews();
        // Must run after initViews, because refreshWeather returns at once while linearWeather is
        // null or hidden.
        refreshWeather();
    }

    /**
     * Finds each view, sets this fragment as click listener, records toggleable entries in
     * entryViews, hides them all and reveals the chosen indexes, then sets up pull-to-refresh and
     * the badge background. It depends on getView() being non-null, which holds from
     * onActivityCreated onward.
     */
    private void initViews() {
        // 登录+
        showLoginLayout = (LinearLayout) getView().findViewById(R.id.linear_showlogin);
        loginPhoneView = (ImageView) getView().findViewById(R.id.login_phone);
        loginPhoneView.setOnClickListener(this);

        // 登录-用户界面
        showUserLayout = (RelativeLayout) getView().findViewById(R.id.relative_showuser);
        avatarView = (ImageView) getView().findViewById(R.id.iv_mypic);
        avatarView.setOnClickListener(this);
        nameView = (TextView) getView().findViewById(R.id.my_name);
        nameView.setOnClickListener(this);
        coinsView = (TextView) getView().findViewById(R.id.my_coins);
        coinsView.setOnClickListener(this);
        signView = (TextView) getView().findViewById(R.id.tv_gotosign);
        signView.setOnClickListener(this);
        collectionView = (TextView) getView().findViewById(R.id.my_collection);
        collectionView.setOnClickListener(this);
        ordersView = (TextView) getView().findViewById(R.id.my_orders);
        ordersView.setOnClickListener(this);
        commentsView = (TextView) getView().findViewById(R.id.my_comments);
        commentsView.setOnClickListener(this);
        pointsExchangeView = (TextView) getView().findViewById(R.id.my_points_exchange);
        pointsExchangeView.setOnClickListener(this);

        tvMyInviteCode = (TextView) getView().findViewById(R.id.tv_my_invitecode);

        // 消息通知
        msgNotificationLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_msg_notification);
        msgNotificationLayout.setOnClickListener(this);
        entryViews.add(msgNotificationLayout);

        // 我的发布-
        publishLayout = (LinearLayout) getView().findViewById(R.id.tv_my_publish);
        publishLayout.setOnClickListener(this);
        entryViews.add(publishLayout);
        // The third comparison tests a literal against itself and is always true, so the publish
        // entry is set visible here; the loop further down hides it again and showEntries index 1
        // shows it.
        if ("8673".equals("8908") || "2132".equals("8908") || "8908".equals("8908")) {
            publishLayout.setVisibility(View.VISIBLE);
        } else {
            publishLayout.setVisibility(View.GONE);
        }

        // 我的志愿-
        LinearLayout volunteerLayout = (LinearLayout) getView().findViewById(R.id.tv_my_volunteer);
        volunteerLayout.setOnClickListener(this);
        entryViews.add(volunteerLayout);
        // 我的活动-
        activityLayout = (LinearLayout) getView().findViewById(R.id.tv_my_activity);
        activityLayout.setOnClickListener(this);
        entryViews.add(activityLayout);

        // 我的问政
        LinearLayout myAskQuestionLayout = (LinearLayout) getView().findViewById(R.id.ll_my_askquestion);
        myAskQuestionLayout.setOnClickListener(this);
        entryViews.add(myAskQuestionLayout);

        // 我的互动
        LinearLayout myInteractionLayout = (LinearLayout) getView().findViewById(R.id.ll_my_interaction);
        myInteractionLayout.setOnClickListener(this);
        entryViews.add(myInteractionLayout);

        // 我的秀
        LinearLayout myShowLayout = (LinearLayout) getView().findViewById(R.id.ll_my_show);
        myShowLayout.setOnClickListener(this);
        entryViews.add(myShowLayout);

        // 记者在身边
        LinearLayout myReporter = (LinearLayout) getView().findViewById(R.id.ll_my_report);
        myReporter.setOnClickListener(this);
        entryViews.add(myReporter);

        // 叛逆
        LinearLayout myTopNews = (LinearLayout) getView().findViewById(R.id.ll_my_top_news);
        myTopNews.setOnClickListener(this);
        entryViews.add(myTopNews);

        // 我的记者-
        reportLayout = (LinearLayout) getView().findViewById(R.id.tv_my_report);
        reportLayout.setOnClickListener(this);
        entryViews.add(reportLayout);
        // 好友推荐/邀请好友-
        recommendLayout = (LinearLayout) getView().findViewById(R.id.linear_my_recommend);
        recommendLayout.setOnClickListener(this);
        entryViews.add(recommendLayout);
        // 扫一扫-
        scanLayout = (LinearLayout) getView().findViewById(R.id.tv_my_scan);
        scanLayout.setOnClickListener(this);
        entryViews.add(scanLayout);
        // 设置-
        settingLayout = (LinearLayout) getView().findViewById(R.id.tv_my_setting);
        settingLayout.setOnClickListener(this);
        entryViews.add(settingLayout);

        // 天气
        linearWeather = (LinearLayout) getView().findViewById(R.id.linear_weather);
        // Only the city label is clickable in the weather block; it opens the city picker with
        // request code 2.
        weatherCityView = (TextView) getView().findViewById(R.id.tv_weather_city);
        weatherCityView.setOnClickListener(this);

        tvWeatherTemperature = (TextView) getView().findViewById(R.id.tv_weather_temperature);
        ivWeatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);

        // parseColor throws IllegalArgumentException for a string it cannot parse, so an unusable
        // theme value stops view setup at this point.
        ivWeatherIcon.setColorFilter(Color.parseColor(mThemeColor));


        entryViews.add(linearWeather);
// 第3方登录
        loginSinaView = (ImageView) getView().findViewById(R.id.login_sina);
        loginSinaView.setOnClickListener(this);

        entryViews.add(loginSinaView);//微博

        loginWxView = (ImageView) getView().findViewById(R.id.login_WX);
        loginWxView.setOnClickListener(this);

        entryViews.add(loginWxView);//微信

        // WeChat login stays on unless the preference is 0, and a missing key defaults to 1.
        // setClickable(false) has to come after setOnClickListener, since setting a listener makes
        // the view clickable again.
        if (mPrefs.getInt("IsOpenWechatLogin", 1) == 0) {
            loginWxView.setImageResource(R.mipmap.weixin_logo_gray);
            loginWxView.setClickable(false);
        }

        loginQqView = (ImageView) getView().findViewById(R.id.login_QQ);
        loginQqView.setOnClickListener(this);

        entryViews.add(loginQqView);//QQ


        // Hides every entry first so that only the indexes passed below end up visible, whatever
        // each view's layout default was.
        for (int i = 0; i < entryViews.size(); i++) {
            entryViews.get(i).setVisibility(View.GONE);
        }
        // With the index map this shows tv_my_publish, tv_my_volunteer, tv_my_activity,
        // ll_my_interaction, ll_my_report, linear_my_recommend, tv_my_setting, linear_weather and
        // the three third-party buttons; rl_my_msg_notification, ll_my_askquestion, ll_my_show,
        // ll_my_top_news, tv_my_report and tv_my_scan stay hidden. Because msgNotificationLayout
        // stays GONE, loadMsgCount returns before sending any request.
        showEntries(1, 2, 3, 5, 7, 10, 12, 13, 14, 15, 16);

        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);

        // A pull starts the profile, weather and message-count requests side by side; only the
        // profile callbacks and the weather failure path call stopRefresh, so the spinner ends
        // when the profile request returns or the weather request fails.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadUserInfo();
                refreshWeather();
                loadMsgCount();
            }
        });

        // Badge container and its number are shown, hidden and filled by loadMsgCount.
        badgeNumLayout = (LinearLayout) getView().findViewById(R.id.ll_badge_num_view);

        badgeNumView = (TextView) getView().findViewById(R.id.badge_num_view);

        // Red rounded background for the unread badge; the 40 px radius rounds both ends of any
        // badge up to 80 px tall.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(40);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setColor(getResources().getColor(R.color.color_df3031));
        // View.setBackground exists only from API 16, so older devices take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            badgeNumLayout.setBackground(gradientDrawable);
        } else {
            badgeNumLayout.setBackgroundDrawable(gradientDrawable);
        }

    }

    /**
     * finished true gives a white pill with a 1 px gray stroke, gray text, the signed-in label, no
     * icon and a disabled button, so a second tap cannot send another sign-in; false gives a
     * theme-colored pill, white text, the sign-in label, the sign icon at the left and an enabled
     * button.
     */
    private void updateSignInButton(boolean finished) {
        Drawable drawable = getResources().getDrawable(R.mipmap.m_icon_sign);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
        // A 90 px radius rounds the ends fully for any button up to 180 px tall.
        gradientDrawable.setCornerRadius(90f);
        if (finished) {
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(1, Color.parseColor("#dddddd"));
            signView.setBackgroundDrawable(gradientDrawable);
            signView.setTextColor(Color.parseColor("#777777"));
            signView.setText(R.string.signed_in);
            signView.setCompoundDrawables(null, null, null, null);
            signView.setEnabled(false);
        } else {
            gradientDrawable.setColor(Color.parseColor(mThemeColor));
            signView.setBackgroundDrawable(gradientDrawable);
            signView.setTextColor(Color.WHITE);
            signView.setText(R.string.new_sign_in);
            signView.setCompoundDrawables(drawable, null, null, null);
            signView.setEnabled(true);
        }
    }

    /**
     * Assigned in initViews; stopRefresh dereferences it, so no request callback may reach
     * stopRefresh before initViews has run.
     */
    private SmartRefreshLayout refreshLayout;

    private void stopRefresh() {
        // The argument is a delay in milliseconds before the refresh animation closes.
        refreshLayout.finishRefresh(100);
    }

    /**
     * Cached from the last profile reply and handed to UserSettingActivity; imageUrl is stored
     * after the host prefix for relative paths is applied, and both stay null until a reply
     * succeeds.
     */
    private String realName;
    private String imageUrl;

    /**
     * Fetches the profile for the session token on an IO thread and applies it on the main thread.
     * Besides the header it copies sex, binding flags and the temporary-user flag into UserManager
     * and caches the share fields used by the recommend entry. Called from refreshData,
     * pull-to-refresh, after sign-in, after a third-party login and when the city picker returns
     * result 6.
     */
    private void loadUserInfo() {
        Map<String, Object> optionsMap = new HashMap<>();
        /**
         *获取用户信息
         */
        RequestManager.getInstance(getActivity()).getApiService()
                .getUserInfo("https://api.newsapp.example/api/User/GetUserinfoByToken?Token="
                                + UserManager.getInstance().getSessionId(),
                        optionsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new RequestObserver(
                                getActivity(), new ResultCallback<GetUserInfoResult>() {

                            @Override
                            public void onSuccess(GetUserInfoResult result) {
                                // Stops the spinner and closes any open relogin dialog before the
                                // reply is examined, so both happen even for a null or error
                                // reply.
                                stopRefresh();
                                if (loginDialog != null && loginDialog.isShowing()) {
                                    loginDialog.dismiss();
                                }

                                if (result == null) {
                                    return;
                                }
                                int code = result.getCode();
                                // Integer division groups codes by their ten-thousands digit:
                                // 40001 / 10000 = 4 and 49999 / 10000 = 4, so any code from 40000
                                // to 49999 counts as a lost session, while 39999 gives 3 and 50000
                                // gives 5. The dialog is shown first, then login data is cleared
                                // and the header switched to the logged-out layout.
                                if (code / 10000 == 4) {
                                    showReloginDialog();
                                    UserManager.getInstance().clearLoginInfo();
                                    updateLoginState();
                                    return;
                                } else if (code == 0) {
                                    // A positive integral means this load earned the daily-login
                                    // reward, shown as a toast with the amount.
                                    if (result.getIntegral() > 0) {
                                        ToastUtil.makeIntegralToast(getActivity(), R.mipmap.icon_toast_scdl,
                                                getString(R.string.daily_login),
                                                result.getIntegral()).show();
                                    }
                                    if (result.getData() == null) {
                                        return;
                                    }
                                    UserManager.getInstance().setSex(result.getData().getSex());
                                    realName = result.getData().getUser_RealName();
                                    // The name falls back from real name to user name to an empty
                                    // string; both are read with length(), so the reply must carry
                                    // non-null strings here.
                                    if (realName.length() > 0) {
                                        nameView.setText(realName);
                                    } else {
                                        String userName = result.getData().getUser_Name();
                                        if (userName.length() > 0) {
                                            nameView.setText(userName);
                                        } else {
                                            nameView.setText("");
                                        }
                                    }
                                    GetUserInfoResult.Data.Expand expand =
                                            result.getData().getExpand();
                                    if (expand != null) {
                                        // The coin label is the count followed by the localized
                                        // integral suffix, for example 120 followed by that
                                        // suffix.
                                        coinsView.setText(expand.getIntegralCount()
                                                + getString(R.string.new_integral));
                                        // Only IsSignIn 1 marks today's sign-in as done; any other
                                        // value leaves the button active.
                                        if (expand.getIsSignIn() == 1) {
                                            signedInToday = true;
                                        } else {
                                            signedInToday = false;
                                        }
                                        updateSignInButton(signedInToday);
                                    }

                                    // The label is the localized invitation prefix followed by the
                                    // raw code from the reply.
                                    tvMyInviteCode.setText(getString(R.string.invitation_code) + result.getData().getInviteCode());

                                    imageUrl = result.getData().getImage();
                                    // Paths not starting with http are relative to the CMS host
                                    // and get it prepended, so /upload/a.jpg becomes the host
                                    // followed by /upload/a.jpg; null or empty values are passed
                                    // on unchanged.
                                    if (imageUrl != null && imageUrl.length() > 0) {
                                        if (!imageUrl.startsWith("http")) {
                                            imageUrl = "https://cms.newsapp.example" + imageUrl;
                                        }
                                    }

                                    ImageLoader.loadImage(imageUrl, avatarView,
                                            R.mipmap.pic, 1, true);

                                    // Binding and temporary-user flags go into UserManager so
                                    // navigateTo and other screens can read them without another
                                    // request.
                                    UserManager.getInstance().setIsBindQQ(result.getData().getIsBindQQ());
                                    UserManager.getInstance().setIsBindWeChat(result.getData()
                                            .getIsBindWeChat());
                                    UserManager.getInstance().setIsBindWeiBo(result.getData()
                                            .getIsBindWeiBo());
                                    UserManager.getInstance().setIsTemp(result.getData().getIsTemp());

                                    // These share fields stay null until a profile reply succeeds;
                                    // the recommend entry passes them on as extras.
                                    shareUrl = result.getData().getShareUrl();
                                    inviteCode = result.getData().getInviteCode();
                                    shareTitle = result.getData().getShareTitle();
                                    shareDescription = result.getData().getShareDescription();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError)
                                    throws Exception {
                                // On failure only the spinner stops; the header keeps whatever it
                                // showed before.
                                stopRefresh();
                            }
                        }));
    }

    /**
     * 每次切换到我的频道页时，刷新界面
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes only when the tab turns visible while the fragment is already resumed; the
        // hint can arrive before the view exists, and onResume covers that case.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, data reloads each time the tab is both visible and
        // resumed, including a return from any screen this fragment opened.
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    /**
     * Reloads the message count and, unless an OAuth flow has just started, the profile, then
     * updates the header from the session id. Clearing pendingOauth here means it skips exactly
     * one profile load.
     */
    private void refreshData() {
        loadMsgCount();
        if (pendingOauth) {
            //第3方登录
            pendingOauth = false;
        } else {
            loadUserInfo();
        }
        updateLoginState();
    }

    /**
     * 登录状态改变，更新界面
     */
    public void updateLoginState() {
        // An empty session id is the only logged-out test, so getSessionId must not return null.
        // Logged out shows the login buttons, the default avatar and the stored user name; logged
        // in only swaps layouts and leaves the header contents to loadUserInfo.
        if (UserManager.getInstance().getSessionId().length() <= 0) {
            showLoginLayout.setVisibility(View.VISIBLE);
            showUserLayout.setVisibility(View.GONE);
            avatarView.setImageResource(R.mipmap.pic);
            nameView.setText(UserManager.getInstance().getUserName());
        } else {
            showLoginLayout.setVisibility(View.GONE);
            showUserLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons dismiss the dialog. Confirm opens LoginActivity with request code 0 and the
     * slide-up animation; cancel opens it only when app.logcode is 1, and in every case clears the
     * session id and shows the logged-out header.
     */
    private void showReloginDialog() {
        CommentDialog.Builder b = new CommentDialog.Builder(getActivity());
        b.setMessage(R.string.relogin)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (app.logcode == 1) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 0);
                            getActivity().overridePendingTransition(R.anim.push_up_in,
                                    R.anim.push_up_out);
                        }

                        UserManager.getInstance().setSessionId("");
                        updateLoginState();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 0);
                        getActivity().overridePendingTransition(R.anim.push_up_in,
                                R.anim.push_up_out);
                    }
                });
        // Stored so the next profile reply can dismiss it.
        loginDialog = b.create(getActivity());
        loginDialog.show();
    }

    /**
     * Request codes used from here: 0 for login, 1 for the QR scanner, 2 for the city picker, and
     * permission request 51 for the camera; onActivityResult and onRequestPermissionsResult match
     * on these numbers.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.login_phone: // 未登录时点击登录按钮
                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent2, 0);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.login_WX:
                // shareMedia records which platform was started, because oauthListener reads this
                // field rather than its platform argument to pick the server platform name;
                // pendingOauth makes the resume that follows skip one profile load.
                shareMedia = SHARE_MEDIA.WEIXIN;
                shareApi
                        .doOauthVerify(getActivity(), shareMedia,
                                oauthListener);
                pendingOauth = true;
                break;
            case R.id.login_QQ:
                shareMedia = SHARE_MEDIA.QQ;
                shareApi
                        .doOauthVerify(getActivity(), shareMedia,
                                oauthListener);
                pendingOauth = true;
                break;

            case R.id.tv_my_report:
                navigateTo("myreport");
                break;
            case R.id.login_sina:
                shareMedia = SHARE_MEDIA.SINA;
                shareApi
                        .doOauthVerify(getActivity(), shareMedia,
                                oauthListener);
                pendingOauth = true;
                break;
            case R.id.rl_my_msg_notification:
                navigateTo("notification");
                break;
            case R.id.tv_my_volunteer:// 我的志愿
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MyVolunteerActivity.class));
                }
                break;
            case R.id.tv_my_publish:// 我的发布
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MySubmitActivity.class));
                }
                break;
            case R.id.tv_my_activity:// 我的活动
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MyHuoActivity.class));
                }
                break;
            case R.id.tv_my_scan:
                // Up to API 22 the camera permission is granted at install time; from API 23 it
                // must be granted at runtime, so the scanner opens directly only when
                // checkSelfPermission reports it granted, and otherwise onRequestPermissionsResult
                // continues the flow.
                if (Build.VERSION.SDK_INT <= 22) {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                                51);
                    } else {
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                        getActivity().overridePendingTransition(R.anim.push_up_in,
                                R.anim.push_up_out);
                    }
                }
                break;

            case R.id.tv_weather_city:
                startActivityForResult(new Intent(getActivity(), SwitchWeatherCityActivity.class),
                        2);
                break;
            case R.id.tv_my_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.iv_mypic:
            case R.id.my_name:
                // Passes the cached name and avatar URL from the last profile reply; both are null
                // if no reply has succeeded yet.
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                    intent.putExtra("REALNAME", realName);
                    intent.putExtra("IMAGEURL", imageUrl);
                    startActivity(intent);
                }
                break;
            case R.id.linear_my_recommend:
                if (checkLogin()) {
                    // A temporary user, IsTemp other than 0, gets the temp-user dialog instead of
                    // the invitation screen.
                    if (UserManager.getInstance().getIsTemp() == 0) {
                        Intent intent = new Intent(getActivity(), AppInvitationActivity.class);
                        intent.putExtra("DESCRIPTION", shareDescription);
                        intent.putExtra("VITECODE", inviteCode);
                        intent.putExtra("FINEURL", shareUrl);
                        intent.putExtra("ACTIVITYNAME", shareTitle);
                        startActivity(intent);
                    } else {
                        new TempUserDialog(getActivity()).show();
                    }
                }
                break;
            // Opens the task screen with type 4; unlike its neighbors this entry is not wrapped in
            // checkLogin.
            case R.id.my_coins: {
                Intent intent = new Intent(getActivity(), MineTaskToActivity.class);
                intent.putExtra("type", 4);//积分
                startActivity(intent);
                break;
            }
            case R.id.tv_gotosign:
                // Sign-in runs without a login check; once today is shown as signed, the button is
                // disabled and this case is not reached.
                signIn();
                break;
            case R.id.my_collection:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MineCollectActivity.class));
                }
                break;
            case R.id.my_orders:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MyOrderListActivity.class));
                }
                break;
            case R.id.my_comments:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), TalkaboutActivity.class));
                }
                break;
            case R.id.my_points_exchange:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), ShangChenbiActivity.class));
                }
                break;
            case R.id.ll_my_askquestion:
                navigateTo("askquestion");
                break;
            case R.id.ll_my_interaction:
                navigateTo("interaction");
                break;
            case R.id.ll_my_show:
                navigateTo("show");
                break;
            case R.id.ll_my_report:
                navigateTo("report");
                break;
            case R.id.ll_my_top_news:
                navigateTo("mineTopNews");
                break;
        }
    }

    /**
     * Shared gate for entries keyed by a type string: checkLogin must pass and IsTemp must be 0,
     * otherwise the temp-user dialog shows and nothing opens. Unknown types fall to default and do
     * nothing; interaction and show open the same MyInteractionActivity and differ only in the
     * title extra.
     */
    public void navigateTo(String type) {
        if (!checkLogin()) {
            return;
        }
        if (UserManager.getInstance().getIsTemp() != 0) {
            new TempUserDialog(getActivity()).show();
            return;
        }
        switch (type) {
            // 我的问政
            case "askquestion":
                getActivity().startActivity(new Intent(getActivity(), MyAskQuestionActivity.class));
                break;
            // 我的互动
            case "interaction": {
                Intent intent = new Intent(getActivity(), MyInteractionActivity.class);
                intent.putExtra("title", getString(R.string.interaction_title));
                getActivity().startActivity(intent);
                break;
            }
            // 我的秀
            case "show": {
                Intent intent = new Intent(getActivity(), MyInteractionActivity.class);
                intent.putExtra("title", getString(R.string.mine_my_show));
                getActivity().startActivity(intent);
                break;
            }
            // 我的记者
            case "myreport":
                // The two literals differ, so this test is always false and InteractiveActivity is
                // the screen opened.
                if ("8908".equals("8002")) {
                    startActivity(new Intent(getActivity(), YiWuInteractiveActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                } else {
                    startActivity(new Intent(getActivity(),
                            InteractiveActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                }
                break;
            case "mineTopNews":
                getActivity().startActivity(new Intent(getActivity(), RebellionHistoryActivity
                        .class));
                break;
            // 我的记者
            case "report":
                getActivity().startActivity(new Intent(getActivity(), MyReportActivity.class));
                break;
            // 消息通知
            case "notification": {
                Intent intent = new Intent(getActivity(), MyMsgNotificationActivity.class);
                // msgReadStatus starts at 0; loadMsgCount sets 0 for a positive unread count and 1
                // for anything else.
                intent.putExtra("msgReadStatus", msgReadStatus);
                getActivity().startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private String shareUrl;
    private String inviteCode;
    private String shareTitle;
    private String shareDescription;

    /**
     * Platform of the most recent doOauthVerify; oauthListener compares it with the WEIXIN, QQ and
     * SINA constants to choose what to send.
     */
    private SHARE_MEDIA shareMedia;

    /**
     * 第3方登录
     */
    private UMAuthListener oauthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Handles the OAuth result for all three platforms; it does not check data for null before
        // calling toString.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String mAccessToken = "";
            String openId = "";
            String uid = "";
            // Fields are read by parsing the map's toString: braces are removed, the text is split
            // on commas, and each entry containing a key name keeps the text after its last equals
            // sign. For example {access_token=abc, openid=xyz} becomes access_token=abc and "
            // openid=xyz", giving token abc and id xyz. A value holding a comma or an equals sign
            // is cut, and a later matching entry overwrites an earlier one.
            String message = data.toString();
            message = message.replace("{", "");
            message = message.replace("}", "");
            String[] arrays = message.split(",");
            for (int i = 0; i < arrays.length; i++) {
                // Each length test equals the key plus its equals sign: access_token= is 13
                // characters, so more than 13 needs at least one character of value or a leading
                // space; openid= is 7 and uid= is 4 in the same way.
                if (arrays[i].contains("access_token") && arrays[i].length() > 13) {
                    String[] temps = arrays[i].split("=");
                    mAccessToken = temps[temps.length - 1];
                }

                if (arrays[i].contains("openid") && arrays[i].length() > 7) {
                    String[] temps = arrays[i].split("=");
                    openId = temps[temps.length - 1];
                }
                if (arrays[i].contains("uid") && arrays[i].length() > 4) {
                    String[] temps = arrays[i].split("=");
                    uid = temps[temps.length - 1];
                }
            }

            // WeChat and QQ send openid as the id, Weibo sends uid; if shareMedia matches none of
            // the three, nothing is sent.
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                checkThirdPartyLogin(mAccessToken, openId, "wechat");
            }
            if (shareMedia == SHARE_MEDIA.QQ) {
                checkThirdPartyLogin(mAccessToken, openId, "qq");
            }
            if (shareMedia == SHARE_MEDIA.SINA) {
                checkThirdPartyLogin(mAccessToken, uid, "weibo");
            }
        }

        // Error and cancel only toast; pendingOauth stays set, so the next refreshData still skips
        // one profile load.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil
                    .makeText(getActivity(), R.string.authorization_failure)
                    .show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil
                    .makeText(getActivity(), R.string.authorization_cancel)
                    .show();
        }
    };

    // 消息提醒
    private int msgReadStatus = 0;

    /**
     * Requests the unread count for the session and the fixed Nid value, shows the badge with a
     * positive count and hides it otherwise, and records msgReadStatus for the notification
     * screen. It is skipped while the notification entry is hidden, which holds with the indexes
     * shown in initViews.
     */
    public void loadMsgCount() {
        if (msgNotificationLayout.getVisibility() == View.GONE) {
            return;
        }
        if (UserManager.getInstance() == null && TextUtils.isEmpty(UserManager.getInstance().getSessionId())) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Nid", "8908");
        RequestManager.getInstance(getActivity()).getApiService()
                .getMsgCount("https://api.newsapp.example/api/AppMsg/GetAppMsgCount", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new RequestObserver(getActivity(), new ResultCallback<MsgCountBean>() {
                    @Override
                    public void onSuccess(MsgCountBean result) {
                        if (result != null) {
                            // A false state, a zero count and a null reply all hide the badge and
                            // set msgReadStatus to 1; a positive count shows it, for example count
                            // 3 displays 3 and sets 0.
                            if (!result.isState()) {
                                badgeNumLayout.setVisibility(View.GONE);
                                msgReadStatus = 1;
                            } else {
                                if (result.getCount() > 0) {
                                    badgeNumLayout.setVisibility(View.VISIBLE);
                                    badgeNumView.setText(result.getCount() + "");
                                    if (result.getCount() > 0) {
                                        msgReadStatus = 0;
                                    } else {
                                        msgReadStatus = 1;
                                    }
                                } else {
                                    badgeNumLayout.setVisibility(View.GONE);
                                    msgReadStatus = 1;
                                }
                            }
                        } else {
                            badgeNumLayout.setVisibility(View.GONE);
                            msgReadStatus = 1;
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // On failure the badge keeps its last visibility while the status is
                        // treated as read.
                        msgReadStatus = 1;
                    }
                }));
    }

    /**
     * No-op callbacks passed to deleteOauth, whose outcome this fragment does not act on.
     */
    private UMAuthListener emptyOauthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    //验证第3方登录
    private void checkThirdPartyLogin(String mAccessToken, String openId, final String platform) {
        // Sends the platform token and id with the fixed group id and this device's id; the server
        // decides whether they map to an account. The reply code and message are toasted joined
        // together. On code 0 the session is stored twice: UserInfo takes the token from the reply
        // data, UserManager the top-level token, and the ID becomes a long through its string
        // form. Any other code, or a null reply, removes the local authorization for that
        // platform; a failure does nothing.
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupId", "8908");
        String deviceKey = MiscUtils.getDeviceId(getActivity());
        params.put("DeviceKey", deviceKey);
        params.put("Platform", platform);
        params.put("AccessToken", mAccessToken);
        params.put("OpenId", openId);
        RequestManager.getInstance(getActivity()).getApiService()
                .getCheckThreePlat("https://api.newsapp.example/api/Auth/CheckAccessToken", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new RequestObserver(getActivity(), new ResultCallback<CheckThreePlatResult>() {
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                            }

                            @Override
                            public void onSuccess(CheckThreePlatResult result) {
                                if (result != null) {

                                    ToastUtil.makeText(getActivity(), result.getCode() + result.getMessage())
                                            .show();
                                    // code为0时登录成功，否则清除第3方授权
                                    if (result.getCode() == 0) {

                                        new UserInfo(app).setLoginInfo(result.getData()
                                                        .getUser_Name(), "",
                                                Long.parseLong(result.getData().getID() + ""),
                                                result.getData().getToken(),
                                                result.getData().getPhone());

                                        UserManager.getInstance().setLoginInfo(result.getData()
                                                        .getUser_Name(), "",
                                                result.getData().getID(),
                                                result.getToken(),
                                                result.getData().getPhone());

                                        // The header is switched directly here rather than through
                                        // updateLoginState.
                                        showLoginLayout.setVisibility(View.GONE);
                                        showUserLayout.setVisibility(View.VISIBLE);
                                        // Full accounts reload the profile; temporary accounts are
                                        // sent to RegisterH5Activity with INTENT_REGISTER_FLAG 2
                                        // instead.
                                        if (result.getData().getIsTemp() == 0) {

                                            loadUserInfo();

                                        } else {
                                            Intent intent2 = new Intent(getActivity(),
                                                    RegisterH5Activity.class);
                                            intent2.putExtra("INTENT_REGISTER_FLAG", 2);
                                            startActivity(intent2);
                                        }
                                    } else {

                                        // The platform string chosen in oauthListener selects
                                        // which local authorization is removed.
                                        if ("qq".equals(platform)) {
                                            shareApi.deleteOauth(getActivity(), SHARE_MEDIA.QQ,
                                                    emptyOauthListener);
                                        }

                                        if ("wechat".equals(platform)) {
                                            shareApi.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN,
                                                    emptyOauthListener);
                                        }

                                        if ("weibo".equals(platform)) {
                                            shareApi.deleteOauth(getActivity(), SHARE_MEDIA.SINA,
                                                    emptyOauthListener);
                                        }
                                    }
                                } else {
                                    if ("qq".equals(platform)) {
                                        shareApi.deleteOauth(getActivity(), SHARE_MEDIA.QQ,
                                                emptyOauthListener);
                                    }

                                    if ("wechat".equals(platform)) {
                                        shareApi.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN,
                                                emptyOauthListener);
                                    }

                                    if ("weibo".equals(platform)) {
                                        shareApi.deleteOauth(getActivity(), SHARE_MEDIA.SINA,
                                                emptyOauthListener);
                                    }
                                }
                            }
                        }));
    }

    /**
     * Skips while the weather entry is missing or hidden. A non-empty located city wins and is
     * also saved as the weather city, so later loads without a location reuse it; otherwise the
     * saved weather city is used.
     */
    private void refreshWeather() {
        if (linearWeather == null || linearWeather.getVisibility() == View.GONE) {
            return;
        }
        if (UserManager.getLocationInfo().getCity() != null && UserManager.getLocationInfo().getCity().length() > 0) {
            loadWeather(UserManager.getLocationInfo().getCity());
            UserManager.getInstance().setWeatherCity(UserManager.getLocationInfo().getCity());
        } else {
            loadWeather(UserManager.getInstance().getWeatherCity());
        }
    }

    /**
     * Maps the city name to a weather id through the raw city properties resource, then requests
     * weather for that id. The name must match a key exactly; an unknown name falls back to the
     * default id, so the request still runs while the label shows the given name.
     */
    private void loadWeather(String city) {
        Properties properties = new Properties();
        InputStream cityStream = null;
        String name = "";
        Map<String, Object> map = new HashMap<>();
        try {
            cityStream = getResources().openRawResource(R.raw.city);
            properties.load(cityStream);
            name = properties.getProperty(city, "101290301");
            properties.clear();
        } catch (IOException e) {
            // If the resource fails to load, the id stays empty and the city label will be blank.
            e.printStackTrace();
            // 城市列表读取失败时不显示城市名
            city = "";
        } finally {
            if (cityStream != null) {
                try {
                    cityStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Copied into a final local because the callback reads it and city may have been
        // reassigned above.
        final String cityName = city;
        RequestManager.getInstance(getActivity()).getApiService()
                .getCurrentWeatherQuery("https://api.newsapp.example/api/Region/GetWeather?Id=" + name, map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new RequestObserver(getActivity(), new ResultCallback<NewCurrentWeatherResult>() {

                            @Override
                            public void onSuccess(NewCurrentWeatherResult result) {
                                // Only code 0 updates the views; the label shows the requested
                                // name, not one from the reply, and the range reads low then high,
                                // so 12 and 20 give 12℃~20℃.
                                if (result != null && result.getCode() == 0) {
                                    String ranking = result.getData().getType();
                                    String low = result.getData().getTempLow();
                                    String high = result.getData().getTempHigh();
                                    weatherCityView.setText(cityName);
                                    tvWeatherTemperature.setText(low + "℃~" + high + "℃");

                                    // The type text is matched against localized weather names in
                                    // order and the first equal one picks the icon; several types
                                    // share an icon, an unmatched type gets the sunny icon, and a
                                    // null or empty type leaves the icon as it was.
                                    if (ranking != null && ranking.length() > 0) {
                                        if ((getResources().getString(R.string.baoyu)).equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.heavy_rain_icon_big);
                                        } else if ((getResources().getString(R.string.dayu))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.heavy_rain_icon);
                                        } else if ((getResources().getString(R.string.zhongyu))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                        } else if ((getResources().getString(R.string.leizhengyu))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.thunder_shower_icon);
                                        } else if ((getResources().getString(R.string.zhyu))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.showers);
                                        } else if ((getResources().getString(R.string.xiaoyu))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.light_rain_icon);
                                        } else if ((getResources().getString(R.string.yujiaxue))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.sleet_icon);
                                        } else if ((getResources().getString(R.string.yuyu))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                        } else if ((getResources().getString(R.string.baoxue))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.heavy_snow_big);
                                        } else if ((getResources().getString(R.string.daxue))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.heavy_snow);
                                        } else if ((getResources().getString(R.string.zhongxue))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.moderate_snow);
                                        } else if ((getResources().getString(R.string.xiaoxuey))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.light_snow);
                                        } else if ((getResources().getString(R.string.xuey))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.moderate_snow);
                                        } else if ((getResources().getString(R.string.taifen))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.typhoon_icon);
                                        } else if ((getResources().getString(R.string.duoyun))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                                        } else if ((getResources().getString(R.string.yiny))
                                                .equals(ranking)) {
                                            ivWeatherIcon.setImageResource(R.mipmap.cloudy_icon);
                                        } else {
                                            ivWeatherIcon.setImageResource(R.mipmap.sunny_icon);
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                // Only failure stops the spinner here; a successful weather reply
                                // leaves that to the profile callbacks.
                                stopRefresh();
                            }
                        }));
    }

    /**
     * Posts the daily sign-in for the current token. On code 0 it toasts the reward, or the server
     * message when there is none, marks the day signed, disables the button and reloads the
     * profile so the coin count updates; other codes only toast the message, and a failure does
     * nothing.
     */
    private void signIn() {
        Map<String, Object> optionsMap = new HashMap<>();
        RequestManager.getInstance(getActivity()).getApiService()
                .submitUserIn("https://api.newsapp.example/api/User/SignIn?Token="
                                + UserManager.getInstance().getSessionId(),
                        optionsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new RequestObserver(getActivity(), new ResultCallback<UserInResult>() {

                            @Override
                            public void onSuccess(UserInResult result) {
                                if (result == null) {
                                    return;
                                }
                                if (result.getCode() == 0) {
                                    if (result.getIntegral() > 0) {
                                        ToastUtil.makeIntegralToast(getActivity(), R.mipmap.icon_toast_mrqd,
                                                getString(R.string.daily_check_in),
                                                result.getIntegral()).show();
                                    } else {
                                        ToastUtil.makeText(getActivity(), result.getMessage()).show();
                                    }
                                    signedInToday = true;
                                    updateSignInButton(signedInToday);

                                    loadUserInfo();
                                } else {
                                    ToastUtil.makeText(getActivity(), result.getMessage()).show();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError)
                                    throws Exception {

                            }
                        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the share API can complete an OAuth flow started from this fragment;
        // it receives every result, not only OAuth ones.
        shareApi.onActivityResult(requestCode, resultCode, data);
        String result = "";
        // The scan text is read once for all branches and stays empty when the extra is absent.
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            result = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        // Scanner results: 3 shows plain text in a dialog, 2 opens the text as a link in
        // WebServiceActivity titled with the browser string, 1 passes it to handleScanCode as a
        // news id; other codes do nothing.
        if (requestCode == 1) {
            switch (resultCode) {
                case 3://text
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(result);
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                    break;
                case 2://url
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebServiceActivity.class);
                    intent.putExtra("INTENT_LINK_URL", result);
                    intent.putExtra("INTENT_LINK_TITLE", getString(R.string.browser));
                    startActivity(intent);
                    break;
                case 1://newsid
                    handleScanCode(result);
                    break;
            }
        }

        // City picker results: 4 means a new location was obtained, 5 a manual choice already
        // saved as the weather city, 6 a change made from user info, which reloads the profile.
        // Without network, 4 and 5 toast and return.
        if (requestCode == 2) {//切换城市返回值
            switch (resultCode) {
                case 4://进行了定位，获取当前城市信息
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                        return;
                    }
                    loadWeather(UserManager.getLocationInfo().getCity());

                    break;
                case 5://用户手动选择了城市

                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                        return;
                    }
                    String selectedCity = UserManager.getInstance().getWeatherCity();
                    loadWeather(selectedCity);
                    break;
                case 6://从用户信息进行了更改
                    loadUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Calls getNewsContent with the scanned text as its first argument and an empty parameter map;
     * both callbacks have empty bodies.
     */
    private void handleScanCode(String newsId) {
        Map<String, Object> map = new HashMap<>();
        RequestManager.getInstance(getActivity()).getApiService()
                .getNewsContent(newsId, map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<NewsContent>() {

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    public void onSuccess(NewsContent result) {
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 51 is the code used in onClick for the camera request; an empty result array, as when
        // the request is interrupted, counts as denied and shows the camera-unusable toast.
        if (requestCode == 51) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else {
                ToastUtil.makeText(getActivity(), R.string.permission_camera_unusable).show();
            }
        }
    }

    /**
     * Positions follow the order of the add calls in initViews; an index outside 0 to 16 throws
     * IndexOutOfBoundsException, and this method only shows entries, never hides them.
     */
    public void showEntries(int... indexes) {
        for (int i = 0; i < indexes.length; i++) {
            entryViews.get(indexes[i]).setVisibility(View.VISIBLE);
        }
    }
}
