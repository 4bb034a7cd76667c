/*
 * Initializes a reflectively reached ad module and routes calls to it. Without DYNC, init runs
 * doInit at once; with DYNC, it runs only after the dynamic loader reports the "ad" component.
 * doInit calls the module's init, then sets the flag and drains queued callbacks under one lock.
 * Calls that go through invokeAfterInit wait for that flag. The request and query methods call the
 * module directly and substitute defaults when they get null.
 */
package ad

import ad.data.AdStatus
import ad.data.MutableAdStatus
import ad.install.RequestApkListener
import ad.repository.AdInfo
import ad.utils.AdViewFactoryExtra
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.cp.busi.DyncWrapper
import com.android.cp.busi.DyncWrapperConfig
import com.qq.e.ads.dfa.GDTApk
import java.util.concurrent.atomic.AtomicBoolean
import selviria.ad.BuildConfig
import selviria.device.Device

object AdViewFactory {
    /**
     * Set only inside doInit under lock, and read under the same lock, so nothing can be queued
     * after the queue is drained.
     */
    private val init = AtomicBoolean(false)
    private val lock = Object()
    /**
     * Holds callbacks queued before initialization; doInit runs and then clears them.
     */
    private val listeners = mutableListOf<InitCallback>()

    fun init(context: Application, config: MagicAdConfig) {
        if (BuildConfig.DYNC) {
            val dyncConfig = DyncWrapperConfig()
            dyncConfig.appId = config.info["app_id"]
            dyncConfig.qid = Device.getQID()
            dyncConfig.udi = Device.getUDI()
            dyncConfig.uid = config.info["uid"]
            DyncWrapper.init(
                config.debug(),
                context,
                dyncConfig,
                null,
                object : DyncWrapper.DyncCallback() {
                    override fun callbackInUI(
                        isSuccess: Boolean,
                        zdcName: String?,
                        version: String?,
                        classLoader: Any?
                    ) {
                        try {
                            // Only a component named "ad", compared ignoring case, triggers
                            // doInit; a null name never matches, and isSuccess is not checked.
                            if (zdcName.equals("ad", true)) {
                                doInit(context, config)
                            }
                        } catch (e: Throwable){
                            e.printStackTrace()
                        }
                    }

                    // The non-UI callback does nothing.
                    override fun callback(
                        isSuccess: Boolean,
                        zdcName: String?,
                        version: String?,
                        classLoader: Any?
                    ) {
                    }
                })
        } else {
            doInit(context, config)
        }
    }

    private fun doInit(context: Application, config: MagicAdConfig) {
        // The module's init runs before the flag is set, so queued calls reach it only after it is
        // initialized.
        AdViewFactoryExtra.invokeOnly("init", arrayOf(Application::class.java, MagicAdConfig::class.java), arrayOf(context, config))
        synchronized(lock) {
            init.set(true)
            // Callbacks run on doInit's thread while the lock is held, so a slow callback blocks
            // other invokeAfterInit callers.
            listeners.forEach {
                it.afterInit()
            }
            listeners.clear()
        }
    }

   fun updateInfo(info: Map<String, String>) {
       invokeAfterInit {
           AdViewFactoryExtra.invokeOnly("updateInfo", arrayOf<Class<*>>(Map::class.java), arrayOf(info))
       }
    }

    fun requestApk(listener: RequestApkListener) {
        invokeAfterInit {
            AdViewFactoryExtra.invokeOnly("requestApk", arrayOf<Class<*>>(RequestApkListener::class.java), arrayOf(listener))
        }
    }

    fun installApk(apk: GDTApk) {
        invokeAfterInit {
            AdViewFactoryExtra.invokeOnly("installApk", arrayOf<Class<*>>(GDTApk::class.java), arrayOf(apk))
        }
    }

    fun requestPermission(context: Context) {
        invokeAfterInit {
            AdViewFactoryExtra.invokeOnly("requestPermission", arrayOf<Class<*>>(Context::class.java), arrayOf(context))
        }
    }

    fun preLoad() {
        invokeAfterInit {
            AdViewFactoryExtra.invokeOnly("preLoad", arrayOf<Class<*>>(), arrayOf<Any>())
        }
    }

    fun preLoad(section_preload: String) {
        invokeAfterInit {
            AdViewFactoryExtra.invokeOnly("preLoad", arrayOf<Class<*>>(String::class.java), arrayOf(section_preload))
        }
    }

   /**
    * Does not wait for initialization; if invoke yields null, a new LiveData is set to null, which
    * LiveData requires doing on the main thread.
    */
   fun requestAd(sspName: String): LiveData<AdInfo?> {
       val data = MutableLiveData<AdInfo?>()
       return (AdViewFactoryExtra.invoke("requestAd", arrayOf<Class<*>>(String::class.java), arrayOf(sspName)) as LiveData<AdInfo?>?) ?: data.apply { value = null }
    }

    fun requestSplash(sspName: String): AdStatus<AdInfo?> {
        val data = MutableAdStatus<AdInfo?>()
        // Falls back to a new MutableAdStatus posted with null when invoke yields null.
        return (AdViewFactoryExtra.invoke("requestSplash", arrayOf<Class<*>>(String::class.java), arrayOf(sspName)) as AdStatus<AdInfo?>?) ?: data.apply { postValue(null) }
    }

    fun hasBlackConfig(): Boolean {
        // A null result is read as true, so a missing answer counts as having a black config.
        return (AdViewFactoryExtra.invoke("hasBlackConfig", arrayOf<Class<*>>(), arrayOf<Any>()) as Boolean?) ?: true
    }

    fun invokeAfterInit(callback: () -> Unit) {
        synchronized(lock) {
            // The check and the queuing share doInit's lock, so each callback runs exactly once,
            // either here or during the drain.
            if (init.get()) {
                callback()
            } else {
                listeners.add(object : InitCallback {
                    override fun afterInit() {
                        callback()
                    }
                })
            }
        }
    }
}
