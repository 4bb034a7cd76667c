/*
 * Starts each login route. One-key and WeChat answers pass through onLogin onto the main thread,
 * and the phone route's token comes back in PhoneActivity's result; all three end in loggedIn.
 * loggedIn fetches the user for the token, saves it, then posts RESULT_OK and finish, so the
 * caller sees success only after the user is stored.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import com.jalvono.frame.utils.ToastUtils
import com.mx.pelrivio.UserUtil
import com.mx.pelrivio.data.KeyPage
import com.mx.pelrivio.data.UserInfo
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.PhoneActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityLoginBinding
import selviria.device.Device

/**
 * Login choices: one-key (carrier), WeChat and phone number. A login's token is saved with the
 * user that the server gives for it, and the screen returns RESULT_OK.
 */
class LoginActivity : BaseCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        (binding.statusBar.layoutParams as LinearLayout.LayoutParams).height = Utils.getStatusBarHeight(this)
        binding.idReturn.setOnClickListener { finish() }

        val userUtil = UserUtil.inst()
        // One-key login is set up here, before any button can start it, with SERVICES_BASE and
        // Device.getQID().
        userUtil.initOneKey(this, KeyPage(), SERVICES_BASE, Device.getQID())
        binding.oneKey.setOnClickListener { userUtil.oneKeyLogin(::onLogin) }
        binding.wechat.setOnClickListener { userUtil.wechatLogin(::onLogin) }
        binding.phone.setOnClickListener { startActivityForResult(Intent(this, PhoneActivity::class.java), PHONE) }
    }

    /** UserUtil's answer, from any thread; a failure shows its message. */
    private fun onLogin(user: UserInfo?, errorCode: Int, errorMessage: String?) {
        handler.post {
            val token = user?.token ?: ""
            // Success needs both a zero error code and a non-empty token; for example, code 0 with
            // a null user still shows the error message.
            if (errorCode == 0 && token != "") loggedIn(token) else ToastUtils.showSmallToast(this, errorMessage)
        }
    }

    private fun loggedIn(token: String) {
        Utils.getUserInfo(token) { uid, name, vip_expiration_time, is_vip, image_url ->
            Utils.saveUserInfo(this, token, name, is_vip, vip_expiration_time, uid, image_url)
            handler.post {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val token = data?.getStringExtra("token") ?: ""
        // Only the phone screen's request code is acted on, and only with RESULT_OK and a
        // non-empty token extra.
        if (requestCode == PHONE && resultCode == RESULT_OK && token != "") loggedIn(token)
    }

    companion object {
        /** Base of the login service (UserUtil), the host of the app's user API. */
        const val SERVICES_BASE = "http://api.healthapp.example"
        private const val PHONE = 1
    }
}
