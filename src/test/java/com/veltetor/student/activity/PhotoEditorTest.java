/*
 * Tests the photo-frame editor, started directly with a filePath extra that points at a JPEG in
 * the cache directory. The first test moves through frame templates by arrows, a swipe and a
 * thumbnail, reading the editor's currentIndex and progressDialog fields. It then adds a caption,
 * saves, checks the saved file, and finally blocks the save folder. The second test checks that
 * the editor closes on a missing or unreadable photo.
 */
package com.veltetor.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.veltetor.student.AppTest;
import com.veltetor.student.R;
import com.veltetor.student.StandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics mode makes the bitmaps real, so the JPEGs written and decoded here keep their
 * pixels and sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest extends AppTest {

    /**
     * The photo is 300 by 200 so the saved file's size can be compared against it. The fixed name
     * means each call overwrites the previous file.
     */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Permissions are granted before the editor is built. A null path leaves the extra out
     * altogether.
     */
    private static HandlingPictureActivity open(String filePath) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandlingPictureActivity.class);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        HandlingPictureActivity editor = Robolectric.buildActivity(HandlingPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Goes down at x 400, moves to 300 and comes up at 100, all at y 300 over 40 ms, which makes a
     * 300 pixel drag to the left.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void thePhotoGetsAFrameThatArrowsSwipesAndThumbnailsChangeAndIsSaved() throws Exception {
        HandlingPictureActivity editor = open(photo().getAbsolutePath());
        // The editor opens on template 1 once its overlay exists and its progress dialog is
        // hidden.
        StandIn.await("the first template", () -> editor.findViewById(R.id.overlay_picture_layout) != null
                && !editor.progressDialog.isShowing());
        assertEquals(1, editor.currentIndex);

        // Right goes from 1 to 2. Left twice goes from 2 to 1 and then wraps to 11. The leftward
        // swipe wraps 11 forward to 1, and the thumbnail jumps straight to 11.
        editor.findViewById(R.id.slider_right).performClick();
        assertEquals(2, editor.currentIndex);
        editor.findViewById(R.id.slider_left).performClick();
        editor.findViewById(R.id.slider_left).performClick();
        assertEquals(11, editor.currentIndex);
        swipeLeft(editor.findViewById(R.id.picture));
        assertEquals(1, editor.currentIndex);
        editor.findViewById(R.id.overlay11).performClick();
        assertEquals(11, editor.currentIndex);

        // Template 11 takes a caption.
        ((EditText) editor.findViewById(R.id.inputText)).setText("Field trip");
        // The one-second idle lets delayed work after saving the caption run; the field must still
        // hold the text afterwards.
        editor.findViewById(R.id.inputTextSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Field trip", ((EditText) editor.findViewById(R.id.inputText)).getText().toString());

        editor.findViewById(R.id.save).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save the picture?", shadowOf(confirm).getMessage().toString());
        // Confirming runs the save. The external storage's Class123 folder must then hold exactly
        // one file, and it must decode to the source's 300 by 200. The file is copied to target so
        // it can be inspected.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The photo was saved.", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Class123").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved[0].toPath());
        Bitmap framed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(framed);
        assertEquals(300, framed.getWidth());
        assertEquals(200, framed.getHeight());
        java.nio.file.Files.copy(saved[0].toPath(), new File("target/framed-photo.jpg").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        // Where the folder can't hold the file, the save is reported as failed.
        saved[0].delete();
        // The folder can only be deleted once it is empty, which is why the file was removed
        // first. A plain file made under the folder's name leaves nowhere to write, so the second
        // save must show the failure toast.
        File folder = new File(Environment.getExternalStorageDirectory(), "Class123");
        folder.delete();
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The file can't be opened.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAReadablePhotoTheEditorWarnsAndCloses() throws Exception {
        // With no filePath extra the editor warns and finishes during setup. A .jpg holding text
        // fails to decode and closes it the same way.
        HandlingPictureActivity editor = open(null);
        assertEquals("The file can't be opened.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        assertTrue(open(broken.getAbsolutePath()).isFinishing());
    }
}
