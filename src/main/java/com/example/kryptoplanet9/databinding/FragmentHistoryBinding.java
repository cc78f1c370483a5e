/*
 * Gives typed access to twelve required views inside R.layout.fragment_history, whose root is cast
 * to LinearLayout. inflate creates the tree and delegates to bind, which looks the ids up in a
 * fixed order and stops at the first one that is absent. The fields hold deposit and withdraw
 * tabs, two RecyclerViews, two GeneralSwipeRefreshLayouts, two loading and two no-record
 * containers, a ChipNavigationBar and a RelativeLayout container. The class sets no visibility,
 * adapter or listener on any of them; it only holds the references.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.GeneralSwipeRefreshLayout;
import com.example.kryptoplanet9.R;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout depositHistoryTab;

  @NonNull
  public final LinearLayout loadingProgressbar1;

  @NonNull
  public final LinearLayout loadingProgressbar2;

  @NonNull
  public final LinearLayout noRecord3;

  @NonNull
  public final LinearLayout noRecord4;

  @NonNull
  public final RecyclerView recyclerViewDepositHistory;

  @NonNull
  public final RecyclerView recyclerViewWithdrawHistory;

  /**
   * GeneralSwipeRefreshLayout is an app class. bind treats it like any widget and requires only
   * that the view under this id be an instance of it.
   */
  @NonNull
  public final GeneralSwipeRefreshLayout refreshDepositHistory;

  @NonNull
  public final GeneralSwipeRefreshLayout refreshWithdrawHistory;

  @NonNull
  public final RelativeLayout transactionFragmentContainer;

  /**
   * ChipNavigationBar comes from the com.ismaeldivita.chipnavigation library. The layout element
   * must be that class or a subclass for the lookup's implicit cast to pass.
   */
  @NonNull
  public final ChipNavigationBar transactionTopNavigationMenu;

  @NonNull
  public final LinearLayout withdrawHistoryTab;

  private FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout depositHistoryTab, @NonNull LinearLayout loadingProgressbar1,
      @NonNull LinearLayout loadingProgressbar2, @NonNull LinearLayout noRecord3,
      @NonNull LinearLayout noRecord4, @NonNull RecyclerView recyclerViewDepositHistory,
      @NonNull RecyclerView recyclerViewWithdrawHistory,
      @NonNull GeneralSwipeRefreshLayout refreshDepositHistory,
      @NonNull GeneralSwipeRefreshLayout refreshWithdrawHistory,
      @NonNull RelativeLayout transactionFragmentContainer,
      @NonNull ChipNavigationBar transactionTopNavigationMenu,
      @NonNull LinearLayout withdrawHistoryTab) {
    this.rootView = rootView;
    this.depositHistoryTab = depositHistoryTab;
    this.loadingProgressbar1 = loadingProgressbar1;
    this.loadingProgressbar2 = loadingProgressbar2;
    this.noRecord3 = noRecord3;
    this.noRecord4 = noRecord4;
    this.recyclerViewDepositHistory = recyclerViewDepositHistory;
    this.recyclerViewWithdrawHistory = recyclerViewWithdrawHistory;
    this.refreshDepositHistory = refreshDepositHistory;
    this.refreshWithdrawHistory = refreshWithdrawHistory;
    this.transactionFragmentContainer = transactionFragmentContainer;
    this.transactionTopNavigationMenu = transactionTopNavigationMenu;
    this.withdrawHistoryTab = withdrawHistoryTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is unattached and has no parent-derived layout params.
    // Add getRoot() to a container yourself, or use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; parent only informs the root's layout params.
    // Attaching is done separately just below, so bind receives the same inflated root either way.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, before any lookup
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // The id constants here mix styles, such as deposit_history_tab and loadingProgressbar1.
      // Each constant must name a view under the root for bind to succeed.
      id = R.id.deposit_history_tab;
      LinearLayout depositHistoryTab = ViewBindings.findChildViewById(rootView, id);
      if (depositHistoryTab == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar1;
      LinearLayout loadingProgressbar1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar1 == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar2;
      LinearLayout loadingProgressbar2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar2 == null) {
        break missingId;
      }

      id = R.id.noRecord3;
      LinearLayout noRecord3 = ViewBindings.findChildViewById(rootView, id);
      if (noRecord3 == null) {
        break missingId;
      }

      id = R.id.noRecord4;
      LinearLayout noRecord4 = ViewBindings.findChildViewById(rootView, id);
      if (noRecord4 == null) {
        break missingId;
      }

      id = R.id.recycler_view_depositHistory;
      RecyclerView recyclerViewDepositHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDepositHistory == null) {
        break missingId;
      }

      id = R.id.recycler_view_withdrawHistory;
      RecyclerView recyclerViewWithdrawHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWithdrawHistory == null) {
        break missingId;
      }

      id = R.id.refreshDepositHistory;
      // Both refresh layouts are required, so a layout that drops either list pane fails at this
      // check, at the one below, or at the matching RecyclerView check above.
      GeneralSwipeRefreshLayout refreshDepositHistory = ViewBindings.findChildViewById(rootView, id);
      if (refreshDepositHistory == null) {
        break missingId;
      }

      id = R.id.refreshWithdrawHistory;
      GeneralSwipeRefreshLayout refreshWithdrawHistory = ViewBindings.findChildViewById(rootView, id);
      if (refreshWithdrawHistory == null) {
        break missingId;
      }

      id = R.id.transaction_fragment_container;
      RelativeLayout transactionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (transactionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.transaction_top_navigation_menu;
      ChipNavigationBar transactionTopNavigationMenu = ViewBindings.findChildViewById(rootView, id);
      if (transactionTopNavigationMenu == null) {
        break missingId;
      }

      id = R.id.withdraw_history_tab;
      LinearLayout withdrawHistoryTab = ViewBindings.findChildViewById(rootView, id);
      if (withdrawHistoryTab == null) {
        break missingId;
      }

      // This is reached only after all twelve lookups succeed. The root cast then also requires a
      // LinearLayout root.
      return new FragmentHistoryBinding((LinearLayout) rootView, depositHistoryTab,
          loadingProgressbar1, loadingProgressbar2, noRecord3, noRecord4, recyclerViewDepositHistory,
          recyclerViewWithdrawHistory, refreshDepositHistory, refreshWithdrawHistory,
          transactionFragmentContainer, transactionTopNavigationMenu, withdrawHistoryTab);
    }
    // Example: if noRecord4 and withdraw_history_tab are both absent, the first four lookups
    // succeed and the fifth breaks with id set to R.id.noRecord4. The exception names that id
    // alone, and withdraw_history_tab is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
