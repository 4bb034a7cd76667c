/*
 * Holds the views of the activity_login layout: a LinearLayout root with eight children found by
 * ID. The children are four ImageViews, two LinearLayouts, a FrameLayout and a plain View. inflate
 * builds the tree and hands it to bind. bind returns a holder only after every lookup succeeds,
 * and otherwise throws a NullPointerException with the resource name of the first missing ID.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView oneKey;

  @NonNull
  public final LinearLayout oneKeyBar;

  @NonNull
  public final ImageView phone;

  /**
   * Typed as View, so any widget class at status_bar binds here.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView wechat;

  @NonNull
  public final LinearLayout wxBar;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout idReturn,
      @NonNull ImageView imageView5, @NonNull ImageView oneKey, @NonNull LinearLayout oneKeyBar,
      @NonNull ImageView phone, @NonNull View statusBar, @NonNull ImageView wechat,
      @NonNull LinearLayout wxBar) {
    this.rootView = rootView;
    this.idReturn = idReturn;
    this.imageView5 = imageView5;
    this.oneKey = oneKey;
    this.oneKeyBar = oneKeyBar;
    this.phone = phone;
    this.statusBar = statusBar;
    this.wechat = wechat;
    this.wxBar = wxBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the caller must add getRoot() to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root itself, which bind
    // needs. The parent, if given, only supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves the block with id naming the view just looked up, which the code after
    // the block turns into a resource name.
    missingId: {
      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(R.id.id_return);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(R.id.imageView5);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.oneKey;
      ImageView oneKey = rootView.findViewById(R.id.oneKey);
      if (oneKey == null) {
        break missingId;
      }

      // oneKey and oneKey_bar are separate IDs with different types, ImageView and LinearLayout.
      // If the layout swaps them, the generic findViewById assignment fails with
      // ClassCastException.
      id = R.id.oneKey_bar;
      LinearLayout oneKeyBar = rootView.findViewById(R.id.oneKey_bar);
      if (oneKeyBar == null) {
        break missingId;
      }

      id = R.id.phone;
      ImageView phone = rootView.findViewById(R.id.phone);
      if (phone == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.wechat;
      ImageView wechat = rootView.findViewById(R.id.wechat);
      if (wechat == null) {
        break missingId;
      }

      id = R.id.wx_bar;
      LinearLayout wxBar = rootView.findViewById(R.id.wx_bar);
      if (wxBar == null) {
        break missingId;
      }

      // If the root handed to bind is not a LinearLayout, the result is a ClassCastException, not
      // the missing-view error.
      return new ActivityLoginBinding((LinearLayout) rootView, idReturn, imageView5, oneKey,
          oneKeyBar, phone, statusBar, wechat, wxBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
