/*
 * Holds typed references to the six views inside the recycle_item layout, whose root is a
 * RelativeLayout rather than a LinearLayout. Inflating or passing an existing view to bind runs
 * six id lookups in order. All six found means a binding; the first one missing aborts with an
 * exception naming its id.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

/**
 * getRoot returns RelativeLayout here, so callers that expect a LinearLayout root from the other
 * bindings must not assume one.
 */
public final class RecycleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView image2;

  /**
   * Typed as plain View, so the item id may be on any view class in this layout.
   */
  @NonNull
  public final View item;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tv;

  private RecycleItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView image2, @NonNull View item, @NonNull ProgressBar progressBar,
      @NonNull TextView time, @NonNull TextView tv) {
    this.rootView = rootView;
    this.image = image;
    this.image2 = image2;
    this.item = item;
    this.progressBar = progressBar;
    this.time = time;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the item root; attaching is left to the next
    // lines, which need a non-null parent.
    View root = inflater.inflate(R.layout.recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run from image to the last id; if image2 and time were both missing, only image2
      // would be reported.
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.item;
      View item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast throws ClassCastException unless the given root is a
      // RelativeLayout.
      return new RecycleItemBinding((RelativeLayout) rootView, image, image2, item, progressBar,
          time, tv);
    }
    // Names the id whose lookup failed, for example id/progressBar if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
