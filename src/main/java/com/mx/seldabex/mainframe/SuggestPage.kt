/*
 * Shows a category bar and a paged list of articles that pulls to refresh and loads more as you
 * scroll. onCreateView wires the views and starts two POST requests: one for the category labels
 * and one for page 1 of articles. Each OkHttp callback posts its result back through a Handler, so
 * onDownloadCategory and onDownloadNews run on the thread that made the request. The category
 * labels are wrapped into lines by measured text width, and only the first line is shown until the
 * more control unfolds the rest. Articles share one list with a trailing empty item; binding that
 * item asks for the next page, and each image download rebinds the list when it finishes.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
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
import com.mx.seldabex.databinding.MainframeSuggestBinding
import com.mx.seldabex.datareport.BigDataReportV2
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

/**
 * Views are held as nullable fields and set once in onCreateView; every later method reaches them
 * through safe calls.
 */
class SuggestPage : Fragment() {
    private var more: View? = null
    private var moreIcon:View? = null
    private var error: View? = null
    private var loading: ProgressBar? = null
    private var pullLayout:PullToRefresh? = null
    private var recycleView:RecyclerView? = null
    /**
     * Stays null until the first page arrives; onDownloadNews then builds it from list.
     */
    private var myAdapter: MyAdapter? = null
    /**
     * Holds the articles shown, always ending in one empty placeholder item after a successful
     * load.
     */
    private var list: ArrayList<HomePage.data>? = null
    private var category: ArrayList<String>? = null
    /**
     * The category label currently highlighted; the first label built takes this role.
     */
    private var textlink : TextView? = null
    /**
     * Set when a page comes back short, so the placeholder row hides itself instead of asking for
     * another page.
     */
    private var dataend = false
    /**
     * Starts empty, and downloadNews sends that empty value as category_name, since only the one
     * label compared there leaves the field out.
     */
    private var category_name = ""
    // The page the loading row asked for; rebinding that row (as each image arrives) asks no more.
    private var pageLoading = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MainframeSuggestBinding.inflate(inflater, container, false)
        val statusBarLayoutParams = binding.statusBar.layoutParams as LinearLayout.LayoutParams
        // Sizes the status bar spacer to the device's status bar height.
        statusBarLayoutParams.height = Utils.getStatusBarHeight(context)
        error = binding.error
        loading = binding.progressBar
        pullLayout = binding.pullLayout
        recycleView = binding.recycleView
        more = binding.more
        moreIcon = binding.moreIcon
        // The more control toggles the extra category lines; see onMore.
        more?.setOnClickListener{ onMore() }
        binding.retry.setOnClickListener{ downloadNews(category_name, 1) }
        // initList also starts the first news request, so the list loads while categories are
        // still being fetched.
        initList()
        DownloadCategory()
        return binding.root
    }
    /**
     * Posts a fixed JSON body and expects error_code 0 and a data array of strings. A network
     * failure, a nonzero code or any parse error, such as a non-string entry, all end in
     * onDownloadCategory(null).
     */
    private fun DownloadCategory(){
        val json = JSONObject()
        json.put("x","x")
        val data = json.toString()
        val mediaType = "application/json".toMediaType()
        val requestBody = data.toRequestBody(mediaType)
        val request = Request.Builder()
            .url("http://api.example/api/health/encyclopedia/new_category")
            .post(requestBody)
            .build()
        val client = OkHttpClient()
        val call = client.newCall(request)
        // Created on the calling thread, so the posted callbacks return to it rather than running
        // on OkHttp's worker thread.
        val handler = Handler()
        call.enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                handler.post{onDownloadCategory(null)}
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val answer = JSONObject(response.body?.string())
                    val error_code = answer.getInt("error_code")
                    if(error_code != 0) {
                        handler.post { onDownloadCategory(null) }
                        return
                    }
                    val cates = answer.getJSONArray("data")
                    val len = cates.length()
                    val categLabel = ArrayList<String>()
                    for(i in 0 until len){
                        categLabel.add(cates.get(i) as String)
                    }
                    handler.post{onDownloadCategory(categLabel)}
                }catch (e:Exception){
                    handler.post{onDownloadCategory(null)}
                }

            }

        })
    }
    /**
     * Reads the more control's visibility: while it is visible, the lines are unfolded (and it
     * hides); otherwise they fold.
     */
    private fun onMore(){
        val linkRef = more
        val link : Boolean = linkRef != null && linkRef.visibility == View.VISIBLE
        layoutCategory(link)
    }
    /**
     * Returns without building anything when the category request failed, so the bar stays empty.
     */
    internal fun onDownloadCategory(data:ArrayList<String>?){
        // A fragment that has left its activity (the app closed before the answer) has no context to inflate with.
        if(data == null || context == null) return
        category = data
        val textpaint = Paint()
        textpaint.textSize = 18f*Utils.getDensity()
        // number of category labels placed on each line, by measured text width
        val categoryLine = ArrayList<Int>()
        var width = Utils.getDeviceWidth()
        width -= Utils.dp2px(15)
        var cnt = 0
        for(i in data.indices){
            width -= textpaint.measureText(data[i]).toInt()
            width -= Utils.dp2px(24)
            if(width <= -Utils.dp2px(24)){
                categoryLine.add(cnt)
                cnt = 1
                width = Utils.getDeviceWidth()
                width -= Utils.dp2px(15)
                width -= textpaint.measureText(data[i]).toInt()
                width -= Utils.dp2px(24)
            }else{
                cnt ++
            }
        }
        // The last open line is never added inside the loop; its count is recovered as whatever
        // the closed lines did not cover.
        var cnt2 = 0
        for(i in categoryLine.indices){
            cnt2 += categoryLine[i]
        }
        if(data.size > cnt2){
            categoryLine.add(data.size-cnt2)
        }
        var idxSum = 0
        for(i in categoryLine.indices){
            val idxSize = categoryLine[i]
            val linear :LinearLayout?
            if(i != 0){
                linear = LayoutInflater.from(context).inflate(R.layout.text_link, null, false) as LinearLayout
                linear.visibility= View.GONE
                val panel = activity?.findViewById<LinearLayout>(R.id.links)
                panel?.addView(linear)
            }else{
                linear = activity?.findViewById(R.id.link)
            }
            // A zero count occurs when the very first label alone overflows; that line is left
            // empty.
            if(idxSize > 0){
                for(j in 0 until idxSize){
                    val item:View
                    // The first label on each line uses a different item layout from the rest.
                    if(j == 0){
                        item = LayoutInflater.from(context).inflate(R.layout.item_new0, null, false)
                    }else{
                        item = LayoutInflater.from(context).inflate(R.layout.item_new1, null, false)
                    }
                    val textView = item.findViewById<TextView>(R.id.text)
                    // idxSum is the number of labels placed by earlier lines, so j+idxSum indexes
                    // the whole data list.
                    val text = data[j+idxSum]
                    textView.text = text
                    textView.setOnClickListener{onTextClick(textView, text)}
                    linear?.addView(item)
                    if(textlink == null){
                        textlink = textView
                        textlink!!.setTextColor(Color.rgb(0x35, 0xcd, 0xb6))
                    }
                }
            }
            idxSum += idxSize
        }
    }
    /**
     * Moves the highlight from the previous label to this one and folds the lines. It then reloads
     * page 1 for the new category, which replaces the list.
     */
    private fun onTextClick(textView:TextView, text:String){
        textlink?.setTextColor(Color.rgb(0x66, 0x66, 0x66))
        textlink = textView
        textlink?.setTextColor(Color.rgb(0x35, 0xcd, 0xb6))
        layoutCategory(false)
        category_name = text
        downloadNews(text, 1)
    }
    /**
     * Shows or hides every child of the links panel from index 1 on; the child at index 0 is left
     * as it is in both branches. The more controls take the opposite visibility.
     */
    private fun layoutCategory(unflod:Boolean){
        val links = activity?.findViewById<LinearLayout>(R.id.links)?: return
        val linkcnt = links.childCount
        if(unflod){
            for(i in 1 until linkcnt){
                val line = links.getChildAt(i)
                line.visibility = View.VISIBLE
            }
            more?.visibility = View.GONE
            moreIcon?.visibility = View.GONE
        }else{
            for(i in 1 until linkcnt){
                val line = links.getChildAt(i)
                line.visibility = View.GONE
            }
            more?.visibility = View.VISIBLE
            moreIcon?.visibility = View.VISIBLE
        }
    }
    private fun initList(){
        recycleView?.layoutManager = LinearLayoutManager(context)
        // myAdapter is still null at this point; the real adapter is set when page 1 arrives.
        recycleView?.adapter = myAdapter
        pullLayout?.setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                BigDataReportV2.report("syzx_n", "sx_c")
                downloadNews(category_name, 1)
            }
        })
        downloadNews(category_name, 1)
    }
    /**
     * Requests a page of 10 articles. In the background callback, any failure becomes
     * onDownloadNews(page, null), which shows the error view. Each item's image is first looked up
     * in the images cache directory through Utils.getCacheImage.
     */
    private fun downloadNews(cate:String, page:Int){
        val params = JSONObject()
        params.put("page", page)
        params.put("size","10")
        // Every other category name, including the initial empty one, is sent as a filter.
        if(cate != "全部")
            params.put("category_name", cate)
        val data = params.toString()
        val mediaType = "application/json".toMediaType()
        val requestBody = data.toRequestBody(mediaType)
        val request = Request.Builder()
            .url("https://api.example/api/health/encyclopedia/new_list")
            .addHeader("ver", "1.5.0")
            .post(requestBody)
            .build()
        val client = OkHttpClient()
        val call = client.newCall(request)
        val handler = Handler()
        call.enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                handler.post{onDownloadNews(page, null)}
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    val json = JSONObject(response.body?.string())
                    val error = json.getInt("error_code")
                    if(error != 0) {
                        handler.post { onDownloadNews(page, null) }
                        return
                    }
                    val data = json.getJSONArray("data")
                    val len = data.length()
                    val news = ArrayList<HomePage.data>()
                    val dir = context?.getExternalFilesDir("images").toString()
                    for(i in 0 until len){
                        val item = HomePage.data()
                        val idata = data.get(i) as JSONObject
                        item.title = idata.getString("title")
                        item.imageurl = idata.getString("url_qcos")
                        item.content = idata.getString("content")
                        item.pub_time = idata.getString("pub_time")
                        item.image = Utils.getCacheImage(item.imageurl, dir)
                        // source is optional in the response; the other four fields are required,
                        // and a missing one fails the whole page.
                        if(idata.has("source"))
                            item.source = idata.getString("source")
                        news.add(item)
                    }
                    handler.post{onDownloadNews(page, news)}
                }catch (e:Exception){
                    handler.post{onDownloadNews(page, null)}
                }
            }

        })
    }
    internal fun onDownloadNews(page: Int, data:ArrayList<HomePage.data>?){
        // Cleared on every result, so the placeholder row can ask again, including after a failed
        // page.
        pageLoading = 0
        if(data != null) {
            // empty trailing item acts as the load-more / end placeholder
            data.add(HomePage.data())
            dataend = false
            // Page 1 replaces the list and builds a new adapter, which resets the list after a
            // refresh or a category change.
            if (page == 1) {
                list = data
                myAdapter = MyAdapter(list!!, R.layout.recycle_item)
                recycleView?.adapter = myAdapter
                myAdapter?.setViewHolder{myHolder, i -> onHolderEx(myHolder, i)}
            } else {
                // A later page that holds only the placeholder leaves the list as it was.
                // Otherwise the old placeholder is dropped from both list and adapter before the
                // new items, which bring their own placeholder, are appended.
                if (data.size > 1) {
                    list?.removeLast()
                    list?.addAll(data)
                    myAdapter?.removeLast()
                    myAdapter?.add(data)
                }
            }
            // The size includes the appended placeholder, so 10 articles give 11 and keep paging
            // open.
            if(data.size < 10){
                dataend = true
            }

            myAdapter?.notifyDataSetChanged()

            val dir = context?.getExternalFilesDir("images").toString()
            // Starts downloads only for items whose image was not already cached; each result
            // comes back through onImageDownload.
            for(i in 0 until data.size){
                if(data[i].image == null)
                    Utils.downloadImage(data[i].imageurl, dir,400, 240){bmp:Bitmap?, url -> onImageDownload(bmp, url)}
            }
            pullLayout?.visibility = View.VISIBLE
            error?.visibility = View.INVISIBLE
        }else{
            pullLayout?.visibility = View.INVISIBLE
            error?.visibility = View.VISIBLE
        }
        // Ends the pull-to-refresh animation and hides the initial spinner on both success and
        // failure.
        pullLayout?.setState(PullState.REFRESH_DONE)
        loading?.visibility = View.INVISIBLE
    }
    /**
     * Updates only the first item whose imageurl matches; a null bitmap marks it broken so a
     * fallback image is drawn. The full rebind also rebinds the placeholder row.
     */
    private fun onImageDownload(bmp:Bitmap?, url:String){
        for(i in 0 until list!!.size){
            val item = list!![i]
            if(item.imageurl == url){
                if(bmp != null)
                    item.image = bmp
                else
                    item.broken = true
                break
            }
        }
        myAdapter?.notifyDataSetChanged()
    }
    private fun onHolderEx(myHolder: MyAdapter.MyHolder, i:Int){

        val item = list?.get(i)?: return
        // An item with empty title and imageurl is treated as the placeholder row.
        if(item.title == "" && item.imageurl == ""){
            myHolder.itemView.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            myHolder.itemView.findViewById<View>(R.id.image).visibility = View.GONE
            if(dataend){
                myHolder.itemView.findViewById<View>(R.id.item).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.tv).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.image).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.image2).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.progressBar).visibility = View.GONE
                myHolder.itemView.findViewById<View>(R.id.time).visibility = View.GONE
            }else if(pageLoading != list!!.size/10+1){
                pageLoading = list!!.size/10+1
                downloadNews(category_name, pageLoading)
            }
        }else{
            myHolder.itemView.findViewById<View>(R.id.image).visibility = View.VISIBLE
            myHolder.itemView.findViewById<View>(R.id.progressBar).visibility = View.INVISIBLE
            // A row that was the end placeholder had these hidden.
            myHolder.itemView.findViewById<View>(R.id.item).visibility = View.VISIBLE
            myHolder.itemView.findViewById<View>(R.id.tv).visibility = View.VISIBLE
            myHolder.itemView.findViewById<View>(R.id.image2).visibility = View.VISIBLE
            myHolder.itemView.findViewById<View>(R.id.time).visibility = View.VISIBLE
            myHolder.itemView.findViewById<TextView>(R.id.tv).text = item.title
            val time = myHolder.itemView.findViewById<TextView>(R.id.time)
            time.text = item.source
            // Cached or downloaded bitmap first, then the fallback for a failed download,
            // otherwise a blank image until the download finishes.
            if(item.image != null){
                val image = myHolder.itemView.findViewById<ImageView>(R.id.image)
                image.setImageBitmap(item.image)
            }else if(item.broken){
                val image = myHolder.itemView.findViewById<ImageView>(R.id.image)
                image.setImageResource(R.drawable.heads2)
            }else{
                myHolder.itemView.findViewById<ImageView>(R.id.image).setImageDrawable(null)
            }
            // The listener captures the adapter position i at bind time and uses it to index list
            // on click.
            myHolder.itemView.findViewById<View>(R.id.item).setOnClickListener{ OnItemClick(i) }
        }
    }
    /**
     * Opens WebActivity with the article rendered as inline HTML. The markup has a style block,
     * the title, the source line, the article content and a fixed footer; the url extra is left
     * empty.
     */
    private fun OnItemClick(item:Int){
        BigDataReportV2.report("syzx_n", "xqym_s")
        val selectData = list!![item]
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("title", "养生百科")
        intent.putExtra("url", "")
        intent.putExtra("content", "<style>p {text-indent:2em;margin-top:30px;line-height:30px;letter-spacing:2px} div img{ width: 100%; object-fit:cover;margin-top:60px;margin-bottom:60px; }</style><p><b><font size=\"4\">${selectData.title}</font></b></p><p><font size=\"2\" color=\"#999999\">来源：${selectData.source}</font></p><hr/>${selectData.content}<p><font size=\"2\" color=\"#999999\">*文章转载仅供参考交流，如有疑义请通过建议反馈给我们留言，核实后会进行删除。</font></p>")
        intent.putExtra("zoom", 280)
        intent.putExtra("return", true)
        intent.putExtra("title_center", true)
        intent.putExtra("layout", R.layout.activity_web2)
        startActivity(intent)
    }
}
