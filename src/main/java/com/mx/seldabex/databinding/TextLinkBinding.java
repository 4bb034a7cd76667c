/*
 * Binds the text_link layout, whose root is a LinearLayout, without any child lookups: bind only
 * checks the given view for null and exposes it twice, as rootView and as link2.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

import java.util.Objects;

/**
 * A view Bindings belonging to {@code text_link.xml}
 */
public final class TextLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself.
   */
  @NonNull
  public final LinearLayout link2;

  /**
   * Both arguments are the same object whenever the instance comes from bind.
   */
  private TextLinkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout link2) {
    this.rootView = rootView;
    this.link2 = link2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view itself serves as link2, so no findViewById follows the inflate; a true
    // attachToParent needs a non-null parent.
    View view = inflater.inflate(R.layout.text_link, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TextLinkBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is rootView, before any
    // cast is attempted.
    Objects.requireNonNull(rootView, "rootView");
    // A view that is not a LinearLayout makes this cast throw ClassCastException; unlike the other
    // bindings, this bind never searches for ids.
    LinearLayout link2 = (LinearLayout) rootView;
    return new TextLinkBinding((LinearLayout) rootView, link2);
  }
}
