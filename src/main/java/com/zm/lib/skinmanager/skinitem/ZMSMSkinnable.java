package com.zm.lib.skinmanager.skinitem;

import com.zm.lib.skinmanager.skinresources.ZMSMSkinResources;

/**
 * 皮肤适配器的最顶层接口
 */
public interface ZMSMSkinnable {

    /**
     * 业务直接调用的更改皮肤方法
     * @param skinResources skin resource
     */
    void apply(ZMSMSkinResources skinResources);
}
