package com.example.kryptoplanet9;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TradingHistoryAdapter$ViewHolder$1$1 implements Response.Listener<String> {
    final TradingHistoryAdapter$ViewHolder$1 listener;

    TradingHistoryAdapter$ViewHolder$1$1(final TradingHistoryAdapter$ViewHolder$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");

            if (code.equals("200")) {
                Toast.makeText(listener.adapter.context, "Trade closing!", Toast.LENGTH_SHORT).show();
                ((DashboardActivity)(listener.adapter.mActivity)).GetNavCount();
            } else {
                Toast.makeText(listener.adapter.context, "Could not close trade1!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(listener.adapter.context, "Could not close trade2!", Toast.LENGTH_SHORT).show();
        }
    }
}
