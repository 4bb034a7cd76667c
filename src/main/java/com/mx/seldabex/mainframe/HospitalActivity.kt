package com.mx.seldabex.mainframe

import android.os.Bundle
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityHospitalBinding

/**
 * Hospital lookup. The hospital list is joined with the hospital work; this screen so far shows
 * its frame and goes back.
 */
class HospitalActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityHospitalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        binding.idReturn.setOnClickListener { finish() }
    }
}
