package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.TimeLineAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.TimeLimeParam;
import com.selveno.bdarticles.entity.TimeLineResult;

import net.pelrovia.app.AppTestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;
import data.remote.HistoryApi;

/**
 * Dated channel screens and the user's comments: the time line page (RouteDispatcher
 * .openMessageDetail), the news-by-date page (bdy://newspage) after a day is picked in its
 * calendar, and MyMessageActivity listing the signed-in user's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private List<TimeLineResult> days(int channel) {
        TimeLimeParam p = new TimeLimeParam();
        p.setChannel(channel);
        p.setPage(1);
        p.setSize(6);
        p.setArtSize(3);
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getTimeline(p).blockingFirst().getData();
    }

    @Test
    public void timeLineListsTheChannelsDays() {
        List<TimeLineResult> days = days(1);
        RouteDispatcher.openMessageDetail(app, 1, "要闻时间线");
        TimeLinePageActivity a = Robolectric.buildActivity(TimeLinePageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("要闻时间线", a.titleView.getText().toString());
        assertTrue(AppTestSupport.idleUntil(() -> a.timeLineFragment.adapter != null
                && a.timeLineFragment.adapter.getItemCount() == days.size()));
        assertEquals(days.get(0).getPubDate(), a.timeLineFragment.adapter.getTimeLine(0).getPubDate());
        assertEquals(2, a.timeLineFragment.page);
    }

    @Test
    public void timeLinesNextPageIsInsertedBelowTheShownDays() {
        int shown = days(1).size();
        TimeLinePageActivity a = openTimeLines(shown);
        List<Integer> inserted = AppTestSupport.insertions(a.timeLineFragment.adapter);
        // the next page as the list's loader hands it over (channel 1's days all fit the first page
        // of six in the stand-in): channel 3's days
        List<TimeLineResult> next = days(3);
        a.timeLineFragment.loader.view.showTimeLimit(next);
        assertEquals(shown + next.size(), a.timeLineFragment.adapter.getItemCount());
        List<Integer> below = new ArrayList<>();
        for (int i = shown; i < shown + next.size(); i++) below.add(i);
        assertEquals(below, inserted);
        assertEquals(3, a.timeLineFragment.page);
    }

    /** Channel 1's time line page, opened as a message opens it, once its first page of days shows. */
    private TimeLinePageActivity openTimeLines(int shown) {
        RouteDispatcher.openMessageDetail(app, 1, "要闻时间线");
        TimeLinePageActivity a = Robolectric.buildActivity(TimeLinePageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.timeLineFragment.adapter != null
                && a.timeLineFragment.adapter.getItemCount() == shown));
        return a;
    }

    /** The list laid out 100 px high, as a short window shows it. */
    private static void layOutShort(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
    }

    @Test
    public void timeLineDayWithoutArticlesShowsNoneOfAnotherDay() {
        int shown = days(1).size();
        TimeLinePageActivity a = openTimeLines(shown);
        // the next page as the list's loader hands it over: channel 3's days, then a day the
        // server sends without its article list
        List<TimeLineResult> next = days(3);
        next.add(new Gson().fromJson("{\"pubDate\":\"2026-12-01\",\"artCount\":0,\"page\":2,\"size\":3}", TimeLineResult.class));
        a.timeLineFragment.loader.view.showTimeLimit(next);
        // scrolled down to it: its row is one that showed an earlier day
        RecyclerView list = a.timeLineFragment.recyclerView;
        for (int i = 0; i < 40; i++) {
            layOutShort(list);
            list.scrollBy(0, 50);
        }
        layOutShort(list);
        TimeLineAdapter.ViewHolder row = (TimeLineAdapter.ViewHolder) list.findViewHolderForAdapterPosition(shown + next.size() - 1);
        assertEquals(0, row.logList.getChildCount());
    }

    @Test
    public void newsPagePullToRefreshEnds() {
        RouteDispatcher.openLink("bdy://newspage?id=1", app);
        NewsDateActivity a = Robolectric.buildActivity(NewsDateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // the seed's articles are of fixed days: pick one, as the first load asks around today
        Map<Integer, Integer> picked = new HashMap<>();
        picked.put(Calendar.YEAR, 2026);
        picked.put(Calendar.MONTH, 11);
        picked.put(Calendar.DAY_OF_MONTH, 9);
        a.onCalendarDateSelected(picked);
        assertTrue(AppTestSupport.idleUntil(() -> a.dates != null));
        // both loads' ends (the opening one around today's too) come first: a refresh layout's finish that
        // comes after a pull is asked for, before it starts, cancels the pull
        long settled = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > settled);
        a.refreshLayout.autoRefresh();
        assertTrue(AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.refreshLayout.getState() == RefreshState.Refreshing;
        }));
        assertTrue(AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.refreshLayout.getState() == RefreshState.None;
        }));
    }

    @Test
    public void newsPageShowsThePickedDaysArticles() {
        RouteDispatcher.openLink("bdy://newspage?id=1", app);
        NewsDateActivity a = Robolectric.buildActivity(NewsDateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // the first load asks around today: let it answer before a day is picked
        long end = System.currentTimeMillis() + 2000;
        AppTestSupport.idleUntil(() -> a.dates != null || System.currentTimeMillis() > end);

        Map<Integer, Integer> picked = new HashMap<>();
        picked.put(Calendar.YEAR, 2026);
        picked.put(Calendar.MONTH, 11);
        picked.put(Calendar.DAY_OF_MONTH, 9);
        a.onCalendarDateSelected(picked);
        List<Article> ofDay = RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getTimelineArticles(1, "2026-12-09", 1, 100, null).blockingFirst().getData();
        assertTrue(AppTestSupport.idleUntil(() -> "2026-12-09".equals(a.selectedDate) && a.articles != null
                && a.articles.size() == ofDay.size()));
        assertEquals(7, a.dates.size());
        assertEquals("2026-12-09", a.dates.get(a.selectedDatePosition).getDate());
        assertEquals(ofDay.get(0).getTitle(), a.articles.get(0).getTitle());
        assertEquals("要闻", a.titleBar.titleText.getText().toString());

        // the day's rows under the video: title, time and share button
        AppTestSupport.draw(a.getWindow().getDecorView());
        assertEquals(ofDay.size(), a.articleList.getChildCount());
        android.view.View row = a.articleList.getChildAt(0);
        assertEquals(ofDay.get(0).getTitle(), ((TextView) row.findViewById(R.id.program_art_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.program_art_time)).getText().toString().matches("\\d{2}:\\d{2}"));
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.program_art_share).getVisibility());
    }

    @Test
    public void myMessagesListTheUsersCommentsAndOpenTheirArticle() {
        AppTestSupport.signIn(app);
        List<Comment> mine = RetrofitProvider.getInstance(app).createRetrofit().create(HistoryApi.class)
                .getCommentHistory(1, 20).blockingFirst().getData().getRecords();
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class,
                new Intent(app, MyMessageActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.message_list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == mine.size()));
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals(mine.get(0).getContent(), ((TextView) first.itemView.findViewById(R.id.content)).getText().toString());
        assertTrue(((TextView) first.itemView.findViewById(R.id.time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));

        first.itemView.performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        Article opened = next[0].getParcelableExtra("data");
        assertNotNull(opened);
        assertEquals(mine.get(0).getArtid(), opened.getClientContentId());
    }
}
