/*
 * Tests the gallery picker against FakeMediaStore holding three images. Each test opens it through
 * open, which answers the permission gate the gallery starts. It then taps grid cells by position
 * and reads the result intent's filePathList or the result code. Positions count from the newest
 * image, so position 0 is c.jpg and position 2 is a.jpg.
 */
package com.veltetor.student.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;
import com.veltetor.student.activity.GalleryActivity;
import com.veltetor.student.activity.PermissionCheckerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class GalleryTest extends AppTest {

    @Before
    public void putImagesOnTheDevice() {
        // The list is static, so it is emptied first to drop images left by other tests.
        FakeMediaStore.images.clear();
        // The grid shows the newest (last) first: c, b, a.
        FakeMediaStore.images.addAll(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"));
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    private static GalleryActivity open(int maxCount, boolean grant) {
        // Permissions are granted before the gallery opens so its gate finds them held; on denial
        // the warning dialog's negative button is pressed instead.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("maxCount", maxCount);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionCheckerActivity checker = Robolectric.buildActivity(PermissionCheckerActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        if (!grant) {
            checker.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                    .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static void tap(GalleryActivity gallery, int position) {
        GridView grid = gallery.findViewById(R.id.gallery_gridview);
        // Clicks the cell at the position with a null view, using the same number as the id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void picksComeBackInPickOrderAndDeselectingRenumbers() {
        GalleryActivity gallery = open(3, true);
        TextView count = gallery.findViewById(R.id.board_gallery_header_back_btn);
        View select = gallery.findViewById(R.id.board_gallery_header_select_btn);
        assertEquals(3, ((GridView) gallery.findViewById(R.id.gallery_gridview)).getAdapter().getCount());
        // The select button stays hidden until something is picked.
        assertFalse(select.isShown());

        // Taps a, c and b in that order. Tapping c again removes it and leaves 2 selected, and
        // tapping it once more adds it back as third, so the result is a, b, c in pick order.
        tap(gallery, 2);
        tap(gallery, 0);
        tap(gallery, 1);
        assertEquals("3 selected", count.getText().toString());
        tap(gallery, 0);
        assertEquals("2 selected", count.getText().toString());
        tap(gallery, 0);
        select.performClick();

        ArrayList<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("filePathList");
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"), picked);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
    }

    @Test
    public void singleModeMovesTheCheckAndBackClearsItFirst() {
        GalleryActivity gallery = open(1, true);

        tap(gallery, 0);
        // With a maximum of one, tapping b moves the check from c. Back then clears the pick and
        // keeps the gallery open.
        tap(gallery, 1);
        gallery.onBackPressed();
        assertFalse(gallery.isFinishing());
        assertFalse(gallery.findViewById(R.id.board_gallery_header_select_btn).isShown());

        // The new pick is a at position 2, the only path returned.
        tap(gallery, 2);
        gallery.findViewById(R.id.board_gallery_header_select_btn).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"),
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("filePathList"));
    }

    @Test
    public void aDeniedPermissionShowsTheWarningAndCloses() {
        GalleryActivity gallery = open(3, false);

        // Without storage access the gallery shows a warning and finishes.
        assertEquals("Photos can't be shown without storage access.", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theCameraShotComesBackWithResultCode217() {
        StandIn.installCamera();
        GalleryActivity gallery = open(3, true);

        // The camera button starts an image capture.
        gallery.findViewById(R.id.board_gallery_header_camera_btn).performClick();
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera wrote where it was asked and returns a result without data.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, new Intent());

        // A shot returns code 217 instead of RESULT_OK, with data pointing at a file under a
        // SchoolApp folder, and the gallery finishes.
        assertEquals(217, shadowOf(gallery).getResultCode());
        assertTrue(shadowOf(gallery).getResultIntent().getData().getPath().contains("/SchoolApp/"));
        assertTrue(gallery.isFinishing());
    }
}
