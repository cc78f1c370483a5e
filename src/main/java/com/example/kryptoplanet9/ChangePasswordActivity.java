/*
 * Lets a user change their account password: the update button checks three fields, then either
 * sends the change request at once or, when the "isSecured" preference is set, first shows a
 * biometric or device-credential prompt whose success callback sends the same request. Both paths
 * build a GET request from the "UserID" intent extra and the old and new field values, read a JSON
 * "code" from the reply, and on "200" store the new password under "Password" in the "KPpref"
 * preferences. While a prompt or request is pending, the button is blanked and disabled and the
 * progress bar is shown; the error, response and network-failure callbacks restore them, while
 * onAuthenticationFailed leaves them unchanged. The prompt and its info are built in onCreate
 * before the click listener is set, so a click can always reach them.
 */
package com.example.kryptoplanet9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.embrace.android.embracesdk.Embrace;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references and biometric objects are kept as fields so the anonymous listeners created in
 * onCreate can still use them after onCreate returns.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    ProgressBar progressBar;
    ImageView btnBack;
    /**
     * A main-thread executor, so BiometricPrompt callbacks run on the UI thread where they change
     * views.
     */
    private Executor executor;
    BiometricPrompt biometricPrompt;
    BiometricPrompt.PromptInfo promptInfo;
    /**
     * Request code passed with the enrollment intent to startActivityForResult.
     */
    private static final int REQUEST_CODE = 101010;
    EditText txtcnewpassword, txtoldpassword, txtnewpassword;
    TextView txtError, updateBtn;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        progressBar = findViewById(R.id.progressbar);
        txtcnewpassword = findViewById(R.id.txtcnewpassword);
        txtoldpassword = findViewById(R.id.txtoldpassword);
        txtnewpassword = findViewById(R.id.txtnewpassword);
        txtError = findViewById(R.id.txtError);
        updateBtn = findViewById(R.id.updateBtn);
        // The same preferences file is read for "isSecured" and written with the new password;
        // "isSecured" defaults to false when absent, so such accounts take the path without a
        // prompt.
        sharedPreferences = getSharedPreferences("KPpref", Context.MODE_PRIVATE);

        BiometricManager biometricManager = BiometricManager.from(getApplicationContext());
        // Strong biometrics and device credential are checked together, matching the
        // authenticators the enrollment intent asks for; other results only log or toast, and
        // result codes not listed fall through with no action.
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(getApplicationContext(), "No biometric features available on this device.", Toast.LENGTH_SHORT).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(getApplicationContext(), "Biometric features are currently unavailable.", Toast.LENGTH_SHORT).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                // Only secured accounts are sent to system enrollment, since only they are
                // prompted later.
                if (sharedPreferences.getBoolean("isSecured", false)) {
                    Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                    startActivityForResult(enrollIntent, REQUEST_CODE);
                }
                break;
        }

        executor = ContextCompat.getMainExecutor(getApplicationContext());

        // Created once per activity and reused with promptInfo on every update tap that needs
        // verification.
        biometricPrompt = new BiometricPrompt(ChangePasswordActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // When the error text equals "Use account password" no toast is shown, but the
                // button and progress bar are still reset so the user can try again.
                if (!errString.equals("Use account password")) {
                    Toast.makeText(getApplicationContext(), "Authentication Error: " + errString, Toast.LENGTH_SHORT).show();
                }
                updateBtn.setText("Update Profile");
                updateBtn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                // Reached only after the user passes the prompt; from here the request matches the
                // unsecured path in the click listener except for its longer timeout.
                RequestQueue queue = Operator.getRequestQueue(getApplicationContext());
                // Each value goes through Uri.encode so characters such as &, = or spaces in a
                // password cannot split the query; for example "a&b" is sent as "a%26b".
                String URL_REQ = String.format("https://app-server.example/app/changepassword.ashx?userid=%s&password=%s&npassword=%s", Uri.encode(getIntent().getStringExtra("UserID")), Uri.encode(txtoldpassword.getText().toString()), Uri.encode(txtnewpassword.getText().toString()));
                StringRequest request = new StringRequest(
                        Request.Method.GET,
                        URL_REQ,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String str) {
                                try {
                                    // A body that is not JSON or has no "code" throws
                                    // JSONException and lands in the catch, which shows the
                                    // generic failure toast.
                                    JSONObject json = new JSONObject(str);
                                    String code = json.getString("code");
                                    // Only "200", "201" and "202" are handled; any other code
                                    // shows no message, but the button is still reset below.
                                    if (code.equals("200")) {
                                        Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Password Changed Successfully!", true, Toast.LENGTH_LONG);

                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // The new password is read from the field when the reply
                                        // arrives, not when the request was sent; commit writes
                                        // synchronously.
                                        editor.putString("Password", txtnewpassword.getText().toString());
                                        editor.commit();

                                    } else if (code.equals("201")) {
                                        Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Incorrect Current Password!", false, Toast.LENGTH_LONG);

                                        // The reason is shown inline as well as in the toast;
                                        // txtError was cleared and hidden when the request
                                        // started.
                                        txtError.setVisibility(View.VISIBLE);
                                        txtError.setText("Incorrect Current Password!");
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
                                // Runs after every reply, parsed or not, so the button becomes
                                // usable again.
                                updateBtn.setText("Update Profile");
                                updateBtn.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors and timeouts arrive here and get the same generic
                                // message as code "202".
                                Embrace.getInstance().logError(error);
                                Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Password Update Failed!", false, Toast.LENGTH_LONG);

                                updateBtn.setText("Update Profile");
                                updateBtn.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                // With caching off, a repeated attempt always reaches the server instead of being
                // answered from a stored reply.
                request.setShouldCache(false);
                // 500000 ms timeout with zero retries, so a slow server is never sent the same
                // change twice; with no retries the backoff multiplier has no effect.
                request.setRetryPolicy(new DefaultRetryPolicy(500000, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(request);
            }

            @Override
            public void onAuthenticationFailed() {
                // A biometric that does not match keeps the prompt open, so only a toast is shown
                // and the button stays disabled until success or error.
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication Failed ", Toast.LENGTH_SHORT).show();
            }
        });

        // Shown on each authenticate call; pressing the negative button is reported through
        // onAuthenticationError, which resets the button.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric Verification")
                .setSubtitle("Account is secured")
                .setNegativeButtonText("Cancel Setup")
                .build();

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one field is flagged
                // per tap; for example, an empty old password with a 3-character new one flags
                // only the old field.
                if (Operator.isEmpty(txtoldpassword)) {
                    txtoldpassword.setError("Required Field!");
                } else if (Operator.isEmpty(txtnewpassword)) {
                    txtnewpassword.setError("Required Field!");
                } else if (Operator.isEmpty(txtcnewpassword)) {
                    txtcnewpassword.setError("Required Field!");
                } else if (txtnewpassword.getText().toString().length() < 5) {
                    txtnewpassword.setError("Min length of 5!");
                } else if (!Operator.isPasswordMatch(txtnewpassword, txtcnewpassword)) {
                    txtcnewpassword.setError("Does not match password!");
                } else {
                    // The button is blanked and disabled before any async work, so a second tap
                    // cannot send a second request.
                    updateBtn.setText("");
                    updateBtn.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    txtError.setVisibility(View.INVISIBLE);
                    txtError.setText("");

                    // Secured accounts must pass biometric verification before the request is sent
                    if (sharedPreferences.getBoolean("isSecured", false)) {
                        biometricPrompt.authenticate(promptInfo);
                    } else {
                        // Unsecured accounts send right away; this block mirrors the prompt's
                        // success callback, including the same code handling.
                        RequestQueue queue = Operator.getRequestQueue(getApplicationContext());
                        String URL_REQ = String.format("https://app-server.example/app/changepassword.ashx?userid=%s&password=%s&npassword=%s", Uri.encode(getIntent().getStringExtra("UserID")), Uri.encode(txtoldpassword.getText().toString()), Uri.encode(txtnewpassword.getText().toString()));
                        StringRequest request = new StringRequest(
                                Request.Method.GET,
                                URL_REQ,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String str) {
                                        try {
                                            JSONObject json = new JSONObject(str);
                                            String code = json.getString("code");
                                            if (code.equals("200")) {
                                                Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Password Changed Successfully!", true, Toast.LENGTH_LONG);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("Password", txtnewpassword.getText().toString());
                                                editor.commit();

                                            } else if (code.equals("201")) {
                                                Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Incorrect Current Password!", false, Toast.LENGTH_LONG);

                                                txtError.setVisibility(View.VISIBLE);
                                                txtError.setText("Incorrect Current Password!");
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
                                        updateBtn.setText("Update Profile");
                                        updateBtn.setEnabled(true);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Embrace.getInstance().logError(error);
                                        Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Password Update Failed!", false, Toast.LENGTH_LONG);

                                        updateBtn.setText("Update Profile");
                                        updateBtn.setEnabled(true);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                        request.setShouldCache(false);
                        // Here the timeout is 50000 ms, a tenth of the prompt path's 500000 ms;
                        // retries are still zero.
                        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(request);
                    }
                }
            }
        });
        txtcnewpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit of the confirmation field only; edits to the new-password
                // field do not trigger it, and a match sets no error here.
                boolean checkPass = Operator.isPasswordMatch(txtnewpassword, txtcnewpassword);
                if (!checkPass) {
                    txtcnewpassword.setError("Does not match password!");
                }
            }
        });
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything; a request already queued is not
                // cancelled by this call.
                finish();
            }
        });
    }
}
