/*
 * Handles the aggregated ad types 70 to 75. createAdView maps each of them to an ad adapter,
 * createPreloadAd maps 71 to 75 to producers, and isSupported accepts them only while GMInit
 * reports support. Both creators return null for unknown types instead of throwing.
 */
package selviria.ad.pangle;

import selviria.ad.base.AbstractAd;
import selviria.ad.base.AbstractAdView;
import selviria.ad.base.AdFactory;
import selviria.ad.gm.GMInit;
import selviria.ad.interstitial.FullVideoRewardAd;
import selviria.ad.interstitial.GMFullScreenAdapter;
import selviria.ad.interstitial.GMRewardVideoAdapter;
import selviria.ad.interstitial.MediationInterstitialAd;
import selviria.ad.interstitial.RewardAd;
import selviria.ad.interstitial.SplashAd2;
import selviria.ad.preload.BasePreloadAd;
import selviria.ad.producer2.FullVideoProducer;
import selviria.ad.producer2.InterstitialFullProducer;
import selviria.ad.producer2.InterstitialProducer;
import selviria.ad.producer2.NativeProducer;
import selviria.ad.producer2.RewardVideoProducer;

/**
 * @Description: 聚合广告
 */
public class GMAdFactory implements AdFactory {

    @Override
    public AbstractAdView createAdView(int type) {
        // Declared as AbstractAd because every branch builds a subclass of it, and it is returned
        // as an AbstractAdView.
        AbstractAd ad;
        switch (type){
            case 70:
                ad=new SplashAd2();
                break;
            case 71:
                ad=new GMRewardVideoAdapter();
                break;
            case 72:
                ad=new RewardAd();
                break;
            case 73://插屏
                ad=new MediationInterstitialAd();
                break;
            case 74://全屏视频
                ad=new FullVideoRewardAd();
                break;
            case 75://插全屏
                ad=new GMFullScreenAdapter();
                break;
            default:
                ad=null;
                break;
        }
        return ad;
    }

    @Override
    public boolean isSupported(int type) {

        // Without GM support, every type is reported unsupported, including the ones listed in
        // GMAdTypeIds.
        if(!GMInit.support()){
            return false;
        }
        int[] adTypeIds = GMAdTypeIds.getAdTypeIds();
        boolean support=false;
        // A linear scan of the id list. For 73 it matches the fourth entry and returns true, while
        // for 76 it checks all six entries and returns false.
        for (int adTypeId : adTypeIds) {
            if(type==adTypeId){
                support=true;
                break;
            }
        }
        return support;
    }

    @Override
    public BasePreloadAd createPreloadAd(int type) {
        BasePreloadAd preloadAd;
        // Type 70, the splash type, has no case here, so it has no preload producer and gets null.
        switch (type){
            case 71:
                preloadAd=new NativeProducer();
                break;
            case 72:
                preloadAd=new RewardVideoProducer();
                break;
            case 73:
                preloadAd=new InterstitialProducer();
                break;
            case 74:
                preloadAd=new FullVideoProducer();
                break;
            case 75:
                preloadAd=new InterstitialFullProducer();
                break;
            default:
                preloadAd=null;
                break;
        }
        return preloadAd;
    }
}
