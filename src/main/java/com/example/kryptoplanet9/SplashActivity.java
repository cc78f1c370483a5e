/*
 * Runs the app's launch sequence: it applies the stored night mode, shows the splash layout, then
 * checks for an active network. With a network and the "isSecured" preference set, it shows a
 * biometric or device-credential prompt, and only that prompt's success callback starts the login
 * thread; without the preference the thread starts at once. The thread waits one second, reads the
 * saved user ID, email and password, and sends a GET login request through the shared Volley
 * queue. The response code picks the next screen: profile completion, dashboard or MainActivity.
 * Failures reveal the retry container, whose button relaunches this activity.
 */
package com.example.kryptoplanet9;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.embrace.android.embracesdk.Embrace;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and assigned again inside the login thread; both read the same "KPpref"
     * file.
     */
    SharedPreferences sharedPreferences;

    /**
     * Set to true only by the prompt's success callback, just before that callback starts the
     * login thread, and read by the response handler to choose between the dashboard and
     * MainActivity for secured accounts.
     */
    Boolean ScanSuccess = false;

    /**
     * Filled first from preferences (ID, email, password), then overwritten by the server's reply,
     * and finally forwarded as intent extras to the next screen.
     */
    String Id;
    String FirstName;
    String LastName;
    String Email;
    String Currency;
    String Password;
    String Status;
    String Phone;
    String IsComplete;

    private Activity mActivity;
    private ProgressBar loading;
    private LinearLayout FailCon;
    private Button restart;



    /**
     * Request code passed with the biometric enrollment settings intent.
     */
    private static final int REQUEST_CODE = 101010;

    /**
     * Built in onCreate, but authenticate is called only when a network is present and the account
     * is marked secured.
     */
    private  BiometricPrompt biometricPrompt;
    private Executor executor;
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Step order matters: night mode is set before super.onCreate, views are looked up before any
     * callback can touch them, and the thread and prompt are both built before the connectivity
     * check decides which one runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Apply the saved dark mode setting before the view is created
        sharedPreferences = getSharedPreferences("KPpref", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // A missing key reads as false, which selects the follow-system mode below.
        Operator.isDarkModeOn = sharedPreferences.getBoolean("isDarkModeOn",false);
        if (Operator.isDarkModeOn) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        super.onCreate(savedInstanceState);

        // The fullscreen flag is added before setContentView, so the splash layout is drawn
        // without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        FailCon = findViewById(R.id.FailCon);
        loading = findViewById(R.id.loading);
        restart = findViewById(R.id.btnRestart);
        mActivity = this;

        // Finishing this instance and starting a new one reruns the whole launch sequence: the
        // connectivity check, the prompt and the login.
        restart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Operator.buttonEffect(restart);
                finish();
                Intent i = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(i);
            }
        });

        // Logs in again with the saved credentials and opens the matching screen
        Thread splashTread = new Thread() {
            @Override
            public void run() {

                try {
                    // Keeps the splash visible for at least one second. If the thread is
                    // interrupted here, the login is skipped and the spinner stays on screen.
                    sleep(1000);
                    sharedPreferences = getSharedPreferences("KPpref", Context.MODE_PRIVATE);

                    Id = sharedPreferences.getString("UserID",null);
                    Email = sharedPreferences.getString("Email", null);
                    Password = sharedPreferences.getString("Password", null);

                    // All three stored values must be non-null. If any one of them is missing, no
                    // request is sent and the user goes straight to MainActivity.
                    if(Id != null & Email != null & Password != null) {

                        RequestQueue requestQueue = Operator.getRequestQueue(getApplicationContext());

                        // Email and password are URL-encoded so characters such as '&' or '+'
                        // cannot split or change the query. The IP value is appended as returned.
                        String url = "https://coinorbit.example/app/loginapi.ashx?email=" + Uri.encode(Email) + "&password=" + Uri.encode(Password) + "&ip=" + Operator.GetIPAddress();



                        // Volley delivers both listeners on the main thread, so the view
                        // visibility changes and activity starts inside them run on the UI thread.
                        requestQueue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    // Known codes: "200" logs the user in, while "201" and "202"
                                    // both send the user to MainActivity. Any other code matches
                                    // no branch, so the splash stays up with the spinner running.
                                    String code = jsonObject.getString("code");




                                    if (code.equals("200")) {

                                        // getString throws JSONException when a field is absent,
                                        // so a reply missing any of these keys ends in the catch
                                        // block and shows the retry container.
                                        Id = jsonObject.getString("id");
                                        FirstName = jsonObject.getString("firstname");
                                        LastName = jsonObject.getString("lastname");
                                        Email = jsonObject.getString("email");
                                        Currency = jsonObject.getString("currency");
                                        Status = jsonObject.getString("status");
                                        Phone = jsonObject.getString("phone");
                                        IsComplete = jsonObject.getString("iscomplete");

                                        // This local variable shadows the field. The password
                                        // written back is the stored one, not a value from the
                                        // reply. commit writes synchronously, so the values are
                                        // saved before the next screen starts.
                                        SharedPreferences sharedPreferences = getSharedPreferences("KPpref", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

                                        sharedPreferencesEditor.putString("UserID", Id);
                                        sharedPreferencesEditor.putString("FirstName", FirstName);
                                        sharedPreferencesEditor.putString("LastName", LastName);
                                        sharedPreferencesEditor.putString("Email", Email);
                                        sharedPreferencesEditor.putString("Currency", Currency);

                                        sharedPreferencesEditor.putString("Password", Password);
                                        sharedPreferencesEditor.putString("Status", Status);
                                        sharedPreferencesEditor.putString("Phone", Phone);
                                        sharedPreferencesEditor.putString("IsComplete", IsComplete);

                                        sharedPreferencesEditor.commit();










                                        // A value of "2" sends the user to profile completion
                                        // whatever the security setting. Any other value continues
                                        // to the security check.
                                        if (IsComplete.equals("2")) {
                                            Intent intent1 = new Intent(getApplicationContext(), Complete_Profile_Activity.class);
                                            intent1.putExtra("UserID", Id);
                                            intent1.putExtra("FirstName", FirstName);
                                            intent1.putExtra("LastName", LastName);
                                            intent1.putExtra("Email", Email);
                                            intent1.putExtra("Currency", Currency);
                                            intent1.putExtra("Password", Password);
                                            intent1.putExtra("Phone", Phone);
                                            intent1.putExtra("Status", Status);
                                            intent1.putExtra("IsComplete", IsComplete);
                                            startActivity(intent1);
                                            finish();
                                        } else {

                                            // For secured accounts, this thread was started from
                                            // the prompt's success callback, so ScanSuccess is
                                            // normally already true here. Otherwise the user lands
                                            // on MainActivity.
                                            if(sharedPreferences.getBoolean("isSecured",false)){

                                                if(ScanSuccess) {
                                                    Intent intent1 = new Intent(getApplicationContext(), DashboardActivity.class);
                                                    intent1.putExtra("UserID", Id);
                                                    intent1.putExtra("FirstName", FirstName);
                                                    intent1.putExtra("LastName", LastName);
                                                    intent1.putExtra("Email", Email);
                                                    intent1.putExtra("Currency", Currency);
                                                    intent1.putExtra("Password", Password);
                                                    intent1.putExtra("Phone", Phone);
                                                    intent1.putExtra("Status", Status);
                                                    intent1.putExtra("IsComplete", IsComplete);
                                                    startActivity(intent1);
                                                    finish();
                                                }
                                                else {
                                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                                    finish();





                                                }

                                            }

                                            else {

                                                // Unsecured accounts go straight to the dashboard
                                                // with the same nine extras.
                                                Intent intent1 = new Intent(getApplicationContext(), DashboardActivity.class);
                                                intent1.putExtra("UserID", Id);
                                                intent1.putExtra("FirstName", FirstName);
                                                intent1.putExtra("LastName", LastName);
                                                intent1.putExtra("Email", Email);
                                                intent1.putExtra("Currency", Currency);
                                                intent1.putExtra("Password", Password);
                                                intent1.putExtra("Phone", Phone);
                                                intent1.putExtra("Status", Status);
                                                intent1.putExtra("IsComplete", IsComplete);
                                                startActivity(intent1);
                                                finish();

                                            }
                                        }
                                    } else if (code.equals("201")) {
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        finish();
                                    } else if (code.equals("202")) {
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        finish();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    Embrace.getInstance().logError(e);
                                    // A reply that is not valid JSON, or lacks a key, swaps the
                                    // spinner for the retry container.
                                    FailCon.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {




                                // Network and HTTP errors get the same treatment as a parse
                                // failure: the error is logged and the retry container appears.
                                Embrace.getInstance().logError(error);
                                FailCon.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);


                            }
                        }));
                    }
                    else {
                        // Runs on the background thread: with missing credentials, MainActivity
                        // opens with no request made.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();

                    // After an interruption, no request is made and no screen change happens.
                    Embrace.getInstance().logError(e);

                }
                // This Thread was created without a Runnable, so Thread.run has nothing to
                // delegate to and returns.
                super.run();
            }
        };


        Embrace.getInstance().logError("There was an error!");








        // The capability check accepts strong biometrics or a device credential. Its result only
        // drives a log line, a toast or the enrollment screen; it never stops the prompt or the
        // login thread from running later.
        BiometricManager biometricManager = BiometricManager.from(getApplicationContext());
        switch (biometricManager.canAuthenticate(BIOMETRIC_STRONG | DEVICE_CREDENTIAL))
        {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(getApplicationContext(),"No biometric features available on this device.",Toast.LENGTH_SHORT).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(getApplicationContext(),"Biometric features are currently unavailable.",Toast.LENGTH_SHORT).show();
                break;
            // Nothing is enrolled on the device.
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                // Prompts the user of a secured account to enroll credentials that the app accepts
                if (sharedPreferences.getBoolean("isSecured", false)) {
                    final Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    // Tells the enrollment settings screen which authenticator types the app
                    // accepts, matching the canAuthenticate check above.
                    enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BIOMETRIC_STRONG | DEVICE_CREDENTIAL);
                    startActivityForResult(enrollIntent, REQUEST_CODE);
                }
                break;
        }

        // The main executor runs the prompt callbacks on the UI thread, where they show toasts and
        // start activities.
        executor = ContextCompat.getMainExecutor(this.getApplicationContext());
        biometricPrompt = new BiometricPrompt(SplashActivity.this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // The toast is skipped when the error text equals the negative button label set in
                // promptInfo. Every error, including that one, clears ScanSuccess and sends the
                // user to MainActivity.
                if(!errString.equals("Use account email and password"))
                Toast.makeText(getApplicationContext(),
                        "Authentication Error: " + errString, Toast.LENGTH_SHORT)
                        .show();

                ScanSuccess = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                ScanSuccess = true;
                // A Thread can be started only once. This start and the one in the unsecured
                // branch below are kept apart by the isSecured check.
                splashTread.start();

            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected attempt only shows a toast. The prompt stays open so the user can try
                // again.
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication Failed ",
                        Toast.LENGTH_SHORT).show();
            }
        });



        // The negative button label here is the same string compared against in
        // onAuthenticationError.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for CoinOrbit")
                .setSubtitle("Account is secured")
                .setNegativeButtonText("Use account email and password")
                .build();




        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // The active network may be null when the device has no connection. The null check below
        // covers that case.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {




            // Reads the flag fresh from preferences to choose between showing the prompt and
            // starting the login thread directly.
            if(getSharedPreferences("KPpref", Context.MODE_PRIVATE).getBoolean("isSecured",false)){




                biometricPrompt.authenticate(promptInfo);
            }
            else {
                splashTread.start();
            }

        } else {
            // Without a network, neither the prompt nor the thread runs. Only the restart button
            // can retry.
            FailCon.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }






    }
}
