/*
 * Shows a home screen with shortcut buttons that open other screens, and a paged news list with
 * pull-to-refresh. onCreateView wires the buttons and calls initList, which fetches page 1.
 * downloadNews sends the request off the main thread and passes each parsed batch, or null on any
 * failure, back through a Handler to onDownloadNews. That method keeps the field list and the
 * adapter in step and ends the list with an empty placeholder row. When onHolderEx binds that row
 * it requests the next page, and image downloads later fill in bitmaps through onImageDownload;
 * pageLoading and dataend are shared across these steps to stop repeated or past-the-end requests.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.MainframeHomeBinding
import com.mx.seldabex.datareport.BigDataReportV2
import com.mx.seldabex.tonic.TonicMainActivity
import com.lorvavik.library.PullState
import com.lorvavik.library.PullToRefresh
import com.lorvavik.library.callback.RefreshListener
import com.lorvavik.pulltorefresh.MyAdapter

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException

class HomePage : Fragment() {

    private var recycleView: RecyclerView? = null
    private var pullLayout: PullToRefresh? = null
    private var loading: ProgressBar? = null
    private var error: View? = null
    private var myAdapter: MyAdapter? = null
    /**
     * Set when a batch arrives with fewer than 10 rows, counting the placeholder; the placeholder
     * row then hides itself instead of loading more.
     */
    private var dataend = false
    // The page the loading row asked for; rebinding that row (as each image arrives) asks no more.
    private var pageLoading = 0

    /**
     * One news row. A row whose title and imageurl are both empty is the placeholder that
     * onHolderEx shows as a loading spinner. image stays null until a cached or downloaded bitmap
     * is set, and broken marks a failed download.
     */
    class data {
        var broken = false
        var title = ""
        var imageurl = ""
        var image: Bitmap? = null
        var content = ""
        var pub_time = ""
        var source = ""
    }

    /**
     * Null until the first page arrives. onHolderEx, OnItemClick and onImageDownload index into it
     * by adapter position, so it must stay in step with the adapter's rows.
     */
    private var list: ArrayList<data>? = null

    companion object {
        /**
         * Replaced on every onCreateView by a fresh inflation of activity_food.
         */
        var foodView: View? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MainframeHomeBinding.inflate(inflater, container, false)

        val params = binding.statusBar.layoutParams as LinearLayout.LayoutParams
        // Sizes the spacer view to the status bar height so the content starts below it.
        params.height = context?.let { Utils.getStatusBarHeight(it) }!!
        activity?.actionBar?.hide()
        binding.query.setOnClickListener { onQuery() }
        binding.test.setOnClickListener { onTest() }
        binding.hospital.setOnClickListener { onHospital() }
        binding.self.setOnClickListener { onSelf() }
        binding.retry.setOnClickListener { onRetry() }
        binding.more.setOnClickListener { onMore() }
        binding.firstaid.setOnClickListener { onFirstAid() }
        binding.selfhelp.setOnClickListener { onSelfHelp() }
        binding.chronic.setOnClickListener { onChronic() }

        recycleView = binding.recycleView
        pullLayout = binding.pullLayout
        loading = binding.progressBar
        error = binding.error

        // Runs after the view fields are set, because the fetch result touches pullLayout, loading
        // and error.
        initList()

        val inflater = LayoutInflater.from(this.context)
        foodView = inflater.inflate(R.layout.activity_food, null, false)

        return binding.root
    }

    private fun initList() {

        recycleView?.layoutManager = LinearLayoutManager(this.context)
        // On first creation myAdapter is still null here; the real adapter is attached when page 1
        // arrives in onDownloadNews.
        recycleView?.adapter = myAdapter

        // Pull-to-refresh reloads page 1, which replaces the whole list and adapter.
        pullLayout?.setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                BigDataReportV2.report("syzx_n", "sx_c")
                downloadNews(1)
            }
        })

        downloadNews(1)
    }

    /**
     * Binds row i each time the adapter binds it. The placeholder row drives paging: the next page
     * is list.size / 10 + 1. After page 1 the list holds 10 items plus the placeholder, so 11 / 10
     * + 1 = 2. After page 2 it holds 21, giving 3.
     */
    private fun onHolderEx(myHolder: MyAdapter.MyHolder, i: Int) {
        if (list == null) return
        val newsitem = list?.get(i)
        if (newsitem?.title == "" && newsitem.imageurl == "") {
            myHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            myHolder.itemView.findViewById<View>(R.id.image).visibility = View.GONE
            // At the end of the feed the placeholder hides every part, so it shows nothing.
            if (dataend) {
                myHolder.itemView.findViewById<View>(R.id.item).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.tv).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.image).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.image2).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.progressBar).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.time).visibility = View.GONE
            } else if (pageLoading != list!!.size / 10 + 1) {
                pageLoading = list!!.size / 10 + 1
                downloadNews(pageLoading)
            }
            return
        }
        myHolder.itemView.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
        myHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        // A row that was the end placeholder had these hidden.
        myHolder.itemView.findViewById<View>(R.id.item).visibility = View.VISIBLE
        myHolder.itemView.findViewById<View>(R.id.tv).visibility = View.VISIBLE
        myHolder.itemView.findViewById<View>(R.id.image2).visibility = View.VISIBLE
        myHolder.itemView.findViewById<View>(R.id.time).visibility = View.VISIBLE
        myHolder.itemView.findViewById<TextView>(R.id.tv).text = newsitem?.title
        myHolder.itemView.findViewById<TextView>(R.id.time).text = newsitem?.source
        // When there is neither a bitmap nor a failure, the image is cleared so a reused row does
        // not show another item's bitmap while its own download is pending.
        if (newsitem?.image != null)
            myHolder.itemView.findViewById<ImageView>(R.id.image).setImageBitmap(newsitem.image)
        else if (newsitem != null && newsitem.broken)
            myHolder.itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.heads2)
        else
            myHolder.itemView.findViewById<ImageView>(R.id.image).setImageDrawable(null)
        // i is captured at bind time; each rebind sets a fresh listener.
        myHolder.itemView.findViewById<View>(R.id.item).setOnClickListener { OnItemClick(i) }

    }

    private fun onQuery() {
        BigDataReportV2.report("jb_n", "jbcx_c")
        val intent = Intent(this.context, QueryPage::class.java)

        startActivity(intent)
    }

    /**
     * Builds the detail page as one HTML string. title and source are HTML-escaped, while content
     * is inserted as it is, so the markup it holds renders.
     */
    private fun OnItemClick(item: Int) {
        BigDataReportV2.report("syzx_n", "xqym_s")
        // item is the adapter position of a bound, non-placeholder row.
        val newsitem = list!![item]
        val intent = Intent(this.context, WebActivity::class.java)

        intent.putExtra("title", "健康新闻")
        intent.putExtra("url", "")
        intent.putExtra("content", """<style>p {text-indent:2em;margin-top:30px;line-height:30px;letter-spacing:2px} div img{ width: 100%; object-fit:cover;margin-top:60px;margin-bottom:60px; }</style><p><b><font size="4">${TextUtils.htmlEncode(newsitem.title)}</font></b></p><p><font size="2" color="#999999">来源：${TextUtils.htmlEncode(newsitem.source)}</font></p><hr/>${newsitem.content}<p><font size="2" color="#999999">*文章转载仅供参考交流，如有疑义请通过建议反馈给我们留言，核实后会进行删除。</font></p>""")
        intent.putExtra("zoom", 280)
        intent.putExtra("return", true)
        intent.putExtra("title_center", true)
        intent.putExtra("layout", R.layout.activity_web2)

        startActivity(intent)
    }

    private fun onHospital() {
        BigDataReportV2.report("yy_n", "yycx_c")
        val intent = Intent(this.context, HospitalActivity::class.java)

        startActivity(intent)
    }

    private fun onTest() {
        val intent = Intent(this.context, FoodActivity::class.java)

        startActivity(intent)

    }

    private fun onSelf() {
        BigDataReportV2.report("zz_n", "zzzc_c")
        val intent = Intent(this.context, SelQueryPage::class.java)

        startActivity(intent)
    }

    @Suppress("SameParameterValue")
    private fun downloadNews(page: Int) {
        val json = JSONObject()
        json.put("page", page)
        json.put("size", "10")
        val body = json.toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url("https://api.newsfeed.example/api/health/news/list")
            .addHeader("ver", "1.5.0")
            .post(body)
            .build()
        val client = OkHttpClient()
        val call = client.newCall(request)
        // Bound to the looper of the calling thread, so the posted results run there rather than
        // on the network thread.
        val handler = Handler()
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { onDownloadNews(page, null) }
                return
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val jo = JSONObject(response.body?.string())
                    if (jo.getInt("error_code") != 0) {
                        handler.post { onDownloadNews(page, null) }
                        return
                    }
                    val jarray = jo.getJSONArray("data")
                    val len = jarray.length()
                    val datas = ArrayList<data>()
                    // Cache folder for images. onDownloadNews later downloads only the items whose
                    // image is still null after this lookup.
                    val folder = context?.getExternalFilesDir("images").toString()
                    for (i in 0 until len) {
                        val dat = data()
                        val item = jarray[i] as JSONObject
                        dat.title = item.getString("title")
                        dat.imageurl = item.getString("url_qcos")
                        dat.content = item.getString("content")
                        dat.pub_time = item.getString("pub_time")

                        dat.image = Utils.getCacheImage(dat.imageurl, folder)
                        // source is optional; items without it keep the empty default.
                        if (item.has("source"))
                            dat.source = item.getString("source")
                        datas.add(dat)
                    }
                    handler.post { onDownloadNews(page, datas) }
                    return
                } catch (e: Exception) {
                    handler.post { onDownloadNews(page, null) }
                }

            }
        })
    }

    /**
     * Runs on the handler's thread with one parsed page, or with null on failure. A null result
     * hides the list and shows the error view, whose retry button fetches page 1 again.
     */
    fun onDownloadNews(page: Int, list: ArrayList<data>?) {
        // Any finished request, success or failure, lets the placeholder ask for a page again.
        pageLoading = 0
        if (list == null) {
            pullLayout?.visibility = View.INVISIBLE
            error?.visibility = View.VISIBLE
        } else {
            // This extra empty item becomes the loading row at the end.
            list.add(data()) // for progress bar

            dataend = false
            // Page 1 replaces the list and builds a new adapter, which is how a refresh drops old
            // items.
            if (page == 1) {
                this.list = list
                myAdapter = MyAdapter(list, R.layout.recycle_item)
                recycleView?.adapter = myAdapter
                myAdapter?.setViewHolder { myHolder: MyAdapter.MyHolder, i: Int -> onHolderEx(myHolder, i) }
            } else {
                if (list.size > 1) { // 末尾的空项是强制置入的进度条占位，size==1 表示没有新数据
                    // Drops the old trailing placeholder before appending, so only the new batch's
                    // placeholder remains at the end.
                    this.list?.removeLast()
                    this.list?.addAll(list)
                    myAdapter?.removeLast()
                    myAdapter?.add(list)
                }
            }
            // The size includes the placeholder. A full page of 10 gives 11 and keeps paging,
            // while 8 items give 9 and mark the end.
            if (list.size < 10)
                dataend = true
            myAdapter?.notifyDataSetChanged()
            val folder = context?.getExternalFilesDir("images").toString()
            // Starts a 400 x 240 download for each row of this batch that has no cached bitmap;
            // the results arrive in onImageDownload.
            for (i in list.indices) {
                if (list[i].image == null) {
                    Utils.downloadImage(list[i].imageurl, folder, 400, 240,
                        fun(bmp: Bitmap?, url: String) {
                            onImageDownload(bmp, url)
                        })
                }
            }
            pullLayout?.visibility = View.VISIBLE
            error?.visibility = View.INVISIBLE
        }
        // In both outcomes this ends the refresh animation and hides the first-load spinner.
        pullLayout?.setState(PullState.REFRESH_DONE)
        loading?.visibility = View.INVISIBLE
    }

    /**
     * Matches a finished download to the first row with the same URL. It stores the bitmap, or
     * marks the row broken so onHolderEx shows the fallback drawable, and then rebinds all rows.
     */
    private fun onImageDownload(bmp: Bitmap?, url: String) {
        val items = list!!
        val len = items.size
        if (len > 0) {
            for (i in 0 until len) {
                val it = items[i]
                if (it.imageurl == url) {
                    if (bmp != null)
                        it.image = bmp
                    else
                        it.broken = true
                    break
                }
            }
        }
        myAdapter?.notifyDataSetChanged()
    }

    /**
     * Starts over from page 1, which on success replaces any earlier list.
     */
    private fun onRetry() {
        downloadNews(1)
    }

    private fun onMore() {
        val intent = Intent(this.context, MoreActivity::class.java)
        startActivity(intent)
    }

    private fun onFirstAid() {
        val intent = Intent(this.context, FirstaidActivity::class.java)
        startActivity(intent)
    }

    private fun onSelfHelp() {
        val intent = Intent(this.context, TonicMainActivity::class.java)
        startActivity(intent)
    }

    private fun onChronic() {
        val intent = Intent(context, ChronicActivity::class.java)
        startActivity(intent)
    }
}
