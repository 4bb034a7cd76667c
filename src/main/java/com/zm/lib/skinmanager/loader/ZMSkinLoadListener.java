/*
 * Callbacks for skin loading: in progress, success with a cache key, or failure with an exception.
 */
package com.zm.lib.skinmanager.loader;

public interface ZMSkinLoadListener {

    void onSuccessful(String skinResourcesCacheKey);
    void onLoading(String skinResourcesPluginSource);
    void onFailed(String skinResourcesPluginSource, String skinResourcesCacheKey, Exception e);
}
