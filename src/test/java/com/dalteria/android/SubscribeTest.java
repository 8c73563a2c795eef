/*
 * Robolectric tests of the subscription accounts, news tags, settling-in and recruiting
 * authentication forms, and creation screens, run against the stub server's store. setUp launches
 * the app once; each test then navigates by steps or opens a screen by class, and asserts on
 * toasts, shown texts and the records the app leaves in the store. Helpers seed heat records, fake
 * a gallery pick by calling onActivityResult reflectively, and poll for records that arrive only
 * after uploads finish. login sets the app's UserManager directly, so screens that need a user see
 * user 1.
 */
package com.dalteria.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.creation.activity.*;
import com.dalteria.android.recruit.activity.enterprise.*;
import com.dalteria.android.tongdu.activity.*;
import com.dalteria.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 8908 build opens no subscription home, news-tag, recruiting or three-tab creation screen (the
 * creation column is reached through the service hall), so those tests start them by class as `open` does.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    private AppDriver driver;
    private Store store;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver(new File("stubs/server/data.json"));
        store = driver.server.store();
        // Every test starts from a launched app, and open places its activity on top of that.
        driver.launch();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static void login() {
        // The 1 passed here is the id the store lookups below match as UserId "1".
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
    }

    /** am start -n, as the steps files do, for the screens no code of the 8908 build opens. */
    private Activity open(Class<? extends Activity> cls) throws Exception {
        // The step starts the activity by its class name; settle(1000) lets its first requests
        // answer and returns the activity then in front, which pickPicture later needs as its
        // target.
        driver.step("open " + cls.getName());
        return driver.settle(1000);
    }

    /** 全部订阅 on the subscription home opens the two-pane list. */
    private void allSubscriptions() throws Exception {
        open(TongDuHaoActivity.class);
        driver.step("click tv_all_subscribe");
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private void search(String key) throws Exception {
        driver.step("type et_search " + key);
        driver.step("enter et_search");
    }

    private void steps(String... lines) throws Exception {
        for (String line : lines) {
            driver.step(line);
        }
    }

    private void assertFront(Class<?> cls) {
        assertFront(cls, driver.current());
    }

    private static void assertFront(Class<?> cls, Activity a) {
        assertTrue(String.valueOf(a), cls.isInstance(a));
    }

    private void assertShown(String... texts) {
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList(texts)));
    }

    private void assertToast(String step, String toast) throws Exception {
        driver.step(step);
        assertEquals(step, toast, ShadowToast.getTextOfLatestToast());
    }

    /** A picture the gallery hands back: a small JPEG file. */
    private void pickPicture(Activity a, int requestCode, String name) throws Exception {
        // A real 40×40 JPEG in the activity's cache directory, so code that reads or uploads the
        // pick gets decodable bytes.
        File f = new File(a.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // onActivityResult is protected on Activity, so it is reached by reflection; the invoke
        // runs the activity's own override as a real gallery result would.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(a, requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Opens a recruiting option list and picks an option (the list hands it back to the form). */
    private void pickOption(String selectId, String option) throws Exception {
        driver.step("click " + selectId);
        assertFront(TypeListActivity.class);
        driver.step("click * " + option);
    }

    /** Waits up to 15 s for what a submit (uploads, then requests) leads to. */
    private <T> T await(java.util.concurrent.Callable<T> what) throws Exception {
        // One check, then up to 75 more with 200 ms of settling before each: 75 × 200 ms = 15 000
        // ms, the 15 s above. Still null after the last try fails the test.
        T found = what.call();
        for (int i = 0; i < 75 && found == null; i++) {
            driver.settle(200);
            found = what.call();
        }
        assertTrue("not there in time", found != null);
        return found;
    }

    /** Whether a picture URL the app sent names a file the media bucket received. */
    private boolean uploaded(String url) {
        // A URL counts when it starts with the bucket domain and the remainder, taken as the key,
        // matches a stored file whose UserId is "1".
        String domain = Store.str(store.object("qiniu"), "Domain");
        return url.startsWith(domain) && store.first("qiniuFiles",
                f -> Store.str(f, "Key").equals(url.substring(domain.length())) && Store.str(f, "UserId").equals("1")) != null;
    }

    private void heat(long account, int value) {
        // Keys are unquoted and the date uses single quotes; Gson's lenient parser accepts both.
        // For example heat(3205, 500) stores ClassifyId 3205, today's date and Value 500.
        store.add("tdh_heat", JsonParser.parseString(String.format("{ClassifyId:%d,Date:'%s',Value:%d}",
                account, LocalDate.now(), value)).getAsJsonObject(), null);
    }

    private boolean follows(long account) {
        // A follow counts only when both its UserId and its LinkId, compared as strings, match.
        return store.first("serviceFollows", f -> Store.str(f, "UserId").equals("1")
                && Store.str(f, "LinkId").equals(String.valueOf(account))) != null;
    }

    @Test
    public void subscriptionHomeShowsRecommendedMonthlyTopThreeAndHotArticles() throws Exception {
        // With this heat for account 3205, the test expects 长白山旅游 in the first top-three slot,
        // tv_sbs_1.
        heat(3205, 500);
        open(TongDuHaoActivity.class);
        assertShown("延边发布", "延吉公安", "延边日报", "长白山旅游", "延边州发布冬季旅游精品线路");
        assertFalse(driver.texts().contains("延边广播电视台"));
        assertEquals("长白山旅游", text("tv_sbs_1"));
        driver.step("click recommend_name 延吉公安");
        assertShown("延吉市公安局官方账号");
    }

    @Test
    public void subscribingNeedsLoginIsKeptAndShowsInMySubscriptions() throws Exception {
        allSubscriptions();
        driver.step("click tv_right_follow 去关注");
        // Without a login the follow tap leads to the login screen and writes no follow record.
        assertFront(LoginActivity.class);
        assertEquals(0, store.all("serviceFollows").size());
        driver.step("back");
        login();
        driver.step("click * 媒体号");
        assertShown("延边日报", "延边广播电视台");
        // Once logged in, the first follow button in the 媒体号 list follows account 3203, as the
        // store check shows.
        assertToast("click tv_right_follow 去关注", "关注成功");
        assertTrue(follows(3203));
        assertEquals("已关注", text("tv_right_follow"));

        driver.step("click tv_tongdu_title");
        assertFront(MySubScribeActivity.class);
        assertShown("延边日报");
        driver.step("back");

        // A second tap on the same button unfollows; the record goes and my subscriptions no
        // longer shows the account.
        assertToast("click tv_right_follow 已关注", "取消关注成功");
        assertFalse(follows(3203));
        driver.step("click tv_tongdu_title");
        assertFalse(driver.texts().toString(), driver.texts().contains("延边日报"));
    }

    @Test
    public void searchFindsAccountsByKeywordAndRefusesAnEmptyOne() throws Exception {
        login();
        allSubscriptions();
        // An empty key is refused with a toast and leaves the two-pane list in front.
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFront(TongDuSubscribActivity.class);

        search("日报");
        assertFront(SearchSubscribeActivity.class);
        assertShown("延边日报");
        assertFalse(driver.texts().contains("延边发布"));
        assertToast("click tv_search_follow 去关注", "关注成功");
        assertTrue(follows(3203));

        search("没有这个号");
        // A key matching no account shows the empty-state view.
        assertTrue(driver.find("ll_empty").isShown());
    }

    @Test
    public void fullRankingOrdersByHeatAndTakesOneVoteADayPerAccount() throws Exception {
        login();
        // Heat of 1000 for account 3202 is expected to put 延吉公安 first in the ranking.
        heat(3202, 1000);
        open(TongDuHaoActivity.class);
        driver.step("click tv_full_list");
        assertFront(FullListActivity.class);
        assertEquals("延吉公安", text("tv_hot_name_1"));
        int before = store.all("tdh_heat").size();

        // the result dialog closes itself after 800 ms: look before a whole step has settled
        driver.tap(driver.find("tv_sbs_1"));
        driver.settle(300);
        // The vote adds exactly one heat record.
        assertEquals(before + 1, store.all("tdh_heat").size());
        assertShown("打榜成功");
        driver.settle(1500);
        assertEquals("已打榜", text("tv_sbs_1"));
        driver.step("click tv_sbs_1");
        // Tapping the 已打榜 button again adds no record: one vote a day per account.
        assertEquals(before + 1, store.all("tdh_heat").size());
    }

    @Test
    public void newsTagsAreKeptOnTheServerAndAtLeastFiveStay() throws Exception {
        login();
        open(NewsTabActivity.class);
        driver.step("click * + 教育");
        JsonObject mine = store.first("tdh_user_tags", c -> Store.str(c, "UserIdx").equals("1"));
        assertTrue(mine.toString(), mine.getAsJsonArray("TagIds").toString().contains("7"));
        assertShown("教育");

        // Leaves exactly five tags on the server, so deselecting one in edit mode would fall below
        // the minimum and is refused.
        mine.add("TagIds", JsonParser.parseString("[1,2,3,4,5]"));
        driver.step("back");
        open(NewsTabActivity.class);
        driver.step("click tv_edit");
        assertToast("click tv_tag_name 时政", "至少选择5个标签");
    }

    @Test
    public void newsTagScreenDropsItsLoadingDialogWhenTheServerRefusesTheTags() throws Exception {
        login();
        // The tags request answers Code 1. The front window being the activity's own decor view
        // shows no loading dialog is left over it.
        driver.server.on("/api/UserTagApi/GetUserTag", (st, p) -> JsonParser.parseString("{Code:1,Message:'用户不存在'}"));
        Activity a = open(NewsTabActivity.class);
        assertSame(a.getWindow().getDecorView(), driver.front());
        assertTrue(driver.find("tv_edit").isShown());
    }

    @Test
    public void settlingInChecksTheFormThenTheNamesOnTheServer() throws Exception {
        login();
        allSubscriptions();
        driver.step("click tv_td_enter");
        Activity a = driver.current();
        assertFront(SettledinActivity.class, a);
        // Each tv_next tap reports the first missing field in order: name, brief, then logo; the
        // logo arrives under request code 123.
        assertToast("click tv_next", "请填写鹰潭号名字");
        driver.step("type ev_td_name 延边发布");
        assertToast("click tv_next", "请填写简介");
        driver.step("type et_brief 图们江畔的文旅资讯");
        assertToast("click tv_next", "请选择鹰潭号logo");
        pickPicture(a, 123, "logo");
        // The form is complete now, so this refusal comes from the server's check on the name
        // 延边发布.
        assertToast("click tv_next", "鹰潭号名称已存在");
        steps("type ev_td_name 图们江文旅", "click tv_next");
        Activity auth = driver.settle(2000);
        assertFront(TDAuthenticationActivity.class, auth);

        assertToast("click tv_finish", "请填写企业名称");
        steps("type ev_enterprise_name 图们江文旅有限公司", "type ev_operator_name 金明", "type ev_contact_phone 123");
        assertToast("click tv_finish", "请填写正确手机号");
        driver.step("type ev_contact_phone 13800000002");
        assertToast("click tv_finish", "请上传营业执照");

        // Seeds an application whose enterprise info carries the company name typed above, so the
        // enterprise-name check fails.
        JsonObject taken = new JsonObject();
        taken.addProperty("Name", "图们江号");
        taken.addProperty("EnterpriseCertificationInfo", "{\"Name\":\"图们江文旅有限公司\"}");
        store.add("tdh_applications", taken, "Id");
        steps("click ll_license", "back");
        // 0x7B is 123, the same request code the logo used, delivered to the authentication
        // screen.
        pickPicture(auth, 0x7B, "license");
        assertToast("click tv_finish", "企业名称已存在");

        // logo and licence go to the media bucket, then the application names them; the dialog closes the flow
        driver.step("type ev_enterprise_name 图们江文旅发展公司");
        driver.tap(driver.find("tv_finish"));
        // The application is written only after both uploads, so await polls the store for it by
        // name.
        JsonObject app = await(() -> store.first("tdh_applications", x -> Store.str(x, "Name").equals("图们江文旅")));
        assertShown("提交成功");
        // EnterpriseCertificationInfo holds JSON as a string, so it is parsed again to read
        // LicenseFile.
        String license = Store.str(JsonParser.parseString(Store.str(app, "EnterpriseCertificationInfo")).getAsJsonObject(), "LicenseFile");
        assertTrue(license, uploaded(license) && uploaded(Store.str(app, "Logo")));
        // Waits out the success dialog, after which the two-pane list is back in front.
        driver.settle(2500);
        assertFront(TongDuSubscribActivity.class);
    }

    @Test
    public void personalThenEnterpriseAuthenticationAreStoredAndTheResultScreenShowsItsState() throws Exception {
        login();
        Activity a = open(PersonAuthActivity.class);
        assertToast("click tv_go_next", "请输入真实姓名");
        steps("type et_name 金明", "type et_id_number 12345");
        // A five-digit id number fails the format check; the 18-character one typed next passes
        // it.
        assertToast("click tv_go_next", "身份证号码格式不正确");
        steps("type et_id_number 222401199001011234", "type et_phone 13800000001", "type et_email jm@example.com");
        assertToast("click tv_go_next", "请上传身份证正面照片");
        for (String side : new String[]{"front", "back"}) {
            // Both sides come back under request code 123, so only the preceding tap on
            // iv_id_front or iv_id_back differs between them.
            driver.step("click iv_id_" + side);
            driver.step("back");
            pickPicture(a, 123, side);
        }
        // both sides go to the media bucket, then the form names them; accepted, the enterprise form follows
        driver.tap(driver.find("tv_go_next"));
        JsonObject person = await(() -> store.first("recruit_persons", e -> Store.str(e, "UserId").equals("1")));
        assertTrue(person.toString(), uploaded(Store.str(person, "PositivePhotos")) && uploaded(Store.str(person, "PhotoNegative")));
        assertEquals("222401199001011234", Store.str(person, "CardID"));
        driver.settle(1500);
        assertFront(EnterAuthActivity.class);

        driver.step("type et_company 延吉云端科技");
        assertToast("click tv_go_next", "请选择所属行业");
        // Each option is picked on TypeListActivity; the saved record shows the 互联网 pick stored as
        // IndustryId "1".
        pickOption("ll_industry_select", "互联网");
        pickOption("ll_nature_select", "民营企业");
        pickOption("ll_scale_select", "20人以下");
        steps("type et_address 延吉市光明街1号", "type et_phone 13800000003", "type et_detail 软件开发", "click tv_go_next");
        assertFront(EnterAuthSecondActivity.class);

        assertToast("click tv_enter_submit", "请输入统一社会信用代码");
        steps("type et_license_no 91222401MA0000000X", "type et_linkman 金明", "click tv_enter_submit");
        // Submitting the second page stores the enterprise for user 1 and opens the result screen.
        JsonObject saved = store.first("recruit_enterprises", e -> Store.str(e, "UserId").equals("1"));
        assertEquals("延吉云端科技", Store.str(saved, "CompanyName"));
        assertEquals("1", Store.str(saved, "IndustryId"));
        assertFront(CertificationResultActivity.class);
        ImageView icon = (ImageView) driver.find("iv_certification");
        // The result screen's icon was created from the in-review resource, and no tv_go_auth
        // button exists.
        assertEquals(R.mipmap.icon_certificationing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNull(driver.find("tv_go_auth"));
    }

    @Test
    public void creationScreensShowTheServersColumns() throws Exception {
        // The creation column is reached through the service tab and hall; the two-tab screen is
        // then opened by class.
        steps("click main_tabf", "click service_name 服务大厅", "click * 原创作品");
        assertFront(CreationColumnActivity.class);
        assertShown("散文：海兰江的早晨");

        open(DoubleCreationActivity.class);
        assertShown("摄影作品", "原创散文");
        // 往期征文 is not among the columns that screen shows.
        assertFalse(driver.texts().contains("往期征文"));
        driver.step("click * 摄影作品");
        assertEquals("摄影作品", text("tv_title"));
        assertShown("摄影：帽儿山雪景");
    }
}
