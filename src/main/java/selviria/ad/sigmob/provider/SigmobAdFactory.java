/*
 * Handles the single type 161. createAdView returns a SigmobAdapter and createPreloadAd returns a
 * SigmobRewardVideoAd, each only for that id. isSupported requires both SigmobInit support and
 * membership in SigmobAdTypeIds.
 */
package selviria.ad.sigmob.provider;

import selviria.ad.adapter.SigmobAdapter;
import selviria.ad.base.AbstractAdView;
import selviria.ad.base.AdFactory;
import selviria.ad.preload.BasePreloadAd;
import selviria.ad.rewarded.SigmobRewardVideoAd;
import selviria.ad.sigmob.SigmobInit;

public class SigmobAdFactory implements AdFactory {

    @Override
    public AbstractAdView createAdView(int adType) {
        AbstractAdView ad;
        switch (adType){
            case 161:
                ad=new SigmobAdapter();
                break;
            default:
                ad=null;
                break;
        }
        return ad;
    }

    @Override
    public boolean isSupported(int adType) {
        // When SigmobInit reports no support, every id is rejected, including 161.
        if(!SigmobInit.support()){
            return false;
        }
        int[] adTypeIds = SigmobAdTypeIds.getAdTypeIds();
        boolean support=false;
        for (int adTypeId : adTypeIds) {
            if(adType==adTypeId){
                support=true;
                break;
            }
        }
        return support;
    }

    @Override
    public BasePreloadAd createPreloadAd(int type) {
        BasePreloadAd preloadAd;
        switch (type){
            case 161:
                // The same id 161 gives a different class here than in createAdView, so the view
                // path and the preload path never share an instance.
                preloadAd=new SigmobRewardVideoAd();
                break;
            default:
                preloadAd=null;
                break;
        }
        return preloadAd;
    }
}
