/*
 * Handles vivo push callbacks. When a notification is clicked, it opens MainActivity in a new
 * task, or passes the skip content, parsed as JSON, to pushJumpRouterByUrl when it has a "jumpUri"
 * key. When a registration id arrives, it stores the id under "VIVO_CID" in the "uploadCID"
 * preferences and calls Utils.uploadCID only when the id differs from the cached one.
 */
package com.mx.seldabex.push

import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import com.mx.seldabex.Constants
import com.mx.seldabex.MainActivity
import com.mx.seldabex.common.Utils
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.zm.common.BaseApplication
import org.json.JSONObject
import timber.log.Timber

class VIVOPushReceiver : OpenClientPushMessageReceiver() {
    override fun onNotificationMessageClicked(context: Context, msg: UPSNotificationMessage) {
        val customContentString = msg.skipContent
        val customContent = "通知点击 msgId " + msg.msgId + " ;customContent=" + customContentString
        Timber.tag(TAG).d(customContent)
        try {
            // Empty skip content goes straight to MainActivity. Content that is not a JSON object
            // makes the JSONObject constructor throw, and the catch below only prints it, so no
            // activity opens.
            if(msg.skipContent.isEmpty()) {
                val intent = Intent(BaseApplication.app, MainActivity::class.java).apply {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application object, not from an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                BaseApplication.app.startActivity(intent)
            } else {
                val jsonData = JSONObject(msg.skipContent)
                if(jsonData.has("jumpUri")) {
                    pushJumpRouterByUrl(context, jsonData)
                } else {
                    val intent = Intent(BaseApplication.app, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    BaseApplication.app.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceiveRegId(context: Context, regId: String) {
        if (regId.isNotEmpty()) {
            val spUtil =
                Constants.context?.getSharedPreferences("uploadCID", Context.MODE_PRIVATE)
            val mCacheCID = spUtil?.getString("VIVO_CID", "") ?: ""
            // The id is stored and uploaded only when it changes, so an id delivered twice
            // triggers one upload. If Constants.context is null, the cache reads as "", and any
            // non-empty id is uploaded without being stored.
            if (mCacheCID != regId) {
                spUtil?.edit { putString("VIVO_CID", regId) }

                Utils.uploadCID()
            }
        }
    }

    fun pushJumpRouterByUrl(context: Context, jsonData: JSONObject) {

    }

    companion object {
        val TAG: String = VIVOPushReceiver::class.java.simpleName
    }
}
