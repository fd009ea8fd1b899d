/*
 * These tests open SynthesisServiceActivity and walk its tabs: hot topics passed to the reader
 * screen, the face-swap video templates and their detail, hold-to-talk voice search, and the
 * user's own tasks with deletion. Lists load through delayed refreshes, so waits go through
 * idleWithClock, which advances the main looper's clock on every poll. Fragments sit inside view
 * pagers, so find searches child fragment managers. Paging tests call the loaders' callbacks
 * directly with rows built by row() and check where the new items are inserted. tearDown puts the
 * deleted seed task back.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.DigitalServices;
import com.selveno.bdelements.entity.Galberio;
import com.selveno.bdelements.fragment.FunVideoFragment;
import com.selveno.bdelements.fragment.HotVoiceFragment;
import com.selveno.bdelements.fragment.MyFunPhotoFragment;
import com.selveno.bdelements.fragment.MyFunVideoFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The synthesis service screen as MainActivity opens it (SynthesisServiceActivity.start): hot topics
 * read aloud (bdyyq/yqdata/api/ranking/shengAbstracts), face-swap templates
 * (operatingtools/api/galbeRioSource/noLogin/listOrPage) and the user's own swap tasks (getMyTask,
 * deleteGalbeRioTask).
 */
@RunWith(RobolectricTestRunner.class)
public class SynthesisServiceActivityTest {
    private Context context;
    /**
     * Holds seed task g3 as read before the deletion test, so tearDown can add it back.
     */
    private JsonObject deletedTask;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
    }

    @After
    public void tearDown() {
        // later tests list the seed task again
        if (deletedTask != null && AppTestSupport.SERVER.store.find("galberio", "id", "g3") == null) {
            // Added back only if the test saved it and the store no longer has g3, so it is never
            // stored twice.
            AppTestSupport.SERVER.store.add("galberio", deletedTask);
        }
    }

    /**
     * Depth-first over each manager's fragments; the first instance of the type wins, or null if
     * none is found. Children are searched only for added fragments, because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Like AppTestSupport.idleUntil, letting the main looper's clock run (the lists load through the refresh layout's auto refresh). */
    private static boolean idleWithClock(java.util.function.BooleanSupplier done) {
        return AppTestSupport.idleUntil(() -> {
            // Each poll moves the clock 200 ms, so callbacks posted with a delay, such as the auto
            // refresh, get to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    private static Intent next() {
        // Returns null once every started intent has been read, which ends the loop in
        // voiceSearchWithoutSpeechSearchesNothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void layout(View v) {
        // An exact 1080 by 1920 size lets a RecyclerView lay out and bind its first rows before
        // one is clicked.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private SynthesisServiceActivity open() {
        SynthesisServiceActivity.start(context);
        Intent intent = next();
        assertEquals(SynthesisServiceActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so the decor view can be drawn and measured later in the
        // test.
        return Robolectric.buildActivity(SynthesisServiceActivity.class, intent).setup().visible().get();
    }

    @Test
    public void hotTopicsAreReadAloudAndTemplatesOpenTheirDetail() {
        SynthesisServiceActivity a = open();
        TabLayout tabs = a.tabLayout;
        assertEquals(3, tabs.getTabCount());
        assertEquals("热点播报", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.fa_tab_name)).getText().toString());

        HotVoiceFragment hot = find(a.getSupportFragmentManager(), HotVoiceFragment.class);
        assertNotNull(hot);
        // The expected count is asked from the server through the same ranking call with a limit
        // of 10, so the test follows whatever the server holds instead of a fixed number.
        int topicCount = app.net.RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(app.galberio.GalbeRioApi.class).getRankingAbstracts(10).blockingFirst().getData().size();
        assertTrue(topicCount > 0);
        assertTrue(idleWithClock(() -> hot.items.size() == topicCount));
        // the tabs take their own height, the pager the rest: the topics' rows show in it
        AppTestSupport.draw(a.getWindow().getDecorView());
        // The 200 px bound checks that the tabs did not take the full height and leave the pager
        // nothing.
        assertTrue(a.tabLayout.getHeight() < 200);
        assertTrue(hot.textList.getChildCount() > 0);
        hot.readButton.performClick();
        Intent read = next();
        assertEquals(HotVoiceReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader screen gets the fragment's topics as a serializable ArrayList under "hot":
        // the same count, in the same order as the first title shows.
        ArrayList<?> topics = (ArrayList<?>) read.getSerializableExtra("hot");
        assertEquals(topicCount, topics.size());
        assertEquals(((DigitalServices) hot.items.get(0)).getArticleTitle(), ((DigitalServices) topics.get(0)).getArticleTitle());

        // face swap tab, video templates: a template opens its detail with its type, link and cover
        a.viewPager.setCurrentItem(2);
        // The templates fragment is only created once its page is selected; this wait is not
        // asserted, the null check below is.
        idleWithClock(() -> find(a.getSupportFragmentManager(), FunVideoFragment.class) != null);
        FunVideoFragment videos = find(a.getSupportFragmentManager(), FunVideoFragment.class);
        assertNotNull(videos);
        assertTrue(idleWithClock(() -> videos.videos.size() == 1));
        layout(videos.videoList);
        videos.videoList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = next();
        assertEquals(FunServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A video template is passed on with type 1.
        assertEquals(1, detail.getIntExtra("type", -1));
        assertTrue(detail.getStringExtra("url").endsWith("files/g-tpl-2.mp4"));
        assertTrue(detail.getStringExtra("cover").endsWith("files/g-2.png"));
    }

    @Test
    public void ownTasksOpenAsMineAndCanBeDeleted() {
        // Saved before the screen opens, since the test deletes g3 from the server.
        deletedTask = AppTestSupport.SERVER.store.get("galberio", "g3");
        SynthesisServiceActivity a = open();
        a.personButton.performClick();
        Intent mine = shadowOf(a).getNextStartedActivity();
        assertEquals(MyFaceChangingTaskActivity.class.getName(), mine.getComponent().getClassName());
        MyFaceChangingTaskActivity tasks = Robolectric.buildActivity(MyFaceChangingTaskActivity.class, mine).setup().visible().get();
        MyFunPhotoFragment photos = find(tasks.getSupportFragmentManager(), MyFunPhotoFragment.class);
        assertNotNull(photos);
        // seed task g3 (photo, done) belongs to user 10001
        assertTrue(idleWithClock(() -> photos.adapter != null && photos.adapter.getItemCount() == 1));
        layout(photos.recyclerView);
        photos.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(FunServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opened from the user's own list, the detail is marked with "my" and receives the task's
        // id.
        assertTrue(detail.getBooleanExtra("my", false));
        assertEquals("g3", detail.getStringExtra("id"));
        assertTrue(detail.getStringExtra("url").endsWith("files/g-3-out.png"));

        // deleting from the detail's share menu removes it on the server
        ActivityController<FunServiceDetailActivity> c = Robolectric.buildActivity(FunServiceDetailActivity.class, detail).setup();
        // Calls the delete action directly; the screen finishes, shows its toast and sets
        // RESULT_OK once the server answers.
        c.get().deleteItem();
        assertTrue(AppTestSupport.idleUntil(() -> c.get().isFinishing()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // Type 0 and page 1 of size 10 ask for the user's own photo tasks; an empty page proves g3
        // is gone on the server.
        com.selveno.bdelements.entity.Galberio query = new com.selveno.bdelements.entity.Galberio();
        query.setType(0);
        query.setPageNum(1);
        query.setPageSize(10);
        assertTrue(app.net.RetrofitProvider.getInstance(context).createRetrofit().create(app.galberio.GalbeRioApi.class)
                .getMyTasks(query).blockingFirst().getData().getRecords().isEmpty());
    }

    @Test
    public void voiceSearchWithoutSpeechSearchesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SynthesisServiceActivity a = open();
        a.viewPager.setCurrentItem(1);
        AppTestSupport.idleUntil(() -> find(a.getSupportFragmentManager(), com.selveno.bdelements.fragment.FictionSearchFragment.class) != null);
        com.selveno.bdelements.fragment.FictionSearchFragment voice =
                find(a.getSupportFragmentManager(), com.selveno.bdelements.fragment.FictionSearchFragment.class);
        assertNotNull(voice);
        // hold to talk: listening while held; on release the recogniser (Baidu stand-in) ends once, without a transcript
        voice.onTouch(voice.searchButton, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("松开发送", voice.searchButtonText.getText().toString());
        // The count before release shows that the release adds exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        voice.onTouch(voice.searchButton, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppTestSupport.idleUntil(() -> "未识别到语音内容".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("按住说话", voice.searchButtonText.getText().toString());
        // Drains every started intent: none may open SearchActivity, and intents with no component
        // are allowed.
        for (Intent started = next(); started != null; started = next()) {
            assertTrue(started.getComponent() == null || !SearchActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void nextPageOfTemplatesIsInsertedUnderTheFirst() {
        SynthesisServiceActivity a = open();
        a.viewPager.setCurrentItem(2);
        idleWithClock(() -> find(a.getSupportFragmentManager(), FunVideoFragment.class) != null);
        FunVideoFragment videos = find(a.getSupportFragmentManager(), FunVideoFragment.class);
        // pageNum 2 means the first page has been applied; the wait also stops a late first-page
        // load from reaching the insertion record below.
        assertTrue(idleWithClock(() -> videos.videos.size() == 1 && videos.pageNum == 2));
        List<Integer> notices = AppTestSupport.insertions(videos.adapter);
        // the stand-in has one video template: the second page comes through the screen's loader
        videos.loader.callback.onRecords(List.of(row("g4", 1)));
        assertEquals(2, videos.videos.size());
        // One existing template, so the second page's row is inserted at position 1.
        assertEquals(List.of(1), notices);
    }

    @Test
    public void nextPageOfOwnTasksIsInsertedUnderTheFirstInBothTabs() {
        SynthesisServiceActivity a = open();
        a.personButton.performClick();
        MyFaceChangingTaskActivity tasks = Robolectric.buildActivity(MyFaceChangingTaskActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible().get();
        MyFunPhotoFragment photos = find(tasks.getSupportFragmentManager(), MyFunPhotoFragment.class);
        MyFunVideoFragment videos = find(tasks.getSupportFragmentManager(), MyFunVideoFragment.class);
        // page 1 from the stand-in: the photo task g3, no video task
        assertTrue(idleWithClock(() -> photos.items.size() == 1 && photos.pageNum == 2
                && videos.dataLoader != null && videos.refreshLayout.getState() == RefreshState.None));
        assertTrue(videos.videos.isEmpty());
        List<Integer> photoNotices = AppTestSupport.insertions(photos.adapter);
        // The photo list holds g3, so g5 is inserted at position 1.
        photos.galberioLoader.callback.onRecords(List.of(row("g5", 0)));
        assertEquals(2, photos.items.size());
        assertEquals(List.of(1), photoNotices);

        // both video pages come through the screen's loader
        videos.dataLoader.callback.onRecords(List.of(row("g6", 1)));
        List<Integer> videoNotices = AppTestSupport.insertions(videos.adapter);
        videos.dataLoader.callback.onRecords(List.of(row("g7", 1), row("g8", 1)));
        assertEquals(3, videos.videos.size());
        // With g6 in place, the two rows g7 and g8 land at positions 1 and 2.
        assertEquals(List.of(1, 2), videoNotices);
    }

    /**
     * Builds a finished task row (status 1). Type 1 gets an .mp4 link and any other type a .png
     * link; every row gets a .png cover and an -out.png result, all under files/ on the test
     * server.
     */
    private static Galberio row(String id, int type) {
        Galberio g = new Galberio();
        g.setId(id);
        g.setType(type);
        g.setStatus(1);
        g.setLink(AppTestSupport.SERVER.baseUrl() + "files/" + id + (type == 1 ? ".mp4" : ".png"));
        g.setCover(AppTestSupport.SERVER.baseUrl() + "files/" + id + ".png");
        g.setInfo(AppTestSupport.SERVER.baseUrl() + "files/" + id + "-out.png");
        return g;
    }
}
