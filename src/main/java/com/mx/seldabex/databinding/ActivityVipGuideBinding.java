/*
 * Wraps the view tree of R.layout.activity_vip_guide: inflate builds it, and bind finds three
 * child views by ID and keeps them with the RelativeLayout root in final fields, throwing if any
 * of them is absent.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ActivityVipGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView vip;

  private ActivityVipGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout idReturn, @NonNull View statusBar, @NonNull TextView vip) {
    this.rootView = rootView;
    this.idReturn = idReturn;
    this.statusBar = statusBar;
    this.vip = vip;
  }

  /**
   * getRoot narrows the ViewBinding return type to RelativeLayout, so callers get the root's
   * concrete class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but adding is done below only on request;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_vip_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipGuideBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      // Bound as a plain View, so any widget class with this ID passes; only its presence is
      // checked.
      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.vip;
      TextView vip = rootView.findViewById(id);
      if (vip == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout at the top of the layout, unlike the LinearLayout roots
      // of the other bindings here.
      return new ActivityVipGuideBinding((RelativeLayout) rootView, idReturn, statusBar, vip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
