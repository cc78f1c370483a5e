/*
 * Checks the dashboard's settings page (page 4) by clicking its preference rows and checking what
 * each one starts: a restart for the theme, browser views for the verify and site pages, the
 * password screen, the biometric prompt and a logout to the login screen. preference() launches a
 * fresh dashboard from a given session Intent and returns one row. It also stores that controller
 * and activity in fields, so clickAndFollow and later asserts act on the dashboard from the most
 * recent call. The last test inflates generated view bindings to check that their layouts hold the
 * views they expose.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import com.example.kryptoplanet9.databinding.ActivityWithdrawBinding;
import com.example.kryptoplanet9.databinding.DepositTransactionHistoryItemBinding;
import com.example.kryptoplanet9.databinding.FragmentHistoryBinding;
import com.example.kryptoplanet9.databinding.FragmentHomeBinding;
import com.example.kryptoplanet9.databinding.FragmentProfileBinding;
import com.example.kryptoplanet9.databinding.FragmentTradingBinding;
import com.example.kryptoplanet9.databinding.ShortTransactionHistoryItemBinding;
import com.example.kryptoplanet9.databinding.ToastBinding;
import com.example.kryptoplanet9.databinding.TradingHistoryItemBinding;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends Harness {

    /**
     * Set by each preference() call. When a test calls it twice, these fields point at the second
     * dashboard from then on.
     */
    ActivityController<DashboardActivity> controller;
    DashboardActivity dashboard;

    Preference preference(Intent session, String key) {
        controller = start(DashboardActivity.class, session);
        dashboard = controller.get();
        DashboardTest.showPage(dashboard, 4);
        // The fragment lives in the settingsPage container. findPreference gives null for a key
        // missing from its screen, so a wrong key fails later on use.
        SettingsFragment settings = (SettingsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.settingsPage);
        return settings.findPreference(key);
    }

    Intent clickAndFollow(Preference preference) {
        preference.performClick();
        // Only the next started activity is taken, so each click is expected to start at most one.
        // A click that starts nothing gives null.
        return org.robolectric.Shadows.shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void darkModeSwitchRestartsTheDashboardInNightModeAndBack() {
        // Turning dark mode on must save isDarkModeOn, finish the dashboard and start it again.
        // The returned Intent is that restart.
        Intent restart = clickAndFollow(preference(demoSession(), "theme_preference"));
        assertTrue(dashboard.isFinishing());
        assertTrue(prefs().getBoolean("isDarkModeOn", false));
        controller.pause().stop().destroy();  // as the device ends a finished activity

        // Launching from the restart Intent must make night mode the app-wide default, read back
        // through AppCompatDelegate.
        Preference theme = preference(restart, "theme_preference");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The second click clears the flag. Follow-system mode is checked only after a launch from
        // the new restart Intent, since that is when the test expects the mode to be applied.
        restart = clickAndFollow(theme);
        assertTrue(!prefs().getBoolean("isDarkModeOn", true));
        controller.pause().stop().destroy();
        launch(DashboardActivity.class, restart);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void statusRowTellsVerificationAndOpensTheVerifyPage() {
        assertEquals("Account Verified", preference(demoSession(), "status_preference").getSummary());
        // Status "0" in the session gives the not-verified summary, while the plain demo session
        // reads as verified.
        Preference unverified = preference(demoSession().putExtra("Status", "0"), "status_preference");
        assertEquals("Account Not Verified", unverified.getSummary());
        Intent verify = clickAndFollow(unverified);
        assertEquals(Intent.ACTION_VIEW, verify.getAction());
        // startsWith leaves room for further query parameters after the user id; the next part of
        // the test reads two of them.
        assertTrue(verify.getDataString().startsWith("https://coinapp.example/users/verify.aspx?userid=" + DEMO_ID));

        Intent session = demoSession().putExtra("Status", "0");
        // The last name in prefs is given a space and an ampersand. fullname must still decode to
        // the whole name, so the app has to encode it; a raw ampersand would end the value early.
        prefs().edit().putString("LastName", "Smith & Sons").commit();
        Intent named = clickAndFollow(preference(session, "status_preference"));
        assertEquals("Dana Smith & Sons", named.getData().getQueryParameter("fullname"));
        assertEquals(DEMO_EMAIL, named.getData().getQueryParameter("email"));
    }

    @Test
    public void rowsOpenPasswordChangeAndTheSitePages() {
        Intent change = clickAndFollow(preference(demoSession(), "password_preference"));
        // The password row opens ChangePasswordActivity by class and passes the session's user id
        // as UserID.
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(DEMO_ID, change.getStringExtra("UserID"));
        // Each pair is a row key and the page name expected in the site URL. Every row is clicked
        // on its own freshly started dashboard.
        String[][] pages = {{"terms_preference", "Terms-and-conditions"}, {"privacy_preference", "privacy-policy"},
                {"about_preference", "how-it-works"}, {"contact_preference", "contact"}};
        for (String[] page : pages) {
            assertEquals("https://coinapp.example/" + page[1] + ".aspx", clickAndFollow(preference(demoSession(), page[0])).getDataString());
        }
    }

    @Test
    public void biometricRowTurnsTheLockOnAfterThePrompt() throws Exception {
        Preference finger = preference(demoSession(), "finger_preference");
        // The click only shows the prompt. isSecured and the ON summary must appear only after
        // passBiometricPrompt gets the prompt through.
        assertEquals("Biometric security is OFF", finger.getSummary());
        finger.performClick();
        assertTrue(biometricPromptShown(dashboard));
        passBiometricPrompt(dashboard);
        assertTrue(prefs().getBoolean("isSecured", false));
        assertEquals("Biometric security is ON", finger.getSummary());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        Intent login = clickAndFollow(preference(demoSession(), "logout_preference"));
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // Logout must empty the whole preferences file read by prefs(), not just the session keys,
        // besides finishing the dashboard and starting MainActivity.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void everyBindingInflatesItsLayout() {
        // Any launched activity provides a themed LayoutInflater; MainActivity is used only for
        // that.
        LayoutInflater inflater = launch(MainActivity.class, new Intent()).getLayoutInflater();
        // Each line inflates one generated binding and reads one of its view fields. inflate
        // throws if a required view is missing from the layout.
        assertNotNull(ToastBinding.inflate(inflater).msg);
        assertNotNull(ShortTransactionHistoryItemBinding.inflate(inflater).type);
        assertNotNull(DepositTransactionHistoryItemBinding.inflate(inflater).date);
        assertNotNull(TradingHistoryItemBinding.inflate(inflater).btnClose);
        assertNotNull(FragmentProfileBinding.inflate(inflater).uploadPic);
        assertNotNull(ActivityWithdrawBinding.inflate(inflater).txtDetails);
        assertNotNull(FragmentHomeBinding.inflate(inflater).refreshHome);
        assertNotNull(FragmentHistoryBinding.inflate(inflater).transactionTopNavigationMenu);
        assertNotNull(FragmentTradingBinding.inflate(inflater).btnBuy);
    }
}
