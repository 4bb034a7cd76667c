/*
 * Keeps a per-posid pool of preloaded ad objects, fills it through SDK-specific loaders and hands
 * ads out while dropping expired entries. addToCache is the only method here that adds entries,
 * and it stamps each one with a 50-minute expiry; takeValidAdConfig and pollPreloadedAd each
 * remove one unexpired entry per call. An emptied pool can lead to replenishAd, which reloads only
 * while the strategy check allows it. A single background Timer, started by the first preload pass
 * that finds scripts, purges expired entries, refills empty pools while the screen is interactive
 * and re-requests the remote config when it is stale. The @Synchronized methods share the object's
 * monitor, and the countdown callback locks on PreloadManager to read the same map.
 */
package selviria.ad.preload

import android.content.Context
import android.os.CountDownTimer
import android.os.PowerManager
import android.os.Process
import android.util.Log
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import selviria.ad.AdViewFactory
import selviria.ad.base.AdFactoryRegistry
import selviria.ad.base.AdSdkConfig
import selviria.ad.base.AdType
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.device.CacheStrategy
import selviria.ad.device.Logger
import selviria.ad.gdt2.BannerAd
import selviria.ad.gdt2.GdtNativeExpressAd
import selviria.ad.gdt2.GdtNativeExpressV2Ad
import selviria.ad.gdt2.InterstitialAd2
import selviria.ad.gdt2.NativeAd
import selviria.ad.gdt2.RewardVideoAd2
import selviria.ad.ks.KsDrawAdLoader
import selviria.ad.ks.KsFeedAdProducer
import selviria.ad.ks.KsInterstitialAdProducer
import selviria.ad.ks.KsNativeAdLoader
import selviria.ad.ks.KsRewardVideoLoader
import selviria.ad.magicsdk.FeedPreloader
import selviria.ad.magicsdk.InsertScreenPreloader
import selviria.ad.magicsdk.MagicFeedProduce
import selviria.ad.magicsdk.MagicVideoProduce
import selviria.ad.baidu2.BaiduExpressInterstitialProducer
import selviria.ad.baidu2.BaiduInsertProducer
import selviria.ad.baidu2.BaiduInterstitialProducer
import selviria.ad.baidu2.BaiduRewardVideoProduce
import selviria.ad.baidu2.BaiduSelfRenderProducer
import selviria.ad.pangle2.TtBannerAdProducer
import selviria.ad.pangle2.TtDrawAd
import selviria.ad.pangle2.TtFullScreenVideoAdProducer
import selviria.ad.pangle2.TtInterstitialAd
import selviria.ad.pangle2.TtInterstitialV2Ad
import selviria.ad.pangle2.TtRewardVideoAd
import selviria.ad.pangle2.TtTemplateAd
import selviria.ad.repository.AdConfigManager
import selviria.ad.strategy.StrategyFacade

/**
 * 预加载管理器 - 管理广告预加载和缓存
 *
 * 功能：
 * 1. 广告预加载和缓存管理
 * 2. 按段位预加载策略
 * 3. 广告过期检查和补充
 * 4. 定时轮询机制
 */
object PreloadManager {

    /**
     * Pool keyed by posid. Each list keeps insertion order, so the scan in the take methods ends
     * up picking the newest unexpired entry. It is only read or changed while the PreloadManager
     * monitor is held.
     */
    private val preloadCache: MutableMap<String, MutableList<PreloadAd>> = mutableMapOf()
    /**
     * One flag per normalised section name. Once a flag is set, later preloadSection calls for
     * that section return before loading anything, for as long as the process lives.
     */
    private val sectionPreloaded: MutableMap<String, AtomicBoolean> = mutableMapOf()
    /**
     * Makes startPollTimer schedule at most one Timer per process.
     */
    private val timerStarted = AtomicBoolean(false)

    init {
        // Runs once, on first access to PreloadManager, before any cache method executes.
        AdSdkConfig.AdLoadState.initialize()
    }

    // ==================== 缓存操作 ====================

