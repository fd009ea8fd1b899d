/*
 * Hosts BroadCastFragment as the app does: inside a PageActivity started with a type-19 Page whose
 * config sets broadcast to "1", then reads it back from the fragment container. The overlay
 * permission is set through ShadowSettings before launch. With the permission, the group's domains
 * load, the first domain gets an auth code and today's ProgramListFragment, and a strip pick or
 * date pick swaps the lists. Without it, the permission view shows and nothing loads. Expected
 * programme data comes from calling LiveApi directly for the same day and domain. Day lists sit in
 * dateFragments keyed by request string, and switching days hides one fragment and shows another.
 */
package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Program;

import net.pelrovia.app.AppTestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.live.presenter.LiveApi;
import event.ContentSelectedEvent;
import app.net.RetrofitProvider;

/**
 * A radio page of screen id 19 as PageActivity hosts it: the group's domains (cover pager and strip)
 * from live/api/domain/getGroupDomain, today's programme list of the first domain from
 * live/api/program/getNewProgram after live/api/domain/getOauth, another domain picked in the strip.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadCastFragmentTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private BroadCastFragment open(boolean overlayAllowed) {
        // This must be set before the activity is built, because the fragment checks the
        // permission while it starts.
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        Page page = new Page();
        page.setId(19L);
        page.setTitle("广播");
        page.setType(19);
        page.setConfig("{\"broadcast\":\"1\"}");
        Intent intent = new Intent(context, PageActivity.class).putExtra("data", page);
        PageActivity a = Robolectric.buildActivity(PageActivity.class, intent).setup().visible().get();
        // The cast throws if the container holds any other fragment type, which makes a wrong page
        // mapping fail here.
        return (BroadCastFragment) a.getSupportFragmentManager().findFragmentById(com.selveno.bdelements.R.id.fragment_container);
    }

    private static String today() {
        // yyyy-MM-dd in the default locale, the same form the tests expect in dateFragments keys
        // and ProgramListFragment.date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Today's programme streams as the stand-in answers them (it has one list for today). */
    private List<String> pulls(String domainId) {
        List<Program> list = RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
                .getNewPrograms(today(), domainId).blockingFirst().getData();
        assertEquals(1, list.size());
        return list.get(0).getPullDomain();
    }

    private static ProgramListFragment todays(BroadCastFragment f) {
        Fragment l = f.dateFragments.get(today());
        // A map entry alone is not enough: it must also be added and not hidden, so polls on it
        // wait for the fragment transaction to take effect.
        return l != null && l.isAdded() && !l.isHidden() ? (ProgramListFragment) l : null;
    }

    @Test
    public void groupDomainsTodaysListAndAnotherDomain() {
        BroadCastFragment f = open(true);
        assertNotNull(f);
        assertTrue(AppTestSupport.idleUntil(() -> todays(f) != null));
        // The strip holds both domains of the group, and the first one is picked without any user
        // action.
        assertEquals(2, f.programScrollView.adapter.getItemCount());
        assertEquals("d1", f.currentDomain.getId());
        assertEquals(today(), todays(f).date);
        assertEquals(pulls("d1"), todays(f).program.getPullDomain());
        assertNotNull(f.authCode);

        // the second domain in the strip: its own auth and today's list
        ProgramListFragment first = todays(f);
        // The strip list has no view holders until it has been measured and laid out, so position
        // 1 could not be clicked otherwise.
        f.programScrollView.programList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        f.programScrollView.programList.layout(0, 0, 1080, 400);
        f.programScrollView.programList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("d2", f.currentDomain.getId());
        // Both lists are keyed by today, so `!= first` proves a new fragment replaced d1's list
        // rather than the old one being reused.
        assertTrue(AppTestSupport.idleUntil(() -> todays(f) != null && todays(f) != first));
        assertEquals(pulls("d2"), todays(f).program.getPullDomain());
        // A new auth is fetched for d2; its code starts with the domain id.
        assertTrue(f.authCode.startsWith("d2-"));
    }

    @Test
    public void anotherDayFromTheDateStripHidesTodaysListAndTodayComesBackAlone() {
        BroadCastFragment f = open(true);
        assertTrue(AppTestSupport.idleUntil(() -> todays(f) != null));
        ProgramListFragment today = todays(f);
        ViewGroup column = (ViewGroup) f.dateGrid.getParent();
        // The programme container must come after the date grid in the same parent, so the lists
        // sit below the dates.
        assertTrue(column.indexOfChild(f.getView().findViewById(R.id.program_container)) > column.indexOfChild(f.dateGrid));

        String yesterday = f.dateItems.get(1).getRequestString();
        // No view is passed, so only position and id reach the grid's click listener.
        f.dateGrid.performItemClick(null, 1, 1);
        // The entry for that day is created on demand, so the poll waits for it to exist and be
        // added.
        assertTrue(AppTestSupport.idleUntil(() -> f.dateFragments.get(yesterday) != null && f.dateFragments.get(yesterday).isAdded()));
        Fragment past = f.dateFragments.get(yesterday);
        assertFalse(past.isHidden());
        assertTrue(today.isHidden());
        assertEquals(yesterday, ((ProgramListFragment) past).date);

        f.dateGrid.performItemClick(null, 0, 0);
        AppTestSupport.idleUntil(() -> true);
        // The same today fragment is shown again rather than rebuilt, and yesterday's list is
        // hidden.
        assertFalse(today.isHidden());
        assertTrue(past.isHidden());
    }

    /** Counts the programmes that the float player starts (it announces each one). */
    public static class Starts {
        /**
         * Incremented once for each ContentSelectedEvent posted on the default bus while
         * registered.
         */
        int count;

        @Subscribe
        public void onSelected(ContentSelectedEvent event) {
            count++;
        }
    }

    @Test
    public void aPastProgrammeTappedStartsInTheFloatPlayerOnce() {
        BroadCastFragment f = open(true);
        assertTrue(AppTestSupport.idleUntil(() -> todays(f) != null));
        String yesterday = f.dateItems.get(1).getRequestString();
        f.dateGrid.performItemClick(null, 1, 1);
        assertTrue(AppTestSupport.idleUntil(() -> f.dateFragments.get(yesterday) != null && f.dateFragments.get(yesterday).isAdded()));
        RecyclerView list = ((ProgramListFragment) f.dateFragments.get(yesterday)).recyclerView;
        // The list is laid out at a fixed size so it creates a view holder for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        Starts starts = new Starts();
        // Registered only for the click and the wait. The finally block removes it even if the
        // click throws, so later tests never count into it.
        EventBus.getDefault().register(starts);
        try {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // its address comes, it is prepared, and a fresh address is asked for once it is ready
            long until = System.currentTimeMillis() + 3000;
            AppTestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        } finally {
            EventBus.getDefault().unregister(starts);
        }
        assertEquals(1, starts.count);
    }

    @Test
    public void withoutOverlayPermissionNothingLoads() {
        BroadCastFragment f = open(false);
        long until = System.currentTimeMillis() + 1500;
        // This only passes time. The checks below confirm that nothing was fetched during it.
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(View.VISIBLE, f.permissionView.getVisibility());
        // No domain was applied, and the strip adapter at 602 stays empty as well.
        assertNull(f.currentDomain);
        assertEquals(0, f.programScrollView.adapter.getItemCount());
    }
}
