/*
 * Binds the views of the fragment_trading layout to typed final fields, so callers reach the buy
 * and sell buttons, balance, symbol and volume fields, web view, trade history list and navigation
 * bar without repeated id lookups. Either inflate overload inflates the layout and hands the new
 * root to bind. bind looks up every required child by resource id in a fixed order and passes the
 * results to the private constructor. If any lookup returns null, bind stops at that view and
 * throws a NullPointerException naming its resource, so no instance exists with a missing view.
 * The root must be a LinearLayout because bind casts it directly.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.GeneralSwipeRefreshLayout;
import com.example.kryptoplanet9.R;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.sanojpunchihewa.glowbutton.GlowButton;

/**
 * Holds one reference per bound view; every field is final and set once by the constructor, so a
 * binding stays tied to the view tree it was built from and a new tree needs a new call to bind or
 * inflate.
 */
public final class FragmentTradingBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind also stores this same object in tradingFragment.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GlowButton btnBuy;

  @NonNull
  public final GlowButton btnSell;

  /**
   * Looked up by R.id.fragment_container, not by an id spelled like the field name.
   */
  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final LinearLayout loadingProgressbar;

  @NonNull
  public final LinearLayout loadingProgressbar2;

  @NonNull
  public final LinearLayout noRecord2;

  /**
   * Looked up by R.id.recycler_view_tradeHistory.
   */
  @NonNull
  public final RecyclerView recyclerViewTradeHistory;

  @NonNull
  public final GeneralSwipeRefreshLayout refreshTradeHistory;

  @NonNull
  public final LinearLayout s1;

  @NonNull
  public final LinearLayout s10;

  @NonNull
  public final LinearLayout s11;

  @NonNull
  public final LinearLayout s12;

  @NonNull
  public final LinearLayout s13;

  @NonNull
  public final LinearLayout s14;

  @NonNull
  public final LinearLayout s15;

  @NonNull
  public final LinearLayout s16;

  @NonNull
  public final LinearLayout s17;

  @NonNull
  public final LinearLayout s18;

  @NonNull
  public final LinearLayout s19;

  @NonNull
  public final LinearLayout s2;

  @NonNull
  public final LinearLayout s20;

  @NonNull
  public final LinearLayout s21;

  @NonNull
  public final LinearLayout s22;

  @NonNull
  public final LinearLayout s23;

  @NonNull
  public final LinearLayout s24;

  @NonNull
  public final LinearLayout s3;

  @NonNull
  public final LinearLayout s4;

  @NonNull
  public final LinearLayout s5;

  @NonNull
  public final LinearLayout s6;

  @NonNull
  public final LinearLayout s7;

  @NonNull
  public final LinearLayout s8;

  @NonNull
  public final LinearLayout s9;

  /**
   * Looked up by R.id.top_navigation_menu.
   */
  @NonNull
  public final ChipNavigationBar topNavigationMenu;

  /**
   * Not a separate child: bind assigns it the root view itself, so this field and getRoot() return
   * one object.
   */
  @NonNull
  public final LinearLayout tradingFragment;

  @NonNull
  public final LinearLayout tradingHistory;

  @NonNull
  public final LinearLayout tradingPageInner;

  @NonNull
  public final LinearLayout tradingSymbols;

  @NonNull
  public final WebView tradingWeb;

  @NonNull
  public final TextView txtBal1;

  @NonNull
  public final TextView txtBal2;

  @NonNull
  public final TextView txtSymbol1;

  @NonNull
  public final TextView txtSymbol2;

  /**
   * An EditText rather than a TextView, so its text can be edited on screen; txtVolume2 is the
   * same.
   */
  @NonNull
  public final EditText txtVolume1;

  @NonNull
  public final EditText txtVolume2;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the argument list at the end of bind: many neighbouring
   * parameters share the LinearLayout type, so swapping two of them would still compile but bind
   * the wrong views.
   */
  private FragmentTradingBinding(@NonNull LinearLayout rootView, @NonNull GlowButton btnBuy,
      @NonNull GlowButton btnSell, @NonNull RelativeLayout fragmentContainer,
      @NonNull LinearLayout loadingProgressbar, @NonNull LinearLayout loadingProgressbar2,
      @NonNull LinearLayout noRecord2, @NonNull RecyclerView recyclerViewTradeHistory,
      @NonNull GeneralSwipeRefreshLayout refreshTradeHistory, @NonNull LinearLayout s1,
      @NonNull LinearLayout s10, @NonNull LinearLayout s11, @NonNull LinearLayout s12,
      @NonNull LinearLayout s13, @NonNull LinearLayout s14, @NonNull LinearLayout s15,
      @NonNull LinearLayout s16, @NonNull LinearLayout s17, @NonNull LinearLayout s18,
      @NonNull LinearLayout s19, @NonNull LinearLayout s2, @NonNull LinearLayout s20,
      @NonNull LinearLayout s21, @NonNull LinearLayout s22, @NonNull LinearLayout s23,
      @NonNull LinearLayout s24, @NonNull LinearLayout s3, @NonNull LinearLayout s4,
      @NonNull LinearLayout s5, @NonNull LinearLayout s6, @NonNull LinearLayout s7,
      @NonNull LinearLayout s8, @NonNull LinearLayout s9,
      @NonNull ChipNavigationBar topNavigationMenu, @NonNull LinearLayout tradingFragment,
      @NonNull LinearLayout tradingHistory, @NonNull LinearLayout tradingPageInner,
      @NonNull LinearLayout tradingSymbols, @NonNull WebView tradingWeb,
      @NonNull TextView txtBal1, @NonNull TextView txtBal2, @NonNull TextView txtSymbol1,
      @NonNull TextView txtSymbol2, @NonNull EditText txtVolume1, @NonNull EditText txtVolume2) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnSell = btnSell;
    this.fragmentContainer = fragmentContainer;
    this.loadingProgressbar = loadingProgressbar;
    this.loadingProgressbar2 = loadingProgressbar2;
    this.noRecord2 = noRecord2;
    this.recyclerViewTradeHistory = recyclerViewTradeHistory;
    this.refreshTradeHistory = refreshTradeHistory;
    this.s1 = s1;
    this.s10 = s10;
    this.s11 = s11;
    this.s12 = s12;
    this.s13 = s13;
    this.s14 = s14;
    this.s15 = s15;
    this.s16 = s16;
    this.s17 = s17;
    this.s18 = s18;
    this.s19 = s19;
    this.s2 = s2;
    this.s20 = s20;
    this.s21 = s21;
    this.s22 = s22;
    this.s23 = s23;
    this.s24 = s24;
    this.s3 = s3;
    this.s4 = s4;
    this.s5 = s5;
    this.s6 = s6;
    this.s7 = s7;
    this.s8 = s8;
    this.s9 = s9;
    this.topNavigationMenu = topNavigationMenu;
    this.tradingFragment = tradingFragment;
    this.tradingHistory = tradingHistory;
    this.tradingPageInner = tradingPageInner;
    this.tradingSymbols = tradingSymbols;
    this.tradingWeb = tradingWeb;
    this.txtBal1 = txtBal1;
    this.txtBal2 = txtBal2;
    this.txtSymbol1 = txtSymbol1;
    this.txtSymbol2 = txtSymbol2;
    this.txtVolume1 = txtVolume1;
    this.txtVolume2 = txtVolume2;
  }

  /**
   * Returns the root typed as LinearLayout, narrowing the View return type of ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the inflater ignores the root's layout_ attributes until
   * the caller adds the view to a container.
   */
  @NonNull
  public static FragmentTradingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach
   * branch calls parent.addView.
   */
  @NonNull
  public static FragmentTradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the layout's own root rather than
    // parent; a non-null parent still lets the root's layout params be built for that container
    // type.
    View root = inflater.inflate(R.layout.fragment_trading, parent, false);
    // Attaching by hand after inflation keeps root pointing at the new view, which bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here and attachToParent was true, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout holding every required id, not only one
   * from inflate. A root of another ViewGroup type passes the lookups before the tradingFragment
   * cast and then fails there with ClassCastException.
   */
  @NonNull
  public static FragmentTradingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, skipping
    // the constructor call; control leaves the block only by break, since the block ends with a
    // return.
    missingId: {
      // id is written before each lookup, so after a break it still holds the id that failed,
      // which the error path reports.
      id = R.id.btnBuy;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when no view has the id. Its generic return type makes the
      // assignment an unchecked cast, so a view of another type under this id throws
      // ClassCastException.
      GlowButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnSell;
      GlowButton btnSell = ViewBindings.findChildViewById(rootView, id);
      if (btnSell == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      RelativeLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar;
      LinearLayout loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar2;
      LinearLayout loadingProgressbar2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar2 == null) {
        break missingId;
      }

      id = R.id.noRecord2;
      LinearLayout noRecord2 = ViewBindings.findChildViewById(rootView, id);
      if (noRecord2 == null) {
        break missingId;
      }

      id = R.id.recycler_view_tradeHistory;
      RecyclerView recyclerViewTradeHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTradeHistory == null) {
        break missingId;
      }

      id = R.id.refreshTradeHistory;
      GeneralSwipeRefreshLayout refreshTradeHistory = ViewBindings.findChildViewById(rootView, id);
      if (refreshTradeHistory == null) {
        break missingId;
      }

      // The s-numbered ids are checked in string order: s1, then s10 to s19, s2, s20 to s24, then
      // s3 to s9. When several are missing, the first in this order is reported; for example, with
      // s2 and s10 both absent, the message names s10.
      id = R.id.s1;
      LinearLayout s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s10;
      LinearLayout s10 = ViewBindings.findChildViewById(rootView, id);
      if (s10 == null) {
        break missingId;
      }

      id = R.id.s11;
      LinearLayout s11 = ViewBindings.findChildViewById(rootView, id);
      if (s11 == null) {
        break missingId;
      }

      id = R.id.s12;
      LinearLayout s12 = ViewBindings.findChildViewById(rootView, id);
      if (s12 == null) {
        break missingId;
      }

      id = R.id.s13;
      LinearLayout s13 = ViewBindings.findChildViewById(rootView, id);
      if (s13 == null) {
        break missingId;
      }

      id = R.id.s14;
      LinearLayout s14 = ViewBindings.findChildViewById(rootView, id);
      if (s14 == null) {
        break missingId;
      }

      id = R.id.s15;
      LinearLayout s15 = ViewBindings.findChildViewById(rootView, id);
      if (s15 == null) {
        break missingId;
      }

      id = R.id.s16;
      LinearLayout s16 = ViewBindings.findChildViewById(rootView, id);
      if (s16 == null) {
        break missingId;
      }

      id = R.id.s17;
      LinearLayout s17 = ViewBindings.findChildViewById(rootView, id);
      if (s17 == null) {
        break missingId;
      }

      id = R.id.s18;
      LinearLayout s18 = ViewBindings.findChildViewById(rootView, id);
      if (s18 == null) {
        break missingId;
      }

      id = R.id.s19;
      LinearLayout s19 = ViewBindings.findChildViewById(rootView, id);
      if (s19 == null) {
        break missingId;
      }

      id = R.id.s2;
      LinearLayout s2 = ViewBindings.findChildViewById(rootView, id);
      if (s2 == null) {
        break missingId;
      }

      id = R.id.s20;
      LinearLayout s20 = ViewBindings.findChildViewById(rootView, id);
      if (s20 == null) {
        break missingId;
      }

      id = R.id.s21;
      LinearLayout s21 = ViewBindings.findChildViewById(rootView, id);
      if (s21 == null) {
        break missingId;
      }

      id = R.id.s22;
      LinearLayout s22 = ViewBindings.findChildViewById(rootView, id);
      if (s22 == null) {
        break missingId;
      }

      id = R.id.s23;
      LinearLayout s23 = ViewBindings.findChildViewById(rootView, id);
      if (s23 == null) {
        break missingId;
      }

      id = R.id.s24;
      LinearLayout s24 = ViewBindings.findChildViewById(rootView, id);
      if (s24 == null) {
        break missingId;
      }

      id = R.id.s3;
      LinearLayout s3 = ViewBindings.findChildViewById(rootView, id);
      if (s3 == null) {
        break missingId;
      }

      id = R.id.s4;
      LinearLayout s4 = ViewBindings.findChildViewById(rootView, id);
      if (s4 == null) {
        break missingId;
      }

      id = R.id.s5;
      LinearLayout s5 = ViewBindings.findChildViewById(rootView, id);
      if (s5 == null) {
        break missingId;
      }

      id = R.id.s6;
      LinearLayout s6 = ViewBindings.findChildViewById(rootView, id);
      if (s6 == null) {
        break missingId;
      }

      id = R.id.s7;
      LinearLayout s7 = ViewBindings.findChildViewById(rootView, id);
      if (s7 == null) {
        break missingId;
      }

      id = R.id.s8;
      LinearLayout s8 = ViewBindings.findChildViewById(rootView, id);
      if (s8 == null) {
        break missingId;
      }

      id = R.id.s9;
      LinearLayout s9 = ViewBindings.findChildViewById(rootView, id);
      if (s9 == null) {
        break missingId;
      }

      id = R.id.top_navigation_menu;
      ChipNavigationBar topNavigationMenu = ViewBindings.findChildViewById(rootView, id);
      if (topNavigationMenu == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById never matches the view it
      // starts from; this cast is what requires the root to be a LinearLayout.
      LinearLayout tradingFragment = (LinearLayout) rootView;

      id = R.id.tradingHistory;
      LinearLayout tradingHistory = ViewBindings.findChildViewById(rootView, id);
      if (tradingHistory == null) {
        break missingId;
      }

      id = R.id.tradingPageInner;
      LinearLayout tradingPageInner = ViewBindings.findChildViewById(rootView, id);
      if (tradingPageInner == null) {
        break missingId;
      }

      id = R.id.tradingSymbols;
      LinearLayout tradingSymbols = ViewBindings.findChildViewById(rootView, id);
      if (tradingSymbols == null) {
        break missingId;
      }

      id = R.id.tradingWeb;
      WebView tradingWeb = ViewBindings.findChildViewById(rootView, id);
      if (tradingWeb == null) {
        break missingId;
      }

      id = R.id.txtBal1;
      TextView txtBal1 = ViewBindings.findChildViewById(rootView, id);
      if (txtBal1 == null) {
        break missingId;
      }

      id = R.id.txtBal2;
      TextView txtBal2 = ViewBindings.findChildViewById(rootView, id);
      if (txtBal2 == null) {
        break missingId;
      }

      id = R.id.txtSymbol1;
      TextView txtSymbol1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSymbol1 == null) {
        break missingId;
      }

      id = R.id.txtSymbol2;
      TextView txtSymbol2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSymbol2 == null) {
        break missingId;
      }

      id = R.id.txtVolume1;
      EditText txtVolume1 = ViewBindings.findChildViewById(rootView, id);
      if (txtVolume1 == null) {
        break missingId;
      }

      id = R.id.txtVolume2;
      EditText txtVolume2 = ViewBindings.findChildViewById(rootView, id);
      if (txtVolume2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so every constructor argument is non-null.
      return new FragmentTradingBinding((LinearLayout) rootView, btnBuy, btnSell, fragmentContainer,
          loadingProgressbar, loadingProgressbar2, noRecord2, recyclerViewTradeHistory,
          refreshTradeHistory, s1, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s2, s20, s21,
          s22, s23, s24, s3, s4, s5, s6, s7, s8, s9, topNavigationMenu, tradingFragment,
          tradingHistory, tradingPageInner, tradingSymbols, tradingWeb, txtBal1, txtBal2, txtSymbol1,
          txtSymbol2, txtVolume1, txtVolume2);
    }
    // getResourceName turns the numeric id into its full name; with btnSell as the first missing
    // view, the message reads Missing required view with ID: com.example.kryptoplanet9:id/btnSell.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing null was dereferenced, so
    // code that handles a missing view must catch this type. If the id has no name in the
    // resources, getResourceName throws Resources.NotFoundException first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
