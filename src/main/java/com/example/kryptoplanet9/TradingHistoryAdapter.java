package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TradingHistoryAdapter extends RecyclerView.Adapter<TradingHistoryAdapter.ViewHolder> {

    List<TradingHistoryModel> tradingHistoryList;
    Context context;

    Intent intent;
    Activity mActivity;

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

            btnClose.setOnClickListener(new TradingHistoryAdapter$ViewHolder$1(this, TradingHistoryAdapter.this));

        }
    }
}
