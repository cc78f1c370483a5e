/*
 * Checks the dashboard's profile page under Robolectric, with native graphics so that a picked PNG
 * really decodes into a bitmap. Each test opens the page through dashboard(), edits fields or
 * answers the picture picker, and then checks the result in three places: shared preferences, the
 * account as the login endpoint returns it through call(), and the dashboard's views after a pause
 * and resume.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// pictures are decoded for real
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends Harness {

    /**
     * Starts the dashboard with the demo session and turns to page 3, where the profile fields and
     * buttons sit. It returns the controller rather than the activity so that tests can drive
     * pause and resume.
     */
    ActivityController<DashboardActivity> dashboard() {
        ActivityController<DashboardActivity> controller = start(DashboardActivity.class, demoSession());
        DashboardTest.showPage(controller.get(), 3);
        return controller;
    }

    @Test
    public void profileUpdateReachesServerPrefsAndDashboard() throws Exception {
        ActivityController<DashboardActivity> controller = dashboard();
        DashboardActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // accountName joins first and last name with a space, as the later "Dina Demo" check also
        // shows after only the first name changes.
        assertEquals("Dana Demo", text(root, R.id.accountName));
        assertEquals(DEMO_EMAIL, text(root, R.id.accountEmail));
        assertEquals("Dana", text(root, R.id.txtFirstname));
        assertEquals("15112345678", text(root, R.id.txtPhone));

        type(activity, R.id.txtFirstname, "Dina");
        type(activity, R.id.txtPhone, "15199999999");
        click(activity, R.id.updateBtn);
        // The save is awaited on the FirstName key instead of asserted at once, and Phone is read
        // only afterwards, so both checks see the finished update.
        waitFor("saved", () -> "Dina".equals(prefs().getString("FirstName", null)));
        assertEquals("15199999999", prefs().getString("Phone", null));
        assertEquals("Dina Demo", text(root, R.id.accountName));
        // Logging in again reads the account back from the server, so these asserts prove the
        // change was sent there and not only kept in prefs.
        String login = call("https://coinorbit.example/app/loginapi.ashx?email=" + DEMO_EMAIL + "&password=" + DEMO_PASSWORD + "&ip=");
        assertTrue(login.contains("\"firstname\":\"Dina\""));
        assertTrue(login.contains("\"phone\":\"15199999999\""));

        // After a pause and resume, txtFUllName, a second name view, must also show the new first
        // name.
        controller.pause().resume();
        assertEquals("Dina Demo", text(root, R.id.txtFUllName));
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        DashboardActivity activity = dashboard().get();
        // A single space has to count as empty, because the field is refused with the same message
        // as a blank one.
        type(activity, R.id.txtLastname, " ");
        click(activity, R.id.updateBtn);
        assertEquals("Required field!", error(activity, R.id.txtLastname));
        // The server still has the old last name, so a refused form sends nothing.
        assertTrue(call("https://coinorbit.example/app/loginapi.ashx?email=" + DEMO_EMAIL + "&password=" + DEMO_PASSWORD + "&ip=").contains("\"lastname\":\"Demo\""));
    }

    @Test
    public void pickedPictureShowsOnProfileAndHome() throws Exception {
        ActivityController<DashboardActivity> controller = dashboard();
        DashboardActivity activity = controller.get();
        click(activity, R.id.uploadPic);
        // The upload button must start a document picker for a result. The test takes that request
        // from the shadow so it can answer in place of a real picker.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG in the cache dir gives the picker a real file to return.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with the file's Uri feeds the picker's answer into the activity's
        // result callback.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(((ImageView) activity.findViewById(R.id.profileImg2)).getDrawable() instanceof BitmapDrawable);
        // The stored value is the Uri string itself, the same one handed back by the picker.
        assertEquals(Uri.fromFile(file).toString(), prefs().getString("ProfilePic", null));

        controller.pause().resume();
        // Once the activity comes back, the second image view, profileImg, must also show a
        // bitmap.
        assertTrue(((ImageView) activity.findViewById(R.id.profileImg)).getDrawable() instanceof BitmapDrawable);
    }
}