    @Synchronized
    fun takeValidAdConfig(
        sspName: String,
        sspType: Int,
        session: String,
        posId: String
    ): AdConfig? {
        val cache = preloadCache[posId]
        // An unknown posid or a drained pool yields null. Unlike pollPreloadedAd, no replenish is
        // triggered here.
        if (cache.isNullOrEmpty()) return null

        val expiredAds = mutableListOf<PreloadAd>()
        var validAd: PreloadAd? = null

        // Every unexpired entry overwrites validAd, so the last one in list order wins. For
        // example, [expired A, valid B, valid C] returns C, removes A and leaves B for the next
        // call.
        for (ad in cache) {
            if (!isExpired(ad)) {
                validAd = ad
            } else {
                expiredAds.add(ad)
            }
        }

        if (expiredAds.isNotEmpty()) {
            cache.removeAll(expiredAds)
        }

        // The chosen entry is removed so it is not handed out again. Only its config is returned,
        // not the loaded ad object.
        validAd?.let { cache.remove(it) }
        return validAd?.adConfig
    }

    @Synchronized
    fun initPreloadCache() {
        // Reported before the scripts are read, even when none come back.
        AdConfigManager.reportPreEntrance()
        val scripts = AdConfigManager.getPreLoadScripts()
        Log.d("adPreload", "查找每层有预加载广告配置：${scripts.size}")

        for (script in scripts) {
            val adConfig = script?.contentObj ?: continue
            val cache = preloadCache

            // Registers the posid in the pool before any ad for it arrives.
            if (cache[adConfig.posid] == null) {
                cache[adConfig.posid] = mutableListOf()
            }

            // Unlike preloadSection, this loads for every script, even when its pool already holds
            // ads.
            loadAdByType(adConfig)
        }

        // The timer starts only when there is something to keep fresh; startPollTimer ignores
        // repeat calls.
        if (scripts.isNotEmpty()) {
            startPollTimer()
        }

        // Records the time of this full preload pass in CacheStrategy.
        CacheStrategy.setLastCheck(AdViewFactory.app, System.currentTimeMillis())
    }

    @Synchronized
    fun preloadSection(section_preload: String) {
        if (section_preload.isEmpty()) return

        // The two plain section names return without doing anything, and the "_ad"/"_AD" variants
        // are mapped onto them. For example, "SDK_1_2_AD" preloads section "SDK_1_2". Any other
        // name is used as given.
        val tmpSPreload = when (section_preload) {
            "SDK_1_1" -> return
            "SDK_1_2" -> return
            "SDK_1_1_ad" -> "SDK_1_1"
            "SDK_1_2_AD" -> "SDK_1_2"
            else -> section_preload
        }

        Logger.tag("adPreload").log("开启分段预加载，预加载池 cache.size 大小 = ${preloadCache.size}")
        Logger.tag("adPreload").log("开启分段预加载，tmpSPreload = $tmpSPreload")

        // Scripts are fetched before the once-only check below, so a repeat call still queries
        // AdConfigManager and then returns.
        val scripts = AdConfigManager.getPreLoadScripts(tmpSPreload)

        val spreloadFlag = sectionPreloaded
        // Creates the flag on the first sight of a section; getAndSet below then lets only the
        // first caller through.
        val preloadedFlag = synchronized(spreloadFlag) {
            spreloadFlag[tmpSPreload] ?: AtomicBoolean(false).also { spreloadFlag[tmpSPreload] = it }
        }

        Logger.tag("adPreload").log("开启分段预加载，tmpSPreload = $tmpSPreload , $tmpSPreload 是否已经进行过分段预加载 = ${preloadedFlag.get()}")

        if (preloadedFlag.getAndSet(true)) {
            return
        }

        AdConfigManager.reportPreEntrance()
        Logger.tag("adPreload").log("开启分段预加载，预加载广告策略对象数据大小 = ${scripts.size}")

        for (script in scripts) {
            val adConfig = script?.contentObj ?: continue
            val cache = preloadCache

            if (cache[adConfig.posid] == null) {
                cache[adConfig.posid] = mutableListOf()
            }

            val currentCache = cache[adConfig.posid]
            val isEmpty = currentCache.isNullOrEmpty()

            Logger.tag("adPreload").log("开启分段预加载，tmpSPreload = $tmpSPreload , 预加载池 ${adConfig.posid} noCache = $isEmpty")

            // Only empty pools are loaded, so ads already cached by initPreloadCache or an earlier
            // section are not requested again.
            if (isEmpty) {
                loadAdByType(adConfig)
            }
        }

        if (scripts.isNotEmpty()) {
            startPollTimer()
        }
    }

