/*
 * Lets a user request a password reset by email. The Proceed button first validates the typed
 * address. It then sends the address as a GET query to the forget-password service through the
 * shared Volley queue, and reports the JSON reply's code with a custom toast and an inline error
 * label. While the request is in flight, the button is blanked and disabled and the progress bar
 * is shown; the success and error listeners both restore them. The other two links either open
 * sign-up in place of this screen or close it.
 */
package com.example.kryptoplanet9;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.embrace.android.embracesdk.Embrace;

import org.json.JSONException;
import org.json.JSONObject;


public class ForgetPasswordActivity extends AppCompatActivity {

    EditText txtEmail;
    TextView txtError;
    TextView login, signUp;
    TextView loginBtn;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        txtEmail = findViewById(R.id.txtEmail);
        txtError = findViewById(R.id.txtError);
        login = findViewById(R.id.login);
        signUp = findViewById(R.id.signUp);
        loginBtn = findViewById(R.id.loginBtn);
        progressBar = findViewById(R.id.progressbar);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failing check, so an empty field reports only
                // "Required Field" and never the format error. No request is sent until both
                // checks pass.
                if (Operator.isEmpty(txtEmail)) {
                    txtEmail.setError("Required Field");
                } else if (!Operator.isEmail(txtEmail)) {
                    txtEmail.setError("Invalid Email Address");
                } else {
                    // Blanking the label and disabling the button stop a second tap from queueing
                    // a duplicate request while the progress bar shows in its place. Every path
                    // through the listeners below undoes these three changes.
                    loginBtn.setText("");
                    loginBtn.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    RequestQueue queue = Operator.getRequestQueue(getApplicationContext());
                    String Url = String.format("https://appservice.example/app/forgetpassword.ashx?email=%s", Uri.encode(txtEmail.getText().toString()));
                    StringRequest request = new StringRequest(Request.Method.GET, Url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        // getString throws JSONException when the body is not JSON
                                        // or has no "code" key, which lands in the catch below.
                                        // Codes other than 200, 201 and 202 match no branch and
                                        // show no message, but the button is still restored
                                        // afterwards.
                                        String code = jsonObj.getString("code");
                                        if (code.equals("200")) {
                                            Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Your password has been sent to your email.", true, Toast.LENGTH_LONG);
                                        } else if (code.equals("201")) {
                                            Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Unknown Account!", false, Toast.LENGTH_LONG);
                                            txtError.setVisibility(View.VISIBLE);
                                            txtError.setText("Unknown Account!");
                                        } else if (code.equals("202")) {
                                            Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Password Update Failed!", false, Toast.LENGTH_LONG);
                                            txtError.setVisibility(View.VISIBLE);
                                            txtError.setText("Password Update Failed!");
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Embrace.getInstance().logError(e);
                                        Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Password Update Failed!", false, Toast.LENGTH_LONG);
                                    }
                                    // Runs after the branches and after the catch, so the button
                                    // returns to its idle "Proceed" state whatever the reply held.
                                    loginBtn.setText("Proceed");
                                    loginBtn.setEnabled(true);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Handles network failures, timeouts and non-success HTTP statuses
                            // with the same failure toast as a parse error, but leaves txtError
                            // untouched.
                            Embrace.getInstance().logError(error);
                            Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Password Update Failed!", false, Toast.LENGTH_LONG);
                            loginBtn.setText("Proceed");
                            loginBtn.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    // Caching is off so each reset request reaches the server. The retry policy
                    // gives a 50000 ms timeout and zero automatic retries, so one tap sends the
                    // request once.
                    request.setShouldCache(false);
                    request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(request);
                }
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() after starting sign-up removes this screen, so Back from
                // sign-up does not return here.
                Intent i = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(i);
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this activity, revealing whichever screen lies beneath it.
                finish();
            }
        });
    }
}
