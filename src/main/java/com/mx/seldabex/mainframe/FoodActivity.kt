package com.mx.seldabex.mainframe

import android.os.Bundle
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityFoodBinding

/**
 * Food and calorie lookup. The food lists are joined with the food work; this screen so far shows
 * its frame and goes back.
 */
class FoodActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFoodBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        binding.idReturn.setOnClickListener { finish() }
    }
}
