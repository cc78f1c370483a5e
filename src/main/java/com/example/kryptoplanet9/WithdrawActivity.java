/*
 * Runs the withdrawal form: the user picks one of five coins and enters an amount and a receiving
 * address. The request goes to the withdrawal service with the session's id, password, currency,
 * email and full name from the starting intent. It is sent only when both fields have text and the
 * session Status is "1". A 200 answer shows a success toast and closes the screen two seconds
 * later. Other answers and failures show a message and re-enable the button.
 */
package com.example.kryptoplanet9;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.kryptoplanet9.databinding.ActivityWithdrawBinding;

import io.embrace.android.embracesdk.Embrace;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AppCompatActivity {
    ActivityWithdrawBinding binding;
    /**
     * This is the coin sent when no button has been tapped; each tap replaces it.
     */
    String withdrawType = "BitCoin";
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWithdrawBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        intent = getIntent();

        chooseCoin(binding.btnBtc, "BitCoin");
        chooseCoin(binding.btnEth, "Ethereum");
        chooseCoin(binding.btnLtc, "LiteCoin");
        chooseCoin(binding.btnUsdt, "Tether USDT");
        chooseCoin(binding.btnBtcCash, "BitCoin Cash");
        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnPaid.setOnClickListener(v -> {
            // The checks run in order: empty amount, empty address, then account status. Only the
            // first failing check is reported.
            if (Operator.isEmpty(binding.txtAmount)) {
                binding.txtAmount.setError("Enter Amount");
            } else if (Operator.isEmpty(binding.txtDetails)) {
                binding.txtDetails.setError("Enter Receiving Address");
            } else if (!intent.getStringExtra("Status").equals("1")) {
                Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Account Not Verified!", false, Toast.LENGTH_LONG);
            } else {
                requestWithdrawal();
            }
        });
    }

    // As on the deposit screen: one coin button is highlighted and names the coin sent.
    private void chooseCoin(LinearLayout button, String coin) {
        button.setOnClickListener(v -> {
            // All five buttons are reset first, so only the tapped one stays highlighted,
            // whichever was chosen before.
            for (LinearLayout other : new LinearLayout[]{binding.btnBtc, binding.btnEth, binding.btnLtc, binding.btnUsdt, binding.btnBtcCash}) {
                other.setBackgroundResource(R.drawable.roundededge);
            }
            button.setBackgroundResource(R.drawable.roundededge_selected);
            withdrawType = coin;
        });
    }

    private void requestWithdrawal() {
        // The blank, disabled button and the spinner show that a request is in flight and stop a
        // second tap from sending another.
        binding.btnPaid.setText("");
        binding.btnPaid.setEnabled(false);
        binding.progressbar.setVisibility(View.VISIBLE);
        binding.txtError.setVisibility(View.INVISIBLE);
        RequestQueue requestQueue = Operator.getRequestQueue(getApplicationContext());
        // Amount and address are sent as typed, untrimmed but URI-encoded. The full name joins
        // first and last name with one space.
        String url = String.format("https://wallet-service.example/app/newwithdraw.ashx?userid=%s&password=%s&type=%s&amount=%s&details=%s&currency=%s&email=%s&fullname=%s", Uri.encode(intent.getStringExtra("UserID")), Uri.encode(intent.getStringExtra("Password")), Uri.encode(withdrawType), Uri.encode(binding.txtAmount.getText().toString()), Uri.encode(binding.txtDetails.getText().toString()), Uri.encode(intent.getStringExtra("Currency")), Uri.encode(intent.getStringExtra("Email")), Uri.encode(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName")));
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String code = new JSONObject(response).getString("code");
                    if (code.equals("200")) {
                        Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Your request for withdrawal has been sent. Please await approval!", true, Toast.LENGTH_LONG);
                        // The delay lets the toast be seen before the screen closes. The button
                        // stays disabled until then, so the request cannot be sent twice.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> finish(), 2000);
                        return;
                    }
                    // Code 201 shows Insufficient balance!, and any other non-200 code gets the
                    // general message.
                    showError(code.equals("201") ? "Insufficient balance!" : "Error in sending withdrawal request!");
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
        request.setShouldCache(false);
        // A 50-second timeout with zero automatic retries means one tap makes at most one
        // withdrawal request.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    private void showError(String message) {
        binding.txtError.setVisibility(View.VISIBLE);
        binding.txtError.setText(message);
        binding.btnPaid.setText("Withdraw");
        binding.btnPaid.setEnabled(true);
        binding.progressbar.setVisibility(View.GONE);
    }
}
