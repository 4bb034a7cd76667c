/*
 * Wraps the view tree of R.layout.activity_phone: inflate builds the tree, and bind finds seven
 * child views by ID and keeps them, with the LinearLayout root, in final fields. Callers then read
 * views from these fields instead of calling findViewById again, and getRoot hands the root to
 * whatever displays the layout. If any of the seven IDs is absent, bind throws instead of
 * returning a partly filled binding.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ActivityPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText code;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView login;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView sms;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityPhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText code,
      @NonNull FrameLayout idReturn, @NonNull ImageView imageView4, @NonNull TextView login,
      @NonNull EditText phone, @NonNull TextView sms, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.code = code;
    this.idReturn = idReturn;
    this.imageView4 = imageView4;
    this.login = login;
    this.phone = phone;
    this.sms = sms;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout parameters for the root, but attaching is left
    // to the branch below; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.code;
      EditText code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.sms;
      TextView sms = rootView.findViewById(id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityPhoneBinding((LinearLayout) rootView, code, idReturn, imageView4, login,
          phone, sms, txtTitle);
    }
    // Reached only by a break, so id still holds the ID whose lookup returned null, and
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
