/*
 * Skins ImageView images. After the parent handles its attributes, an attribute typed
 * "android_src" or "android_srcCompat" is looked up by resource id in the skin resources and set
 * with setImageDrawable. Subclasses change how images are loaded by overriding setSrc or
 * setSrcCompat, as the GIF item does.
 */
package com.zm.lib.skinmanager.skinitem;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;
import com.zm.lib.skinmanager.skinresources.ZMSMSkinResources;

import java.util.Set;

/**
 * ImageView的换肤属性添加
 */
public class ZMSMImageViewSkinItem<T extends ImageView> extends ZMSMViewSkinItem<T> {

    public ZMSMImageViewSkinItem(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(ZMSMSkinAttr attr, ZMSMSkinResources skinResources) {
        // The parent runs first, so attributes handled by ZMSMViewSkinItem still apply; this class
        // only adds the two image types.
        super.applyAttr(attr, skinResources);
        // src
        if( TextUtils.equals(attr.getAttrType(), "android_src") ){
            setSrc(attr, skinResources);
        }
        // srcCompat
        else if( TextUtils.equals(attr.getAttrType(), "android_srcCompat")){
            setSrcCompat(attr, skinResources);
        }
    }

    @Override
    public Set<String> getSupportAttr() {
        Set<String> supportAttr = super.getSupportAttr();
        supportAttr.add("android_src");
        supportAttr.add("android_srcCompat");
        return supportAttr;
    }

    /**
     * The drawable is fetched from the active skin resources by the stored resource id, using the
     * view's own context.
     */
    protected void setSrc(ZMSMSkinAttr skinAttr, ZMSMSkinResources skinResources){
        getView().setImageDrawable(skinResources.getDrawable(getView().getContext(), skinAttr.getAttrValueReferenceId()));
    }

    protected void setSrcCompat(ZMSMSkinAttr skinAttr, ZMSMSkinResources skinResources){
        getView().setImageDrawable(skinResources.getDrawable(getView().getContext(), skinAttr.getAttrValueReferenceId()));
    }

}
