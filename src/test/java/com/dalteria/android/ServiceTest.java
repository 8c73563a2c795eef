/*
 * Drives the app under Robolectric through a fresh AppDriver per test, built from the stub
 * server's data file, and checks the service tab's screens. Each test launches the app, walks it
 * with text steps, and asserts on the foreground activity, its intent extras, the shown texts and
 * toasts, and the records in the stub server's store. Some tests change the store before or
 * between steps to steer what the server answers, so the order of those edits and the steps
 * matters. Login is set directly on the UserManager singleton, except in the test that goes
 * through the login screen itself.
 */
package com.dalteria.android;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.other.LifeServiceListActivity;
import com.dalteria.android.activity.other.YinTanZhengqiActivity;
import com.dalteria.android.activity.other.YingtanMyFollowActivity;
import com.dalteria.android.activity.other.YuQingDetailActivity;
import com.dalteria.android.fragment.service.GovWindowFragment;
import com.dalteria.android.fragment.service.WebServiceFragment;
import com.dalteria.android.activity.other.YingtanLeaderActivity;
import com.dalteria.android.activity.other.YingtanLifeActivity;
import com.dalteria.android.activity.other.YingtanServiceActivity;
import com.dalteria.android.activity.other.YingtanZSTActivity;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.activity.web.YingtanLifeDetailWebview;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The service tab, the government window and follows, life information, leaders, the service hall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ServiceTest {
    /**
     * Rebuilt in setUp and closed in tearDown, so each test gets its own driver and its own stub
     * server.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the directory the tests run in, and every test starts from the
        // data this file holds.
        driver = new AppDriver(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so the stub server is closed before the next
        // test builds its own.
        driver.close();
    }

    /**
     * Sets the login on the singleton as a finished login would. The token is what the stub server
     * checks: "token-1" is accepted, while a token such as "expired" makes it refuse, as the
     * follow test shows.
     */
    private void login(String token) {
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, token, "13800000001");
    }

    /**
     * Matches whole entries, not substrings, because List.contains uses equals. A failure message
     * lists everything shown, so a missing text is easy to spot.
     */
    private void assertShows(String... texts) {
        List<String> shown = driver.texts();
        for (String t : texts) {
            assertTrue(t + " not in " + shown, shown.contains(t));
        }
    }

    /**
     * Counts follow records on the server side, which the follow tests compare with what the
     * screens show.
     */
    private int follows() {
        return driver.server.store().all("serviceFollows").size();
    }

    /**
     * Row count of the adapter behind the view with this id. The cast fails if that view is not an
     * AdapterView.
     */
    private int rows(String listId) {
        return ((AdapterView<?>) driver.find(listId)).getAdapter().getCount();
    }

    @Test
    public void serviceTabShowsTheServersGroupsAndItsLinksOpenTheirScreens() throws Exception {
        driver.launch();
        driver.step("click main_tabf");
        assertShows("便民服务", "政务服务", "生活信息", "政务公开", "网上办事");

        // Nobody is logged in in this test, so the link handed to the web-service screen ends in
        // an empty Token value.
        driver.step("click * 网上办事");
        assertTrue(driver.current() instanceof WebServiceActivity);
        assertTrue(driver.current().getIntent().getStringExtra("INTENT_LINK_URL").endsWith("/m/service/5.html?Token="));
        // a public-opinion link in that page opens its detail screen; other links a plain web page
        String yuqing = "https://yuqing.hongyalive.example/m/yuqing/1.html";
        driver.step("link " + yuqing);
        assertTrue(driver.current() instanceof YuQingDetailActivity);
        assertEquals(yuqing, driver.current().getIntent().getStringExtra("YUQING_DETIAL"));
        driver.step("back");
        driver.step("link https://www.example.org/guide.html");
        assertTrue(driver.current() instanceof DefaultWeb);
        // The first back leaves the plain web page and the second leaves the web-service screen,
        // returning to the tab.
        driver.step("back");
        driver.step("back");
        driver.step("click * 政务服务");
        assertTrue(driver.current() instanceof YingtanZSTActivity);
        driver.step("back");
        driver.step("click service_name 服务大厅");
        assertTrue(driver.current() instanceof YingtanServiceActivity);
    }

    @Test
    public void governmentWindowShowsTypesTheirDepartmentsAndADepartmentsPage() throws Exception {
        driver.launch();
        driver.step("click main_tabf");
        driver.step("click * 政务服务");
        assertShows("政府部门", "街道乡镇", "延吉市公安局", "延吉市教育局");

        // Choosing the other type replaces the department list, so a department of the first type
        // is no longer shown.
        driver.step("click * 街道乡镇");
        assertShows("河南街道");
        assertFalse(driver.texts().contains("延吉市公安局"));

        // The ZST tabs: each one lists the types and links of its own type value.
        driver.step("click * 商务");
        assertShows("企业服务", "企业开办");
        driver.step("click * 政商通");
        assertShows("政商通服务");
        driver.step("click * 政务");

        // The first type is chosen again so that its departments are listed before one is opened.
        driver.step("click * 政府部门");
        driver.step("click * 延吉市公安局");
        assertTrue(driver.current() instanceof YingtanZWHActivity);
        assertShows("延吉市公安局", "负责全市治安管理与户籍办理。", "+ 订阅", "警务动态", "办事指南", "户籍窗口周六照常办理");
    }

    @Test
    public void followingIsKeptOnTheServerAndShownInMyFollows() throws Exception {
        driver.launch();
        login("token-1");
        driver.step("click main_tabf");
        driver.step("click * 政务服务");

        // The grid's follow button of the first department, then the department page's own button.
        driver.step("click service_follow + 订阅");
        // The grid button stores exactly one record, and the toast carries the app's success text.
        assertEquals(1, follows());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        driver.step("click * 延吉市教育局");
        // The department page's own button adds a second record, and its label switches to the
        // followed text.
        driver.step("click zwh_follow");
        assertEquals(2, follows());
        assertShows("已订阅");

        driver.step("back");
        driver.step("back");
        // my follows: the home column whose link is aheading://follow/index, and site 2132's screen
        driver.step("click main_tab0");
        driver.step("click * 关注");
        assertShows("我的关注", "延吉市公安局", "延吉市教育局");
        // Opened by class name, then checked for the same two departments the home column listed.
        driver.step("open .activity.other.YingtanMyFollowActivity");
        assertTrue(driver.current() instanceof YingtanMyFollowActivity);
        assertShows("延吉市公安局", "延吉市教育局");
        driver.step("back");

        driver.step("click main_tabf");
        driver.step("click * 政务服务");
        driver.step("click * 延吉市教育局");
        assertShows("已订阅");
        // A second tap on a followed department unfollows it: the store drops back to one record
        // and the label returns to the follow text.
        driver.step("click zwh_follow");
        assertEquals(1, follows());
        assertShows("+ 订阅");
    }

    @Test
    public void followAsksForALoginThenFollowsAndNeedsAValidToken() throws Exception {
        driver.launch();
        driver.step("click main_tabf");
        driver.step("click * 政务服务");
        driver.step("click * 延吉市公安局");
        // Without a login, the follow tap leads to the login screen instead of a follow.
        driver.step("click zwh_follow");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
        driver.step("type use_name 13800000001");
        driver.step("type password_use 123456");
        driver.step("click userlogin");
        // the login's result brings the department page back, which then follows at once (the app
        // reloads the page at the same time, so the button may show either state: the server decides)
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof YingtanZWHActivity);
        assertEquals(1, follows());
        // The label the page settled on is kept, to check later that a refused follow leaves it
        // unchanged.
        String shown = ((TextView) driver.find("zwh_follow")).getText().toString();

        // With a token the stub refuses, the follow fails with the server's login message, and
        // both the count and the label stay as they were.
        login("expired");
        driver.step("click zwh_follow");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, follows());
        assertShows(shown);
    }

    @Test
    public void lifeInformationShowsClassifiesEntriesAClassifysListAndAnEntry() throws Exception {
        driver.launch();
        driver.step("click main_tabf");
        driver.step("click * 生活信息");
        assertTrue(driver.current() instanceof YingtanLifeActivity);
        assertShows("全部分类", "家政服务", "房屋租售", "专业保洁上门服务", "市中心两室出租");

        driver.step("click * 专业保洁上门服务");
        assertTrue(driver.current() instanceof YingtanLifeDetailWebview);
        assertTrue(driver.current().getIntent().getExtras().getSerializable("MODEL") != null);
        // These two backs close the entry and the life screen before the classify is opened.
        driver.step("back");
        driver.step("back");

        driver.step("click * 家政服务");
        assertTrue(driver.current() instanceof LifeServiceListActivity);
        assertShows("专业保洁上门服务");
        assertFalse(driver.texts().contains("市中心两室出租"));
    }

    @Test
    public void lifeSearchRefusesAnEmptyKeywordAndFindsByKeyword() throws Exception {
        driver.launch();
        driver.step("click main_tabf");
        driver.step("click * 生活信息");
        driver.step("click search");
        ((EditText) driver.find("et_search")).setText("   ");
        driver.step("enter et_search");
        assertEquals(driver.current().getString(R.string.input_search_key_word), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("listview"));

        driver.step("type et_search 出租");
        driver.step("enter et_search");
        assertShows("市中心两室出租");
        assertFalse(driver.texts().contains("专业保洁上门服务"));
    }

    @Test
    public void submittingAnEntryStoresItAndTheListShowsIt() throws Exception {
        driver.launch();
        login("token-1");
        driver.step("click main_tabf");
        driver.step("click * 生活信息");
        driver.step("click submit");
        driver.step("type * 请输入标题 二手自行车转让");
        driver.step("type * 请输入内容 九成新，价格面议。");
        // A two-digit phone number fails the app's format check, so the store keeps only its two
        // starting entries.
        driver.step("type * 请输入联系电话 12");
        driver.step("click form_submit");
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(2, driver.server.store().all("lifeEntries").size());

        driver.step("type * 请输入联系电话 13900000009");
        driver.step("click form_submit");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The stored entry carries the user id set by login(), which is 1.
        JsonObject added = driver.server.store().first("lifeEntries", e -> "二手自行车转让".equals(e.get("Title").getAsString()));
        assertEquals(1, added.get("UserId").getAsInt());

        driver.step("back");
        driver.step("click * 生活信息");
        assertShows("二手自行车转让");
    }

    @Test
    public void leadersArePagedAndALeaderOpensHisPage() throws Exception {
        // Adds 15 leaders, Idx 10 to 24, under classify 181 before launch, so the list spans more
        // than one page. The checks below expect 15 rows on the first page and 17 after one
        // load-more.
        for (int i = 10; i < 25; i++) {
            JsonObject l = new JsonObject();
            l.addProperty("Idx", i);
            l.addProperty("ClassifyId", 181);
            l.addProperty("Name", "干部" + i);
            l.addProperty("Job", "委员");
            l.addProperty("ImageUrl", "");
            l.addProperty("H5Url", "/m/leader/" + i + ".html");
            driver.server.store().all("leaders").add(l);
        }
        driver.launch();
        driver.step("click main_tabf");
        driver.step("click service_name 服务大厅");
        driver.step("click headline_image");
        assertTrue(driver.current() instanceof YingtanLeaderActivity);
        assertShows("州级领导", "县市领导", "张明", "州长");
        assertEquals(15, rows("create_newlist"));

        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.settle(1500);
        assertEquals(17, rows("create_newlist"));

        driver.step("click * 张明");
        assertTrue(driver.current() instanceof DefaultWeb);
        assertTrue(driver.current().getIntent().getStringExtra("INTENT_LINK_URL").endsWith("/m/leader/1.html"));
    }

    @Test
    public void serviceHallFetchesAgainOnlyWhenTheServersTimestampIsNewer() throws Exception {
        driver.launch();
        driver.step("click main_tabf");
        driver.step("click service_name 服务大厅");
        assertShows("社保医保", "社保查询");

        // Renames type 21 in the store without changing any stamp, so the reopened hall still
        // shows the old name.
        driver.server.store().first("serviceTypes", t -> t.get("Id").getAsInt() == 21).addProperty("SerTypeName", "医疗保障");
        driver.step("back");
        driver.step("click service_name 服务大厅");
        assertShows("社保医保");
        assertFalse(driver.texts().contains("医疗保障"));

        // Setting the stamp stored under key "7" to "2" makes the server's timestamp newer, so
        // reopening the hall fetches again and shows the new name.
        driver.server.store().object("serviceStamps").addProperty("7", "2");
        driver.step("back");
        driver.step("click service_name 服务大厅");
        assertShows("医疗保障");
    }

    @Test
    public void serviceGroupsShowOnARefreshAfterTheirFirstLoadFailed() throws Exception {
        // Keeps the stub's normal handler, looked up by its lower-case path in the private routes
        // map, so the wrapper below can hand later calls to it.
        Map<String, StubServer.Route> routes = ReflectionHelpers.getField(driver.server, "routes");
        StubServer.Route groups = routes.get("/api/servicelinkapi/getservicelinktypelist");
        int[] asked = {0};
        // The first call gets a 500 and every later call goes to the saved handler, so the tab's
        // first load fails and only a refresh can fill it. The one-element array lets the lambda
        // count calls.
        driver.server.on("/api/ServiceLinkApi/GetServiceLinkTypeList",
                (st, p) -> ++asked[0] == 1 ? new StubServer.Status(500, "{}") : groups.answer(st, p));
        driver.launch();
        driver.step("click main_tabf");

        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoRefresh();
        driver.settle(1500);
        assertTrue("the groups are asked for again", asked[0] > 1);
        assertShows("便民服务", "政务公开");
    }

    @Test
    public void screensOfOtherSitesBranchesOpenWithoutCrashing() throws Exception {
        driver.launch();
        login("token-1");
        // These screens are built directly with Robolectric, not through the driver. Each only has
        // to be alive after setup.
        assertAlive(Robolectric.buildActivity(YinTanZhengqiActivity.class).setup().get());
        // The static field is set before each build, so each BaseFragmentActivity build starts
        // with a different fragment in it.
        AppConstants.CURRENT_FRAGMENT = new GovWindowFragment();
        assertAlive(Robolectric.buildActivity(BaseFragmentActivity.class).setup().get());
        AppConstants.CURRENT_FRAGMENT = new WebServiceFragment();
        assertAlive(Robolectric.buildActivity(BaseFragmentActivity.class).setup().get());
        // Lets the screens' pending work run, so an exception in a late callback still fails the
        // test.
        driver.settle(2000);
    }

    /**
     * Fails if the activity finished itself during setup, naming the activity in the message.
     */
    private static void assertAlive(Activity a) {
        assertFalse(a + " finished", a.isFinishing());
    }
}
