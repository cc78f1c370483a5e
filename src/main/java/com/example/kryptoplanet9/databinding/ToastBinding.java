/*
 * Binds the toast layout: a LinearLayout root, also exposed as body, and the TextView msg inside
 * it. inflate passes the new root to bind, which looks up only msg, since body is the root itself.
 */
package com.example.kryptoplanet9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.kryptoplanet9.R;

public final class ToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView msg;

  private ToastBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body,
      @NonNull TextView msg) {
    this.rootView = rootView;
    this.body = body;
    this.msg = msg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root cannot be found through findChildViewById, which searches only below it, so it is
      // cast; a root that is not a LinearLayout throws ClassCastException here, before msg is
      // looked up.
      LinearLayout body = (LinearLayout) rootView;

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      return new ToastBinding((LinearLayout) rootView, body, msg);
    }
    // msg is the only lookup that can break out, so the message always names the msg resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
