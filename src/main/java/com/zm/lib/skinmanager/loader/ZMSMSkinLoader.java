/*
 * Loads a skin from a source string and extra arguments into resources info.
 */
package com.zm.lib.skinmanager.loader;

import com.zm.lib.skinmanager.skinresources.ZMSMSkinResourcesInfo;

/**
 * 换肤插件加载器
 */
public interface ZMSMSkinLoader {
    ZMSMSkinResourcesInfo load(String skinSource, Object... args);

}
