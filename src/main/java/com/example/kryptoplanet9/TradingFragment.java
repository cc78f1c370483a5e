/*
 * Runs a trading screen with three panes: trade, history and symbols. A top chip bar switches
 * between them. The constructor stores a connectivity manager, the launching intent and a context,
 * and the intent's string extras supply the credentials and profile values sent with every server
 * request. onCreateView binds the views and attaches click handlers. onActivityCreated then starts
 * the balance and history loads and shows the first chart. Tapping a symbol tile copies its symbol
 * into both the buy and sell forms and loads that symbol's chart. A buy or sell sends one GET
 * request, and on success the history and balance are reloaded. Balance and history loads retry
 * themselves after network errors, and two counter fields track the consecutive failures.
 */
package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.sanojpunchihewa.glowbutton.GlowButton;

import io.embrace.android.embracesdk.Embrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are package-private fields filled in onCreateView. Every network callback writes
 * into them, so they must be bound before any request is sent; onActivityCreated runs after
 * onCreateView, which ensures this.
 */
public class TradingFragment extends Fragment {

    //region Declaration
    LinearLayout loadingProgressbar2, tradingSymbols, tradingHistory, noRecord, loadingProgressbar, trading_fragment, tradingPageInner;
    /**
     * Launch intent whose string extras (UserID, Password, Email, FirstName, LastName, Currency)
     * are read on every request and for the balance text.
     */
    Intent intent;
    /**
     * Context used for the shared request queue, the toasts and the history list's layout manager.
     */
    Context context;

    /**
     * Checked only by loadNewChart, which waits for an active, connected network before loading
     * the chart page.
     */
    ConnectivityManager connectivityManager;
    GlowButton btnSell, btnBuy;
    WebView tradingWeb;
    /**
     * txtBal1 and txtBal2 always receive the same balance text. txtSymbol1 and txtVolume1 feed the
     * buy form, and txtSymbol2 and txtVolume2 feed the sell form.
     */
    TextView txtBal1, txtBal2, txtSymbol1, txtSymbol2;
    EditText txtVolume1, txtVolume2;
    /**
     * The root view is kept so that onActivityCreated can look up the WebView after inflation.
     */
    View view;
    RecyclerView recycler_view_tradeHistory;
    /**
     * Replaced with a new adapter on every successful history load rather than updated in place.
     */
    TradingHistoryAdapter tradingHistoryAdapter;
    GeneralSwipeRefreshLayout refreshTradeHistory;
    ChipNavigationBar top_navigation_menu;
    /**
     * Twenty-four symbol tiles. Each must contain a child view tagged "symbol" and carry a
     * transition name, which loadNewChart uses as the chart symbol.
     */
    LinearLayout s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s20, s21, s22, s23, s24;
    Activity mActivity = getActivity();
    /**
     * Consecutive failure counts for the balance and history requests. Each error listener
     * increments its counter and retries only while the counter stays below
     * Operator.LOAD_ATTEMPTS.
     */
    int balanceRetries, historyRetries;
    //endregion

    //region Methods

    public TradingFragment(ConnectivityManager connectivityManager, Intent intent, Context context) {
        // Only stores the collaborators. No view or request exists until onCreateView and
        // onActivityCreated run.
        this.context = context;
        this.intent = intent;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_trading, container, false);
        tradingSymbols = view.findViewById(R.id.tradingSymbols);
        tradingHistory = view.findViewById(R.id.tradingHistory);
        noRecord = view.findViewById(R.id.noRecord2);
        trading_fragment = view.findViewById(R.id.trading_fragment);

