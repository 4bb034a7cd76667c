package com.mx.seldabex

import ad.AdViewFactory

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mx.seldabex.common.Utils
import com.mx.seldabex.common.Utils.Companion.saveUserInfo
import com.mx.seldabex.common.Utils.Companion.setWindowUI
import com.mx.seldabex.common.Utils.Companion.updateToken
import com.mx.seldabex.datareport.BigDataReportV2
import com.mx.seldabex.mainframe.HomePage
import com.mx.seldabex.mainframe.MinePage
import com.mx.seldabex.mainframe.SuggestPage
import com.mx.seldabex.userguide.UserGuide

import selviria.device.Device

class MainActivity : BaseCompatActivity() {

    /**
     * Below API 23 permissions are granted at install, so this is true. Otherwise it is false as
     * soon as any one permission is denied.
     */
    private fun isPermissionGranted(vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        for (perm in permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }

        return true
    }

    private fun requestPermission(vararg perms: String) {
        if (!isPermissionGranted(*perms)) {
            // Asks only when at least one permission is missing, but the whole list is requested
            // again. The 800 request code is not checked in this class.
            ActivityCompat.requestPermissions(this, perms, 800)
        }
    }

    /**
     * One instance each per activity. onBottomClick adds a fragment only the first time it is
     * shown, and after that only toggles visibility.
     */
    private var home_: Fragment = HomePage()
    private var suggest_: Fragment = SuggestPage()
    private var mine_: Fragment = MinePage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWindowUI(this, true)

        setContentView(R.layout.activity_main)
        supportActionBar?.hide()
        // Shows the home page before the listener is set, so the first tab is visible from the
        // start.
        onBottomClick(R.id.navigation_home)

        requestPermission(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        AdViewFactory.preLoad()

        // bottom
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener {
            onBottomClick(it.itemId)
            true
        }

        updateUserInfo()

        BigDataReportV2.report("ft_n", "sy_s")

        // init sdk
        (application as MyApplication).initSDK()

        // check user info
        val sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        val sex = sp.getInt("sex", -1)
        // -1 is the default when no sex has been stored. The guide opens with request code 1, and
        // its result goes only to super.
        if (sex == -1) {
            // not save
            startActivityForResult(Intent(this, UserGuide::class.java), 1)
        }

        // 每日活跃度
        handler_.postDelayed({
            // Runs 3000 ms after onCreate. It reports "2" while DYNAMIC_REVIEW_STATE is set and
            // "1" otherwise.
            val state = if (Constants.DYNAMIC_REVIEW_STATE) {
                "2"
            } else {
                "1"
            }
            BigDataReportV2.reportDayAlive("o", listOf(state))
        }, 3000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // 更新用户token信息
    private fun updateUserInfo() {
        val user = Utils.userInfo()
        Utils.getUserInfo(this, user)

        // 是否需要更新 token
        if (Constants.DYNAMIC_REVIEW_STATE && user.token != "") {
            val udi = Device.getUDI()
            // Each reply saves only what it refreshes, whichever of the two comes last.
            updateToken(user.token, udi) {
                Utils.setToken(it)
            }
        }

        // 是否需要更新用户信息
        if (user.name != "") {
            Utils.getUserInfo(user.token) { uid: String, name: String, vip_expiration_time: String, is_vip: Boolean, image_url: String ->
                saveUserInfo(this, Utils.getToken(), name, is_vip, vip_expiration_time, uid, image_url)
            }
        }
    }

    /**
     * Initialized at construction, before onCreate posts to it. It is bound to the looper of the
     * constructing thread.
     */
    private var handler_ = Handler()

    private fun onBottomClick(itemId: Int) {
        // One transaction per tap. An unknown item id commits a transaction with no operations.
        val transaction = supportFragmentManager.beginTransaction()
        when (itemId) {
            R.id.navigation_home -> {
                if (!home_.isAdded) {
                    transaction.add(R.id.fragment_container, home_)
                }
                transaction.show(home_)
                    .hide(suggest_)
                    .hide(mine_)
            }
            R.id.navigation_dashboard -> {
                // Reported on every dashboard tap, including repeated taps on the same tab.
                BigDataReportV2.report("ysbk_n", "ysbk_s")
                if (!suggest_.isAdded) {
                    transaction.add(R.id.fragment_container, suggest_)
                }
                transaction.show(suggest_)
                    .hide(home_)
                    .hide(mine_)
            }
            R.id.navigation_notifications -> {
                if (!mine_.isAdded) {
                    transaction.add(R.id.fragment_container, mine_)
                }
                transaction
                    .show(mine_)
                    .hide(home_)
                    .hide(suggest_)
            }
        }

        transaction.commit()
    }
}
