/*
 * Loads one Klevin splash ad on the main thread as soon as create is called, and shows it when
 * loadAD asks for it. Whichever of the two comes second, the load finishing or the call to loadAD,
 * calls showSplashAd, and the klevinSplashAd field and the pendingShow flag coordinate this. SDK
 * callbacks are passed on to the base class's loaded, show, click, closed and load-error hooks.
 */
package selviria.ad.klein.splash;

import ad.AdView;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;

import selviria.ad.base.AbstractAd;

public class KlevinSplashAd extends AbstractAd {
    /**
     * Stays null until onAdLoaded stores the loaded ad, and loadAD and showSplashAd both depend on
     * it being set.
     */
    public SplashAd klevinSplashAd;
    public boolean pendingShow = false;//是否可以show广告的标记

    @Override
    public AdView create(String posId,String providerName,int strategyId) {
        super.create(posId, providerName, strategyId);
        //在主线程加载广告
        Handler handler = new Handler(Looper.getMainLooper());
        // create returns at once while the load runs later on the main looper, so the caller holds
        // the ad before any load result exists.
        handler.post(() -> loadSplashAd(posId));
        return this;//直接返回
    }

    private void loadSplashAd(String posId){
        SplashAdRequest.Builder builder=new SplashAdRequest.Builder();
        builder.setAdCount(1);
        // posId must be a decimal position id. Otherwise parseLong throws NumberFormatException on
        // the main thread.
        builder.setPosId(Long.parseLong(posId));

        //加载广告
        SplashAd.load(builder.build(), new SplashAd.SplashAdLoadListener() {

            @Override
            public void onAdLoaded(SplashAd splashAd) {
                getOnLoaded().invoke();
                // Stored before the pendingShow check, because showSplashAd reads this field to
                // find the ad.
                klevinSplashAd=splashAd;
                //加载成功，可等待展示广告，也可立即展示
                //当前是否需要立即展示?
                if(pendingShow){
                    showSplashAd();
                }
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                setErrorCode(errorCode);
                setErrorMessage(errorMessage);
                getOnLoadError().invoke();
            }

            @Override
            public void onTimeOut() {
                // A timeout goes to the same load-error hook as a real error, so only the fixed
                // code -404 tells the two apart.
                setErrorCode(-404);
                setErrorMessage("klevin splash timeout");
                getOnLoadError().invoke();
            }
        });
    }

    @Override
    public void loadAD(ViewGroup container, boolean unique) throws IllegalAccessException, NoSuchFieldException {
        super.loadAD(container, unique);
        //广告还没加载好时，标记为待展示
        if(klevinSplashAd!=null){
            // If the load has already finished, the ad shows at once. Otherwise the else branch
            // sets pendingShow, and onAdLoaded then shows the ad when it arrives.
            showSplashAd();
        }else {
            pendingShow=true;
        }
    }

    /**
     * Dereferences klevinSplashAd, so it needs a loaded ad. The listener is attached before show()
     * so that show events reach the hooks.
     */
    public final void showSplashAd() {
        klevinSplashAd.setListener(new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                getOnShow().invoke();
            }

            @Override
            public void onAdSkip() {
                // Skipping and closing both lead to the closed hook.
                getOnClosed().invoke();
            }

            @Override
            public void onAdClosed() {
                getOnClosed().invoke();
            }

            @Override
            public void onAdClick() {
                getOnClick().invoke();
            }

            @Override
            public void onAdError(int code, String msg) {
                setErrorCode(code);
                setErrorMessage(msg);
                getOnLoadError().invoke();
            }
        });
        klevinSplashAd.show();
    }
}
