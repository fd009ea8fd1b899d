/*
 * These tests open ImageViewActivity through the image listener of the shared WebViewInstance,
 * with three pictures served by AppTestSupport.SERVER. They check that the pager starts on the
 * tapped picture and that url follows the page shown. The permission callbacks are then called
 * directly to check the save paths: download started, refused, unreadable inline data, and a
 * missing file whose failed save removes the gallery row it created.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.selveno.webview.WebViewInstance;

import net.pelrovia.app.AppTestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The image viewer a web page's picture opens (the image listener ElementConfig installs on
 * WebViewInstance): the tapped picture first among the page's pictures, and saving it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    private Context context;
    /**
     * Three URLs on the test server; tests tap one of these or overwrite a.url before saving.
     */
    private String[] pictures;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        String base = AppTestSupport.SERVER.baseUrl();
        pictures = new String[]{base + "files/a.png", base + "files/b.png", base + "files/c.png"};
    }

    private ImageViewActivity open(String tapped) {
        WebViewInstance.getInstance().getImageListener().openImage(context, tapped, pictures);
        // openImage starts the viewer from the application context, so the intent is read from the
        // application's shadow rather than an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ImageViewActivity.class, next).setup().get();
    }

    @Test
    public void opensAtTheTappedPictureAndSavesIt() {
        ImageViewActivity a = open(pictures[1]);
        assertEquals(3, a.viewPager.getAdapter().getCount());
        // The tapped picture was pictures[1], so the pager opens at index 1 out of 3.
        assertEquals(1, a.viewPager.getCurrentItem());
        a.viewPager.setCurrentItem(2);
        // Moving the pager also updates url, which is the address that saving uses.
        assertEquals(pictures[2], a.url);

        // storage granted: the shown picture's download from the stand-in starts
        a.onPermissionsGranted(1, List.of());
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.showedToast("开始下载")));
    }

    @Test
    public void savingRefusedOrUnreadable() {
        ImageViewActivity a = open(pictures[0]);
        // A refusal shows its toast at once, so no idling is needed before reading it.
        a.onPermissionsDenied(1, List.of());
        assertEquals("下载已取消", ShadowToast.getTextOfLatestToast());

        // an inline picture whose data isn't an image
        a.url = "data:image/png;base64,bm90IGFuIGltYWdl";
        a.onPermissionsGranted(1, List.of());
        assertTrue(AppTestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedSaveLeavesNoGalleryEntry() {
        ImageViewActivity a = open(pictures[0]);
        // a picture the stand-in doesn't have (404)
        a.url = AppTestSupport.SERVER.baseUrl() + "files/missing.jpg";
        a.onPermissionsGranted(1, List.of());
        assertTrue(AppTestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // Saving inserts a row into the external images collection before the download finishes;
        // the failed download then deletes exactly one URI, so no entry is left in the gallery.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(1, shadowOf(a.getContentResolver()).getDeletedUris().size());
    }
}
