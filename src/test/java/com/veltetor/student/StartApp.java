/*
 * Runs the app once, as a user would start it, and reports what it shows. When the JSON file named
 * by the members property has a session, its members are added and signed in. The launcher then
 * starts, and once its loading layout is gone or hidden the screen's texts are printed and the
 * screen is drawn to a PNG. If the launcher opened another activity first, that activity is built
 * and reported instead.
 */
package com.veltetor.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command: runs the app under Robolectric as a user starts it, against the
 * stand-in server holding the members of -Dmembers (a JSON file), prints the texts on the screen
 * and writes target/start-screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String path = System.getProperty("members", "src/test/resources/start/members.json");
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        // Without a session key no member is added and nobody signs in. Without a members array
        // the sign-in still happens, and optInt gives 0 for a missing unread count.
        if (input.has("session")) {
            String student = input.getString("student");
            JSONArray members = input.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                server.getClassroom().addMember(student, m.getLong("seq"), m.getString("name"),
                        m.getString("course_title"), m.getString("course_seq"),
                        m.optInt("unread_board_posting"), m.optInt("unread_message"));
            }
            StandIn.signIn(server, input.getString("session"), student);
        }
        System.out.println("Stand-in server: " + server.getUrl());

        Activity activity = StandIn.startFromLauncher();
        // The condition also holds when the screen has no loading layout at all.
        StandIn.await("the screen to settle", () ->
                activity.findViewById(R.id.loadingLayout) == null
                        || activity.findViewById(R.id.loadingLayout).getVisibility() != View.VISIBLE);
        // Only the first intent the launcher started is followed; any later ones are ignored.
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity shown = activity;
        if (started != null) {
            System.out.println("Opened: " + started.getComponent().getShortClassName() + " " + started.getExtras());
            shown = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        printTexts(root, "  ");

        // Bitmap.createBitmap throws for a zero width or height, so the decor view must have been
        // laid out. The target directory must already exist, because FileOutputStream doesn't
        // create it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and skips a view that isn't shown together with everything
     * it holds. It prints each non-empty TextView text, buttons and edit fields included, all at
     * the same indent.
     */
    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
