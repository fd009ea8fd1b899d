package com.selveno.bdlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.DateItem;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.Program;
import com.selveno.bdlive.fragment.NoProgramFragment;
import com.selveno.bdlive.fragment.ProgramListFragment;

import net.pelrovia.app.AppTestSupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.live.presenter.LiveApi;
import app.net.RetrofitProvider;
import playback.PlayerManager;
import window.LiveModule;

/**
 * A live domain's 7-day programme grid as LiveModule.openLive opens it (from the programme element
 * views and the channel square): authorisation from live/api/domain/getOauth, one programme list per
 * day from live/api/program/getNewProgram.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private Domain domain(String id) {
        return RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
                .getDomainInfo(id).blockingFirst().getData();
    }

    /** The programme element view / channel square inside a screen that calls openLive. */
    private static android.app.Activity caller() {
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    private LiveActivity started(Intent next) {
        assertNotNull(next);
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, next).setup();
        return c.get();
    }

    private static ProgramListFragment shownList(LiveActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgramListFragment && !f.isHidden()) return (ProgramListFragment) f;
        }
        return null;
    }

    private static String day(int back) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - back * 86_400_000L));
    }

    @Test
    public void openLiveShowsSevenDaysAndEachDaysProgrammes() {
        android.app.Activity caller = caller();
        LiveModule.openLive(domain("d1"), new ArrayList<>(), caller, true);
        LiveActivity a = started(shadowOf(caller).getNextStartedActivity());

        GridView grid = a.findViewById(R.id.date_table);
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(day(0), ((DateItem) grid.getAdapter().getItem(0)).getRequestString());
        assertEquals(day(6), ((DateItem) grid.getAdapter().getItem(6)).getRequestString());

        // today's list once the auth and the programmes have come
        assertTrue(AppTestSupport.idleUntil(() -> shownList(a) != null));
        assertEquals(day(0), shownList(a).date);
        assertEquals(names(day(0)), shownList(a).program.getName());

        // another day: its own list, today's hidden
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.idleUntil(() -> shownList(a) != null && day(1).equals(shownList(a).date)));
        assertEquals(names(day(1)), shownList(a).program.getName());
        // back to today: the same fragment is shown again, not a new one
        ProgramListFragment yesterday = shownList(a);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(day(0), shownList(a).date);
        assertEquals(2, count(a, ProgramListFragment.class));
        assertTrue(yesterday.isHidden());
    }

    @Test
    public void playerRetryWhileAnotherDayLoadsLeavesOneListForThatDay() {
        android.app.Activity caller = caller();
        LiveModule.openLive(domain("d1"), new ArrayList<>(), caller, true);
        LiveActivity a = started(shadowOf(caller).getNextStartedActivity());
        assertTrue(AppTestSupport.idleUntil(() -> shownList(a) != null));

        // the stream answered a bad status: the player asks for a fresh auth, and yesterday is picked meanwhile
        PlayerManager.getInstance(ReflectionHelpers.getField(a, "instanceKey")).retry();
        GridView grid = a.findViewById(R.id.date_table);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.idleUntil(() -> shownList(a) != null && day(1).equals(shownList(a).date)));
        long until = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(2, count(a, ProgramListFragment.class));
    }

    @Test
    public void withoutProgrammesOrByDeepLink() {
        // a domain without programme lists: no date grid, the rolling live window instead
        android.app.Activity caller = caller();
        LiveModule.openLive(domain("d1"), new ArrayList<>(), caller, false);
        LiveActivity a = started(shadowOf(caller).getNextStartedActivity());
        assertEquals(View.GONE, a.findViewById(R.id.date_table).getVisibility());
        assertTrue(AppTestSupport.idleUntil(() -> count(a, NoProgramFragment.class) == 1));

        // a deep link names the domain and a date inside the week; the domain is fetched by id
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bdy://live?id=d2&date=" + day(2) + "&index=1"))
                .setClass(context, LiveActivity.class);
        LiveActivity b = started(link);
        assertTrue(AppTestSupport.idleUntil(() -> shownList(b) != null));
        assertEquals(day(2), shownList(b).date);
        assertEquals(1, shownList(b).index);
        GridView grid = b.findViewById(R.id.date_table);
        assertEquals(day(2), ((DateItem) grid.getAdapter().getItem(((com.selveno.bdlive.adapter.DateAdapter) grid.getAdapter())
                .getSelectedPosition())).getRequestString());
    }

    /** The day's programme names as the stand-in answers them (it has one list for each of these days). */
    private List<String> names(String day) {
        List<Program> list = RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
                .getNewPrograms(day, "d1").blockingFirst().getData();
        assertEquals(1, list.size());
        return list.get(0).getName();
    }

    private static int count(LiveActivity a, Class<?> type) {
        int n = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) n++;
        return n;
    }
}
