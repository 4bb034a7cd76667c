/*
 * Initializes the GM mediation SDK with the app id and name, the Pangle options, and a privacy
 * config that supplies the OAID. The openAdNetTest flag turns on both the adn test switch and
 * debug mode.
 */
package selviria.ad.pangle;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import magic.oaid.MagicOAID;

public class GMSdkInitializer {

    public static void init(final Context context, String appId, String appName, boolean openAdNetTest){
        GMMediationAdSdk.initialize(context,new com.bytedance.msdk.api.v2.GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setOpenAdnTest(openAdNetTest)
                .setPangleOption(new com.bytedance.msdk.api.v2.GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setIsUseTextureView(true)//使用TextureView控件播放视频
                        .setTitleBarTheme(1)//非透明标题栏
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .setDirectDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                        .setNeedClearTaskReset()
                        .build())
                .setDebug(openAdNetTest)
                .setPrivacyConfig(new com.bytedance.msdk.api.v2.GMPrivacyConfig() {
                    @Override
                    public String getDevOaid() {

                        // The SDK asks for the OAID through this callback. It uses the captured
                        // final context, so the lookup runs against the context passed to init.
                        return MagicOAID.get(context);
                    }

                })
                .build());
    }
}
