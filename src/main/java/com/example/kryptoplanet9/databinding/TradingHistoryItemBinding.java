/*
 * Binds the views of the trading_history_item layout: nine TextViews and the btnClose Button,
 * under a TableLayout root. inflate creates the layout and passes its root to bind. bind looks up
 * each view by id in a fixed order and hands them to the private constructor. A missing view stops
 * bind with a NullPointerException that names its resource, so a binding always holds all ten
 * views.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.R;

public final class TradingHistoryItemBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Looked up by R.id.Buy_Sell; ExpireTime likewise uses R.id.Expire_Time, while the other fields
   * use ids spelled like their names.
   */
  @NonNull
  public final TextView BuySell;

  @NonNull
  public final TextView ExpireTime;

  @NonNull
  public final TextView Loss;

  @NonNull
  public final TextView Profit;

  @NonNull
  public final TextView Status;

  @NonNull
  public final TextView Symbol;

  @NonNull
  public final TextView Time;

  @NonNull
  public final TextView Volume;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final TextView tradeID;

  /**
   * Every parameter after rootView is a TextView except btnClose, so swapping two TextView
   * arguments at the call in bind would still compile but bind the wrong views.
   */
  private TradingHistoryItemBinding(@NonNull TableLayout rootView, @NonNull TextView BuySell,
      @NonNull TextView ExpireTime, @NonNull TextView Loss, @NonNull TextView Profit,
      @NonNull TextView Status, @NonNull TextView Symbol, @NonNull TextView Time,
      @NonNull TextView Volume, @NonNull Button btnClose, @NonNull TextView tradeID) {
    this.rootView = rootView;
    this.BuySell = BuySell;
    this.ExpireTime = ExpireTime;
    this.Loss = Loss;
    this.Profit = Profit;
    this.Status = Status;
    this.Symbol = Symbol;
    this.Time = Time;
    this.Volume = Volume;
    this.btnClose = btnClose;
    this.tradeID = tradeID;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradingHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradingHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root; when attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.trading_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradingHistoryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Views are looked up in constructor order, the capitalized ids first, then btnClose and
    // tradeID. For example, if both Volume and tradeID are missing, only Volume is reported.
    missingId: {
      id = R.id.Buy_Sell;
      TextView BuySell = ViewBindings.findChildViewById(rootView, id);
      if (BuySell == null) {
        break missingId;
      }

      id = R.id.Expire_Time;
      TextView ExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (ExpireTime == null) {
        break missingId;
      }

      id = R.id.Loss;
      TextView Loss = ViewBindings.findChildViewById(rootView, id);
      if (Loss == null) {
        break missingId;
      }

      id = R.id.Profit;
      TextView Profit = ViewBindings.findChildViewById(rootView, id);
      if (Profit == null) {
        break missingId;
      }

      id = R.id.Status;
      TextView Status = ViewBindings.findChildViewById(rootView, id);
      if (Status == null) {
        break missingId;
      }

      id = R.id.Symbol;
      TextView Symbol = ViewBindings.findChildViewById(rootView, id);
      if (Symbol == null) {
        break missingId;
      }

      id = R.id.Time;
      TextView Time = ViewBindings.findChildViewById(rootView, id);
      if (Time == null) {
        break missingId;
      }

      id = R.id.Volume;
      TextView Volume = ViewBindings.findChildViewById(rootView, id);
      if (Volume == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tradeID;
      TextView tradeID = ViewBindings.findChildViewById(rootView, id);
      if (tradeID == null) {
        break missingId;
      }

      // The cast to TableLayout runs only after all ten lookups succeed, so a root of another
      // ViewGroup type fails here with ClassCastException.
      return new TradingHistoryItemBinding((TableLayout) rootView, BuySell, ExpireTime, Loss,
          Profit, Status, Symbol, Time, Volume, btnClose, tradeID);
    }
    // The reported name is the full resource name; for example, with Buy_Sell absent the message
    // names com.example.kryptoplanet9:id/Buy_Sell.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
