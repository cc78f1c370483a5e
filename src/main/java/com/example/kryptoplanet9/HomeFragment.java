/*
 * Builds the dashboard's home tab: a header with the session's name and picture, two balances, and
 * a short list of recent transactions, each filled by its own GET call on the shared Volley queue.
 * The session comes from the Intent passed in, whose extras hold the id, password, names and
 * currency saved at login, while the picture comes from the preferences. A pull on the refresh
 * layout runs both loads, but only the history load ends the refresh spinner. Each load keeps its
 * own failure counter, so it can retry itself up to Operator.LOAD_ATTEMPTS times.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.example.kryptoplanet9.databinding.FragmentHomeBinding;

import io.embrace.android.embracesdk.Embrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    SharedPreferences sharedPreferences;
    Context context;
    Intent intent;
    FragmentHomeBinding binding;
    /**
     * These count failures in a row for each load. With LOAD_ATTEMPTS at 3, failures 1 and 2 start
     * another call and failure 3 stops, so a load is tried at most three times in a row.
     */
    int balanceRetries, historyRetries;

    /**
     * The intent's extras are read on every load, so they must carry UserID, Password, FirstName,
     * LastName and Currency.
     */
    public HomeFragment(SharedPreferences sharedPreferences, Context context, Intent intent) {
        this.sharedPreferences = sharedPreferences;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        // Both loads start together and run in parallel. The balance load never touches the
        // refresh spinner, so the pull ends only when the history answer, or its final failure,
        // arrives.
        binding.refreshHome.setOnRefreshListener(() -> {
            loadBalance();
            populateTransactionHistory();
        });
        binding.btnDeposit.setOnClickListener(v -> openWithSession(DepositActivity.class));
        binding.btnWithdraw.setOnClickListener(v -> openWithSession(WithdrawActivity.class));
        // This switches the host activity's bottom navigation to the transaction tab instead of
        // opening a new screen. requireActivity throws if the fragment is no longer attached.
        binding.seeMore.setOnClickListener(v -> {
            MeowBottomNavigation bottomNavigation = requireActivity().findViewById(R.id.bottomNavigation);
            bottomNavigation.show(DashboardActivity.ID_TRANSACTION, true);
        });
        return binding.getRoot();
    }

    private void openWithSession(Class<?> activity) {
        Intent next = new Intent(context, activity);
        // Every extra of the session intent is copied, so the opened screen gets the same UserID,
        // Password and other fields without reading the preferences.
        next.putExtras(intent);
        startActivity(next);
    }

    // Shows the name and picture of the session, then loads the balances.
    public void loadBalance() {
        binding.txtFUllName.setText(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"));
        // This is the URI string that ProfileFragment stores after the user picks a picture. When
        // none is saved, the layout's default image stays.
        String picture = sharedPreferences.getString("ProfilePic", null);
        if (picture != null) {
            binding.profileImg.setImageURI(Uri.parse(picture));
        }
        binding.progressbar1.setVisibility(View.VISIBLE);
        binding.progressbar2.setVisibility(View.VISIBLE);
        RequestQueue queue = Operator.getRequestQueue(context);
        // Each value is URI-encoded, so characters such as & or spaces in the password cannot
        // split the query.
        String url = "https://tradeserver.example/app/getBalance.ashx?userid=" + Uri.encode(intent.getStringExtra("UserID")) + "&password=" + Uri.encode(intent.getStringExtra("Password")) + "&format=true";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 fills the balances and sets the failure counter back to zero.
                    // Any other code leaves the old text in place.
                    if (jsonObject.getString("code").equals("200")) {
                        balanceRetries = 0;
                        binding.txtMainBal.setText(jsonObject.getString("MainBal") + " " + intent.getStringExtra("Currency"));
                        binding.txtBonusBal.setText(jsonObject.getString("BonusBal") + " " + intent.getStringExtra("Currency"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Embrace.getInstance().logError(e);
                }
                // The spinners are hidden after any answer, including a non-200 code or unparsable
                // text, so every reply ends them.
                binding.progressbar1.setVisibility(View.GONE);
                binding.progressbar2.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Embrace.getInstance().logError(error);
                // A few retries; after them the balances wait for the next resume
                if (++balanceRetries < Operator.LOAD_ATTEMPTS) {
                    loadBalance();
                } else {
                    binding.progressbar1.setVisibility(View.GONE);
                    binding.progressbar2.setVisibility(View.GONE);
                }
            }
        });
        queue.add(request);
    }

    public void populateTransactionHistory() {
        // A fresh list is made for each call, so a refresh or retry replaces the rows instead of
        // adding to them.
        List<TransactionHistoryModel> arrayList = new ArrayList<>();
        RequestQueue queue = Operator.getRequestQueue(context);
        String url = "https://appservice.example/app/gettransactions.ashx?userid=" + Uri.encode(intent.getStringExtra("UserID")) + "&password=" + Uri.encode(intent.getStringExtra("Password"));
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObj = response.getJSONObject(i);
                        // Each element carries its own code. Rows without 200 are skipped, and a
                        // malformed row is logged and skipped while the rest still show.
                        if (jsonObj.getString("code").equals("200")) {
                            arrayList.add(new TransactionHistoryModel(jsonObj.getString("Type"), jsonObj.getString("Amount"), jsonObj.getString("Method"), jsonObj.getString("Status")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Embrace.getInstance().logError(e);
                    }
                }
                // The layout manager and adapter are replaced on every answer, so the list shows
                // only the latest response.
                binding.recyclerViewTransactionHistory.setLayoutManager(new LinearLayoutManager(context));
                binding.recyclerViewTransactionHistory.setAdapter(new TransactionHistoryAdapter(context, arrayList));
                // An empty result, such as an empty array or one where every row was rejected,
                // hides the list and shows the no-record view.
                binding.recyclerViewTransactionHistory.setVisibility(arrayList.isEmpty() ? View.GONE : View.VISIBLE);
                binding.noRecord.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                // Any array answer counts as a success for the retry count, even one with no
                // usable rows.
                historyRetries = 0;
                binding.loadingProgressbar.setVisibility(View.GONE);
                binding.refreshHome.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Embrace.getInstance().logError(error);
                // A few retries; after them a pull loads the list again
                if (++historyRetries < Operator.LOAD_ATTEMPTS) {
                    populateTransactionHistory();
                } else {
                    binding.loadingProgressbar.setVisibility(View.GONE);
                    binding.refreshHome.setRefreshing(false);
                }
            }
        });
        // This sets a 50-second timeout with zero Volley retries, so the only repeats are the ones
        // the error listener makes through historyRetries.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
}
