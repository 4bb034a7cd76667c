/*
 * Shows an about screen with the app version text and two links that each open WebActivity on a
 * document page, plus a return control that finishes the screen. onCreate hides the action bar,
 * applies the window style through Utils and sizes a placeholder view to the status bar height.
 * Each link builds an explicit Intent whose extras carry a title, a page address and display flags
 * for WebActivity.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Utils

class AboutActivity: BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        supportActionBar?.hide()
        Utils.setWindowUI(this, true)

        // The status_bar view's parent in activity_about must be a LinearLayout, or this cast
        // throws ClassCastException; the height is written into the view's existing params object.
        val statusBar = findViewById<View>(R.id.status_bar)
        (statusBar.layoutParams as LinearLayout.LayoutParams).height = Utils.getStatusBarHeight(this)

        findViewById<TextView>(R.id.agree_0).setOnClickListener { onAgree0() }
        findViewById<TextView>(R.id.agree_1).setOnClickListener { onAgree1() }
        findViewById<FrameLayout>(R.id.id_return).setOnClickListener { finish() }

        findViewById<TextView>(R.id.version).text = "1.5.0"
    }

    private fun onAgree0() {
        val intent = Intent()
        intent.setClass(this, WebActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", "http://docs.example/user.html")
        intent.putExtra("content", "")
        intent.putExtra("return", true)
        intent.putExtra("title_center", true)
        startActivity(intent)
    }

    private fun onAgree1() {
        val intent = Intent()
        intent.setClass(this, WebActivity::class.java)
        intent.putExtra("title", "隐私政策")
        intent.putExtra("url", "http://docs.example/secret.html")
        intent.putExtra("return", true)
        intent.putExtra("title_center", true)
        startActivity(intent)
    }
}
