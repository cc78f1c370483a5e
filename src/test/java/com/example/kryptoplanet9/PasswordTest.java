/*
 * Covers password recovery and password change against the server. Recovery must send the saved
 * password to a known email and show errors for an unknown one. A change must pass field checks in
 * order, be refused with a wrong current password, and save the new password when accepted, asking
 * the biometric prompt first when "isSecured" is saved. The helpers launch a fresh activity, fill
 * its fields and press its button; the checks then read toasts, field errors, preferences and the
 * server.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class PasswordTest extends Harness {

    ForgetPasswordActivity forget(String email) {
        ForgetPasswordActivity activity = launch(ForgetPasswordActivity.class, new Intent());
        type(activity, R.id.txtEmail, email);
        // The recovery screen's send button uses the loginBtn id.
        click(activity, R.id.loginBtn);
        return activity;
    }

    @Test
    public void forgottenPasswordIsSent() {
        forget(DEMO_EMAIL);
        assertEquals("Your password has been sent to your email.", toast());
        // The server's outbox records the email with that account's password.
        assertTrue(server.outbox().contains(DEMO_EMAIL + " " + DEMO_PASSWORD));
    }

    @Test
    public void unknownAccountIsShownAndLinksLeave() {
        ForgetPasswordActivity activity = forget("nobody@x.example");
        assertEquals("Unknown Account!", toast());
        assertEquals("Unknown Account!", text(activity.getWindow().getDecorView(), R.id.txtError));
        // No mail is sent for an unknown account.
        assertTrue(server.outbox().isEmpty());

        click(activity, R.id.signUp);
        nextStarted(activity, SignupActivity.class);
        // A fresh screen is launched for the second link, since the first has already left for
        // signup.
        ForgetPasswordActivity back = launch(ForgetPasswordActivity.class, new Intent());
        click(back, R.id.login);
        assertTrue(back.isFinishing());
    }

    ChangePasswordActivity change(String old, String password, String confirm) {
        // demoSession saves the demo account to preferences and also serves as the launch intent.
        ChangePasswordActivity activity = launch(ChangePasswordActivity.class, demoSession());
        type(activity, R.id.txtoldpassword, old);
        type(activity, R.id.txtnewpassword, password);
        type(activity, R.id.txtcnewpassword, confirm);
        click(activity, R.id.updateBtn);
        return activity;
    }


    @Test
    public void changedPasswordIsSavedAndLogsIn() throws Exception {
        change(DEMO_PASSWORD, "newpass1", "newpass1");
        assertEquals("Password Changed Successfully!", toast());
        assertEquals("newpass1", prefs().getString("Password", null));
        assertEquals(DEMO_ID, userId(DEMO_EMAIL, "newpass1"));
    }

    @Test
    public void changeIsCheckedAndAWrongCurrentPasswordRefused() {
        // Fields are checked in order: current, new, then confirm. Each of these asserts leaves
        // exactly one earlier field filled, so the first empty field carries the error.
        assertEquals("Required Field!", error(change("", "", ""), R.id.txtoldpassword));
        assertEquals("Required Field!", error(change(DEMO_PASSWORD, "", ""), R.id.txtnewpassword));
        assertEquals("Required Field!", error(change(DEMO_PASSWORD, "abc", ""), R.id.txtcnewpassword));
        // The minimum length is checked after both new-password fields are filled: three
        // characters is below five.
        assertEquals("Min length of 5!", error(change(DEMO_PASSWORD, "abc", "abc"), R.id.txtnewpassword));
        assertEquals("Does not match password!", error(change(DEMO_PASSWORD, "newpass1", "newpass2"), R.id.txtcnewpassword));

        ChangePasswordActivity wrong = change("wrong", "newpass1", "newpass1");
        assertEquals("Incorrect Current Password!", toast());
        waitFor("error", () -> wrong.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals("Incorrect Current Password!", text(wrong.getWindow().getDecorView(), R.id.txtError));
        // A refused change leaves the saved password as it was.
        assertEquals(DEMO_PASSWORD, prefs().getString("Password", null));
    }

    @Test
    public void securedAccountConfirmsTheChangeBiometrically() throws Exception {
        prefs().edit().putBoolean("isSecured", true).commit();
        ChangePasswordActivity activity = change(DEMO_PASSWORD, "newpass1", "newpass1");
        // With "isSecured" saved, a valid change waits on the biometric prompt.
        assertTrue(biometricPromptShown(activity));
        passBiometricPrompt(activity);
        assertEquals("Password Changed Successfully!", toast());
        // Passing the prompt is what sends the change, after which the new password is saved.
        assertEquals("newpass1", prefs().getString("Password", null));
    }
}
