/*
 * Wraps the view tree of R.layout.activity_tonic_detail: inflate builds it, and bind finds six
 * child views by ID and keeps them with the LinearLayout root in final fields. One of them, steps,
 * has the type ListView declared inside TonicDetailActivity rather than the framework widget, so
 * the layout must use that class under that ID. A missing ID makes bind throw instead of returning
 * a partial binding.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;
import com.mx.seldabex.tonic.TonicDetailActivity;

public final class ActivityTonicDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gongxiao;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ImageView returnIcon;

  @NonNull
  public final TextView shicai;

  @NonNull
  public final TonicDetailActivity.ListView steps;

  @NonNull
  public final TextView title;

  private ActivityTonicDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView gongxiao,
      @NonNull FrameLayout idReturn, @NonNull ImageView returnIcon, @NonNull TextView shicai,
      @NonNull TonicDetailActivity.ListView steps, @NonNull TextView title) {
    this.rootView = rootView;
    this.gongxiao = gongxiao;
    this.idReturn = idReturn;
    this.returnIcon = returnIcon;
    this.shicai = shicai;
    this.steps = steps;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTonicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTonicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while adding it is left to the branch
    // below; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_tonic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTonicDetailBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.gongxiao;
      TextView gongxiao = rootView.findViewById(id);
      if (gongxiao == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.return_icon;
      ImageView returnIcon = rootView.findViewById(id);
      if (returnIcon == null) {
        break missingId;
      }

      id = R.id.shicai;
      TextView shicai = rootView.findViewById(id);
      if (shicai == null) {
        break missingId;
      }

      id = R.id.steps;
      // findViewById casts to the declared type, so a plain android.widget.ListView under this ID
      // would throw ClassCastException here.
      TonicDetailActivity.ListView steps = rootView.findViewById(id);
      if (steps == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached once all six lookups succeed; the cast requires a LinearLayout root element.
      return new ActivityTonicDetailBinding((LinearLayout) rootView, gongxiao, idReturn, returnIcon,
          shicai, steps, title);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
