/*
 * Robolectric tests of app start-up against a stub server seeded from stubs/server/data.json, each
 * checking which activity ends up in front and which texts it shows. Tests change the server's
 * store, or register a handler for a path, before calling launch so that start sees the change.
 * The last two tests launch more than once to show what a later start fetches again.
 */
package com.dalteria.android;

import android.app.Activity;

import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The splash fetches the site, the columns and the user, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a driver built from the same data file.
        driver = new AppDriver(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void startOpensMainScreenNamingTheServersColumns() throws Exception {
        Activity main = driver.launch();
        assertTrue(String.valueOf(main), main instanceof TransactionMainTabAct);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("要闻"));
        assertTrue(texts.toString(), texts.contains("本地"));
        assertTrue(texts.toString(), texts.contains("民生"));
    }

    @Test
    public void guidePagesTheServerHoldsShowBeforeTheMainScreen() throws Exception {
        JsonObject page = new JsonObject();
        page.addProperty("Id", 9);
        page.addProperty("Title", "欢迎使用");
        driver.server.store().all("guide").add(page);

        Activity guide = driver.launch();
        assertTrue(String.valueOf(guide), guide instanceof com.dalteria.android.activity.guide.GuideActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("欢迎使用"));
        driver.step("click * 跳过");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof TransactionMainTabAct);
    }

    @Test
    public void aFailedColumnsRequestStillOpensTheMainScreenAndTheNextStartFetchesThem() throws Exception {
        // The columns path answers 500 before the first launch, and the main screen must still
        // open without columns.
        driver.server.on("/api/Article/Classify", (st, p) -> new StubServer.Status(500, "server error"));
        Activity main = driver.launch();
        assertTrue(String.valueOf(main), main instanceof TransactionMainTabAct);

        // the server answers again at the next start
        driver.close();
        // A new driver from the same file, without the 500 handler, stands for the next start; 要闻
        // showing proves the columns are fetched this time.
        driver = new AppDriver(new File("stubs/server/data.json"));
        driver.launch();
        assertTrue(driver.texts().toString(), driver.texts().contains("要闻"));
    }

    @Test
    public void columnsAreFetchedAgainOnlyWhenTheServersUpdateTimeChanges() throws Exception {
        driver.launch();
        // Renames the first column in the store only, so the second launch, with an unchanged
        // ClassifyTimeStamp, must keep the old name.
        JsonObject column = driver.server.store().all("classify").get(0).getAsJsonObject();
        column.addProperty("Name", "头条");

        driver.launch();
        assertTrue(driver.texts().toString(), driver.texts().contains("要闻"));
        assertFalse(driver.texts().contains("头条"));

        // A new timestamp makes the next launch fetch again; the frequency of 1 for 本地 shows the
        // refetched columns replace the old ones rather than being appended.
        driver.server.store().object("site").addProperty("ClassifyTimeStamp", 1002);
        driver.launch();
        assertTrue(driver.texts().toString(), driver.texts().contains("头条"));
        assertEquals(1, java.util.Collections.frequency(driver.texts(), "本地"));
    }
}
