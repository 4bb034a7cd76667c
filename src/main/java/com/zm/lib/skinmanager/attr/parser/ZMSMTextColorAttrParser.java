/*
 * Records a resource-referenced android:textColor as a skin attribute typed "android_textColor".
 * It keeps the id, the resource type name (for example "color") and the entry name; otherwise it
 * returns null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMTextColorAttrParser implements ZMSMSkinAttrParser {

    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // An inline hex colour gives 0 and skips skinning, since there is no resource id to
        // record.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("android_textColor")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrName("textColor")
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .build();
        }
        return null;
    }
}
