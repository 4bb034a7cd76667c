package selviria.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.UUID
import magic.oaid.MagicOAID

/**
 * Ids of this install, each made on first read and kept once known. The QID (channel id) starts
 * as the channel the app is packed with (manifest meta-data "QID") and changes only when the
 * channel write-back answers another one.
 */
object Device {
    internal const val FILE = "device"
    internal var context: Context? = null
        private set

    /** Called once by the application before any id is read. */
    @JvmStatic
    fun init(context: Context) {
        // The application context keeps this object from holding a screen. The given context is
        // used only where that is null.
        this.context = context.applicationContext ?: context
    }

    internal fun sp() = context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        ?: throw IllegalStateException("Device.init was not called")

    /** The stored value of key, else a new one from make, stored unless it is empty. */
    @Synchronized
    private fun kept(key: String, make: () -> String): String {
        // Synchronized, so two first reads of a key get one value; otherwise each could make and
        // store its own UDI.
        val sp = sp()
        // An empty result is not stored, so a later read tries again, as with no QID meta-data or
        // no IMEI.
        return sp.getString(key, null) ?: make().also { if (it.isNotEmpty()) sp.edit().putString(key, it).apply() }
    }

    /**
     * This is a random UUID without dashes, 32 hex digits, kept for the life of the install.
     */
    @JvmStatic
    fun getUDI(): String = kept("udi") { UUID.randomUUID().toString().replace("-", "") }

    @JvmStatic
    fun getQID(): String = kept("qid") {
        val ctx = context!!
        // metaData is null when the app declares none, and then the QID is empty.
        ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("QID") ?: ""
    }

    /**
     * This writes straight over the kept QID, which kept() never replaces.
     */
    internal fun setQID(qid: String) {
        sp().edit().putString("qid", qid).apply()
    }

    /** The id of the newer scheme: the phone maker's advertising id (OAID). */
    @JvmStatic
    fun getNewDeviceId(): String = MagicOAID.get(context!!)

    @JvmStatic
    fun getAndroidId(): String = kept("android_id") {
        Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** Empty where the system gives no IMEI to apps (Android 10 on, or no phone permission). */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getIMEI(): String = kept("imei") {
        // Reading the IMEI throws without the phone permission; the catch makes that an empty
        // string.
        val tm = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        runCatching { tm?.imei }.getOrNull() ?: ""
    }
}
