/*
 * Gives typed access to ten required views inside R.layout.fragment_profile, whose root is cast to
 * LinearLayout. inflate builds the tree and hands its root to bind, which resolves the ids in a
 * fixed order. It aborts on the first absent id with a NullPointerException naming it. The fields
 * cover the accountEmail, accountName and txtError TextViews, three EditTexts, an ImageView, a
 * ProgressBar, a TextView held as updateBtn and a FloatingActionButton. The class reads and writes
 * none of their contents.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Construction goes through bind only. Each final field is set once, from a lookup that has
 * already passed its null check.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final ImageView profileImg2;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final EditText txtFirstname;

  @NonNull
  public final EditText txtLastname;

  @NonNull
  public final EditText txtPhone;

  /**
   * updateBtn is a TextView, not a Button, so code using it can rely only on TextView and View
   * methods.
   */
  @NonNull
  public final TextView updateBtn;

  /**
   * FloatingActionButton is the Material Components class. The view under R.id.uploadPic must be
   * that class or a subclass, or the lookup's cast throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton uploadPic;

  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountEmail, @NonNull TextView accountName,
      @NonNull ImageView profileImg2, @NonNull ProgressBar progressbar,
      @NonNull TextView txtError, @NonNull EditText txtFirstname, @NonNull EditText txtLastname,
      @NonNull EditText txtPhone, @NonNull TextView updateBtn,
      @NonNull FloatingActionButton uploadPic) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountName = accountName;
    this.profileImg2 = profileImg2;
    this.progressbar = progressbar;
    this.txtError = txtError;
    this.txtFirstname = txtFirstname;
    this.txtLastname = txtLastname;
    this.txtPhone = txtPhone;
    this.updateBtn = updateBtn;
    this.uploadPic = uploadPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params, and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true attachToParent needs a non-null parent. addView comes before bind, so a failed bind
    // leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // The label missingId and the String local of the same name below do not clash, because Java
    // keeps labels separate from variables.
    missingId: {
      id = R.id.accountEmail;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.profileImg2;
      ImageView profileImg2 = ViewBindings.findChildViewById(rootView, id);
      if (profileImg2 == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtFirstname;
      EditText txtFirstname = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstname == null) {
        break missingId;
      }

      id = R.id.txtLastname;
      EditText txtLastname = ViewBindings.findChildViewById(rootView, id);
      if (txtLastname == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      EditText txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      TextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.uploadPic;
      FloatingActionButton uploadPic = ViewBindings.findChildViewById(rootView, id);
      if (uploadPic == null) {
        break missingId;
      }

      // This is reached only when all ten lookups found a view. The root cast then requires a
      // LinearLayout.
      return new FragmentProfileBinding((LinearLayout) rootView, accountEmail, accountName,
          profileImg2, progressbar, txtError, txtFirstname, txtLastname, txtPhone, updateBtn,
          uploadPic);
    }
    // Example: with txtPhone absent, the first seven lookups succeed and the eighth breaks. The
    // message ends in the resource name of txtPhone, and updateBtn and uploadPic are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
