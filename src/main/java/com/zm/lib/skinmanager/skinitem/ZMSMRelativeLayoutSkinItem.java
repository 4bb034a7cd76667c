/*
 * Skin item for RelativeLayout that inherits all behaviour from ZMSMViewGroupSkinItem unchanged.
 */
package com.zm.lib.skinmanager.skinitem;

import android.widget.RelativeLayout;

public class ZMSMRelativeLayoutSkinItem<T extends RelativeLayout> extends ZMSMViewGroupSkinItem<T> {

    public ZMSMRelativeLayoutSkinItem(T view) {
        super(view);
    }
}
