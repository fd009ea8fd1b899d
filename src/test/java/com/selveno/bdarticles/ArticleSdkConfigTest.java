package com.selveno.bdarticles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selveno.bdbase.entity.Element;

import com.selveno.bdarticles.fragment.AlbumFragment;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdarticles.fragment.MediaAllFragment;
import com.selveno.bdarticles.fragment.SubjectFragment;
import com.selveno.bdarticles.fragment.TimeLineFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdarticles.view.IndustryView;
import com.selveno.bdarticles.view.NewsDateView;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;
import ui.builder.ElementRenderer;
import ui.builder.PageRouter;
import ui.builder.ViewRegistry;

/**
 * ArticleSdkConfig.init as the Application start runs it: the page builders behind PageRouter's
 * screen ids, the element view factory, and the StatsHub route targets RouteDispatcher calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSdkConfigTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test gets its own Application, so the started-activity queue read by next starts
        // empty.
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @Test
    public void routeIdsBuildTheArticleFragments() {
        // Only the second argument, the screen id, varies; the other arguments stay at zero or
        // empty, so the id alone picks the fragment class.
        assertTrue(PageRouter.createPage(0, 16, "", 0) instanceof ArticleFragment);
        assertTrue(PageRouter.createPage(0, 9, "", 0) instanceof CityFragment);
        assertTrue(PageRouter.createPage(0, 10, "", 0) instanceof TimeLineFragment);
        assertTrue(PageRouter.createPage(0, 12, "", 0) instanceof MediaAllFragment);
        assertTrue(PageRouter.createPage(0, 14, "", 0) instanceof VideoFragment);
        assertTrue(PageRouter.createPage(0, 20, "", 0) instanceof AlbumFragment);
        assertTrue(PageRouter.createPage(0, 21, "", 0) instanceof SubjectFragment);
        // The element factory must be registered too, since ElementRenderer in the element test
        // depends on it.
        assertNotNull(ViewRegistry.getInstance().getElementFactory());
    }

    /**
     * Takes the oldest intent not yet read, so each route call must be followed by exactly one
     * next. An intent left unread would be checked against the following call's screen, and a
     * missing intent fails with the screen name as the message.
     */
    private Intent next(String screen) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen, i);
        assertEquals("com.selveno.bdarticles.activity." + screen, i.getComponent().getClassName());
        return i;
    }

    @Test
    public void routeTargetsOpenTheArticleScreens() {
        // The two ints come back unchanged as the id and type extras, here 2 and 1.
        RouteDispatcher.openFeedItem(app, 2, 1);
        Intent channel = next("ChannelActivity");
        assertEquals(2, channel.getIntExtra("id", 0));
        assertEquals(1, channel.getIntExtra("type", 0));

        // The id query value of the link, 3, arrives as the channelId extra.
        RouteDispatcher.openLink("bdy://newspage?id=3", app);
        assertEquals(3, next("NewsDateActivity").getIntExtra("channelId", 0));

        RouteDispatcher.openMessageDetail(app, 1, "时间线");
        Intent timeline = next("TimeLinePageActivity");
        assertEquals(1, timeline.getIntExtra("id", 0));
        assertEquals("时间线", timeline.getStringExtra("title"));

        // Only the target screen is checked for a detail page, not its extras.
        RouteDispatcher.openDetailPage(app, 2, "cover", "视频");
        next("VideoPlayListActivity");

        // For a subject link the id, 1, is passed in an int extra named data, not id.
        RouteDispatcher.openLink("bdy://subject?id=1", app);
        assertEquals(1, next("SubjectActivity").getIntExtra("data", 0));
    }

    /**
     * Goes through Gson so the Element is filled by the same JSON mapping a server reply would
     * use. The config is passed as a JSON string, not a nested object.
     */
    private static Element element(int id, String title, String config) {
        JsonObject o = new JsonObject();
        o.addProperty("elementid", id);
        o.addProperty("title", title);
        o.addProperty("config", config);
        return new Gson().fromJson(o, Element.class);
    }

    @Test
    public void industryAndNewsByDateElementsDrawTheirRows() {
        // the date element shows the seven days up to today: a channel-3 article of today
        JsonObject today = AppTestSupport.SERVER.store.get("articles", "1010").deepCopy();
        // The copy gets id 1910 so it is stored as a separate article from 1010. It keeps 1010's
        // channel and title, and gets a publish time of 01:00 today in Shanghai time.
        today.addProperty("id", "1910");
        // an hour into the app's today as the stand-in counts days (Shanghai), at any hour of the run
        today.addProperty("pubtime", java.time.LocalDate.now().atTime(1, 0)
                .atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        // Added before the try, so the finally block removes it even when an assertion fails.
        AppTestSupport.SERVER.store.add("articles", today);
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            host.setContentView(page);
            // Element 47 renders an IndustryView with two channel tabs, channels 1 and 3; element
            // 39 renders a NewsDateView with a top value of 3.
            IndustryView industry = (IndustryView) new ElementRenderer().renderElement(element(47, "行业",
                    "{\"channels\":[{\"title\":\"要闻\",\"channelId\":1},{\"title\":\"本地新闻\",\"channelId\":3}]}"), host, page);
            NewsDateView byDate = (NewsDateView) new ElementRenderer().renderElement(element(39, "新闻日历", "{\"top\":3}"), host, page);
            page.addView(industry);
            page.addView(byDate);
            RecyclerView articles = byDate.findViewById(R.id.news_date_ars);
            // Both views load asynchronously. The wait ends when the industry list has articles
            // and the date list holds exactly one article, the one added for today.
            assertTrue(AppTestSupport.idleUntil(() -> industry.articles != null && articles.getAdapter().getItemCount() == 1));
            // Drawing lays out the lists; without it getChildAt would find no rows.
            AppTestSupport.draw(host.getWindow().getDecorView());

            // tabs: a title over two characters is set on two lines; the first channel's titles below
            assertEquals("本地\n新闻", ((TextView) industry.tabRecycler.getChildAt(1).findViewById(R.id.industry_tab_text)).getText().toString());
            assertEquals(industry.articles.get(0).getTitle(),
                    ((TextView) industry.articleRecycler.getChildAt(0).findViewById(R.id.industry_article_title)).getText().toString());
            // dates: today, the last of seven, is selected and its article shown
            RecyclerView days = byDate.findViewById(R.id.news_date_list);
            // Seven days are shown, from index 0 (six days ago) to index 6 (today).
            assertEquals(7, days.getChildCount());
            assertTrue(days.getChildAt(6).isSelected());
            // This title comes from the copied 1010 article, which shows that today's article is
            // the one listed.
            assertEquals("东湖社区举办邻里节", ((TextView) articles.getChildAt(0).findViewById(R.id.news_date_art_title)).getText().toString());
        } finally {
            AppTestSupport.SERVER.store.remove("articles", today);
        }
    }
}
