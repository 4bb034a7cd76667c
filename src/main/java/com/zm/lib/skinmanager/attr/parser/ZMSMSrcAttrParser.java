/*
 * Turns an android:src resource reference into a skin attribute typed "android_src", which is the
 * type the ImageView and GifImageView skin items check for. Without a reference it returns null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMSrcAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // For src="@drawable/icon", the id resolves to type name "drawable" and entry name "icon",
        // and both are stored in the built attribute.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("android_src")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrName("src")
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .build();
        }
        return null;
    }
}
