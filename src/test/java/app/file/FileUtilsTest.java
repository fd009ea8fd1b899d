/*
 * Checks under Robolectric that FileUtils.getPublicDirectory answers null for the pictures
 * directory while external storage is reported unmounted.
 */
package app.file;

import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The shared public directory lookup. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void publicDirectoryIsNullWhileRemovableStorageIsUnmounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The storage directory is also marked removable before the lookup, so the unmounted state
        // applies to removable storage.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);

        assertNull(FileUtils.getInstance().getPublicDirectory(Environment.DIRECTORY_PICTURES));
    }
}
