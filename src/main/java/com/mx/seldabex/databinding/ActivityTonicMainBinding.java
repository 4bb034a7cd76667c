/*
 * Wraps the view tree of R.layout.activity_tonic_main: inflate builds it, and bind finds twelve
 * child views by ID and keeps them with the LinearLayout root in final fields. The views are a
 * RadioGroup, six RadioButtons and a ToggleButton, a Material TabLayout, an androidx ViewPager,
 * and a return container and icon. Each is looked up from the root on its own, so the binding does
 * not depend on how they are nested. A missing ID makes bind throw instead of returning a partial
 * binding.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mx.seldabex.R;

public final class ActivityTonicMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final RadioButton navCookbook;

  @NonNull
  public final RadioButton navGruel;

  @NonNull
  public final RadioButton navJuice;

  /**
   * Typed as ToggleButton rather than RadioButton; RadioGroup only coordinates RadioButton
   * children, so this button's checked state stays independent of the group's single selection.
   */
  @NonNull
  public final ToggleButton navMoreTags;

  @NonNull
  public final RadioGroup navRadioGroup;

  @NonNull
  public final RadioButton navSoup;

  @NonNull
  public final RadioButton navThickSoup;

  @NonNull
  public final RadioButton navWine;

  @NonNull
  public final ImageView returnIcon;

  /**
   * TabLayout comes from the Material Components library and ViewPager from androidx, so the
   * layout must use these classes, or subclasses of them, for the casts in bind to pass.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTonicMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout idReturn,
      @NonNull RadioButton navCookbook, @NonNull RadioButton navGruel,
      @NonNull RadioButton navJuice, @NonNull ToggleButton navMoreTags,
      @NonNull RadioGroup navRadioGroup, @NonNull RadioButton navSoup,
      @NonNull RadioButton navThickSoup, @NonNull RadioButton navWine,
      @NonNull ImageView returnIcon, @NonNull TabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.idReturn = idReturn;
    this.navCookbook = navCookbook;
    this.navGruel = navGruel;
    this.navJuice = navJuice;
    this.navMoreTags = navMoreTags;
    this.navRadioGroup = navRadioGroup;
    this.navSoup = navSoup;
    this.navThickSoup = navThickSoup;
    this.navWine = navWine;
    this.returnIcon = returnIcon;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTonicMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTonicMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while adding it is left to the branch
    // below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_tonic_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTonicMainBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      // The six RadioButtons are found directly from the root rather than through navRadioGroup,
      // since findViewById searches every descendant; this works whether or not they sit inside
      // the group.
      id = R.id.nav_cookbook;
      RadioButton navCookbook = rootView.findViewById(id);
      if (navCookbook == null) {
        break missingId;
      }

      id = R.id.nav_gruel;
      RadioButton navGruel = rootView.findViewById(id);
      if (navGruel == null) {
        break missingId;
      }

      id = R.id.nav_juice;
      RadioButton navJuice = rootView.findViewById(id);
      if (navJuice == null) {
        break missingId;
      }

      id = R.id.nav_more_tags;
      ToggleButton navMoreTags = rootView.findViewById(id);
      if (navMoreTags == null) {
        break missingId;
      }

      id = R.id.nav_radio_group;
      RadioGroup navRadioGroup = rootView.findViewById(id);
      if (navRadioGroup == null) {
        break missingId;
      }

      id = R.id.nav_soup;
      RadioButton navSoup = rootView.findViewById(id);
      if (navSoup == null) {
        break missingId;
      }

      id = R.id.nav_thick_soup;
      RadioButton navThickSoup = rootView.findViewById(id);
      if (navThickSoup == null) {
        break missingId;
      }

      id = R.id.nav_wine;
      RadioButton navWine = rootView.findViewById(id);
      if (navWine == null) {
        break missingId;
      }

      id = R.id.return_icon;
      ImageView returnIcon = rootView.findViewById(id);
      if (returnIcon == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the layout's top-level element to be a
      // LinearLayout.
      return new ActivityTonicMainBinding((LinearLayout) rootView, idReturn, navCookbook, navGruel,
          navJuice, navMoreTags, navRadioGroup, navSoup, navThickSoup, navWine, returnIcon, tabs,
          viewPager);
    }
    // Only a break gets here, so id names the lookup that returned null, and the message carries
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
