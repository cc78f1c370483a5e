package com.example.kryptoplanet9;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TradingHistoryAdapter$ViewHolder$1$2 implements Response.ErrorListener {
    final TradingHistoryAdapter$ViewHolder$1 listener;

    TradingHistoryAdapter$ViewHolder$1$2(final TradingHistoryAdapter$ViewHolder$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(listener.adapter.context, "Could not close trade3", Toast.LENGTH_SHORT).show();
        listener.holder.Status.setText("Running");
        listener.holder.btnClose.setVisibility(View.VISIBLE);
    }
}
