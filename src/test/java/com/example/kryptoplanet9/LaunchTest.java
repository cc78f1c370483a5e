package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class LaunchTest extends Harness {

    @Test
    public void launcherWithNoSessionOpensLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = launch(SplashActivity.class, launcher);
        Intent next = nextStarted(splash, MainActivity.class);

        MainActivity login = launch(MainActivity.class, next);
        assertNotNull(login.findViewById(R.id.txtEmail));
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtEmail).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtPassword).getVisibility());
    }

    @Test
    public void savedSessionLogsInToTheDashboard() {
        demoSession();
        Intent next = nextStarted(launch(SplashActivity.class, new Intent()), DashboardActivity.class);
        assertEquals(DEMO_ID, next.getStringExtra("UserID"));
        assertEquals("Dana", next.getStringExtra("FirstName"));
        assertEquals("USD", next.getStringExtra("Currency"));
        assertEquals("1", next.getStringExtra("Status"));
    }

    @Test
    public void rejectedSavedSessionOpensLogin() {
        demoSession();
        prefs().edit().putString("Password", "wrong").commit();
        nextStarted(launch(SplashActivity.class, new Intent()), MainActivity.class);
    }
}
