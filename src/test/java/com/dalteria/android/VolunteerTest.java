/*
 * Robolectric tests of the volunteer column, activity details, claiming, collecting, help requests
 * and the mine-tab volunteering lists, all against the stub server's store. Each test builds a
 * driver from the data file, signs in through UserManager where needed, navigates by steps, and
 * checks list counts, toasts, shown texts and the records the app writes. GraphicsMode NATIVE
 * makes Robolectric draw with native graphics. Some tests change the server mid-test, by stopping
 * it, adding rows or changing a user's token, to see how screens react.
 */
package com.dalteria.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.MyVolunteerActivity;
import com.dalteria.android.activity.news.ModeNewActivity;
import com.dalteria.android.activity.volunteer.ImmediatelyClaimActivity;
import com.dalteria.android.activity.volunteer.SeekHelpActivity;
import com.dalteria.android.activity.volunteer.SeekHelpDetailActivity;
import com.dalteria.android.activity.volunteer.VolunteerDetailsActivity;
import com.dalteria.stubserver.Store;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.List;

import static com.dalteria.stubserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J9: volunteer activities, their details, sign-up and collecting, seeking help, my volunteering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolunteerTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // setUp only builds the driver; each test launches it itself, through openActivities or
        // directly.
        driver = new AppDriver(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Signs in user 1 through the app's own UserManager, as a finished login leaves it. */
    private static void login() {
        // The id 1 and token-1 set here are what the store lookups match as UserId "1", and what
        // the last test invalidates.
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
    }

    private Store store() {
        return driver.server.store();
    }

    /** Service tab → 公益志愿者 → the volunteer column with its activity list. */
    private void openActivities() throws Exception {
        driver.launch();
        driver.step("click main_tabf");
        driver.step("click * 公益志愿者");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof ModeNewActivity);
    }

    private void openActivity(String title) throws Exception {
        openActivities();
        driver.step("click * " + title);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof VolunteerDetailsActivity);
    }

    /** Mine tab → 我的志愿 (below the fold: the tap scrolls it into view first). */
    private void openMyVolunteering() throws Exception {
        driver.step("click main_tabv");
        driver.step("click tv_my_volunteer");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MyVolunteerActivity);
    }

    private ListView list(String id) {
        return (ListView) driver.find(id);
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a filter popup (type or state) and taps one of its rows. */
    private void choose(String header, String row) throws Exception {
        driver.step("click " + header);
        // The front window differs from the activity's decor view only while the popup is up, so
        // this proves the header opened one before a row is tapped.
        assertTrue(driver.texts().toString(), driver.front() != driver.current().getWindow().getDecorView());
        driver.step("click * " + row);
    }

    /**
     * Depth-first from v, children in index order; returns v itself when it matches, otherwise the
     * first match found, or null when none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject claim(String activityId) {
        // Null when user 1 has no claim on that activity.
        return store().first("volunteerClaims", c -> str(c, "UserId").equals("1") && str(c, "ActivityId").equals(activityId));
    }

    private boolean collected(String activityId) {
        // Only collections of user 1 with TypeValue "23" and TypeIndex equal to the activity id
        // count.
        return store().first("collections", c -> str(c, "UserId").equals("1")
                && str(c, "TypeValue").equals("23") && str(c, "TypeIndex").equals(activityId)) != null;
    }

    @Test
    public void activitiesComeFromTheServerByTypeAndState() throws Exception {
        openActivities();
        // Five rows from the data file while no filter is chosen.
        assertEquals(5, list("lv_volunteer").getCount());
        assertTrue(driver.texts().toString(), driver.texts().contains("图书馆整理志愿者"));

        // Filters combine: type 个人求助 leaves 2 rows, state 已认领 then leaves 1, and 部分认领 leaves none,
        // so the no-content view shows.
        choose("zero_layout", "个人求助");
        assertEquals("个人求助", text("tv_category"));
        assertEquals(2, list("lv_volunteer").getCount());
        assertFalse(driver.texts().contains("图书馆整理志愿者"));

        choose("first_layout", "已认领");
        assertEquals(1, list("lv_volunteer").getCount());
        assertTrue(driver.texts().toString(), driver.texts().contains("独居老人买菜代购"));

        choose("first_layout", "部分认领");
        assertNotNull(driver.find("mNoContent", "暂无内容"));
    }

    @Test
    public void activitiesArePagedAndAFailedPageIsAskedForAgain() throws Exception {
        // Twenty more activities of type 1 make more than one page; the first load shows 15 rows.
        for (int i = 0; i < 20; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("Title", "清雪行动 " + i);
            a.addProperty("Type", 1);
            a.addProperty("Places", 3);
            store().add("volunteerActivities", a, "Idx");
        }
        openActivities();
        ListView list = list("lv_volunteer");
        assertEquals(15, list.getCount());

        // the server goes away during a load-more: the rows stay and the same page is asked for next time
        int port = URI.create(System.getProperty("dalteria.api")).getPort();
        driver.server.stop();
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.settle(2000);
        assertEquals(15, list.getCount());
        // The failed load shows the err_service string as a toast and keeps the 15 rows.
        assertEquals(driver.current().getString(R.string.err_service), toast());

        driver.server.start(port);
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.settle(2000);
        // 25 rows are the 5 from the data file plus the 20 added, so the retried page brought the
        // other 10; the last row is 社区环境清洁日 from the data file.
        assertEquals(25, list.getCount());
        assertEquals("社区环境清洁日", ((com.dalteria.android.bean.volunteer.NeedHelp.Needhelpbean) list.getItemAtPosition(24)).getTitle());
    }

    @Test
    public void signingUpAndCollectingAreKeptOnTheServer() throws Exception {
        login();
        openActivity("图书馆整理志愿者");
        // Details load in the web view by Idx 4, the id the claim and collection checks use.
        assertEquals("https://cms-web.example/VolunteerActivity/Detail?Idx=4",
                ((com.tencent.smtt.sdk.WebView) driver.find("web_news")).getUrl());
        assertEquals("立即认领", text("tv_sign_up"));

        driver.step("click tv_sign_up");
        assertTrue(driver.current() instanceof ImmediatelyClaimActivity);
        // The form arrives filled from the signed-in user, so an immediate submit succeeds and
        // stores the login phone number.
        driver.step("click form_submit");
        assertEquals("认领成功，等待审核", toast());
        assertTrue(driver.current() instanceof VolunteerDetailsActivity);
        assertEquals("审核中", text("tv_sign_up"));
        JsonObject claim = claim("4");
        assertNotNull(claim);
        assertEquals("13800000001", str(claim, "Phone"));

        // Collecting toggles: the first tap stores a collection, the second removes it.
        driver.step("click linear_collect");
        assertEquals("收藏成功", toast());
        assertTrue(collected("4"));
        driver.step("click linear_collect");
        assertFalse(collected("4"));
    }

    @Test
    public void claimsNeedASignedInUserANameAndAPlaceLeft() throws Exception {
        openActivity("帮助残障人士出行");
        driver.step("click tv_sign_up");
        // Without a login the sign-up tap leads to the login screen.
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);

        login();
        driver.step("back");
        driver.step("click tv_sign_up");
        assertTrue(driver.current() instanceof ImmediatelyClaimActivity);
        // Clears the first text field of the form so a required field is empty.
        find(driver.find("form_fields"), android.widget.EditText.class).setText("");
        driver.step("click form_submit");
        assertEquals("请填写姓名和联系电话", toast());
        // No claim for activity 5 is stored after the refusal.
        assertNull(claim("5"));

        // a request whose places are all taken offers no claim
        driver.step("back");
        driver.step("back");
        driver.step("click * 独居老人买菜代购");
        // A fully claimed request has no sign-up button, but the comment bar still shows.
        assertNull(driver.find("tv_sign_up"));
        assertNotNull(driver.find("tv_comment", "写评论…"));
    }

    @Test
    public void postingARequestStoresItAndListsItUnderMyRequests() throws Exception {
        login();
        openActivities();
        driver.step("click fab_seek_help");
        assertTrue(driver.current() instanceof SeekHelpActivity);
        Spinner types = find(driver.find("form_fields"), Spinner.class);
        // Three types in the spinner; selection 1 is stored as Type "2".
        assertEquals(3, types.getCount());
        types.setSelection(1);
        driver.step("type seek_help_content 雪天需要有人帮忙扫门前的雪");
        driver.step("click form_submit");
        assertEquals("提交成功，等待审核", toast());

        JsonObject posted = store().first("seekHelps", h -> str(h, "Content").equals("雪天需要有人帮忙扫门前的雪"));
        assertNotNull(posted);
        assertEquals("2", str(posted, "Type"));
        assertEquals("延边读者", str(posted, "Name"));
        // The new request is stored pending, under the name given at login.
        assertEquals("待审核", str(posted, "Status"));

        driver.step("back");
        openMyVolunteering();
        driver.step("click * 我的求助");
        List<String> texts = driver.texts();
        // The list holds the new request and the user's request from the data file, but not
        // 需要帮忙搬家.
        assertTrue(texts.toString(), texts.contains("雪天需要有人帮忙扫门前的雪") && texts.contains("家中老人需要每周买菜"));
        assertFalse(texts.contains("需要帮忙搬家"));
    }

    @Test
    public void requestFormChecksItsFieldsAndNeedsASignedInUser() throws Exception {
        openActivities();
        driver.step("click fab_seek_help");
        assertTrue(driver.current() instanceof LoginActivity);

        login();
        driver.step("back");
        driver.step("click fab_seek_help");
        int before = store().all("seekHelps").size();
        driver.step("click form_submit");
        assertEquals("请填写求助内容", toast());

        driver.step("type seek_help_content 需要人陪同去医院");
        List<android.widget.EditText> edits = new java.util.ArrayList<>();
        ViewGroup fields = (ViewGroup) driver.find("form_fields");
        // Collects the form's text fields in order; the second is set to five digits so the phone
        // check fails.
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof android.widget.EditText) {
                edits.add((android.widget.EditText) fields.getChildAt(i));
            }
        }
        edits.get(1).setText("12345");
        driver.step("click form_submit");
        assertEquals("请填写正确的联系电话", toast());
        // Neither refused submit added a request.
        assertEquals(before, store().all("seekHelps").size());
    }

    @Test
    public void myVolunteeringListsWhatThisUserHasOnTheServer() throws Exception {
        login();
        driver.launch();
        openMyVolunteering();
        // Each tab of my volunteering shows exactly one row for user 1.
        assertEquals(1, list("lv_myVolunteer").getCount());
        assertTrue(driver.texts().toString(), driver.texts().contains("敬老院陪伴服务"));

        driver.step("click * 我的参与");
        assertEquals(1, list("lv_myVolunteer").getCount());
        assertTrue(driver.texts().toString(), driver.texts().contains("社区环境清洁日"));

        driver.step("click * 我的求助");
        assertEquals(1, list("lv_myVolunteer").getCount());
        assertTrue(driver.texts().toString(), driver.texts().contains("家中老人需要每周买菜"));

        // one request's details, with the answer it got
        driver.step("click * 家中老人需要每周买菜");
        // A request's detail screen shows its state and the activity it was published as.
        assertTrue(driver.current() instanceof SeekHelpDetailActivity);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("已签发") && texts.contains("已发布为志愿活动“独居老人买菜代购”"));
    }

    @Test
    public void myJoinedActivitiesShowEachActivitysNameAndItsSignUpType() throws Exception {
        JsonObject signup = new JsonObject();
        signup.addProperty("UserIdx", 1);
        signup.addProperty("Activity_Idx", 2);
        // A sign-up of user 1 for activity 2, stored before launch.
        store().add("activitySignups", signup, null);
        login();
        driver.launch();
        driver.step("click main_tabv");
        driver.step("click tv_my_activity");
        // The row shows the name and sign-up kind of activity 2.
        assertEquals("长白山冰雪摄影营", text("Activityname"));
        assertEquals("付费报名", text("ActivityType"));
    }

    @Test
    public void myVolunteeringShowsNothingOnceTheSessionIsGone() throws Exception {
        login();
        driver.launch();
        driver.step("click main_tabv");
        // the session ends on the server after the mine tab has shown the user: the loads are refused
        store().first("users", u -> str(u, "ID").equals("1")).addProperty("Token", "token-2");
        openMyVolunteering();
        assertNotNull(driver.find("no_content", "暂无内容"));
        driver.step("click * 我的求助");
        assertNotNull(driver.find("no_content", "暂无内容"));
        assertNull(driver.find("lv_myVolunteer"));
    }
}
