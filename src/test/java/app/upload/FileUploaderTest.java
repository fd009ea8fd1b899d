/*
 * Writes a small file to the cache directory, uploads it through FileUploader while signed in, and
 * checks the returned Files record and the server's files store. The upload helper collects either
 * the error code or the record into one list and waits until something arrives. A failure
 * therefore shows as an Integer at index 0, and the cast to Files in the test fails.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdfiles.entity.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upload the web bridge, the sign sheet, the shop form and the profile screens use: a
 * signed-in upload comes back as the server's file record, its URL served by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private List<Object> upload(File file) {
        List<Object> got = new ArrayList<>();
        FileUploader.uploadFile(file, context, new FileUploader.UploadCallback() {
            @Override
            public void error(int code, String message) {
                got.add(code);
            }

            @Override
            public void callback(Files data) {
                got.add(data);
            }
        });
        assertTrue(AppTestSupport.idleUntil(() -> !got.isEmpty()));
        return got;
    }

    @Test
    public void uploadReturnsTheStoredFile() throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes begin with the PNG signature, so the file reads as a PNG image whatever
            // follows.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Signed in before uploading, since the upload is checked only as a signed-in user.
        AppTestSupport.signIn(context);
        // Counted first because the files store keeps uploads from earlier tests; the check is
        // that exactly one record was added.
        int before = AppTestSupport.SERVER.store.all("files").size();
        Files stored = (Files) upload(file).get(0);
        assertNotNull(stored.getId());
        assertTrue(stored.getUrl(), stored.getUrl().startsWith(AppTestSupport.SERVER.baseUrl() + "files/upload-"));
        assertEquals(before + 1, AppTestSupport.SERVER.store.all("files").size());
    }
}
