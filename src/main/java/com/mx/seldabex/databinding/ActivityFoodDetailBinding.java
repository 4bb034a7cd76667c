/*
 * Holds the nine views of the activity_food_detail layout: a LinearLayout root, six TextViews, a
 * FrameLayout and a plain View. inflate builds the tree and passes it to bind. bind looks up the
 * eight children by ID in the order listed and returns the holder only when every one is found.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;

public final class ActivityFoodDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calory;

  @NonNull
  public final TextView carbohydrate;

  @NonNull
  public final TextView fat;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView protein;

  @NonNull
  public final TextView scenes;

  /**
   * Typed as plain View, so bind accepts any widget class at status_bar without a cast.
   */
  @NonNull
  public final View statusBar;

  private ActivityFoodDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView calory,
      @NonNull TextView carbohydrate, @NonNull TextView fat, @NonNull FrameLayout idReturn,
      @NonNull TextView name, @NonNull TextView protein, @NonNull TextView scenes,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.calory = calory;
    this.carbohydrate = carbohydrate;
    this.fat = fat;
    this.idReturn = idReturn;
    this.name = name;
    this.protein = protein;
    this.scenes = scenes;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent shape the root's
    // layout params, while inflate still returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_food_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and the labeled block lets any null exit straight to the shared
    // throw below with that id.
    missingId: {
      id = R.id.calory;
      TextView calory = rootView.findViewById(R.id.calory);
      if (calory == null) {
        break missingId;
      }

      id = R.id.carbohydrate;
      TextView carbohydrate = rootView.findViewById(R.id.carbohydrate);
      if (carbohydrate == null) {
        break missingId;
      }

      id = R.id.fat;
      TextView fat = rootView.findViewById(R.id.fat);
      if (fat == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(R.id.id_return);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.protein;
      TextView protein = rootView.findViewById(R.id.protein);
      if (protein == null) {
        break missingId;
      }

      id = R.id.scenes;
      TextView scenes = rootView.findViewById(R.id.scenes);
      if (scenes == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        break missingId;
      }

      // Arguments must follow the parameter order. All of these except idReturn and statusBar are
      // TextViews, so a swap among the TextViews would still compile but fill the wrong fields.
      return new ActivityFoodDetailBinding((LinearLayout) rootView, calory, carbohydrate, fat,
          idReturn, name, protein, scenes, statusBar);
    }
    // For example, if calory through name exist but protein does not, the message ends with
    // com.mx.seldabex:id/protein.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
