/*
 * Follows the same pattern as the other attribute parsers, for android:drawableStart. A resource
 * reference becomes a skin attribute typed "android_drawableStart" that carries its id, type name
 * and entry name; anything else yields null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMDrawableStartAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // Zero is the "no resource" default, so a missing attribute and a literal value both reach
        // the null return.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "drawableStart", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("android_drawableStart")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrName("drawableStart")
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .build();
        }
        return null;
    }
}
