package com.mx.seldabex.mainframe

import android.os.Bundle
import android.widget.LinearLayout
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityLoginBinding

/**
 * Login choices: one-key (carrier), WeChat and phone number. The login services are joined with
 * the login work; this screen so far shows the choices and goes back.
 */
class LoginActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        (binding.statusBar.layoutParams as LinearLayout.LayoutParams).height = Utils.getStatusBarHeight(this)
        binding.idReturn.setOnClickListener { finish() }
    }
}
