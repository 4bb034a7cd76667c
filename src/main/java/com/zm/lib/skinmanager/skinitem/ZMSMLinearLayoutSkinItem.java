/*
 * Skin item for LinearLayout that inherits all behaviour from ZMSMViewGroupSkinItem unchanged.
 */
package com.zm.lib.skinmanager.skinitem;

import android.widget.LinearLayout;

public class ZMSMLinearLayoutSkinItem<T extends LinearLayout> extends ZMSMViewGroupSkinItem<T> {

    public ZMSMLinearLayoutSkinItem(T view) {
        super(view);
    }
}
