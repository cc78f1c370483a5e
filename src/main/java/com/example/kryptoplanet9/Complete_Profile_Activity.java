/*
 * Collects gender, phone, country, account package and currency, checks that each choice is filled
 * in, and sends them all as query parameters in one GET request to the profile-completion
 * endpoint. The three spinner listeners write the chosen text into string fields, and the button
 * handler reads those fields, so it sees whatever each spinner last reported. When the response's
 * code is "200", the user details carried in the starting intent, plus the new currency and phone,
 * are saved to the "KPpref" preferences with IsComplete set to "1". The activity then hands over
 * to SignupCompleteActivity and closes itself. Any other outcome restores the button and hides the
 * progress bar so the user can submit again.
 */
package com.example.kryptoplanet9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hbb20.CountryCodePicker;

import io.embrace.android.embracesdk.Embrace;

import org.json.JSONException;
import org.json.JSONObject;

public class Complete_Profile_Activity extends AppCompatActivity {
    EditText txtPhone;
    Spinner accountcurrency;
    Spinner genderTextView,accounttype;
    CountryCodePicker countryCodePicker;
    private ImageView backbtn;
    /**
     * These start empty and are overwritten by the spinner listeners; a Spinner normally reports
     * its initial selection once laid out, so after that each holds the first entry of its array
     * resource until the user changes it.
     */
    String  AccountType = "",AccountCurrency = "", Gender = "";
    TextView completeProfileBtn, error;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        genderTextView = findViewById(R.id.genderTextView);
        // The placeholder checks in the click handler compare against literal strings, so the
        // placeholder entry in this array must match "---Gender---" exactly or it will pass
        // validation as a real value.
        ArrayAdapter genderAdapter = ArrayAdapter.createFromResource(this, R.array.gender, android.R.layout.simple_spinner_dropdown_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderTextView.setAdapter(genderAdapter);
        genderTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item's text rather than its position, and that text is sent to the
                // server unchanged (only URL-encoded).
                Gender = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        accounttype = findViewById(R.id.accounttype);
        ArrayAdapter accountTypeAdapter = ArrayAdapter.createFromResource(this, R.array.account_type, android.R.layout.simple_spinner_dropdown_item);
        accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accounttype.setAdapter(accountTypeAdapter);
        accounttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountType = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        accountcurrency = findViewById(R.id.accountcurrency);
        ArrayAdapter currencyAdapter = ArrayAdapter.createFromResource(this, R.array.currency, android.R.layout.simple_spinner_dropdown_item);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountcurrency.setAdapter(currencyAdapter);
        accountcurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountCurrency = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        countryCodePicker = findViewById(R.id.countryCodeHolder);
        backbtn = findViewById(R.id.imageView2);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtPhone = findViewById(R.id.txtPhone);
        progressBar = findViewById(R.id.progressbar);
        error = findViewById(R.id.txtError2);
        completeProfileBtn = findViewById(R.id.completeProfileBtn);
        completeProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (gender, phone, package, currency) and only the
                // first failure is reported; each placeholder case reuses the one shared error
                // label, replacing its text.
                if(Gender.equals("---Gender---"))
                {
                    error.setVisibility(View.VISIBLE);
                    error.setText("Please select gender!");
                }
               else if (Operator.isEmpty(txtPhone))
                {
                    // The phone check marks the input field itself instead of using the shared
                    // error label, so a stale message from an earlier spinner check can stay
                    // visible alongside it.
                    txtPhone.setError("Required field!");
                }
                else if(AccountType.equals("---Account Package---"))
                {
                    error.setVisibility(View.VISIBLE);
                    error.setText("Please select account package!");
                }
                else if(AccountCurrency.equals("---Account Currency---"))
                {
                    error.setVisibility(View.VISIBLE);
                    error.setText("Please select account currency!");
                }
                else {
                    // Blanking and disabling the button while the progress bar shows stops a
                    // second tap from queuing a duplicate request; every response and error path
                    // below undoes these three changes.
                    completeProfileBtn.setText("");
                    completeProfileBtn.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    //Initialize volley request queue
                    RequestQueue requestQueue = Operator.getRequestQueue(getApplicationContext());
                    // Each value is passed through Uri.encode so spaces and reserved characters
                    // cannot split the query, e.g. a country name such as "United States" goes out
                    // as "United%20States".
                    String url = String.format("https://api.service.example/app/completeprofile.ashx?userid=%s&sex=%s&country=%s&phone=%s&type=%s&currency=%s", Uri.encode(getIntent().getStringExtra("UserID")), Uri.encode(Gender),Uri.encode(countryCodePicker.getSelectedCountryEnglishName()),Uri.encode(txtPhone.getText().toString()),Uri.encode(AccountType),Uri.encode(AccountCurrency));
                    StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                //Convert result to Json object
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException when "code" is absent, which
                                // falls into the catch below; a numeric 200 in the JSON is also
                                // returned here as the string "200".
                                String code = jsonObject.getString("code");
                                if (code.equals("200")) {
                                    Intent signupCompleteIntent = new Intent(getApplicationContext(), SignupCompleteActivity.class);
                                    // Copies every extra from the intent that started this screen,
                                    // so the next screen receives the same user fields, with
                                    // Currency and Phone then added on top.
                                    signupCompleteIntent.putExtras(getIntent());
                                    signupCompleteIntent.putExtra("Currency",AccountCurrency);
                                    signupCompleteIntent.putExtra("Phone",txtPhone.getText());
                                    // The preference file name must match the "KPpref" that
                                    // DashboardActivity reads on startup.
                                    SharedPreferences sharedPreferences = getSharedPreferences("KPpref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("UserID", getIntent().getStringExtra("UserID"));
                                    editor.putString("FirstName", getIntent().getStringExtra("FirstName"));
                                    editor.putString("LastName",getIntent().getStringExtra("LastName"));
                                    editor.putString("Email",getIntent().getStringExtra("Email"));
                                    editor.putString("Currency",AccountCurrency);
                                    editor.putString("Password", getIntent().getStringExtra("Password"));
                                    editor.putString("Status", getIntent().getStringExtra("Status"));
                                    editor.putString("Phone",txtPhone.getText().toString());
                                    editor.putString("IsComplete","1");
                                    // commit writes synchronously, so the saved profile is on disk
                                    // before the next activity starts and may read it.
                                    editor.commit();
                                    startActivity(signupCompleteIntent);
                                    // Finishing here takes this screen out of the back stack, so
                                    // Back from the next screen does not return to the form.
                                    finish();
                                } else {
                                    //The server did not report success
                                    error.setVisibility(View.VISIBLE);
                                    error.setText("Unknown Error!");
                                    completeProfileBtn.setText("NEXT");
                                    completeProfileBtn.setEnabled(true);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                //An error occurred during json parsing
                                e.printStackTrace();
                                // The parse failure is reported to Embrace before a generic
                                // message is shown, and the form is restored exactly as in the
                                // non-200 branch.
                                Embrace.getInstance().logError(e);
                                error.setVisibility(View.VISIBLE);
                                error.setText("Something went wrong! Try Again");
                                completeProfileBtn.setText("NEXT");
                                completeProfileBtn.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and timeouts only restore the button; the error
                            // label keeps whatever it last showed.
                            Embrace.getInstance().logError(error);
                            completeProfileBtn.setText("NEXT");
                            completeProfileBtn.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    // Caching is turned off so a resubmission always reaches the server instead of
                    // replaying a stored response.
                    request.setShouldCache(false);
                    // 50,000 ms first timeout with 2 retries; with the default multiplier of 1
                    // each retry doubles the timeout, so the attempts wait 50 s, 100 s and 200 s
                    // before the error listener runs.
                    request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(request);
                }
            }
        });

    }
}
