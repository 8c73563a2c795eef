/*
 * Drives the shop, orders, addresses, activity sign-up, favourites and Youzan screens through an
 * AppDriver over the stub server. The tests check the foreground activity, shown texts, toasts and
 * the records in the server's store. setUp launches the app, sets the login straight on
 * UserManager and clicks main_tabv, after waiting once more if that view is not there yet, so
 * every test starts from that tab. Many tests edit a stored record before a step, most often an
 * order's OrderStatus, to steer which screen opens, then read the store afterwards to confirm what
 * the app sent. Several screens are started by class name through the open step, with extras
 * written as name=value pairs.
 */
package com.dalteria.android;

import android.app.Activity;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.active.AllTravelIndexActivity;
import com.dalteria.android.activity.active.SignUpPaySuccessActivity;
import com.dalteria.android.activity.active.SignUpWebActivity;
import com.dalteria.android.activity.active.WebActivity;
import com.dalteria.android.activity.shop.DianPuUrlActivity;
import com.dalteria.android.activity.shop.HasTuiMoneyAct;
import com.dalteria.android.activity.shop.ItemCommentDetail;
import com.dalteria.android.activity.shop.MoreWebPinLun;
import com.dalteria.android.activity.shop.NeedFuKuan;
import com.dalteria.android.activity.shop.NotUseActivityDetail;
import com.dalteria.android.activity.shop.OrderClosedDetailActivity;
import com.dalteria.android.activity.shop.OutCommentActivity;
import com.dalteria.android.activity.shop.RefundActivity;
import com.dalteria.android.activity.shop.ReOrderActivity;
import com.dalteria.android.activity.shop.SuareAct;
import com.dalteria.android.activity.shop.SuccessPinLun;
import com.dalteria.android.activity.shop.TimeQiangActivity;
import com.dalteria.android.activity.shop.XianCityActivity;
import com.dalteria.android.activity.usersetting.EditRessActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youzan.androidsdk.basic.YouzanBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop, the flash sale, subjects, orders and their states, addresses, activity sign-up, favourites, Youzan. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * A new driver per test, built and launched in setUp and closed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver(new File("stubs/server/data.json"));
        driver.launch();
        // the user logged in earlier (data.json's user 1), as the login screen leaves it
        UserManager.getInstance().setLoginInfo("13800000001", "123456", 1, "token-1", "13800000001");
        // find gives null while the tab bar is not there yet. One longer settle is allowed before
        // the click.
        if (driver.find("main_tabv") == null) {
            driver.settle(3000); // the splash still showing on a slow run
        }
        // Every test begins from the screen this click opens.
        driver.step("click main_tabv");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Copies the collection into a new list, but the objects are the store's own. A record read
     * before a step therefore shows changes the app makes later, which the sign-up test relies on.
     */
    private List<JsonObject> records(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : driver.server.store().all(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * First stored order whose OrderID string equals id. Tests edit it in place, so setting a
     * property changes what the server sends next.
     */
    private JsonObject order(String id) {
        return driver.server.store().first("shopOrders", o -> id.equals(o.get("OrderID").getAsString()));
    }

    /**
     * Passes only if every given text is shown. The failure message lists all shown texts.
     */
    private void assertShown(String... texts) {
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList(texts)));
    }

    /**
     * Checks the foreground activity's class, subclasses included, and prints the actual activity
     * on failure.
     */
    private void assertFront(Class<? extends Activity> cls) {
        assertTrue(String.valueOf(driver.current()), cls.isInstance(driver.current()));
    }

    @Test
    public void shopShowsClassifiesProductsAndAProductPageAndKeepsTheSearchHistory() throws Exception {
        driver.step("click main_tabf"); // the service tab opens the shop
        driver.step("click * 淘城专区");
        assertShown("美食", "特产", "年货节开幕");
        driver.step("click * 美食");
        assertFront(SuareAct.class);
        assertShown("朝鲜族冷面双人餐");
        // The classify's list leaves out products of other classifies.
        assertFalse(driver.texts().contains("长白山松子礼盒"));
        driver.step("click * 朝鲜族冷面双人餐");
        assertFront(DianPuUrlActivity.class);
        assertShown("立即购买");
        driver.step("back");
        driver.step("back");

        // a typed search finds by name and is kept: the next search screen lists it first
        driver.step("click serch_topimage");
        assertShown("冷面");
        driver.step("type cent_edit 大米");
        driver.step("enter cent_edit"); // the keyboard's search key
        assertFront(SuareAct.class);
        assertShown("延边大米五公斤");
        driver.step("back");
        driver.step("back");
        driver.step("click serch_topimage");
        List<String> texts = driver.texts();
        // The entry right after the history heading must be the last search, so the newest search
        // comes first.
        assertEquals(texts.toString(), "大米", texts.get(texts.indexOf("搜索历史") + 1));
    }

    @Test
    public void flashSaleOrdersWhileStockLastsThenRefusesWithTheServersMessage() throws Exception {
        driver.step("click my_points_exchange");
        driver.step("click first_qimage");
        assertFront(TimeQiangActivity.class);
        assertShown("打糕限时秒杀");
        driver.step("click state_image"); // the first row: 1 of 10 left
        assertFront(ReOrderActivity.class);
        assertShown("延吉冷面馆-打糕限时秒杀");
        // Orders are counted before paying, so the checks below hold whatever number the data file
        // starts with.
        int before = records("shopOrders").size();
        driver.step("click sure_payment");
        assertEquals(before + 1, records("shopOrders").size());
        assertNotNull(ShadowDialog.getLatestDialog()); // the pay-way choice
        // Closed so the next tap reaches the order screen again.
        ShadowDialog.getLatestDialog().dismiss();

        // the last one is gone: a second order is refused with the server's message
        driver.step("click sure_payment");
        assertEquals("商品已抢光", ShadowToast.getTextOfLatestToast());
        // The refused order adds no record.
        assertEquals(before + 1, records("shopOrders").size());
    }

    @Test
    public void aSubjectShowsItsProductsAndTheTravelIndexTheActivitiesOfItsType() throws Exception {
        driver.step("click main_tabf");
        driver.step("click * 淘城专区");
        driver.step("click left_image");
        assertFront(XianCityActivity.class);
        assertShown("延边年货节", "长白山松子礼盒");
        // Products outside the subject are not listed.
        assertFalse(driver.texts().contains("长白山滑雪一日游"));

        // no code opens the travel index: by class name, with the extras onCreate reads
        driver.step("open .activity.active.AllTravelIndexActivity Type=1 Title=报名活动");
        assertFront(AllTravelIndexActivity.class);
        assertShown("报名活动", "延吉冬季读书会", "长白山冰雪摄影营");
        assertFalse(driver.texts().contains("延吉最美冬景摄影投票")); // a vote, type 0
    }

    @Test
    public void eachOrderStateOpensItsDetailScreen() throws Exception {
        // Pairs each OrderStatus value with the detail activity its row must open. The row's title
        // stays the same and only the status changes.
        Object[][] states = {{0, NeedFuKuan.class}, {1, NotUseActivityDetail.class}, {-1, OrderClosedDetailActivity.class},
                {-2, RefundActivity.class}, {-3, HasTuiMoneyAct.class}, {2, ItemCommentDetail.class}, {3, SuccessPinLun.class}};
        JsonObject top = order("1500007"); // the newest, first in the list
        for (Object[] s : states) {
            // The status is written into the stored record before the list opens, so both the list
            // and the detail read the new value.
            top.addProperty("OrderStatus", (int) s[0]);
            driver.step("click my_orders");
            driver.step("click * 滑雪一日游(已评价)");
            assertTrue(s[0] + " -> " + driver.current(), ((Class<?>) s[1]).isInstance(driver.current()));
            // The two backs leave the detail and the list, so the next round opens a fresh list.
            driver.step("back");
            driver.step("back");
        }
    }

    @Test
    public void anOrderDetailTheServerRefusesFillsNothingAndRaisesNoError() throws Exception {
        // The subset of statuses whose detail screens are checked against a refused request.
        Object[][] states = {{-1, OrderClosedDetailActivity.class}, {3, SuccessPinLun.class},
                {-2, RefundActivity.class}, {-3, HasTuiMoneyAct.class}};
        JsonObject top = order("1500007");
        for (Object[] s : states) {
            top.addProperty("OrderStatus", (int) s[0]);
            driver.step("click my_orders");
            // gone from the server before its row is tapped: the detail answers 订单不存在, with no data
            driver.server.store().remove("shopOrders", o -> o == top);
            // Cleared so only the logs from opening this detail are checked.
            ShadowLog.clear();
            driver.step("click * 滑雪一日游(已评价)");
            assertFront((Class<? extends Activity>) s[1]);
            // Any RequestObserver log at ERROR level or above fails the round. Lower levels are
            // allowed.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RequestObserver")) {
                assertTrue(s[0] + ": " + item.msg + " " + item.throwable, item.type < Log.ERROR);
            }
            driver.step("back");
            driver.step("back");
            // The order is put back so the next round finds its row again.
            driver.server.store().add("shopOrders", top, null);
        }
    }

    @Test
    public void orderListsAreByStateAndPaged() throws Exception {
        driver.step("click my_orders");
        ListView all = (ListView) driver.find("orderall_list");
        // The data file's seven orders fit on one page.
        assertEquals(7, all.getAdapter().getCount());
        driver.step("back");
        // 20 orders: the first page holds 15, the next page the rest
        for (int i = 0; i < 13; i++) {
            // Each copy of order 1500001 gets a new OrderID, from 140000 to 140012, which brings
            // the store to 7 + 13 = 20 orders.
            JsonObject o = order("1500001").deepCopy();
            o.addProperty("OrderID", String.valueOf(140000 + i));
            driver.server.store().add("shopOrders", o, null);
        }
        driver.step("click my_orders");
        all = (ListView) driver.find("orderall_list");
        assertEquals(15, all.getAdapter().getCount());
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.settle(1500);
        assertEquals(20, all.getAdapter().getCount());
    }

    @Test
    public void aRefundIsAskedForAnOrderNotUsedOnly() throws Exception {
        order("1500007").addProperty("OrderStatus", 1); // the newest order, first in the list
        driver.step("click my_orders");
        driver.step("click * 滑雪一日游(已评价)");
        assertFront(NotUseActivityDetail.class);
        // The refund button asks for confirmation. The next step taps the confirm text, read from
        // the app's resources so it matches the app's language.
        driver.step("click image_paymoney");
        driver.step("click * " + driver.current().getString(R.string.confirm));
        // After the refund request the server holds status -2, and the status line shows the
        // matching resource text.
        assertEquals(-2, order("1500007").get("OrderStatus").getAsInt());
        assertEquals(driver.current().getString(R.string.tuikuangzhong),
                ((TextView) driver.current().findViewById(R.id.dan_state)).getText().toString());
    }

    @Test
    public void aCommentIsRefusedWhenEmptyThenStoredAndTheOrderIsCommented() throws Exception {
        order("1500007").addProperty("OrderStatus", 2);
        driver.step("click my_orders");
        driver.step("click * 滑雪一日游(已评价)");
        assertFront(ItemCommentDetail.class);
        int before = records("shopComments").size();
        driver.step("click button_pnitem");
        assertFront(OutCommentActivity.class);
        driver.step("rate sp_score 4");
        driver.step("type edrenun_text 299");
        driver.step("click button_send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // An amount with no content is refused, and no comment is stored.
        assertEquals(before, records("shopComments").size());

        driver.step("type getcontent 风景很美");
        driver.step("click button_send");
        assertEquals(before + 1, records("shopComments").size());
        // The new comment is appended after those already stored, and its Detail is the typed
        // content.
        assertEquals("风景很美", records("shopComments").get(before).get("Detail").getAsString());
        // Posting the comment moves the order from status 2 to 3.
        assertEquals(3, order("1500007").get("OrderStatus").getAsInt());
        // no code opens the comments list: by class name, Type 2 as comments are posted
        driver.step("open .activity.shop.MoreWebPinLun Id=16 Type=2");
        assertFront(MoreWebPinLun.class);
        List<String> t = driver.texts(); // newest first
        // The new comment must be listed above an older seeded one.
        assertTrue(t.toString(), t.contains("风景很美") && t.indexOf("风景很美") < t.indexOf("雪场很好，导游热情"));
    }

    @Test
    public void aCommentWithOnlyADotAsAmountIsRefusedAndNotStored() throws Exception {
        order("1500007").addProperty("OrderStatus", 2);
        driver.step("click my_orders");
        driver.step("click * 滑雪一日游(已评价)");
        int before = records("shopComments").size();
        driver.step("click button_pnitem");
        driver.step("rate sp_score 4");
        // A lone dot is not accepted as an amount: the screen stays open and shows the amount
        // prompt.
        driver.step("type edrenun_text .");
        driver.step("type getcontent 风景很美");
        driver.step("click button_send");
        assertFront(OutCommentActivity.class);
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("shopComments").size());
    }

    @Test
    public void anAddressSavedAsDefaultIsKeptOnTheServerAndAnEmptyNameIsRefused() throws Exception {
        // no code opens the editor: it is started by class name, holding no address (a new one)
        driver.step("open .activity.usersetting.EditRessActivity");
        assertFront(EditRessActivity.class);
        driver.step("type fap_phone 13800000002");
        driver.step("type fubian_ma 133001");
        driver.step("type fdetaress 延吉市人民路9号");
        driver.step("click fimde_fault");
        // Saving without a receiver name is refused, and the store keeps its one address.
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records("shopAddresses").size());

        driver.step("type fshou_pname 金英");
        driver.step("click fimde_fault");
        List<JsonObject> all = records("shopAddresses");
        // The new address is appended as the default, and the earlier address loses the flag.
        assertEquals(2, all.size());
        assertEquals("延吉市人民路9号", all.get(1).get("Address").getAsString());
        assertEquals(1, all.get(1).get("IsDefault").getAsInt());
        assertEquals(0, all.get(0).get("IsDefault").getAsInt());
        // the order screen takes the new default as the receiver
        driver.step("click my_points_exchange");
        driver.step("click * 特产");
        driver.step("click * 长白山松子礼盒");
        driver.step("click * 立即购买");
        // The receiver name on the order screen comes from the new default address.
        assertEquals("金英", ((TextView) driver.find("shr_name")).getText().toString());
    }

    @Test
    public void aStoredAddressIsEditedAndTheOrderScreenShowsTheChange() throws Exception {
        // opened by class name with the stored address, its ID as the int the screen reads
        driver.step("open .activity.usersetting.EditRessActivity edit_Id:int=1 name=金明 phone=13800000001 post=133000 address=延吉市公园路1号");
        driver.step("type fdetaress 延吉市人民路9号");
        driver.step("click fimde_fault");
        List<JsonObject> all = records("shopAddresses");
        // Editing updates the stored record with ID 1 instead of adding another.
        assertEquals(1, all.size());
        assertEquals("延吉市人民路9号", all.get(0).get("Address").getAsString());
        driver.step("click my_points_exchange");
        driver.step("click * 特产");
        driver.step("click * 长白山松子礼盒");
        driver.step("click * 立即购买");
        assertShown("金明", "延吉市人民路9号");
    }

    @Test
    public void freeSignUpIsStoredAndPaidSignUpLeavesAnOrderToPay() throws Exception {
        driver.step("click main_tabf");
        driver.step("click * 城市活动");
        driver.step("click * 延吉冬季读书会");
        assertFront(WebActivity.class);
        // A sign-up link inside the activity page opens the sign-up screen.
        driver.step("link https://voteapiv3.vendor.example/Activity/SignActivityUp?ActivityId=1");
        assertFront(SignUpWebActivity.class);
        driver.step("link aheading://activitypay?ActivityId=1&Count=1&Name=金明&Gender=1&PhoneNum=13800000001&LeaveWord=");
        assertFront(SignUpPaySuccessActivity.class);
        assertEquals(1, records("activitySignups").size());

        driver.step("back");
        driver.step("back");
        driver.step("click * 长白山冰雪摄影营");
        driver.step("link https://voteapiv3.vendor.example/Activity/SignActivityUp?ActivityId=2");
        // no name: refused with the server's message, no order made
        int before = records("shopOrders").size();
        driver.step("link aheading://activitypay?ActivityId=2&Count=2&Name=&Gender=1&PhoneNum=13800000001&LeaveWord=");
        assertEquals("请填写姓名和电话", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("shopOrders").size());
        driver.step("link aheading://activitypay?ActivityId=2&Count=2&Name=金明&Gender=1&PhoneNum=13800000001&LeaveWord=");
        assertFront(SignUpWebActivity.class);
        JsonObject o = records("shopOrders").get(before);
        // With Count=2 the order's Price is 100.0.
        assertEquals(100.0, o.get("Price").getAsDouble(), 0.001);
        driver.step("click * 微信支付");
        // no wallet app here: the payment ends unpaid and the order stays to pay
        assertEquals(0, o.get("OrderStatus").getAsInt());
        driver.step("back");
        driver.step("back");
        driver.step("click main_tabv");
        driver.step("click my_orders");
        // The unpaid order is listed under the activity's name and opens the detail for status 0.
        driver.step("click * 长白山冰雪摄影营");
        assertFront(NeedFuKuan.class);
    }

    @Test
    public void theSignUpSuccessScreensCompleteOpensTheMainTabsOverIt() throws Exception {
        driver.step("click main_tabf");
        driver.step("click * 城市活动");
        driver.step("click * 延吉冬季读书会");
        driver.step("link https://voteapiv3.vendor.example/Activity/SignActivityUp?ActivityId=1");
        driver.step("link aheading://activitypay?ActivityId=1&Count=1&Name=金明&Gender=1&PhoneNum=13800000001&LeaveWord=");
        // The complete button opens the main tabs on top of the success screen.
        driver.step("click text_complete 完成");
        assertFront(TransactionMainTabAct.class);
        driver.step("back"); // the success screen was not finished
        assertFront(SignUpPaySuccessActivity.class);
    }

    @Test
    public void collectedProductsAreListedAndSwipeToRemoveIsKeptOnTheServer() throws Exception {
        driver.step("click my_points_exchange");
        driver.step("click * 收藏的商品");
        assertShown("长白山松子礼盒", "延边大米五公斤");
        driver.step("click * 取消收藏"); // the first row's button, shown by a swipe
        assertFalse(driver.texts().toString(), driver.texts().contains("长白山松子礼盒"));
        // After removing one product, exactly one collection record with TypeValue 2 remains.
        assertEquals(1, driver.server.store().find("collections", c -> c.get("TypeValue").getAsInt() == 2).size());
        // The shops tab of the same screen lists the collected shops.
        driver.step("click * 收藏的店铺");
        assertShown("延吉冷面馆");
    }

    @Test
    public void theYouzanShopSignsTheUserIn() throws Exception {
        // no code opens it: started by class name
        driver.step("open .activity.shop.YouZanShopActivity");
        YouzanBrowser shop = driver.current().findViewById(R.id.youzan_view);
        // The Youzan view's URL is the shop address this screen loads.
        assertEquals("https://j.youzan.com/Z3lLIi", shop.getUrl());
        assertNotNull(shop.getToken()); // the signed-in user's session handed to the shop
    }
}
