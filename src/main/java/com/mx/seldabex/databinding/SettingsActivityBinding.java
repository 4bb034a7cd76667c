/*
 * Holds typed references to the ten views of the settings_activity layout under a LinearLayout
 * root. The inflate overloads produce the tree and hand it to bind. bind checks each id in turn
 * and constructs the binding only when every view exists, otherwise throwing with the first
 * missing id. The fields are final, so each binding is tied to the tree it was built from.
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

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView about;

  @NonNull
  public final ImageView accountDelete;

  @NonNull
  public final ImageView cache;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final ImageView contact;

  /**
   * Typed as FrameLayout, so the id_return view must be a FrameLayout or bind fails with
   * ClassCastException on assignment.
   */
  @NonNull
  public final FrameLayout idReturn;

  @NonNull
  public final TextView login;

  @NonNull
  public final View statusBar;

  /**
   * vers and version are different ids with different types, a TextView and an ImageView; mixing
   * them up in the layout makes the typed assignment in bind throw.
   */
  @NonNull
  public final TextView vers;

  @NonNull
  public final ImageView version;

  /**
   * Stores the references; bind passes them only after checking each against null.
   */
  private SettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView about,
      @NonNull ImageView accountDelete, @NonNull ImageView cache, @NonNull TextView cacheSize,
      @NonNull ImageView contact, @NonNull FrameLayout idReturn, @NonNull TextView login,
      @NonNull View statusBar, @NonNull TextView vers, @NonNull ImageView version) {
    this.rootView = rootView;
    this.about = about;
    this.accountDelete = accountDelete;
    this.cache = cache;
    this.cacheSize = cacheSize;
    this.contact = contact;
    this.idReturn = idReturn;
    this.login = login;
    this.statusBar = statusBar;
    this.vers = vers;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root is returned; a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks start at about and end at version. The underscore ids account_delete, cache_size
      // and id_return map to accountDelete, cacheSize and idReturn.
      id = R.id.about;
      ImageView about = rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.account_delete;
      ImageView accountDelete = rootView.findViewById(id);
      if (accountDelete == null) {
        break missingId;
      }

      id = R.id.cache;
      ImageView cache = rootView.findViewById(id);
      if (cache == null) {
        break missingId;
      }

      id = R.id.cache_size;
      TextView cacheSize = rootView.findViewById(id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.contact;
      ImageView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.id_return;
      FrameLayout idReturn = rootView.findViewById(id);
      if (idReturn == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.vers;
      TextView vers = rootView.findViewById(id);
      if (vers == null) {
        break missingId;
      }

      id = R.id.version;
      ImageView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // Only reached when all ten views exist; a root that is not a LinearLayout makes this cast
      // throw.
      return new SettingsActivityBinding((LinearLayout) rootView, about, accountDelete, cache,
          cacheSize, contact, idReturn, login, statusBar, vers, version);
    }
    // With only cache_size absent, id still holds that id when the block is left, so the message
    // ends in id/cache_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
