// Stand-in for the GDT (Tencent ads) SDK's GDTApk: an ad-SDK type the ad shell names; no ad SDK runs here.
package com.qq.e.ads.dfa;

public class GDTApk {
}
