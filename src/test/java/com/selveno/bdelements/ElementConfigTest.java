package com.selveno.bdelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.view.CardScrollView;
import com.selveno.bdelements.view.LineMenuView;
import com.selveno.bdelements.view.LinePicView;
import com.selveno.bdelements.view.cardbanner.BannerCardView;
import com.selveno.bdelements.view.banner.BannerView;
import com.selveno.bdelements.view.icons.IconMenuScrollView;
import com.selveno.bdelements.view.icons.IconMenuView;
import com.selveno.bdelements.view.picgroup.PicGroup22;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.circle.ElementLoader;
import app.net.ApiConfig;
import ui.builder.ElementRenderer;

/**
 * The element views the Application start registers through ElementConfig: a page's elements from the
 * stand-in (facade/app/elements/page, banners from facade/app/elements/banners) rendered by element id,
 * the config rules each factory applies, and the page route into PageActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ElementConfigTest {
    private Activity activity;
    private LinearLayout container;

    @Before
    public void setUp() {
        AppTestSupport.useStandIn();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new LinearLayout(activity);
    }

    /**
     * Built through Gson, so the fields get the names Element maps from. config is a JSON string
     * inside the object, not a nested object.
     */
    private static Element element(int id, String config) {
        JsonObject o = new JsonObject();
        o.addProperty("elementid", id);
        o.addProperty("title", "t");
        o.addProperty("config", config);
        return new Gson().fromJson(o, Element.class);
    }

    /**
     * Null when the element shows nothing. Several cases below rely on that.
     */
    private android.view.View render(Element e) {
        return new ElementRenderer().renderElement(e, activity, container);
    }

    @Test
    public void myPageElementsFromTheStandInBecomeTheirViews() {
        AtomicReference<List<Element>> loaded = new AtomicReference<>();
        new ElementLoader(0, RuntimeEnvironment.getApplication(), new ElementLoader.Callback() {
            @Override
            public void onLoaded(List<Element> data) {
                loaded.set(data);
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }).loadElements(1);
        // Loading is asynchronous; only onLoaded fills the reference.
        assertTrue(AppTestSupport.idleUntil(() -> loaded.get() != null));
        assertEquals(2, loaded.get().size());

        // element 1, type 1: the card banner with the banners 1,2 of its config
        BannerCardView banner = (BannerCardView) render(loaded.get().get(0));
        assertEquals(2, banner.banners.size());
        assertEquals("冬季运动会", banner.titleView.getText().toString());

        // element 32: one row per menu entry
        LineMenuView menu = (LineMenuView) render(loaded.get().get(1));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // One row per menu entry, in the order of the config.
        assertEquals(List.of("任务中心", "要闻频道", "邀请好友"), titles);
    }

    @Test
    public void aPageWhoseBannerRequestFailsIsStillLoaded() {
        List<String> calls = new ArrayList<>();
        new ElementLoader(0, RuntimeEnvironment.getApplication(), new ElementLoader.Callback() {
            @Override
            public void onLoaded(List<Element> data) {
                calls.add("loaded " + data.size());
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                calls.add("finish");
            }
        }).loadElements(1);
        // the page's elements have come back; the request for its banners then finds no server
        long end = System.currentTimeMillis() + 20_000;
        // Spin until the main looper has work, that is, until the elements response has been
        // posted. Only then is the host switched, so the page request itself succeeds and only the
        // banner request fails. The wait is capped at 20 seconds.
        while (Shadows.shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        String host = ApiConfig.getInstance().host;
        ApiConfig.getInstance().host = "127.0.0.1:1"; // nothing listens there
        try {
            assertTrue(AppTestSupport.idleUntil(() -> calls.contains("finish")));
            // onLoaded still runs once with both elements and finish comes last. The failed banner
            // request adds neither a second load nor an end before the load.
            assertEquals(List.of("loaded 2", "finish"), calls);
        } finally {
            // ApiConfig is shared, so the real host is restored even when an assertion fails.
            ApiConfig.getInstance().host = host;
        }
    }

    @Test
    public void factoriesFollowTheirConfigRules() {
        // banner: no images, or a blank id list, shows nothing; type 0 is the plain banner
        String banner = "{\"type\":%d,\"pic_width\":750,\"pic_height\":300,\"show_title\":1,\"banner_ids\":\"%s\"}";
        // Type 1 without banner data renders nothing.
        assertNull(render(element(1, String.format(banner, 1, "1"))));
        Element plain = element(1, String.format(banner, 0, "1"));
        plain.setData(new ArrayList<>(List.of(new Gson().fromJson("{\"title\":\"a\",\"pic\":\"p\",\"link\":\"l\"}",
                com.selveno.bdbase.entity.Banner.class))));
        assertTrue(render(plain) instanceof BannerView);
        // An id list that is only a space hides the banner even though it has data.
        Element blank = element(1, String.format(banner, 0, " "));
        blank.setData(plain.getData());
        assertNull(render(blank));

        // picture: style picks the ratio (2 = 9:16), unknown styles show nothing
        LinePicView pic = (LinePicView) render(element(2, "{\"pic\":\"p\",\"link\":\"l\",\"style\":2}"));
        assertNotNull(pic);
        assertNull(render(element(2, "{\"pic\":\"p\",\"link\":\"l\",\"style\":9}")));

        // picture groups: only the four known layouts
        String group = "{\"type\":\"%s\",\"piclist\":[{\"pic\":\"p\",\"link\":\"l\"}]}";
        assertTrue(render(element(36, String.format(group, "2-2"))) instanceof PicGroup22);
        // 3-3 is not one of the four layouts.
        assertNull(render(element(36, String.format(group, "3-3"))));

        // icon menus: hidden icons dropped; line_count 0 scrolls, otherwise a grid
        String icons = "{\"line_count\":%d,\"icon_ids\":\"[{\\\"isShow\\\":%d,\\\"title\\\":\\\"a\\\",\\\"link\\\":\\\"l\\\",\\\"icon\\\":\\\"i\\\",\\\"position\\\":1}]\"}";
        assertTrue(render(element(43, String.format(icons, 0, 1))) instanceof IconMenuScrollView);
        assertTrue(render(element(43, String.format(icons, 2, 1))) instanceof IconMenuView);
        // isShow 0 drops the only icon, and with none left nothing renders.
        assertNull(render(element(43, String.format(icons, 2, 0))));

        // subject cards outside their show window are hidden; with none left nothing shows
        assertNull(render(element(37, "{\"sids\":[{\"isShow\":1,\"title\":\"a\",\"subtitle\":\"b\",\"link\":\"l\","
                + "\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2000-01-02 00:00:00\"}]}")));
        // broken config: nothing; ids without a factory: nothing
        assertNull(render(element(32, "not json")));
        // No factory is registered for element 14.
        assertNull(render(element(14, "{}")));
    }
    @Test
    public void cardStripWithNoCardsShowsNoCards() {
        // element 7: the server's card list may be empty
        CardScrollView cards = (CardScrollView) render(element(7, "{\"list\":\"[]\"}"));
        assertEquals(0, cards.list.getAdapter().getItemCount());
    }

    @Test
    public void pageRouteOpensThePageWithItsChannelTabs() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // bdy://page?id= loads the page (facade/app/tab/single) and opens it in PageActivity
        app.hooks.RouteDispatcher.openLink("bdy://page?id=103", ctx);
        AtomicReference<android.content.Intent> next = new AtomicReference<>();
        assertTrue(AppTestSupport.idleUntil(() -> {
            next.set(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        }));
        assertEquals(PageActivity.class.getName(), next.get().getComponent().getClassName());
        PageActivity shown = Robolectric.buildActivity(PageActivity.class, next.get()).setup().get();
        assertEquals("本地", shown.titleView.getText().toString());
        // type 17 with two channels: the paged page, one tab per channel of its config
        ViewPager pager = shown.findViewById(R.id.view_pager);
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Each poll lets 200 ms of delayed main-thread work run; the tabs are set after such a
            // delay.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
        }));
        assertEquals("要闻", pager.getAdapter().getPageTitle(1).toString());
        // no share link is built for this type
        assertEquals(android.view.View.GONE, shown.shareButton.getVisibility());

        // an unknown page id opens nothing
        app.hooks.RouteDispatcher.openLink("bdy://page?id=999999", ctx);
        // Gives the failed lookup time to finish before checking that nothing was started.
        long until = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the livelihood route opens the livelihood list
        app.hooks.RouteDispatcher.openLink("bdy://livelihood", ctx);
        assertEquals(com.selveno.bdelements.activity.LivelihoodActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
