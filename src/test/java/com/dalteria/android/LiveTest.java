/*
 * Drives the app under Robolectric through an `AppDriver` whose server is seeded from
 * `stubs/server/data.json`, covering the live tab and the live page. The tests check the tab's
 * item list and that a pull-to-refresh picks up a new item. They also check the page's web address
 * with the session token, the stream link that opens the player, and that comments are sent and
 * kept in the server's store. The refused cases are covered too: a blank comment, an item the
 * server no longer holds, and a signed-out user.
 */
package com.dalteria.android;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.widget.ListView;

import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.news.ZhiboWebActivity;
import com.dalteria.android.activity.other.Video;
import com.dalteria.android.bean.news.Article;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live tab's segments and list, and the live page with its comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest {
    /**
     * Built anew in `setUp` and closed in `tearDown`, so whatever a test adds to or removes from
     * the server's store is gone before the next test.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver(new File("stubs/server/data.json"));
        driver.launch();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Walks every adapter position of the list and keeps only `Article` rows, skipping any other
     * kind of row, so the result is the item titles in display order and index 0 is the top item.
     */
    private List<String> listTitles() {
        ListView list = (ListView) driver.find("create_newlist");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof Article) {
                out.add(((Article) o).getTitle());
            }
        }
        return out;
    }

    /**
     * Opens the live tab, then the marathon item by its visible text, and returns whichever screen
     * is on top afterwards; callers check its type themselves.
     */
    private Activity openLivePage() throws Exception {
        driver.step("click main_tab1");
        driver.step("click * 直播：延吉冬季马拉松");
        return driver.current();
    }

    /** Writes a comment in the page's comment box and sends it. */
    private void comment(String text) throws Exception {
        // The box has to be opened with `comment_zhibo` before `comment_input` can take the text.
        driver.step("click comment_zhibo");
        driver.step("type comment_input " + text);
        driver.step("click * 发表");
    }

    @Test
    public void liveTabListsTheServersLiveItemsNewestFirst() throws Exception {
        driver.step("click main_tab1");
        assertTrue(driver.texts().toString(), driver.texts().contains("视频"));
        // The server's two live items are shown in this order, the opening of the congress first.
        assertEquals("[直播：州人代会开幕, 直播：延吉冬季马拉松]", listTitles().toString());

        // A third live item is put straight into the store; the list only shows it after the
        // refresh below fetches the items again.
        JsonObject a = new JsonObject();
        a.addProperty("Id", 50);
        a.addProperty("ClassifyId", 39468);
        a.addProperty("Title", "直播：新年音乐会");
        a.addProperty("MediaType", 8);
        driver.server.store().all("articles").add(a);
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoRefresh();
        // Lets the refresh request and the list update finish before the top row is read.
        driver.settle(1500);
        assertEquals("直播：新年音乐会", listTitles().get(0));
    }

    @Test
    public void livePageLoadsTheItemsPageAndStoresAComment() throws Exception {
        // Signs in without the login screen; the token given here is the one that must appear in
        // the page address.
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
        Activity page = openLivePage();
        assertTrue(String.valueOf(page), page instanceof ZhiboWebActivity);
        String url = ((WebView) page.findViewById(R.id.webview_zhibo)).getUrl();
        // The item's id (8) is in the page path and the session token in the query.
        assertTrue(url, url.startsWith("https://m.news.example/live/8.html?Token=token-1"));

        // the page's play button links to the stream: the Video screen plays that address
        driver.step("link aheading://mediaPlayer/rtmp://live.example/yanbian/8");
        Activity player = driver.current();
        assertTrue(String.valueOf(player), player instanceof Video);
        // The player's layout is expected to have the `VideoView` as the first child of the
        // content view's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) root.getChildAt(0);
        assertEquals("rtmp://live.example/yanbian/8", shadowOf(video).getVideoURIString());
        // Returns to the live page so its comment box can be used.
        driver.step("back");

        comment("加油！");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonArray comments = driver.server.store().all("comments");
        // The newest stored comment is the last in the array; its `UserId` of 1 is the third
        // argument to `setLoginInfo` above.
        JsonObject stored = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("加油！", stored.get("Detail").getAsString());
        assertEquals(8, stored.get("ArticleId").getAsInt());
        assertEquals(1, stored.get("UserId").getAsInt());
    }

    @Test
    public void emptyOrRefusedCommentIsNotStoredAndASignedOutUserIsSentToLogin() throws Exception {
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
        openLivePage();
        // The comment count before any attempt; neither refused attempt may change it.
        int before = driver.server.store().all("comments").size();
        // Whitespace only counts as empty and is refused in the app, before anything is sent.
        comment("   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, driver.server.store().all("comments").size());

        // Closes the comment box left open by the refused attempt before the next one.
        driver.step("click * 取消");

        // the server refuses a comment on an item it no longer holds: its message is shown
        driver.server.store().remove("articles", a -> a.get("Id").getAsInt() == 8);
        comment("加油！");
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before, driver.server.store().all("comments").size());

        // An empty session id reads as signed out: the comment button then opens the login screen
        // instead of the box.
        UserManager.getInstance().setSessionId("");
        driver.step("click comment_zhibo");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
    }
}
