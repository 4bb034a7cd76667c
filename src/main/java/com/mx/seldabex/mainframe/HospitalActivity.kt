/*
 * Loads the city list, reloading it through the retry button after a failure, then pages a city's
 * hospitals through postLookup into hospital_adapter. selected_, city_ and page_ are shared state:
 * onCityClick resets them before asking page 1, and onLoadMore and the list retry button move
 * page_. Each list answer goes to onListDownload, which replaces or extends the adapter by page
 * number and starts downloads for images not found in the cache folder.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Book
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityHospitalBinding
import org.json.JSONObject

/**
 * Hospital lookup: the cities on the left (recyclerview); tapping one lists its hospitals
 * (listview) ten a page, and hospital_adapter's footer row asks for each next page.
 */
class HospitalActivity : BaseCompatActivity() {
    private lateinit var binding: ActivityHospitalBinding
    private val handler_ = Handler(Looper.getMainLooper())
    /**
     * Created once and reused across cities; page 1 swaps its data, so a previous city's rows do
     * not mix with a new city's.
     */
    private val adapter_ = hospital_adapter(this)
    private var cities_: List<Book> = emptyList()
    private var selected_ = -1
    /** The chosen city's en, and the last page asked for it (a page is asked once; after a failure only retry_list asks again). */
    private var city_ = ""
    private var page_ = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHospitalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        binding.idReturn.setOnClickListener { finish() }
        binding.retry.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            binding.error.visibility = View.INVISIBLE
            downloadCities()
        }
        // Steps page_ back one so the guard in onLoadMore lets the failed page through: after page
        // 3 fails, page_ drops from 3 to 2 and page 3 is asked again.
        binding.retryList.setOnClickListener { page_ -= 1; onLoadMore(page_ + 1) }
        downloadCities()
    }

    private fun downloadCities() {
        postLookup("http://api.example/api/health/hospital/categories", JSONObject().put("xx", "xx"), handler_, { data ->
            val cities = data.getJSONArray("cities")
            (0 until cities.length()).map { Book(cities.getJSONObject(it).getString("cn"), cities.getJSONObject(it).getString("en")) }
        }, ::onDownloadCities)
    }

    private fun onDownloadCities(cities: List<Book>?) {
        if (cities == null) {
            binding.error.visibility = View.VISIBLE
        } else {
            cities_ = cities
            binding.recyclerview.adapter = choiceAdapter(cities.map { it.name_ }, { selected_ }, ::onCityClick)
        }
        binding.progressBar.visibility = View.INVISIBLE
    }

    private fun onCityClick(i: Int) {
        selected_ = i
        binding.recyclerview.adapter?.notifyDataSetChanged()
        city_ = cities_[i].id_
        // page_ is zeroed so page 1 passes the page <= page_ guard even when the previous city had
        // already reached it.
        page_ = 0
        onLoadMore(1)
    }

    /** Asks for this page of the chosen city's hospitals; page 1 replaces the list, later pages add to it. */
    fun onLoadMore(page: Int) {
        // Drops repeated or older asks; for example, if page 2 is asked twice before the first
        // answer, the second ask sees page_ already at 2 and returns.
        if (page <= page_) return
        page_ = page
        binding.errorList.visibility = View.INVISIBLE
        binding.noData.visibility = View.INVISIBLE
        // The list spinner shows only for the first page; later pages show no spinner here.
        if (page == 1) binding.progressBarList.visibility = View.VISIBLE
        // Resolved on the main thread and used both by the parse step's cache lookup and by the
        // later downloads.
        val folder = getExternalFilesDir("images").toString()
        val body = JSONObject().put("city_en", city_).put("page", page.toString()).put("size", "10")
        postLookup("http://api.example/api/health/hospital/list", body, handler_, { data ->
            val items = data.getJSONArray("items")
            (0 until items.length()).map { items.getJSONObject(it) }.map { item ->
                val detail = Detail()
                detail.cn = item.getString("name_cn")
                detail.en = item.getString("name_en")
                detail.level = item.getString("level")
                detail.tel = item.getString("tel")
                detail.address = item.getString("address")
                detail.imageurl = item.getString("image_url")
                // The badge is chosen by the level's prefix: a level starting with 三级 gets the
                // high badge, one starting with 二级 the mid one, and anything else, including an
                // empty level, the low one.
                detail.color = when {
                    detail.level.startsWith("三级") -> R.drawable.level_badge_high
                    detail.level.startsWith("二级") -> R.drawable.level_badge_mid
                    else -> R.drawable.level_badge_low
                }
                // Runs on the network thread inside parse; a null result means the image is
                // downloaded later in onListDownload.
                detail.bitmap = Utils.getCacheImage(detail.imageurl, folder)
                detail
            }.toMutableList()
        }) { details -> onListDownload(page, details, folder) }
    }

    private fun onListDownload(page: Int, details: MutableList<Detail>?, folder: String) {
        binding.progressBarList.visibility = View.INVISIBLE
        if (details == null) {
            binding.errorList.visibility = View.VISIBLE
            return
        }
        if (page == 1) {
            // Page 1 replaces the rows and sets the list's adapter. noData shows only for an empty
            // first page, since an empty later page just adds nothing.
            adapter_.setData(details)
            binding.listview.adapter = adapter_
            if (details.isEmpty()) binding.noData.visibility = View.VISIBLE
        } else {
            adapter_.addData(details)
            adapter_.notifyDataSetChanged()
        }
        for (detail in details) {
            if (detail.bitmap == null) {
                // Each missing image is fetched at 240 by 240 into the cache folder. A non-null
                // bitmap goes to the adapter with its url, and the list is redrawn.
                Utils.downloadImage(detail.imageurl, folder, 240, 240) { bmp, url ->
                    if (bmp != null) {
                        adapter_.onImageDownload(bmp, url)
                        adapter_.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // As in QueryPage: back from the login screen (request 1), the saved user is fetched again.
        if (requestCode == 1) {
            val token = Utils.getToken()
            if (token != "") {
                Utils.getUserInfo(token) { uid: String, name: String, vip_expiration_time: String, is_vip: Boolean, image_url: String ->
                    handler_.post { Utils.saveUserInfo(this, token, name, is_vip, vip_expiration_time, uid, image_url) }
                }
            }
        }
    }
}
