/*
 * Binds the activity_web layout to typed fields: a LinearLayout root holding an error panel, a
 * retry text, a return frame with its icon, a status bar view, two title texts and a DWebView.
 * Data flows one way: an inflate call builds the view tree, and bind resolves each required id
 * against it before the private constructor stores the results. A layout without any one of the
 * eight ids makes bind throw, so a returned binding never has a null field.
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

public final class ActivityWebBinding implements ViewBinding {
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

  /**
   * Only reachable from bind; it stores the references and does no checking of its own.
   */
  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout error,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false to the inflater so the root is returned rather than the parent;
   * with attachToParent true the root is then added to the parent, and a null parent there throws.
   */
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so a single throw reports it.
    int id;
    // The id variable is set before each lookup, so when the block is left early it holds the id
    // of the view that was missing, not the last one found.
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
      // A view found under this id but of another class fails the implied DWebView cast with
      // ClassCastException rather than the missing-view error.
      DWebView webGuide = rootView.findViewById(id);
      if (webGuide == null) {
        break missingId;
      }

      return new ActivityWebBinding((LinearLayout) rootView, error, idReturn, retry, returnIcon,
          statusBar, txtTitle, txtTitleCenter, webGuide);
    }
    // getResourceName turns the numeric id into its full package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
