/*
 * Gives typed access to thirteen required views inside R.layout.fragment_home, whose root is cast
 * to LinearLayout. inflate builds the tree and delegates to bind, which looks each id up in a
 * fixed order and throws on the first one that is absent, so a returned binding has no null
 * fields. The bound views include LinearLayout buttons and containers, balance and name TextViews,
 * an ImageView, two ProgressBars, a RecyclerView and a GeneralSwipeRefreshLayout. The class itself
 * sets none of their content or listeners.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.GeneralSwipeRefreshLayout;
import com.example.kryptoplanet9.R;

/**
 * Instances are built only by bind. The fields are final, so the references stay fixed, although
 * callers can still change the views themselves.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDeposit;

  @NonNull
  public final LinearLayout btnWithdraw;

  @NonNull
  public final LinearLayout loadingProgressbar;

  @NonNull
  public final LinearLayout noRecord;

  @NonNull
  public final ImageView profileImg;

  /**
   * The two ProgressBar fields stand beside loadingProgressbar, which is a LinearLayout and not a
   * ProgressBar. Code that toggles loading state must use the class each field declares.
   */
  @NonNull
  public final ProgressBar progressbar1;

  @NonNull
  public final ProgressBar progressbar2;

  @NonNull
  public final RecyclerView recyclerViewTransactionHistory;

  @NonNull
  public final GeneralSwipeRefreshLayout refreshHome;

  @NonNull
  public final TextView seeMore;

  @NonNull
  public final TextView txtBonusBal;

  /**
   * The lookup uses R.id.txtFUllName, so the layout id must keep this exact capitalization for
   * bind to find the view.
   */
  @NonNull
  public final TextView txtFUllName;

  @NonNull
  public final TextView txtMainBal;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnDeposit,
      @NonNull LinearLayout btnWithdraw, @NonNull LinearLayout loadingProgressbar,
      @NonNull LinearLayout noRecord, @NonNull ImageView profileImg,
      @NonNull ProgressBar progressbar1, @NonNull ProgressBar progressbar2,
      @NonNull RecyclerView recyclerViewTransactionHistory,
      @NonNull GeneralSwipeRefreshLayout refreshHome, @NonNull TextView seeMore,
      @NonNull TextView txtBonusBal, @NonNull TextView txtFUllName, @NonNull TextView txtMainBal) {
    this.rootView = rootView;
    this.btnDeposit = btnDeposit;
    this.btnWithdraw = btnWithdraw;
    this.loadingProgressbar = loadingProgressbar;
    this.noRecord = noRecord;
    this.profileImg = profileImg;
    this.progressbar1 = progressbar1;
    this.progressbar2 = progressbar2;
    this.recyclerViewTransactionHistory = recyclerViewTransactionHistory;
    this.refreshHome = refreshHome;
    this.seeMore = seeMore;
    this.txtBonusBal = txtBonusBal;
    this.txtFUllName = txtFUllName;
    this.txtMainBal = txtMainBal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for callers that attach getRoot() themselves: the root is unattached and
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent, if any, only supplies layout params for
    // the root. Because of this, inflate returns the inflated root itself rather than parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so with a true flag a failed bind still leaves the new
      // view inside parent. A null parent here throws before binding starts.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.btnDeposit;
      // The call is generic in its result class. A view that has this id but another class fails
      // with ClassCastException instead of reaching the null check.
      LinearLayout btnDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnDeposit == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      LinearLayout btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar;
      LinearLayout loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.noRecord;
      LinearLayout noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.profileImg;
      ImageView profileImg = ViewBindings.findChildViewById(rootView, id);
      if (profileImg == null) {
        break missingId;
      }

      id = R.id.progressbar1;
      ProgressBar progressbar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar1 == null) {
        break missingId;
      }

      id = R.id.progressbar2;
      ProgressBar progressbar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar2 == null) {
        break missingId;
      }

      id = R.id.recycler_view_transactionHistory;
      RecyclerView recyclerViewTransactionHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTransactionHistory == null) {
        break missingId;
      }

      id = R.id.refreshHome;
      GeneralSwipeRefreshLayout refreshHome = ViewBindings.findChildViewById(rootView, id);
      if (refreshHome == null) {
        break missingId;
      }

      id = R.id.seeMore;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.txtBonusBal;
      TextView txtBonusBal = ViewBindings.findChildViewById(rootView, id);
      if (txtBonusBal == null) {
        break missingId;
      }

      id = R.id.txtFUllName;
      TextView txtFUllName = ViewBindings.findChildViewById(rootView, id);
      if (txtFUllName == null) {
        break missingId;
      }

      id = R.id.txtMainBal;
      TextView txtMainBal = ViewBindings.findChildViewById(rootView, id);
      if (txtMainBal == null) {
        break missingId;
      }

      // All thirteen children were found at this point. The final cast also demands a LinearLayout
      // root, or it throws ClassCastException.
      return new FragmentHomeBinding((LinearLayout) rootView, btnDeposit, btnWithdraw,
          loadingProgressbar, noRecord, profileImg, progressbar1, progressbar2,
          recyclerViewTransactionHistory, refreshHome, seeMore, txtBonusBal, txtFUllName,
          txtMainBal);
    }
    // Example: if profileImg is missing, btnDeposit through noRecord bind fine, and the profileImg
    // check breaks with id still set to it. getResourceName then renders that id as
    // package:id/profileImg in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
