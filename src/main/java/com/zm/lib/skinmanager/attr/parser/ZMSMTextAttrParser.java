/*
 * Records a resource-referenced android:text, for example "@string/title", as a skin attribute
 * typed "android_text" with its id, type name "string" and entry name "title". A literal string or
 * a missing attribute gives null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMTextAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // Literal text has no resource id, so the 0 default is what filters plain strings out.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("android_text")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrName("text")
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .build();
        }
        return null;
    }
}
