/*
 * Builds the settings screen from the preferences XML and attaches a handler to each entry: theme
 * switch, verification status, password change, information pages, biometric lock and logout.
 * Everything it uses is handed in through the constructor. That covers the host activity, the
 * intent carrying the signed-in user's extras (UserID, Password, names, Email, Currency, Status),
 * a context, and a preferences object with an editor. onCreatePreferences puts them to work once
 * the preference tree is inflated. The theme and logout handlers write through the passed editor
 * and then finish the host, while the biometric callback writes through a fresh editor from the
 * preferences object. Web pages open in a custom tab through the static openCustomTab helper.
 */
package com.example.kryptoplanet9;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import java.util.concurrent.Executor;

public class SettingsFragment extends PreferenceFragmentCompat {
    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    /**
     * Final and set only by the constructor; the theme and logout handlers write through it rather
     * than through sharedPreferences.edit().
     */
    final SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context context;
    SwitchPreference switchMode;
    /**
     * Intent of the host screen: its extras supply the user data read below, and the theme switch
     * restarts it unchanged.
     */
    Intent intent;
    Activity mActivity;
    /**
     * The executor, prompt and prompt info are all created in onCreatePreferences; the biometric
     * entry's click handler uses the prompt and prompt info.
     */
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Request code passed along when the biometric enrolment screen is launched.
     */
    private static final int REQUEST_CODE = 101010;
    /**
     * Only stores the collaborators; the preference tree does not exist until onCreatePreferences
     * inflates it, so no lookups can happen here.
     */
    public SettingsFragment(Activity mActivity, Intent intent, Context context, SharedPreferences.Editor editor, SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.editor = editor;
        this.context = context;
        this.intent = intent;
        this.mActivity = mActivity;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before any findPreference call; each lookup below returns the entry with that
        // key from R.xml.preferences, and a key absent from the XML gives null, which fails on the
        // next call.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        switchMode = findPreference("theme_preference");
        // Toggles the stored theme flag and restarts the screen to apply it.
        switchMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new switch value is ignored: the stored flag is set to the opposite of
                // Operator.isDarkModeOn, so a current true writes false and a current false writes
                // true.
                if (Operator.isDarkModeOn){
                    editor.putBoolean("isDarkModeOn", false);
                    editor.apply();

                    // Finishing the host and starting the same intent rebuilds the screen with its
                    // original extras.
                    getActivity().finish();
                    startActivity(intent);
                }else{
                    editor.putBoolean("isDarkModeOn", true);
                    editor.apply();

                    getActivity().finish();
                    startActivity(intent);
                }

                // Returning true lets the switch keep its toggled state.
                return true;
            }
        });

        Preference preference = findPreference("status_preference");

        // Status "1" marks a verified account and any other value shows the unverified state; a
        // missing Status extra makes getStringExtra return null and this equals call throw.
        if (intent.getStringExtra("Status").equals("1")){
            preference.setSummary("Account Verified");
            preference.setIcon(R.drawable.ic_baseline_verified_24);
        }else{
            preference.setSummary("Account Not Verified");
            preference.setIcon(R.drawable.ic_baseline_do_not_disturb_alt_24);
        }

        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                    // Only an unverified account opens the verification page; on a verified
                    // account the click is consumed and nothing else happens.
                    if (!intent.getStringExtra("Status").equals("1")){
                        // Every value goes through Uri.encode so spaces, & or = inside it cannot
                        // break the query; the full name joins FirstName and LastName with a
                        // space, so Ann and Lee become Ann%20Lee.
                        String url = String.format("https://coinapp.example/users/verify.aspx?userid=%s&password=%s&fullname=%s&email=%s&firstname=%s&currency=%s&t=x",
                                Uri.encode(intent.getStringExtra("UserID")),
                                Uri.encode(intent.getStringExtra("Password")),
                                Uri.encode(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName")),
                                Uri.encode(intent.getStringExtra("Email")), Uri.encode(intent.getStringExtra("FirstName")),
                                Uri.encode(intent.getStringExtra("Currency")));

                        CustomTabsIntent.Builder builder =  new CustomTabsIntent.Builder();
                        builder.setToolbarColor(ContextCompat.getColor(context, R.color.background_negative));
                        openCustomTab(mActivity, builder.build(), Uri.parse(url));
                    }


                return true;
            }
        });

        Preference changePassword = findPreference("password_preference");
        changePassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                // Copies all extras of the host intent so the password screen receives the same
                // user data.
                Intent passIntent = new Intent(context, ChangePasswordActivity.class);
                passIntent.putExtras(intent);
                startActivity(passIntent);
                return true;
            }
        });

        Preference terms = findPreference("terms_preference");
        terms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                // Same custom-tab pattern as the verification link, pointed at a fixed page; the
                // terms, privacy, about and contact entries differ only in the URL.
                CustomTabsIntent.Builder builder =  new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.background_negative));
                openCustomTab(mActivity, builder.build(), Uri.parse("https://coinapp.example/Terms-and-conditions.aspx"));
                return true;
            }
        });

        Preference policy = findPreference("privacy_preference");
        policy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                CustomTabsIntent.Builder builder =  new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.background_negative));
                openCustomTab(mActivity, builder.build(), Uri.parse("https://coinapp.example/privacy-policy.aspx"));
                return true;
            }
        });

        Preference about = findPreference("about_preference");
        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                CustomTabsIntent.Builder builder =  new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.background_negative));
                openCustomTab(mActivity, builder.build(), Uri.parse("https://coinapp.example/how-it-works.aspx"));
                return true;
            }
        });

        Preference contact = findPreference("contact_preference");
        contact.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                CustomTabsIntent.Builder builder =  new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.background_negative));
                openCustomTab(mActivity, builder.build(), Uri.parse("https://coinapp.example/contact.aspx"));
                return true;
            }
        });

        Preference finger_preference = findPreference("finger_preference");

        // Asks whether a strong biometric or the device screen lock can be used; the result only
        // drives a log line, a toast or enrolment, and the prompt below is built whatever it
        // returns. Result codes not listed fall through the switch silently.
        BiometricManager biometricManager = BiometricManager.from(context);
        switch (biometricManager.canAuthenticate(BIOMETRIC_STRONG | DEVICE_CREDENTIAL)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(context, "No biometric features available on this device.", Toast.LENGTH_SHORT).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(context, "Biometric features are currently unavailable.", Toast.LENGTH_SHORT).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                // Prompts the user of a secured account to create credentials that your app accepts.
                if (sharedPreferences.getBoolean("isSecured", false)) {
                    // Opens the system enrolment screen restricted to the same authenticator set
                    // that was just checked.
                    final Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BIOMETRIC_STRONG | DEVICE_CREDENTIAL);
                    startActivityForResult(enrollIntent, REQUEST_CODE);
                }
                break;
        }

        // The main-thread executor makes the callbacks below run on the UI thread, so they can
        // show toasts and change summaries directly.
        executor = ContextCompat.getMainExecutor(context);

        // BiometricPrompt needs a FragmentActivity, so the host must be a DashboardActivity or
        // this cast throws ClassCastException.
        biometricPrompt = new BiometricPrompt((DashboardActivity) mActivity, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Also reached when the user presses the "Cancel setup" negative button; the
                // stored flag stays as it was.
                Toast.makeText(context, "Authentication Error: " + errString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Each success flips isSecured, so one successful prompt turns the lock on and the
                // next turns it off; for example, false becomes true and the summary switches to
                // ON.
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (sharedPreferences.getBoolean("isSecured", false)){
                    editor.putBoolean("isSecured", false);
                    Toast.makeText(context, "Biometric security disabled!", Toast.LENGTH_SHORT).show();
                    finger_preference.setSummary("Biometric security is OFF");
                }else{
                    editor.putBoolean("isSecured", true);
                    Toast.makeText(context, "Biometric security enabled!", Toast.LENGTH_SHORT).show();
                    finger_preference.setSummary("Biometric security is ON");
                }

                // commit writes synchronously, unlike the apply used by the theme handler.
                editor.commit();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(context, "Authentication Failed ", Toast.LENGTH_SHORT).show();
            }
        });

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for CoinApp")
                .setSubtitle("Set up biometric login")
                .setNegativeButtonText("Cancel setup")
                .build();



        // The summary mirrors the stored flag when the screen is built; after that, the success
        // callback keeps it in step.
        if (sharedPreferences.getBoolean("isSecured", false)){
            finger_preference.setSummary("Biometric security is ON");
        }else{
            finger_preference.setSummary("Biometric security is OFF");
        }

        finger_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                // Authentication is required both to enable and to disable the lock; the flag only
                // changes in onAuthenticationSucceeded.
                biometricPrompt.authenticate(promptInfo);
                return true;
            }
        });





        Preference logout = findPreference("logout_preference");
        logout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {

                // Removes every value held by the preferences behind this editor and writes
                // synchronously before leaving the screen.
                editor.clear();
                editor.commit();

                getActivity().finish();

                // A fresh intent with no extras, so MainActivity starts without any of the user
                // data.
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }


    // Opens the given URL in a Chrome custom tab.
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        // Pinning the package makes the tab open in Chrome; launchUrl then starts it from the
        // given activity.
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(activity, uri);

    }
}
