package selviria.device

/**
 * Device registration. The sync runs on the device thread and hands back whether the ids
 * changed and the current ids; no registration server is configured in this build, so nothing
 * changes.
 */
object DeviceRepository {

    fun syncDevice(callback: (update: Boolean, device: Map<String, Any?>) -> Unit) {
        LooperTask.execute({
            callback(false, mapOf("udi" to Device.getUDI(), "qid" to Device.getQID()))
        }, 0)
    }
}
