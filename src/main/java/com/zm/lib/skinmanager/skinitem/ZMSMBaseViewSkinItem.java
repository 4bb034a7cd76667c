package com.zm.lib.skinmanager.skinitem;

import com.zm.lib.skinmanager.attr.ZMSMSkinAttr;
import com.zm.lib.skinmanager.skinresources.ZMSMSkinResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * View的基类，所有的View都需要继承至此
 * 定义支持换肤的View,The view type need extends this. example:{@link android.widget.TextView}, {@link android.widget.ImageView}, etc.
 * <p>
 * - 一个View中可能会有多个属性是需要能够进行换肤的: background、textColor、src等等 {@link ZMSMSkinAttr}
 * - 增加属性:
 * 1、{@link com.zm.lib.skinmanager.skinitem.parser.ZMSMSkinItemParser}
 * 2、{@link com.zm.lib.skinmanager.skinitem.ZMSMSkinItemFactory#addParser(String, ZMSMSkinItemParser)}
 */

public abstract class ZMSMBaseViewSkinItem<T> implements ZMSMSkinnable {
    // attrs applied on each apply call
    protected List<ZMSMSkinAttr> attrs;
    protected T view;

    /**
     * attrs starts empty, so apply does nothing until setAttrs is called.
     */
    public ZMSMBaseViewSkinItem(T view){
        this.view = view;
        this.attrs = new ArrayList<>();
    }
    /**
     * 默认是通过 attr类型来解析属性，实现换肤
     * @param skinResources 自定义的 Resource类
     */
    @Override
    public final void apply(ZMSMSkinResources skinResources){
        // Attributes are applied in list order, one applyAttr call each.
        for (ZMSMSkinAttr attr : attrs) {
            applyAttr(attr, skinResources);
        }
    }

    /**
     * 应用属性的
     * @param attr 属性
     * @param skinResources 换肤的对象
     */
    protected abstract void applyAttr(ZMSMSkinAttr attr, ZMSMSkinResources skinResources);

    /**
     * 获取当前View支持的属性集合
     * @return 当前View能够支持的换肤属性
     */
    public abstract Set<String> getSupportAttr();

    /**
     * Copies the elements into the item's own list, so later changes to the caller's list have no
     * effect; a null argument throws.
     */
    public void setAttrs(List<ZMSMSkinAttr> skinAttrs){
        this.attrs.clear();
        this.attrs.addAll(skinAttrs);
    }

    /**
     * After clean, getView returns null and apply does nothing, since the list is empty.
     */
    public void clean(){
        this.view =null;
        this.attrs.clear();
    }

    public T getView(){
        return this.view;
    }
}
