/*
 * The root activity base. On create it registers the activity with the application, attaches a
 * swipe-back helper, and resolves the theme color, first from the signed-in user and then from
 * preferences. Umeng and Lotuseed analytics calls are paired in onResume and onPause. Status-bar
 * styling goes through one ImmersionBar that is created on first use and destroyed in onDestroy.
 * View lookups fall back to the swipe-back helper, and isLogin sends users without a session to
 * the login screen.
 */
package com.dalteria.android.activity.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.swipeback.SwipeBackLayout;
import com.dalteria.android.swipeback.SwipeBackHelper;
import com.dalteria.android.swipeback.SwipeBackUtils;
import com.dalteria.android.swipeback.SwipeBackable;
import com.dalteria.android.weiget.immersion.ImmersionBar;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

public class BaseCommonActivity extends AppCompatActivity implements SwipeBackable {

    public ImmersionBar immersionBar;
    private SwipeBackHelper swipeBackHelper;
    /**
     * Hex color string. It is never empty after onCreate, because the stored "ThemeColor"
     * preference, or "#e76414", fills in when the user has none.
     */
    public String themeColor;//主题色
    public SharedPreferences settings;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AheadNews2Application.getInstance().addActivity(this);
        // The helper is created after the parent's onCreate, so findViewById checks it for null in
        // case it runs earlier.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);

        if(UserManager.getInstance()!=null)
            themeColor = UserManager.getInstance().getThemeColor();
        if(TextUtils.isEmpty(themeColor))
            themeColor = settings.getString("ThemeColor", "#e76414");
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Both page names are started on every resume and ended on every pause, in matching pairs,
        // whatever the actual screen.
        MobclickAgent.onPageStart("MainScreen");
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);

        Lotuseed.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 避免immersionBar没有初始化崩溃
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        AheadNews2Application.getInstance().removeActivity(this);


    }

    /**
     * Creates the ImmersionBar only on the first call and restyles the same instance afterwards.
     * The status color is an int and the navigation color a string. The four-argument overload
     * differs only in passing an alpha to setStatusModeWithAlpha.
     */
    public void initStatueBarColor(int statuBarcolor, String statuBarcolor2, boolean isStatu) {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.transparentStatusBar();
        immersionBar.statusBarColor(statuBarcolor)  //标题栏颜色
                .statusBarDarkFont(false)  //状态栏暗色字体与白色状态栏背景
                .navigationBarColor(statuBarcolor2)//导航栏默认背景颜色
                .setStatusMode(isStatu).navigationBarDarkIcon(false)//导航栏暗色图标和灰色背景
                .init();
    }

    public void initStatueBarColor(int statuBarcolor, String statuBarcolor2, boolean isStatu, Float Alpha) {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.transparentStatusBar();
        immersionBar.statusBarColor(statuBarcolor)  //标题栏颜色
                .statusBarDarkFont(false)  //状态栏暗色字体与白色状态栏背景
                .navigationBarColor(statuBarcolor2)//导航栏默认背景颜色
                .setStatusModeWithAlpha(isStatu, Alpha).navigationBarDarkIcon(false)//导航栏暗色图标和灰色背景
                .init();
    }

    /**
     * 是否登录
     *
     */
    public boolean isLogin() {
        // UserManager.getInstance() must not be null. A missing or empty session opens LoginActivity
        // with request code 0 as a side effect.
        if (UserManager.getInstance().getSessionId() != null
                && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            startActivityForResult(new Intent(this,
                    LoginActivity.class), 0);
            overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
            return false;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after the parent's, once the subclass has set its
        // content.
        swipeBackHelper.onPostCreate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Views missing from the activity's own hierarchy are looked up through the swipe-back
        // helper. Before the helper exists, the plain result, possibly null, is returned.
        View view = super.findViewById(id);
        if (view == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(id);
        }
        return (T) view;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window conversion runs before the layout scrolls the activity away.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
