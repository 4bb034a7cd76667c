/*
 * Builds the "app_tabTextColor" skin attribute from a resource-referenced app:tabTextColor.
 * ZMSMTabLayoutSkinItem pairs it with the selected-tab colour before calling setTabTextColors;
 * otherwise this returns null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMTabTextColorAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // Only a resource reference such as "@color/tab_text" gives a nonzero id here.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabTextColor", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("app_tabTextColor")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .attrName("tabTextColor")
                    .build();
        }
        return null;
    }
}
