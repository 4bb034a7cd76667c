/*
 * Shows a paged news list with pull-to-refresh, endless scrolling and lazily loaded thumbnails.
 * downloadNews posts a page request with OkHttp and parses the reply on OkHttp's thread. It posts
 * the parsed items, or null on any failure, back through a Handler to onDownloadNews. That method
 * appends an empty footer item, then either replaces the list (page 1) or splices the page in.
 * When onHolderEx binds the footer, it requests the next page. Thumbnails missing from the cache
 * are fetched, and onImageDownload stores each result on the matching item before refreshing the
 * list.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.datareport.BigDataReportV2
import com.mx.seldabex.mainframe.HomePage.data
import com.lorvavik.library.PullState
import com.lorvavik.library.PullToRefresh
import com.lorvavik.library.callback.RefreshListener
import com.lorvavik.pulltorefresh.MyAdapter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class MoreActivity : BaseCompatActivity() {

	private var recycleView: RecyclerView? = null
	private var loading: ProgressBar? = null
	private var error: View? = null
	private var pullLayout: PullToRefresh? = null
	private var myAdapter: MyAdapter? = null
	private var list: ArrayList<data>? = null
	/**
	 * Set when a page arrives with fewer than 10 entries counting its footer; the footer row then
	 * hides itself instead of loading more.
	 */
	private var dataend = false
	// The page the loading row asked for; rebinding that row (as each image arrives) asks no more.
	private var pageLoading = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_more)
		Utils.setWindowUI(this, true)
		(findViewById<View>(R.id.status_bar).layoutParams as LinearLayout.LayoutParams).height = Utils.getStatusBarHeight(this)
		supportActionBar?.hide()
		error = findViewById(R.id.error)
		loading = findViewById(R.id.progressBar)
		pullLayout = findViewById(R.id.pullLayout)
		recycleView = findViewById(R.id.recycleView)
		findViewById<FrameLayout>(R.id.id_return).setOnClickListener { finish() }
		// Retry always starts over from page 1, which rebuilds the list and adapter.
		findViewById<View>(R.id.retry).setOnClickListener { downloadNews(1) }
		initList()
	}

	private fun initList() {
		recycleView?.layoutManager = LinearLayoutManager(this)
		// myAdapter is still null here; onDownloadNews installs the real adapter once page 1
		// arrives.
		recycleView?.adapter = myAdapter
		pullLayout?.setOnRefreshListener(object : RefreshListener {
			override fun onRefresh() {
				BigDataReportV2.report("syzx_n", "sx_c")
				downloadNews(1)
			}
		})
		downloadNews(1)
	}

	private fun downloadNews(page: Int) {
		val json = JSONObject()
		json.put("page", page)
		json.put("size", "10")
		// page goes out as a JSON number, size as the string "10".
		val requestBody = json.toString().toRequestBody("application/json".toMediaType())
		val client = OkHttpClient()
		val request = Request.Builder()
			.url("https://api.example/api/health/news/list")
			.addHeader("ver", "1.5.0")
			.post(requestBody)
			.build()
		val call = client.newCall(request)
		// The no-argument Handler binds to the calling thread's Looper, so every callback below
		// runs onDownloadNews on the UI thread that started the request.
		val handler = Handler()
		call.enqueue(object : Callback {
			override fun onFailure(call: Call, e: IOException) {
				handler.post { onDownloadNews(page, null) }
			}

			override fun onResponse(call: Call, response: Response) {
				try {
					// A missing body or malformed JSON throws here and is handled by the catch,
					// which reports the page as failed.
					val jsonObject = JSONObject(response.body?.string())
					if (jsonObject.getInt("error_code") != 0) {
						handler.post { onDownloadNews(page, null) }
						return
					}
					// Items are built off the UI thread; only the finished list is posted across.
					val jsonArray: JSONArray = jsonObject.getJSONArray("data")
					val count = jsonArray.length()
					val data = ArrayList<data>()
					val imagePath = getExternalFilesDir("images").toString()
					if (count > 0) {
						var i = 0
						while (true) {
							val news = HomePage.data()
							val item = jsonArray[i] as JSONObject
							news.title = item.getString("title")
							news.imageurl = item.getString("url_qcos")
							news.content = item.getString("content")
							news.pub_time = item.getString("pub_time")
							// A null result leaves the thumbnail to be downloaded by
							// onDownloadNews.
							news.image = Utils.getCacheImage(news.imageurl, imagePath)
							// Only source is optional; a missing title, url_qcos, content or
							// pub_time throws and fails the whole page.
							if (item.has("source")) news.source = item.getString("source")
							data.add(news)
							if (++i >= count) break
						}
					}
					handler.post { onDownloadNews(page, data) }
				} catch (e: Exception) {
					handler.post { onDownloadNews(page, null) }
				}
			}
		})
	}

	fun onDownloadNews(page: Int, data: ArrayList<data>?) {
		// Clears the request guard so the new footer can ask for the following page.
		pageLoading = 0
		if (data != null) {
			// Empty trailing item serves as the load-more footer row
			data.add(HomePage.data())
			dataend = false
			// Page 1 comes from the first load, pull-to-refresh and retry alike, and replaces both
			// list and adapter.
			if (page == 1) {
				list = data
				myAdapter = MyAdapter(data, R.layout.recycle_item).also { recycleView?.adapter = it }
				myAdapter?.setViewHolder { viewHolder: MyAdapter.MyHolder, i: Int ->  onHolderEx(viewHolder, i) }
			} else {
				if (data.size > 1) {
					// Drops the previous footer first, so the only footer is the new one at the
					// end of the appended page.
					list?.removeLast()
					list?.addAll(data)
					myAdapter?.removeLast()
					myAdapter?.add(data)
				}
			}
			// Example: 7 items plus the footer give size 8, so dataend is set; 10 items give 11,
			// so more pages are requested.
			if (data.size < 10) dataend = true
			myAdapter?.notifyDataSetChanged()
			val imagePath = getExternalFilesDir("images").toString()
			val size = data.size
			if (size > 0) {
				for (i in 0 until size) {
					// Each download completes through onImageDownload, which matches the result
					// back to its item by URL.
					if (data[i].image == null) Utils.downloadImage(data[i].imageurl, imagePath, 400, 240) { bmp: Bitmap?, url: String -> onImageDownload(bmp, url) }
				}
			}
			pullLayout?.visibility = View.VISIBLE
			error?.visibility = View.INVISIBLE
		} else {
			// On failure the list is hidden and the error view with its retry button is shown.
			pullLayout?.visibility = View.INVISIBLE
			error?.visibility = View.VISIBLE
		}
		// Ends the pull-to-refresh animation whether the load worked or not.
		pullLayout?.setState(PullState.REFRESH_DONE)
		loading?.visibility = View.INVISIBLE
	}

	private fun onImageDownload(bmp: Bitmap?, url: String) {
		val size = list!!.size
		if (size > 0) {
			for (i in 0 until size) {
				val content = list!![i]
				// Only the first item with this URL is updated.
				if (content.imageurl == url) {
					if (bmp != null) {
						content.image = bmp
						break
					}
					// A null bitmap marks the item broken, so binding shows a fallback drawable
					// instead of an empty image.
					content.broken = true
					break
				}
			}
		}
		myAdapter?.notifyDataSetChanged()
	}

	private fun onHolderEx(myHolder: MyAdapter.MyHolder, i: Int) {
		if (list == null) return
		val content = list!![i]
		// A row whose title and imageurl are both empty is the footer.
		if(content.title == "" && content.imageurl == ""){
			myHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
			myHolder.itemView.findViewById<View>(R.id.image).visibility = View.GONE
			// At the end of the data the footer collapses all its views, so nothing is visible.
			if(dataend){
				myHolder.itemView.findViewById<View>(R.id.item).visibility = View.GONE
				myHolder.itemView.findViewById<View>(R.id.tv).visibility = View.GONE
				myHolder.itemView.findViewById<View>(R.id.image).visibility = View.GONE
				myHolder.itemView.findViewById<View>(R.id.image2).visibility = View.GONE
				myHolder.itemView.findViewById<View>(R.id.progressBar).visibility = View.GONE
				myHolder.itemView.findViewById<View>(R.id.time).visibility = View.GONE
			}
			else if (pageLoading != list!!.size / 10 + 1) {
				pageLoading = list!!.size / 10 + 1
				downloadNews(pageLoading)
			}
		}
		else {
			// Views are recycled, so visibility must be reset for a holder that last showed the
			// footer.
			myHolder.itemView.findViewById<View>(R.id.image).visibility = View.VISIBLE
			myHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
			// A row that was the end placeholder had these hidden.
			myHolder.itemView.findViewById<View>(R.id.item).visibility = View.VISIBLE
			myHolder.itemView.findViewById<View>(R.id.tv).visibility = View.VISIBLE
			myHolder.itemView.findViewById<View>(R.id.image2).visibility = View.VISIBLE
			myHolder.itemView.findViewById<View>(R.id.time).visibility = View.VISIBLE
			myHolder.itemView.findViewById<TextView>(R.id.tv).text = content.title
			myHolder.itemView.findViewById<TextView>(R.id.time).text = content.source
			if (content.image != null) myHolder.itemView.findViewById<ImageView>(R.id.image).setImageBitmap(content.image)
			else if (content.broken) myHolder.itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.heads2)
			else myHolder.itemView.findViewById<ImageView>(R.id.image).setImageDrawable(null)
			// The listener captures the bound position i, which indexes list when clicked.
			myHolder.itemView.findViewById<View>(R.id.item).setOnClickListener { OnItemClick(i) }
		}
	}

	private fun OnItemClick(item: Int) {
		BigDataReportV2.report("syzx_n", "xqym_s")

		// Builds a self-contained HTML page. Title and source are escaped as text, while content
		// is inserted as markup.
		val newsdata = list!![item]
		val intent = Intent(this, WebActivity::class.java)
		intent.putExtra("title", "健康新闻")
		intent.putExtra("url", "")
		intent.putExtra(
			"content", "<style>p {" +
					"text-indent:2em;" +
					"margin-top:30px;" +
					"line-height:30px;" +
					"letter-spacing:2px" +
					"}" +
					" " +
					"div img{" +
					" width: 100%;" +
					" object-fit:cover;" +
					"margin-top:60px;" +
					"margin-bottom:60px;" +
					" }</style>" +
					"<p><b><font size=\"4\">" + escapeHtml(newsdata.title) + "</font></b></p><p>" +
					"<font size=\"2\" color=\"#999999\">来源：" + escapeHtml(newsdata.source) + "</font></p><hr/>" +
					newsdata.content + "<p><font size=\"2\" color=\"#999999\">*文章转载仅供参考交流，如有疑义请通过建议反馈给我们留言，核实后会进行删除。</font></p>"
		)
		intent.putExtra("zoom", 280)
		intent.putExtra("return", true)
		intent.putExtra("title_center", true)
		intent.putExtra("layout", R.layout.activity_web2)
		startActivity(intent)
	}

	private fun escapeHtml(text: String?): String {
		return TextUtils.htmlEncode(text.toString())
	}
}
