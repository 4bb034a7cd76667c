package com.mx.seldabex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.mx.seldabex.common.Utils.Companion.getStatusBarHeight
import com.mx.seldabex.common.Utils.Companion.setWindowUI
import com.mx.seldabex.mainframe.WebActivity

class VipGuideActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vip_guide)
        supportActionBar?.hide()
        setWindowUI(this, false)

        val statusBarL: View = findViewById(R.id.status_bar)
        // The cast fails unless status_bar sits in a RelativeLayout. Height is changed on the
        // existing params before the first layout.
        val lp = statusBarL.layoutParams as RelativeLayout.LayoutParams
        lp.height = getStatusBarHeight(this)

        findViewById<FrameLayout>(R.id.id_return).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.vip).setOnClickListener { onVip() }
    }

    // 购买VIP
    private fun onVip() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("p1", 5)
        intent.putExtra("title", "购买会员")
        intent.putExtra("url", "http://web.example/vip")

        // Request code 2. onActivityResult finishes this screen for any code or result, so coming
        // back from the purchase page always closes the guide.
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 关闭界面
        finish()
    }
}
