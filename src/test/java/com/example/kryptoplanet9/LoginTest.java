/*
 * Enters credentials on the login screen and checks each outcome. Good credentials open the
 * dashboard and save the session, an incomplete profile opens profile completion, and refused or
 * malformed input shows an error and starts nothing. The links open signup and password recovery.
 * login() launches a fresh screen, types both fields and presses the button; each caller then
 * waits on what follows.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends Harness {

    MainActivity login(String email, String password) {
        // A fresh screen is launched for each attempt, so no error or text from an earlier attempt
        // carries over.
        MainActivity activity = launch(MainActivity.class, new Intent());
        type(activity, R.id.txtEmail, email);
        type(activity, R.id.txtPassword, password);
        click(activity, R.id.loginBtn);
        return activity;
    }

    @Test
    public void goodCredentialsOpenTheDashboardAndSaveTheSession() {
        Intent next = nextStarted(login(DEMO_EMAIL, DEMO_PASSWORD), DashboardActivity.class);
        assertEquals(DEMO_ID, next.getStringExtra("UserID"));
        assertEquals("Demo", next.getStringExtra("LastName"));
        // The session is saved to preferences as well as passed on, so the splash can log in from
        // it later.
        assertEquals(DEMO_ID, prefs().getString("UserID", null));
        assertEquals(DEMO_PASSWORD, prefs().getString("Password", null));
        assertEquals("1", prefs().getString("Status", null));
    }

    @Test
    public void incompleteProfileOpensCompleteProfile() throws Exception {
        // The account is created on the server directly; its profile is left incomplete.
        call("https://coinapp.example/app/signup.ashx?email=new@x.example&password=secret&ip=&firstname=Nia&lastname=New");
        Intent next = nextStarted(login("new@x.example", "secret"), Complete_Profile_Activity.class);
        // The account's IsComplete value is passed on, and the password is saved even though the
        // dashboard is not opened.
        assertEquals("2", next.getStringExtra("IsComplete"));
        assertEquals("secret", prefs().getString("Password", null));
    }

    @Test
    public void refusedLoginsShowTheirError() {
        MainActivity activity = login(DEMO_EMAIL, "wrong");
        waitFor("error", () -> activity.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals("Incorrect Password!", text(activity.getWindow().getDecorView(), R.id.txtError));
        // The button's text returns to its idle label after a refusal.
        assertEquals("LOG IN", text(activity.getWindow().getDecorView(), R.id.loginBtn));

        MainActivity unknown = login("nobody@x.example", "whatever");
        waitFor("error", () -> unknown.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals("Unknown Account!", text(unknown.getWindow().getDecorView(), R.id.txtError));

        MainActivity malformed = login("not-an-email", "whatever");
        // A malformed email is refused on the field itself before any request is made: the
        // progress bar stays hidden and no activity starts.
        assertEquals("Invalid Email Address", ((EditText) malformed.findViewById(R.id.txtEmail)).getError().toString());
        assertEquals(View.GONE, malformed.findViewById(R.id.progressbar).getVisibility());
        assertNull(shadowOf(malformed).getNextStartedActivity());
    }

    @Test
    public void linksOpenSignupAndForgetPassword() {
        MainActivity activity = launch(MainActivity.class, new Intent());
        click(activity, R.id.signUp);
        nextStarted(activity, SignupActivity.class);
        click(activity, R.id.forgetPassword);
        nextStarted(activity, ForgetPasswordActivity.class);
    }
}
