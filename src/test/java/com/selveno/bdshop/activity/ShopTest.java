/*
 * Covers the shop onboarding form and the two goods pickers under Robolectric, signed in against
 * the server's store. The licence and logo flows go through the photo source dialog, a gallery
 * pick and a crop into the row at the activity's insertedUri. An upload then puts the returned URL
 * into applyParam. Bytes are registered for insertedUri after the pick so the upload has something
 * to read. The pickers are opened with shop s1's extras and wait for its three goods before rows
 * are tapped.
 */
package com.selveno.bdshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selveno.bdshop.R;
import com.selveno.bdshop.entity.Goods;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.stream.Collectors;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop screens: the onboarding form (industry types from the server, checks, a licence photo
 * picked, cropped and uploaded), and the goods pickers fed from a shop's goods (shop s1).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Application used for permission grants and its content resolver.
     */
    private Application app;
    /**
     * Plain activity that starts the apply form.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(app);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static Intent ofShop(Class<?> screen) {
        // Both pickers read shopId and shopDomain from the Intent, so every picker test goes
        // through this builder.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("shopId", "s1").putExtra("shopDomain", "example.invalid");
    }

    private static List<String> names(List<Goods> goods) {
        // Reduces goods to their names so the order can be compared as one list.
        return goods.stream().map(Goods::getName).collect(Collectors.toList());
    }

    @Test
    public void applyFormLoadsTypesChecksAndUploadsTheLicence() {
        ShopApplyActivity.launch(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The form is started for a result with this request code.
        assertEquals(37379, started.requestCode);
        ShopApplyActivity a = Robolectric.buildActivity(ShopApplyActivity.class, started.intent).setup().get();
        // Types load asynchronously, and the option count must equal the number of shopTypes
        // records in the store.
        assertTrue(AppTestSupport.idleUntil(() -> a.shopTypeChoose.options.size() == AppTestSupport.SERVER.store.all("shopTypes").size()));
        assertEquals("店铺类型", a.shopTypeChoose.titleView.getText().toString());
        assertEquals("请选择店铺类型", a.shopTypeChoose.valueView.getHint().toString());
        // Submitting the empty form stops at the first check, which is the shop name.
        a.submitButton.performClick();
        assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());

        // licence: 从相册选择 -> crop into a new MediaStore row -> upload
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery path needs mounted external storage as well as the storage permissions
        // granted above.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.certPhotoView.performClick();
        ListView options = a.photoSourceDialog.findViewById(R.id.list);
        // Row 1 of the source dialog is the gallery choice; row 0, used in the denial test, leads
        // to the camera.
        options.getAdapter().getView(1, null, options).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a gallery URI makes the form start the crop action on that image.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes to insertedUri, so the resolver must give bytes there before the crop
        // result arrives, or the upload would have nothing to read.
        shadowOf(app.getContentResolver()).registerInputStream(a.insertedUri, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // A null data Intent is enough, because the form reads the cropped image from insertedUri.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.idleUntil(() -> a.applyParam.getLicense() != null));
        // The licence URL comes from the server's file upload, and the assertion message shows the
        // actual value if it fails.
        assertTrue(a.applyParam.getLicense(), a.applyParam.getLicense().startsWith(AppTestSupport.SERVER.baseUrl() + "files/upload-"));
        // Only the licence slot was filled, so the logo stays unset.
        assertEquals(null, a.applyParam.getLogo());
    }

    @Test
    public void applyFormCropSurvivesRecreation() {
        // The controller is kept so the activity can be recreated in the middle of the flow.
        ActivityController<ShopApplyActivity> controller = Robolectric.buildActivity(ShopApplyActivity.class,
                new Intent(app, ShopApplyActivity.class)).setup();
        ShopApplyActivity a = controller.get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.logoPhotoView.performClick();
        ListView options = a.photoSourceDialog.findViewById(R.id.list);
        options.getAdapter().getView(1, null, options).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Bytes are registered before recreation so that the new instance can read the crop
        // output.
        shadowOf(app.getContentResolver()).registerInputStream(a.insertedUri, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));

        // rotated while the crop screen is open: the result reaches the new instance
        ShopApplyActivity b = controller.recreate().get();
        // The crop result goes straight to the rebuilt instance with the crop request code; the
        // new instance must still know insertedUri and that the logo slot is being filled.
        shadowOf(b).callOnActivityResult(39170, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.idleUntil(() -> b.applyParam.getLogo() != null));
    }

    @Test
    public void applyFormOpensNoCameraWhenCameraIsDenied() {
        ShopApplyActivity a = Robolectric.buildActivity(ShopApplyActivity.class, new Intent(app, ShopApplyActivity.class)).setup().get();
        // Storage is granted but the camera is not, so choosing the camera source has to ask for
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.certPhotoView.performClick();
        ListView options = a.photoSourceDialog.findViewById(R.id.list);
        options.getAdapter().getView(0, null, options).performClick();
        // the permission prompt opens; camera is denied there, storage allowed
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // The camera is denied while both storage grants succeed, which must still block the
        // camera: nothing further is started, and the permission toast shows.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("请同意相关权限，否则功能无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsPickerSortsByPriceAndReturnsThePick() {
        GoodsSelectActivity a = Robolectric.buildActivity(GoodsSelectActivity.class, ofShop(GoodsSelectActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.goodsAdapter.getItemCount() == 3));
        // price: selecting the tab selects its arrow too (TabView passes its state on), so the
        // first tap sorts high to low and a repeat tap flips it
        a.tabLayout.getTabAt(2).getCustomView().performClick();
        // The result is not asserted here; the full order is checked on the next line.
        AppTestSupport.idleUntil(() -> names(a.goodsAdapter.goods).get(0).equals("手工藕粉"));
        // The first tap sorts from the highest price to the lowest.
        assertEquals(List.of("手工藕粉", "东湖莲藕", "湖景明信片"), names(a.goodsAdapter.goods));
        a.tabLayout.getTabAt(2).getCustomView().performClick();
        // The repeat tap reverses the order, so the cheapest goods comes first.
        assertTrue(AppTestSupport.idleUntil(() -> names(a.goodsAdapter.goods).get(0).equals("湖景明信片")));

        // Measuring and laying out the list gives it child rows to click.
        a.recyclerView.measure(1080, 1920);
        a.recyclerView.layout(0, 0, 1080, 1920);
        // Tapping the first row returns it; after the ascending sort that row is goods gd3.
        a.recyclerView.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("gd3", ((Goods) shadowOf(a).getResultIntent().getSerializableExtra("goods")).getId());
    }

    @Test
    public void liveGoodsPickerListsTheShopsGoodsAndTicksThem() {
        LiveGoodsSelectActivity a = Robolectric.buildActivity(LiveGoodsSelectActivity.class, ofShop(LiveGoodsSelectActivity.class)).setup().get();
        // The live picker lists the same three goods of shop s1.
        assertTrue(AppTestSupport.idleUntil(() -> a.shopAdapter.getItemCount() == 3));
        a.recyclerView.measure(1080, 1920);
        a.recyclerView.layout(0, 0, 1080, 1920);
        // Tapping the second row ticks only that goods, and checked holds goods ids.
        a.recyclerView.getChildAt(1).performClick();
        assertEquals(java.util.Set.of(a.shopAdapter.shops.get(1).getId()), a.shopAdapter.checked);
    }
}
