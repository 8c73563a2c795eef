/*
 * Drives the mine tab and everything reached from it through an `AppDriver` whose server is seeded
 * from `stubs/server/data.json`. Tests sign in on the login screen and reset a forgotten password.
 * They register through the page's requests plus its call back into the app, and edit the profile,
 * picture and linked phone. They also change settings and open the user's lists, then compare what
 * the screens show with what the server's store holds. Each test starts on the mine tab with any
 * login-expired prompt closed, and helpers such as `login` expect to be called from the tab or
 * from the login screen.
 */
package com.dalteria.android;


import android.content.Context;

import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.ProtocolActivity;
import com.dalteria.android.activity.register.RegisterH5Activity;
import com.dalteria.android.activity.register.SettingZhanghu;
import com.dalteria.android.activity.usersetting.UserSettingActivity;
import com.dalteria.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static com.dalteria.stubserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab and the account (login, password, register, settings, profile, lists). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver(new File("stubs/server/data.json"));
        driver.launch();
        driver.step("click main_tabv");
        // Closing the prompt here means each test starts on a bare mine tab.
        closeRelogin();
    }

    /** Signed out, the tab's profile request is answered 40001: the user closes the "login expired" prompt. */
    private void closeRelogin() throws Exception {
        // The lookup by visible text returns null when the prompt is absent, so calling this while
        // signed in does nothing.
        if (driver.find("*", "登录已失效，请重新登录") != null) {
            driver.step("back");
        }
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Reads the user record straight from the server's store, so tests can check what a screen
     * saved rather than what it shows.
     */
    private JsonObject user(String phone) {
        return driver.server.store().first("users", u -> str(u, "MobilePhone").equals(phone));
    }

    /**
     * From the tab, `login_phone` opens the login screen first; when a refused try has left the
     * login screen on top, it types into that same form, so tests can call this repeatedly.
     */
    private void login(String phone, String password) throws Exception {
        if (!(driver.current() instanceof LoginActivity)) {
            driver.step("click login_phone");
        }
        driver.step("type use_name " + phone);
        driver.step("type password_use " + password);
        driver.step("click userlogin");
    }

    private void assertShown(String text) {
        // On failure the message names the current screen and every text shown, to make a missing
        // text easy to trace.
        assertTrue(driver.current() + " " + driver.texts(), driver.texts().contains(text));
    }

    @Test
    public void loginShowsTheUsersNameAndPointsAndLogoutClearsThem() throws Exception {
        login("13800000001", "123456");
        assertTrue(driver.current() instanceof TransactionMainTabAct);
        assertShown("金明哲");
        assertShown("120积分");
        assertShown("我的邀请码：YB1001");

        // Opens the profile and signs out there; the signed-out tab raises the expired-login
        // prompt again, hence `closeRelogin` before reading the tab.
        driver.step("click my_name");
        driver.step("click btn_logout");
        assertTrue(driver.current() instanceof TransactionMainTabAct);
        closeRelogin();
        assertShown("登录");
        assertFalse(driver.texts().contains("金明哲"));
        assertEquals("", UserManager.getInstance().getSessionId());
    }

    @Test
    public void aPasswordLoginKeepsNoPasswordInThePreferences() throws Exception {
        login("13800000001", "123456");
        assertTrue(driver.current() instanceof TransactionMainTabAct);
        // Checks both preference files; `containsValue` matches whole values only, so this catches
        // the password stored as a value on its own.
        for (String name : new String[] {"PrefsFile", "UserManager"}) {
            Map<String, ?> prefs = driver.current().getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
            assertFalse(name + " " + prefs, prefs.containsValue("123456"));
        }
    }

    @Test
    public void loginIsRefusedWithTheServersMessageOrBeforeSending() throws Exception {
        // A wrong password and an unregistered phone both reach the server, and the toast shows
        // the message it answered.
        login("13800000001", "654321");
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertShown("登录");

        login("13900000009", "123456");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        // Refused in the app: the button never turns to "logging in".
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // A phone number of seven digits is refused by the app's format check.
        login("1380000", "123456");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertShown("登录");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void aLoginRequestThatFailsGivesTheButtonBackToTryAgain() throws Exception {
        // Every login request now gets HTTP 500; afterwards the button must read and act as a
        // login button again so the user can retry.
        driver.server.on("/api/Auth/CheckUserPWD", (st, p) -> new StubServer.Status(500, "server error"));
        login("13800000001", "123456");
        assertTrue(driver.current() instanceof LoginActivity);
        android.widget.TextView button = (android.widget.TextView) driver.find("userlogin");
        assertEquals("登录", button.getText().toString());
        assertTrue(button.isClickable());
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheCodeTheServerSent() throws Exception {
        // Tries to reset the password before any code was requested: the server refuses, and its
        // store holds no check codes at all (the predicate matches every entry).
        driver.step("click login_phone");
        driver.step("click forget_pass");
        driver.step("type epass_tele 13800000001");
        driver.step("type code_yanzh 111111");
        driver.step("type first_ipass abcdef");
        driver.step("type firmp_pass abcdef");
        driver.step("click fine_sure");
        assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, driver.server.store().find("checkCodes", c -> true).size());

        // Requests a code; the server then accepts 246810 for this phone.
        driver.step("click ipass_sendto");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        driver.step("type code_yanzh 246810");
        // A confirmation that differs from the first password is refused with its own message
        // before success is reached.
        driver.step("type firmp_pass abcdeg");
        driver.step("click fine_sure");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        driver.step("type firmp_pass abcdef");
        driver.step("click fine_sure");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);

        // The old password no longer works and the new one does.
        login("13800000001", "123456");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login("13800000001", "abcdef");
        assertShown("金明哲");
    }

    @Test
    public void registeringOnThePageCreatesAUserWhoCanThenLogIn() throws Exception {
        driver.step("click login_phone");
        driver.step("click regist_use");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof RegisterH5Activity);

        // What the H5 page's script sends (pages are not run here): a code to the phone, then the form.
        String pwd = md5("pass99");
        // Expected `Code` values in order: the code request is accepted, a wrong code (000000)
        // gives 4, a second code request is accepted, the registration with 246810 gives 0, and
        // sending the same registration again gives 2.
        assertEquals(0, pagePosts("/api/User/SendCheckCode", "Phone=13900000002"));
        assertEquals(4, pagePosts("/api/User/Register", "Phone=13900000002&CheckCode=000000&Pwd=" + pwd));
        assertEquals(0, pagePosts("/api/User/SendCheckCode", "Phone=13900000002"));
        assertEquals(0, pagePosts("/api/User/Register", "Phone=13900000002&CheckCode=246810&Pwd=" + pwd));
        assertEquals(2, pagePosts("/api/User/Register", "Phone=13900000002&CheckCode=246810&Pwd=" + pwd));

        // Then the page calls back into the app: it logs the new user in and opens the account form.
        driver.step("link aheading://autologin?Uid=13900000002&PWD=" + pwd);
        assertTrue(driver.current() + " " + ShadowToast.getTextOfLatestToast(), driver.current() instanceof SettingZhanghu);
        // The session id is the token the server holds for the new user.
        assertEquals(str(user("13900000002"), "Token"), UserManager.getInstance().getSessionId());
        // Checks that the user preferences hold no value equal to the lowercase form of the hash.
        assertFalse(driver.current().getSharedPreferences("UserManager", Context.MODE_PRIVATE).getAll().containsValue(pwd.toLowerCase()));
        driver.step("type et_zhanghu_realname 崔秀妍");
        driver.step("click btn_zhanghu_save");
        assertEquals("崔秀妍", str(user("13900000002"), "User_RealName"));
        // The page finished (result 6 for the login screen) under the account form: the driver hands the
        // result back only when the finishing screen is on top, so the login screen stays: leave it.
        if (driver.current() instanceof LoginActivity) {
            driver.step("back");
        }
        assertShown("崔秀妍");

        // Logged out, the new user logs in on the login screen.
        driver.step("click my_name");
        driver.step("click btn_logout");
        closeRelogin();
        login("13900000002", "pass99");
        assertTrue(driver.current() instanceof TransactionMainTabAct);
        assertShown("崔秀妍");
    }

    @Test
    public void settingsKeepThePushSwitchClearTheCacheAndShowTheProtocol() throws Exception {
        driver.step("click tv_my_setting");
        // The push state is read first, so the test holds whichever way it starts, and the
        // expected toast is picked from the old value.
        boolean push = UserManager.getInstance().isTurnOnPush();
        driver.step("click push_switch");
        assertEquals(!push, UserManager.getInstance().isTurnOnPush());
        assertEquals(push ? "推送已关闭" : "推送已开启", ShadowToast.getTextOfLatestToast());

        // Puts a 4096-byte file under the cache directory so the size shown is not 0M; leaving and
        // reopening settings makes the screen show the new size.
        File cached = new File(driver.current().getCacheDir(), "image_manager_disk_cache/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        driver.step("back");
        closeRelogin();
        driver.step("click tv_my_setting");
        assertFalse(driver.texts().contains("0M"));
        driver.step("click clear_cache");
        // Confirms with the button text taken from the app's own string resource.
        driver.step("click * " + driver.current().getString(R.string.confirm));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertShown("0M");
        assertFalse(cached.exists());

        driver.step("click tv_about");
        driver.step("click tv_about_protocol");
        assertTrue(driver.current() instanceof ProtocolActivity);
        assertShown("用户协议");
    }

    @Test
    public void profileNamePictureAndPhoneAreKeptOnTheServer() throws Exception {
        login("13800000001", "123456");
        driver.step("click my_name");
        driver.step("click tv_user_realname");
        driver.step("type et_zhanghu_realname 金明浩");
        driver.step("type et_zhanghu_email jmh@example.com");
        driver.step("click btn_zhanghu_save");
        assertEquals("金明浩", str(user("13800000001"), "User_RealName"));
        assertShown("姓名：金明浩");
        assertShown("邮箱：jmh@example.com");

        // Picks a picture in the chooser by file name and confirms; `settle` gives the upload time
        // to finish before the toast and the stored path are read.
        driver.step("click iv_user_avatar");
        driver.step("click * photo-1.png");
        driver.step("click * 确定");
        driver.settle(1500);
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
        // The server keeps the uploaded picture under this path in the user's `Image` field.
        assertEquals("/upload/avatar/1/avatar.jpg", str(user("13800000001"), "Image"));

        driver.step("click tv_user_link_phone");
        driver.step("type et_link_phone 13700000007");
        driver.step("type et_link_code 246810");
        // A code typed before any code was sent is refused; after sending, the same typed code
        // confirms without retyping it.
        driver.step("click btn_link_confirm");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        driver.step("click btn_link_send_code");
        driver.step("click btn_link_confirm");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof UserSettingActivity);
        assertShown("手机号：13700000007");

        // Back on the mine tab, the new name shows there too.
        driver.step("back");
        assertShown("金明浩");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewProfilePictureShowsOnTheProfileAndTheMineTab() throws Exception {
        login("13800000001", "123456");
        driver.step("click my_name");
        driver.step("click iv_user_avatar");
        driver.step("click * photo-2.png");
        driver.step("click * 确定");
        driver.settle(1500);
        // Colours are compared as hex strings, so a failure shows both colours in readable form;
        // the profile picture and the tab's picture must both show the new image.
        assertEquals(Integer.toHexString(0xff3faf5f), Integer.toHexString(middle(driver.find("iv_user_avatar"))));
        driver.step("back");
        assertEquals(Integer.toHexString(0xff3faf5f), Integer.toHexString(middle(driver.find("iv_mypic"))));
    }

    /** The colour drawn at the middle of the view. */
    private static int middle(android.view.View v) {
        // The view must be laid out with a non-zero size, since `createBitmap` rejects a zero
        // width or height.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void myListsShowWhatTheUserHasOnTheServer() throws Exception {
        login("13800000001", "123456");
        // Each list shows an entry of this user and lacks the entry the test names as absent.
        driver.step("click my_collection");
        assertShown("图们江畔迎来首场降雪");
        assertFalse(driver.texts().contains("冬季供暖全面启动"));
        driver.step("back");

        driver.step("click my_comments");
        assertShown("供暖很及时，点赞！");
        assertShown("原文：冬季供暖全面启动");
        driver.step("back");

        driver.step("click tv_my_publish");
        assertShown("市中心两室出租");
        assertShown("审核中");
        assertFalse(driver.texts().contains("专业保洁上门服务"));
        driver.step("back");

        driver.step("click linear_my_recommend");
        assertShown("我的邀请码：YB1001");
        assertShown("朴英爱");
        // The recommendation list holds exactly two rows.
        assertEquals(2, ((android.widget.ListView) driver.find("lv")).getCount());
        driver.step("back");

        driver.step("click ll_my_report");
        assertShown("河南街东段路灯连续三晚不亮。");
        assertFalse(driver.texts().contains("长白山路和光明街路口积水严重，车辆绕行。"));
    }

    @Test
    public void messagesAndQuestionsListTheUsersOwn() throws Exception {
        login("13800000001", "123456");
        // Site 8908 hides the messages and my-questions entries (with the unread badge) and nothing
        // else opens those screens: opened by name, as `am start -n` does.
        assertEquals(android.view.View.GONE, driver.current().findViewById(R.id.rl_my_msg_notification).getVisibility());
        assertEquals(android.view.View.GONE, driver.current().findViewById(R.id.ll_my_askquestion).getVisibility());
        // A message for another user (`UserId` 2) is added to the store; the screen must leave it
        // out.
        JsonObject other = new JsonObject();
        other.addProperty("UserId", 2);
        other.addProperty("Title", "别人的消息");
        other.addProperty("CreateDate", "2026-12-15 11:00");
        driver.server.store().add("messages", other, "Id");
        // Opens the screen by class name, relative to the app package.
        driver.step("open .activity.mine.MyMsgNotificationActivity");
        assertShown("您的评论已通过审核");
        assertShown("欢迎使用延边新闻");
        assertFalse(driver.texts().contains("别人的消息"));
        driver.step("back");

        driver.step("open .activity.mine.MyAskQuestionActivity");
        assertShown("老旧小区改造什么时候开始报名？");
        assertShown("明年三月起在各社区报名。");
    }

    private static String md5(String s) throws Exception {
        return com.dalteria.android.util.SystemUtils.md5(s);
    }

    /** A form post to the stub server, as the register page's script sends it; answers the Code. */
    private static int pagePosts(String path, String form) throws Exception {
        // The server's base address comes from the `dalteria.api` system property; for an HTTP
        // error status `getInputStream` throws, so the test fails there instead of reading a
        // `Code`.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dalteria.api") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The form is written as UTF-8 and the stream is closed before the answer is read.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("Code").getAsInt();
    }

    /**
     * Reads in 4096-byte chunks until `read` reports the end of the stream; it does not close the
     * stream.
     */
    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
