/*
 * Drives the app from its launcher under Robolectric as a signed-in student. It covers the board
 * cell's photo upload through the picker and the page's camera into the editor, then the
 * online-class cell's picture screen through picking, shooting and backing out. Photos are JPEGs
 * written to the cache directory and listed in the static FakeMediaStore, which each test clears
 * and registers under the MediaStore authority. Every next screen is built through start from the
 * intent the previous one recorded. openPicture fills the static picture and pick fields that
 * answer reads, so answer only makes sense after openPicture.
 */
package com.veltetor.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.veltetor.student.activity.PictureActivity;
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

    /**
     * Writes a solid 120 by 80 JPEG at quality 90 into the cache directory, overwriting any file
     * of that name. The returned absolute path is what FakeMediaStore lists and what the editor's
     * filePath extra must equal.
     */
    private static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Starts the activity the intent names, as the system would: only one the manifest declares. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent must name the expected class and must resolve through the package manager
        // before anything is built. setup runs create, start and resume, and idling the main
        // looper then runs what they posted, so the caller sees the screen after its first tasks.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photosPickedOnABoardPageAreUploadedInPickOrder() throws Exception {
        // Red first.jpg sits at position 0 and green second.jpg at position 1. Granting both
        // storage permissions lets each permission screen pass without asking.
        FakeMediaStore.images.clear();
        FakeMediaStore.images.add(photo("first.jpg", Color.RED));
        FakeMediaStore.images.add(photo("second.jpg", Color.GREEN));
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Seq 31 is the board id that appears in the upload path. The last two arguments are the
        // unread board and message counts, in the order StartApp passes them.
        server.getClassroom().addMember("mina", 31, "Mina", "Class 3-1", "c31", 0, 0);
        StandIn.signIn(server, "mina-session", "mina");

        Activity main = StandIn.startFromLauncher();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // One member gives two list children, just as two members give three in the other test.
        // The board cell is the first cell of the card's first grid row.
        StandIn.await("the card", () -> list.getChildCount() == 2);
        TableLayout grid = list.getChildAt(0).findViewById(R.id.menuGridContainer);
        StandIn.tap(((ViewGroup) grid.getChildAt(0)).getChildAt(0));
        PopupActivity popup = start(PopupActivity.class, shadowOf(main).getNextStartedActivity());
        WebView page = popup.findViewById(R.id.webView);
        WebAppInterface bridge = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");

        // Called as the page's script would call it. The popup opens the permission screen first
        // and only then the picker, which must be asked for up to 20 photos.
        bridge.uploadBoard("GALLERY", "31", 50_000_000L, 0L, 10_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        start(PermissionCheckerActivity.class, shadowOf(popup).getNextStartedActivity());
        Intent pick = shadowOf(popup).getNextStartedActivity();
        assertEquals(20, pick.getIntExtra("maxCount", 0));
        GalleryActivity gallery = start(GalleryActivity.class, pick);
        // The gallery opens its own permission screen, which must run before the grid is used. The
        // clicks pick position 0, then position 1, and the select button's result is handed to the
        // popup through receiveResult.
        start(PermissionCheckerActivity.class, shadowOf(gallery).getNextStartedActivity());
        GridView photos = gallery.findViewById(R.id.gallery_gridview);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        gallery.findViewById(R.id.board_gallery_header_select_btn).performClick();
        shadowOf(popup).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // Uploads are read from the end of the server's list, so entries made earlier on the same
        // server don't shift the check. second.jpg must be second to last and first.jpg last.
        StandIn.await("both uploads", () -> server.getBoard().getUploads().stream()
                .filter(u -> u.path.equals("/board/STUDENT/31/attachment/create")).count() == 2);
        List<BoardApi.Upload> uploads = server.getBoard().getUploads();
        assertEquals("second.jpg", uploads.get(uploads.size() - 2).fileName);
        assertEquals("first.jpg", uploads.get(uploads.size() - 1).fileName);
        StandIn.await("the page callback", () -> String.valueOf(shadowOf(page).getLastLoadedUrl())
                .startsWith("javascript:completeUploadBoard("));

        // The camera call with an existing photo's path opens the editor from the popup. The
        // editor must still be open once its overlay layout exists.
        bridge.camera("onPhoto", FakeMediaStore.images.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        HandlingPictureActivity editor = start(HandlingPictureActivity.class, shadowOf(popup).getNextStartedActivity());
        StandIn.await("the editor's first frame", () -> editor.findViewById(R.id.overlay_picture_layout) != null);
        assertFalse(editor.isFinishing());
    }

    /** The online-class cell's picture screen, up to the picker it opens. */
    private static GalleryActivity openPicture(Activity main, int card) throws Exception {
        // Taps the third cell of the second grid row on the given card. The picture screen starts
        // a picker limited to one photo at once, and both land in the static fields that answer
        // reads.
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TableLayout grid = list.getChildAt(card).findViewById(R.id.menuGridContainer);
        StandIn.tap(((ViewGroup) grid.getChildAt(1)).getChildAt(2));
        picture = start(PictureActivity.class, shadowOf(main).getNextStartedActivity());
        pick = shadowOf(picture).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("maxCount", 0));
        GalleryActivity gallery = start(GalleryActivity.class, pick);
        start(PermissionCheckerActivity.class, shadowOf(gallery).getNextStartedActivity());
        return gallery;
    }

    private static PictureActivity picture;
    private static Intent pick;

    /** Hands the picker's answer back to the picture screen, which closes; gives what it opened. */
    private static Intent answer(GalleryActivity gallery) {
        // getNextStartedActivity gives null when the picture screen started nothing, which is what
        // the back-out case expects.
        shadowOf(picture).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(picture.isFinishing());
        return shadowOf(picture).getNextStartedActivity();
    }

    /** The editor the intent opens shows the photo, then asks for storage. */
    private static void assertEdits(Intent edit, String filePath) {
        assertEquals(filePath, edit.getStringExtra("filePath"));
        HandlingPictureActivity editor = start(HandlingPictureActivity.class, edit);
        StandIn.await("the photo in the editor", () -> editor.findViewById(R.id.overlay_picture_layout) != null);
        assertFalse(editor.isFinishing());
        assertEquals(PermissionCheckerActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "+ko")
    public void theOnlineClassCellEditsAPickedOrAShotPhotoAndBackingOutReturns() throws Exception {
        // installCamera lets the gallery's capture intent resolve. The two members share the
        // student id but differ in seq, so cards 0 and 1 each open their own picture screen.
        FakeMediaStore.images.clear();
        FakeMediaStore.images.add(photo("picked.jpg", Color.BLUE));
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StandIn.installCamera();
        server.getClassroom().addMember("jun", 41, "Jun", "Class 4-1", "c41", 0, 0);
        server.getClassroom().addMember("jun", 42, "Jun", "Class 4-2", "c42", 0, 0);
        StandIn.signIn(server, "jun-session", "jun");
        Activity main = StandIn.startFromLauncher();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        StandIn.await("the cards", () -> list.getChildCount() == 3);

        GalleryActivity gallery = openPicture(main, 0);
        ((GridView) gallery.findViewById(R.id.gallery_gridview)).performItemClick(null, 0, 0);
        gallery.findViewById(R.id.board_gallery_header_select_btn).performClick();
        assertEdits(answer(gallery), FakeMediaStore.images.get(0));

        gallery = openPicture(main, 1);
        // An OK capture result with no data makes the gallery return the file it had asked the
        // camera to fill.
        gallery.findViewById(R.id.board_gallery_header_camera_btn).performClick();
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera wrote its shot where the picker asked.
        String shot = shadowOf(gallery).getResultIntent().getData().getPath();
        // Files.move without options throws if a file already sits at that path, so the path must
        // be new. The moved JPEG is what the editor then opens.
        java.nio.file.Files.move(new File(photo("shot.jpg", Color.MAGENTA)).toPath(), new File(shot).toPath());
        assertEdits(answer(gallery), shot);

        gallery = openPicture(main, 0);
        // Backing out returns no photo, so the picture screen closes without opening anything
        // while the main screen stays.
        gallery.onBackPressed();
        assertNull(answer(gallery));
        assertFalse(main.isFinishing());
    }
}
