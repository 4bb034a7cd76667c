/*
 * Maps a view class name to a parser that wraps the view in a skin item. Built-in parsers are
 * registered in the constructor and afterwards can only be replaced, never added or removed;
 * caller parsers live in a separate map. get checks the built-in map first, so a caller parser
 * registered under a built-in name such as "TextView" is never reached. Keys are bare names for
 * framework widgets and fully qualified names for library classes, and callers must pass names in
 * the matching form.
 */
package com.zm.lib.skinmanager.skinitem;

import android.view.View;

import com.zm.lib.skinmanager.skinitem.parser.ZMSMConstraintLayoutParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMFrameLayoutParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMGifImageViewParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMImageViewParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMLinearLayoutParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMRelativeLayoutParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMSkinItemParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMTabLayoutParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMTextViewParser;
import com.zm.lib.skinmanager.skinitem.parser.ZMSMViewParser;
import com.zm.lib.skinmanager.utils.ZMSMLogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * View工厂
 * - {@link #get(String, View)}
 * - 内部的解析器可以替换:
 *      {@link #replaceInternalParser(String, ZMSMSkinItemParser)}
 */
public class ZMSMSkinItemFactory {

    /**
     * Source-only marker for parameters that should be one of the built-in keys; the compiler
     * drops it, so nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface CLSMSkinItemInternalTag{};

    /**
     * Filled only by the constructor; replaceInternalParser may swap values but never adds keys.
     */
    private Map<String, ZMSMSkinItemParser> internalParser;   // internal skin view item parser
    /**
     * Caller-registered parsers, consulted only when the name has no built-in entry.
     */
    private Map<String, ZMSMSkinItemParser> externalParser;   // external skin view item parser

    public ZMSMSkinItemFactory(){
        internalParser = new HashMap<>();
        externalParser = new HashMap<>();
        // Registering in the constructor means get resolves built-in names as soon as the factory
        // exists.
        addInternalParser();
    }

    /**
     * 先从内部解析器找，再从外部解析器找，都没有找到则返回null
     *
     * @param viewName viewName的类名
     * @param view View
     * @return {@link ZMSMBaseViewSkinItem}
     */
    public ZMSMBaseViewSkinItem get(String viewName, View view){
        ZMSMSkinItemParser zmsmSkinItemParser;
        // 先从内部取
        if( internalParser.containsKey(viewName) ){
            zmsmSkinItemParser = internalParser.get(viewName);
            // Whatever the chosen parser returns, including null, is passed back as is.
            return zmsmSkinItemParser.parseSkinItem(viewName, view);
        }
        // 再从外部取，如果没有则返回null
        else if(externalParser.containsKey(viewName)){
            zmsmSkinItemParser = externalParser.get(viewName);
            return zmsmSkinItemParser.parseSkinItem(viewName, view);
        }
        // A name in neither map, for example "Button", ends here with null.
        return null;
    }

    /**
     * 替换内部的
     * @param viewName viewName
     * @param skinItemParser parser
     */
    public boolean replaceInternalParser( @CLSMSkinItemInternalTag String viewName, ZMSMSkinItemParser skinItemParser){
        // Only existing keys can be replaced. An unknown name logs a warning and returns false
        // instead of adding an entry.
        if( internalParser.containsKey(viewName) ){
            internalParser.put(viewName, skinItemParser);
            return true;
        }
        ZMSMLogUtil.w("can not find tag: " + viewName + " in internal parser, replace failed!");
        return false;
    }

    /**
     * 添加一个预处理对象
     * @param skinItemParser parser
     */
    public void addParser(String viewName, ZMSMSkinItemParser skinItemParser){
        // Overwrites any earlier parser for the same name. A name that matches a built-in key is
        // stored but never used by get.
        externalParser.put(viewName, skinItemParser);
    }

    /**
     * 添加多个预处理对象
     * @param skinItemParsers parsers
     */
    public void addParsers(Map<String, ZMSMSkinItemParser> skinItemParsers){
        // Each given entry overwrites an existing one with the same name, under the same rule as
        // addParser.
        externalParser.putAll(skinItemParsers);
    }

    /**
     * 移除一个预处理对象
     * @param viewName 需要移除的对象
     */
    public ZMSMSkinItemParser removeParser(String viewName){
        // Returns the removed parser, or null if none was registered; built-in parsers are not
        // affected.
        return externalParser.remove(viewName);
    }

    /**
     * 静态的添加一些自带的预处理
     */
    private void addInternalParser() {
        // Keys are matched exactly, so a fully qualified name such as "android.widget.TextView"
        // would not find this entry.
        internalParser.put("View", new ZMSMViewParser());
        internalParser.put("TextView", new ZMSMTextViewParser());
        internalParser.put("ImageView", new ZMSMImageViewParser());
        internalParser.put("LinearLayout", new ZMSMLinearLayoutParser());
        internalParser.put("FrameLayout", new ZMSMFrameLayoutParser());
        // Library widgets are keyed by their fully qualified class names.
        internalParser.put("pl.droidsonroids.gif.GifImageView", new ZMSMGifImageViewParser());
        internalParser.put("com.google.android.material.tabs.TabLayout", new ZMSMTabLayoutParser());
        internalParser.put("RelativeLayout", new ZMSMRelativeLayoutParser());
        internalParser.put("androidx.constraintlayout.widget.ConstraintLayout", new ZMSMConstraintLayoutParser());
    }
}
