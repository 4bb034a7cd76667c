/*
 * Wraps the view tree of R.layout.activity_query: inflate builds it, and bind looks up twenty-five
 * child views by ID, then stores them with the LinearLayout root in final fields. The views come
 * in two parallel sets, one prefixed buWei and one keShi, each with its own TextView, bar, body,
 * error container, retry text, progress bar, ListView and RecyclerView. Beside these sets sit an
 * unprefixed error container, retry text and progress bar. bind guarantees that none of the fields
 * is null, throwing on the first absent ID instead.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ActivityQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buWei;

  /**
   * Typed as plain View, like keShiBar and statusBar, so bind only checks that a view with this ID
   * exists; any widget class in the layout is accepted.
   */
  @NonNull
  public final View buWeiBar;

  @NonNull
  public final LinearLayout buWeiBody;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final LinearLayout errorBuWei;

  @NonNull
  public final LinearLayout errorKeShi;

  @NonNull
  public final ListView fragmentListBuWei;

  @NonNull
  public final ListView fragmentListKeShi;

  /**
   * A LinearLayout in this layout, though the same ID is bound as a FrameLayout by the other
   * bindings here; each binding follows its own layout's element type.
   */
  @NonNull
  public final LinearLayout idReturn;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView keShi;

  @NonNull
  public final View keShiBar;

  @NonNull
  public final LinearLayout keShiBody;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarBuWei;

  @NonNull
  public final ProgressBar progressBarKeShi;

  @NonNull
  public final RecyclerView recyclerviewBuWei;

  @NonNull
  public final RecyclerView recyclerviewKeShi;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView retryBuWei;

  @NonNull
  public final TextView retryKeShi;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView6;

  /**
   * Private, so instances come only from bind after all twenty-five lookups succeed; the parameter
   * order matches both the field order and the call at the end of bind.
   */
  private ActivityQueryBinding(@NonNull LinearLayout rootView, @NonNull TextView buWei,
      @NonNull View buWeiBar, @NonNull LinearLayout buWeiBody, @NonNull LinearLayout error,
      @NonNull LinearLayout errorBuWei, @NonNull LinearLayout errorKeShi,
      @NonNull ListView fragmentListBuWei, @NonNull ListView fragmentListKeShi,
      @NonNull LinearLayout idReturn, @NonNull ImageView imageView7, @NonNull ImageView imageView8,
      @NonNull TextView keShi, @NonNull View keShiBar, @NonNull LinearLayout keShiBody,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarBuWei,
      @NonNull ProgressBar progressBarKeShi, @NonNull RecyclerView recyclerviewBuWei,
      @NonNull RecyclerView recyclerviewKeShi, @NonNull TextView retry,
      @NonNull TextView retryBuWei, @NonNull TextView retryKeShi, @NonNull View statusBar,
      @NonNull TextView textView12, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.buWei = buWei;
    this.buWeiBar = buWeiBar;
    this.buWeiBody = buWeiBody;
    this.error = error;
    this.errorBuWei = errorBuWei;
    this.errorKeShi = errorKeShi;
    this.fragmentListBuWei = fragmentListBuWei;
    this.fragmentListKeShi = fragmentListKeShi;
    this.idReturn = idReturn;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.keShi = keShi;
    this.keShiBar = keShiBar;
    this.keShiBody = keShiBody;
    this.progressBar = progressBar;
    this.progressBarBuWei = progressBarBuWei;
    this.progressBarKeShi = progressBarKeShi;
    this.recyclerviewBuWei = recyclerviewBuWei;
    this.recyclerviewKeShi = recyclerviewKeShi;
    this.retry = retry;
    this.retryBuWei = retryBuWei;
    this.retryKeShi = retryKeShi;
    this.statusBar = statusBar;
    this.textView12 = textView12;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while adding it is left to the branch
    // below; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQueryBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    // Lookups run in field declaration order, so when several IDs are absent, the one reported is
    // the earliest in this sequence; for example, if both buWei_bar and retry are absent, the
    // message names buWei_bar.
    missingId: {
      id = R.id.buWei;
      TextView buWei = rootView.findViewById(id);
      if (buWei == null) {
        break missingId;
      }

      id = R.id.buWei_bar;
      View buWeiBar = rootView.findViewById(id);
      if (buWeiBar == null) {
        break missingId;
      }

      id = R.id.buWei_body;
      LinearLayout buWeiBody = rootView.findViewById(id);
      if (buWeiBody == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.error_buWei;
      LinearLayout errorBuWei = rootView.findViewById(id);
      if (errorBuWei == null) {
        break missingId;
      }

      id = R.id.error_keShi;
      LinearLayout errorKeShi = rootView.findViewById(id);
      if (errorKeShi == null) {
        break missingId;
      }

      id = R.id.fragment_list_buWei;
      // findViewById casts its result to the declared type, so a view with this ID that is not a
      // ListView throws ClassCastException here rather than reaching the null check.
      ListView fragmentListBuWei = rootView.findViewById(id);
      if (fragmentListBuWei == null) {
        break missingId;
      }

      id = R.id.fragment_list_keShi;
      ListView fragmentListKeShi = rootView.findViewById(id);
      if (fragmentListKeShi == null) {
        break missingId;
      }

      id = R.id.id_return;
      LinearLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.keShi;
      TextView keShi = rootView.findViewById(id);
      if (keShi == null) {
        break missingId;
      }

      id = R.id.keShi_bar;
      View keShiBar = rootView.findViewById(id);
      if (keShiBar == null) {
        break missingId;
      }

      id = R.id.keShi_body;
      LinearLayout keShiBody = rootView.findViewById(id);
      if (keShiBody == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_buWei;
      ProgressBar progressBarBuWei = rootView.findViewById(id);
      if (progressBarBuWei == null) {
        break missingId;
      }

      id = R.id.progressBar_keShi;
      ProgressBar progressBarKeShi = rootView.findViewById(id);
      if (progressBarKeShi == null) {
        break missingId;
      }

      id = R.id.recyclerview_buWei;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth; if an ID appears more than once, the first match found is the one bound.
      RecyclerView recyclerviewBuWei = rootView.findViewById(id);
      if (recyclerviewBuWei == null) {
        break missingId;
      }

      id = R.id.recyclerview_keShi;
      RecyclerView recyclerviewKeShi = rootView.findViewById(id);
      if (recyclerviewKeShi == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retry_buWei;
      TextView retryBuWei = rootView.findViewById(id);
      if (retryBuWei == null) {
        break missingId;
      }

      id = R.id.retry_keShi;
      TextView retryKeShi = rootView.findViewById(id);
      if (retryKeShi == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a LinearLayout; otherwise
      // ClassCastException is thrown here, after all lookups have passed.
      return new ActivityQueryBinding((LinearLayout) rootView, buWei, buWeiBar, buWeiBody, error,
          errorBuWei, errorKeShi, fragmentListBuWei, fragmentListKeShi, idReturn, imageView7,
          imageView8, keShi, keShiBar, keShiBody, progressBar, progressBarBuWei, progressBarKeShi,
          recyclerviewBuWei, recyclerviewKeShi, retry, retryBuWei, retryKeShi, statusBar,
          textView12, textView6);
    }
    // Only a break reaches this line, so id is the ID that failed; the resource name it resolves
    // to makes the NullPointerException message point at the missing entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
