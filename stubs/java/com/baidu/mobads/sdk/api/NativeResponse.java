// Stand-in for the Baidu ad SDK's native ad (com.baidu.mobads.sdk.api.NativeResponse), an ad SDK that
// is not rebuilt: the members that BaiduNativeDialog reads and calls. Only the SDK makes one; it
// reports the ad's exposure and clicks to the listener given to registerViewForInteraction.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    String getImageUrl();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getTitle();

    String getDesc();

    int getMainPicWidth();

    int getMainPicHeight();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view);

    void unionLogoClick();

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
