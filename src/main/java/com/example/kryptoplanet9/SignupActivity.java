/*
 * Collects a new user's name, email and password, validates them locally and sends them as a GET
 * query to the signup endpoint through a Volley queue from Operator. The terms checkbox gates the
 * sign-up button, and a watcher on the confirm field flags a mismatch while the user types. On
 * code 200 the entered details and the returned user id go as extras to Complete_Profile_Activity
 * and this screen closes. Codes 201 and 202 restore the button and show a message. Unparsable
 * replies and network errors show a persistent snackbar whose action restarts the screen.
 */
package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import io.embrace.android.embracesdk.Embrace;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {

    EditText email, password, cpassword, firstname, lastname;
    ImageView btnBack;
    TextView error, signUpBtn;
    ProgressBar progressBar;
    RelativeLayout mainlayout;
    private CheckBox acceptTerm;
    private TextView terms_and_conditions;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        firstname = findViewById(R.id.txtFirstname);
        lastname = findViewById(R.id.txtLastname);
        error = findViewById(R.id.txtError);
        email = findViewById(R.id.txtEmail);
        password = findViewById(R.id.txtpassword);
        cpassword = findViewById(R.id.txtcpassword);
        acceptTerm = findViewById(R.id.acceptTerms);
        signUpBtn = findViewById(R.id.signupBtn);
        progressBar = findViewById(R.id.progressbar);
        mainlayout = findViewById(R.id.mainlayout);
        terms_and_conditions = findViewById(R.id.terms_and_conditions);
        // Held so the anonymous listeners can pass this activity to openCustomTab and
        // Operator.restartActivity.
        mActivity = this;

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        terms_and_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder builder =  new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.background_negative));
                openCustomTab(mActivity, builder.build(), Uri.parse("https://coinapp.example/Terms-and-conditions.aspx"));
            }
        });

        // Unticking disables sign-up and ticking enables it; the listener fires only on changes,
        // so the starting state comes from the layout.
        acceptTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == false){
                    signUpBtn.setEnabled(false);
                }else{
                    signUpBtn.setEnabled(true);
                }
            }
        });

        cpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only after edits to the confirm field, so a later change to the first
                // password is not rechecked here; the submit handler repeats the check.
                if (!Operator.isPasswordMatch(password, cpassword)){
                    cpassword.setError("Does not match password!");
                }
            }
        });



        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, so each tap marks at
                // most one field; a form that is valid except for a 4-character password stops at
                // the length check.
                if (Operator.isEmpty(firstname)){
                    firstname.setError("Required field!");
                }else if (Operator.isEmpty(lastname)){
                    lastname.setError("Required field!");
                }
                else if (!Operator.isEmail(email)){
                    email.setError("Invalid Email Address");
                }else if (Operator.isEmpty(password))
                {
                    password.setError("Required field!");
                }else if ((password.getText().toString()).length() < 5){
                    password.setError("Min length of 5!");
                }else if (Operator.isEmpty(cpassword))
                {
                    cpassword.setError("Required field!");
                }else if (!Operator.isPasswordMatch(password,cpassword)){
                    cpassword.setError("Does not match password!");
                }
                else{
                    // Blanking and disabling the button while the progress bar shows blocks a
                    // second tap from sending another request; the 201 and 202 branches restore
                    // it.
                    signUpBtn.setText("");
                    signUpBtn.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    error.setVisibility(View.INVISIBLE);

                    RequestQueue requestQueue;

                    requestQueue = Operator.getRequestQueue(getApplicationContext());

                    // The user-entered values are Uri-encoded so they cannot break the query; the
                    // IP from Operator.GetIPAddress is inserted as returned.
                    String url = String.format("https://coinapp.example/app/signup.ashx?email=%s&password=%s&ip=%s&firstname=%s&lastname=%s",
                            Uri.encode(email.getText().toString()),
                            Uri.encode(password.getText().toString()), Operator.GetIPAddress(),
                            Uri.encode(firstname.getText().toString()), Uri.encode(lastname.getText().toString()));

                    StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply must be a JSON object with a code key; a non-JSON body
                                // or a missing key throws JSONException and lands in the catch
                                // below.
                                JSONObject json = new JSONObject(response);

                                String code = json.getString("code");

                                // 200 means the account was created and the reply carries a
                                // userid, 201 means the email is taken and 202 is an unknown
                                // error; any other code changes nothing on screen.
                                if (code.equals("200")){
                                    String userid = json.getString("userid");

                                    Intent intent = new Intent(getApplicationContext(), Complete_Profile_Activity.class);
                                    intent.putExtra("UserID", userid);
                                    intent.putExtra("Password", password.getText().toString());
                                    intent.putExtra("FirstName", firstname.getText().toString());
                                    intent.putExtra("LastName", lastname.getText().toString());
                                    intent.putExtra("Email", email.getText().toString());
                                    // Status "0" marks the new account as unverified, the value
                                    // the settings screen compares with "1".
                                    intent.putExtra("Status", "0");
                                    intent.putExtra("IsComplete", "2");
                                    startActivity(intent);
                                    // Finishing removes the signup screen from the back stack, so
                                    // back does not return to it.
                                    finish();
                                }else if (code.equals("201")){
                                    error.setVisibility(View.VISIBLE);
                                    error.setText("This email already exist!");

                                    signUpBtn.setText("SIGN UP");
                                    signUpBtn.setEnabled(true);
                                    progressBar.setVisibility(View.GONE);

                                }else if(code.equals("202")){
                                    error.setVisibility(View.VISIBLE);
                                    error.setText("Unknown Error!");

                                    signUpBtn.setText("SIGN UP");
                                    signUpBtn.setEnabled(true);
                                    progressBar.setVisibility(View.GONE);
                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                                Embrace.getInstance().logError(e);
                                // LENGTH_INDEFINITE keeps the message on screen until the user
                                // acts; RELOAD hands this activity to Operator.restartActivity.
                                Snackbar snackbar = Snackbar
                                        .make(mainlayout, "Something went wrong!", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("RELOAD", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Operator.restartActivity(mActivity);
                                            }
                                        })
                                        .setBackgroundTint(getResources().getColor(R.color.blue))
                                        .setActionTextColor(getResources().getColor(R.color.white));
                                snackbar.show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError ex) {
                            // Reached for network failures and timeouts; the button stays disabled
                            // and the progress bar visible until RELOAD is pressed.
                            Embrace.getInstance().logError(ex);
                            Snackbar snackbar = Snackbar
                                    .make(mainlayout, "Something went wrong!", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("RELOAD", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Operator.restartActivity(mActivity);
                                        }
                                    })
                                    .setBackgroundTint(getResources().getColor(R.color.blue))
                                    .setActionTextColor(getResources().getColor(R.color.white));
                            snackbar.show();
                        }
                    });
                    // Caching is off, so every sign-up goes to the server; the retry policy gives
                    // 50000 ms per attempt with zero retries, so a timeout reaches the error
                    // listener once instead of sending the signup again.
                    stringRequest.setShouldCache(false);
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    requestQueue.add(stringRequest);
                }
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
