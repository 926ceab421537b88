/*
 * Launches the app for a person to look at, printed as text. It serves stubs/server/data on port
 * 80, then sets up the device through MainActivityTest.setUpDevice and grants the four
 * permissions. It then builds MainActivity and polls it until its progress dialog is gone and
 * lastIndexPath is set, or until 30 seconds pass. After that it prints the tree of shown views,
 * and likewise the tree of IntroActivity if MainActivity started it. The server is always closed
 * in finally, even when a step throws.
 */
package com.renrirel.milo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrirel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start command (README), not a test: its name keeps it out of the test run. It starts the
 * backend stand-in on port 80, gives the device a back and a front camera, grants the four
 * permissions as a user would, launches MainActivity as Android does and prints what the screen
 * shows once the camera scene is ready; on this first run IntroActivity opens over it, and its
 * screen is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = null;
        try {
            // If the server cannot start, the cause is printed and the run goes on with server
            // still null, so the finally block skips close.
            server = StubServer.start(80, new File("stubs/server/data"));
        } catch (Exception e) {
            System.out.println("backend stand-in not started (" + e + "); the app runs without it");
        }
        try {
            new MainActivityTest().setUpDevice();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            long end = System.currentTimeMillis() + 30000;
            // Each pass sleeps 20 ms and then idles the main looper, so posted work runs. After
            // the deadline, whatever state the screen is in gets printed.
            while ((main.progressDialog.isShowing() || main.lastIndexPath == null) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(main);

            Intent next = shadowOf(main).getNextStartedActivity();
            // Only an intent aimed at IntroActivity is followed; a null or different intent ends
            // the run after MainActivity's print.
            if (next != null && IntroActivity.class.getName().equals(next.getComponent().getClassName())) {
                System.out.println("\nFirst run: IntroActivity opens over it.");
                // Building IntroActivity from the started intent passes it the same extras
                // MainActivity sent.
                print(Robolectric.buildActivity(IntroActivity.class, next).setup().get());
            }
        } finally {
            if (server != null) server.close();
        }
    }

    private static void print(Activity activity) {
        System.out.println("\n== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is printed only if it is showing and owned by this activity, so a
        // dialog left by another activity is left out.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** Each shown view that has an id or a text, indented by depth. */
    private static void print(View view, String indent) {
        // A view that is not shown ends the walk for its whole subtree.
        if (!view.isShown()) return;
        // Only ids whose top byte is 0x7f, the app's own package, get an entry name. For example,
        // 0x7f0a0012 >>> 24 is 0x7f, while framework ids (0x01…) and generated ids print without
        // one.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        boolean named = id != null || !text.isEmpty();
        if (named) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text + "\"") + " " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A view with neither id nor text adds no indent, so its children print at its own
                // level.
                print(group.getChildAt(i), named ? indent + "  " : indent);
            }
        }
    }
}