    @Synchronized
    fun preloadSectionKeys(section_preload: String) {
        val cache = preloadCache
        // When no posid is registered yet, the init time is reported and AdViewFactory.preLoad is
        // asked for section "sdk_2_5" before the keys below are registered.
        if (cache.isEmpty()) {
            AdConfigManager.reportInitTime()
            AdViewFactory.preLoad("sdk_2_5")
        }

        Logger.tag("adPreload").log("开启分段预加载Key，预加载池 cache.size 大小 = ${cache.size}")

        val scripts = AdConfigManager.getPreLoadScripts(section_preload)
        Logger.tag("adPreload").log("当前分段预加载 scripts.size = ${scripts.size}")

        for (script in scripts) {
            val adConfig = script?.contentObj ?: continue
            val cacheMap = preloadCache

            val hasKey = cacheMap.containsKey(adConfig.posid)

            // Only registers posids with empty lists; no ads are loaded here. These pools fill
            // later through replenish, including the poll timer's refill of empty pools.
            if (!hasKey && cacheMap[adConfig.posid] == null) {
                cacheMap[adConfig.posid] = mutableListOf()
                Logger.tag("adPreload").log("开启分段预加载Keys，section_preload = $section_preload , 预加载池不存在广告id ${adConfig.posid} 对应数据---- ")
            } else {
                Logger.tag("adPreload").log("开启分段预加载Keys，section_preload = $section_preload , 预加载池存在广告id ${adConfig.posid} 对应数据---- ")
            }
        }
    }

    @Synchronized
    fun replenishAd(adConfig: AdConfig?) {
        if (adConfig == null) return

        // This strategy check gates every replenish, whichever caller triggers it.
        val isAvailable = StrategyFacade.isAvailable(adConfig.strategy_id.toString())
        if (!isAvailable) {
            Log.d("adPreload", "DUV已达到，不再继续补充预加载广告  posId:${adConfig.posid}")
            return
        }

        val cache = preloadCache
        // Reloads only when the pool holds no entries. A pool with any entry, even an expired one,
        // is left alone.
        if (cache[adConfig.posid].isNullOrEmpty()) {
            // Sets the flag on the shared config object itself, so it stays set for later uses of
            // that config.
            adConfig.preload = 1
            Log.d("adPreload", "补充一条预加载广告 posId：${adConfig.posid} ")
            loadAdByType(adConfig)
        }
    }

    @Synchronized
    fun addToCache(contentObj: AdConfig, ad: Any) {
        val posid = contentObj.posid
        val preloadAd = PreloadAd().apply {
            this.adConfig = contentObj
            // Expiry is fixed at 50 minutes from insertion (3,000,000 ms), whatever the ad type.
            expiresTime = System.currentTimeMillis() + 50 * 60 * 1000L
            this.ad = ad
        }

        val cache = preloadCache
        if (cache[posid] == null) {
            cache[posid] = mutableListOf()
        }
        cache[posid]?.add(preloadAd)

        Log.d("adPreload", "添加缓存 showId：$posid $preloadAd")
    }

    @Synchronized
    fun cleanExpiredAndRefillInstance(delete: Boolean, refill: Boolean = false) {
        val cache = preloadCache

        for (entry in cache.entries) {
            val posId = entry.key
            val ads = cache[posId]

            // A null pool gives null here, which skips both the report and the removal.
            val expiredAds = ads?.filter { isExpired(it) }

            var adConfig: AdConfig? = null
            if (!expiredAds.isNullOrEmpty()) {
                // Any exception from the report or the removal is swallowed. If reportPreRemove
                // throws, the expired entries stay until a later pass.
                try {
                    // The first expired entry's config supplies the report data and is reused
                    // below as the reload config.
                    adConfig = expiredAds.first().adConfig
                    AdConfigManager.reportPreRemove(posId, expiredAds.size, adConfig!!.reportData)
                    Log.d("adPreload", "定时清理过期的广告 ${expiredAds.size}条，showId：$posId")
                    cache[posId]?.removeAll(expiredAds)
                } catch (e: Exception) {
                }
            }

            val isEmpty = cache[posId].isNullOrEmpty()
            if (delete && isEmpty) {
                Log.d("adPreload", "showId：$posId 预加载数据为空 重新加载")
                // When nothing expired in this pass, the config is looked up by posid instead. If
                // neither source has one, replenishAd receives null and returns.
                val config = adConfig ?: AdConfigManager.getPreLoadConfig(posId)

                // A missing config or a missing field counts as "1", so reloading is the default.
                val invalidReplenish = config?.invalid_replenish ?: "1"
                if (invalidReplenish == "1") {
                    // Only refill calls mark the report data with yz_ly = 2. A null or empty map
                    // is replaced by a new one holding just that key; otherwise the key is added
                    // to the existing map in place.
                    if (refill && config != null) {
                        val reportData = config.reportData
                        if (reportData.isNullOrEmpty()) {
                            val data = mutableMapOf<String, Any>()
                            data["yz_ly"] = 2
                            config.reportData = data
                        } else {
                            reportData["yz_ly"] = 2
                        }
                    }
                    replenishAd(config)
                }
            }
        }
    }