        tradingPageInner = view.findViewById(R.id.tradingPageInner);
        loadingProgressbar = view.findViewById(R.id.loadingProgressbar);
        loadingProgressbar2 = view.findViewById(R.id.loadingProgressbar2);
        txtBal2 = view.findViewById(R.id.txtBal2);
        txtBal1 = view.findViewById(R.id.txtBal1);
        txtSymbol2 = view.findViewById(R.id.txtSymbol2);
        txtSymbol1 = view.findViewById(R.id.txtSymbol1);
        txtVolume1 = view.findViewById(R.id.txtVolume1);
        txtVolume2 = view.findViewById(R.id.txtVolume2);
        btnBuy = view.findViewById(R.id.btnBuy);
        btnSell = view.findViewById(R.id.btnSell);
        // Each trade button shows the second progress bar before sending. Every outcome in
        // PlaceTrade's callbacks hides it again: success, code 201, other codes, a parse error or
        // a network error.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProgressbar2.setVisibility(View.VISIBLE);
                // Passes the live Editable rather than a copy. The URL uses its text at send time,
                // but the success toast reads it again when the response arrives, so it shows
                // whatever the field holds then.
                PlaceTrade(context, inflater, "Buy", txtSymbol1.getText(), txtVolume1.getText());
            }
        });
        btnSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProgressbar2.setVisibility(View.VISIBLE);
                PlaceTrade(context, inflater, "Sell", txtSymbol2.getText(), txtVolume2.getText());
            }
        });

        // Every tile handler repeats the same three steps. It reads the child tagged "symbol",
        // copies its text into both trade forms, and loads the chart for the tile itself.
        s1 = view.findViewById(R.id.s1);
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewWithTag searches the tile and its descendants and returns null when none
                // matches, so each tile's layout needs a view tagged "symbol".
                TextView textView = s1.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                // v is the tile itself, so the chart symbol comes from the tile's transition name,
                // not from the tagged text shown in the forms.
                loadNewChart(v);
            }
        });
        s2 = view.findViewById(R.id.s2);
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s2.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s3 = view.findViewById(R.id.s3);
        s3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s3.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s4 = view.findViewById(R.id.s4);
        s4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s4.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s5 = view.findViewById(R.id.s5);
        s5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s5.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s6 = view.findViewById(R.id.s6);
        s6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s6.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s7 = view.findViewById(R.id.s7);
        s7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s7.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s8 = view.findViewById(R.id.s8);
        s8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s8.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s9 = view.findViewById(R.id.s9);
        s9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s9.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s10 = view.findViewById(R.id.s10);
        s10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s10.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s11 = view.findViewById(R.id.s11);
        s11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s11.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s12 = view.findViewById(R.id.s12);
        s12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s12.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s13 = view.findViewById(R.id.s13);
        s13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s13.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s14 = view.findViewById(R.id.s14);
        s14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s14.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s15 = view.findViewById(R.id.s15);
        s15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s15.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s16 = view.findViewById(R.id.s16);
        s16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s16.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s17 = view.findViewById(R.id.s17);
        s17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s17.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s18 = view.findViewById(R.id.s18);
        s18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s18.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s19 = view.findViewById(R.id.s19);
        s19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s19.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s20 = view.findViewById(R.id.s20);
        s20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s20.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s21 = view.findViewById(R.id.s21);
        s21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s21.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s22 = view.findViewById(R.id.s22);
        s22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s22.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s23 = view.findViewById(R.id.s23);
        s23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s23.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        s24 = view.findViewById(R.id.s24);
        s24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = s24.findViewWithTag("symbol");
                txtSymbol1.setText(textView.getText());
                txtSymbol2.setText(textView.getText());
                loadNewChart(v);
            }
        });
        // A pull refreshes only the history. The spinner is cleared inside getTradingList's
        // callbacks, not here.
        refreshTradeHistory = view.findViewById(R.id.refreshTradeHistory);
        refreshTradeHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                populateTradingHistory();
            }
        });
        top_navigation_menu = view.findViewById(R.id.top_navigation_menu);
        // The trade chip is selected before topMenu attaches its listener, so this listener does
        // not run for the initial selection and the pane visibility starts as the layout defines
        // it.
        top_navigation_menu.setItemSelected(R.id.top_navigation_trade, true);
        topMenu();
        recycler_view_tradeHistory = view.findViewById(R.id.recycler_view_tradeHistory);
        return view;
    }

    /**
     * Sends one buy or sell as a GET whose query carries the user's credentials and profile, the
     * volume as v, the symbol as s and the transaction word as t. The JSON reply's code field
     * decides the outcome: "200" means the trade was placed, "201" means insufficient balance, and
     * any other code, parse error or network error shows a failure toast.
     */
    private void PlaceTrade(Context context, LayoutInflater inflater, String transaction, final CharSequence symbolText, final Editable amount) {
        RequestQueue queue = Operator.getRequestQueue(context);
        // Uri.encode escapes each user-supplied value; for example, first and last names joined by
        // a space are sent as one fullname value with the space encoded. The transaction word is
        // appended unencoded and is only ever "Buy" or "Sell".
        String url = "https://tradeserver.example/app/placetrade.ashx?userid=" + Uri.encode(intent.getStringExtra("UserID"))
                + "&password=" + Uri.encode(intent.getStringExtra("Password"))
                + "&email=" + Uri.encode(intent.getStringExtra("Email"))
                + "&fullname=" + Uri.encode(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"))
                + "&v=" + Uri.encode(String.valueOf(amount))
                + "&s=" + Uri.encode(String.valueOf(symbolText))
                + "&t=" + transaction;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("code");
                    if (result.equals("200")) {
                        // A successful trade updates the screen in a fixed order: it hides the
                        // progress bar, then reloads history and balance, then refreshes the
                        // hosting activity.
                        Operator.CustomToast(context, inflater, "Placed " + symbolText + " for " + amount, true, Toast.LENGTH_SHORT);
                        loadingProgressbar2.setVisibility(View.GONE);
                        populateTradingHistory();
                        loadBalance();
                        // getActivity returns null once the fragment is detached, and the response
                        // can arrive after that. The cast assumes the host is a DashboardActivity.
                        if (getActivity() != null) {
                            ((DashboardActivity) getActivity()).GetNavCount();
                            ((DashboardActivity) getActivity()).onResume();
                        }
                    } else if (result.equals("201")) {
                        Operator.CustomToast(context, inflater, "Insufficient balance!", false, Toast.LENGTH_SHORT);
                        loadingProgressbar2.setVisibility(View.GONE);
                    } else {
                        Operator.CustomToast(context, inflater, "Unable to place trade!", false, Toast.LENGTH_SHORT);
                        loadingProgressbar2.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks a code field is handled like a rejected
                    // trade: it is logged to Embrace and a failure toast is shown.
                    e.printStackTrace();
                    Embrace.getInstance().logError(e);
                    Operator.CustomToast(context, inflater, "Unable to place trade!", false, Toast.LENGTH_SHORT);
                    loadingProgressbar2.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Embrace.getInstance().logError(error);
                Operator.CustomToast(context, inflater, "Unable to place trade!", false, Toast.LENGTH_SHORT);
                loadingProgressbar2.setVisibility(View.GONE);
            }
        });
        // Caching is off so each tap sends a new request to the server.
        stringRequest.setShouldCache(false);
        int socketTimeout = 50000;
        // Sets a 50-second timeout with zero retries, so Volley never resends a trade request on
        // its own after a timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point onCreateView has bound every field, which the loads and loadNewChart below
        // rely on.
        super.onActivityCreated(savedInstanceState);
        // Both requests run concurrently, and their responses may arrive in either order. Each one
        // writes only to its own views.
        loadBalance();
        populateTradingHistory();

        tradingWeb = view.findViewById(R.id.tradingWeb);
        // Setting a plain WebViewClient makes the WebView load navigated pages itself instead of
        // handing them to another app.
        tradingWeb.setWebViewClient(new WebViewClient());
        // The first tile's chart is the default. This call also switches the screen to the trade
        // pane.
        loadNewChart(s1);
        WebSettings webSettings = tradingWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The database path is set only below KitKat; from KitKat on the WebView chooses the
        // location itself and ignores this setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSettings.setDatabasePath("/data/data/" + tradingWeb.getContext().getPackageName() + "/databases/");
        }
    }

    /**
     * Fetches the formatted main balance and writes it, followed by the intent's Currency extra,
     * into both balance labels. A non-200 code or a parse error leaves the labels unchanged and
     * triggers no retry; only network errors retry.
     */
    private void loadBalance() {
        RequestQueue queue = Operator.getRequestQueue(context);
        String url = "https://tradeserver.example/app/getBalance.ashx?userid=" + Uri.encode(intent.getStringExtra("UserID"))
                + "&password=" + Uri.encode(intent.getStringExtra("Password"))
                + "&format=true";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("code");
                    if (result.equals("200")) {
                        balanceRetries = 0;
                        txtBal2.setText(jsonObject.getString("MainBal") + " " + intent.getStringExtra("Currency"));
                        txtBal1.setText(jsonObject.getString("MainBal") + " " + intent.getStringExtra("Currency"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Embrace.getInstance().logError(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Embrace.getInstance().logError(error);
                // A few retries; after them the balance waits for the next load
                if (++balanceRetries < Operator.LOAD_ATTEMPTS) {
                    // The count starts at 0, so with a limit of N the balance is tried N times in
                    // total: the first request plus N-1 retries. The counter resets only on a 200
                    // reply, so after N straight failures a later failing load will not retry.
                    loadBalance();
                }
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Swipe refreshes, the history error retries, successful trades and onActivityCreated all
     * reach getTradingList through this method.
     */
    private void populateTradingHistory() {
        getTradingList();
    }

    private void getTradingList() {
        // A new list is created for each request and captured by the response listener, so every
        // load builds its rows from scratch rather than appending to earlier results.
        List<TradingHistoryModel> tradingHistoryModelList = new ArrayList<>();
        RequestQueue queue = Operator.getRequestQueue(context);
        String url = "https://tradeserver.example/app/gettrades.ashx?userid=" + Uri.encode(intent.getStringExtra("UserID"))
                + "&password=" + Uri.encode(intent.getStringExtra("Password"));
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each array element carries its own code. Elements whose code is not "200" are
                // skipped, and an element missing any field is dropped by the catch without
                // stopping the loop. For example, three elements with one non-200 code give two
                // rows.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String result = jsonObject.getString("code");
                        if (result.equals("200")) {
                            String ID = jsonObject.getString("ID");
                            String Type = jsonObject.getString("Type");
                            String Time = jsonObject.getString("Time");
                            String Symbol = jsonObject.getString("Symbol");
                            String Volume = jsonObject.getString("Volume");
                            String Status = jsonObject.getString("Status");
                            String Expire_Time = jsonObject.getString("Expire_Time");
                            String Profit = jsonObject.getString("Profit");
                            String Loss = jsonObject.getString("Loss");
                            // Arguments are passed in constructor order (ID, Time, Symbol, Type,
                            // …), which differs from the order in which the fields are read above.
                            TradingHistoryModel tradingHistoryModel = new TradingHistoryModel(ID, Time, Symbol, Type, Volume, Status, Expire_Time, Profit, Loss);
                            tradingHistoryModelList.add(tradingHistoryModel);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Embrace.getInstance().logError(e);
                    }
                }

                // The layout manager and a new adapter are installed on every response, replacing
                // whatever list was shown before.
                recycler_view_tradeHistory.setHasFixedSize(true);
                recycler_view_tradeHistory.setLayoutManager(new LinearLayoutManager(context));
                tradingHistoryAdapter = new TradingHistoryAdapter(getActivity(), intent, context, tradingHistoryModelList);
                recycler_view_tradeHistory.setAdapter(tradingHistoryAdapter);

                // An empty result, including an empty array or one where every element was
                // skipped, hides the list and shows the no-record view instead.
                if (tradingHistoryAdapter.getItemCount() == 0) {
                    recycler_view_tradeHistory.setVisibility(View.GONE);
                    noRecord.setVisibility(View.VISIBLE);

                } else {
                    recycler_view_tradeHistory.setVisibility(View.VISIBLE);
                    noRecord.setVisibility(View.GONE);
                }
                // The counter resets only here, after a response was received, even if every
                // element was skipped. Both spinners are then stopped.
                historyRetries = 0;
                refreshTradeHistory.setRefreshing(false);
                loadingProgressbar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Embrace.getInstance().logError(error);
                // A few retries; after them a pull loads the list again
                if (++historyRetries < Operator.LOAD_ATTEMPTS) {
                    populateTradingHistory();
                } else {
                    // Only the last failure stops the spinners; while retries are pending they
                    // stay visible.
                    refreshTradeHistory.setRefreshing(false);
                    loadingProgressbar.setVisibility(View.GONE);
                }
            }
        });

        // Sets a 50-second timeout with no Volley retries. Retries for this request come only from
        // the counter in its error listener.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(policy);
        queue.add(jsonArrayRequest);
    }

    /**
     * Each chip shows exactly one of the three panes and hides the other two. An unrecognized item
     * id hides all three.
     */
    private void topMenu() {
        top_navigation_menu.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case R.id.top_navigation_history:
                        tradingPageInner.setVisibility(View.GONE);
                        tradingHistory.setVisibility(View.VISIBLE);
                        tradingSymbols.setVisibility(View.GONE);
                        break;

                    case R.id.top_navigation_trade:
                        tradingPageInner.setVisibility(View.VISIBLE);
                        tradingHistory.setVisibility(View.GONE);
                        tradingSymbols.setVisibility(View.GONE);
                        break;

                    case R.id.top_navigation_symbols:
                        tradingPageInner.setVisibility(View.GONE);
                        tradingHistory.setVisibility(View.GONE);
                        tradingSymbols.setVisibility(View.VISIBLE);
                        break;

                    default:
                        tradingPageInner.setVisibility(View.GONE);
                        tradingHistory.setVisibility(View.GONE);
                        tradingSymbols.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Switches to the trade chip and explicitly shows the trade pane, then loads the graph page
     * for v's transition name with the modex string resource as t. While offline it re-posts
     * itself on the WebView once a second until a connected network appears.
     */
    public void loadNewChart(View v) {
        top_navigation_menu.setItemSelected(R.id.top_navigation_trade, true);
        tradingPageInner.setVisibility(View.VISIBLE);
        tradingHistory.setVisibility(View.GONE);
        tradingSymbols.setVisibility(View.GONE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The symbol is taken from the clicked view's transition name
            String url = "https://tradeserver.example/app/graph.aspx?s=" + v.getTransitionName()
                    + "&t=" + getResources().getString(R.string.modex);
            tradingWeb.loadUrl(url);
        } else {
            // Tries again in a second, once the device may be online
            tradingWeb.postDelayed(() -> loadNewChart(v), 1000);
        }
    }

    /**
     * A WebViewClient that loads each navigated URL in the same view while Operator reports a
     * connection. Offline, it re-checks every second and then loads the URL. Returning true tells
     * the WebView that the client has handled the navigation.
     */
    public class tradingWeb extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only delegates to the base implementation and adds no behaviour.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (Operator.internetIsConnected()) {
                webView.loadUrl(url);
            } else {
                // The delayed call re-enters this method, so the connection check repeats every
                // second until it passes and the URL is loaded.
                webView.postDelayed(() -> shouldOverrideUrlLoading(webView, url), 1000);
            }
            return true;
        }
    }
    //endregion
}
