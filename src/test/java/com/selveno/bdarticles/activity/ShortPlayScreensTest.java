package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.adapter.ShorPlayListAdapter;
import com.selveno.bdarticles.adapter.ShortVideoPlayerAdapter2;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdarticles.fragment.ShortPlayFragment;
import com.selveno.bdarticles.view.player.BottomView;
import com.selveno.bdarticles.view.player.HorizontalBottomView;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdplayer.player.ExoPlayer;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.net.RetrofitProvider;
import event.ApproveEvent;
import data.remote.ChannelApi;
import org.greenrobot.eventbus.EventBus;
import playback.PlayerManager;

/**
 * Short plays as the app reaches them: a page of screen id 6 (ShortPlayFragment, hosted by
 * PageActivity) listing the group's short-play channels, a channel's episode grid
 * (ShortPlayListActivity), and the vertical player opened on the tapped episode.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /** The list laid out on a phone-sized screen, and the row at position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The short-play page (screen id 6 as PageActivity hosts it) once its channel list is shown. */
    private ShortPlayFragment shortPlayPage() {
        Page page = new Page();
        page.setId(30L);
        page.setTitle("短剧");
        page.setType(6);
        page.setConfig("{\"channel_group\":2,\"commend_ids\":\"4\"}");
        PageActivity host = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra("data", page)).setup().get();
        ShortPlayFragment[] f = new ShortPlayFragment[1];
        // group 2 holds one short-play (type 3) channel: 短视频 (id 4)
        assertTrue(AppTestSupport.idleUntil(() -> {
            f[0] = (ShortPlayFragment) host.getSupportFragmentManager()
                    .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
            return f[0] != null && f[0].adapter != null && f[0].adapter.getItemCount() == 1;
        }));
        return f[0];
    }

    @Test
    public void shortPlayPageOpensAChannelsEpisodesAndPlaysOne() {
        ShortPlayFragment[] f = {shortPlayPage()};
        assertEquals(2, f[0].page);

        row(f[0].playList, 0).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortPlayListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(4, list.getIntExtra("id", 0));
        ShortPlayListActivity l = Robolectric.buildActivity(ShortPlayListActivity.class, list).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> "短视频".equals(l.topText.getText().toString())
                && l.adapter.getItemCount() == 3));

        row(l.recyclerView, 1).performClick();
        Intent play = shadowOf(l).getNextStartedActivity();
        assertEquals(ShortPlayPlayerActivity.class.getName(), play.getComponent().getClassName());
        ArrayList<Article> episodes = play.getParcelableArrayListExtra("data");
        assertEquals(3, episodes.size());
        assertEquals(1, play.getIntExtra("position", -1));
        ShortPlayPlayerActivity p = Robolectric.buildActivity(ShortPlayPlayerActivity.class, play).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> p.adapter != null && !p.loading));
        assertEquals(episodes.get(1).getClientContentId(),
                p.adapter.getArticle(p.viewPager.getCurrentItem()).getClientContentId());
    }

    @Test
    public void landscapeSeekBarDragShowsTheShareOfTheDuration() {
        ShortPlayPlayerActivity p = firstEpisodePlayed();
        // the episode's length as its player reports it once loaded (the stand-in serves no video): 3:20
        PlayerManager.getInstance(p.playerTag).setPlayer(new ExoPlayer(p, p.playerTag) {
            @Override
            public long getDuration() {
                return 200_000;
            }
        });

        p.horizontalScreenButton.performClick();
        ShortVideoPlayerAdapter2.ViewHolder shown = p.adapter.holders.get(p.viewPager.getCurrentItem());
        HorizontalBottomView panel = (HorizontalBottomView) shown.player.getControlPanel();
        panel.onProgressChanged(panel.seekBar, 50, true);
        assertEquals("01:40", panel.currentTimeText.getText().toString());
    }

    @Test
    public void landscapeSeekBarDragEndedLetsTheProgressRunOn() {
        ShortPlayPlayerActivity p = firstEpisodePlayed();
        p.horizontalScreenButton.performClick();
        HorizontalBottomView panel = (HorizontalBottomView) p.adapter.holders
                .get(p.viewPager.getCurrentItem()).player.getControlPanel();
        // the episode plays (the stand-in serves no video): 0:50 of 3:20
        PlayerManager.getInstance(p.playerTag).setPlayer(new ExoPlayer(p, p.playerTag) {
            @Override
            public long getCurrentPosition() {
                return 50_000;
            }

            @Override
            public long getDuration() {
                return 200_000;
            }
        });
        PlayerManager.getInstance(p.playerTag).setState(PlayerManager.PlayState.PLAYING);
        assertTrue(AppTestSupport.idleUntil(() -> "00:50".equals(panel.currentTimeText.getText().toString())));

        // while the thumb is dragged the bar shows the dragged time, and the played one once it ends
        panel.onStartTrackingTouch(panel.seekBar);
        panel.onProgressChanged(panel.seekBar, 75, true);
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals("02:30", panel.currentTimeText.getText().toString());
        panel.onStopTrackingTouch(panel.seekBar);
        assertTrue(AppTestSupport.idleUntil(() -> "00:50".equals(panel.currentTimeText.getText().toString())));
    }

    @Test
    public void playerPageReusedForAnotherEpisodeShowsThatEpisode() {
        ShortPlayPlayerActivity p = firstEpisodePlayed();
        // the first episode's page, reused by the pager for the third: its panel asks for that cover
        ShortVideoPlayerAdapter2.ViewHolder page = p.adapter.holders.get(0);
        p.adapter.bindViewHolder(page, 2);
        Object cover = ((BottomView) page.player.getControlPanel()).coverView
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(cover), String.valueOf(cover).contains(p.adapter.getArticle(2).getCoverPath()));
        // and in landscape its panel names the episode it plays
        p.horizontalScreenButton.performClick();
        p.adapter.bindViewHolder(page, 1);
        HorizontalBottomView panel = (HorizontalBottomView) page.player.getControlPanel();
        assertEquals(p.adapter.getArticle(1).getTitle(), panel.titleText.getText().toString());
    }

    @Test
    public void episodesNextPageIsInsertedBelowTheShownOnes() {
        // a channel's episodes, five a page (as a recommended channel's banner opens them):
        // channel 1 has six
        ShortPlayListActivity.launch(app, 1);
        ShortPlayListActivity l = Robolectric.buildActivity(ShortPlayListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> l.adapter.getItemCount() == 5));
        List<Integer> inserted = AppTestSupport.insertions(l.adapter);
        l.onLoadMore(l.refreshLayout);
        assertTrue(AppTestSupport.idleUntil(() -> l.adapter.getItemCount() > 5));
        List<Integer> below = new ArrayList<>();
        for (int i = 5; i < l.adapter.getItemCount(); i++) below.add(i);
        assertEquals(below, inserted);
    }

    @Test
    public void episodesScreenWithNothingLoadedTakesALikeMadeElsewhere() {
        // channel 9 is unknown to the stand-in: no episode list is shown
        ShortPlayListActivity.launch(app, 9);
        ShortPlayListActivity l = Robolectric.buildActivity(ShortPlayListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, l.adapter.getItemCount());
        // a video's detail screen reports its like to every open list; the bus logs a list that
        // fails on it (and goes on)
        EventBus.getDefault().post(new ApproveEvent("1001", true));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.contains(ShorPlayListAdapter.class.getName()));
        }
    }

    @Test
    public void shortPlayChannelsNextPageIsInsertedBelowTheShownOnes() {
        ShortPlayFragment[] f = {shortPlayPage()};
        assertTrue(AppTestSupport.idleUntil(() -> f[0].page == 2));
        List<Integer> inserted = AppTestSupport.insertions(f[0].adapter);
        // group 2's one short-play channel fills less than the page of nine: a next page as the
        // list's loader hands it over, the stand-in's answer for the group
        ChannelPageParam p = new ChannelPageParam();
        p.setGroupId(2);
        p.setType("3");
        p.setPage(1);
        p.setSize(9L);
        List<Channel> next = RetrofitProvider.getInstance(app).createRetrofit().create(ChannelApi.class)
                .getChannelPage(p).blockingFirst().getData().getRecords();
        assertEquals(1, next.size());
        f[0].listRequest.callback.onList(next);
        assertEquals(2, f[0].adapter.getItemCount());
        assertEquals(List.of(1), inserted);
    }

    /** Channel 4's episodes list, its first episode tapped: the player screen, loaded and laid out. */
    private ShortPlayPlayerActivity firstEpisodePlayed() {
        ShortPlayListActivity.launch(app, 4);
        ShortPlayListActivity l = Robolectric.buildActivity(ShortPlayListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> l.adapter.getItemCount() == 3));
        row(l.recyclerView, 0).performClick();
        ShortPlayPlayerActivity p = Robolectric.buildActivity(ShortPlayPlayerActivity.class,
                shadowOf(l).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> p.adapter != null && !p.loading));
        AppTestSupport.draw(p.getWindow().getDecorView());
        return p;
    }
}