    // ==================== 广告加载 ====================

    fun loadAdByType(adConfig: AdConfig) {
        // Each branch maps one or two adtype codes to a loader, and several codes share a loader.
        // For example, both KS template codes and both KS self-render codes use KsNativeAdLoader.
        // Unlisted codes go to the fallback factory; baseAd is nullable, hence the safe call
        // below.
        val baseAd = when {
            // 穿山甲模板广告
            adConfig.adtype == AdType.TT_Template.code()
                || adConfig.adtype == AdType.TT_TEMPLATE_TYPE.code() -> TtTemplateAd()

            // 穿山甲激励视频
            adConfig.adtype == AdType.TT_Reward_Video.code()
                || adConfig.adtype == AdType.TT_REWARD_TYPE.code() -> TtRewardVideoAd()

            // 广点通激励视频
            adConfig.adtype == AdType.GDT_Reward_Video.code()
                || adConfig.adtype == AdType.GDT_REWARD_TYPE.code() -> RewardVideoAd2()

            // 广点通模板广告
            adConfig.adtype == AdType.GDT_Template.code()
                || adConfig.adtype == AdType.GDT_TEMPLATE_TYPE.code() -> GdtNativeExpressAd()
            // 广点通模板广告2
            adConfig.adtype == AdType.GDT_Template_2.code() -> GdtNativeExpressV2Ad()

            // 快手模板广告
            adConfig.adtype == AdType.KS_Ad.code()
                || adConfig.adtype == AdType.KS_AD_NEW.code() -> KsNativeAdLoader()

            // 快手自渲染广告
            adConfig.adtype == AdType.KS_SELF_RENDER_NEW.code()
                || adConfig.adtype == AdType.KS_SELF_RENDER_NEW_2.code() -> KsNativeAdLoader()

            // 快手激励视频
            adConfig.adtype == AdType.KS_Reward_Video.code()
                || adConfig.adtype == AdType.KS_REWARD_VIDEO_NEW.code() -> KsRewardVideoLoader()

            // 快手信息流广告
            adConfig.adtype == AdType.KS_Template.code()
                || adConfig.adtype == AdType.KS_TEMPLATE_NEW.code() -> KsFeedAdProducer()

            // 快手插屏广告
            adConfig.adtype == AdType.KS_INTERSTITIAL.code() -> KsInterstitialAdProducer()

            // 快手Draw广告
            adConfig.adtype == AdType.KS_DRAW_TYPE.code() -> KsDrawAdLoader()

            // 自研激励视频广告
            adConfig.adtype == AdType.ZK_Reward_Video.code() -> ZkAdProducer()

            // 自定义广告 - Dsp_Ad
            adConfig.adtype == AdType.Dsp_Ad.code() -> ImagePreloadAd()

            // 自定义广告 - Dsp_Reward_Video
            adConfig.adtype == AdType.Dsp_Reward_Video.code() -> DspPreloadAd()

            // 穿山甲全屏视频广告
            adConfig.adtype == AdType.TT_FullScreen_Video.code()
                || adConfig.adtype == AdType.TT_FULLSCREEN_TYPE.code() -> TtFullScreenVideoAdProducer()

            // 广点通插屏广告
            adConfig.adtype == AdType.GDT_Interstitial_AD.code()
                || adConfig.adtype == AdType.GDT_INTERSTITIAL_TYPE.code() -> InterstitialAd2()
            // 广点通插屏v2广告
            adConfig.adtype == AdType.GDT_INTERSTITIAL_V2_TYPE.code() -> InterstitialAd2()

            // 穿山甲插屏广告
            adConfig.adtype == AdType.TT_INTERSTITIAL_AD.code()
                || adConfig.adtype == AdType.TT_INTERSTITIAL_TYPE.code() -> TtInterstitialAd()
            // 穿山甲插屏v2广告
            adConfig.adtype == AdType.TT_INTERSTITIAL_V2_TYPE.code() -> TtInterstitialV2Ad()

            // 穿山甲Banner广告
            adConfig.adtype == AdType.TT_BANNER_AD.code()
                || adConfig.adtype == AdType.TT_BANNER_TYPE.code() -> TtBannerAdProducer()

            // 穿山甲Draw广告
            adConfig.adtype == AdType.TT_DRAW_TYPE.code() -> TtDrawAd()

            // 广点通Banner
            adConfig.adtype == AdType.GDT_BANNER_AD.code()
                || adConfig.adtype == AdType.GDT_BANNER_TYPE.code() -> BannerAd()

            // 广点通自渲染
            adConfig.adtype == AdType.GDT_SELF_RENDER.code() -> NativeAd()
            // The old and new GDT self-render codes both use NativeAd.
            adConfig.adtype == AdType.GDT_SELF_RENDER_NEW.code() -> NativeAd()

            // NEW 版本类型
            adConfig.adtype == AdType.Dsp_Reward_Video_NeW.code() -> MagicVideoProduce()
            adConfig.adtype == AdType.Dsp_Ad_NEW.code() -> FeedPreloader()
            adConfig.adtype == AdType.DSP_AD_INTERSTITIAL_AD.code() -> InsertScreenPreloader()
            adConfig.adtype == AdType.DSP_AD_ICON_AD.code() -> MagicFeedProduce()
            // 百度插屏
            adConfig.adtype == AdType.BAIDU_INTERSTITIAL_AD .code() -> BaiduInsertProducer()
            // 百度插屏
            adConfig.adtype == AdType.BAIDU_INTERSTITIAL_AD_2.code() -> BaiduInterstitialProducer()
            // 百度模板插屏
            adConfig.adtype == AdType.BAIDU_EXPRESS_INTERSTITIAL_AD.code() -> BaiduExpressInterstitialProducer()
            // 百度激励视频
            adConfig.adtype == AdType.BAIDU_REWARD_VIDEO_AD.code() -> BaiduRewardVideoProduce()
            // 百度信息流
            adConfig.adtype == AdType.BAIDU_FEED_AD.code() -> BaiduSelfRenderProducer()
            // default
            else -> AdFactoryRegistry.FallbackAdFactory.create(adConfig.adtype)
        }

        // 绑定配置
        baseAd?.bindConfig(adConfig)

        // 10 秒后开启预申请倒计时
        GlobalScope.launch {
            // Runs on a GlobalScope coroutine, so loadAdByType returns at once. The countdown
            // starts 10 s after the load was requested, outside any lock the caller holds.
            delay(10000L)
            startPreapplyCountdown(adConfig)
        }
    }

