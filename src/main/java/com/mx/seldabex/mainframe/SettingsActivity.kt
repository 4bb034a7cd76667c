/*
 * Settings screen that wires each row of settings_activity to an action: opening the about page,
 * copying a contact number, logging in or out, clearing the cache, showing device identifiers
 * after repeated version taps, and deleting the account over HTTP. Login state is read afresh from
 * Utils.getUserInfo whenever it is needed, with a non-empty name or token counting as logged in.
 * Logout and a successful account deletion clear the stored user info and token the same way,
 * relabel the login button and finish the activity. Account deletion runs in three steps:
 * AccountDelete() checks for a token and asks for confirmation, AccountDelete(token) sends the
 * request off the main thread, and onAccountDelete receives the outcome back on the main thread
 * through a Handler.
 */
package com.mx.seldabex.mainframe

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Context.CLIPBOARD_SERVICE
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.jalvono.frame.utils.ToastUtils
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.DataCleanManager
import com.mx.seldabex.common.Utils
import com.mx.seldabex.datareport.BigDataReportV2

import selviria.device.Device

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException

class SettingsActivity:BaseCompatActivity() {
    /**
     * Counts taps on the version row across the activity's lifetime; onVersion resets it to zero
     * once the identifier toast has been shown.
     */
    var verion_click_:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        supportActionBar?.hide()
        // Gives the placeholder view the real status bar height; the cast assumes its parent is a
        // LinearLayout.
        findViewById<View>(R.id.status_bar).let {
            val param = it.layoutParams as LinearLayout.LayoutParams
            param.height = Utils.getStatusBarHeight(this)
        }
        Utils.setWindowUI(this, true)
        //关于
        findViewById<ImageView>(R.id.about).setOnClickListener { onAboutClick() }
        //联系
        findViewById<ImageView>(R.id.contact).setOnClickListener { onContactClick() }
        //退出登录
        findViewById<TextView>(R.id.login).setOnClickListener { onLoginClick() }
        //返回首页
        findViewById<FrameLayout>(R.id.id_return).setOnClickListener { finish() }

        //版本
        findViewById<ImageView>(R.id.version).setOnClickListener { onVersion() }
        //缓存
        findViewById<ImageView>(R.id.cache).setOnClickListener { onCacheClick() }

        //版本号
        "1.5.0".also { findViewById<TextView>(R.id.vers).setText(it) }

        //注销账户
        findViewById<ImageView>(R.id.account_delete).setOnClickListener { AccountDelete() }

        // A non-empty stored name counts as logged in, so the button becomes a logout button;
        // otherwise the label from the layout stays.
        val info = Utils.userInfo()
        Utils.getUserInfo(this,info)
        if (info.name != "") {
            //修改 "登录"--> "退出登录"
            val account_login = findViewById<TextView>(R.id.login)
            if (account_login != null) {
                account_login.setText("退出登录")
            }
        }

