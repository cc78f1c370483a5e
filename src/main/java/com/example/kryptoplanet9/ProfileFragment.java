/*
 * Shows and edits the signed-in user's profile: name, phone, and a picture chosen through the
 * system document picker. Names are read from the preferences first and fall back to the session
 * intent's extras, so edits saved here win over the values from login. An update sends the trimmed
 * fields to the profile service with the id and password from the intent. Only a 200 answer writes
 * them to the preferences and refreshes the header. The picture URI is kept under ProfilePic, the
 * key HomeFragment reads for its header.
 */
package com.example.kryptoplanet9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.kryptoplanet9.databinding.FragmentProfileBinding;

import io.embrace.android.embracesdk.Embrace;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    SharedPreferences sharedPreferences;
    Intent intent;
    Context context;
    FragmentProfileBinding binding;

    // The system picker; the chosen picture stays readable across restarts.
    final ActivityResultLauncher<String[]> pickPicture = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
        if (uri != null) {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // commit stores the URI synchronously, so a HomeFragment load right after this sees
            // the new picture.
            sharedPreferences.edit().putString("ProfilePic", uri.toString()).commit();
            binding.profileImg2.setImageURI(uri);
        }
    });

    public ProfileFragment(SharedPreferences sharedPreferences, Intent intent, Context context) {
        this.sharedPreferences = sharedPreferences;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        showAccount();
        binding.txtFirstname.setText(sharedPreferences.getString("FirstName", intent.getStringExtra("FirstName")));
        binding.txtLastname.setText(sharedPreferences.getString("LastName", intent.getStringExtra("LastName")));
        // Phone has no intent fallback and shows empty when the preferences lack it.
        binding.txtPhone.setText(sharedPreferences.getString("Phone", ""));
        String picture = sharedPreferences.getString("ProfilePic", null);
        if (picture != null) {
            binding.profileImg2.setImageURI(Uri.parse(picture));
        }
        binding.uploadPic.setOnClickListener(v -> pickPicture.launch(new String[]{"image/*"}));
        // The inflater is passed on so the success toast can inflate its custom layout.
        binding.updateBtn.setOnClickListener(v -> updateProfile(inflater));
        return binding.getRoot();
    }

    private void showAccount() {
        binding.accountName.setText(sharedPreferences.getString("FirstName", intent.getStringExtra("FirstName")) + " " + sharedPreferences.getString("LastName", intent.getStringExtra("LastName")));
        // The email comes from the intent alone, since this screen never edits it.
        binding.accountEmail.setText(intent.getStringExtra("Email"));
    }

    private void updateProfile(LayoutInflater inflater) {
        // The checks stop at the first empty field, in the order first name, last name, phone, so
        // only that field shows an error.
        if (Operator.isEmpty(binding.txtFirstname)) {
            binding.txtFirstname.setError("Required field!");
        } else if (Operator.isEmpty(binding.txtLastname)) {
            binding.txtLastname.setError("Required field!");
        } else if (Operator.isEmpty(binding.txtPhone)) {
            binding.txtPhone.setError("Required field!");
        } else {
            String firstName = binding.txtFirstname.getText().toString().trim();
            String lastName = binding.txtLastname.getText().toString().trim();
            String phone = binding.txtPhone.getText().toString().trim();
            binding.updateBtn.setText("");
            binding.updateBtn.setEnabled(false);
            binding.progressbar.setVisibility(View.VISIBLE);
            // Any earlier error is hidden before sending, and a success leaves it hidden.
            binding.txtError.setVisibility(View.INVISIBLE);
            RequestQueue queue = Operator.getRequestQueue(context);
            // Each value is URI-encoded. The id and password come from the intent, which edits
            // made here do not change.
            String url = String.format("https://api.service.example/app/updateprofile.ashx?userid=%s&password=%s&firstname=%s&lastname=%s&phone=%s", Uri.encode(intent.getStringExtra("UserID")), Uri.encode(intent.getStringExtra("Password")), Uri.encode(firstName), Uri.encode(lastName), Uri.encode(phone));
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (new JSONObject(response).getString("code").equals("200")) {
                            // The values are saved only after the server accepts them, so a failed
                            // call leaves the old values on screen and in the preferences.
                            sharedPreferences.edit().putString("FirstName", firstName).putString("LastName", lastName).putString("Phone", phone).commit();
                            showAccount();
                            Operator.CustomToast(context, inflater, "Profile Updated Successfully!", true, Toast.LENGTH_LONG);
                            endUpdate(null);
                        } else {
                            endUpdate("Profile Update Failed!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Embrace.getInstance().logError(e);
                        endUpdate("Profile Update Failed!");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Embrace.getInstance().logError(error);
                    endUpdate("Profile Update Failed!");
                }
            });
            request.setShouldCache(false);
            // No cache and no automatic retry, with a 50-second timeout, so each tap sends one
            // update.
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }
    }

    // Gives the button back, with the error when there is one.
    private void endUpdate(String error) {
        // Each outcome of the request ends here: success, another code, unparsable text or a
        // network error, so the button comes back in every case.
        if (error != null) {
            binding.txtError.setVisibility(View.VISIBLE);
            binding.txtError.setText(error);
        }
        binding.updateBtn.setText("Update Profile");
        binding.updateBtn.setEnabled(true);
        binding.progressbar.setVisibility(View.GONE);
    }
}
