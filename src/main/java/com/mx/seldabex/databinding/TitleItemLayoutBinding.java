/*
 * Binds the title_item_layout layout to typed view fields. inflate builds the view tree and passes
 * it to bind. bind looks up each required child by id and then either returns a holder with final
 * fields or throws an exception naming the first id it could not find. The root LinearLayout is
 * also stored as the group field, so both fields refer to the same view.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class TitleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView tvTitle;

  private TitleItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout group,
      @NonNull ImageView imageView6, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.group = group;
    this.imageView6 = imageView6;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so the root gets no layout params from a parent and
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout params from the parent without
    // attaching. Attachment happens only on the next line, so a null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.title_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a LinearLayout fails with ClassCastException
      // before any child lookup.
      LinearLayout group = (LinearLayout) rootView;

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TitleItemLayoutBinding((LinearLayout) rootView, group, imageView6, tvTitle);
    }
    // getResourceName turns the int left in id, such as R.id.tv_title when only that view is
    // absent, into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
