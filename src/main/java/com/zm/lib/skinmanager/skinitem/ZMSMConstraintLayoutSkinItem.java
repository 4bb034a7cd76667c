/*
 * Skin item for ConstraintLayout that adds nothing, so it skins exactly what ZMSMViewGroupSkinItem
 * handles.
 */
package com.zm.lib.skinmanager.skinitem;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ZMSMConstraintLayoutSkinItem<T extends ConstraintLayout> extends ZMSMViewGroupSkinItem<T> {

    public ZMSMConstraintLayoutSkinItem(T view) {
        super(view);
    }
}
