/*
 * Skin item for FrameLayout that inherits all behaviour from ZMSMViewGroupSkinItem unchanged.
 */
package com.zm.lib.skinmanager.skinitem;

import android.widget.FrameLayout;

public class ZMSMFrameLayoutSkinItem<T extends FrameLayout> extends ZMSMViewGroupSkinItem<T> {

    public ZMSMFrameLayoutSkinItem(T view) {
        super(view);
    }
}
