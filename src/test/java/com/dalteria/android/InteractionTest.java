/*
 * Exercises the interaction tab, the report and news-tip forms, and the user's histories through
 * AppDriver, checking toasts, shown texts and what the stub server's store received. Pickers are
 * not driven through their screens. Instead, deliver calls the protected onActivityResult by
 * reflection with RESULT_OK. pickImages writes PNG files to the cache folder and hands over their
 * paths under Matisse's selection key, and pickVideo hands over a file URI. Uploads are checked by
 * stripping the store's qiniu Domain from each posted URL and looking the key up in qiniuFiles.
 * The qiniu TokenSeconds value and refuseTips change how the server answers.
 */
package com.dalteria.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;

import com.dalteria.android.activity.interaction.InteractionDetailActivity;
import com.dalteria.android.activity.interaction.LocationSelectActivity;
import com.dalteria.android.activity.interaction.MyInteractionActivity;
import com.dalteria.android.activity.interaction.WantInteractionActivity;
import com.dalteria.android.activity.interaction.WantReportMainActivity;
import com.dalteria.android.activity.interaction.WantTopNewsActivity;
import com.dalteria.android.activity.mine.InteractiveActivity;
import com.dalteria.android.activity.mine.RebellionHistoryActivity;
import com.dalteria.android.activity.mine.YiWuInteractiveActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.dalteria.stubserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interaction tab, posting interactions, reports and news tips, and my histories. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        UserManager.getInstance().clearLoginInfo(); // the app's singletons outlive a test
        // so does FileProvider's cache of its folders, which lie elsewhere in each test
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        driver = new AppDriver(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private void launchSignedIn() throws Exception {
        // User id 1 is what stored posts are checked against, under UserId or Uid.
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
        driver.launch();
    }

    private static void assertOn(Activity a, Class<?> screen) {
        // On failure, the message is the activity's toString.
        assertTrue(String.valueOf(a), screen.isInstance(a));
    }

    private void assertShown(String text) {
        assertTrue(driver.current() + " " + driver.texts(), driver.texts().contains(text));
    }

    private List<JsonObject> stored(String collection, String key, String value) {
        // str reads a field as text, so numbers are compared as strings, for example InteractionID
        // "2".
        return driver.server.store().find(collection, x -> str(x, key).equals(value));
    }

    /** The picker's result as the system hands it over (the picker stand-in has no screen). */
    private void deliver(Activity to, int request, Intent data) throws Exception {
        // getDeclaredMethod on Activity finds the protected method, and invoke dispatches to the
        // form's own override. settle then runs the work the result starts.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(to, request, Activity.RESULT_OK, data);
        driver.settle(300);
    }

    /** The user picks count images (PNG files); request code 123 in every form. */
    private void pickImages(Activity to, int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Files go to the app's cache folder as picked0.png, picked1.png and so on, written
            // anew by each call.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + i + ".png");
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The red channel is 30 × i, so three images get 0, 30 and 60, and each picked image
            // has its own colour.
            b.eraseColor(Color.rgb(30 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
        }
        // The paths go under Matisse's selection key, the extra the forms read for picked images.
        deliver(to, 123, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    /** The user picks a video (request code 456). */
    private void pickVideo(Activity to) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The clip is 4096 zero bytes, handed over as the Intent's data URI rather than as a
        // Matisse extra.
        java.nio.file.Files.write(f.toPath(), new byte[4096]);
        deliver(to, 456, new Intent().setData(Uri.fromFile(f)));
    }

    /**
     * The user picks a video of the device's Movies folder, taps its play button and 查看; returns what the
     * screen asks the device to open (taken before the driver settles, which would hand it to "no app here").
     */
    private Intent viewPickedVideo() throws Exception {
        // the device's Movies folder on its shared storage (Robolectric keeps its public folders elsewhere)
        File clip = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES + "/walk.mp4");
        // Files.write fails when the parent folder is missing, so the Movies folder is created
        // first.
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), "a walk by the river".getBytes("UTF-8"));
        deliver(driver.current(), 456, new Intent().setData(Uri.fromFile(clip)));
        driver.step("click imgplay");
        // "*" matches any view by its text. It is tapped directly so that settle does not run
        // before the intent is taken.
        driver.tap(driver.find("*", "查看"));
        // Takes the next started activity from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A video player gets an address it may read from Android 7 on (content://, not file://) and reads the clip. */
    private void assertPlayerReadsTheVideo(Intent viewer) throws Exception {
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/*", viewer.getType());
        // A content scheme means a provider address. On failure, the message shows the whole URI.
        assertEquals(String.valueOf(viewer.getData()), "content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the provider maps the address back to the
        // clip's bytes.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(viewer.getData())) {
            assertEquals("a walk by the river", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The server refuses every tip sent to it (code 1), as when it is busy. */
    private void refuseTips() {
        // Replaces the server's answer for that path, so every form posting there gets Code 1 and
        // its message.
        driver.server.on("/api/Article/ApplyArticle", (st, p) -> JsonParser.parseString("{Code:1,Message:'系统繁忙，请稍后再试'}"));
    }

    /** The user uploaded the key through the Qiniu SDK to the server. */
    private void assertUploaded(String key) {
        // The qiniuFiles record for the key must carry UserId 1, the signed-in user. The key is
        // the failure message.
        assertEquals(key, "1", str(driver.server.store().first("qiniuFiles", x -> str(x, "Key").equals(key)), "UserId"));
    }

    /** Each file the post names is the Qiniu domain + an uploaded key. */
    private void assertUploaded(JsonArray files, int count) {
        assertEquals(files.toString(), count, files.size());
        // Domain comes from the store's qiniu object. Each URL minus that prefix is the upload key
        // looked up next.
        String domain = str(driver.server.store().object("qiniu"), "Domain");
        for (JsonElement f : files) {
            String url = str(f.getAsJsonObject(), "Url");
            assertTrue(url, url.startsWith(domain));
            assertUploaded(url.substring(domain.length()));
        }
    }

    @Test
    public void tabListsPassedPostsAndOpeningOneShowsItsImageAndReplies() throws Exception {
        driver.launch();
        driver.step("click main_tab3");
        assertShown("延吉公园的菊花展开幕了，人很多。");
        assertEquals(2, ((RecyclerView) driver.find("interaction_recycler")).getAdapter().getItemCount()); // not the pending one

        driver.step("click * 延吉公园的菊花展开幕了，人很多。");
        assertOn(driver.current(), InteractionDetailActivity.class);
        assertShown("延吉市人民公园");
        // Reply count 1 before any reply is added.
        assertShown("全部回复（1）");
        assertEquals(1, ((GridView) driver.find("detail_images")).getAdapter().getCount());
        ListView replies = (ListView) driver.find("detail_reply_list");
        replies.setSelection(replies.getCount() - 1); // the user scrolls down to the replies
        driver.settle(300);
        assertShown("周末带孩子去看看。");
    }

    @Test
    public void replyIsStoredAndShownAndAnEmptyOneIsRefused() throws Exception {
        launchSignedIn();
        driver.step("click main_tab3");
        driver.step("click * 延吉公园的菊花展开幕了，人很多。");
        driver.step("click detail_reply_send");
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        driver.step("type detail_reply_input 我也去看了");
        driver.step("click detail_reply_send");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The reply is tied to interaction 2, the post opened above.
        assertEquals("2", str(stored("interactionMessages", "Content", "我也去看了").get(0), "InteractionID"));
        assertShown("全部回复（2）");
    }

    @Test
    public void listLoadsFifteenAtATimeAndTheNextPageOnLoadMore() throws Exception {
        for (int i = 0; i < 20; i++) { // 22 passed in all
            String x = "{UserId:2,Content:'第" + i + "条互动',ShowCode:'100',AuditStatus:'1'}";
            driver.server.store().add("interactions", JsonParser.parseString(x).getAsJsonObject(), "InteractionID");
        }
        driver.launch();
        driver.step("click main_tab3");
        RecyclerView list = (RecyclerView) driver.find("interaction_recycler");
        // The first page holds 15 of the 22.
        assertEquals(15, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.settle(1500);
        // Load-more brings the remaining 7.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void postingAnInteractionStoresItAndItShowsInTheListAndMyInteractions() throws Exception {
        launchSignedIn();
        driver.step("click main_tab3");
        driver.step("click * 我要互动");
        assertOn(driver.current(), WantInteractionActivity.class);
        driver.step("type et_text 图们江边的雾凇很漂亮");
        driver.step("click tv_location");
        assertOn(driver.current(), LocationSelectActivity.class);
        assertShown("不显示位置"); // no fix here: the one choice the screen offers
        driver.step("click * 不显示位置");
        assertOn(driver.current(), WantInteractionActivity.class);
        // Two images reach the form through its result method, with no picker screen.
        pickImages(driver.current(), 2);
        driver.step("click tv_send");
        // A longer settle covers uploading both images and then the post.
        driver.settle(2000);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = stored("interactions", "Content", "图们江边的雾凇很漂亮").get(0);
        assertEquals("1", str(sent, "UserId"));
        assertUploaded(sent.getAsJsonArray("Files"), 2); // through the Qiniu SDK
        assertShown("图们江边的雾凇很漂亮"); // the tab reloads its list on the screen's result

        driver.step("click interaction_mine");
        assertOn(driver.current(), MyInteractionActivity.class);
        assertShown("图们江边的雾凇很漂亮");
        assertShown("待审核"); // my pending one
        // Another user's post is not in my list.
        assertFalse(driver.texts().contains("河南街的路灯坏了好几天了，晚上走路很黑。"));
    }

    @Test
    public void pickedVideoOpensInTheDevicesPlayer() throws Exception {
        launchSignedIn();
        driver.step("click main_tab3");
        driver.step("click * 我要互动");
        assertPlayerReadsTheVideo(viewPickedVideo());
    }

    @Test
    public void theDevicesPositionIsLocatedAndGoesWithThePostedInteraction() throws Exception {
        launchSignedIn();
        driver.step("location 42.9048 129.5135"); // the device's GPS has a fix
        driver.step("click main_tab3");
        driver.step("click * 我要互动");
        driver.step("type et_text 柳树发芽了");
        driver.step("click tv_location");
        assertShown("当前位置"); // AMap's fix, not 正在定位…; a GPS fix has no address, so the one row stays
        driver.step("click * 不显示位置");
        driver.step("click tv_send");
        JsonObject sent = stored("interactions", "Content", "柳树发芽了").get(0);
        assertEquals(42.9048, Double.parseDouble(str(sent, "Lat")), 0.01); // GCJ-02: a few hundred metres off
        assertEquals(129.5135, Double.parseDouble(str(sent, "Lng")), 0.01);
    }

    @Test
    public void emptyInteractionIsRefusedAndAFailedUploadPostsNothing() throws Exception {
        launchSignedIn();
        // Counted before, so that neither the empty post nor the failed one can be shown to reach
        // the store.
        int before = driver.server.store().all("interactions").size();
        driver.step("click main_tab3");
        driver.step("click * 我要互动");
        driver.step("click tv_send");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        driver.server.store().object("qiniu").addProperty("TokenSeconds", -60); // the server's clock is off
        pickImages(driver.current(), 1);
        driver.step("type et_text 带图的互动");
        driver.step("click tv_send");
        driver.settle(2000);
        // The upload's error message is shown as the toast, and the post is never sent.
        assertEquals("expired token", ShadowToast.getTextOfLatestToast());
        assertEquals(before, driver.server.store().all("interactions").size());
    }

    @Test
    public void sendingAgainAfterAFailedUploadUploadsTheImageBeforePosting() throws Exception {
        launchSignedIn();
        driver.step("click main_tab3");
        driver.step("click * 我要互动");
        driver.step("type et_text 雪后的帽儿山");
        pickImages(driver.current(), 1);
        // The token is made to expire after the image is picked and before send, so the first send
        // fails at upload.
        driver.server.store().object("qiniu").addProperty("TokenSeconds", -60); // the server's clock is off
        driver.step("click tv_send");
        driver.settle(2000);
        assertEquals("expired token", ShadowToast.getTextOfLatestToast());

        driver.server.store().object("qiniu").addProperty("TokenSeconds", 3600); // the clock is set right
        driver.step("click tv_send");
        driver.settle(2000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The second send uploads the image again and posts with one file.
        assertUploaded(stored("interactions", "Content", "雪后的帽儿山").get(0).getAsJsonArray("Files"), 1);
    }

    @Test
    public void reportWithAnImageIsStoredAndABadPhoneOrMissingNameIsRefused() throws Exception {
        launchSignedIn();
        driver.step("click main_tab3");
        driver.step("click interaction_tab_report");
        assertShown("长白山路和光明街路口积水严重，车辆绕行。");
        driver.step("click * 我要爆料");
        assertOn(driver.current(), WantReportMainActivity.class);
        driver.step("type et_phone 13800000001");
        driver.step("type et_content 局子街井盖丢失");
        driver.step("click tv_send");
        // The name is empty while the phone and content are filled, and the refusal names both
        // fields.
        assertEquals("姓名或手机号不能为空", ShadowToast.getTextOfLatestToast());
        driver.step("type et_name 金明哲");
        driver.step("type et_phone 1380000");
        driver.step("click tv_send");
        // A seven-digit number is refused.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored anything.
        assertTrue(stored("reports", "Content", "局子街井盖丢失").isEmpty());

        driver.step("type et_phone 13800000001");
        // With the image picked, the send uploads it before posting.
        pickImages(driver.current(), 1);
        driver.step("click tv_send");
        driver.settle(2000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = stored("reports", "Content", "局子街井盖丢失").get(0);
        assertEquals("金明哲", str(sent, "Name"));
        assertEquals("13800000001", str(sent, "Tel"));
        assertUploaded(sent.getAsJsonArray("Files"), 1);
    }

    @Test
    public void aNewsTipRefusedByTheServerSaysSoAndKeepsTheText() throws Exception {
        // Set before launch, so the tip's one send meets the refusal.
        refuseTips();
        launchSignedIn();
        driver.step("click main_tab3");
        driver.step("click * 我要上头条");
        driver.step("type et_name 金明哲");
        driver.step("type et_phone 13800000001");
        driver.step("type et_title 雾凇");
        driver.step("type et_content 图们江边出现雾凇");
        driver.step("click tv_send");
        driver.settle(2000);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertOn(driver.current(), WantTopNewsActivity.class);
        // The form stays open and keeps its text.
        assertShown("图们江边出现雾凇");
    }

    @Test
    public void newsTipWithAVideoUploadsItThroughQiniuAndSendsItsKey() throws Exception {
        launchSignedIn();
        driver.step("click main_tab3");
        driver.step("click * 我要上头条");
        assertOn(driver.current(), WantTopNewsActivity.class);
        driver.step("type et_name 金明哲");
        driver.step("type et_phone 13800000001");
        driver.step("type et_title 雾凇");
        driver.step("type et_content 图们江边出现雾凇");
        pickVideo(driver.current());
        driver.step("click tv_send");
        driver.settle(2000);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // News tips land in applies. FileType "2" is the value sent with a video, and QiniuFile
        // holds its upload key.
        JsonObject sent = stored("applies", "Subject", "雾凇").get(0);
        assertEquals("1", str(sent, "Uid"));
        assertEquals("2", str(sent, "FileType"));
        assertUploaded(str(sent, "QiniuFile"));
    }

    @Test
    public void tipFormRefusesAnEmptyNameOrBadPhoneAndSendsUpToFiveImages() throws Exception {
        launchSignedIn();
        driver.step("click main_tabf");
        driver.step("click * 我要报料");
        assertOn(driver.current(), InteractiveActivity.class);
        driver.step("type phone_number 13800000001");
        driver.step("type input_topic 供暖");
        driver.step("type input_story_content_hid 暖气不热");
        driver.step("click interactive_submit");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        driver.step("type input_name 金明哲");
        driver.step("type phone_number 12345");
        driver.step("click interactive_submit");
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("applies", "Subject", "供暖").isEmpty());

        driver.step("type phone_number 13800000001");
        // Three images, within the limit of five in the test's name.
        pickImages(driver.current(), 3);
        driver.step("click interactive_submit");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = stored("applies", "Subject", "供暖").get(0);
        assertEquals("暖气不热", str(sent, "Content"));
        // PictrueList holds all three images.
        assertEquals(3, sent.getAsJsonArray("PictrueList").size());
    }

    @Test
    public void tipFormsPickedVideoOpensInTheDevicesPlayer() throws Exception {
        launchSignedIn();
        driver.step("click main_tabf");
        driver.step("click * 我要报料");
        assertPlayerReadsTheVideo(viewPickedVideo());
    }

    @Test
    public void tipRefusedByTheServerIsShownAsFailedAndCanBeSentAgain() throws Exception {
        refuseTips();
        launchSignedIn();
        driver.step("click main_tabf");
        driver.step("click * 我要报料");
        driver.step("type input_name 金明哲");
        driver.step("type phone_number 13800000001");
        driver.step("type input_topic 供暖");
        driver.step("type input_story_content_hid 暖气不热");
        driver.step("click interactive_submit");
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertOn(driver.current(), InteractiveActivity.class);
        assertShown("暖气不热");
        // Submit is enabled again, so the user can resend.
        assertTrue(driver.find("interactive_submit").isEnabled());
    }

    @Test
    public void otherSitesTipFormRefusesAnEmptyTopicAndSendsAddressAndVideo() throws Exception {
        launchSignedIn();
        driver.step("open .activity.mine.YiWuInteractiveActivity"); // only site 8002's mine tab opens it
        assertOn(driver.current(), YiWuInteractiveActivity.class);
        driver.step("type input_name 金明哲");
        driver.step("type phone_number 13800000001");
        driver.step("click input_address");
        driver.step("type input_address 延吉市局子街1号");
        driver.step("click input_story_content_hid");
        driver.step("type input_story_content_hid 路灯坏了");
        driver.step("click interactive_submit");
        assertEquals("请输入爆料标题", ShadowToast.getTextOfLatestToast());
        driver.step("click input_topic");
        driver.step("type input_topic 路灯");
        pickVideo(driver.current());
        driver.step("click interactive_submit");
        driver.settle(2000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = stored("applies", "Subject", "路灯").get(0);
        assertEquals("延吉市局子街1号", str(sent, "Address"));
        // The video was uploaded by user 1 under the key the tip sent.
        assertUploaded(str(sent, "QiniuFile"));
    }

    @Test
    public void otherSitesTipFormRefusedByTheServerSaysSoAndKeepsTheText() throws Exception {
        refuseTips();
        launchSignedIn();
        driver.step("open .activity.mine.YiWuInteractiveActivity");
        driver.step("type input_name 金明哲");
        driver.step("type phone_number 13800000001");
        driver.step("click input_topic");
        driver.step("type input_topic 路灯");
        driver.step("click input_story_content_hid");
        driver.step("type input_story_content_hid 路灯坏了");
        driver.step("click interactive_submit");
        driver.settle(1000);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertOn(driver.current(), YiWuInteractiveActivity.class);
        assertShown("路灯坏了"); // kept for another try
    }

    @Test
    public void myTipsListOnlyWhatThisUserSent() throws Exception {
        launchSignedIn();
        driver.step("click main_tabf");
        driver.step("click * 我要报料");
        driver.step("click history");
        assertOn(driver.current(), RebellionHistoryActivity.class);
        assertShown("小区供暖不热");
        // Another user's tip is left out.
        assertFalse(driver.texts().contains("公交站牌掉了"));
    }
}
