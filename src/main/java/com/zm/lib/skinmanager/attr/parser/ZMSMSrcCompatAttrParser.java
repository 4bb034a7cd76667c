/*
 * Reads app:srcCompat from the res-auto namespace. A resource reference becomes a skin attribute
 * typed "android_srcCompat", the string ZMSMImageViewSkinItem matches to call setSrcCompat;
 * otherwise it returns null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMSrcCompatAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // srcCompat is looked up under res-auto, where app-level attributes resolve, not under the
        // android namespace.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "srcCompat", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("android_srcCompat")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .attrName("srcCompat")
                    .build();
        }
        return null;
    }

}
