package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selveno.bdarticles.adapter.CityAdapter;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The city picker the local-news page (CityFragment) opens for a result: the cities of the first
 * region from articletage/api/city/list; a tap hands name and code back as RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @Test
    public void pickedCityIsHandedBack() {
        Intent in = new Intent(app, CityActivity.class).putExtra("area", "本市");
        CityActivity a = Robolectric.buildActivity(CityActivity.class, in).setup().get();
        // The city list loads asynchronously, so the test waits until both the adapter and both
        // rows are there.
        assertTrue(AppTestSupport.idleUntil(() -> a.mAdapter != null && a.mAdapter.getItemCount() == 2));
        // Without measure and layout no holders are bound, and findViewHolderForAdapterPosition
        // would return null.
        a.city_list.measure(1080, 1920);
        a.city_list.layout(0, 0, 1080, 1920);
        CityAdapter.ViewHolder row = (CityAdapter.ViewHolder) a.city_list.findViewHolderForAdapterPosition(1);
        assertEquals("城西区", row.cityView.getText().toString());
        row.cityView.performClick();
        // A single tap both sets the result and finishes the activity.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("城西区", shadowOf(a).getResultIntent().getStringExtra("area"));
        assertEquals("330106", shadowOf(a).getResultIntent().getStringExtra("code"));
    }
}
