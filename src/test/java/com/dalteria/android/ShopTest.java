package com.dalteria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.dalteria.android.activity.shop.YouZanShopActivity;
import com.dalteria.android.activity.usersetting.EditRessActivity;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J9: the shop, the flash sale, subjects, orders and their states, addresses and activity sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver(new File("stubs/server/data.json"));
        driver.launch();
        // the user logged in earlier (data.json's user 1), as the login screen leaves it
        UserManager.getUser().setLoginInfo("13800000001", "123456", 1, "token-1", "13800000001");
        if (driver.find("main_tabv") == null) {
            driver.settle(3000); // the splash still showing on a slow run
        }
        driver.step("click main_tabv");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private List<JsonObject> records(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : driver.server.store().all(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject order(String id) {
        return driver.server.store().first("shopOrders", o -> id.equals(o.get("OrderID").getAsString()));
    }

    private void assertFront(Class<? extends Activity> cls) {
        assertTrue(String.valueOf(driver.current()), cls.isInstance(driver.current()));
    }

    /** Taps the view showing text inside the dialog in front (the pay-way and confirm dialogs). */
    private void tapInDialog(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = findText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in dialog", v);
        driver.tap(v);
        driver.settle(1500);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Scrolls the front screen until the view with this id is on screen (a user's swipe). */
    private void reveal(String idName) throws Exception {
        Activity a = driver.current();
        View v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        driver.settle(300);
    }

    /** Shows a tab of the front screen's pager (as a swipe to it does). */
    private void page(int index) throws Exception {
        ((android.support.v4.view.ViewPager) findType(driver.current().getWindow().getDecorView(),
                android.support.v4.view.ViewPager.class)).setCurrentItem(index, false);
        driver.settle(1500);
    }

    /** The page in the web view navigating to url (what a tap on the page's link does). */
    private void pageOpens(String url) throws Exception {
        DefineWebView web = (DefineWebView) findType(driver.current().getWindow().getDecorView(), DefineWebView.class);
        assertNotNull(web);
        web.getWebViewClient().shouldOverrideUrlLoading(web, url);
        driver.settle(1500);
    }

    private static View findType(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findType(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void shopShowsClassifiesProductsAndAProductPageAndKeepsTheSearchHistory() throws Exception {
        driver.step("click my_points_exchange");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("美食", "特产", "年货节开幕")));
        driver.step("click * 美食");
        assertFront(SuareAct.class);
        assertTrue(driver.texts().contains("朝鲜族冷面双人餐"));
        assertFalse(driver.texts().contains("长白山松子礼盒"));
        driver.step("click * 朝鲜族冷面双人餐");
        assertFront(DianPuUrlActivity.class);
        assertTrue(driver.texts().toString(), driver.texts().contains("立即购买"));
        driver.step("back");
        driver.step("back");

        // a typed search finds by name and is kept: the next search screen lists it first
        driver.step("click rl_search");
        assertTrue(driver.texts().toString(), driver.texts().contains("冷面"));
        driver.step("type cent_edit 大米");
        ((EditText) driver.find("cent_edit")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle(1500);
        assertFront(SuareAct.class);
        assertTrue(driver.texts().toString(), driver.texts().contains("延边大米五公斤"));
        driver.step("back");
        driver.step("back");
        driver.step("click rl_search");
        List<String> texts = driver.texts();
        assertEquals(texts.toString(), "大米", texts.get(texts.indexOf("搜索历史") + 1));
    }

    @Test
    public void flashSaleOrdersWhileStockLastsThenRefusesWithTheServersMessage() throws Exception {
        driver.step("click my_points_exchange");
        driver.step("click first_qimage");
        assertFront(TimeQiangActivity.class);
        assertTrue(driver.texts().toString(), driver.texts().contains("打糕限时秒杀"));
        driver.step("click state_image"); // the first row: 1 of 10 left
        assertFront(ReOrderActivity.class);
        assertTrue(driver.texts().toString(), driver.texts().contains("延吉冷面馆-打糕限时秒杀"));
        int before = records("shopOrders").size();
        driver.step("click sure_payment");
        assertEquals(before + 1, records("shopOrders").size());
        assertNotNull(ShadowDialog.getLatestDialog()); // the pay-way choice
        ShadowDialog.getLatestDialog().dismiss();

        // the last one is gone: a second order is refused with the server's message
        driver.step("click sure_payment");
        assertEquals("商品已抢光", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, records("shopOrders").size());
    }

    @Test
    public void aSubjectShowsItsProducts() throws Exception {
        driver.step("click my_points_exchange");
        driver.step("click left_image");
        assertFront(XianCityActivity.class);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("延边年货节", "长白山松子礼盒")));
        assertFalse(driver.texts().contains("长白山滑雪一日游"));
    }

    @Test
    public void eachOrderStateOpensItsDetailScreen() throws Exception {
        Object[][] states = {{0, NeedFuKuan.class}, {1, NotUseActivityDetail.class}, {-1, OrderClosedDetailActivity.class},
                {-2, RefundActivity.class}, {-3, HasTuiMoneyAct.class}, {2, ItemCommentDetail.class}, {3, SuccessPinLun.class}};
        JsonObject top = order("1500007"); // the newest, first in the list
        for (Object[] s : states) {
            top.addProperty("OrderStatus", (int) s[0]);
            driver.step("click my_orders");
            driver.step("click * 滑雪一日游(已评价)");
            assertTrue(s[0] + " -> " + driver.current(), ((Class<?>) s[1]).isInstance(driver.current()));
            driver.step("back");
            driver.step("back");
        }
    }

    @Test
    public void orderListsAreByStateAndPaged() throws Exception {
        driver.step("click my_orders");
        android.widget.ListView all = (android.widget.ListView) driver.find("orderall_list");
        assertEquals(7, all.getAdapter().getCount());
        driver.step("back");
        // 20 orders: the first page holds 15, the next page the rest
        for (int i = 0; i < 13; i++) {
            JsonObject o = order("1500001").deepCopy();
            o.addProperty("OrderID", String.valueOf(140000 + i));
            driver.server.store().add("shopOrders", o, null);
        }
        driver.step("click my_orders");
        all = (android.widget.ListView) driver.find("orderall_list");
        assertEquals(15, all.getAdapter().getCount());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.settle(1500);
        assertEquals(20, all.getAdapter().getCount());
    }

    @Test
    public void aRefundIsAskedForAnOrderNotUsedOnly() throws Exception {
        order("1500007").addProperty("OrderStatus", 1); // the newest order, first in the list
        driver.step("click my_orders");
        driver.step("click * 滑雪一日游(已评价)");
        assertFront(NotUseActivityDetail.class);
        driver.step("click image_paymoney");
        tapInDialog(driver.current().getString(R.string.confirm));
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
        ((RatingBar) driver.find("sp_score")).setProgress(4);
        driver.step("type edrenun_text 299");
        driver.step("click button_send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("shopComments").size());

        driver.step("type getcontent 风景很美");
        driver.step("click button_send");
        assertEquals(before + 1, records("shopComments").size());
        assertEquals("风景很美", records("shopComments").get(before).get("Detail").getAsString());
        assertEquals(3, order("1500007").get("OrderStatus").getAsInt());
    }

    @Test
    public void editingAnAddressIsKeptOnTheServer() throws Exception {
        Intent edit = new Intent(driver.current(), EditRessActivity.class);
        edit.putExtra("edit_Id", 1);
        edit.putExtra("name", "金明");
        edit.putExtra("phone", "13800000001");
        edit.putExtra("post", "133000");
        edit.putExtra("address", "延吉市公园路1号");
        driver.current().startActivity(edit);
        driver.settle(1500);
        assertFront(EditRessActivity.class);
        driver.step("type fdetaress 延吉市人民路9号");
        driver.step("click edview_save");
        JsonObject a = driver.server.store().first("shopAddresses", x -> x.get("ID").getAsInt() == 1);
        assertEquals("延吉市人民路9号", a.get("Address").getAsString());

        // an empty name is refused and nothing changes
        driver.current().startActivity(edit);
        driver.settle(1500);
        driver.step("type fshou_pname ");
        driver.step("click edview_save");
        assertEquals("金明", a.get("Name").getAsString());
    }

    @Test
    public void freeSignUpIsStoredAndPaidSignUpLeavesAnOrderToPay() throws Exception {
        reveal("tv_my_activity");
        driver.step("click tv_my_activity");
        page(1);
        driver.step("click * 延吉冬季读书会");
        assertFront(WebActivity.class);
        pageOpens("http://vote.example/Activity/SignActivityUp?ActivityId=1");
        assertFront(SignUpWebActivity.class);
        pageOpens("aheading://activitypay?ActivityId=1&Count=1&Name=金明&Gender=1&PhoneNum=13800000001&LeaveWord=");
        assertFront(SignUpPaySuccessActivity.class);
        assertEquals(1, records("activitySignups").size());

        driver.step("back");
        driver.step("back");
        driver.settle(1500);
        driver.step("click * 长白山冰雪摄影营");
        pageOpens("http://vote.example/Activity/SignActivityUp?ActivityId=2");
        pageOpens("aheading://activitypay?ActivityId=2&Count=2&Name=金明&Gender=1&PhoneNum=13800000001&LeaveWord=");
        assertFront(SignUpWebActivity.class);
        JsonObject o = records("shopOrders").get(records("shopOrders").size() - 1);
        assertEquals(100.0, o.get("Price").getAsDouble(), 0.001);
        tapInDialog("微信支付");
        // no wallet app here: the payment ends unpaid and the order stays to pay
        assertEquals(0, o.get("OrderStatus").getAsInt());
    }

    @Test
    public void collectedProductsAreListedAndSwipeToRemoveIsKeptOnTheServer() throws Exception {
        driver.step("click my_points_exchange");
        page(1);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("长白山松子礼盒", "延边大米五公斤")));
        ((com.dalteria.android.weiget.swipe.SwipeMenuListView) driver.find("list_view")).smoothOpenMenu(0);
        driver.settle(500);
        driver.step("click * " + driver.current().getString(R.string.cancel_collection));
        assertFalse(driver.texts().toString(), driver.texts().contains("长白山松子礼盒"));
        assertTrue(driver.server.store().find("collections", c -> c.get("TypeValue").getAsInt() == 2).size() == 1);
        page(2);
        assertTrue(driver.texts().toString(), driver.texts().contains("延吉冷面馆"));
    }

    /** Screens no code of the app opens yet, started from the front screen as their callers would. */
    private void open(Class<? extends Activity> cls, String... extras) throws Exception {
        Intent i = new Intent(driver.current(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        driver.current().startActivity(i);
        driver.settle(2000);
    }

    @Test
    public void travelIndexCommentsListAndYouzanShopOpen() throws Exception {
        Intent subject = new Intent(driver.current(), AllTravelIndexActivity.class);
        android.os.Bundle data = new android.os.Bundle();
        data.putString("titlename", "冬季旅游");
        data.putString("mUrls", "appscheme://taocity/subject?subid=3");
        driver.current().startActivity(subject.putExtra("data", data));
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("长白山滑雪一日游"));
        driver.step("back");
        open(AllTravelIndexActivity.class, "Type", "1", "Title", "城市活动");
        assertTrue(driver.texts().toString(), driver.texts().contains("延吉冬季读书会"));
        driver.step("back");

        open(MoreWebPinLun.class, "Id", "16", "Type", "2");
        assertTrue(driver.texts().toString(), driver.texts().contains("雪场很好，导游热情"));
        driver.step("back");

        open(YouZanShopActivity.class);
        com.youzan.androidsdk.basic.YouzanBrowser shop = (com.youzan.androidsdk.basic.YouzanBrowser)
                findType(driver.current().getWindow().getDecorView(), com.youzan.androidsdk.basic.YouzanBrowser.class);
        assertEquals("https://j.youzan.com/Z3lLIi", shop.getUrl());
        assertNotNull(shop.getToken()); // the signed-in user's session handed to the shop
    }
}
