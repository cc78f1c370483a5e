/*
 * Runs the login screen: it checks the email and password fields, then sends them to the login
 * service along with the device's IPv4 address. A 200 answer becomes a saved session: each SESSION
 * field goes into the KPpref preferences and into the extras of the next screen's intent, and this
 * screen closes. Other codes and failures show a message and give the button back. While a request
 * is in flight the button is blank and disabled, so a second tap cannot send a second login.
 */
package com.example.kryptoplanet9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class MainActivity extends AppCompatActivity {
    // session fields as SplashActivity saves them: pref key and the login answer's name
    private static final String[][] SESSION = {{"UserID", "id"}, {"FirstName", "firstname"}, {"LastName", "lastname"},
            {"Email", "email"}, {"Currency", "currency"}, {"Status", "status"}, {"Phone", "phone"},
            {"IsComplete", "iscomplete"}};

    EditText txtEmail, txtPassword;
    TextView txtError, loginBtn, signUp, forgetPassword;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txtEmail = findViewById(R.id.txtEmail);
        txtPassword = findViewById(R.id.txtPassword);
        txtError = findViewById(R.id.txtError);
        loginBtn = findViewById(R.id.loginBtn);
        progressBar = findViewById(R.id.progressbar);
        signUp = findViewById(R.id.signUp);
        forgetPassword = findViewById(R.id.forgetPassword);

        signUp.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), SignupActivity.class)));
        forgetPassword.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class)));

        // The checks run in order and stop at the first failure, so a bad email hides any password
        // error until the email is fixed.
        loginBtn.setOnClickListener(v -> {
            if (!Operator.isEmail(txtEmail)) {
                txtEmail.setError("Invalid Email Address");
            } else if (Operator.isEmpty(txtPassword)) {
                txtPassword.setError("Required field!");
            } else {
                loginBtn.setText("");
                loginBtn.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                txtError.setVisibility(View.INVISIBLE);
                // The password is kept exactly as typed, while the email is trimmed before it is
                // sent.
                String password = txtPassword.getText().toString();
                RequestQueue requestQueue = Operator.getRequestQueue(getApplicationContext());
                // GetIPAddress can return an empty string, which leaves the ip parameter empty.
                String url = "https://coinorbit.example/app/loginapi.ashx?email=" + Uri.encode(txtEmail.getText().toString().trim()) + "&password=" + Uri.encode(password) + "&ip=" + Operator.GetIPAddress();
                StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // For example, {"code":"201"} shows Incorrect Password!, and any code
                            // other than 200 or 201 shows Unknown Account!.
                            if (code.equals("200")) {
                                openAccount(jsonObject, password);
                                return;
                            } else if (code.equals("201")) {
                                showError("Incorrect Password!");
                            } else {
                                showError("Unknown Account!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Embrace.getInstance().logError(e);
                            showError("Something went wrong! Try Again");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Embrace.getInstance().logError(error);
                        showError("Something went wrong! Try Again");
                    }
                });
                // No caching and no automatic retries, with a 50-second timeout, so each accepted
                // tap sends one fresh login.
                request.setShouldCache(false);
                request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            }
        });
    }

    // Saves the session as SplashActivity does and opens the screen it would open.
    private void openAccount(JSONObject account, String password) throws JSONException {
        // If any SESSION field is missing, getString throws before commit. Nothing is saved, no
        // screen opens, and the caller shows the generic error.
        SharedPreferences.Editor editor = getSharedPreferences("KPpref", Context.MODE_PRIVATE).edit();
        Intent intent = new Intent(getApplicationContext(),
                account.getString("iscomplete").equals("2") ? Complete_Profile_Activity.class : DashboardActivity.class);
        for (String[] field : SESSION) {
            editor.putString(field[0], account.getString(field[1]));
            intent.putExtra(field[0], account.getString(field[1]));
        }
        editor.putString("Password", password);
        intent.putExtra("Password", password);
        // commit writes synchronously, so the preferences hold the session before the next screen
        // starts.
        editor.commit();
        startActivity(intent);
        // Closing the login screen means Back does not return to it after a successful login.
        finish();
    }

    /**
     * This restores the button's label and enabled state and hides the spinner, undoing what the
     * tap handler set.
     */
    private void showError(String message) {
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(message);
        loginBtn.setText("LOG IN");
        loginBtn.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }
}
