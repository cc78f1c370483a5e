package com.example.kryptoplanet9;

import android.net.Uri;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

class TradingHistoryAdapter$ViewHolder$1 implements View.OnClickListener {
    final TradingHistoryAdapter.ViewHolder holder;
    final TradingHistoryAdapter adapter;

    TradingHistoryAdapter$ViewHolder$1(final TradingHistoryAdapter.ViewHolder holder, final TradingHistoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        holder.btnClose.setVisibility(View.INVISIBLE);
        holder.Status.setText("Updating");

        RequestQueue requestQueue = Operator.getRequestQueue(adapter.context);

        String tradeURL = "https://coinorbit.example/app/closetrade.ashx?"
                + "userid=" + Uri.encode(adapter.intent.getStringExtra("UserID"))
                + "&password=" + Uri.encode(adapter.intent.getStringExtra("Password"))
                + "&email=" + Uri.encode(adapter.intent.getStringExtra("Email"))
                + "&fullname=" + Uri.encode(adapter.intent.getStringExtra("FirstName") + " " + adapter.intent.getStringExtra("LastName"))
                + "&orderid=" + Uri.encode(holder.ID.getText().toString());


        StringRequest closeTradeRequest = new StringRequest(Request.Method.GET, tradeURL,
                new TradingHistoryAdapter$ViewHolder$1$1(this),
                new TradingHistoryAdapter$ViewHolder$1$2(this));

        closeTradeRequest.setShouldCache(false); //don't cache the response
        closeTradeRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                50000,  //initial timeout in msec
                1, //how many times to retry
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT //backoff multiplier
        ));
        requestQueue.add(closeTradeRequest);
    }
}
