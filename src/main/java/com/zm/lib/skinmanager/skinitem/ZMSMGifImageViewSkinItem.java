/*
 * Skins a GifImageView like an ImageView, but loads android:src through getGifDrawable. When the
 * result is a GifDrawable, it is started so it animates. Because setSrc is overridden, the
 * parent's "android_src" branch also reaches the GIF loader below.
 */
package com.zm.lib.skinmanager.skinitem;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;
import com.zm.lib.skinmanager.skinresources.ZMSMSkinResources;

import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ZMSMGifImageViewSkinItem<T extends GifImageView> extends ZMSMImageViewSkinItem<T> {

    public ZMSMGifImageViewSkinItem(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(ZMSMSkinAttr attr, ZMSMSkinResources skinResources) {
        super.applyAttr(attr, skinResources);
        if( TextUtils.equals(attr.getAttrType(), "android_src") ){
            setSrc(attr, skinResources);
        }
    }

    @Override
    public Set<String> getSupportAttr() {
        Set<String> supportAttr = super.getSupportAttr();
        // The Set ignores this duplicate, since the ImageView parent already adds "android_src".
        supportAttr.add("android_src");
        return supportAttr;
    }

    @Override
    protected void setSrc(ZMSMSkinAttr skinAttr, ZMSMSkinResources skinResources) {
        Drawable drawable = skinResources.getGifDrawable(getView().getContext(), skinAttr.getAttrValueReferenceId());
        getView().setImageDrawable(drawable);
        // Only a GifDrawable is started; any other Drawable is just shown.
        if( drawable instanceof GifDrawable ){
            ((GifDrawable) drawable).start();
        }
    }
}
