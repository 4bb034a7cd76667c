/*
 * Callback for a reward video, reporting its load result, an error, or the end of caching.
 */
package selviria.ad.reward.callback;

public interface RewardVideoCallback {

    void onAdLoaded(RewardVideoAd2 ad);

    void onError(int code,String msg);

    void onRewardVideoCached();//缓存完成
}
