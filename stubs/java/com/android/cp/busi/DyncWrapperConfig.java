// Stand-in for the dynamic-module loader's config (com.android.cp.busi); only the fields the ad shell sets.
package com.android.cp.busi;

public class DyncWrapperConfig {
    public String appId;
    public String qid;
    public String udi;
    public String uid;
}
