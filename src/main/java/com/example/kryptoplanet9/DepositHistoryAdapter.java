/*
 * Binds a list of DepositHistoryModel rows to a RecyclerView, one deposit_transaction_history_item
 * view per entry. onCreateViewHolder inflates an item, and the ViewHolder looks up its four
 * TextViews once. onBindViewHolder then copies the method, date, status and amount of the row at
 * that position into them.
 */
package com.example.kryptoplanet9;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DepositHistoryAdapter extends RecyclerView.Adapter<DepositHistoryAdapter.ViewHolder> {

    Context context;
    /**
     * The adapter keeps the caller's list reference, so later edits to that list are read on the
     * next bind or count.
     */
    List<DepositHistoryModel> depositHistoryModelList;

    public DepositHistoryAdapter(Context context, List<DepositHistoryModel> depositHistoryModelList) {
        this.context = context;
        this.depositHistoryModelList = depositHistoryModelList;
    }

    @NonNull
    @Override
    public DepositHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.deposit_transaction_history_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepositHistoryAdapter.ViewHolder holder, int position) {
        // With a null or empty list the holder is left as it is instead of reading a row.
        if(depositHistoryModelList != null && depositHistoryModelList.size() > 0){
            DepositHistoryModel model = depositHistoryModelList.get(position);
            holder.Method.setText(model.getMethod());
            holder.Date.setText(model.getDate());
            holder.Status.setText(model.getStatus());
            holder.Amount.setText(model.getAmount());
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so the list must not be null when the
        // RecyclerView asks.
        return depositHistoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView Amount,Date,Method,Status;
        public ViewHolder(View itemView){
            super(itemView);

            Amount = itemView.findViewById(R.id.amount);
            Date = itemView.findViewById(R.id.date);
            Method = itemView.findViewById(R.id.method);
            Status = itemView.findViewById(R.id.status);

        }
    }
}
