/*
 * Shows the user's deposit and withdrawal history in two lists, switched by a chip bar at the top.
 * The user ID and password come from the Intent handed to the constructor and are sent as query
 * parameters on two independent GET requests. These requests start once the host activity is
 * created and again on each pull-to-refresh of the matching list. Each response array is filtered
 * to entries whose code is "200" and wrapped in a fresh adapter; then either the list or its
 * no-record panel is shown. Failed loads are logged and re-sent a bounded number of times, tracked
 * by a per-list counter.
 */
package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

import io.embrace.android.embracesdk.Embrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment {

    ChipNavigationBar transaction_top_navigation_menu;
    LinearLayout deposit_history_tab, withdraw_history_tab;
    /**
     * noRecord3 and loadingProgressbar1 belong to the deposit list, and noRecord4 and
     * loadingProgressbar2 belong to the withdrawal list, as the loaders below use them.
     */
    LinearLayout noRecord4, noRecord3, loadingProgressbar1, loadingProgressbar2;
    RecyclerView recycler_view_depositHistory;
    RecyclerView recycler_view_withdrawHistory;
    GeneralSwipeRefreshLayout refreshDepositHistory;
    GeneralSwipeRefreshLayout refreshWithdrawHistory;
    View view;
    Context context;
    Intent intent;
    Activity mActivity;
    /**
     * Counts consecutive failed loads for each list. Each counter is cleared to 0 only when a
     * response arrives, and it is compared against Operator.LOAD_ATTEMPTS to decide whether to
     * send the request again.
     */
    int depositRetries, withdrawRetries;

    /**
     * The Intent must carry "UserID" and "Password" string extras, which both loaders read on
     * every request. mActivity is only passed on to the withdrawal adapter.
     */
    public HistoryFragment(Activity mActivity, Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        deposit_history_tab = view.findViewById(R.id.deposit_history_tab);
        withdraw_history_tab = view.findViewById(R.id.withdraw_history_tab);
        noRecord4 = view.findViewById(R.id.noRecord4);
        noRecord3 = view.findViewById(R.id.noRecord3);
        loadingProgressbar1 = view.findViewById(R.id.loadingProgressbar1);
        loadingProgressbar2 = view.findViewById(R.id.loadingProgressbar2);

        transaction_top_navigation_menu = view.findViewById(R.id.transaction_top_navigation_menu);
        // Marks the deposit chip as selected at start. The listener wired by topMenu swaps the two
        // tab panels when the selection changes.
        transaction_top_navigation_menu.setItemSelected(R.id.top_navigation_deposit, true);

        topMenu();

        // Each swipe calls the same populate method as the first load, so a refresh rebuilds that
        // list from scratch instead of appending to it.
        refreshDepositHistory = view.findViewById(R.id.refreshDepositHistory);
        refreshDepositHistory.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        populateDepositHistory();
                    }
                }
        );

        refreshWithdrawHistory = view.findViewById(R.id.refreshWithdrawHistory);
        refreshWithdrawHistory.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        populateWithdrawHistory();
                    }
                }
        );

        // The recycler views are only looked up here; their layout manager and adapter are set
        // when a response arrives.
        recycler_view_depositHistory = view.findViewById(R.id.recycler_view_depositHistory);
        recycler_view_withdrawHistory = view.findViewById(R.id.recycler_view_withdrawHistory);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loads start here, after onCreateView has found every view the response listeners
        // touch. The two requests run independently and may finish in either order.
        populateDepositHistory();
        populateWithdrawHistory();
    }

    public void populateWithdrawHistory() {
        getWithdrawList();
    }

    private void getWithdrawList() {
        // A new list is built on every call, so entries from an earlier load never mix with the
        // new ones.
        final List<WithdrawHistoryModel> arrayList = new ArrayList<>();
        RequestQueue queue = Operator.getRequestQueue(context);
        // Uri.encode percent-escapes each extra, so a password such as "p&q" is sent as "p%26q"
        // and cannot split the query into extra parameters.
        String Url = "https://appservice.example/app/getwithdraw.ashx?userid=" + Uri.encode(intent.getStringExtra("UserID")) + "&password=" + Uri.encode(intent.getStringExtra("Password"));
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An entry is kept only when its code is "200". An entry missing code,
                        // Date, Amount, Method, Status or ID throws inside the try, is logged and
                        // skipped, and the remaining entries are still read. An empty array yields
                        // an empty list.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObj = response.getJSONObject(i);
                                String code = jsonObj.getString("code");
                                if (code.equals("200")) {
                                    String date = jsonObj.getString("Date");
                                    String amount = jsonObj.getString("Amount");
                                    String method = jsonObj.getString("Method");
                                    String status = jsonObj.getString("Status");
                                    String id = jsonObj.getString("ID");

                                    WithdrawHistoryModel withdrawHistoryModel = new WithdrawHistoryModel(amount, date, method, status, id);
                                    arrayList.add(withdrawHistoryModel);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Embrace.getInstance().logError(e);
                            }
                        }

                        // A new layout manager and adapter are installed on every successful load,
                        // replacing the previous list wholesale. The empty check reads the new
                        // adapter's count, so a response with no "200" entries shows the noRecord4
                        // panel.
                        recycler_view_withdrawHistory.setHasFixedSize(true);
                        recycler_view_withdrawHistory.setLayoutManager(new LinearLayoutManager(context));
                        withdrawHistoryAdapter = new WithdrawHistoryAdapter(mActivity, intent, context, arrayList);
                        recycler_view_withdrawHistory.setAdapter(withdrawHistoryAdapter);

                        if (withdrawHistoryAdapter.getItemCount() == 0) {
                            recycler_view_withdrawHistory.setVisibility(View.GONE);
                            noRecord4.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_withdrawHistory.setVisibility(View.VISIBLE);
                            noRecord4.setVisibility(View.GONE);
                        }
                        // Clearing the counter on any response gives a later failure the full
                        // number of attempts again.
                        withdrawRetries = 0;
                        refreshWithdrawHistory.setRefreshing(false);
                        loadingProgressbar2.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Embrace.getInstance().logError(error);
                        // Retry the request a few times on failure; after them a pull loads it again
                        if (++withdrawRetries < Operator.LOAD_ATTEMPTS) {
                            populateWithdrawHistory();
                        } else {
                            refreshWithdrawHistory.setRefreshing(false);
                            loadingProgressbar2.setVisibility(View.GONE);
                        }
                    }
                }
        );
        // Sets a 50000 ms timeout with no automatic Volley retries, so repeats come only from the
        // counter check above.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * These fields hold the adapters installed by the latest successful loads; each new response
     * replaces them.
     */
    WithdrawHistoryAdapter withdrawHistoryAdapter;
    DepositHistoryAdapter depositHistoryAdapter;

    public void populateDepositHistory() {
        getDepositList();
    }

    private void getDepositList() {
        // Works like the withdrawal loader, but it reads no ID field and drives the deposit views
        // noRecord3 and loadingProgressbar1.
        final List<DepositHistoryModel> arrayList = new ArrayList<>();
        RequestQueue queue = Operator.getRequestQueue(context);
        String Url = "https://appservice.example/app/getdeposit.ashx?userid=" + Uri.encode(intent.getStringExtra("UserID")) + "&password=" + Uri.encode(intent.getStringExtra("Password"));
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObj = response.getJSONObject(i);
                                String code = jsonObj.getString("code");
                                if (code.equals("200")) {
                                    String date = jsonObj.getString("Date");
                                    String amount = jsonObj.getString("Amount");
                                    String method = jsonObj.getString("Method");
                                    String status = jsonObj.getString("Status");

                                    DepositHistoryModel depositHistoryModel = new DepositHistoryModel(amount, date, method, status);
                                    arrayList.add(depositHistoryModel);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Embrace.getInstance().logError(e);
                            }
                        }

                        recycler_view_depositHistory.setHasFixedSize(true);
                        recycler_view_depositHistory.setLayoutManager(new LinearLayoutManager(context));
                        depositHistoryAdapter = new DepositHistoryAdapter(context, arrayList);
                        recycler_view_depositHistory.setAdapter(depositHistoryAdapter);

                        if (depositHistoryAdapter.getItemCount() == 0) {
                            recycler_view_depositHistory.setVisibility(View.GONE);
                            noRecord3.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_depositHistory.setVisibility(View.VISIBLE);
                            noRecord3.setVisibility(View.GONE);
                        }

                        depositRetries = 0;
                        refreshDepositHistory.setRefreshing(false);
                        loadingProgressbar1.setVisibility(View.GONE);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Embrace.getInstance().logError(error);
                        // Retry the request a few times on failure; after them a pull loads it again
                        if (++depositRetries < Operator.LOAD_ATTEMPTS) {
                            populateDepositHistory();
                        } else {
                            refreshDepositHistory.setRefreshing(false);
                            loadingProgressbar1.setVisibility(View.GONE);
                        }
                    }
                }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Maps the selected chip id to the visible history panel; any id other than the two known ones
     * hides both panels.
     */
    private void topMenu() {
        transaction_top_navigation_menu.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case R.id.top_navigation_deposit:
                        withdraw_history_tab.setVisibility(View.GONE);
                        deposit_history_tab.setVisibility(View.VISIBLE);
                        break;
                    case R.id.top_navigation_withdraw:
                        withdraw_history_tab.setVisibility(View.VISIBLE);
                        deposit_history_tab.setVisibility(View.GONE);
                        break;
                    default:
                        withdraw_history_tab.setVisibility(View.GONE);
                        deposit_history_tab.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

}
