/*
 * Shows two tabbed, grouped lists of entries, keShi and buWei, filled from one category request,
 * and when a child entry is tapped, loads a second list for it into a ListView under that tab.
 * onCreate wires the views and calls downloadCategories. Its OkHttp callback runs off the main
 * thread, so results are posted through handler_ to onDownloadCategories, which feeds AddBooks and
 * then updateData to build both BookAdapter instances. A child click stores the selected group and
 * child indexes, which the bind callbacks read to colour that row, stores the entry's id_, and
 * calls listDownload. Each failure shows the matching error view and hides the matching loading
 * view.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Book
import com.mx.seldabex.common.BookAdapter
import com.mx.seldabex.common.BookViewHolder
import com.mx.seldabex.common.Utils
import com.mx.seldabex.datareport.BigDataReportV2
import drawthink.OnRecyclerViewListener
import drawthink.RecyclerViewData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity keeps parallel fields for the two tabs, and every tab-specific method picks one set
 * by name or by the isKeShi flag, with true meaning the keShi side.
 */
class QueryPage : BaseCompatActivity() {
    var recyclerview_keShi_: RecyclerView? = null
    var recyclerview_buWei_: RecyclerView? = null
    /**
     * Both group lists are created on the first AddBooks call for that side, so either one stays
     * null if its section of the category response is empty.
     */
    var datas_keShi_: MutableList<RecyclerViewData<String, Book>>? = null
    var datas_buWei_: MutableList<RecyclerViewData<String, Book>>? = null
    var adapter_keShi_: BookAdapter? = null
    var adapter_buWei_: BookAdapter? = null
    /**
     * error_ and loadding_ belong to the category request; the _buWei_ and _keShi_ views belong to
     * each tab's list request and are toggled only by that tab's methods.
     */
    var error_: View? = null
    var error_buWei_: View? = null
    var error_keShi_: View? = null
    var loadding_: View? = null
    var loadding_buWei_: View? = null
    var loadding_keShi_: View? = null
    /**
     * Both ListView adapters are created with the activity and reused, and onListDownload only
     * swaps their data through setData.
     */
    var keShiAdapter_: DepartmentAdapter = DepartmentAdapter(this)
    var buWeiAdapter_: DepartmentAdapter = DepartmentAdapter(this)
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the posts from the OkHttp callbacks run where views may be touched.
     */
    var handler_ = Handler()
    /**
     * A value of -1 matches no bound position, so no row is highlighted until a child is clicked.
     * The group and child indexes are always compared as a pair.
     */
    var groupPosition_keShi_ = -1
    var childPosition_keShi_ = -1
    var groupPosition_buWei_ = -1
    var childPosition_buWei_ = -1
    /**
     * These hold the id_ of the last clicked entry on each tab. listDownload sends this stored
     * value, so a retry resends the last selection and does not read the current positions.
     */
    var itemid_buWei_ = ""
    var itemid_keShi_ = ""
    /**
     * Sizes the status-bar spacer, wires back, tab and retry clicks, gives each RecyclerView a
     * vertical layout manager, starts the category request, and sends the same report that
     * onKeiShiClick sends.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query)
        supportActionBar?.hide()
        com.mx.seldabex.common.Utils.setWindowUI(this, true)
        val params = findViewById<View>(R.id.status_bar).layoutParams as LinearLayout.LayoutParams
        params.height = com.mx.seldabex.common.Utils.getStatusBarHeight(this)
        findViewById<View>(R.id.id_return).setOnClickListener { v: View? -> finish() }
        findViewById<View>(R.id.keShi).setOnClickListener { v: View? -> onKeiShiClick() }
        findViewById<View>(R.id.buWei).setOnClickListener { v: View? -> onBuWeiClick() }
        recyclerview_keShi_ = findViewById(R.id.recyclerview_keShi)
        recyclerview_buWei_ = findViewById(R.id.recyclerview_buWei)
        loadding_ = findViewById(R.id.progressBar)
        loadding_buWei_ = findViewById(R.id.progressBar_buWei)
        loadding_keShi_ = findViewById(R.id.progressBar_keShi)
        findViewById<View>(R.id.retry).setOnClickListener { v: View? -> onRetry() }
        findViewById<View>(R.id.retry_buWei).setOnClickListener { v: View? -> onBuWeiRetry() }
        findViewById<View>(R.id.retry_keShi).setOnClickListener { v: View? -> onKeShiRetry() }
        error_ = findViewById(R.id.error)
        error_buWei_ = findViewById(R.id.error_buWei)
        error_keShi_ = findViewById(R.id.error_keShi)
        var manager: LinearLayoutManager? =
            LinearLayoutManager(this)
        manager!!.setOrientation(RecyclerView.VERTICAL)
        recyclerview_keShi_?.setLayoutManager(manager)
        // A second manager is needed because a RecyclerView LayoutManager can be attached to only
        // one RecyclerView at a time.
        manager = LinearLayoutManager(this)
        manager.setOrientation(RecyclerView.VERTICAL)
        recyclerview_buWei_?.setLayoutManager(manager)
        downloadCategories()
        BigDataReportV2.report("jb_n", "ks_c")
    }

    /**
     * Gives the keShi label the accent colour and shows its underline, greys the buWei label, and
     * swaps the tab bodies. INVISIBLE is used rather than GONE, so the hidden body keeps its
     * layout space.
     */
    private fun onKeiShiClick() {
        BigDataReportV2.report("jb_n", "ks_c")
        findViewById<TextView>(R.id.keShi).setTextColor(Color.rgb(0x35, 0xcd, 0xb6))
        findViewById<View>(R.id.keShi_bar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.buWei).setTextColor(Color.rgb(0x99, 0x99, 0x99))
        findViewById<View>(R.id.buWei_bar).visibility = View.INVISIBLE
        findViewById<View>(R.id.keShi_body).visibility = View.VISIBLE
        findViewById<View>(R.id.buWei_body).visibility = View.INVISIBLE
    }

