/*
 * Checks where the splash screen sends the user from the saved session in preferences: to login
 * when there is none, the password is refused, or after a restart when offline, and to the
 * dashboard with the session in extras otherwise. Biometrics matter only when "isSecured" is
 * saved: then the prompt must succeed before the dashboard starts. Each test saves or changes
 * preferences first, then launches the splash and waits for the activity it starts.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends Harness {

    @Test
    public void launcherWithNoSessionOpensLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The splash is started as the launcher would start it, with no saved session.
        SplashActivity splash = launch(SplashActivity.class, launcher);
        Intent next = nextStarted(splash, MainActivity.class);

        // The login screen is launched with the very intent the splash produced.
        MainActivity login = launch(MainActivity.class, next);
        assertNotNull(login.findViewById(R.id.txtEmail));
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtEmail).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtPassword).getVisibility());
    }

    @Test
    public void savedSessionLogsInToTheDashboard() {
        // Called only to save the demo session to preferences; the splash reads it from there.
        demoSession();
        Intent next = nextStarted(launch(SplashActivity.class, new Intent()), DashboardActivity.class);
        assertEquals(DEMO_ID, next.getStringExtra("UserID"));
        assertEquals("Dana", next.getStringExtra("FirstName"));
        assertEquals("USD", next.getStringExtra("Currency"));
        assertEquals("1", next.getStringExtra("Status"));
    }

    @Test
    public void unsecuredSessionWithNoEnrolledBiometricsIsNotSentToEnrol() {
        demoSession();
        org.robolectric.shadows.ShadowBiometricManager biometrics = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class));
        // The device now reports that no biometrics are enrolled.
        biometrics.setAuthenticatorType(android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        nextStarted(splash, DashboardActivity.class);
        // With no "isSecured" flag saved, the dashboard is the only activity started; no enrolment
        // screen follows.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void rejectedSavedSessionOpensLogin() {
        demoSession();
        // The saved password no longer matches, so the server refuses the saved login.
        prefs().edit().putString("Password", "wrong").commit();
        nextStarted(launch(SplashActivity.class, new Intent()), MainActivity.class);
    }

    @Test
    public void offlineShowsTheRestartPanel() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows its restart panel instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.FailCon).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.loading).getVisibility());

        // Restart finishes this splash and starts a new one.
        click(splash, R.id.btnRestart);
        assertTrue(splash.isFinishing());
        nextStarted(splash, SplashActivity.class);
    }

    @Test
    public void securedSessionAsksTheBiometricPromptBeforeLoggingIn() throws Exception {
        demoSession();
        prefs().edit().putBoolean("isSecured", true).commit();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertTrue(biometricPromptShown(splash));
        // Real and looper time both pass, so any delayed start would have happened; none may
        // happen before the prompt succeeds.
        Thread.sleep(1500);
        waitFor("idle", () -> true);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Only the prompt's success lets the saved login go on to the dashboard.
        passBiometricPrompt(splash);
        assertEquals(DEMO_ID, nextStarted(splash, DashboardActivity.class).getStringExtra("UserID"));
    }
}
