/*
 * Wraps the detail layout's views. inflate creates the view tree, and bind finds the contents
 * list, the return frame, the return icon and the title under the root and keeps them in final
 * public fields, with the root behind getRoot. A missing view ends bind with a
 * NullPointerException carrying the resource name of the first one not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

/**
 * Holds the views of R.layout.activity_chronic_detail.
 */
public final class ActivityChronicDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contents;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ImageView returnIcon;

  @NonNull
  public final TextView title;

  private ActivityChronicDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contents, @NonNull FrameLayout idReturn,
      @NonNull ImageView returnIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.contents = contents;
    this.idReturn = idReturn;
    this.returnIcon = returnIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChronicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChronicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not passed to the inflater. The view is added afterwards, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chronic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChronicDetailBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order contents, id_return, return_icon, title; for example, with
    // both return_icon and title absent, the error names return_icon.
    missingId: {
      id = R.id.contents;
      RecyclerView contents = rootView.findViewById(R.id.contents);
      if (contents == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(R.id.id_return);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.return_icon;
      ImageView returnIcon = rootView.findViewById(R.id.return_icon);
      if (returnIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Only reached when all four lookups found their views.
      return new ActivityChronicDetailBinding((LinearLayout) rootView, contents, idReturn,
          returnIcon, title);
    }
    // getResourceName turns the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
