package selviria.device

import android.content.Context
import java.util.UUID

/**
 * Ids of this install. The UDI is made once and kept; the QID (channel id) is the one the device
 * sync last stored, "" before that.
 */
object Device {
    private const val FILE = "device"
    private var context: Context? = null

    /** Called once by the application before any id is read. */
    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    private fun sp() = context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        ?: throw IllegalStateException("Device.init was not called")

    @JvmStatic
    @Synchronized
    fun getUDI(): String {
        val sp = sp()
        return sp.getString("udi", null) ?: UUID.randomUUID().toString().replace("-", "").also {
            sp.edit().putString("udi", it).apply()
        }
    }

    @JvmStatic
    fun getQID(): String = sp().getString("qid", "") ?: ""
}
