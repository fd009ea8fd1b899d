package com.selveno.bdarticles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selveno.bdarticles.fragment.AlbumFragment;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdarticles.fragment.MediaAllFragment;
import com.selveno.bdarticles.fragment.SubjectFragment;
import com.selveno.bdarticles.fragment.TimeLineFragment;
import com.selveno.bdarticles.fragment.VideoFragment;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;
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
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @Test
    public void routeIdsBuildTheArticleFragments() {
        assertTrue(PageRouter.createPage(0, 16, "", 0) instanceof ArticleFragment);
        assertTrue(PageRouter.createPage(0, 9, "", 0) instanceof CityFragment);
        assertTrue(PageRouter.createPage(0, 10, "", 0) instanceof TimeLineFragment);
        assertTrue(PageRouter.createPage(0, 12, "", 0) instanceof MediaAllFragment);
        assertTrue(PageRouter.createPage(0, 14, "", 0) instanceof VideoFragment);
        assertTrue(PageRouter.createPage(0, 20, "", 0) instanceof AlbumFragment);
        assertTrue(PageRouter.createPage(0, 21, "", 0) instanceof SubjectFragment);
        assertNotNull(ViewRegistry.getInstance().getElementFactory());
    }

    private Intent next(String screen) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen, i);
        assertEquals("com.selveno.bdarticles.activity." + screen, i.getComponent().getClassName());
        return i;
    }

    @Test
    public void routeTargetsOpenTheArticleScreens() {
        RouteDispatcher.openFeedItem(app, 2, 1);
        Intent channel = next("ChannelActivity");
        assertEquals(2, channel.getIntExtra("id", 0));
        assertEquals(1, channel.getIntExtra("type", 0));

        RouteDispatcher.openLink("bdy://newspage?id=3", app);
        assertEquals(3, next("NewsDateActivity").getIntExtra("channelId", 0));

        RouteDispatcher.openMessageDetail(app, 1, "时间线");
        Intent timeline = next("TimeLinePageActivity");
        assertEquals(1, timeline.getIntExtra("id", 0));
        assertEquals("时间线", timeline.getStringExtra("title"));

        RouteDispatcher.openDetailPage(app, 2, "cover", "视频");
        next("VideoPlayListActivity");

        RouteDispatcher.openLink("bdy://subject?id=1", app);
        assertEquals(1, next("SubjectActivity").getIntExtra("data", 0));
    }
}
