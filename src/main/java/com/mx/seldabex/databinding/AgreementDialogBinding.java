/*
 * Wraps the agreement_dialog layout, whose RelativeLayout root contains two agreement texts, an
 * agreement container, a cancel text, an ok CheckBox, a further text and a plain view. The inflate
 * methods create the tree and pass it to bind, which resolves seven ids in order and stops at the
 * first one absent, throwing a NullPointerException that carries that id's resource name. One
 * field, firstid, is not looked up at all: it is the root itself, so it and getRoot() return the
 * same object.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class AgreementDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agree0;

  @NonNull
  public final TextView agree1;

  @NonNull
  public final LinearLayout agreement;

  @NonNull
  public final TextView cancel;

  /**
   * Same object as rootView; writing to it changes the dialog root.
   */
  @NonNull
  public final RelativeLayout firstid;

  @NonNull
  public final CheckBox ok;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final View view5;

  private AgreementDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView agree0,
      @NonNull TextView agree1, @NonNull LinearLayout agreement, @NonNull TextView cancel,
      @NonNull RelativeLayout firstid, @NonNull CheckBox ok, @NonNull TextView textView16,
      @NonNull View view5) {
    this.rootView = rootView;
    this.agree0 = agree0;
    this.agree1 = agree1;
    this.agreement = agreement;
    this.cancel = cancel;
    this.firstid = firstid;
    this.ok = ok;
    this.textView16 = textView16;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must not be null, since the root is added to it after
   * inflation.
   */
  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.agreement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so a single throw reports it.
    int id;
    // Checks stop at the first absent view; for example, if both cancel and view5 are missing,
    // only cancel is reported.
    missingId: {
      id = R.id.agree_0;
      TextView agree0 = rootView.findViewById(id);
      if (agree0 == null) {
        break missingId;
      }

      id = R.id.agree_1;
      TextView agree1 = rootView.findViewById(id);
      if (agree1 == null) {
        break missingId;
      }

      id = R.id.agreement;
      LinearLayout agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so no lookup or null check applies to firstid;
      // a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout firstid = (RelativeLayout) rootView;

      id = R.id.ok;
      CheckBox ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups returned views.
      return new AgreementDialogBinding((RelativeLayout) rootView, agree0, agree1, agreement,
          cancel, firstid, ok, textView16, view5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
