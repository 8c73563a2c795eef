/*
 * Collects status bar and navigation bar settings for one Activity through chained calls, then
 * applies them to its window in init(). with() hands out one instance per Activity from a weakly
 * keyed map, so settings build up across calls on the same page, and a lifecycle callback drops
 * the entry when that Activity is destroyed. init() rebuilds the system UI flags and resolves the
 * status bar color, possibly from a view's background. It darkens that color by the overlay alpha,
 * pads the title bar once when the status bar is transparent, and sets the soft input mode.
 */
package com.dalteria.android.weiget.immersion;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 沉浸式状态栏：设置状态栏/导航栏颜色（可叠一层黑色透明度，使浅色状态栏上的白字看得清）、
 * 状态栏深色字、透明状态栏（内容延伸到状态栏下，标题栏加上状态栏高度的上边距）、软键盘顶起布局。
 * 用法：{@code ImmersionBar.with(activity).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top).init()}。
 */
public class ImmersionBar {

    /**
     * Weak keys let a destroyed Activity be collected even if its entry was never removed.
     */
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private Integer statusBarColor;
    private int statusBarViewId;
    /**
     * Strength of the black overlay from 0 to 1 that darken() applies. It persists between calls,
     * so statusBarColor(String) reuses the last alpha given.
     */
    private float statusBarAlpha;
    private Integer navigationBarColor;
    private boolean darkFont;
    private boolean navigationBarDarkIcon;
    private boolean transparentStatusBar;
    private boolean transparentNavigationBar;
    private boolean keyboardEnable;
    private View titleBar;
    private int titleBarId;
    /**
     * Set once the padding is added, so repeated init() calls do not stack the status bar height
     * onto the title bar again.
     */
    private boolean titleBarPadded;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** 每个页面一个实例 */
    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
            releaseOnDestroy(activity);
        }
        return bar;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        // Color.TRANSPARENT is 0, so darken() turns it into translucent black when an alpha is
        // set; alpha 0.2 gives an alpha channel of 51.
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        transparentNavigationBar = true;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    /** 颜色资源，或页面中某个视图的 id（取它的背景色） */
    public ImmersionBar statusBarColor(int colorResOrViewId) {
        transparentStatusBar = false;
        statusBarColor = null;
        statusBarViewId = 0;
        String type;
        try {
            // Asks the resource table for the id's type. An id the table does not know throws and
            // is then treated as a view id.
            type = activity.getResources().getResourceTypeName(colorResOrViewId);
        } catch (Resources.NotFoundException e) {
            type = "";
        }
        if ("color".equals(type)) {
            statusBarColor = activity.getResources().getColor(colorResOrViewId);
        } else {
            // The view's background color is read later, in init(), so the view must be in the
            // layout by then.
            statusBarViewId = colorResOrViewId;
        }
        return this;
    }

    public ImmersionBar statusBarColor(String color) {
        return statusBarColor(color, statusBarAlpha);
    }

    /** 状态栏颜色，alpha 为叠加的黑色透明度（0~1） */
    public ImmersionBar statusBarColor(String color, float alpha) {
        transparentStatusBar = false;
        statusBarViewId = 0;
        statusBarColor = parse(color, Color.BLACK);
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** 深色字；系统不支持深色字时，状态栏叠 alpha 的黑色 */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        // Below API 23 the dark status bar font flag is not available, so the bar is darkened
        // instead to keep the white icons readable.
        if (dark && Build.VERSION.SDK_INT < 23) statusBarAlpha = alpha;
        return this;
    }

    /** 同 {@link #statusBarDarkFont(boolean)} */
    public ImmersionBar setStatusMode(boolean dark) {
        return statusBarDarkFont(dark);
    }

    /** 同 {@link #statusBarDarkFont(boolean, float)} */
    public ImmersionBar setStatusModeWithAlpha(boolean dark, Float alpha) {
        // A null alpha becomes 0, which leaves the color undarkened.
        return statusBarDarkFont(dark, alpha == null ? 0f : alpha);
    }

    public ImmersionBar navigationBarColor(String color) {
        navigationBarColor = parse(color, Color.BLACK);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean dark) {
        navigationBarDarkIcon = dark;
        return this;
    }

    /** 标题栏：透明状态栏时给它加上状态栏高度的上边距 */
    public ImmersionBar titleBar(int viewId) {
        titleBarId = viewId;
        titleBar = null;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        titleBarId = 0;
        return this;
    }

    /** 软键盘弹出时顶起布局 */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null) return;
        // The translucent flags are cleared and the window is set to draw the system bar
        // backgrounds; without both, setStatusBarColor and setNavigationBarColor have no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The flag word is rebuilt from scratch on each call, so a setting turned off since the
        // last init() is also cleared on the decor view. Light status icons need API 23 and light
        // navigation icons need API 26.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatusBar) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (transparentNavigationBar) flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (darkFont && Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (navigationBarDarkIcon && Build.VERSION.SDK_INT >= 26) flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.getDecorView().setSystemUiVisibility(flags);

        Integer color = statusBarColor;
        // A missing view, or a background that is not a plain color, keeps the color chosen
        // earlier. After statusBarColor(int) with a view id that color is null, and the status bar
        // color is then left untouched.
        if (statusBarViewId != 0) {
            View v = activity.findViewById(statusBarViewId);
            Drawable bg = v == null ? null : v.getBackground();
            if (bg instanceof ColorDrawable) color = ((ColorDrawable) bg).getColor();
        }
        if (color != null) window.setStatusBarColor(darken(color, statusBarAlpha));
        if (navigationBarColor != null) window.setNavigationBarColor(navigationBarColor);

        View title = titleBar != null ? titleBar : (titleBarId != 0 ? activity.findViewById(titleBarId) : null);
        // Only a transparent status bar lets content run under it, so only then is the title bar
        // pushed down by the bar's height.
        if (title != null && transparentStatusBar && !titleBarPadded) {
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + statusBarHeight(),
                    title.getPaddingRight(), title.getPaddingBottom());
            titleBarPadded = true;
        }
        window.setSoftInputMode(keyboardEnable ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    }

    /** 页面销毁时调用，释放本页的实例 */
    public void destroy() {
        BARS.remove(activity);
    }

    /**
     * Removes the entry when this exact Activity is destroyed and then unregisters itself. With no
     * Application nothing is registered, and only destroy() releases the entry.
     */
    private static void releaseOnDestroy(final Activity activity) {
        final Application app = activity.getApplication();
        if (app == null) return;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                BARS.remove(activity);
                app.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    private int statusBarHeight() {
        // Reads the platform's status_bar_height dimension and returns 0 if the platform defines
        // none.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Scales each RGB channel by 1 minus alpha, so white with alpha 0.2 becomes (204, 204, 204)
     * and keeps its own alpha. A fully transparent color instead gets an alpha of 255 times alpha,
     * so 0.2 gives 51 over black. An alpha of 1 or more gives black.
     */
    private static int darken(int color, float alpha) {
        if (alpha <= 0) return color;
        float keep = 1f - Math.min(1f, alpha);
        return Color.argb(Color.alpha(color) == 0 && alpha > 0 ? (int) (255 * alpha) : Color.alpha(color),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    /**
     * Color.parseColor throws on a malformed string, and the fallback is returned instead; every
     * caller passes black.
     */
    private static int parse(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
