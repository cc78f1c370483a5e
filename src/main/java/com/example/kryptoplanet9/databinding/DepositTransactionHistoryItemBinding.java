/*
 * Gives typed access to the four TextViews of R.layout.deposit_transaction_history_item, whose
 * root must be a TableLayout. inflate creates the tree and delegates to bind, which finds amount,
 * date, method and status in that order. The first of them that is missing stops binding with a
 * NullPointerException, so a returned binding never holds a null field.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.R;

public final class DepositTransactionHistoryItemBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView method;

  @NonNull
  public final TextView status;

  private DepositTransactionHistoryItemBinding(@NonNull TableLayout rootView,
      @NonNull TextView amount, @NonNull TextView date, @NonNull TextView method,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.amount = amount;
    this.date = date;
    this.method = method;
    this.status = status;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositTransactionHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositTransactionHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here. Attaching, if asked for,
    // happens in the next step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.deposit_transaction_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepositTransactionHistoryItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.method;
      TextView method = ViewBindings.findChildViewById(rootView, id);
      if (method == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The TableLayout cast succeeds only if the layout's root element is a TableLayout or a
      // subclass of it. Otherwise it throws ClassCastException even when all four children are
      // present.
      return new DepositTransactionHistoryItemBinding((TableLayout) rootView, amount, date, method,
          status);
    }
    // Example: if date and status are both missing, amount is found, the date check breaks, and
    // the message names only date by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
