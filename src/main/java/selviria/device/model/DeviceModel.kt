package selviria.device.model

import android.content.Context
import selviria.device.Device

/**
 * The device record: when this install was registered (DeviceRepository.createUDI), or null
 * before that.
 */
object DeviceModel {
    /**
     * This reads the file and key that createUDI writes.
     */
    fun getCreateTime(context: Context): String? =
        context.getSharedPreferences(Device.FILE, Context.MODE_PRIVATE).getString("create_time", null)
}
