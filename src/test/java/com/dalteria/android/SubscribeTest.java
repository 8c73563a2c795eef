package com.dalteria.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.creation.activity.CreationColumnActivity;
import com.dalteria.android.creation.activity.DoubleCreationActivity;
import com.dalteria.android.recruit.activity.enterprise.CertificationResultActivity;
import com.dalteria.android.recruit.activity.enterprise.EnterAuthActivity;
import com.dalteria.android.recruit.activity.enterprise.EnterAuthSecondActivity;
import com.dalteria.android.recruit.activity.enterprise.PersonAuthActivity;
import com.dalteria.android.recruit.activity.enterprise.TypeListActivity;
import com.dalteria.android.tongdu.activity.FullListActivity;
import com.dalteria.android.tongdu.activity.MySubScribeActivity;
import com.dalteria.android.tongdu.activity.NewsTabActivity;
import com.dalteria.android.tongdu.activity.SearchSubscribeActivity;
import com.dalteria.android.tongdu.activity.SettledinActivity;
import com.dalteria.android.tongdu.activity.TDAuthenticationActivity;
import com.dalteria.android.tongdu.activity.TongDuHaoActivity;
import com.dalteria.android.tongdu.activity.TongDuSubscribActivity;
import com.dalteria.stubserver.Store;
import com.google.gson.JsonObject;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10. The 8908 build opens no subscription, settling-in or recruiting screen from its start (the
 * creation column is reached through the service hall), so those tests start them by class.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    private AppDriver driver;
    private Store store;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver(new File("stubs/server/data.json"));
        store = driver.server.store();
        driver.launch();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static void login() {
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
    }

    private Activity open(Class<? extends Activity> cls) throws Exception {
        Activity front = driver.current();
        front.startActivity(new Intent(front, cls));
        for (int i = 0; i < 16 && !cls.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        return driver.settle(2000);
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private void search(String key) throws Exception {
        TextView box = (TextView) driver.find("et_search");
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle(2000);
    }

    private void assertToast(String step, String toast) throws Exception {
        driver.step(step);
        assertEquals(step, toast, ShadowToast.getTextOfLatestToast());
    }

    /** A picture the gallery hands back: a small JPEG file. */
    private void pickPicture(Activity a, int requestCode, String name) throws Exception {
        File f = new File(a.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(a, requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Opens a recruiting option list and picks an option (the list hands it back to the form). */
    private void pickOption(String selectId, String option) throws Exception {
        driver.step("click " + selectId);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof TypeListActivity);
        driver.step("click * " + option);
    }

    private void heat(long account, int value) {
        JsonObject h = new JsonObject();
        h.addProperty("ClassifyId", account);
        h.addProperty("Date", LocalDate.now().toString());
        h.addProperty("Value", value);
        store.add("tdh_heat", h, null);
    }

    private boolean follows(long account) {
        return store.first("serviceFollows", f -> Store.str(f, "UserId").equals("1")
                && Store.str(f, "LinkId").equals(String.valueOf(account))) != null;
    }

    @Test
    public void subscriptionHomeShowsRecommendedMonthlyTopThreeAndHotArticles() throws Exception {
        heat(3205, 500);
        open(TongDuHaoActivity.class);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("延边发布", "延吉公安", "延边日报", "长白山旅游")));
        assertFalse(texts.toString(), texts.contains("延边广播电视台"));
        assertTrue(texts.toString(), texts.contains("延边州发布冬季旅游精品线路"));
        assertEquals("长白山旅游", text("tv_sbs_1"));
        driver.step("click recommend_name 延吉公安");
        assertTrue(driver.texts().toString(), driver.texts().contains("延吉市公安局官方账号"));
    }

    @Test
    public void subscribingNeedsLoginIsKeptAndShowsInMySubscriptions() throws Exception {
        open(TongDuSubscribActivity.class);
        driver.step("click tv_right_follow 去关注");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
        assertEquals(0, store.all("serviceFollows").size());
        driver.step("back");
        login();
        driver.step("click * 媒体号");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("延边日报", "延边广播电视台")));
        assertToast("click tv_right_follow 去关注", "关注成功");
        assertTrue(follows(3203));
        assertEquals("已关注", text("tv_right_follow"));

        driver.step("click tv_tongdu_title");
        assertTrue(driver.current() instanceof MySubScribeActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("延边日报"));
        driver.step("back");

        assertToast("click tv_right_follow 已关注", "取消关注成功");
        assertFalse(follows(3203));
        driver.step("click tv_tongdu_title");
        assertFalse(driver.texts().toString(), driver.texts().contains("延边日报"));
    }

    @Test
    public void searchFindsAccountsByKeywordAndRefusesAnEmptyOne() throws Exception {
        login();
        open(TongDuSubscribActivity.class);
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof TongDuSubscribActivity);

        search("日报");
        assertTrue(driver.current() instanceof SearchSubscribeActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("延边日报"));
        assertFalse(driver.texts().contains("延边发布"));
        assertToast("click tv_search_follow 去关注", "关注成功");
        assertTrue(follows(3203));

        search("没有这个号");
        assertTrue(driver.find("ll_empty").isShown());
    }

    @Test
    public void fullRankingOrdersByHeatAndTakesOneVoteADayPerAccount() throws Exception {
        login();
        heat(3202, 1000);
        open(TongDuHaoActivity.class);
        driver.step("click tv_full_list");
        assertTrue(driver.current() instanceof FullListActivity);
        assertEquals("延吉公安", text("tv_hot_name_1"));
        int before = store.all("tdh_heat").size();

        // the result dialog closes itself after 800 ms: look before a whole step has settled
        driver.tap(driver.find("tv_sbs_1"));
        driver.settle(300);
        assertEquals(before + 1, store.all("tdh_heat").size());
        assertTrue(driver.texts().toString(), driver.texts().contains("打榜成功"));
        driver.settle(1500);
        assertEquals("已打榜", text("tv_sbs_1"));
        driver.step("click tv_sbs_1");
        assertEquals(before + 1, store.all("tdh_heat").size());
    }

    @Test
    public void newsTagsAreKeptOnTheServerAndAtLeastFiveStay() throws Exception {
        login();
        open(NewsTabActivity.class);
        driver.step("click * + 教育");
        JsonObject mine = store.first("tdh_user_tags", c -> Store.str(c, "UserIdx").equals("1"));
        assertTrue(mine.toString(), mine.getAsJsonArray("TagIds").toString().contains("7"));
        assertTrue(driver.texts().toString(), driver.texts().contains("教育"));

        mine.add("TagIds", com.google.gson.JsonParser.parseString("[1,2,3,4,5]"));
        driver.step("back");
        open(NewsTabActivity.class);
        driver.step("click tv_edit");
        assertToast("click tv_tag_name 时政", "至少选择5个标签");
    }

    @Test
    public void settlingInChecksTheFormThenTheNamesOnTheServer() throws Exception {
        login();
        Activity a = open(SettledinActivity.class);
        assertToast("click tv_next", "请填写鹰潭号名字");
        driver.step("type ev_td_name 延边发布");
        assertToast("click tv_next", "请填写简介");
        driver.step("type et_brief 图们江畔的文旅资讯");
        assertToast("click tv_next", "请选择鹰潭号logo");
        pickPicture(a, 123, "logo");
        assertToast("click tv_next", "鹰潭号名称已存在");
        driver.step("type ev_td_name 图们江文旅");
        driver.step("click tv_next");
        Activity auth = driver.settle(2000);
        assertTrue(String.valueOf(auth), auth instanceof TDAuthenticationActivity);

        assertToast("click tv_finish", "请填写企业名称");
        driver.step("type ev_enterprise_name 图们江文旅有限公司");
        driver.step("type ev_operator_name 金明");
        driver.step("type ev_contact_phone 123");
        assertToast("click tv_finish", "请填写正确手机号");
        driver.step("type ev_contact_phone 13800000002");
        assertToast("click tv_finish", "请上传营业执照");

        JsonObject taken = new JsonObject();
        taken.addProperty("Name", "图们江号");
        taken.addProperty("EnterpriseCertificationInfo", "{\"Name\":\"图们江文旅有限公司\"}");
        store.add("tdh_applications", taken, "Id");
        driver.step("click ll_license");
        driver.step("back");
        pickPicture(auth, 0x7B, "license");
        assertToast("click tv_finish", "企业名称已存在");
    }

    @Test
    public void enterpriseAuthenticationIsStoredAndTheResultScreenShowsItsState() throws Exception {
        login();
        open(EnterAuthActivity.class);
        driver.step("type et_company 延吉云端科技");
        assertToast("click tv_go_next", "请选择所属行业");
        pickOption("ll_industry_select", "互联网");
        pickOption("ll_nature_select", "民营企业");
        pickOption("ll_scale_select", "20人以下");
        assertEquals("互联网", text("tv_industry"));
        driver.step("type et_address 延吉市光明街1号");
        driver.step("type et_phone 13800000003");
        driver.step("type et_detail 软件开发");
        driver.step("click tv_go_next");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof EnterAuthSecondActivity);

        assertToast("click tv_enter_submit", "请输入统一社会信用代码");
        driver.step("type et_license_no 91222401MA0000000X");
        driver.step("type et_linkman 金明");
        driver.step("click tv_enter_submit");
        JsonObject saved = store.first("recruit_enterprises", e -> Store.str(e, "UserId").equals("1"));
        assertEquals("延吉云端科技", Store.str(saved, "CompanyName"));
        assertEquals("1", Store.str(saved, "IndustryId"));
        Activity result = driver.current();
        assertTrue(String.valueOf(result), result instanceof CertificationResultActivity);
        ImageView icon = (ImageView) driver.find("iv_certification");
        assertEquals(R.mipmap.icon_certificationing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNull(driver.find("tv_go_auth"));
    }

    @Test
    public void personalAuthenticationChecksItsFieldsInOrder() throws Exception {
        login();
        open(PersonAuthActivity.class);
        assertToast("click tv_go_next", "请输入真实姓名");
        driver.step("type et_name 金明");
        assertToast("click tv_go_next", "请输入身份证号码");
        driver.step("type et_id_number 12345");
        assertToast("click tv_go_next", "身份证号码格式不正确");
    }

    @Test
    public void creationScreensShowTheServersColumns() throws Exception {
        driver.step("click main_tabf");
        driver.step("click service_name 服务大厅");
        driver.step("click * 原创作品");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof CreationColumnActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("散文：海兰江的早晨"));

        open(DoubleCreationActivity.class);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("摄影作品", "原创散文")));
        assertFalse(texts.contains("往期征文"));
        driver.step("click * 摄影作品");
        assertEquals("摄影作品", text("tv_title"));
        assertTrue(driver.texts().toString(), driver.texts().contains("摄影：帽儿山雪景"));
    }
}
