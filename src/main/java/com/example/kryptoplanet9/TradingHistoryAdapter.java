/*
 * Shows a list of trade records in a RecyclerView, one trading_history_item row per record, with a
 * close button visible only on rows whose status reads "Running". Tapping close hides the button,
 * marks the row "Updating" and sends a GET request to the close-trade endpoint. The request
 * carries the user credentials taken from the stored intent and the trade ID shown in that row. On
 * a "200" reply the hosting activity is asked to refresh its navigation count; on a network error
 * the row goes back to "Running" with its button shown.
 */
package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TradingHistoryAdapter extends RecyclerView.Adapter<TradingHistoryAdapter.ViewHolder> {

    List<TradingHistoryModel> tradingHistoryList;
    Context context;

    /**
     * Source of the UserID, Password, Email, FirstName and LastName extras. They are read at click
     * time to build the close request.
     */
    Intent intent;
    /**
     * Cast to DashboardActivity when a close succeeds, so the adapter must be hosted by that
     * activity or the cast throws.
     */
    Activity mActivity;

    /**
     * Keeps the given list reference itself, so changes made to that list appear once the adapter
     * is notified.
     */
    public TradingHistoryAdapter(Activity mActivity, Intent intent, Context context, List<TradingHistoryModel> tradingHistoryList) {
        this.context = context;
        this.tradingHistoryList = tradingHistoryList;
        this.intent = intent;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.trading_history_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (tradingHistoryList != null && tradingHistoryList.size() > 0) {
            TradingHistoryModel tradeHistory = tradingHistoryList.get(position);

            holder.ID.setText(tradeHistory.getID());
            holder.Time.setText(tradeHistory.getTime());
            holder.Symbol.setText(tradeHistory.getSymbol());
            holder.Buy_Sell.setText(tradeHistory.getBuy_Sell());
            holder.Status.setText(tradeHistory.getStatus());
            holder.Volume.setText(tradeHistory.getVolume());
            holder.Expire_Time.setText(tradeHistory.getExpire_Time());
            holder.Profit.setText(tradeHistory.getProfit());
            holder.Loss.setText(tradeHistory.getLoss());


            // Compares the text just set from the model, so only the exact string "Running" shows
            // the button. Both branches are needed because recycled rows keep the visibility they
            // had for their previous item.
            if (holder.Status.getText().equals("Running")){
                holder.btnClose.setVisibility(View.VISIBLE);
            } else {
                holder.btnClose.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return tradingHistoryList.size();
    }

    /**
     * A non-static inner class, so the click listener can reach the adapter's context, intent and
     * activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ID, Time, Symbol, Buy_Sell, Status, Volume, Expire_Time, Profit, Loss;
        Button btnClose;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ID = itemView.findViewById(R.id.tradeID);
            Time = itemView.findViewById(R.id.Time);
            Symbol = itemView.findViewById(R.id.Symbol);
            Buy_Sell = itemView.findViewById(R.id.Buy_Sell);
            Status = itemView.findViewById(R.id.Status);
            Volume = itemView.findViewById(R.id.Volume);
            Expire_Time = itemView.findViewById(R.id.Expire_Time);
            Profit = itemView.findViewById(R.id.Profit);
            Loss = itemView.findViewById(R.id.Loss);

            btnClose = itemView.findViewById(R.id.btnClose);

            // Attached once per holder. It reads the row's ID text at click time, so it acts on
            // whichever record is currently bound to this holder.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // INVISIBLE keeps the button's layout space while blocking repeat taps during
                    // the request.
                    btnClose.setVisibility(View.INVISIBLE);
                    Status.setText("Updating");

                    RequestQueue requestQueue = Operator.getRequestQueue(context);

                    // The full name joins the first and last name extras with one space before
                    // encoding. The order ID is taken from the displayed text, not from the model.
                    String tradeURL = "https://coinorbit.example/app/closetrade.ashx?"
                            + "userid=" + Uri.encode(intent.getStringExtra("UserID"))
                            + "&password=" + Uri.encode(intent.getStringExtra("Password"))
                            + "&email=" + Uri.encode(intent.getStringExtra("Email"))
                            + "&fullname=" + Uri.encode(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"))
                            + "&orderid=" + Uri.encode(ID.getText().toString());


                    StringRequest closeTradeRequest = new StringRequest(Request.Method.GET, tradeURL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String code = jsonObject.getString("code");

                                        // On "200" the row stays "Updating" with the button
                                        // hidden. A non-200 code or an unparseable reply only
                                        // shows a toast and leaves the row that way until it is
                                        // bound again.
                                        if (code.equals("200")) {
                                            Toast.makeText(context, "Trade closing!", Toast.LENGTH_SHORT).show();
                                            ((DashboardActivity) mActivity).GetNavCount();
                                        } else {
                                            Toast.makeText(context, "Could not close trade1!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Could not close trade2!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(context, "Could not close trade3", Toast.LENGTH_SHORT).show();
                                    // Only a transport or HTTP error restores the "Running" text
                                    // and the close button, so the user can try again.
                                    Status.setText("Running");
                                    btnClose.setVisibility(View.VISIBLE);
                                }
                            });

                    closeTradeRequest.setShouldCache(false); //don't cache the response
                    // With one retry and a backoff multiplier of 1, the first attempt waits 50000
                    // ms and the retry waits 50000 + 50000 × 1 = 100000 ms. A retry sends the
                    // close request to the server again.
                    closeTradeRequest.setRetryPolicy(
                            new DefaultRetryPolicy(
                            50000,  //initial timeout in msec
                            1, //how many times to retry
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT //backoff multiplier
                    ));
                    requestQueue.add(closeTradeRequest);
                }
            });

        }
    }
}
