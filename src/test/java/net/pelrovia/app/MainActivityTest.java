package net.pelrovia.app;

import app.net.RetrofitProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.bdbottomtab.tabs.NormalTab;
import com.selveno.bdelements.entity.Page;

import net.pelrovia.app.fragment.MainPageFragment2;
import net.pelrovia.app.fragment.RegionCircleMainFragment;
import net.pelrovia.app.fragment.SingleTitleFragment;
import net.pelrovia.app.fragment.TopTabLeftFragment;
import net.pelrovia.app.view.NoticePopDialog2;

import com.selveno.bdconnector.data.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.page.dao.PageDao;
import app.tab.TabCache;
import net.pelrovia.app.data.MainDataBase;

/**
 * The main screen as AdActivity / a notification / a deep link open it: the bottom bar, the tab
 * fragments with the stand-in's data, the float and pop ads, the double-back exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
        TabCache.instance = null; // one Room database per test's app data
    }

    /** As MainActivity.start builds it for AdActivity. */
    private MainActivity open(int tab) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("tab", tab).putExtra("url", (String) null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        assertTrue(AppTestSupport.idleUntil(() -> main.bottomTabView.getChildCount() > 0));
        // the home tab's channels load off the main thread: wait for its pager, so that a case that ends
        // early posts nothing into the next one's start
        assertTrue(AppTestSupport.idleUntil(() -> !(main.mainFragment instanceof MainPageFragment2)
                || ((MainPageFragment2) main.mainFragment).viewPager.getAdapter() != null));
        return main;
    }

    private static String label(MainActivity main, int tabId) {
        return ((NormalTab) main.bottomTabView.tabViews.get(tabId)).label.getText().toString();
    }

    @Test
    public void bottomBarFromThemeAttrsThenFromTheServerTabsItCached() {
        TabCache.getInstance(context).clearAll(); // a fresh install: nothing cached yet
        MainActivity main = open(1);
        // built-in tabs 1..5 (FeatureFlags), icons resolved from the theme attrs bottom_tab_icon_N
        assertEquals(5, main.bottomTabView.getChildCount());
        assertEquals("首页", label(main, 1));
        assertEquals("专题", label(main, 4));
        for (int id = 1; id <= 5; id++) {
            assertNotNull(((NormalTab) main.bottomTabView.tabViews.get(id)).icon.getDrawable());
        }
        assertTrue(main.bottomTabView.tabViews.get(1).isSelected());
        assertTrue(main.mainFragment instanceof MainPageFragment2);

        // loadData cached script-server/api/bottom/tabs; the next start uses the server's label
        assertTrue(AppTestSupport.idleUntil(() -> TabCache.getInstance(context).findTab(4) != null));
        MainActivity again = open(1);
        assertEquals("服务", label(again, 4));
        assertEquals("视频", label(again, 2)); // no server tab 2: built-in
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<Page> stored(PageDao dao) {
        return (java.util.List<Page>) dao.getAllPages().blockingGet();
    }

    private static Page page(long id, String title, int commended) {
        Page p = new Page();
        p.setId(id);
        p.setTitle(title);
        p.setType(16);
        p.setCommended(commended);
        return p;
    }

    @Test
    public void homeTabStoresTheServerTabsAndShowsItsChannelsWithTheFirstOnesArticles() {
        PageDao dao = MainDataBase.getInstance(context).getPageDao();
        dao.deletePages(stored(dao).toArray(new Page[0])); // a fresh install (the database outlives one test)
        // facade/app/tab/pageWithInit code 1: tabs 101-104 are stored; 101 "推荐" (commended 1) is the channel tab
        MainPageFragment2 home = (MainPageFragment2) open(1).mainFragment;
        // channel 1's article list
        assertTrue(AppTestSupport.idleUntil(() -> texts(home.getView()).contains("市政府召开年度工作会议|")));
        assertTrue(texts(home.getView()).contains("新一轮惠民政策发布|"));
        assertEquals(java.util.Arrays.asList("推荐"), home.tabTitles);
        assertEquals(4, stored(dao).size());

        // a later start: 99 is gone from the server, 104 is new there, the user had moved 102 into "mine"
        dao.deletePages(page(104, "短视频", 0));
        dao.insertPages(page(99, "旧栏目", 1), page(102, "视频", 1));
        MainPageFragment2 again = (MainPageFragment2) open(1).mainFragment;
        assertTrue(AppTestSupport.idleUntil(() -> again.tabTitles != null));
        assertEquals(java.util.Arrays.asList("推荐", "视频"), again.tabTitles);
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (Page p : stored(dao)) ids.add(p.getId());
        assertEquals(java.util.Arrays.asList(101L, 102L, 103L, 104L), ids);
    }

    @Test
    public void tappingTabsShowsEachTabsFragmentWithItsServerData() {
        MainActivity main = open(1);
        main.bottomTabView.tabViews.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.topTabLeftFragment instanceof TopTabLeftFragment);
        assertEquals(2, main.currentTab);
        assertTrue(main.bottomTabView.tabViews.get(2).isSelected());
        // facade/app/tab/pages code 2: pages 103 "本地", 101 "推荐"
        TopTabLeftFragment left = (TopTabLeftFragment) main.topTabLeftFragment;
        AppTestSupport.idleUntil(() -> left.titles != null);
        assertEquals(java.util.Arrays.asList("本地", "推荐"), left.titles);
        assertEquals(2, left.viewPager.getAdapter().getCount());

        main.bottomTabView.tabViews.get(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.singleTitleFragment instanceof SingleTitleFragment);
        assertTrue(main.topTabLeftFragment.isHidden());
        assertFalse(main.singleTitleFragment.isHidden());
        // the three elements of page 2 (facade/app/elements/page), rendered into the list
        SingleTitleFragment service = (SingleTitleFragment) main.singleTitleFragment;
        assertTrue(AppTestSupport.idleUntil(() -> service.elements != null && service.elements.size() == 3));
        assertTrue(service.contentLayout.getChildCount() > 0);
        // element 33's notice list (its pointColor the bullet style the view reads)
        assertTrue(AppTestSupport.idleUntil(() -> texts(service.contentLayout).contains("冬季供暖服务热线开通|")));

        // "我的": page 1's config title (facade/app/tab/single) and, signed out, the login prompt
        // (signed in, MainActivity's login check loads the user through RSAUtil's hidden keys)
        main.bottomTabView.tabViews.get(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.myPageFragment.isVisible());
        assertTrue(main.singleTitleFragment.isHidden());
        assertTrue(AppTestSupport.idleUntil(() -> texts(main.myPageFragment.getView()).contains("精选服务|")));
        assertTrue(texts(main.myPageFragment.getView()).contains("点击登录|"));
    }

    @Test
    public void circleTabShowsItsFollowTabThenEachServerTabOnce() {
        MainActivity main = open(6);
        RegionCircleMainFragment circle = (RegionCircleMainFragment) main.regionCircleFragment;
        // facade/app/tab/pages code 3 (pages 101, 102), then circle/api/circle/page/regionList
        // after the fragment's own "关注"
        assertTrue(AppTestSupport.idleUntil(() -> circle.circleViewPager.getAdapter() != null));
        assertEquals(java.util.Arrays.asList("推荐", "视频", "关注", "推荐", "直播"), circle.tabLabels);
    }

    @Test
    public void circleTabOpenedForATypeSelectsThatThemeTab() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("tab", 6).putExtra("sel", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        RegionCircleMainFragment circle = (RegionCircleMainFragment) main.regionCircleFragment;
        assertTrue(AppTestSupport.idleUntil(() -> circle.circleViewPager.getAdapter() != null));
        // "直播" is the theme of type 4
        assertEquals(4, circle.circleViewPager.getCurrentItem());
    }

    @Test
    public void floatAdOnItsTabsAndPopAdOpeningItsLink() {
        MainActivity main = open(1);
        // facade/app/adv/floatWithRandom: showTabs "1,2,3,4,5"
        assertTrue(AppTestSupport.idleUntil(() -> main.visibleTabs != null));
        assertTrue(main.visibleTabs.contains(1) && main.visibleTabs.contains(5));
        assertEquals(View.VISIBLE, main.floatView.getVisibility());
        assertNotNull(main.floatView.data);

        // facade/app/adv/popWithRandom: a dialog whose picture opens bdy://album?id=1
        assertTrue(AppTestSupport.idleUntil(() -> main.popView != null && main.popView.isShowing()));
        assertEquals("bdy://album?id=1", main.popView.link);
        main.popView.advImage.performClick();
        assertEquals("com.selveno.bdarticles.activity.AlbumActivity", nextScreen(main));

        // a restart launch (App's LiveHub passes restart) skips the pop ad
        Intent restart = new Intent(context, MainActivity.class).putExtra("tab", 1).putExtra("restart", true);
        MainActivity quiet = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        AppTestSupport.idleUntil(() -> quiet.visibleTabs != null);
        assertEquals(null, quiet.popView);
    }

    @Test
    public void aNoticeSavedWithinAMinutePopsOnceAfterTheUpdateCheck() {
        // this edition's dialog was shown just now, so the update check goes straight on to the notice
        context.getSharedPreferences("versionCheck", 0).edit()
                .putLong("last", System.currentTimeMillis() / 1000).putInt("version", 1).commit();
        java.util.Map<String, String> notice = new java.util.HashMap<>();
        notice.put("time", String.valueOf(System.currentTimeMillis() - 20_000));
        notice.put("text", "明日城东片区停水");
        notice.put("url", "bdy://channel?id=1");
        SharedPrefs.putMap(context, "notice", notice);

        open(1);
        assertTrue(AppTestSupport.idleUntil(() -> notices() == 1));
        NoticePopDialog2 pop = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NoticePopDialog2) pop = (NoticePopDialog2) d;
        assertTrue(pop.isShowing());
        assertEquals("明日城东片区停水", pop.contentView.getText().toString());
        assertEquals(null, SharedPrefs.getString(context, "notice", "time"));

        // shown once: the next start has nothing to show; nor would a notice older than a minute
        notice.put("time", String.valueOf(System.currentTimeMillis() - 61_000));
        SharedPrefs.putMap(context, "notice", notice);
        MainActivity again = open(1);
        AppTestSupport.idleUntil(() -> again.visibleTabs != null && again.popView != null);
        assertEquals(1, notices());
    }

    private static int notices() {
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NoticePopDialog2) n++;
        return n;
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity main = open(1);
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a press more than 3 s after the last counts as a first press again
        main.lastBackPressTime = System.currentTimeMillis() - 3500;
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deepLinkPicksTabAndSelectionAndOpensItsTypeAndId() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("pelrovia://open?tab=2&sel=1&type=channel&id=2"));
        view.setClass(context, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> main.topTabLeftFragment != null));
        assertEquals(2, main.currentTab);
        assertEquals(1, main.selection);
        // type/id go through RouteDispatcher as bdy://channel?id=2: the channel's article list
        assertEquals("com.selveno.bdarticles.activity.ArticleListActivity", nextScreen(main));

        // a tab that is not a number falls back to tab 1, a missing sel to -1
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("pelrovia://open?tab=x"));
        bad.setClass(context, MainActivity.class);
        MainActivity first = Robolectric.buildActivity(MainActivity.class, bad).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> first.mainFragment != null));
        assertEquals(1, first.currentTab);
        assertEquals(-1, first.selection);
    }

    /** The next screen the activity started (skipping permission requests and the like). */
    static String nextScreen(android.app.Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) return i.getComponent().getClassName();
        }
        return null;
    }

    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v == null) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