        // onCacheClick compares this label's text with "0K" to decide whether there is anything to
        // clear, so both places must use the same format.
        val cache_size = DataCleanManager.getTotalCacheSize(this)
        findViewById<TextView>(R.id.cache_size).setText(cache_size)
    }

    /**
     * Delegates to the companion version, which takes any Context so that other screens can reuse
     * the same copy-and-toast behaviour.
     */
    private fun onContactClick() = onContactClick(this)

    companion object {
        /** Copies the service QQ number; the Mine tab's 联系客服 does the same. */
        fun onContactClick(context: Context) {
            val clipboardManager = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("qq","10001000" )
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showLongToast(context, "QQ号已复制")
        }
    }

    /**
     * Acts on the current login state: when logged in, it reports the logout, blanks the stored
     * user info and token, relabels the button and closes; otherwise it opens LoginActivity for a
     * result, and onActivityResult then closes this screen.
     */
    private fun onLoginClick() {
        val info = Utils.userInfo()
        Utils.getUserInfo(this,info)

        if(info.name != "") {
            BigDataReportV2.report("lg_n", "o_c")
            Utils.saveUserInfo(this,"","",false,"","", "")
            Utils.setToken("")
            //修改 "退出登录" --> "注册/登录"
            val account_login = findViewById<TextView>(R.id.login)
            if(account_login != null) {
                account_login.setText("注册/登录")
            }

            finish()
        }
        else {
            val i = Intent(this, LoginActivity::class.java)
            startActivityForResult(i, 0)
        }
    }

    private fun onAboutClick() {
        val i = Intent(this, AboutActivity::class.java)
        startActivity(i)
    }

    /**
     * Prompts only when the label is not "0K"; after confirmation it clears the cache and sets the
     * label to "0K" without measuring again, so the next tap shows the nothing-to-clear toast.
     */
    private fun onCacheClick() {
        val cache_size = findViewById<TextView>(R.id.cache_size)
        if(cache_size.text != "0K") {
            val dlg = AlertDialog.Builder(this)
                .setTitle("是否真的要清理缓存?")
                .setPositiveButton("确定") { dialogInterface, i ->
                    DataCleanManager.clearAllCache(this)
                    findViewById<TextView>(R.id.cache_size).setText("0K")
                }
                .setNegativeButton("返回") { dialogInterface, i ->

                }
            dlg.show()
        } else {
            Toast.makeText(this, "无需清理", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Finishes the settings screen after any returned result, whatever the request or result code,
     * so a return from LoginActivity lands on the previous screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    /**
     * The toast appears once the count passes 20, that is on the 21st tap, and then the count
     * starts again from zero.
     */
    private  fun onVersion() {
        verion_click_++
        if(verion_click_ > 20) {
            verion_click_ = 0

            Toast.makeText(this, "qid: ${Device.getQID()}\nudi:${Device.getUDI()}" +
                    "\nuid: ${Utils.getUid(this)}\nA:null\nB:null\nC:1.7.2\nD:1.0.1", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Posts a JSON body with the device UDI and an Authorization header built from the token,
     * using a new OkHttpClient for each call.
     */
    private fun AccountDelete(token:String) {
        val params = JSONObject()
        params.put("xx", "xx")
        val mediaType = "application/json".toMediaType()
        val strData = params.toString()
        val requestBody = strData.toRequestBody(mediaType)

        val client = OkHttpClient()
        val req = Request.Builder().url("https://api-jk.app.example/api/user/delete")
        req.addHeader("udi", Device.getUDI())
        req.addHeader("Authorization", "Bearer$token")

        req.post(requestBody)
        val request: Request = req.build();

        val call = client.newCall(request)
        // Created on the main thread, because this runs from a dialog click, so OkHttp's
        // background callbacks can post their results back to the UI thread.
        val handler = Handler()
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post {
                    onAccountDelete(false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                var result_ok = false
                try {
                    val body = response.body
                    val json = JSONObject(body?.string())
                    val code = json.getInt("error_code")

                    // error_code 0 is success; a missing body or a parse error falls to the catch
                    // and reports failure.
                    if (code == 0) {
                        result_ok = true
                    }
                    handler.post {
                        onAccountDelete(result_ok)
                    }
                } catch(e:Exception) {
                    handler.post {
                        onAccountDelete(false)
                    }
                }
            }

        })

    }

    /**
     * Entry point from the delete row: with no stored token it only shows a not-logged-in toast;
     * otherwise it confirms first and then calls the request overload with that token.
     */
    private fun AccountDelete() {
        val info = Utils.userInfo()
        Utils.getUserInfo(this,info)
        if(info.token == "") {
            Toast.makeText(this, "你还未登录", Toast.LENGTH_SHORT).show()
            return
        }

        val dlg = AlertDialog.Builder(this)
            .setTitle("是否真的注销该账户?")
            .setPositiveButton("确定") { dialogInterface, i ->
                AccountDelete(info.token)
            }
            .setNegativeButton("返回") { dialogInterface, i ->

            }
        dlg.show()
    }

    /**
     * Receives the request outcome on the main thread. On success it clears the credentials as a
     * logout does and closes the screen; on failure it only shows a toast and leaves the stored
     * state unchanged.
     */
    fun onAccountDelete(delete:Boolean) {
        if(delete) {
            Utils.saveUserInfo(this,"", "", false, "", "","");
            Utils.setToken("");
            findViewById<TextView>(R.id.login)?.setText("注册/登录")
            finish()

            Toast.makeText(this,"账户已成功注销", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this,"注销失败", Toast.LENGTH_SHORT).show()
        }
    }
}