    /**
     * This mirrors onKeiShiClick with the roles swapped and its own report tag, so exactly one
     * body and one underline are visible after either click.
     */
    private fun onBuWeiClick() {
        BigDataReportV2.report("jb_n", "bw_c")
        findViewById<TextView>(R.id.buWei).setTextColor(Color.rgb(0x35, 0xcd, 0xb6))
        findViewById<View>(R.id.buWei_bar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.keShi).setTextColor(Color.rgb(0x99, 0x99, 0x99))
        findViewById<View>(R.id.keShi_bar).visibility = View.INVISIBLE
        findViewById<View>(R.id.keShi_body).visibility = View.INVISIBLE
        findViewById<View>(R.id.buWei_body).visibility = View.VISIBLE
    }

    /**
     * Turns data[node], an array of objects each holding a cn name and a childs array, into one
     * Info per object, with one Book per child built from its cn and en strings, keeping input
     * order. For example, [{cn:A, childs:[{cn:x, en:y}]}] gives one Info named A with one Book(x,
     * y). A missing key or a non-object element throws, and the caller treats that as a failed
     * download.
     */
    @Throws(JSONException::class)
    private fun parseData(node: String, data: JSONObject): List<Info> {

        // 解析数据
        val infos: MutableList<Info> = ArrayList()
        val departmentList = data.getJSONArray(node)
        val departmentCount = departmentList.length()
        // A do-while loop would read index 0 of an empty array, so the count check must guard it.
        // An empty array returns an empty list.
        if (departmentCount > 0) {
            var indexDepartment = 0
            do {
                val department = departmentList[indexDepartment] as JSONObject
                val childs = department.getJSONArray("childs")
                val childcount = childs.length()
                val books: MutableList<Book> = ArrayList()
                // A department with an empty childs array still produces an Info, with an empty
                // book list.
                if (childcount > 0) {
                    var indexChild = 0
                    do {
                        val child = childs[indexChild] as JSONObject
                        val name_cn = child.getString("cn")
                        val name_en = child.getString("en")
                        val book = Book(name_cn, name_en)
                        books.add(book)
                    } while (++indexChild < childcount)
                }
                val departmentName = department.getString("cn")
                val info = Info(departmentName, books)
                infos.add(info)
            } while (++indexDepartment < departmentCount)
        }
        return infos
    }

