/*
 * Robolectric tests for the feedback screen, reached through the feedback row in SettingActivity
 * so that navigation is checked too. A message that is too short sends nothing. A longer message
 * is posted to the stub server on port 80, after which the screen swaps its edit view for a result
 * view. With no active network, a warning dialog shows and the form stays visible.
 */
package com.renrirel.milo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.stubserver.Port80;
import com.renrirel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Settings, then its feedback row. */
    private static FeedbackActivity openFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_feedback_relative_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void aShortMessageIsNotSentAndALongerOneIsSentAndAnswered() throws Exception {
        // Try-with-resources closes the server even when an assert fails.
        try (StubServer server = Port80.serve()) {
            FeedbackActivity feedback = openFeedback();
            EditText text = feedback.findViewById(R.id.feedback_edit_text);
            View send = feedback.findViewById(R.id.feedback_send_button);

            text.setText("abcd");
            send.performClick();
            // A null latest dialog means no dialog appeared at all, neither progress nor warning,
            // for the four-character text.
            assertNull(ShadowDialog.getLatestDialog());

            text.setText("The hats are great");
            send.performClick();
            // Each iteration sleeps in real time so the network thread can answer, and idles the
            // main looper 20 ms ahead so posted results and delays run; the wait fails after 20 s.
            long end = System.currentTimeMillis() + 20000;
            while (feedback.findViewById(R.id.feedback_result_view).getVisibility() != View.VISIBLE) {
                if (System.currentTimeMillis() > end) fail("timed out");
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals(View.GONE, feedback.findViewById(R.id.feedback_edit_view).getVisibility());
            assertEquals(1, server.feedback.size());
            assertEquals("The hats are great", server.feedback.get(0).get("message"));
            // The info field must carry the app's version text next to the message.
            assertTrue(server.feedback.get(0).get("info").contains("Version: v 2.6.2"));
        }
    }

    @Test
    public void withNoNetworkTheWarningShows() {
        FeedbackActivity feedback = openFeedback();
        ConnectivityManager connectivity = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("The hats are great");
        feedback.findViewById(R.id.feedback_send_button).performClick();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(feedback.getString(R.string.setting_feedback_network_error),
                ((TextView) warning.findViewById(R.id.warning_dialog_message)).getText().toString());
        // The edit view stays visible, so the typed text remains there for another try.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feedback_edit_view).getVisibility());
    }
}
