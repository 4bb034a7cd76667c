/*
 * Holds typed references to the views of the activity_web2 layout: a LinearLayout root with an
 * error panel, a retry text, a return frame and icon, a status bar view, two title texts and a
 * DWebView. Both inflate methods end in bind, and callers with an already inflated tree can call
 * bind directly. bind looks up each view once and throws a NullPointerException that names the
 * first id it cannot find. The fields are final, so a binding only ever reflects the tree it was
 * built from.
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

import wendu.dsbridge.DWebView;

/**
 * The constructor is private, so instances come only from bind, and each view field has already
 * passed bind's null check.
 */
public final class ActivityWeb2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final TextView retry;

  @NonNull
  public final ImageView returnIcon;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleCenter;

  @NonNull
  public final DWebView webGuide;

  private ActivityWeb2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout error,
      @NonNull FrameLayout idReturn, @NonNull TextView retry, @NonNull ImageView returnIcon,
      @NonNull View statusBar, @NonNull TextView txtTitle, @NonNull TextView txtTitleCenter,
      @NonNull DWebView webGuide) {
    this.rootView = rootView;
    this.error = error;
    this.idReturn = idReturn;
    this.retry = retry;
    this.returnIcon = returnIcon;
    this.statusBar = statusBar;
    this.txtTitle = txtTitle;
    this.txtTitleCenter = txtTitleCenter;
    this.webGuide = webGuide;
  }

  /**
   * Returns the LinearLayout that bind received, with no further lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeb2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent goes to the inflater only so it can build matching layout params; attaching
   * happens here instead, and only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static ActivityWeb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeb2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so a single throw reports it.
    int id;
    // Lookups run in field order; if the layout lacks txt_title, the five earlier lookups succeed,
    // id still holds R.id.txt_title at the break, and the message names that view.
    missingId: {
      id = R.id.error;
      LinearLayout error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.return_icon;
      ImageView returnIcon = rootView.findViewById(id);
      if (returnIcon == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_title_center;
      TextView txtTitleCenter = rootView.findViewById(id);
      if (txtTitleCenter == null) {
        break missingId;
      }

      id = R.id.webGuide;
      DWebView webGuide = rootView.findViewById(id);
      if (webGuide == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even after all
      // eight lookups succeed.
      return new ActivityWeb2Binding((LinearLayout) rootView, error, idReturn, retry, returnIcon,
          statusBar, txtTitle, txtTitleCenter, webGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
