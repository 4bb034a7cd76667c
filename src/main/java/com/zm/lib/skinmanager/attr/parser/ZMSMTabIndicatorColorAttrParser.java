/*
 * Captures a resource-referenced app:tabIndicatorColor as a skin attribute typed
 * "app_tabIndicatorColor". ZMSMTabLayoutSkinItem resolves that type with getColor and passes it to
 * setSelectedTabIndicatorColor. Returns null when the value is not a reference.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMTabIndicatorColorAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // A hard-coded colour such as "#FF0000" gives 0 here and is left out of skinning.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabIndicatorColor", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("app_tabIndicatorColor")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .attrName("tabIndicatorColor")
                    .build();
        }
        return null;
    }
}
