/*
 * Receives Xiaomi push callbacks and keeps the latest message content, topic, alias, user account
 * and successful command arguments in instance fields. A clicked notification opens MainActivity
 * in a new task, or passes the content, parsed as JSON, to pushJumpRouterByUrl when it has a
 * "jumpUri" key. A successful register result stores the id under "XM_CID" in the "uploadCID"
 * preferences and calls Utils.uploadCID only when it differs from the cached id. Each callback
 * overwrites only the fields it sets.
 */
package com.mx.seldabex.push

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.edit
import com.mx.seldabex.Constants
import com.mx.seldabex.MainActivity
import com.mx.seldabex.common.Utils
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.zm.common.BaseApplication
import org.json.JSONObject
import timber.log.Timber

class XiaomiMessageReceiver : PushMessageReceiver() {
    /**
     * These fields hold the last values seen by this receiver instance, and earlier values stay
     * until a later callback replaces them.
     */
    private var mRegId: String? = null
    private val mResultCode = -1L
    private var mReason: String? = null
    private var mCommand: String? = null
    private var mMessage: String? = null
    private var mTopic: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        mMessage = message.content
        // Only the first non-empty value among topic, alias and user account is kept, checked in
        // that order. For example, a message with both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }

        try {
            // Null or empty content opens MainActivity directly. Content that is not a JSON object
            // throws in the constructor, is printed and logged, and nothing opens.
            if(mMessage.isNullOrEmpty()) {
                val intent = Intent(BaseApplication.app, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                BaseApplication.app.startActivity(intent)
            } else {
                // The !! is needed because mMessage is a mutable property the compiler cannot
                // smart-cast, while the isNullOrEmpty check above ensures it is non-null here.
                val jsonData = JSONObject(mMessage!!)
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
            Timber.tag(TAG).e(e)
        }
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        mMessage = message.content
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }

    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        // Arguments are read by position behind size checks, so a null or short list gives null
        // rather than an index error. For example, "accept-time" with one argument sets mEndTime
        // to null.
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        // Each command updates its fields only when resultCode is 0. Any other code leaves the
        // earlier values in place.
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        // This follows the same upload rule as the vivo receiver: a changed non-empty id is saved,
        // then Utils.uploadCID runs. A null Constants.context gives a cache of "", so the upload
        // runs but nothing is saved.
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                mRegId?.let {
                    if (!TextUtils.isEmpty(it)) {
                        val spUtil = Constants.context?.getSharedPreferences("uploadCID", Context.MODE_PRIVATE)
                        val mCacheCID = spUtil?.getString("XM_CID", "") ?: ""
                        if (mCacheCID != mRegId) {
                            spUtil?.edit { putString("XM_CID", mRegId) }

                            Utils.uploadCID()
                        }
                    }
                }
            }
        }

    }

    fun pushJumpRouterByUrl(context: Context, jsonData: JSONObject) {


    }

    companion object {
        const val TAG = "XiaomiMessageReceiver"
    }

}
