/*
 * These tests drive the circle screens under Robolectric, from a route or tap to the activity it
 * starts, built from the captured intent. Posts come from AppTestSupport.SERVER. Picked media are
 * content URIs that the Gallery provider types by file suffix. setUp runs in a fixed order: clear
 * the Retrofit cache, point the app at the test server, sign in, accept privacy, set the connected
 * flag, then register the provider. The picker tests pass results by hand, first from
 * ImageSelectActivity via pick and then into SendActivity.onActivityResult. The video-viewer test
 * follows PlayerManager's state through the activity lifecycle.
 */
package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdcircle.R;
import com.google.gson.JsonObject;
import com.selveno.bdcircle.adapter.VideoPlayAdapter;
import com.selveno.bdcircle.fragment.CircleListFragment;
import com.selveno.bdcircle.views.SimpleImageBanner;
import com.selveno.fileselector.activity.ImageSelectActivity;

import net.pelrovia.app.AppTestSupport;

import app.hooks.RouteDispatcher;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import app.startup.PrivacyPrefs;
import playback.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The circle screens a post or the publish page opens: video pager, picture viewer, media picker, video viewer. */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest {
    /**
     * Base of every picked URI; its authority is the one Gallery is registered under in setUp, so
     * the content resolver's type lookups for these URIs reach Gallery.
     */
    private static final String MEDIA = "content://circle.screens.test/";
    private Context context;

    /** The gallery's answer for what a picked item is: names ending in .mp4 are videos. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The suffix alone decides the type, so MEDIA + "clip.mp4" gives video/mp4 and MEDIA +
         * "a.png" (or any other name) gives image/png.
         */
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".mp4") ? "video/mp4" : "image/png"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
        PrivacyPrefs.agreePrivacy(context);
        AppConfig.getInstance(context).setConnected(true); // the session flag a login sets
        // Registers Gallery under the authority in MEDIA; without it the picker could not learn
        // whether a picked URI is a picture or a video.
        Robolectric.setupContentProvider(Gallery.class, "circle.screens.test");
    }

    @After
    public void tearDown() {
        // AppConfig.getInstance holds this flag beyond a single test, so setUp's change is undone
        // here.
        AppConfig.getInstance(context).setConnected(false);
    }

    @Test
    public void videoPostLinkOpensThePagerWithThePostFromTheServer() {
        // A bare activity acts as the caller, so the route's startActivity is recorded on its
        // shadow and read back as the next started activity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteDispatcher.openCircleArt(from, "7002", "theme2026", "2", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CircleVideoActivity.class.getName(), intent.getComponent().getClassName());
        CircleVideoActivity activity = Robolectric.buildActivity(CircleVideoActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        VideoPlayAdapter adapter = (VideoPlayAdapter) pager.getAdapter();
        // The adapter fills after a server call, so the test idles until it holds exactly the one
        // post.
        assertTrue(AppTestSupport.idleUntil(() -> adapter.getItemCount() == 1));
        assertEquals("年货市集开张了", adapter.getItem(0).getContent());
        assertTrue(adapter.getItem(0).getVideo().endsWith("files/post-7002.mp4"));
    }

    @Test
    public void swipingToTheLastVideoInsertsTheNextOnesBelow() {
        // circle c2 gets two older videos; its grid shows pages of one, so the pager pages on
        List<JsonObject> added = new ArrayList<>();
        // Each copy of post 7002 gets a new id and a createTime that falls by one per id step:
        // 7005 gets 1796599992995 and 7006 gets 1796599992994, so 7006 is the older of the two.
        for (String id : new String[]{"7005", "7006"}) {
            // deepCopy keeps the id and createTime changes off the stored post 7002 itself.
            JsonObject video = AppTestSupport.SERVER.store.get("posts", "7002").deepCopy();
            video.addProperty("id", id);
            video.addProperty("createTime", 1796600000000L - Long.parseLong(id));
            AppTestSupport.SERVER.store.add("posts", video);
            added.add(video);
        }
        // The finally block takes both copies back out of the store, so later tests see only the
        // seed posts even when an assertion here fails.
        try {
            Intent toGrid = new Intent(context, CircleThemeListActivity.class).putExtra("listType", 4).putExtra("id", "c2");
            ActivityController<CircleThemeListActivity> c = Robolectric.buildActivity(CircleThemeListActivity.class, toGrid);
            // The callback is registered before setup() so pageSize is set to 1 as the fragment
            // attaches, before it requests its first page. The false argument leaves child
            // fragments out, and every attached fragment is cast to CircleListFragment.
            c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context ctx) {
                    ((CircleListFragment) f).pageSize = 1;
                }
            }, false);
            CircleThemeListActivity grid = c.setup().get();
            // A one-element array lets the wait lambda, which can only capture effectively final
            // locals, hand the found fragment back out.
            CircleListFragment[] list = new CircleListFragment[1];
            assertTrue(AppTestSupport.idleUntil(() -> {
                if (grid.getSupportFragmentManager().getFragments().isEmpty()) return false;
                list[0] = (CircleListFragment) grid.getSupportFragmentManager().getFragments().get(0);
                return list[0].themeAdapter != null && list[0].themeAdapter.getItemCount() == 1;
            }));
            RecyclerView recycler = list[0].recyclerView;
            // measure(0, 0) is an unspecified measure spec. Together with the 1080 by 10000 layout
            // it gives the list a size, so row 0 is bound and findViewHolderForAdapterPosition(0)
            // returns a holder to click.
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 10000);
            recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

            Intent intent = shadowOf(grid).getNextStartedActivity();
            assertEquals(CircleVideoActivity.class.getName(), intent.getComponent().getClassName());
            CircleVideoActivity activity = Robolectric.buildActivity(CircleVideoActivity.class, intent).setup().get();
            ViewPager2 pager = activity.findViewById(R.id.view_pager);
            VideoPlayAdapter adapter = (VideoPlayAdapter) pager.getAdapter();
            // opened on its last video, the pager asks for the next page at once
            assertTrue(AppTestSupport.idleUntil(() -> adapter.getItemCount() == 2));
            // The list returned here is read after the swipe; the assertion below expects it to
            // hold the single position 2.
            List<Integer> inserted = AppTestSupport.insertions(adapter);
            // Jumps to the second item without smooth scrolling; it is the last one loaded, which
            // makes the pager ask for the following page.
            pager.setCurrentItem(1, false);
            assertTrue(AppTestSupport.idleUntil(() -> adapter.getItemCount() == 3));
            assertEquals("7006", adapter.getItem(2).getId());
            // The third video arrives as one insertion at position 2, below the two already shown.
            assertEquals(List.of(2), inserted);
        } finally {
            // Removes the same JsonObject instances that were added.
            for (JsonObject video : added) AppTestSupport.SERVER.store.remove("posts", video);
        }
    }

    @Test
    public void tappedPictureOfAPostOpensTheViewerAtThatPicture() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Post 7001 is routed with "1" where the video post used "2", and the intent it starts
        // opens CircleArtDetailsActivity.
        RouteDispatcher.openCircleArt(from, "7001", "theme2026", "1", null);
        CircleArtDetailsActivity details = Robolectric.buildActivity(CircleArtDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        SimpleImageBanner banner = details.findViewById(R.id.bannerView);
        // Both conditions are needed: the adapter must hold the post's two pictures, and the pager
        // must already have a child view that can be clicked.
        assertTrue(AppTestSupport.idleUntil(() -> banner.adapter.getCount() == 2 && banner.pager.getChildCount() > 0));
        // Tapping the first page should open the viewer on index 0, which is checked below with
        // getCurrentItem.
        banner.pager.getChildAt(0).performClick();

        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageWatchActivity.class.getName(), intent.getComponent().getClassName());
        ImageWatchActivity viewer = Robolectric.buildActivity(ImageWatchActivity.class, intent).setup().get();
        SimpleImageBanner shown = viewer.findViewById(R.id.image_view_pager);
        // The viewer receives every picture of the post, not only the tapped one; index 1 is the
        // post's second file.
        assertEquals(2, shown.images.size());
        assertTrue(((String) shown.images.get(1)).endsWith("files/post-7001-1.png"));
        assertEquals(0, shown.pager.getCurrentItem());
        // The back control finishes the viewer.
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void picturesPickedForAPostLandInThePublishGrid() {
        SendActivity send = openPublishPicker();
        // By the time openPublishPicker returns, SendActivity has already started
        // ImageSelectActivity for a result, so its intent and requestCode can be read straight
        // away.
        ShadowActivity.IntentForResult toSelector = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), toSelector.intent.getComponent().getClassName());

        Intent picked = new Intent();
        // A multi-pick arrives as ClipData with an empty label: a.png is the first item and b.png
        // is added as the second.
        ClipData clip = ClipData.newRawUri("", Uri.parse(MEDIA + "a.png"));
        clip.addItem(new ClipData.Item(Uri.parse(MEDIA + "b.png")));
        picked.setClipData(clip);
        Intent result = pick(toSelector.intent, picked);
        // The picker reports type 1 for pictures, and 0 for a video in the next test.
        assertEquals(1, result.getIntExtra("type", -1));
        // The picker's result goes back under the requestCode SendActivity used, as the framework
        // would deliver it.
        send.onActivityResult(toSelector.requestCode, Activity.RESULT_OK, result);

        // two pictures and the add slot
        assertEquals(3, send.gridView.getFileList().size());
        // Order is kept: b.png, picked second, sits at index 1, ahead of the add slot at index 2.
        assertEquals(Uri.parse(MEDIA + "b.png"), send.gridView.getFileList().get(1).uri);
    }

    @Test
    public void pickedVideoIsPlayedFromThePublishGrid() {
        SendActivity send = openPublishPicker();
        ShadowActivity.IntentForResult toSelector = shadowOf(send).getNextStartedActivityForResult();
        // A single pick arrives as the intent's data URI rather than as ClipData.
        Intent result = pick(toSelector.intent, new Intent().setData(Uri.parse(MEDIA + "clip.mp4")));
        assertEquals(0, result.getIntExtra("type", -1));
        send.onActivityResult(toSelector.requestCode, Activity.RESULT_OK, result);
        // A single video leaves one entry, with no extra slot as the two-picture case has.
        assertEquals(1, send.gridView.getFileList().size());

        // gridView is searched for its RecyclerView because the clickable rows belong to that
        // descendant.
        RecyclerView grid = findRecycler(send.gridView);
        AppTestSupport.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(send).getNextStartedActivity();
        assertEquals(VideoWatchActivity.class.getName(), intent.getComponent().getClassName());
        VideoWatchActivity watch = Robolectric.buildActivity(VideoWatchActivity.class, intent).setup().get();
        // The viewer is given the picked content URI string unchanged as its data source.
        assertEquals(MEDIA + "clip.mp4", watch.videoView.getDataSourceObject());
    }

    @Test
    public void leavingTheVideoViewerPausesItsVideoAndBackReleasesIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoWatchActivity.start(from, MEDIA + "clip.mp4"); // as the publish grid opens a picked video
        ActivityController<VideoWatchActivity> watch =
                Robolectric.buildActivity(VideoWatchActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // The player is looked up by the activity's playerTag; the same tag is used again after
        // destroy to check what that manager still holds.
        PlayerManager player = PlayerManager.getInstance(watch.get().playerTag);
        // the picked file is no real video: its start ends in ERROR here before the user leaves
        assertTrue(AppTestSupport.idleUntil(() -> player.getState() == PlayerManager.PlayState.ERROR));
        // Lifecycle calls drive the state even from ERROR: pause gives PAUSED and resume gives
        // PLAYING.
        watch.pause();
        assertEquals(PlayerManager.PlayState.PAUSED, player.getState());
        watch.resume();
        assertEquals(PlayerManager.PlayState.PLAYING, player.getState());

        // Back is clicked first, then the activity runs through pause, stop and destroy;
        // afterwards the manager for that tag holds no video view.
        watch.get().backButton.performClick();
        watch.pause().stop().destroy();
        assertNull(PlayerManager.getInstance(watch.get().playerTag).getVideoView());
    }

    /** The circle title's "picture or video" publish entry, which opens the media picker at once. */
    private SendActivity openPublishPicker() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SendActivity.start(from, "c2", 6);
        return Robolectric.buildActivity(SendActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Runs the picker screen with the gallery answering picked; returns what it hands back. */
    private Intent pick(Intent toSelector, Intent picked) {
        ImageSelectActivity selector = Robolectric.buildActivity(ImageSelectActivity.class, toSelector).setup().get();
        ShadowActivity.IntentForResult toGallery = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());
        assertEquals(Arrays.asList("image/*", "video/*"),
                Arrays.asList(toGallery.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        shadowOf(selector).receiveResult(toGallery.intent, Activity.RESULT_OK, picked);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertNotNull(shadowOf(selector).getResultIntent());
        return shadowOf(selector).getResultIntent();
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one found among its descendants in child order, or null if there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
