/*
 * Drives the article detail screen end to end through AppDriver against the stub server. Each test
 * opens the article titled TITLE from the home list, optionally after writing a login straight
 * into the UserManager singleton. It then clicks, types, or hands URLs to the page's
 * WebViewClient. Finally it checks toasts, shown texts, the activity on top, and what the server's
 * store holds afterwards. Helpers cover the repeated moves: opening the article, sending the
 * comment dialog, simulating a page navigation with a chosen hit type, listing the driver's
 * unfinished activities, and delivering a push notification.
 */
package com.dalteria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.news.ModeNewActivity;
import com.dalteria.android.activity.other.AlbumActivity;
import com.dalteria.android.activity.other.Video;
import com.dalteria.android.activity.web.ListCommentActivity;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.news.BigComment;
import com.dalteria.android.fragment.activity.CityActivityFragment;
import com.dalteria.android.util.UrlRouter;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

import static com.dalteria.stubserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article detail screen, its comments, praise, collect, share, links and the push entry. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Title of the article the tests open by tapping its text. The checks below take it to be
     * article 2: its page address ends in 2.html, and new comments carry ArticleId 2.
     */
    private static final String TITLE = "冬季供暖全面启动";
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A new driver for each test, built from the same data file. Tests read and change its
        // server's records through driver.server.store().
        driver = new AppDriver(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so each driver is closed before the next one is
        // built.
        driver.close();
    }

    /**
     * Launches first, then writes the login into the singleton with no login screen. It taps the
     * article title and returns whatever activity is then on top.
     */
    private Activity openArticle(boolean signedIn) throws Exception {
        driver.launch();
        if (signedIn) {
            // User id 1 and token token-1 are what later checks look for: UserId "1" in stored
            // records and the UserToken header on sent requests.
            UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
        }
        driver.step("click * " + TITLE);
        return driver.current();
    }

    private void assertShown(String text) {
        // The failure message carries the top activity and all its texts, so a failed check shows
        // what was on screen.
        assertTrue(driver.current() + " " + driver.texts(), driver.texts().contains(text));
    }

    /** Types into the open comment dialog and taps 发表. */
    private void submitComment(String text) throws Exception {
        driver.step("type comment_input " + text);
        driver.step("click * 发表");
    }

    /** The page navigates to url (hitType: a tapped link SRC_ANCHOR_TYPE, a script 0). */
    private void pageOpens(Activity page, String url, int hitType) throws Exception {
        WebView web = page.findViewById(R.id.web_news);
        // HitTestResult's constructor and setType are hidden from apps, so reflection builds the
        // result and sets its type.
        android.webkit.WebView.HitTestResult hit = ReflectionHelpers.callConstructor(android.webkit.WebView.HitTestResult.class);
        ReflectionHelpers.callInstanceMethod(hit, "setType", ReflectionHelpers.ClassParameter.from(int.class, hitType));
        // The page's view wraps a platform WebView, returned by getView. The hit result goes on
        // that view's Robolectric shadow, where the client's own lookup finds it.
        shadowOf((android.webkit.WebView) web.getView()).setHitTestResult(hit);
        // Calls the client directly, as the engine would on a navigation. settle then gives the
        // screens or requests it started time to run.
        web.getWebViewClient().shouldOverrideUrlLoading(web, url);
        driver.settle(1500);
    }

    @Test
    public void signedOutUserLogsInThenEmptyCommentIsRefusedACommentAndAReplyAreStored() throws Exception {
        openArticle(false);
        // Signed out, the comment entry leads to LoginActivity. After logging in, the user is back
        // on the article, as the check after userlogin shows.
        driver.step("click shuoliangju");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
        driver.step("type use_name 13800000001");
        driver.step("type password_use 123456");
        driver.step("click userlogin");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof WebNewsHasCommentActivity);

        // Counted before the empty send, so the refusal can be shown to store nothing.
        int before = driver.server.store().all("comments").size();
        driver.step("click shuoliangju");
        submitComment("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, driver.server.store().all("comments").size());
        submitComment("暖气很热");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment badge goes from the 3 it showed at first to 4.
        assertShown("4");
        JsonObject c = driver.server.store().first("comments", x -> str(x, "Detail").equals("暖气很热"));
        // ArticleId 2 is the opened article, and UserId 1 is the id given at login.
        assertEquals("2", str(c, "ArticleId"));
        assertEquals("1", str(c, "UserId"));

        // the list: newest first, replies under their comment
        driver.step("click listview_webcomment");
        assertTrue(driver.current() instanceof ListCommentActivity);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.indexOf("暖气很热") < texts.indexOf("希望老小区也早点通暖。"));
        assertTrue(texts.toString(), texts.indexOf("希望老小区也早点通暖。") < texts.indexOf("我们小区昨天就热了。"));
        driver.step("click * 希望老小区也早点通暖。");
        submitComment("同问");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = driver.server.store().first("comments", x -> str(x, "Detail").equals("同问"));
        // ParentId 2 is the store id of the comment tapped above, so the reply is tied to that
        // comment.
        assertEquals("2", str(r, "ParentId"));
        // the replied thread (rows below the screen's edge are not drawn)
        BigComment thread = (BigComment) ((ListView) driver.find("listview")).getAdapter().getItem(1);
        assertEquals("希望老小区也早点通暖。", thread.getMainComment().getDetail());
        assertEquals("同问", thread.getLayerCommentList().get(1).getDetail());
    }

    @Test
    public void commentsArePagedFifteenAtATime() throws Exception {
        // Seventeen more top-level comments on article 2, each given an id by the store under the
        // key Id.
        for (int i = 1; i <= 17; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("ArticleId", 2);
            c.addProperty("UserId", 2);
            c.addProperty("UserName", "图们江读者");
            c.addProperty("Detail", "评论" + i);
            c.addProperty("PostDateTime", "2026-12-15 12:00");
            driver.server.store().add("comments", c, "Id");
        }
        openArticle(true);
        driver.step("click listview_webcomment");
        ListView list = (ListView) driver.find("listview");
        // The first page holds 15 rows. The seeded reply sits inside its thread rather than in a
        // row of its own.
        assertEquals(15, list.getAdapter().getCount());
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.settle(1500);
        // 17 added plus the 2 seeded top-level comments make 19 rows: 15 on the first page and 4
        // from load-more.
        assertEquals(19, list.getAdapter().getCount());
    }

    @Test
    public void praiseAndCollectAreKeptByTheServerAndCollectedShowsInMine() throws Exception {
        Activity page = openArticle(true);
        driver.step("click webviewfor_zan");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the praise, so the record is looked up in the store rather than only
        // the toast being trusted.
        assertNotNull(driver.server.store().first("praises", x -> str(x, "TypeIndex").equals("2")));
        // The praise count on the screen goes from 0 to 1.
        assertShown("1");
        driver.step("click webviewfor_zan");
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        // The second tap is refused on the device: the store still holds exactly one praise.
        assertEquals(1, driver.server.store().all("praises").size());

        driver.step("click collect_btn");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.server.store().first("collections",
                x -> str(x, "UserId").equals("1") && str(x, "TypeIndex").equals("2") && str(x, "TypeValue").equals("0")));
        // A colour filter on the collect button marks the collected state. The last check shows it
        // cleared after uncollecting.
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.collect_btn)).getColorFilter());
        driver.step("back");
        // From the main screen to the mine tab's collection list, where the collected article must
        // be listed.
        driver.step("click main_tabv");
        driver.step("click my_collection");
        assertShown(TITLE);
        driver.step("back");
        driver.step("click main_tab0");
        // Opened anew, so the fresh screen must show the collected state before the tap that
        // removes it.
        driver.step("click * " + TITLE);
        driver.step("click collect_btn");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertNull(driver.server.store().first("collections",
                x -> str(x, "TypeIndex").equals("2") && str(x, "TypeValue").equals("0")));
        // driver.current() is the new article screen, not page, which was left by back.
        assertNull(((android.widget.ImageView) driver.current().findViewById(R.id.collect_btn)).getColorFilter());
    }

    @Test
    public void aCommentsAndAReplysPraiseAreSentOnceHoweverOftenTheyAreTapped() throws Exception {
        openArticle(true);
        driver.step("click listview_webcomment");
        driver.step("click dian_zanimg"); // the first comment's praise
        driver.step("click dian_zanimg");
        // Two taps, one stored praise: the second one is never sent.
        assertEquals(1, driver.server.store().all("praises").size());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // the praise of its first reply
        ViewGroup replies = (ViewGroup) driver.find("list_for_scroll");
        // tap and settle are called by hand on the reply row's own button. The step by id reached
        // the comment's button above instead.
        driver.tap(replies.getChildAt(0).findViewById(R.id.dian_zanimg));
        driver.settle(1500);
        driver.tap(replies.getChildAt(0).findViewById(R.id.dian_zanimg));
        driver.settle(1500);
        // Two praises in all, one for the comment and one for the reply, however many taps each
        // got.
        assertEquals(2, driver.server.store().all("praises").size());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensThePanelAndTheStandInReportsNothingShared() throws Exception {
        openArticle(false);
        driver.step("click share_btn");
        // The share sheet is a Dialog, taken as the latest one Robolectric recorded.
        Dialog panel = ShadowDialog.getLatestDialog();
        // the window manager keeps a window on screen: the sheet placed below the edge sits at the
        // bottom (Robolectric leaves it off screen, with no width)
        WindowManager.LayoutParams at = panel.getWindow().getAttributes();
        at.gravity = Gravity.BOTTOM;
        at.y = 0;
        panel.getWindow().setAttributes(at);
        driver.settle(100);
        // texts then lists only the sheet's labels, so the sheet is the front window: a heading
        // and six targets.
        assertEquals("[分享到, 微信, 朋友圈, QQ, QQ空间, 微博, 钉钉]", driver.texts().toString());
        driver.step("click hweixin_click");
        // Tapping a target closes the sheet before the failure toast appears.
        assertFalse(panel.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("分享失败"));
    }

    @Test
    public void pageImagesOpenThePagerAndVideoLinksTheVideoScreen() throws Exception {
        Activity page = openArticle(false);
        // loadimages hands the page's comma-separated image list to the screen. It comes before
        // showimage, which opens the pager at an index into that list.
        pageOpens(page, "aheading://loadimages/https://img.example/a.jpg,https://img.example/b.jpg", 0);
        pageOpens(page, "aheading://showimage/1", 0);
        Activity album = driver.current();
        assertTrue(String.valueOf(album), album instanceof AlbumActivity);
        // Index 1 is the second of the two addresses loaded above.
        assertEquals(1, album.getIntent().getIntExtra(AlbumActivity.EXTRA_ALBUM_INDEX, -1));
        assertEquals(2, album.getIntent().getStringArrayListExtra(AlbumActivity.EXTRA_ALBUM_DATA).size());
        driver.step("back");

        // The video address after the mediaPlayer prefix is passed to the Video screen unchanged.
        pageOpens(page, "aheading://mediaPlayer/https://video.example/1.mp4", 0);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof Video);
        assertEquals("https://video.example/1.mp4", driver.current().getIntent().getStringExtra(Video.VIDEO_URL));
    }

    @Test
    public void aLoginLinkSendsTheSessionOnlyToThePagesOwnSite() throws Exception {
        Activity page = openArticle(true);
        WebView web = page.findViewById(R.id.web_news);
        // A link ending in #IsLogin on the article's own host is loaded with the user's token in a
        // UserToken header.
        pageOpens(page, "https://news.example/m/vote/2.html#IsLogin", 0);
        Map<String, String> sent = shadowOf((android.webkit.WebView) web.getView()).getLastAdditionalHttpHeaders();
        assertEquals("token-1", sent.get("UserToken"));
        // Another host is loaded at the given address, but with no extra headers at all.
        pageOpens(page, "https://other.example/vote.html#IsLogin", 0);
        assertEquals("https://other.example/vote.html#IsLogin", web.getUrl());
        assertNull(shadowOf((android.webkit.WebView) web.getView()).getLastAdditionalHttpHeaders());
    }

    @Test
    public void theSharedWebViewActsForTheScreenItWasLastBoundTo() throws Exception {
        Activity first = openArticle(false);
        // DefineWebView is a singleton, and init rebinds it to a screen. A later URL must act on
        // the screen it was bound to last.
        DefineWebView shared = DefineWebView.getInstance();
        shared.setDefaultWebViewClient(true);
        shared.init(first, "");
        // Handled while still bound to the first screen, which back then closes.
        shared.getWebViewClient().shouldOverrideUrlLoading(shared, "aheading://loadimages/https://img.example/a.jpg");
        driver.step("back");
        driver.step("click * " + TITLE);
        Activity second = driver.current();
        shared.init(second, "");
        shared.getWebViewClient().shouldOverrideUrlLoading(shared, "aheading://jumpregister");
        // jumpregister finishes the bound screen. second finishing shows the action went to the
        // second screen, not the first one, which was already closed.
        assertTrue(second.isFinishing());
    }

    @Test
    public void articleOpensItsServerPageAndItsLinksOpenTheAppsOwnScreens() throws Exception {
        Activity page = openArticle(false);
        assertTrue(String.valueOf(page), page instanceof WebNewsHasCommentActivity);
        String url0 = ((WebView) page.findViewById(R.id.web_news)).getUrl();
        // The page address carries a Token query parameter even though this test is signed out.
        assertTrue(url0, url0.startsWith("https://news.example/m/article/2.html?Token="));
        assertShown("3"); // the comment count badge
        // An anchor tap on an ArticleRead address opens another article screen for it, instead of
        // navigating inside this page.
        pageOpens(page, "https://news.example/Article/ArticleRead/3", android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE);
        Activity other = driver.current();
        assertTrue(String.valueOf(other), other instanceof WebNewsHasCommentActivity && other != page);
        String url = ((WebView) other.findViewById(R.id.web_news)).getUrl();
        assertTrue(url, url.startsWith("https://news.example/Article/ArticleRead/3"));
        driver.step("back");

        // needlogin, sent as a script navigation (hit type 0), opens the login screen.
        pageOpens(page, "aheading://needlogin", 0);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
        driver.step("back");

        // the app's own links, as UrlRouter maps them: a column group and the city's activities
        JsonObject column = new JsonObject();
        column.addProperty("Id", 2001);
        column.addProperty("Name", "文明实践");
        column.addProperty("Type", 20);
        column.addProperty("ParentId", 0);
        column.addProperty("SortIndex", 1);
        driver.server.store().add("classify", column, null);
        // deepCopy, so that changing the copy leaves the stored article at index 1 as it is.
        JsonObject a = driver.server.store().all("articles").get(1).getAsJsonObject().deepCopy();
        a.addProperty("Id", 90);
        a.addProperty("ClassifyId", 2001);
        a.addProperty("Title", "志愿服务进社区");
        driver.server.store().add("articles", a, null);
        // Called directly, with page as the context. settle lets the opened screen load its list.
        UrlRouter.handleUrl("aheading://propagandaxistation/index", page, "宣传站");
        driver.settle(1500);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof ModeNewActivity);
        assertShown("志愿服务进社区");
        driver.step("back");
        UrlRouter.handleUrl("aheading://cityactivity/index", page, "");
        driver.settle(1500);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof BaseFragmentActivity);
        // The city activity link opens a generic fragment host whose first fragment must be
        // CityActivityFragment.
        List<?> shown = ((android.support.v4.app.FragmentActivity) driver.current()).getSupportFragmentManager().getFragments();
        assertTrue(shown.toString(), shown.get(0) instanceof CityActivityFragment);
    }

    /** The activities the driver holds open, bottom first. */
    private List<Activity> opened() {
        List<Activity> out = new java.util.ArrayList<>();
        // Reads the driver's private stack field by reflection. Each entry is an
        // ActivityController, and finishing activities are left out so that closed screens are not
        // counted.
        for (Object c : (List<?>) ReflectionHelpers.getField(driver, "stack")) {
            Activity a = ((org.robolectric.android.controller.ActivityController<?>) c).get();
            if (!a.isFinishing()) {
                out.add(a);
            }
        }
        return out;
    }

    /** A push message arrives; the user taps its notification. */
    private void tapPushedArticle(int id) throws Exception {
        // Push is switched on in the settings singleton before the message arrives.
        UserManager.getInstance().setTurnOnPush(true);
        // The message carries the article's Id, title and page address, all for the same id, so
        // the page address checked later must match it.
        driver.step("push {\"Id\":" + id + ",\"Title\":\"" + TITLE + "\",\"Url\":\"https://news.example/m/article/" + id + ".html\"}");
        driver.step("notification " + TITLE);
        // Waits up to four more rounds of 1500 ms until an article screen is among the open ones.
        // If none appears, the loop ends and the checks that follow fail.
        for (int i = 0; i < 4 && opened().stream().noneMatch(a -> a instanceof WebNewsHasCommentActivity); i++) {
            driver.settle(1500);
        }
    }

    @Test
    public void pushedArticleOpensThroughTheSplashWhenTheAppIsNotRunning() throws Exception {
        // Permissions are granted without a launch, so the app's process runs with no screen open.
        driver.grantPermissions();
        tapPushedArticle(2);
        // the splash opens the main screen, then the article above it
        assertTrue(opened().toString(), opened().get(0) instanceof TransactionMainTabAct);
        Activity page = driver.current();
        // The article must be the second open activity, right above the main screen. The splash is
        // no longer among the open ones.
        assertTrue(opened().toString(), page instanceof WebNewsHasCommentActivity && opened().get(1) == page);
        assertTrue(((WebView) page.findViewById(R.id.web_news)).getUrl().startsWith("https://news.example/m/article/2.html"));
    }

    @Test
    public void pushedArticleOpensDirectlyWhenTheAppIsRunning() throws Exception {
        // Launched first, so the notification opens the article above the running app.
        driver.launch();
        tapPushedArticle(3);
        Activity page = driver.current();
        assertTrue(String.valueOf(page), page instanceof WebNewsHasCommentActivity);
        assertTrue(((WebView) page.findViewById(R.id.web_news)).getUrl().startsWith("https://news.example/m/article/3.html"));
    }
}