    /**
     * Sends a fixed JSON body with enqueue, so neither callback blocks the main thread. Each
     * outcome, whether a transport failure, a nonzero error_code, a parse exception or success, is
     * handed to onDownloadCategories through handler_, with nulls for every kind of failure.
     */
    private fun downloadCategories() {

        // 下载分类
        val json = JSONObject()
        json.put("xx", "xx")
        val jsonstr = json.toString()
        val requestBody =
            jsonstr.toRequestBody("application/json".toMediaType())
        val httpClient = OkHttpClient()
        val request: Request = Request.Builder()
            .url("http://api.example/api/health/disease/categories")
            .addHeader("ver", "1.5.0")
            .post(requestBody)
            .build()
        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler_.post { onDownloadCategories(null, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body fails the !! check, and unreadable or non-JSON text throws.
                    // The catch below turns either case into the null failure path.
                    val bodyData = JSONObject(response.body!!.string())
                    val errorCode = bodyData.getInt("error_code")
                    if (errorCode != 0) {
                        handler_.post { onDownloadCategories(null, null) }
                        return
                    }
                    val data = bodyData.getJSONObject("data")
                    // Both sections must parse before anything is posted, so a failure in parts
                    // also discards departments, and the screen never shows only one tab.
                    val departments = parseData("departments", data)
                    val parts = parseData("parts", data)
                    handler_.post { onDownloadCategories(departments, parts) }
                } catch (e: Exception) {
                    handler_.post { onDownloadCategories(null, null) }
                }
            }
        })
    }

    /**
     * Runs on the main thread. If either list is null, only the error view is revealed. Otherwise
     * departments go to the keShi side and parts to the buWei side in order, the adapters are
     * rebuilt once, and the error view is hidden. The loading view is hidden on both paths.
     */
    private fun onDownloadCategories(departments: List<Info>?, parts: List<Info>?) {

        // 下载完成
        if (departments == null || parts == null) {
            error_?.visibility = View.VISIBLE
        } else {
            run {
                val count = departments.size
                // As in parseData, the count check keeps the do-while from reading index 0 of an
                // empty list.
                if (count > 0) {
                    var i = 0
                    do {
                        val item = departments[i]
                        AddBooks(item.name_, item.items_, true)
                    } while (++i < count)
                }
            }
            run {
                val count = parts.size
                if (count > 0) {
                    var i = 0
                    do {
                        val item = parts[i]
                        AddBooks(item.name_, item.items_, false)
                    } while (++i < count)
                }
            }
            updateData()
            error_?.visibility = View.INVISIBLE
        }
        loadding_?.visibility = View.INVISIBLE
    }

    /**
     * Appends one group, carrying the given name and books, to the chosen side. Calls are never
     * merged or deduplicated, so groups appear in call order, and calling again with the same name
     * adds a second group.
     */
    fun AddBooks(name: String?, books: List<Book>?, isKeShi: Boolean) {

        // 添加到列表
        if (isKeShi) {
            if (datas_keShi_ == null) {
                datas_keShi_ = ArrayList()
            }
            datas_keShi_!!.add(RecyclerViewData(name, books, false))
        } else {
            if (datas_buWei_ == null) {
                datas_buWei_ = ArrayList()
            }
            datas_buWei_!!.add(RecyclerViewData(name, books, false))
        }
    }

    /**
     * Builds a fresh BookAdapter for each tab around the current group list. It registers the
     * child bind callback for the selection colour and the group callback for title backgrounds.
     * Its click listener ignores group clicks and forwards each child click's group and child
     * indexes to the tab's item handler.
     */
    fun updateData() {

        // 填写数据
        adapter_keShi_ = BookAdapter(this, datas_keShi_)
        adapter_keShi_!!.setBind { viewHolder: BookViewHolder, groupPosition: Int, childPosition: Int -> onBindKeShiChildHolder(viewHolder, groupPosition, childPosition) }
        // The group count is read each time a group is bound, not when the adapter is built, so it
        // follows the list's current size.
        adapter_keShi_!!.setGroupHolder { viewHolder: BookViewHolder, groupPosition: Int, position: Int, groupnode: String -> onSetGroupHolder(viewHolder, groupPosition, position, groupnode, datas_keShi_!!.size) }
        adapter_keShi_!!.setOnItemClickListener(object : OnRecyclerViewListener.OnItemClickListener {
            override fun onGroupItemClick(position: Int, groupPosition: Int, view: View?) {
            }

            override fun onChildItemClick(position: Int, groupPosition: Int, childPosition: Int, view: View?) {
                onKeShiItemClick(groupPosition, childPosition)
            }

        })
        recyclerview_keShi_?.setAdapter(adapter_keShi_)
        adapter_keShi_?.notifyDataSetChanged()
        adapter_buWei_ = BookAdapter(this, datas_buWei_)
        adapter_buWei_!!.setBind { viewHolder: BookViewHolder, groupPosition: Int, childPosition: Int -> onBindBuWeiChildHolder(viewHolder, groupPosition, childPosition) }
        adapter_buWei_!!.setGroupHolder { viewHolder: BookViewHolder, groupPosition: Int, position: Int, groupnode: String -> onSetGroupHolder(viewHolder, groupPosition, position, groupnode, datas_buWei_!!.size) }
        adapter_buWei_!!.setOnItemClickListener(object : OnRecyclerViewListener.OnItemClickListener {
            override fun onGroupItemClick(position: Int, groupPosition: Int, view: View?) {
            }

            override fun onChildItemClick(position: Int, groupPosition: Int, childPosition: Int, view: View?) {
                onBuWeiItemClick(groupPosition, childPosition)
            }

        })
        recyclerview_buWei_?.setAdapter(adapter_buWei_)
        adapter_buWei_?.notifyDataSetChanged()
    }

    /**
     * Sets the group title and picks its background by position: index 0 gets rect_11, the last
     * index gets rect_13, and all others get rect_12. For example, with groupCount 3, indexes 0, 1
     * and 2 get 11, 12 and 13. With a single group, index 0 is both first and last and gets
     * rect_11, because that branch is tested first.
     */
    private fun onSetGroupHolder(viewHolder: BookViewHolder, groupPosition: Int, position: Int, groupnode: String, groupCount: Int) {

        // 填写组数据
        viewHolder.tvTitle.text = groupnode
        if (groupPosition == 0) {
            viewHolder.groupView.findViewById<TextView>(R.id.tv_title).background =
                resources.getDrawable(R.drawable.login_round_rect_11)
        } else if (groupPosition == groupCount - 1) {
            viewHolder.groupView.findViewById<TextView>(R.id.tv_title).background =
                resources.getDrawable(R.drawable.login_round_rect_13)
        } else {
            viewHolder.groupView.findViewById<TextView>(R.id.tv_title).background =
                resources.getDrawable(R.drawable.login_round_rect_12)
        }
    }

    /**
     * A row gets the accent colour only when both of its indexes equal the stored selection. Every
     * other row is reset to black explicitly, because a recycled holder keeps the colour from its
     * previous bind.
     */
    private fun onBindKeShiChildHolder(viewHolder: BookViewHolder, groupPosition: Int, childPosition: Int) {

        // 标记选中项
        if (groupPosition_keShi_ == groupPosition && childPosition_keShi_ == childPosition) {
            viewHolder.tvName.setTextColor(Color.rgb(0x35, 0xcd, 0xb6))
        } else {
            viewHolder.tvName.setTextColor(Color.rgb(0x00, 0x00, 0x00))
        }
    }

    /**
     * Applies the same rule with the buWei selection fields, so each tab keeps its own independent
     * highlight.
     */
    private fun onBindBuWeiChildHolder(viewHolder: BookViewHolder, groupPosition: Int, childPosition: Int) {

        // 标记选中项
        if (groupPosition_buWei_ == groupPosition && childPosition_buWei_ == childPosition) {
            viewHolder.tvName.setTextColor(Color.rgb(0x35, 0xcd, 0xb6))
        } else {
            viewHolder.tvName.setTextColor(Color.rgb(0x00, 0x00, 0x00))
        }
    }

    /**
     * The selection is stored before notifyDataSetChanged, so the rebind repaints the old row
     * black and the new one in the accent colour. Then the tab's loading view is shown and the
     * entry's id_ is stored, and listDownload reads that id_.
     */
    private fun onKeShiItemClick(groupPosition: Int, childPosition: Int) {

        // Item点击事件
        val book = datas_keShi_!![groupPosition].getChild(childPosition)
        groupPosition_keShi_ = groupPosition
        childPosition_keShi_ = childPosition
        adapter_keShi_?.notifyDataSetChanged()
        run { loadding_keShi_?.visibility = View.VISIBLE }
        itemid_keShi_ = book!!.id_
        listDownload(true)
    }

    /**
     * This mirrors onKeShiItemClick for the buWei tab and its own fields.
     */
    private fun onBuWeiItemClick(groupPosition: Int, childPosition: Int) {

        // Item点击事件
        val book = datas_buWei_!![groupPosition].getChild(childPosition)
        groupPosition_buWei_ = groupPosition
        childPosition_buWei_ = childPosition
        adapter_buWei_?.notifyDataSetChanged()
        run { loadding_buWei_?.visibility = View.VISIBLE }
        itemid_buWei_ = book!!.id_
        listDownload(false)
    }

    /**
     * Both branches build the same request and differ only in the key that carries the stored id,
     * department_en or part_en, and in the flag passed back. Type, page and size are sent as the
     * strings "0", "1" and "200". Each response item becomes a listData of name_cn and name_en in
     * order, and every failure posts null.
     */
    private fun listDownload(isKeShi: Boolean) {
        if (isKeShi) {
            val json = JSONObject()
            json.put("type", "0")
            json.put("department_en", itemid_keShi_)
            json.put("page", "1")
            json.put("size", "200")
            val jsonstr = json.toString()
            val requestBody =
                jsonstr.toRequestBody("application/json".toMediaType())
            val httpClient = OkHttpClient()
            val request: Request = Request.Builder()
                .url("http://api.example/api/health/disease/list")
                .addHeader("ver", "1.5.0")
                .post(requestBody)
                .build()
            val call = httpClient.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler_.post { onListDownload(null, true) }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val bodyData = JSONObject(response.body!!.string())
                        val errorCode = bodyData.getInt("error_code")
                        if (errorCode != 0) {
                            handler_.post { onListDownload(null, true) }
                            return
                        }
                        val data = bodyData.getJSONObject("data")
                        val items = data.getJSONArray("items")
                        val arrayLength = items.length()
                        // An empty items array gives an empty list, which is posted as a success
                        // and does not show the error view.
                        val dat: MutableList<listData> = ArrayList()
                        if (arrayLength > 0) {
                            var i = 0
                            do {
                                val item = items[i] as JSONObject
                                val name_cn = item.getString("name_cn")
                                val name_en = item.getString("name_en")
                                dat.add(listData(name_cn, name_en))
                            } while (++i < arrayLength)
                        }
                        handler_.post { onListDownload(dat, true) }
                    } catch (e: Exception) {
                        handler_.post { onListDownload(null, true) }
                    }
                }
            })
        } else {
            val json = JSONObject()
            json.put("type", "0")
            json.put("part_en", itemid_buWei_)
            json.put("page", "1")
            json.put("size", "200")
            val jsonstr = json.toString()
            val requestBody =
                jsonstr.toRequestBody("application/json".toMediaType())
            val httpClient = OkHttpClient()
            val request: Request = Request.Builder()
                .url("http://api.example/api/health/disease/list")
                .addHeader("ver", "1.5.0")
                .post(requestBody)
                .build()
            val call = httpClient.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler_.post { onListDownload(null, false) }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val bodyData = JSONObject(response.body!!.string())
                        val errorCode = bodyData.getInt("error_code")
                        if (errorCode != 0) {
                            handler_.post { onListDownload(null, false) }
                            return
                        }
                        val data = bodyData.getJSONObject("data")
                        val items = data.getJSONArray("items")
                        val arrayLength = items.length()
                        val dat: MutableList<listData> = ArrayList()
                        if (arrayLength > 0) {
                            var i = 0
                            do {
                                val item = items[i] as JSONObject
                                val name_cn = item.getString("name_cn")
                                val name_en = item.getString("name_en")
                                dat.add(listData(name_cn, name_en))
                            } while (++i < arrayLength)
                        }
                        handler_.post { onListDownload(dat, false) }
                    } catch (e: Exception) {
                        handler_.post { onListDownload(null, false) }
                    }
                }
            })
        }
    }

    /**
     * Null means failure. On success the adapter is reattached each time, and the ListView lookup
     * is null-checked, and the error view is hidden.
     */
    private fun onListDownload(dats: List<listData>?, isKeShi: Boolean) {
        if (isKeShi) {
            if (dats != null) {
                keShiAdapter_.setData(dats)
                val listView = findViewById<ListView>(R.id.fragment_list_keShi)
                if (listView != null) {
                    listView.adapter = keShiAdapter_
                }
                error_keShi_?.visibility = View.INVISIBLE
            } else {
                error_keShi_?.visibility = View.VISIBLE
            }
            // The loading view is hidden on both outcomes, which balances the show done by the
            // click or retry handler for the same tab.
            loadding_keShi_?.visibility = View.INVISIBLE
        } else {
            if (dats != null) {
                buWeiAdapter_.setData(dats)
                val listView = findViewById<ListView>(R.id.fragment_list_buWei)
                if (listView != null) {
                    listView.adapter = buWeiAdapter_
                }
                error_buWei_?.visibility = View.INVISIBLE
            } else {
                error_buWei_?.visibility = View.VISIBLE
            }
            loadding_buWei_?.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns the category screen to its loading state before requesting again.
     * onDownloadCategories later hides the loading view whatever the outcome.
     */
    private fun onRetry() {
        loadding_?.visibility = View.VISIBLE
        error_?.visibility = View.INVISIBLE
        downloadCategories()
    }

    /**
     * Resends the stored itemid_buWei_ without rereading the selected positions, so the retry
     * repeats the last request made for this tab.
     */
    private fun onBuWeiRetry() {
        loadding_buWei_?.visibility = View.VISIBLE
        error_buWei_?.visibility = View.INVISIBLE
        listDownload(false)
    }

    /**
     * This matches onBuWeiRetry, using the keShi fields and itemid_keShi_.
     */
    private fun onKeShiRetry() {
        loadding_keShi_?.visibility = View.VISIBLE
        error_keShi_?.visibility = View.INVISIBLE
        listDownload(true)
    }

    /**
     * Handles only request code 1. When Utils.getToken returns a non-empty token, user info is
     * fetched with it and onLogin is posted to a Handler made here on the main thread. Any other
     * code or an empty token does nothing beyond the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            val token = Utils.getToken()
            val handler = Handler()
            if (token != "") {
                // The callback receives uid first, but onLogin takes token, name and is_vip first,
                // so the lambda reorders the values by name. Any change to either signature must
                // keep this mapping.
                Utils.getUserInfo(token) { uid: String, name: String, vip_expiration_time: String, is_vip: Boolean, image_url: String ->
                    handler.post {
                        onLogin(
                            token,
                            name,
                            is_vip,
                            vip_expiration_time,
                            uid,
                            image_url
                        )
                    }
                }
            }
        }
    }

    /**
     * Passes the fields to Utils.saveUserInfo with this activity as context. Nothing on this
     * screen is redrawn afterwards.
     */
    fun onLogin(
        token: String,
        name: String,
        is_vip: Boolean,
        vip_expiration_time: String,
        uid: String,
        image_url: String
    ) {
        Utils.saveUserInfo(this, token, name, is_vip, vip_expiration_time, uid, image_url)
    }
}
