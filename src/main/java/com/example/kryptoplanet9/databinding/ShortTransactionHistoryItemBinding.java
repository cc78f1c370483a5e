/*
 * Binds the four TextViews of the short_transaction_history_item layout (amount, method, status
 * and type) under a TableLayout root. inflate creates the layout and passes its root to bind. bind
 * looks up each view by id in that order and throws a NullPointerException naming the first one
 * missing; otherwise the private constructor stores them in final fields.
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

public final class ShortTransactionHistoryItemBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView method;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView type;

  private ShortTransactionHistoryItemBinding(@NonNull TableLayout rootView,
      @NonNull TextView amount, @NonNull TextView method, @NonNull TextView status,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.amount = amount;
    this.method = method;
    this.status = status;
    this.type = type;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortTransactionHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortTransactionHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root that bind needs; a given parent
    // only supplies layout params unless attachToParent adds the view by hand.
    View root = inflater.inflate(R.layout.short_transaction_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortTransactionHistoryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookup order is amount, method, status, type; when several are missing, the earliest in this
    // order is the one reported.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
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

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast to TableLayout only here, after all four lookups have passed, so a root
      // of another ViewGroup type fails with ClassCastException at this line.
      return new ShortTransactionHistoryItemBinding((TableLayout) rootView, amount, method, status,
          type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
