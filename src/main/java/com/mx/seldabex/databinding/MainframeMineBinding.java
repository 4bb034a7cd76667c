/*
 * Holds typed references to the thirteen views inside the mainframe_mine layout, whose root is a
 * LinearLayout. The inflate overloads create the tree from that layout and pass it to bind. bind
 * finds each child by id and stops at the first absent one; otherwise it hands all of them, with
 * the root, to the private constructor. The fields are final, so a binding always refers to the
 * views of the single tree it was built from.
 */
package com.mx.seldabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.seldabex.R;
import com.mx.seldabex.common.roundImage;

public final class MainframeMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout banner0;

  @NonNull
  public final RelativeLayout banner1;

  @NonNull
  public final TextView dateline;

  /**
   * Typed as the app's roundImage class, so the view found under the head id must be that class or
   * a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final roundImage head;

  @NonNull
  public final TextView login;

  @NonNull
  public final ImageView my;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView payGet;

  @NonNull
  public final ImageView service;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final RelativeLayout vipBoard;

  @NonNull
  public final TextView vipIcon;

  /**
   * Called only from bind, after every argument has been checked against null.
   */
  private MainframeMineBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout banner0,
      @NonNull RelativeLayout banner1, @NonNull TextView dateline, @NonNull roundImage head,
      @NonNull TextView login, @NonNull ImageView my, @NonNull TextView nickName,
      @NonNull TextView pay, @NonNull TextView payGet, @NonNull ImageView service,
      @NonNull ImageView settings, @NonNull RelativeLayout vipBoard, @NonNull TextView vipIcon) {
    this.rootView = rootView;
    this.banner0 = banner0;
    this.banner1 = banner1;
    this.dateline = dateline;
    this.head = head;
    this.login = login;
    this.my = my;
    this.nickName = nickName;
    this.pay = pay;
    this.payGet = payGet;
    this.service = service;
    this.settings = settings;
    this.vipBoard = vipBoard;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainframeMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainframeMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root. The
    // optional attach happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.mainframe_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainframeMineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block exits early through break whenever a lookup comes back null; reaching the code
    // after the block is the failure path.
    missingId: {
      // Underscore ids such as banner_0, nick_name, pay_get and vip_board map to the camel-case
      // fields banner0, nickName, payGet and vipBoard.
      id = R.id.banner_0;
      RelativeLayout banner0 = rootView.findViewById(id);
      if (banner0 == null) {
        break missingId;
      }

      id = R.id.banner_1;
      RelativeLayout banner1 = rootView.findViewById(id);
      if (banner1 == null) {
        break missingId;
      }

      id = R.id.dateline;
      TextView dateline = rootView.findViewById(id);
      if (dateline == null) {
        break missingId;
      }

      id = R.id.head;
      roundImage head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.my;
      ImageView my = rootView.findViewById(id);
      if (my == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = rootView.findViewById(id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pay_get;
      TextView payGet = rootView.findViewById(id);
      if (payGet == null) {
        break missingId;
      }

      id = R.id.service;
      ImageView service = rootView.findViewById(id);
      if (service == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.vip_board;
      RelativeLayout vipBoard = rootView.findViewById(id);
      if (vipBoard == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      TextView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      // All thirteen lookups succeeded. rootView is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new MainframeMineBinding((LinearLayout) rootView, banner0, banner1, dateline, head,
          login, my, nickName, pay, payGet, service, settings, vipBoard, vipIcon);
    }
    // For a layout lacking only the vip_icon view, id still holds that id here, so the message
    // ends in id/vip_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
