package com.veltetor.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.standin.BoardApi;
import com.veltetor.student.activity.GalleryActivity;
import com.veltetor.student.activity.HandlingPictureActivity;
import com.veltetor.student.activity.PermissionCheckerActivity;
import com.veltetor.student.activity.PopupActivity;
import com.veltetor.student.common.WebAppInterface;
import com.veltetor.student.gallery.FakeMediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The user's path: the main screen, a card's board cell, the board page's photo upload through
 * the photo picker, then the page's camera into the photo-frame editor.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class FromTheStartTest extends AppTest {

    private static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photosPickedOnABoardPageAreUploadedInPickOrder() throws Exception {
        FakeMediaStore.images.clear();
        FakeMediaStore.images.add(photo("first.jpg", Color.RED));
        FakeMediaStore.images.add(photo("second.jpg", Color.GREEN));
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        server.getClassroom().addMember("mina", 31, "Mina", "Class 3-1", "c31", 0, 0);
        StandIn.signIn(server, "mina-session", "mina");

        Activity main = StandIn.startFromLauncher();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        StandIn.await("the card", () -> list.getChildCount() == 2);
        TableLayout grid = list.getChildAt(0).findViewById(R.id.menuGridContainer);
        StandIn.tap(((ViewGroup) grid.getChildAt(0)).getChildAt(0));
        PopupActivity popup = start(PopupActivity.class, shadowOf(main).getNextStartedActivity());
        WebView page = popup.findViewById(R.id.webView);
        WebAppInterface bridge = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");

        bridge.uploadBoard("GALLERY", "31", 50_000_000L, 0L, 10_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        start(PermissionCheckerActivity.class, shadowOf(popup).getNextStartedActivity());
        Intent pick = shadowOf(popup).getNextStartedActivity();
        assertEquals(20, pick.getIntExtra("maxCount", 0));
        GalleryActivity gallery = start(GalleryActivity.class, pick);
        start(PermissionCheckerActivity.class, shadowOf(gallery).getNextStartedActivity());
        GridView photos = gallery.findViewById(R.id.gallery_gridview);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        gallery.findViewById(R.id.board_gallery_header_select_btn).performClick();
        shadowOf(popup).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        StandIn.await("both uploads", () -> server.getBoard().getUploads().stream()
                .filter(u -> u.path.equals("/board/STUDENT/31/attachment/create")).count() == 2);
        List<BoardApi.Upload> uploads = server.getBoard().getUploads();
        assertEquals("second.jpg", uploads.get(uploads.size() - 2).fileName);
        assertEquals("first.jpg", uploads.get(uploads.size() - 1).fileName);
        StandIn.await("the page callback", () -> String.valueOf(shadowOf(page).getLastLoadedUrl())
                .startsWith("javascript:completeUploadBoard("));

        bridge.camera("onPhoto", FakeMediaStore.images.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        HandlingPictureActivity editor = start(HandlingPictureActivity.class, shadowOf(popup).getNextStartedActivity());
        StandIn.await("the editor's first frame", () -> editor.findViewById(R.id.overlay_picture_layout) != null);
        assertFalse(editor.isFinishing());
    }
}
