/*
 * Feeds the home tab's transaction list to a RecyclerView: each row inflates the short history
 * item layout and shows a model's type, amount, method and status. The list is held as given, so
 * its size and contents at bind time decide what is drawn.
 */
package com.example.kryptoplanet9;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kryptoplanet9.databinding.ShortTransactionHistoryItemBinding;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {

    Context context;
    List<TransactionHistoryModel> transactionHistoryModelList;

    public TransactionHistoryAdapter(Context context, List<TransactionHistoryModel> transactionHistoryModelList) {
        this.context = context;
        this.transactionHistoryModelList = transactionHistoryModelList;
    }

    @NonNull
    @Override
    public TransactionHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToParent false, so the row takes the list's layout
        // params without being added twice.
        return new ViewHolder(ShortTransactionHistoryItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionHistoryAdapter.ViewHolder holder, int position) {
        TransactionHistoryModel model = transactionHistoryModelList.get(position);
        holder.binding.type.setText(model.getType());
        holder.binding.amount.setText(model.getAmount());
        holder.binding.method.setText(model.getMethod());
        holder.binding.status.setText(model.getStatus());
    }

    @Override
    public int getItemCount() {
        return transactionHistoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holding the binding lets each bind reach the four text views without searching the row
         * again.
         */
        ShortTransactionHistoryItemBinding binding;

        public ViewHolder(ShortTransactionHistoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
