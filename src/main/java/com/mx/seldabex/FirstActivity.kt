/*
 * Startup screen that chooses between a normal path and a review path, checks a stored agreement
 * choice, then hands off to MainActivity. When Constants.isNormalApp is true, onCreate goes
 * straight to onCloudState(true). Otherwise it waits for IsHwLiveData, records the review state
 * and either shows the in-layout agreement panel or an agreement dialog. The choice is stored as
 * "agree_xt" in the "agreement" preferences: -1 means unanswered, 0 declined and 1 accepted. Most
 * paths end in delayClose, which starts a device sync and after one second replaces this activity
 * with MainActivity; onCancel can instead just finish.
 */
package com.mx.seldabex

import ad.repository.AdConfigManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mx.seldabex.common.Utils
import com.mx.seldabex.datareport.BigDataReportV2
import com.mx.seldabex.hwSwich.HwSwichManager
import com.mx.seldabex.mainframe.WebActivity
import com.zm.common.livedata.IsHwLiveData
import com.zm.common.util.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import selviria.device.DeviceRepository

class FirstActivity : BaseActivity() {
    /**
     * Agreement preferences, obtained through Constants.context rather than this activity; onOk
     * and onCancel unwrap it with !!.
     */
    private var config: SharedPreferences? = null
    /**
     * Cached "agree_xt" value: -1 when never answered, 0 after cancel, 1 after accepting.
     */
    private var agree = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.checkThirdParty()
        Utils.setWindowUI(this@FirstActivity, false, R.color.purple_500)
        setContentView(R.layout.activity_first)
        findViewById<TextView>(R.id.agree_0).setOnClickListener { onAgree0() }
        findViewById<TextView>(R.id.agree_1).setOnClickListener { onAgree1() }
        findViewById<TextView>(R.id.ok).setOnClickListener { onOk() }
        findViewById<TextView>(R.id.cancel).setOnClickListener { onCancel() }
        // Stores this activity's window manager in Utils for shared use.
        Utils.windowManager = this@FirstActivity.windowManager
        config = Constants.context?.getSharedPreferences("agreement", Context.MODE_PRIVATE)
        agree = (config?.getInt("agree_xt", -1)) ?: -1
        // The normal build skips the cloud flag entirely; the return means the observer below is
        // never registered.
        if (Constants.isNormalApp) {
            onCloudState(true)
            Utils.startAppLauncher()
            return
        }
        //云控标识
        IsHwLiveData.observe(this@FirstActivity) { b ->
            if (b) {

                // MainScope dispatches to the main thread on a later pass, so the code after this
                // block (including onCloudState) runs before DYNAMIC_REVIEW_STATE changes.
                MainScope().launch {
                    // 切换审核版本
                    Constants.saveReviewState(true)
                }

                Utils.startAppLauncher()


                /**
                 * true：开启华为的开关
                 **/
                onCloudState(false)


            } else {
                MainScope().launch {
                    // 切换审核版本
                    Constants.saveReviewState(false)
                }
                Utils.startAppLauncher()
                //判断是否同意条款
                val config: SharedPreferences? =
                    Constants.context?.getSharedPreferences("agreement", Context.MODE_PRIVATE)
                // Unlike onCloudState(true), this dialog callback does not store agree_xt, so an
                // unanswered value stays -1 after the dialog.
                if ((config?.getInt("agree_xt", -1) ?: -1) == -1) {
                    Utils.showAgreementDialog(this@FirstActivity) {
                        //延时
                        delayClose()
                    }
                } else {
                    //延时
                    delayClose()
                }

            }
        }


    }

    private fun onCloudState(isNormal: Boolean) {
        // Read again because the stored value may have changed since onCreate read it.
        agree = (config?.getInt("agree_xt", -1)) ?: -1
        // isNormal true 正常版本 ； false 审核版本
        if (isNormal) {
            //初始化广告
            (application as? MyApplication)?.initSDK()
            val config: SharedPreferences? =
                Constants.context?.getSharedPreferences("agreement", Context.MODE_PRIVATE)
            // Only -1 shows the dialog; a stored 0 or 1 goes straight to delayClose.
            if ((config?.getInt("agree_xt", -1) ?: -1) == -1) {
                Utils.showAgreementDialog(this@FirstActivity) {
                    // Accepting here stores 1, so later launches skip the dialog.
                    config?.edit()?.putInt("agree_xt", 1)?.apply()
                    delayClose()
                }
            } else {
                delayClose()
            }
        } else {
            // 审核版本 , 审核中，需要审核看到同意界面，审核完成以后，就不用显示看到啦
            if (agree == -1 || agree == 0) {
                // On the review path both -1 and 0 show the panel, so a previous decline shows it
                // again; only 1 goes on directly. The status bar is tinted to match the panel's
                // background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.statusBarColor = resources.getColor(R.color.status_bar_bgm, null)
                }

                /**
                 * 上报用户协议弹窗展示事件
                 */
                BigDataReportV2.report("ft_n","xy_s")
                // The panel stays up until onOk or onCancel hides it and moves on.
                findViewById<View>(R.id.bgm).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.agreement).visibility = View.VISIBLE
            } else {
                // 初始化广告
                (application as? MyApplication)?.initSDK()
                // Previously accepted (1): the SDK is initialised and the screen moves on without
                // the panel.
                delayClose()
            }
        }
    }

    private fun delayClose() {
        // The sync callback acts only when it reports an update and the qid is non-empty. It then
        // loads the ad config, queries the switch state with that qid and posts true on
        // key_myapplication_qid_change.
        DeviceRepository.syncDevice { update, device ->
            val qid = device["qid"] as String?
            LogUtils.tag("DeviceRepository").i("jumpFragment onQIDUpdate\uFF1Aupdate=$update iqd=${qid} Thread=${Thread.currentThread().name}")
                              if (!qid.isNullOrEmpty() && update) {
                                  AdConfigManager.config(true)
                                  MyApplication.getInstance()?.also {
                                      HwSwichManager.getHWSwichState(it, qid, true)
                                  }

                                  //通知MyApplication已经获取到了qid
                                  LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java).post(true)
                              }
        }
        // 延迟一秒钟进入主界面
        Handler().postDelayed({
            // After 1000 ms this opens MainActivity with no transition animation and finishes, so
            // pressing back does not return to this screen.
            startActivity(Intent(this@FirstActivity, MainActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }, 1000)


    }

    /**
     * Opens the user agreement in WebActivity, passing the title, URL, an empty content string and
     * the return and title_center flags as extras.
     */
    private fun onAgree0() {
        val intent =
            Intent(this@FirstActivity, WebActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", "https://agreement.example/user.html")
        intent.putExtra("content", "")
        intent.putExtra("return", true)
        intent.putExtra("title_center", true)
        startActivity(intent)
    }

    /**
     * Same as onAgree0 but for the privacy policy page.
     */
    private fun onAgree1() {
        val intent = Intent(
            this@FirstActivity,
            WebActivity::class.java
        )
        intent.putExtra("title", "隐私政策")
        intent.putExtra(
            "url",
            "https://agreement.example/secret.html"
        )
        intent.putExtra("content", "")
        intent.putExtra("return", true)
        intent.putExtra("title_center", true)
        startActivity(intent)
    }

    /**
     * Accept button on the review-path panel: reports the click, stores 1, hides the panel, then
     * moves on and initialises the SDK.
     */
    private fun onOk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.purple_500, null)
        }

        /**
         * 上报同意用户协议按钮点击事件
         */
        BigDataReportV2.report("ft_n","xyty_c")

        config!!.edit().also {
            it.putInt("agree_xt", 1)
            it.apply()
        }
        // Disabling the button stops a second tap from starting another delayClose.
        findViewById<CheckBox>(R.id.ok).isEnabled = false
        findViewById<View>(R.id.bgm).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.agreement).visibility = View.INVISIBLE
        delayClose()
        (application as? MyApplication)?.initSDK()
    }

    /**
     * Decline stores 0 and reports it; on the next review-path launch, 0 is treated like
     * unanswered and the panel shows again.
     */
    private fun onCancel() {
        config!!.edit().also {
            it.putInt("agree_xt", 0)
            it.apply()
        }

        BigDataReportV2.report("ft_n","xybty_c")

        // When the review state is off, this continues to the main screen the way onOk does but
        // without initialising the SDK; when it is on, the activity just closes.
        if (!Constants.DYNAMIC_REVIEW_STATE) {
            findViewById<CheckBox>(R.id.ok).isEnabled = false
            findViewById<View>(R.id.bgm).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.agreement).visibility = View.INVISIBLE
            delayClose()

        } else {
            finish();
        }
    }
}
