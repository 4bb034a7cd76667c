/*
 * Holds typed references to the seven required children of the user_guide2 layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind. bind looks the children up in a fixed order
 * and either returns the filled holder or throws NullPointerException naming the first id it could
 * not find. The fields are final and set only by the private constructor, which runs only after
 * every lookup is non-null. So any instance a caller receives has all seven views present.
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

public final class UserGuide2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bmi;

  @NonNull
  public final TextView bmiResult;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView report;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView11;

  private UserGuide2Binding(@NonNull LinearLayout rootView, @NonNull TextView bmi,
      @NonNull TextView bmiResult, @NonNull TextView desc, @NonNull ImageView imageView,
      @NonNull TextView report, @NonNull TextView textView, @NonNull TextView textView11) {
    this.rootView = rootView;
    this.bmi = bmi;
    this.bmiResult = bmiResult;
    this.desc = desc;
    this.imageView = imageView;
    this.report = report;
    this.textView = textView;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGuide2Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with a null parent and no attachment, so the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still gives the root layout params sized for
    // that parent. When attachToParent is true, parent must be non-null because it receives
    // addView.
    View root = inflater.inflate(R.layout.user_guide2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserGuide2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. For example, if both desc and report are absent, the break
    // fires at desc and only desc is reported.
    missingId: {
      id = R.id.bmi;
      TextView bmi = rootView.findViewById(id);
      if (bmi == null) {
        break missingId;
      }

      id = R.id.bmi_result;
      TextView bmiResult = rootView.findViewById(id);
      if (bmiResult == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.report;
      TextView report = rootView.findViewById(id);
      if (report == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeed. A root that is not a
      // LinearLayout therefore surfaces as ClassCastException rather than a missing-view error.
      // Six of the arguments share the TextView type, so a swapped order would still compile.
      return new UserGuide2Binding((LinearLayout) rootView, bmi, bmiResult, desc, imageView, report,
          textView, textView11);
    }
    // The id from the step that failed is turned back into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
