/*
 * Checks signing up and completing a profile. signup() fills the five fields of SignupActivity,
 * ticks the terms box and clicks sign up, then returns the activity so a test can read field
 * errors or the next started activity. completeProfile() first creates the account through the
 * signup endpoint, then launches Complete_Profile_Activity with the extras a fresh signup hands
 * on, sets its three spinners and the phone, and submits. Together they cover the path to the
 * dashboard, the order of field checks, the terms link, an email that is already taken, refused
 * spinner prompts and the country picker's dialog.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignupTest extends Harness {

    /**
     * The arguments go to first name, last name, email, password and confirmation, in that order.
     * The terms box is ticked before the click because sign up stays disabled until it is checked.
     */
    SignupActivity signup(String first, String last, String email, String password, String confirm) {
        SignupActivity activity = launch(SignupActivity.class, new Intent());
        type(activity, R.id.txtFirstname, first);
        type(activity, R.id.txtLastname, last);
        type(activity, R.id.txtEmail, email);
        type(activity, R.id.txtpassword, password);
        type(activity, R.id.txtcpassword, confirm);
        ((CheckBox) activity.findViewById(R.id.acceptTerms)).setChecked(true);
        click(activity, R.id.signupBtn);
        return activity;
    }


    @Test
    public void newEmailSignsUpAndOpensCompleteProfile() throws Exception {
        Intent next = nextStarted(signup("Nia", "New", "nia@x.example", "secret", "secret"), Complete_Profile_Activity.class);
        // UserID must equal what userId resolves for the new credentials. A new account goes on
        // with Status "0" and IsComplete "2", which mark it as unverified and not yet complete.
        assertEquals(userId("nia@x.example", "secret"), next.getStringExtra("UserID"));
        assertEquals("nia@x.example", next.getStringExtra("Email"));
        assertEquals("secret", next.getStringExtra("Password"));
        assertEquals("Nia", next.getStringExtra("FirstName"));
        assertEquals("0", next.getStringExtra("Status"));
        assertEquals("2", next.getStringExtra("IsComplete"));
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        // Each call fills one more field than the one before, so every line checks that validation
        // stops at the first bad field. Examples: "nia@" fails the email format, "abc" has 3
        // characters against a minimum of 5, and "secreT" differs only in case, so the match is
        // case-sensitive.
        assertEquals("Required field!", error(signup("", "", "", "", ""), R.id.txtFirstname));
        assertEquals("Required field!", error(signup("Nia", "", "", "", ""), R.id.txtLastname));
        assertEquals("Invalid Email Address", error(signup("Nia", "New", "nia@", "", ""), R.id.txtEmail));
        assertEquals("Required field!", error(signup("Nia", "New", "nia@x.example", "", ""), R.id.txtpassword));
        assertEquals("Min length of 5!", error(signup("Nia", "New", "nia@x.example", "abc", ""), R.id.txtpassword));
        assertEquals("Required field!", error(signup("Nia", "New", "nia@x.example", "secret", ""), R.id.txtcpassword));
        assertEquals("Does not match password!", error(signup("Nia", "New", "nia@x.example", "secret", "secreT"), R.id.txtcpassword));
    }

    @Test
    public void termsCheckboxEnablesSignUpAndTheLinkOpensTheTerms() {
        SignupActivity activity = launch(SignupActivity.class, new Intent());
        View button = activity.findViewById(R.id.signupBtn);
        // The button starts disabled, and ticking the checkbox alone enables it.
        assertFalse(button.isEnabled());
        ((CheckBox) activity.findViewById(R.id.acceptTerms)).setChecked(true);
        assertTrue(button.isEnabled());

        click(activity, R.id.terms_and_conditions);
        Intent browser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://coinapp.example/Terms-and-conditions.aspx", browser.getDataString());
    }

    @Test
    public void takenEmailIsRefused() {
        SignupActivity activity = signup("Dana", "Demo", DEMO_EMAIL, "secret", "secret");
        // DEMO_EMAIL already has an account, so the server refuses it. The answer comes after the
        // click, hence the wait on txtError, and sign up must be enabled again for a retry.
        waitFor("error", () -> activity.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals("This email already exist!", text(activity.getWindow().getDecorView(), R.id.txtError));
        assertTrue(activity.findViewById(R.id.signupBtn).isEnabled());
    }

    Complete_Profile_Activity completeProfile(int gender, String phone, int type, int currency) throws Exception {
        // The account has to exist on the server before the profile screen updates it.
        call("https://coinapp.example/app/signup.ashx?email=nia@x.example&password=secret&ip=&firstname=Nia&lastname=New");
        Intent intent = new Intent().putExtra("UserID", userId("nia@x.example", "secret")).putExtra("FirstName", "Nia").putExtra("LastName", "New")
                .putExtra("Email", "nia@x.example").putExtra("Password", "secret").putExtra("Status", "0").putExtra("IsComplete", "2")
                .putExtra("Currency", "");  // as a login of an incomplete profile hands it on
        Complete_Profile_Activity activity = launch(Complete_Profile_Activity.class, intent);
        ((Spinner) activity.findViewById(R.id.genderTextView)).setSelection(gender);
        ((Spinner) activity.findViewById(R.id.accounttype)).setSelection(type);
        ((Spinner) activity.findViewById(R.id.accountcurrency)).setSelection(currency);
        type(activity, R.id.txtPhone, phone);
        // A condition that is true at once is passed under the label spinners, so the spinner
        // selections can settle before the submit click.
        waitFor("spinners", () -> true);
        click(activity, R.id.completeProfileBtn);
        return activity;
    }

    @Test
    public void completedProfileIsSavedAndLeadsToTheDashboard() throws Exception {
        // Positions gender 2, type 3 and currency 2 map to Female, Premium and EUR, as the asserts
        // below show. Position 0 in each spinner is the prompt, which promptItemsAreRefused checks
        // is rejected.
        Intent done = nextStarted(completeProfile(2, "5550100", 3, 2), SignupCompleteActivity.class);
        // IsComplete changes from "2" on entry to "1" once the profile is saved.
        assertEquals("1", prefs().getString("IsComplete", null));
        assertEquals("EUR", prefs().getString("Currency", null));
        assertEquals("5550100", prefs().getString("Phone", null));
        assertEquals("Female", server.profile("nia@x.example").get("sex"));
        assertEquals("Premium", server.profile("nia@x.example").get("type"));
        // The country was never chosen, so the stored value is whatever the picker shows by
        // default.
        assertEquals("India", server.profile("nia@x.example").get("country"));  // the picker's default
        assertEquals("EUR", done.getStringExtra("Currency"));

        SignupCompleteActivity complete = launch(SignupCompleteActivity.class, done);
        click(complete, R.id.btnDone);
        // The done screen is launched with the Intent the profile screen started, and its button
        // must carry the same user id on to the dashboard.
        assertEquals(userId("nia@x.example", "secret"), nextStarted(complete, DashboardActivity.class).getStringExtra("UserID"));
    }

    @Test
    public void promptItemsAreRefused() throws Exception {
        // Each call launches a fresh profile screen. Gender 0, an empty phone, type 0 and currency
        // 0 each trip their own check. The three spinner errors show in txtError2, while the phone
        // error shows on the field.
        assertEquals("Please select gender!", text(completeProfile(0, "5550100", 1, 1).getWindow().getDecorView(), R.id.txtError2));
        assertEquals("Required field!", ((EditText) completeProfile(1, "", 1, 1).findViewById(R.id.txtPhone)).getError().toString());
        assertEquals("Please select account package!", text(completeProfile(1, "5550100", 0, 1).getWindow().getDecorView(), R.id.txtError2));
        assertEquals("Please select account currency!", text(completeProfile(1, "5550100", 1, 0).getWindow().getDecorView(), R.id.txtError2));
    }

    @Test
    public void countryPickerOpensItsDialog() {
        // An empty Intent is enough, since only the picker view is used.
        Complete_Profile_Activity activity = launch(Complete_Profile_Activity.class, new Intent());
        com.hbb20.CountryCodePicker picker = activity.findViewById(R.id.countryCodeHolder);
        picker.launchCountrySelectionDialog();
        // The dialog may appear after the call returns, so the test waits until the latest dialog
        // exists and is showing.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
