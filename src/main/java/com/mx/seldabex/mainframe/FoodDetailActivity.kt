package com.mx.seldabex.mainframe

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityFoodDetailBinding
import org.json.JSONObject

/**
 * One food of FoodActivity (extras name, name_en): its calories and nutrients per 100 g and the
 * scenes it suits. Until they come, or when the call fails, the layout's "--" stay.
 */
class FoodDetailActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFoodDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        binding.statusBar.layoutParams.height = Utils.getStatusBarHeight(this)
        binding.idReturn.setOnClickListener { finish() }
        binding.name.text = intent.getStringExtra("name")
        // A missing extra is posted as an empty name_en.
        val body = JSONObject().put("name_en", intent.getStringExtra("name_en") ?: "")
        // The views' order matches the keys below: the text at index i goes to views[i].
        val views = listOf(binding.calory, binding.carbohydrate, binding.fat, binding.protein, binding.scenes)
        // If any key is missing, getString throws, postLookup passes null, and no view changes.
        postLookup("http://api.example/api/health/food/detail", body, Handler(Looper.getMainLooper()), { data ->
            listOf("calory", "carbohydrate", "fat", "protein", "scenes").map { data.getString(it) }
        }) { texts -> texts?.forEachIndexed { i, text -> views[i].text = text } }
    }
}
