/*
 * Checks what the build packaged: the manifest's single launcher activity, and resource ids that
 * must stay fixed, including ones from the RecyclerView and CardView libraries merged into the
 * app's table.
 */
package net.pelrovia.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's manifest and its resource table with the pinned ids. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void launcherIntentResolvesToAdActivity() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity in this package may answer the launcher intent.
        assertEquals(1, found.size());
        assertEquals("net.pelrovia.app.activity.AdActivity", found.get(0).activityInfo.name);
    }

    @Test
    public void pinnedIdsResolveToTheirNames() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The string's id is pinned to this value; the next line resolves that raw number back to
        // its entry name.
        assertEquals(0x7f11001e, R.string.app_name);
        assertEquals("app_name", ctx.getResources().getResourceEntryName(0x7f11001e));
        assertEquals("fastScrollEnabled", ctx.getResources().getResourceEntryName(androidx.recyclerview.R.attr.fastScrollEnabled));
        assertEquals("cardview_default_radius", ctx.getResources().getResourceEntryName(androidx.cardview.R.dimen.cardview_default_radius));
    }
}
