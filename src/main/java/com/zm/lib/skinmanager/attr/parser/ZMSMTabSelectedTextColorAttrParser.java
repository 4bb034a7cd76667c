/*
 * Builds the "app_tabSelectedTextColor" skin attribute from a resource-referenced
 * app:tabSelectedTextColor. ZMSMTabLayoutSkinItem applies it only once the matching
 * "app_tabTextColor" value has also been resolved, because the two colours are set together.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMTabSelectedTextColorAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // Because the default is 0, an absent or literal attribute leads to the null return below.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabSelectedTextColor", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("app_tabSelectedTextColor")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .attrName("tabSelectedTextColor")
                    .build();
        }
        return null;
    }
}
