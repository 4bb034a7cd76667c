package com.mx.seldabex.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import com.mx.seldabex.Constants
import com.mx.seldabex.databinding.AgreementDialogBinding
import com.mx.seldabex.hwSwich.HwUtils
import com.mx.seldabex.mainframe.WebActivity
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import selviria.device.Device

/**
 * Shared helpers of the app's screens: window look, consent dialog, the saved user, image cache.
 */
class Utils {

    /** The saved user; empty strings mean nobody is logged in. */
    class userInfo {
        var token = ""
        var name = ""
        var is_vip = false
        var vip_expiration_time = ""
        var uid = ""
        var image_url = ""
    }

    companion object {
        private const val USER_FILE = "userinfo"
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        private val client by lazy { OkHttpClient() }
        private const val MI_APP_ID = "YOUR_MI_APP_ID"
        private const val MI_APP_KEY = "YOUR_MI_APP_KEY"

        /** Set by the launcher; the display size is read through it when present. */
        var windowManager: WindowManager? = null

        /**
         * Registers with the push service of the phone's maker (vivo or Xiaomi); its receiver then
         * gets the registration id.
         */
        fun checkThirdParty() {
            val context = Constants.context ?: return
            // The maker name is lowercased before matching. Phones from other makers register with
            // no push service.
            when (Build.MANUFACTURER.lowercase()) {
                "vivo" -> PushClient.getInstance(context).apply { initialize(); turnOnPush { } }
                "xiaomi" -> MiPushClient.registerPush(context, MI_APP_ID, MI_APP_KEY)
            }
        }

        /**
         * With colorRes the status bar takes that colour; without it the content is drawn under a
         * transparent status bar (the layouts carry a status_bar spacer). lightStatusBar asks for
         * dark status-bar icons.
         */
        fun setWindowUI(activity: Activity, lightStatusBar: Boolean, colorRes: Int = 0) {
            val window = activity.window
            var flags = 0
            if (colorRes != 0) {
                // getColor with a theme argument needs API 23.
                window.statusBarColor = activity.resources.getColor(colorRes, null)
            } else {
                window.statusBarColor = Color.TRANSPARENT
                // The layout is drawn under the status bar, with stable insets, so the spacer
                // height does not jump.
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            // Dark status-bar icons take effect only from API 23.
            if (lightStatusBar) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // Every call replaces all flags, so flags from an earlier call are cleared.
            window.decorView.systemUiVisibility = flags
        }

        /** Starts this start's activation report and channel write-back (HwUtils). */
        fun startAppLauncher() {
            HwUtils.unAgreeConfig(Constants.context ?: return)
        }

        /** Uploads the push registration ids that the push receivers keep in "uploadCID". */
        fun uploadCID() {
            // An id that was never stored is sent as "".
            val ids = (Constants.context ?: return).getSharedPreferences("uploadCID", Context.MODE_PRIVATE)
            val body = JSONObject().put("udi", Device.getUDI()).put("qid", Device.getQID())
                .put("vivo_cid", ids.getString("VIVO_CID", "")).put("xm_cid", ids.getString("XM_CID", ""))
            val request = Request.Builder().url("http://api.healthapp.example/api/push/cid")
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is not read; closing the response releases the connection.
                    response.close()
                }
            })
        }

        /**
         * Shows the user agreement and privacy policy. Agreeing closes the dialog and calls onAgree;
         * declining stores nothing and closes the launching screen, so the app does not go on
         * without consent.
         */
        fun showAgreementDialog(activity: Activity, onAgree: () -> Unit) {
            val binding = AgreementDialogBinding.inflate(activity.layoutInflater)
            val dialog = Dialog(activity)
            dialog.setContentView(binding.root)
            // Back and outside taps cannot close the dialog, so the user must agree or decline.
            dialog.setCancelable(false)
            // Transparent, so only the layout's own background shows.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.agree0.setOnClickListener {
                openDocument(activity, "用户协议", "https://agreement.example/user.html")
            }
            binding.agree1.setOnClickListener {
                openDocument(activity, "隐私政策", "https://agreement.example/secret.html")
            }
            binding.ok.setOnClickListener {
                // Dismissed before onAgree, so the callback can start another screen.
                dialog.dismiss()
                onAgree()
            }
            binding.cancel.setOnClickListener {
                dialog.dismiss()
                // Declining stores nothing, so the dialog appears again on the next start.
                activity.finish()
            }
            dialog.show()
        }

        private fun openDocument(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            intent.putExtra("content", "")
            intent.putExtra("return", true)
            intent.putExtra("title_center", true)
            activity.startActivity(intent)
        }

        fun getUserInfo(context: Context, info: userInfo) {
            val sp = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)
            // getString is nullable in Kotlin, so "" is kept as the floor.
            info.token = sp.getString("token", "") ?: ""
            info.name = sp.getString("name", "") ?: ""
            info.is_vip = sp.getBoolean("is_vip", false)
            info.vip_expiration_time = sp.getString("vip_expiration_time", "") ?: ""
            info.uid = sp.getString("uid", "") ?: ""
            info.image_url = sp.getString("image_url", "") ?: ""
        }

        fun saveUserInfo(context: Context, token: String, name: String, is_vip: Boolean,
                         vip_expiration_time: String, uid: String, image_url: String) {
            // All six values go in one edit, so they are saved together.
            context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("name", name)
                .putBoolean("is_vip", is_vip)
                .putString("vip_expiration_time", vip_expiration_time)
                .putString("uid", uid)
                .putString("image_url", image_url)
                .apply()
        }

        /** The token is the one saved with the user, so every screen sees the same login. */
        fun getToken(): String =
            Constants.context?.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)?.getString("token", "") ?: ""

        fun setToken(token: String) {
            Constants.context?.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)?.edit()
                ?.putString("token", token)?.apply()
        }

        /**
         * Gives "" when no uid is saved.
         */
        fun getUid(context: Context): String? =
            context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).getString("uid", "")

        /**
         * Fetches the logged-in user from the server; cb runs on a worker thread and only when the
         * server answers with error_code 0.
         */
        fun getUserInfo(token: String, cb: (uid: String, name: String, vip_expiration_time: String,
                                            is_vip: Boolean, image_url: String) -> Unit) {
            userCall("https://api.healthapp.example/api/user", token, JSONObject().put("xx", "xx")) { data ->
                cb(data.optString("id"), data.optString("name"), data.optString("vip_expiration_time"),
                    data.optBoolean("is_vip"), data.optString("image_url"))
            }
        }

        /** Trades token for a new one (review version); cb as for getUserInfo(token, cb). */
        fun updateToken(token: String, udi: String, cb: (String) -> Unit) {
            userCall("https://api.healthapp.example/api/user/update_token", token, JSONObject().put("udi", udi)) { data ->
                data.optString("token").takeIf { it != "" }?.let(cb)
            }
        }

        /** Posts body for the user with token; onData gets the answer's data when error_code is 0. */
        private fun userCall(url: String, token: String, body: JSONObject, onData: (JSONObject) -> Unit) {
            val request = Request.Builder().url(url)
                .addHeader("Authorization", "Bearer$token")
                .addHeader("ver", "1.5.0")
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    // An unreadable or non-JSON body is dropped silently, and cb is not called.
                    val json = runCatching { JSONObject(response.body?.string() ?: "") }.getOrNull() ?: return
                    // A missing error_code counts as -1, which is treated as a failure.
                    if (json.optInt("error_code", -1) != 0) return
                    onData(json.optJSONObject("data") ?: return)
                }
            })
        }

        fun getStatusBarHeight(context: Context?): Int {
            val res = (context ?: return 0).resources
            // getIdentifier returns 0 when the dimen does not exist, and 0 px is returned then.
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }

        private fun metrics(): DisplayMetrics {
            val metrics = DisplayMetrics()
            // The fallback applies only when windowManager or its display is null.
            windowManager?.defaultDisplay?.getMetrics(metrics)
                ?: metrics.setTo(Constants.context?.resources?.displayMetrics ?: android.content.res.Resources.getSystem().displayMetrics)
            return metrics
        }

        fun getDensity(): Float = metrics().density

        fun getDeviceWidth(): Int = metrics().widthPixels

        fun dp2px(dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics()).toInt()

        private fun cacheFile(url: String, folder: String): File {
            // The file is named by the 32-hex-digit MD5 of the url plus ".png", so the same url
            // always maps to the same file.
            val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
            return File(folder, digest.joinToString("") { "%02x".format(it) } + ".png")
        }

        /** The image cached for url in folder, or null. */
        fun getCacheImage(url: String, folder: String): Bitmap? {
            val file = cacheFile(url, folder)
            // Also null when the file exists but cannot be decoded.
            return if (file.isFile) BitmapFactory.decodeFile(file.path) else null
        }

        /**
         * Downloads url, scales it to width x height, caches it in folder and hands it to cb on the
         * main thread; a failed download hands over null.
         */
        fun downloadImage(url: String, folder: String, width: Int, height: Int, cb: (Bitmap?, String) -> Unit) {
            // A malformed url makes Request.Builder.url throw; here that is caught and gives null.
            val request = runCatching { Request.Builder().url(url).build() }.getOrNull()
            if (request == null) {
                mainHandler.post { cb(null, url) }
                return
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post { cb(null, url) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response whether or not the body is read.
                    val bitmap = response.use {
                        if (!it.isSuccessful) null
                        else it.body?.bytes()?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
                    }?.let { Bitmap.createScaledBitmap(it, width, height, true) }
                    if (bitmap != null) {
                        // A failed cache write is swallowed, and the bitmap is still delivered.
                        runCatching {
                            // Written aside and then renamed, so a reader never finds half a file.
                            File(folder).mkdirs()
                            // The temp file is created in the target folder, so renameTo stays on
                            // one file system.
                            val part = File.createTempFile("image", ".part", File(folder))
                            FileOutputStream(part).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                            // If the rename fails, the partial file is removed and nothing is
                            // cached.
                            if (!part.renameTo(cacheFile(url, folder))) part.delete()
                        }
                    }
                    // cb receives null for a non-2xx status or an undecodable body.
                    mainHandler.post { cb(bitmap, url) }
                }
            })
        }
    }
}
