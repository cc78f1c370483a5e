/*
 * Gives typed access to the views of R.layout.activity_withdraw. inflate builds that tree and
 * passes its root to bind, which finds fourteen required children by id and hands them, with the
 * root, to the private constructor. Callers reach each widget through the public final fields and
 * the top view through getRoot(). Both inflate overloads end in bind, so a layout lacking any
 * listed id fails at creation with a NullPointerException naming that id, and never leaves a null
 * field behind.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.R;

/**
 * The constructor is private, so instances come only from bind. The final fields keep a binding on
 * the same view objects for its whole life.
 */
public final class ActivityWithdrawBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnBtc;

  @NonNull
  public final LinearLayout btnBtcCash;

  @NonNull
  public final LinearLayout btnEth;

  @NonNull
  public final LinearLayout btnLtc;

  /**
   * This one is a TextView, unlike the LinearLayout fields btnBtc to btnUsdt and the ImageView
   * btnBack. bind requests each id as its field's class, so the layout element must be of that
   * class.
   */
  @NonNull
  public final TextView btnPaid;

  @NonNull
  public final LinearLayout btnUsdt;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout payArea;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final LinearLayout topNav;

  @NonNull
  public final EditText txtAmount;

  @NonNull
  public final EditText txtDetails;

  @NonNull
  public final TextView txtError;

  private ActivityWithdrawBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnBtc, @NonNull LinearLayout btnBtcCash, @NonNull LinearLayout btnEth,
      @NonNull LinearLayout btnLtc, @NonNull TextView btnPaid, @NonNull LinearLayout btnUsdt,
      @NonNull TextView headerTitle, @NonNull LinearLayout payArea,
      @NonNull ProgressBar progressbar, @NonNull LinearLayout topNav, @NonNull EditText txtAmount,
      @NonNull EditText txtDetails, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBtc = btnBtc;
    this.btnBtcCash = btnBtcCash;
    this.btnEth = btnEth;
    this.btnLtc = btnLtc;
    this.btnPaid = btnPaid;
    this.btnUsdt = btnUsdt;
    this.headerTitle = headerTitle;
    this.payArea = payArea;
    this.progressbar = progressbar;
    this.topNav = topNav;
    this.txtAmount = txtAmount;
    this.txtDetails = txtDetails;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching the view. parent is still passed so the
    // root's layout params are built for that parent, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. The
    // view is added before bind runs, so if bind throws, the root stays inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById takes its return class from this variable. A view that has this id but
      // another class therefore throws ClassCastException here instead of reaching the null
      // branch.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBtc;
      LinearLayout btnBtc = ViewBindings.findChildViewById(rootView, id);
      if (btnBtc == null) {
        break missingId;
      }

      id = R.id.btnBtcCash;
      LinearLayout btnBtcCash = ViewBindings.findChildViewById(rootView, id);
      if (btnBtcCash == null) {
        break missingId;
      }

      id = R.id.btnEth;
      LinearLayout btnEth = ViewBindings.findChildViewById(rootView, id);
      if (btnEth == null) {
        break missingId;
      }

      id = R.id.btnLtc;
      LinearLayout btnLtc = ViewBindings.findChildViewById(rootView, id);
      if (btnLtc == null) {
        break missingId;
      }

      id = R.id.btnPaid;
      TextView btnPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnPaid == null) {
        break missingId;
      }

      id = R.id.btnUsdt;
      LinearLayout btnUsdt = ViewBindings.findChildViewById(rootView, id);
      if (btnUsdt == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.payArea;
      LinearLayout payArea = ViewBindings.findChildViewById(rootView, id);
      if (payArea == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.topNav;
      LinearLayout topNav = ViewBindings.findChildViewById(rootView, id);
      if (topNav == null) {
        break missingId;
      }

      id = R.id.txtAmount;
      EditText txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txtDetails;
      EditText txtDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtDetails == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // This is reached only after all fourteen lookups succeed. The cast also requires the
      // inflated root to be a RelativeLayout, or a ClassCastException follows.
      return new ActivityWithdrawBinding((RelativeLayout) rootView, btnBack, btnBtc, btnBtcCash,
          btnEth, btnLtc, btnPaid, btnUsdt, headerTitle, payArea, progressbar, topNav, txtAmount,
          txtDetails, txtError);
    }
    // getResourceName gives the full package:type/entry name of the id at which the block broke
    // off. Example: with btnEth and txtError both absent, btnBack, btnBtc and btnBtcCash are
    // found, the btnEth check breaks, and only btnEth appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
