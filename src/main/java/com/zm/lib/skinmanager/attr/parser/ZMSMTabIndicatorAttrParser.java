/*
 * Reads app:tabIndicator from the res-auto namespace. When it holds a resource reference, it
 * returns a skin attribute typed "app_tabIndicator" with the reference's id, type name and entry
 * name; with no reference it returns null.
 */
package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

public class ZMSMTabIndicatorAttrParser implements ZMSMSkinAttrParser {
    @Override
    public ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context) {
        // res-auto is used because tabIndicator is an app-level attribute, not one of android's
        // own.
        int attrResourceReferenceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabIndicator", 0);
        if( attrResourceReferenceId != 0 ){
            return new ZMSMSkinAttr.Builder()
                    .attrType("app_tabIndicator")
                    .attrValueReferenceId(attrResourceReferenceId)
                    .attrValueReferenceType(context.getResources().getResourceTypeName(attrResourceReferenceId))
                    .attrValueReferenceName(context.getResources().getResourceEntryName(attrResourceReferenceId))
                    .attrName("tabIndicator")
                    .build();
        }
        return null;
    }
}
