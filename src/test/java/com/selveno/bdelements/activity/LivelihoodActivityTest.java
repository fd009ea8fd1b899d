package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdelements.entity.Livelihood;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "民生" list as the PageHub sink opens it (LivelihoodActivity.start, reached from the
 * bdy://livelihood route): records from livelihood/api/app/record/page, newest first, paged by 10.
 */
@RunWith(RobolectricTestRunner.class)
public class LivelihoodActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private static List<String> titles(LivelihoodActivity a) {
        List<String> t = new ArrayList<>();
        for (Livelihood l : a.adapter.items) t.add(l.getTitle());
        return t;
    }

    @Test
    public void listsRecordsNewestFirstAndPagesOnlyAfterData() {
        LivelihoodActivity.start(context);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivelihoodActivity.class.getName(), next.getComponent().getClassName());
        LivelihoodActivity a = Robolectric.buildActivity(LivelihoodActivity.class, next).setup().get();

        assertTrue(AppTestSupport.idleUntil(() -> a.adapter.getItemCount() == 3));
        assertEquals(List.of("路灯不亮", "垃圾清运", "噪音扰民"), titles(a));
        assertEquals(2, a.page);

        // page 2 is empty: nothing added, and the same page is asked for next time
        a.onLoadMore(a.refreshLayout);
        // An empty page gives nothing to wait for, so 1.5 s of idling lets the response arrive and
        // be ignored. The idleUntil result is deliberately not asserted.
        long until = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(3, a.adapter.getItemCount());
        assertEquals(2, a.page);

        // a refresh starts again at page 1 and replaces the list
        a.onRefresh(a.refreshLayout);
        // The page is back at 2 only after page 1 loads again. Three items rather than six shows
        // the list was replaced, not appended to.
        assertTrue(AppTestSupport.idleUntil(() -> a.page == 2));
        assertEquals(3, a.adapter.getItemCount());
    }
}
