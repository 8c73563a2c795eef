package com.dalteria.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalteria.android.tongdu.activity.FullListActivity;
import com.dalteria.android.tongdu.activity.MySubScribeActivity;
import com.dalteria.android.tongdu.activity.NewsTabActivity;
import com.dalteria.android.tongdu.activity.SearchSubscribeActivity;
import com.dalteria.android.tongdu.activity.TongDuHaoActivity;
import com.dalteria.android.tongdu.activity.TongDuSubscribActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J10: subscription accounts, settling in, recruiting authentication, creation columns. The 8908 build
 * opens none of the subscription, settling-in and recruiting screens from its start (only the creation
 * column is reached, through the service tab's service hall), so those tests open them from the running
 * app by their class, as the code's own callers would.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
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

    private static void login() {
        UserManager.getInstance().setLoginInfo("延边读者", "123456", 1, "token-1", "13800000001");
    }

    /** Starts a screen from the one in front, as its callers in the code do. */
    private Activity open(Class<? extends Activity> cls) throws Exception {
        Activity front = driver.current();
        front.startActivity(new Intent(front, cls));
        return driver.settle(2500);
    }

    private void search(String key) throws Exception {
        TextView box = (TextView) driver.find("et_search");
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle(2000);
    }

    @Test
    public void explore() throws Exception {
        login();
        open(TongDuHaoActivity.class);
        driver.report("tdh");
        driver.step("click tv_all_subscribe");
        driver.report("all");
        driver.step("click * 媒体号");
        driver.report("media");
        driver.step("click tv_right_follow");
        driver.report("follow " + ShadowToast.getTextOfLatestToast());
        driver.step("click tv_tongdu_title");
        driver.report("mine");
        driver.step("back");
        search("延边");
        driver.report("search");
        driver.step("back");
        driver.step("back");
        driver.step("click tv_full_list");
        driver.report("full");
        open(NewsTabActivity.class);
        driver.report("tags");
    }
}
