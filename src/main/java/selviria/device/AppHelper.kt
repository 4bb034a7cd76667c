package selviria.device

import android.os.Build
import com.zm.common.util.Utils

/**
 * The app's version and the phone's make, for the maker's services.
 */
object AppHelper {
    /**
     * This throws when Device.init has not run, since context is still null.
     */
    @JvmStatic
    fun getVersionName(): String = Utils.getAppVersion(Device.context!!)

    @JvmStatic
    fun getBrand(): String = Build.BRAND

    @JvmStatic
    fun getModel(): String = Build.MODEL
}
