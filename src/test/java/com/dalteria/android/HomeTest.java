/*
 * Checks the home tab and the screens reached from it through AppDriver and the stub server:
 * column tabs and their article lists, paging and pull to refresh, lists shown after the server
 * stops, the banner, weather by city, region choice, editing the column order, search, a topic and
 * the newspaper column. Tests shape the store before launch, for instance with addArticle, which
 * appends straight to the articles collection. They then read results from the list adapter
 * through listTitles, from the screen's texts, or from the UserManager singleton where a choice is
 * saved.
 */
package com.dalteria.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalteria.android.activity.city.CountiesAndCitiesActivity;
import com.dalteria.android.activity.mine.SwitchWeatherCityActivity;
import com.dalteria.android.activity.news.SearchNewsActivity;
import com.dalteria.android.activity.news.ZhuangTiNew;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.news.Article;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: columns and their lists, banner, weather, channel editing, search, topics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own driver from the same data file, and tearDown closes it.
        driver = new AppDriver(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Appends straight to the store's articles array, keeping the given Id. ClassifyId picks the
     * column, for example 101 in the paging test. All added articles share one PostDateTime.
     */
    private void addArticle(long id, long column, String title) {
        JsonObject a = new JsonObject();
        a.addProperty("Id", id);
        a.addProperty("ClassifyId", column);
        a.addProperty("Title", title);
        a.addProperty("PostDateTime", "2026-12-16 08:00");
        a.addProperty("Url", "/m/article/" + id + ".html");
        driver.server.store().all("articles").add(a);
    }

    /** The titles the shown column list holds (its adapter rows, headers left out). */
    private List<String> listTitles() {
        // A ListView's count includes header rows, whose items are not Articles. Only Article
        // items are kept, so headers never add titles.
        ListView list = (ListView) driver.find("create_newlist");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof Article) {
                out.add(((Article) o).getTitle());
            }
        }
        return out;
    }

    private SmartRefreshLayout refresh() {
        return (SmartRefreshLayout) driver.find("smartRefreshLayout");
    }

    @Test
    public void columnsAreTabsAndEachListsItsArticlesNewestFirst() throws Exception {
        driver.launch();
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("要闻", "本地", "民生")));
        // At start, 要闻 lists one article. 本地 lists two, with the topic entry first.
        assertEquals("[冬季供暖全面启动]", listTitles().toString());
        driver.step("click * 本地");
        assertEquals("[专题：延边冰雪旅游季, 图们江畔迎来首场降雪]", listTitles().toString());
    }

    @Test
    public void listPagesByTheSizeTheAppSendsAndPullsNewArticles() throws Exception {
        // Seventeen more articles in column 101, added to the one it already holds, make 18.
        for (int i = 1; i <= 17; i++) {
            addArticle(100 + i, 101, "要闻第" + i + "条");
        }
        driver.launch();
        List<String> first = listTitles();
        // One page of 15, newest first, so 要闻第17条 tops the list.
        assertEquals(15, first.size());
        assertEquals("要闻第17条", first.get(0));

        refresh().autoLoadMore();
        driver.settle(1500);
        List<String> two = listTitles();
        // Load-more brings the remaining 3 (18 − 15), with the seeded article last at index 17.
        assertEquals(18, two.size());
        assertEquals("冬季供暖全面启动", two.get(17));
        refresh().autoLoadMore();
        driver.settle(1500);
        // Another load-more finds nothing, and the count stays at 18.
        assertEquals(18, listTitles().size());

        addArticle(300, 101, "刚刚发布的新闻");
        refresh().autoRefresh();
        driver.settle(1500);
        // A pull to refresh shows the new article first and brings the list back to a single page
        // of 15.
        assertEquals("刚刚发布的新闻", listTitles().get(0));
        assertEquals(15, listTitles().size());
    }

    @Test
    public void columnListIsShownFromTheDatabaseWhenTheServerIsGone() throws Exception {
        driver.launch();
        // The server stops after the first lists were loaded, so from here on the column pages can
        // only come from what the app stored.
        driver.server.stop();
        // 要闻's page is dropped when 民生 is shown, and built again on the way back
        driver.step("click * 民生");
        driver.step("click * 本地");
        driver.step("click * 要闻");
        assertEquals("[冬季供暖全面启动]", listTitles().toString());
    }

    @Test
    public void bannerShowsTheTopStoryAndATapOpensIt() throws Exception {
        driver.launch();
        // The banner's story is tapped by its shown text. The detail screen's extra must be the
        // Article with id 1.
        driver.step("click * 延吉市召开城市建设工作会议");
        Activity detail = driver.current();
        assertTrue(String.valueOf(detail), detail instanceof WebNewsHasCommentActivity);
        Article shown = (Article) detail.getIntent().getSerializableExtra("NEWS_DATA_LIST");
        assertEquals(1, shown.getId());
    }

    @Test
    public void weatherFollowsTheChosenCity() throws Exception {
        // The city is saved before launch, so the weather area shows its range on first show.
        UserManager.getInstance().setWeatherCity("延吉");
        driver.launch();
        assertTrue(driver.texts().toString(), driver.texts().contains("-15℃~-3℃"));

        driver.step("click ll_weather");
        Activity cities = driver.current();
        assertTrue(String.valueOf(cities), cities instanceof SwitchWeatherCityActivity);
        driver.step("click * 图们");
        // The choice is shown at once on the home screen and saved in UserManager.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("图们", "-18℃~-6℃")));
        assertEquals("图们", UserManager.getInstance().getWeatherCity());
    }

    @Test
    public void regionChoiceListsTheServersRegionsAndKeepsTheChosenOne() throws Exception {
        // launch returns the front activity, used here as the context for starting the region
        // screen.
        Activity main = driver.launch();
        // No screen of the app opens this one: started directly.
        main.startActivity(new Intent(main, CountiesAndCitiesActivity.class));
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(
                java.util.Arrays.asList("延边朝鲜族自治州", "延吉市", "图们市", "敦化市")));
        Activity regions = driver.current();
        driver.step("click * 图们市");
        // The region screen's result code and the add code saved in UserManager show which choice
        // was made.
        assertEquals(7, shadowOf(regions).getResultCode());
        assertEquals("222402", UserManager.getLocationInfo().getAddCode());
    }

    @Test
    public void editedColumnsAreShownInTheirNewOrderAndKeptAfterARestart() throws Exception {
        driver.launch();
        driver.step("click icon_category");
        driver.step("click * 编辑");
        // Edit items are found by their whole text: a × marks a column to remove, a + one to add.
        driver.step("click * 本地 ×");
        driver.step("click * 民生 ×");
        // added back: it stands last
        driver.step("click * + 本地");
        driver.step("click * 完成");
        driver.settle(1500);
        List<String> texts = driver.texts();
        // The three tabs after 要闻 in their new order. 本地 was added back last, so it falls outside
        // them.
        assertEquals(texts.toString(), java.util.Arrays.asList("要闻", "关注", "数字报"),
                texts.subList(texts.indexOf("要闻"), texts.indexOf("要闻") + 3));
        assertFalse(texts.toString(), texts.contains("民生"));

        // A second launch in the same test stands for a restart, so the order must come back from
        // what the app saved.
        driver.launch();
        driver.step("click icon_category");
        texts = driver.texts();
        // The edited order ends with 本地, followed by the recommended section offering 民生.
        assertEquals(texts.toString(), java.util.Arrays.asList("要闻", "关注", "数字报", "本地", "推荐频道（点击添加）", "+ 民生"),
                texts.subList(texts.indexOf("要闻"), texts.size()));
    }

    @Test
    public void searchListsMatchesAndRefusesAnEmptyKeyword() throws Exception {
        driver.launch();
        driver.step("click search_news");
        assertTrue(driver.current() instanceof SearchNewsActivity);
        // An empty keyword gets a toast and no search.
        driver.step("click search_button");
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        driver.step("type search_input 降雪");
        driver.step("click search_button");
        assertTrue(driver.texts().toString(), driver.texts().contains("图们江畔迎来首场降雪"));
        assertFalse(driver.texts().contains("冬季供暖全面启动"));

        driver.step("type search_input 台风");
        driver.step("click search_button");
        // A keyword with no match shows the empty message in place of a list.
        assertTrue(driver.texts().toString(), driver.texts().contains("没有找到相关内容"));
    }

    @Test
    public void topicAndNewspaperOpenWithTheirContent() throws Exception {
        driver.launch();
        driver.step("click * 本地");
        driver.step("click * 专题：延边冰雪旅游季");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof ZhuangTiNew);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "延边冰雪旅游季", "白山松水间的冰雪之约", "冰雪节活动日程发布", "长白山雪季开板")));

        driver.step("back");
        // out of sight in the tab strip: the tap scrolls it into sight
        driver.step("click * 数字报");
        // the page is the column's web page (Robolectric draws no web content): its view loads the column's
        // address, and keeps it while the app runs its scripts in the page
        assertEquals("https://epaper.news.example/h5/perb?app=qiancheng", ((WebView) driver.find("web_service")).getUrl());
    }
}