    // ==================== 定时任务 ====================

    fun startPollTimer() {
        // Only the first call schedules. The flag is never reset, so the Timer runs for the rest
        // of the process.
        if (timerStarted.getAndSet(true)) {
            return
        }

        val timerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread. The cache methods it calls take the
                // PreloadManager monitor themselves.
                val powerManager = AdViewFactory.app.getSystemService(Context.POWER_SERVICE) as PowerManager
                val isInteractive = powerManager.isInteractive

                Logger.tag("AdRepository").log("当前 powerManager.isInteractive值---$isInteractive")
                // Empty pools are refilled only while the device is interactive, but expired
                // entries are purged either way. refill = true adds the yz_ly marker to reloads.
                cleanExpiredAndRefillInstance(isInteractive, true)

                val currentTime = System.currentTimeMillis()
                val sspTime = currentTime - CacheStrategy.getRequestTime(AdViewFactory.app)

                Logger.tag("AdRepository").log("定时器轮询当前时间---${System.currentTimeMillis()}")
                Logger.tag("AdRepository").log("定时器轮询请求保存时间--${CacheStrategy.getRequestTime(AdViewFactory.app)}")
                Logger.tag("AdRepository").log("定时器轮询时间差--$sspTime")
                Logger.tag("AdRepository").log("定时器轮询请求时间间隔--${CacheStrategy.getExpiresTime(AdViewFactory.app)}")

                // For example, with a request time of 1,000,000, a current time of 4,700,000 and
                // an expires time of 3,600,000, the difference is 3,700,000, which is at least
                // 3,600,000, so the remote config is requested again.
                if (sspTime >= CacheStrategy.getExpiresTime(AdViewFactory.app)) {
                    Logger.tag("AdRepository").log("ssp 失效 重新请求中")
                    AdConfigManager.config(true)
                }
            }
        }

        val period = CacheStrategy.getLxTime(AdViewFactory.app)
        Logger.tag("AdRepository").log("定时器轮询时间间隔-----$period")

        // The same interval is used as the first delay and as the repeat period. Timer.schedule
        // rejects a negative delay or a non-positive period with IllegalArgumentException.
        Timer().schedule(timerTask, period, period)
    }

    private fun startPreapplyCountdown(adConfig: AdConfig) {
        // Uses the Main dispatcher because CountDownTimer posts its callbacks to the Looper of the
        // thread that starts it.
        GlobalScope.launch(Dispatchers.Main) {
            val preapply = adConfig.preapply ?: 0
            if (preapply > 0) {
                // The total length is preapply × 5 s, with a tick every 5 s. For example, preapply
                // 3 gives a 15 s timer with up to three ticks, the first of which fires as soon as
                // it starts.
                object : CountDownTimer(preapply.toLong() * 5000L, 5000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        val cache = preloadCache
                        // The pool check takes the same monitor as the @Synchronized methods.
                        // preapply is read again here because it is decremented on the shared
                        // config.
                        if (synchronized(PreloadManager) { cache[adConfig.posid].isNullOrEmpty() } && adConfig.preapply != null) {
                            if (adConfig.preapply!! > 0) {
                                // Decrementing the config itself bounds the retries. Each
                                // replenish that loads goes through loadAdByType, which schedules
                                // a new countdown sized by the already-reduced preapply.
                                adConfig.preapply = adConfig.preapply!! - 1
                                Log.w("adPreload", "如果5秒内未预加载到广告，执行重试 剩余preapply：${adConfig.preapply}次")
                                replenishAd(adConfig)
                            }
                        }
                    }

                    /**
                     * Retries stop when the timer ends, even if the pool is still empty.
                     */
                    override fun onFinish() {}
                }.start()
            }
        }
    }

    // ==================== 缓存管理 ====================

    @Synchronized
    fun pollPreloadedAd(posId: String): Any? {
        val cache = preloadCache
        val ads = cache[posId]
        if (ads.isNullOrEmpty()) {
            return null
        }

        val expiredAds = mutableListOf<PreloadAd>()
        var validAd: PreloadAd? = null

        // Same scan as takeValidAdConfig: the last unexpired entry wins, and expired entries are
        // collected for removal.
        for (ad in ads) {
            if (!isExpired(ad)) {
                validAd = ad
            } else {
                expiredAds.add(ad)
            }
        }

        if (expiredAds.isNotEmpty()) {
            cache[posId]?.removeAll(expiredAds)
            // Expired removals are reported only when a valid ad was also found, using that ad's
            // report data. When every entry had expired, they are removed without a report.
            if (validAd != null && validAd.adConfig != null) {
                AdConfigManager.reportPreRemove(posId, expiredAds.size, validAd.adConfig!!.reportData)
            }
        }

        Log.d("adPreload", "获取预加载缓存 posId：$posId ${Process.myPid()}")

        validAd?.let { cache[posId]?.remove(it) }

        val isEmpty = cache[posId].isNullOrEmpty()
        if (isEmpty) {
            // With no valid ad the config is null and replenishAd returns at once, so a pool
            // drained by expiry is left to the poll timer.
            val useReplenish = validAd?.adConfig?.use_replenish ?: "1"
            if (useReplenish == "1") {
                replenishAd(validAd?.adConfig)
            }
        }

        // Returns the loaded ad object itself, or null when the pool had nothing unexpired.
        return validAd?.ad
    }

    fun isExpired(ad: PreloadAd?): Boolean {
        // A null ad or a null expiresTime counts as 0, so such entries are always treated as
        // expired.
        return System.currentTimeMillis() >= (ad?.expiresTime ?: 0L)
    }

    fun onUnlockPreload() {
        Logger.tag("adPreload").log("解锁调用预加载")
        // Purges expired entries and refills empty pools without the yz_ly = 2 marker, since
        // refill stays false.
        cleanExpiredAndRefillInstance(true)
    }
}
