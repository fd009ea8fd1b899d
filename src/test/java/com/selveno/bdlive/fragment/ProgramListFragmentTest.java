/*
 * Builds a ProgramListFragment inside a bare host activity, using the argument keys LiveActivity
 * uses, and feeds it one day's Program fetched through LiveApi after AppTestSupport.useStandIn().
 * It then checks what the fragment reports through its ProgramListener. show() records every
 * onPlay and onDateChanged call in plays and dates, so each test reads the callbacks afterwards,
 * and tap() clicks a laid-out row as a user would. The cases are a past day, a suspended slot, a
 * day still to come, and an empty day opened first.
 */
package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdlive.entity.Program;

import net.pelrovia.app.AppTestSupport;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.live.presenter.LiveApi;
import app.net.RetrofitProvider;
import app.stream.LiveStream;

/**
 * One day's programme list of a live domain, with the arguments LiveActivity gives it (program of the
 * day from live/api/program/getNewProgram, date, the domain's m3u8, the auth code): which slot plays and
 * the time-shift stream a tapped slot asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramListFragmentTest {
    /** Stands where LiveActivity's program_container is. */
    public static class Host extends BaseActivity {
        @Override
        public void setContentLayout() {
            FrameLayout box = new FrameLayout(this);
            // The fragment transaction in show() adds to this same container id, so the two values
            // must stay equal.
            box.setId(android.R.id.content + 1);
            setContentView(box);
        }

        /**
         * initViews and loadData stay empty so the host adds no views or requests of its own
         * beside the fragment.
         */
        @Override
        public void initViews() {
        }

        @Override
        public void loadData() {
        }
    }

    /** Two days back where the stand-in runs (its seed counts programme days from the day it starts), a past day in any zone. */
    private static final String PAST_DAY = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(2).toString();

    /**
     * One entry per onPlay, as {request, isLive, fromUser}. JUnit makes a fresh instance for each
     * test, so the list starts empty in every test.
     */
    private final List<Object[]> plays = new ArrayList<>();
    /**
     * One entry per onDateChanged, as {selectedDate, todayIndex, currentIndex}; fromUser is not
     * kept.
     */
    private final List<Object[]> dates = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before any RetrofitProvider use, so every LiveApi request below is answered by what
        // useStandIn sets up.
        AppTestSupport.useStandIn();
    }

    /**
     * Fetches domain "d1"'s programmes for the given day synchronously through blockingFirst and
     * keeps the first entry. Its name, stamp and pull-domain lists are read by the same slot
     * index.
     */
    private Program programOf(String day) {
        List<Program> list = RetrofitProvider.getInstance(RuntimeEnvironment.getApplication()).createRetrofit()
                .create(LiveApi.class).getNewPrograms(day, "d1").blockingFirst().getData();
        return list.get(0);
    }

    private ProgramListFragment show(Program program, String date, boolean first, String url) {
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        ProgramListFragment f = new ProgramListFragment();
        Bundle args = new Bundle();
        args.putSerializable("program", program);
        args.putString("date", date);
        args.putBoolean("first", first);
        args.putString("url", url);
        // The auth code is fixed for every case; the tests only check that urls carry an auth_key
        // parameter, not its value.
        args.putString("auth", "d1-auth");
        f.setArguments(args);
        f.setListener(new ProgramListFragment.ProgramListener() {
            @Override
            public void onPlay(LiveStream request, boolean isLive, boolean fromUser) {
                plays.add(new Object[]{request, isLive, fromUser});
            }

            @Override
            public void onDateChanged(String selectedDate, int todayIndex, int currentIndex, boolean fromUser) {
                dates.add(new Object[]{selectedDate, todayIndex, currentIndex});
            }

            @Override
            public void onLastSlot(boolean isLastSelected) {
            }

            @Override
            public void onBeforeSelect() {
            }
        });
        // commitNow attaches the fragment synchronously, so its recyclerView exists before the
        // wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, f).commitNow();
        // With no adapter there are no rows to wait for; otherwise the wait ends once at least one
        // row is laid out, which tap() depends on.
        AppTestSupport.idleUntil(() -> f.adapter == null || f.recyclerView.getChildCount() > 0);
        return f;
    }

    private static void tap(ProgramListFragment f, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // assert fails clearly instead of throwing on the click.
        RecyclerView.ViewHolder holder = f.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    @Test
    public void tappedSlotOfAPastDayPlaysItsSignedReplay() {
        Program program = programOf(PAST_DAY);
        ProgramListFragment f = show(program, PAST_DAY, false, null);
        assertEquals(4, f.recyclerView.getAdapter().getItemCount());
        assertEquals(999, f.currentIndex);
        assertTrue("a past day starts nothing by itself", plays.isEmpty());

        // Tapping slot 1 gives exactly one onPlay, with isLive false and fromUser true. The stream
        // takes slot 1's name and stamps, and its play url is slot 1's pull domain plus
        // ?auth_key=, with lhs_start_unix_s_0 set to slot 1's start stamp.
        tap(f, 1);
        assertEquals(1, plays.size());
        LiveStream stream = (LiveStream) plays.get(0)[0];
        assertEquals(false, plays.get(0)[1]);
        assertEquals(true, plays.get(0)[2]);
        assertEquals(program.getName().get(1), stream.getTitle());
        // Program holds stamps as decimal strings and LiveStream holds longs, so they are parsed
        // before comparing.
        assertEquals(Long.parseLong(program.getStartTimeStamp().get(1)), stream.getStartTime());
        assertEquals(Long.parseLong(program.getEndTimeStamp().get(1)), stream.getEndTime());
        String url = stream.getPlayUrl();
        assertTrue(url, url.startsWith(program.getPullDomain().get(1) + "?auth_key="));
        assertTrue(url, url.contains("lhs_start_unix_s_0=" + program.getStartTimeStamp().get(1)));
        assertEquals(1, f.adapter.getSelectedIndex());
        // a past day reports no running slot
        assertEquals(-1, dates.get(0)[2]);
    }

    @Test
    public void suspendedFutureAndEmptyDays() {
        // a slot marked (停播) asks for no stream
        Program program = programOf(PAST_DAY);
        // Slot 2's name now ends in (停播). Its tap still produces an onPlay, but with a null
        // request.
        program.getName().set(2, "晚间新闻(停播)");
        ProgramListFragment f = show(program, PAST_DAY, false, null);
        tap(f, 2);
        assertNull(plays.get(0)[0]);

        // a day still to come: nothing has started, so its slots don't play
        plays.clear();
        // Same kind of Program as the past-day case; only the date argument differs. It yields
        // currentIndex -1 instead of 999, and a click starts nothing.
        ProgramListFragment future = show(programOf(PAST_DAY), "2999-01-01", false, null);
        assertEquals(-1, future.currentIndex);
        future.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(plays.isEmpty());

        // a day without programmes, opened first: the domain's own stream plays live, an hour either side
        Program empty = new Program();
        // Each list is set to empty rather than left null, so the fragment sees zero slots.
        empty.setName(new ArrayList<>());
        empty.setTime(new ArrayList<>());
        empty.setStartTimeStamp(new ArrayList<>());
        empty.setEndTimeStamp(new ArrayList<>());
        empty.setPullDomain(new ArrayList<>());
        // Zero slots with first true and a url: one onPlay with isLive true, built from that url.
        show(empty, PAST_DAY, true, "http://live.example.invalid/tv/d1.m3u8");
        assertEquals(1, plays.size());
        LiveStream live = (LiveStream) plays.get(0)[0];
        assertEquals(true, plays.get(0)[1]);
        // 7200 is 2 × 3600, an hour either side counted in seconds.
        assertEquals(7200, live.getEndTime() - live.getStartTime());
        // A live stream is checked through getTimeShiftUrl, where the replay above used
        // getPlayUrl.
        assertTrue(live.getTimeShiftUrl().startsWith("http://live.example.invalid/tv/d1.m3u8?auth_key="));
    }
}
