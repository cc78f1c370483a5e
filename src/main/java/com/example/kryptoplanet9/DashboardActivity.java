/*
 * Hosts five main pages as fragments in fixed containers and switches between them only by
 * visibility, driven by a bottom navigation bar. Because fragments are not replaced on a tab
 * change, each page keeps its state. Before super.onCreate it applies the saved dark-mode setting
 * and installs a fragment factory, since these pages take constructor arguments. On every resume
 * it copies the name and password from "KPpref" into the activity's intent, has the history and
 * home fragments reload their data, and requests badge counts for the trade and transaction tabs.
 * The badge request retries itself a bounded number of times, tracked in navRetries.
 */
package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

import io.embrace.android.embracesdk.Embrace;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {
    LinearLayout homePage,tradingPage,profilePage,settingsPage,transactionPage;
    FrameLayout mainlayout;
    Activity mActivity;
    SharedPreferences sharedPreferences;
    HomeFragment homeFragment;
    HistoryFragment historyFragment;
    /**
     * These ids are the keys that tie each bar item to its page in the show listener and to its
     * badge in GetNavCount, so they must stay distinct.
     */
    private final int ID_HOME = 1;
    static final int ID_TRANSACTION = 2;
    private final int ID_TRADE = 3;
    private final int ID_PROFILE = 4;
    private final int ID_SETTINGS = 5;

    MeowBottomNavigation bottomNavigation;
    /**
     * Counts consecutive failed badge requests; it is reset only by a "200" response and is shared
     * by all calls to GetNavCount.
     */
    int navRetries;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences("KPpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The saved flag is also written into the static Operator.isDarkModeOn, and night mode is
        // set before super.onCreate so the activity is first laid out with the chosen theme.
        Operator.isDarkModeOn = sharedPreferences.getBoolean("isDarkModeOn", false);
        if (Operator.isDarkModeOn) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        // The pages take their arguments in constructors: a recreated dashboard remakes them the same way.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                // Each branch mirrors a constructor call used further down; the editor and
                // preferences created at the top of onCreate are captured here, and any other
                // class name falls through to the default instantiation.
                if (className.equals(SettingsFragment.class.getName())) return new SettingsFragment(DashboardActivity.this, getIntent(), getApplicationContext(), editor, sharedPreferences);
                if (className.equals(ProfileFragment.class.getName())) return new ProfileFragment(sharedPreferences, getIntent(), getApplicationContext());
                if (className.equals(HomeFragment.class.getName())) return new HomeFragment(sharedPreferences, getApplicationContext(), getIntent());
                if (className.equals(HistoryFragment.class.getName())) return new HistoryFragment(DashboardActivity.this, getApplicationContext(), getIntent());
                if (className.equals(TradingFragment.class.getName())) return new TradingFragment((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE), getIntent(), getApplicationContext());
                return super.instantiate(classLoader, className);
            }
        });
        // The factory has to be installed before this call, because saved fragments are
        // re-instantiated during super.onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        tradingPage = findViewById(R.id.tradingPage);
        homePage = findViewById(R.id.homePage);
        mainlayout = findViewById(R.id.mainlayout);
        profilePage = findViewById(R.id.profilePage);
        mActivity = this;
        transactionPage = findViewById(R.id.transactionPage);
        settingsPage = findViewById(R.id.settingsPage);
        // These two instances are kept in fields so onResume can call their refresh methods
        // directly.
        historyFragment = new HistoryFragment(this, getApplicationContext(),getIntent());
        homeFragment = new HomeFragment(sharedPreferences, getApplicationContext(),getIntent());
        // Each replace is its own transaction; commit only schedules it, so the fragments attach
        // after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.settingsPage, new SettingsFragment(this,getIntent(),getApplicationContext(), editor,getSharedPreferences("KPpref", Context.MODE_PRIVATE))).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.profilePage, new ProfileFragment(sharedPreferences,getIntent(),getApplicationContext())).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.homePage, homeFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.transactionPage, historyFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.tradingPage, new TradingFragment((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE),getIntent(),getApplicationContext())).commit();
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_baseline_home_24));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_TRANSACTION, R.drawable.ic_baseline_history_24));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_TRADE, R.drawable.ic_baseline_bar_chart_24));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_PROFILE, R.drawable.ic_baseline_person_24));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_SETTINGS, R.drawable.ic_baseline_settings_24));
        // Taps and reselections do nothing here; all page switching happens in the show listener
        // below.
        bottomNavigation.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
            @Override
            public void onClickItem(MeowBottomNavigation.Model item) {
            }
        });

        bottomNavigation.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
            @Override
            public void onReselectItem(MeowBottomNavigation.Model item) {
            }
        });
        bottomNavigation.setOnShowListener(new MeowBottomNavigation.ShowListener() {
            @Override
            public void onShowItem(MeowBottomNavigation.Model item) {
                // Each case makes exactly one container VISIBLE and the other four GONE, and an
                // unknown id changes nothing, so a new page needs a line in every case.
                switch (item.getId()){
                    case ID_HOME:
                        tradingPage.setVisibility(View.GONE);
                        homePage.setVisibility(View.VISIBLE);
                        transactionPage.setVisibility(View.GONE);
                        profilePage.setVisibility(View.GONE);
                        settingsPage.setVisibility(View.GONE);
                        break;
                    case ID_TRANSACTION:
                        tradingPage.setVisibility(View.GONE);
                        homePage.setVisibility(View.GONE);
                        transactionPage.setVisibility(View.VISIBLE);
                        profilePage.setVisibility(View.GONE);
                        settingsPage.setVisibility(View.GONE);
                        break;
                    case ID_TRADE:
                        tradingPage.setVisibility(View.VISIBLE);
                        homePage.setVisibility(View.GONE);
                        transactionPage.setVisibility(View.GONE);
                        profilePage.setVisibility(View.GONE);
                        settingsPage.setVisibility(View.GONE);
                        break;
                    case ID_PROFILE:
                        tradingPage.setVisibility(View.GONE);
                        homePage.setVisibility(View.GONE);
                        transactionPage.setVisibility(View.GONE);
                        profilePage.setVisibility(View.VISIBLE);
                        settingsPage.setVisibility(View.GONE);
                        break;
                    case ID_SETTINGS:
                        tradingPage.setVisibility(View.GONE);
                        homePage.setVisibility(View.GONE);
                        transactionPage.setVisibility(View.GONE);
                        profilePage.setVisibility(View.GONE);
                        settingsPage.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Selecting home at startup fires the show listener, which leaves only the home container
        // visible.
        bottomNavigation.show(ID_HOME, true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The stored preference wins, and the intent's current value is used only when the key is
        // absent. The fragments were given this same Intent object, so extras written here are
        // what they read afterwards.
        getIntent().putExtra("FirstName", sharedPreferences.getString("FirstName",getIntent().getStringExtra("FirstName")));
        getIntent().putExtra("LastName", sharedPreferences.getString("LastName",getIntent().getStringExtra("LastName")));
        getIntent().putExtra("Password", sharedPreferences.getString("Password",getIntent().getStringExtra("Password")));
        // onResume also runs right after onCreate, so these loads and the badge request fire on
        // first start as well as on every return to the dashboard.
        historyFragment.populateDepositHistory();
        historyFragment.populateWithdrawHistory();
        homeFragment.loadBalance();
        homeFragment.populateTransactionHistory();
        GetNavCount();
    }

    public void GetNavCount(){
        RequestQueue requestQueue = Operator.getRequestQueue(getApplicationContext());
        // Both values are URL-encoded, so reserved characters in the password cannot break the
        // query.
        String url = "https://api.service.example/app/navcounter.ashx?userid=" + Uri.encode(getIntent().getStringExtra("UserID")) + "&password=" + Uri.encode(getIntent().getStringExtra("Password"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responsecode = jsonObject.getString("code");
                            // A parsed response with any other code leaves the badges as they are
                            // and triggers no retry.
                            if(responsecode.equals("200")){
                                navRetries = 0;
                                // The count is parsed only to test whether it is above zero, then
                                // passed on as the original string, e.g. "3" shows a badge of 3
                                // while "0" clears the badge.
                                if(Integer.parseInt(jsonObject.getString("running_trade")) > 0)
                                    bottomNavigation.setCount(ID_TRADE,jsonObject.getString("running_trade"));
                                else
                                    bottomNavigation.clearCount(ID_TRADE);
                                if(Integer.parseInt(jsonObject.getString("waiting_withdrawal")) > 0)
                                    bottomNavigation.setCount(ID_TRANSACTION,jsonObject.getString("waiting_withdrawal"));
                                else
                                    bottomNavigation.clearCount(ID_TRANSACTION);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Embrace.getInstance().logError(e);
                            // Pre-increment means that, starting from 0, at most
                            // Operator.LOAD_ATTEMPTS requests are made in a row before giving up.
                            if (++navRetries < Operator.LOAD_ATTEMPTS) GetNavCount();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Embrace.getInstance().logError(error);
                // A few retries; after them the badges wait for the next resume
                if (++navRetries < Operator.LOAD_ATTEMPTS) GetNavCount();
            }
        });
        // No retry policy or cache setting is applied here, so Volley's defaults govern each
        // attempt, and retries come only from the listeners above.
        requestQueue.add(stringRequest);
    }

}
