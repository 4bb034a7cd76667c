package com.zm.lib.skinmanager.attr.parser;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;

/**
 * Each implementation reads one attribute; null means it is absent or not a resource reference.
 */
public interface ZMSMSkinAttrParser {

    /**
     * 解析View所需要的换肤属性
     * @param attrs attrs
     * @param context context
     * @return 换肤属性，没有对应属性时为null
     */
    ZMSMSkinAttr parseAttr(AttributeSet attrs, Context context);
}
