/*
 * Drives the settings screen under Robolectric by tapping or toggling its rows and checking what
 * is written through MLPreference, and how a fresh open reads those values back into the toggles.
 * open and follow are shared helpers. follow consumes the intent the previous screen started and
 * builds that target activity from it, so it must come after the tap that starts the screen. The
 * about test chains the settings, about and terms pages. It then fetches the agreement URL from a
 * local stub server to check that it is served as HTML, and fires the web view's page-finished
 * callback to hide the progress bar.
 */
package com.renrirel.milo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrirel.cn.R;
import com.renrirel.milo.mypage.MyVideoActivityTest;
import com.renrirel.milokit.utils.MLPreference;
import com.renrirel.stubserver.Port80;
import com.renrirel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * setup() creates, starts and resumes a new activity, so each call is a fresh visit that reads
     * the stored preferences again.
     */
    static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a view and follows the screen it starts. */
    static <T extends Activity> T follow(Activity from, View tapped, Class<T> to) {
        // A null view lets a caller that already tapped some other way, as the terms step does,
        // just collect the started intent.
        if (tapped != null) tapped.performClick();
        // getNextStartedActivity removes the intent it returns. If no screen was started it is
        // null, and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        // The target is built with the started intent, so any extras the caller put in it reach
        // the new screen.
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    @Test
    public void togglesAreSavedAndShownAgainOnTheNextVisit() {
        MLPreference prefs = new MLPreference(RuntimeEnvironment.getApplication());
        // The count is seeded before the screen opens, so the first visit reads 2 rather than the
        // default.
        prefs.put(MLPreference.SHOW_MAIN_SCREEN_TIP, 2);
        SettingActivity settings = open();
        // opening the screen leaves the tips partly seen
        assertEquals(2, prefs.getValue(MLPreference.SHOW_MAIN_SCREEN_TIP, 0));
        assertFalse(((ToggleButton) settings.findViewById(R.id.setting_wifi_toggle_button)).isChecked());
        // With 2 stored, the tips toggle shows checked. The next test shows that checking writes 0
        // and unchecking writes 4.
        assertTrue(((ToggleButton) settings.findViewById(R.id.setting_tips_toggle_button)).isChecked());

        // Clicks go to the row layouts, not the toggles: turning wifi on and tips off sets
        // CHECK_MOBILE_DATA and SHOW_MAIN_RECORD_TIP to true.
        settings.findViewById(R.id.setting_wifi_setting_relative_layout).performClick();
        settings.findViewById(R.id.setting_tips_relative_layout).performClick();
        assertTrue(prefs.getValue(MLPreference.CHECK_MOBILE_DATA, false));
        assertTrue(prefs.getValue(MLPreference.SHOW_MAIN_RECORD_TIP, false));

        // A second open reads the stored values back, so wifi now shows on and tips off.
        settings = open();
        assertTrue(((ToggleButton) settings.findViewById(R.id.setting_wifi_toggle_button)).isChecked());
        assertFalse(((ToggleButton) settings.findViewById(R.id.setting_tips_toggle_button)).isChecked());
    }

    @Test
    public void eachToggleWritesThePreferencesItsReadersUse() {
        SettingActivity settings = open();
        MLPreference prefs = new MLPreference(settings);
        ToggleButton tips = settings.findViewById(R.id.setting_tips_toggle_button);
        String[] flags = {MLPreference.SHOW_MAIN_BUBBLE_TIP, MLPreference.SHOW_MAIN_RECORD_TIP,
                MLPreference.SHOW_MAIN_RECORD_UP_TIP, MLPreference.SHOW_MAIN_RECORD_LONG_PRESS_TIP};

        // Each expected value is read with the opposite default (0 against 4, false against true),
        // so a missing write fails the assertion instead of passing on the default.
        tips.setChecked(false);
        assertEquals(4, prefs.getValue(MLPreference.SHOW_MAIN_SCREEN_TIP, 0));
        for (String flag : flags) assertTrue(flag, prefs.getValue(flag, false));
        // Changing the tips toggle leaves CHECK_MOBILE_DATA at its unset default.
        assertFalse(prefs.getValue(MLPreference.CHECK_MOBILE_DATA, false));

        tips.setChecked(true);
        assertEquals(0, prefs.getValue(MLPreference.SHOW_MAIN_SCREEN_TIP, 4));
        for (String flag : flags) assertFalse(flag, prefs.getValue(flag, true));

        ToggleButton wifi = settings.findViewById(R.id.setting_wifi_toggle_button);
        // Switching on and then off proves that off writes false; the true default on the check
        // below catches a skipped write.
        wifi.setChecked(true);
        wifi.setChecked(false);
        assertFalse(prefs.getValue(MLPreference.CHECK_MOBILE_DATA, true));
    }

    @Test
    public void aboutShowsTheVersionAndItsTermsPageLoadsTheServedAgreementWithItsProgressBar() throws Exception {
        SettingActivity settings = open();
        AboutUsActivity about = follow(settings, settings.findViewById(R.id.setting_about_relative_layout), AboutUsActivity.class);
        assertEquals("v2.6.2", ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());
        // The terms entry is tapped by its label through the helper, so follow is then given null
        // instead of a view.
        MyVideoActivityTest.tap(about, "Terms");
        TermsAndConditionsActivity page = follow(about, null, TermsAndConditionsActivity.class);

        WebView web = page.findViewById(R.id.id_user_agreement_webview);
        View progress = page.findViewById(R.id.id_webview_progressbar);
        // The shadow web view only records the URL; nothing is fetched until the server block
        // below.
        assertEquals("http://app.example/api/agreement/agreement.html", shadowOf(web).getLastLoadedUrl());
        // try-with-resources closes the stub server even when an assertion inside fails.
        try (StubServer server = Port80.serve()) {
            HttpURLConnection served = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            assertEquals(200, served.getResponseCode());
            assertTrue(served.getContentType().startsWith("text/html"));
        }
        // The bar stays visible until the client reports the page finished, and calling
        // onPageFinished by hand completes the load.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
