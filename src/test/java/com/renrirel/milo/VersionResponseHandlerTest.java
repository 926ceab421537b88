/*
 * Checks the store-version handling in two ways. First, a real MainActivity start against the
 * local server: a stored version of 1, older than the server's 2, sets the new-content flag,
 * stores 2 and shows the red dot. Second, a direct call to VersionResponseHandler.onSuccess with
 * version 2, equal to the stored one, which leaves the flag false and the dot invisible.
 * clearProcessState runs in finally, so the singletons are reset even when an assertion fails.
 */
package com.renrirel.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.renrirel.milokit.utils.MLPreference;
import com.renrirel.stubserver.Port80;
import com.renrirel.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionResponseHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewerStoreVersionAtStartTurnsTheRedDotOnAndTheSameVersionLeavesItOff() throws Exception {
        // The class has no @Before, so the device setup is done inline.
        ThemeStoreTest.setUpDevice(app);
        MLPreference preference = new MLPreference(app);
        // The store was seen at version 1, and the server's data folder holds two themes.
        preference.put("STORE_VERSION_v2_3", 1);
        preference.put("NEW_CONTENT_v2_3", false);

        try (StubServer server = Port80.serve()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Polled because the version response arrives off the main thread.
            ThemeStoreTest.idleUntil(() -> main.mainRedDot.getVisibility() == View.VISIBLE);
            assertTrue(preference.getValue("NEW_CONTENT_v2_3", false));
            assertEquals(2, preference.getValue("STORE_VERSION_v2_3", 0));

            // Once the store was visited, the same version again is nothing new.
            preference.put("NEW_CONTENT_v2_3", false);
            // Called directly on the test thread with status 200, no headers, and a body whose
            // version equals the stored 2.
            new VersionResponseHandler(main).onSuccess(200, null, new JSONObject("{\"version\":2}"));
            assertFalse(preference.getValue("NEW_CONTENT_v2_3", true));
            assertEquals(View.INVISIBLE, main.mainRedDot.getVisibility());
        } finally {
            ThemeStoreTest.clearProcessState(app);
        }
    }
}
