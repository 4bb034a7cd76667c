/*
 * Loads a Sigmob rewarded video ad as soon as a config is bound, using the config's posid and the
 * current activity. The listener routes Sigmob's callbacks into the base preload class. A
 * successful load hands the ad object to onLoadSuccess2. Preload failure, load error and playback
 * error all go to onLoadFailed. The other callbacks are left empty.
 */
package selviria.ad.rewarded;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import selviria.ad.data.AdConfig;
import selviria.ad.preload.BasePreloadAd;

/**
 * Sigmob 激励视频广告的预加载实现
 */
public class SigmobRewardVideoAd extends BasePreloadAd {

    @Override
    public void bindConfig(AdConfig config) {
        super.bindConfig(config);
        // The request uses only the config's posid. The other two arguments are passed blank.
        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(config.getPosid(),"",null);
        WindRewardedVideoAd rewardedVideoAd = new WindRewardedVideoAd(getCurrentActivity(),windRewardAdRequest);
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                // Passes the ad instance itself on, not the callback's string argument.
                onLoadSuccess2(rewardedVideoAd);
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {

            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                // This callback carries no error object, so a fixed code of -404 and the
                // callback's name are reported instead.
                onLoadFailed(-404, "onVideoAdPreLoadFail");
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                onLoadFailed(windAdError.getErrorCode(),windAdError.getMessage());
            }

            @Override
            public void onVideoAdPlayStart(String s) {

            }

            @Override
            public void onVideoAdPlayEnd(String s) {

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                // A playback error is reported through the same onLoadFailed path as a load error.
                onLoadFailed(windAdError.getErrorCode(),windAdError.getMessage());
            }

            @Override
            public void onVideoAdClicked(String s) {

            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {

            }
        });
        // Loading starts only after the listener is attached, so its callbacks are already in
        // place.
        rewardedVideoAd.loadAd();
    }
}
