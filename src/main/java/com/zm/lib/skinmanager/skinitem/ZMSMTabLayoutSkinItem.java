/*
 * Skins a TabLayout by recolouring the selected-tab indicator and the tab text, on top of the
 * view-group attributes. TabLayout sets normal and selected text colours in a single call. Each
 * text colour is therefore stored in a field as its attribute arrives, and setTabTextColors runs
 * only once both are held, after which both fields reset to 0. The two attributes may arrive in
 * either order within one apply pass.
 */
package com.zm.lib.skinmanager.skinitem;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;
import com.zm.lib.skinmanager.skinresources.ZMSMSkinResources;

import java.util.Set;

public class ZMSMTabLayoutSkinItem<T extends TabLayout> extends ZMSMViewGroupSkinItem<T> {

    // 特异的属性,需要同时有两个属性
    private int tabTextColor;
    /**
     * 0 doubles as "not resolved yet", so a resolved colour whose int value is 0 (fully
     * transparent black) never completes the pair.
     */
    private int selectedTabTextColor;

    public ZMSMTabLayoutSkinItem(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(ZMSMSkinAttr attr, ZMSMSkinResources skinResources) {
        // The parent runs first so that view-group attributes also apply to the TabLayout.
        super.applyAttr(attr, skinResources);

        if( TextUtils.equals(attr.getAttrType(), "app_tabIndicatorColor")){
            setTabIndicatorColor(attr, skinResources);
        }
        else if( TextUtils.equals(attr.getAttrType(), "app_tabSelectedTextColor")){
            setTabSelectedTextColor(attr, skinResources);
        }
        else if( TextUtils.equals(attr.getAttrType(), "app_tabTextColor")){
            setTabTextColor(attr, skinResources);
        }
    }

    // *********************************************************************
    // ************************ 实现的方法 ***********************************
    // *********************************************************************
    protected void setTabIndicatorColor(ZMSMSkinAttr skinAttr, ZMSMSkinResources skinResources){
        // The indicator colour needs no partner and is applied immediately.
        getView().setSelectedTabIndicatorColor(
                skinResources.getColor(getView().getContext(), skinAttr.getAttrValueReferenceId())
        );
    }

    protected void setTabSelectedTextColor(ZMSMSkinAttr skinAttr, ZMSMSkinResources skinResources){
        // If tabTextColor is already held from this pass, this call completes the pair and both
        // colours are applied; otherwise the value waits.
        selectedTabTextColor = skinResources.getColor(getView().getContext(), skinAttr.getAttrValueReferenceId());
        setTabTextColor();
    }

    protected void setTabTextColor(ZMSMSkinAttr skinAttr, ZMSMSkinResources skinResources) {
        tabTextColor = skinResources.getColor(getView().getContext(), skinAttr.getAttrValueReferenceId());
        setTabTextColor();
    }

    // 两种颜色都已取得时才一起设置，然后清空
    private void setTabTextColor() {
        // Example with attrs [tabTextColor, tabSelectedTextColor]: the first call stores the text
        // colour, and the second stores the selected colour, applies both, then resets. If only
        // one attribute exists, its value stays in its field across apply calls.
        if( tabTextColor != 0 && selectedTabTextColor != 0){
            getView().setTabTextColors(tabTextColor, selectedTabTextColor);
            // Resetting makes the next apply resolve both colours again from the new skin.
            tabTextColor = 0;
            selectedTabTextColor =0;
        }
    }

    @Override
    public Set<String> getSupportAttr() {
        Set<String> supportAttr = super.getSupportAttr();
        supportAttr.add("app_tabIndicatorColor");
        supportAttr.add("app_tabSelectedTextColor");
        supportAttr.add("app_tabTextColor");
        return supportAttr;
    }
}
