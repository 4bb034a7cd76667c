package selviria.device

import android.util.Log
import magic.oaid.MagicOAID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Device registration, and the activation, retention and channel reports to the device API. Each
 * call does its work on the device thread, and its callback runs there.
 */
object DeviceRepository {
    private const val HOST = "https://device-api.example"
    private val client by lazy { OkHttpClient() }

    interface CallBackImpl {
        fun getPull(): Int
        fun getUdi(): String
        fun getFirstTime(): Long
    }

    /** update is true when the QID was made or changed since the last sync. */
    fun syncDevice(callback: (update: Boolean, device: Map<String, Any?>) -> Unit) {
        // A delay of 0 runs the task as soon as the device thread is free.
        LooperTask.execute({
            val qid = Device.getQID()
            val sp = Device.sp()
            // On the first sync synced_qid is missing and reads as "", so update is true unless
            // the QID is empty too.
            val update = qid != sp.getString("synced_qid", "")
            // This is stored before the callback, so the next sync compares with this QID.
            sp.edit().putString("synced_qid", qid).apply()
            callback(update, mapOf("udi" to Device.getUDI(), "qid" to qid))
        }, 0)
    }

    /** Makes the UDI if it is not made yet and records when this install was registered. */
    fun createUDI(callback: () -> Unit, usePrivateInfo: Boolean) {
        LooperTask.execute({
            Device.getUDI()
            val sp = Device.sp()
            // Only the first registration is recorded; later calls keep that time.
            if (sp.getString("create_time", null) == null) {
                sp.edit().putString("create_time", System.currentTimeMillis().toString()).apply()
            }
            callback()
        }, 0)
    }

    /** The activation report, sent getFirstTime() ms from now. */
    fun startApp(callback: CallBackImpl, usePrivateInfo: Boolean) {
        LooperTask.execute({
            // The QID and ids are read when the task runs, not when it is scheduled.
            post("/device/start_app", ids(callback.getUdi(), usePrivateInfo).put("pull", callback.getPull()))
        }, callback.getFirstTime())
    }

    /** The retention report. */
    fun stayApp(usePrivateInfo: Boolean) {
        LooperTask.execute({ post("/device/stay_app", ids(Device.getUDI(), usePrivateInfo)) }, 0)
    }

    /** Reports the channel; a QID answered other than the kept one replaces it (newQid true). */
    fun updateChannel(callback: (newQid: Boolean, Any?) -> Unit, usePrivateInfo: Boolean) {
        LooperTask.execute({
            val answer = post("/device/channel", ids(Device.getUDI(), usePrivateInfo))
            val qid = answer?.optJSONObject("data")?.optString("qid").orEmpty()
            // An empty or missing qid in the answer leaves the kept one as it is.
            val changed = qid.isNotEmpty() && qid != Device.getQID()
            if (changed) Device.setQID(qid)
            // The callback gets the answered qid even when unchanged, and "" when the API was not
            // reached.
            callback(changed, qid)
        }, 0)
    }

    /** The ids a report carries; Android id and IMEI only with usePrivateInfo. */
    private fun ids(udi: String, usePrivateInfo: Boolean): JSONObject {
        // The QID is read at send time, so reports after a channel change carry the new one.
        val ids = JSONObject().put("udi", udi).put("qid", Device.getQID()).put("oaid", MagicOAID.get(Device.context!!))
        if (usePrivateInfo) ids.put("android_id", Device.getAndroidId()).put("imei", Device.getIMEI())
        return ids
    }

    /** The API's JSON answer, or null when it is not reached or answers with an error. */
    private fun post(path: String, body: JSONObject): JSONObject? = try {
        val request = Request.Builder().url(HOST + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // execute blocks, which is why this runs on the device thread. A non-2xx answer gives
        // null.
        client.newCall(request).execute().use { if (it.isSuccessful) JSONObject(it.body!!.string()) else null }
    } catch (e: Exception) {
        Log.d("DeviceRepository", "$path not reported: $e")
        null
    }
}
