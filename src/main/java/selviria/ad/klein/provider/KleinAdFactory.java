/*
 * Klein's AdFactory builds a view ad only for type 150, which becomes a KlevinSplashAd, and never
 * builds a preload ad. Whether a type is supported also depends on the SDK having been found when
 * KleinInit loaded.
 */
package selviria.ad.klein.provider;

import selviria.ad.base.AbstractAdView;
import selviria.ad.base.AdFactory;
import selviria.ad.klein.KleinInit;
import selviria.ad.klein.splash.KlevinSplashAd;
import selviria.ad.preload.BasePreloadAd;

public class KleinAdFactory implements AdFactory {
    @Override
    public AbstractAdView createAdView(int type) {
        AbstractAdView ad;
        switch (type){
            case 150:
                ad=new KlevinSplashAd();
                break;
            default:
                ad=null;
                break;
        }
        return ad;
    }

    @Override
    public boolean isSupported(int type) {
        // Returns false first when KleinInit found no Klevin SDK, so even the listed type 150 is
        // reported unsupported in that case.
        if(!KleinInit.support()){
            return false;
        }
        int[] adTypeIds = KleinAdTypeIds.getAdTypeIds();
        boolean support=false;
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
        // Every type gets null here, because Klevin has no preload variant.
        return null;
    }
}
