/*
 * Reads android:background from a view's XML attributes. When the value is a resource reference,
 * it becomes a skin attribute typed "android_background" that keeps the id, type name and entry
 * name. Any other value gives null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

/**
 * 背景 解析器
 */
public class ZMSMBackgroundAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // A literal colour such as "#fff" has no resource id, so the default 0 comes back and no
        // skin attribute is built.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("android_background")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrName("background")
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .build();
        }
        return null;
    }
}
