package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveActivity;
import com.selveno.bdlive.entity.Domain;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;

/**
 * A page of screen id 2 (the live square, built by the fragments LiveModule registers) as PageActivity
 * hosts a page (seed page 110, as bdy://page?id=110 opens it): the first group's domains from
 * live/api/domain/getGroupDomain, a domain opening its programme grid through LiveModule.openLive.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Builds the type-2 page around the given config and hands it to open(Intent).
     */
    private PageActivity open(String config) {
        Page page = new Page();
        page.setId(2L);
        page.setTitle("直播");
        page.setType(2);
        page.setConfig(config);
        return open(new Intent(context, PageActivity.class).putExtra("data", page));
    }

    private PageActivity open(Intent intent) {
        PageActivity a = Robolectric.buildActivity(PageActivity.class, intent).setup().visible().get();
        // The result of idleUntil is ignored here, so a caller that gets a null fragment or
        // squareView fails on its own assertion instead.
        AppTestSupport.idleUntil(() -> shown(a) != null && shown(a).squareView != null);
        return a;
    }

    private static LiveFragment shown(PageActivity a) {
        return (LiveFragment) a.getSupportFragmentManager().findFragmentById(com.selveno.bdelements.R.id.fragment_container);
    }

    @Test
    public void squareListsTheGroupsDomainsAndOpensOne() {
        // its config from facade/app/tab/single
        RouteDispatcher.openLink("bdy://page?id=110", context);
        // The one-slot array lets the lambda store the intent it polls for, because a lambda
        // cannot assign a local variable.
        Intent[] page = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        LiveFragment live = shown(open(page[0]));
        assertNotNull(live);
        RecyclerView grid = live.squareView.findViewById(R.id.grid);
        // The first group holds 2 domains, and the adapter fills only once getGroupDomain answers.
        assertTrue(AppTestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 2));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The click goes to container1 inside row 0, which is domain d1, rather than to the row
        // itself, so the card's own listener handles it.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container1).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        Domain d = next.getParcelableExtra("data");
        assertEquals("d1", d.getId());
        assertTrue(next.getBooleanExtra("hasProgram", false));
        assertEquals(2, next.getParcelableArrayListExtra("list").size());
    }

    @Test
    public void withoutGroupsTheSquareStaysEmpty() {
        LiveFragment live = shown(open("{}"));
        // Waits a fixed 1.5 s of wall-clock time so that a late response would have arrived, after
        // which the grid must still have no rows.
        long until = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(0, ((RecyclerView) live.squareView.findViewById(R.id.grid)).getAdapter().getItemCount());
    }
}
