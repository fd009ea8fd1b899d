package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * A radio list page of screen id 26 as PageActivity hosts it: the group's domains from
 * live/api/domain/getGroupDomain under the cover; a tapped card plays in the floating player (with
 * overlay permission only) and the cover opens that domain's programme grid (LiveActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFragment2Test {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @After
    public void tearDown() {
        // the floating player a played card opened stays up for the next test otherwise (and keeps
        // other pages from playing by themselves)
        ui.overlay.FloatPlayerManager.getInstance(context).stopPlayer();
    }

    /**
     * Returns only after both group domains are listed and laid out, so rows can be clicked by
     * position.
     */
    private BroadcastFragment2 open(boolean overlayAllowed) {
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        Page page = new Page();
        page.setId(26L);
        page.setTitle("广播");
        page.setType(26);
        page.setConfig("{\"groupId\":\"1\"}");
        PageActivity a = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("data", page)).setup().visible().get();
        BroadcastFragment2 f = (BroadcastFragment2) a.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        assertNotNull(f);
        // The domain list arrives asynchronously; two domains come back for group 1.
        assertTrue(AppTestSupport.idleUntil(() -> f.listView.getAdapter().getItemCount() == 2));
        f.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        f.listView.layout(0, 0, 1080, 1920);
        return f;
    }

    /**
     * Each call consumes one started intent, so it can be called repeatedly in one test.
     */
    private static Domain openedByCover(BroadcastFragment2 f) {
        f.coverImage.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("data");
    }

    @Test
    public void aTappedCardPlaysAndTheCoverOpensItsProgrammes() {
        BroadcastFragment2 f = open(true);
        RecyclerView.ViewHolder second = f.listView.findViewHolderForAdapterPosition(1);
        second.itemView.performClick();
        assertEquals("d2", f.playingDomain.getId());
        // the list marks the playing card once it is laid out again
        assertTrue(AppTestSupport.idleUntil(() -> {
            f.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            f.listView.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = f.listView.findViewHolderForAdapterPosition(1);
            return h != null && h.itemView.findViewById(R.id.broadcast_card_select).getVisibility() == View.VISIBLE;
        }));
        assertEquals("d2", openedByCover(f).getId());
    }

    @Test
    public void withoutOverlayPermissionACardOnlySelects() {
        BroadcastFragment2 f = open(false);
        // nothing chosen yet: the cover opens the first domain
        assertEquals("d1", openedByCover(f).getId());
        f.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, f.permissionView.getVisibility());
        assertNull(f.playingDomain);
        // The cover follows the picked card even though nothing is playing.
        assertEquals("d2", openedByCover(f).getId());
    }
}
