/*
 * Shows a two-pane browse screen: an expandable tree of category groups loaded from one endpoint,
 * and a detail list loaded from a second endpoint when a child entry is tapped. Both requests run
 * on OkHttp's background threads and hand their results to the main thread through handler_, where
 * the on… callbacks switch the loading and error views. Category results are appended to mDatas
 * through AddBooks, then updateData builds a fresh BookAdapter and wires its bind, group and click
 * hooks. A tap stores itemid_ and the group and child positions, which drive both the row
 * highlight and the check that drops list replies for an entry no longer selected.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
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
import drawthink.OnRecyclerViewListener
import drawthink.RecyclerViewData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class SelQueryPage : BaseCompatActivity() {

    var tree_: RecyclerView? = null
    var detail_: ListView? = null
    /**
     * Grouped tree data shared with BookAdapter; null until the first group is added, and here
     * only appended to, never cleared.
     */
    var mDatas: MutableList<RecyclerViewData<*, *>>? = null
    var loadding_: View? = null
    var loadding_list_: View? = null
    var error_: View? = null
    var error_list_: View? = null
    var adapter: BookAdapter? = null
    /**
     * Created once and reused for every list load; onListDownload swaps its contents through
     * setData rather than building a new adapter.
     */
    var keShiAdapter_ = DepartmentAdapter(this)
    /**
     * Created during construction on the main thread, so posts through it run the result handlers
     * there.
     */
    var handler_ = Handler()
    /**
     * id_ of the last tapped Book; list replies are applied only while their request id still
     * equals this value, so a slow reply for an earlier tap is discarded.
     */
    var itemid_ = ""
    /**
     * -1 in both positions means no child is selected, so no row matches in onBindChildHolder
     * until the first click.
     */
    var groupPosition_: Int = -1
    var childPosition_: Int = -1

    /**
     * Finds the views, wires both retry buttons and the back button, which calls finish(), and
     * starts the category download as the last step, after tree_ has its layout manager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_query)

        tree_ = findViewById<RecyclerView>(R.id.recyclerview)
        detail_ = findViewById<ListView>(R.id.fragment_list)
        loadding_ = findViewById(R.id.progressBar)
        loadding_list_ = findViewById(R.id.progressBar_list)
        error_ = findViewById(R.id.error)
        error_list_ = findViewById(R.id.error_list)
        findViewById<View>(R.id.retry).setOnClickListener { v: View? -> onRetry() }
        findViewById<View>(R.id.retry_list).setOnClickListener { v: View? -> onDetailRetry() }
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        tree_?.layoutManager = layoutManager

        supportActionBar?.hide()
        Utils.setWindowUI(this, false)

        var return_ = findViewById<FrameLayout>(R.id.id_return)
        return_.setOnClickListener { v: View? -> finish() }

        downloadDataCategories()
    }

    /**
     * Builds one Info per element of data[node], named by the element's cn and holding a Book(cn,
     * en) for each entry of its childs array. A missing key or non-object element throws, and the
     * caller's catch turns that into a failed load. Example: [{cn:A, childs:[{cn:x, en:y}]}] gives
     * one Info A holding Book(x, y).
     */
    private fun parseData(node: String, data: JSONObject): List<Info>{
        var categories = ArrayList<Info>()

        var other_list = data.getJSONArray(node)
        var other_count = other_list.length()
        var it = 0

        // The count guard keeps the do-while from calling get(0) on an empty array, so an empty
        // node yields an empty list.
        if (other_count > 0) {
            it = 0
            do {
                var other = other_list.get(it++) as JSONObject
                var children_list = other.getJSONArray("childs")
                var children_count = children_list.length()
                var children = ArrayList<Book>()
                var ite = 0
                // Same guard for childs: a group with no children becomes an Info with an empty
                // Book list.
                if (children_count > 0) {
                    ite = 0
                    do {
                        var item = children_list.get(ite++) as JSONObject
                        var item_cn = item.getString("cn")
                        var item_en = item.getString("en")
                        children.add(Book(item_cn, item_en))
                    } while (ite < children_count)
                }
                var other_cn = other.getString("cn")
                categories.add(Info(other_cn, children))
            } while (it < other_count)
        }

        return categories
    }

    /**
     * Posts a fixed JSON body to the categories endpoint with a new OkHttpClient. Network failure,
     * a nonzero error_code or any parse exception all end in onDownloadCategories(null) on the
     * main thread.
     */
    private fun downloadDataCategories() {
        var jobj = JSONObject()
        jobj.put("xx", "xx")
        val JSON = "application/json".toMediaType()
        val jstr = jobj.toString()
        val body = jstr.toRequestBody(JSON)

        val request = Request.Builder()
            .url("http://api.example/api/health/symptom/categories")
            .addHeader("ver", "1.5.0")
            .post(body)
            .build()

        var client = OkHttpClient()
        val call = client.newCall(request)
        // Callbacks run off the main thread, so every view change is posted through handler_.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler_.post { onDownloadCategories(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A body that is not a JSON object throws here and falls into the catch below,
                    // as does a missing error_code or data key.
                    var json = JSONObject(response.body?.string())
                    var error_code = json.getInt("error_code")
                    if (error_code != 0) {
                        handler_.post { onDownloadCategories(null) }
                        return
                    }

                    var data = json.getJSONObject("data")
                    var parts = parseData("parts", data)

                    handler_.post { onDownloadCategories(parts) }
                } catch (e: Exception) {
                    handler_.post { onDownloadCategories(null) }
                    return
                }
            }
        })
    }

    /**
     * On success appends each Info as a group, rebuilds the adapter and hides the error view; on
     * null shows the error view. An empty, non-null list still counts as success, and updateData
     * then runs with mDatas still null if no group was ever added. The loading view is hidden on
     * both paths.
     */
    private fun onDownloadCategories(parts: List<Info>?) {
        if (parts != null) {
            var ite = 0
            if (parts.size > 0) {
                ite = 0
                do {
                    val item = parts.get(ite++)
                    AddBooks(item.name_, item.items_)
                } while (ite < parts.size)
            }
            updateData()
            error_?.visibility = View.INVISIBLE
        } else {
            error_?.visibility = View.VISIBLE
        }
        loadding_?.visibility = View.INVISIBLE
    }

    /**
     * Replaces the tree's adapter with a new BookAdapter over mDatas and routes its hooks back
     * here: child binds go to the selection highlight, group binds to the title styling, and child
     * clicks to the selection handler. Group clicks do nothing on this screen.
     */
    fun updateData() {
        adapter = BookAdapter(this, mDatas)

        adapter!!.setBind { holder, groupPos, childPos ->
            onBindChildHolder(holder, groupPos, childPos)
        }

        adapter!!.setGroupHolder { holder, groupPos, position, groupData ->
            onSetGroupHolder(holder, groupPos, groupData)
        }

        adapter!!.setOnItemClickListener(object : OnRecyclerViewListener.OnItemClickListener {
            override fun onGroupItemClick(position: Int, groupPosition: Int, view: View) {
            }

            override fun onChildItemClick(position: Int, groupPosition: Int, childPosition: Int, view: View) {
                // Children were added as Book lists in AddBooks; the cast throws if the lookup
                // yields null.
                val bean = mDatas?.get(groupPosition)?.getChild(childPosition) as Book
                onChildItemClick(bean, groupPosition, childPosition)
            }
        })
        tree_?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Picks the title background by position, with three drawables for the first group, the last
     * group and every group between. With a single group, position 0 takes the first branch, so
     * the last-group drawable is not used.
     */
    private fun onSetGroupHolder(holder: BookViewHolder, groupPos: Int, groupData: String) {
        holder.tvTitle.text = groupData
        if (groupPos == 0) {
            holder.groupView.findViewById<TextView>(R.id.tv_title).background = resources.getDrawable(R.drawable.login_round_rect_11, null)
        } else if (groupPos == mDatas!!.size - 1) {
            holder.groupView.findViewById<TextView>(R.id.tv_title).background = resources.getDrawable(R.drawable.login_round_rect_13, null)
        } else {
            holder.groupView.findViewById<TextView>(R.id.tv_title).background = resources.getDrawable(R.drawable.login_round_rect_12, null)
        }
    }

    fun AddBooks(name: String, books: List<Book>) {
        if (mDatas == null) {
            mDatas = ArrayList()
        }
        mDatas!!.add(RecyclerViewData(name, books, false))
    }

    /**
     * itemid_ is set before listDownload so the reply check compares against this tap.
     * notifyDataSetChanged rebinds the rows, so the previous child reverts to the unselected
     * colour and the new one is highlighted.
     */
    private fun onChildItemClick(bean: Book, groupPosition: Int, childPosition: Int) {
        loadding_list_?.visibility = View.VISIBLE
        itemid_ = bean.id_
        groupPosition_ = groupPosition
        childPosition_ = childPosition
        adapter?.notifyDataSetChanged()
        listDownload(itemid_)
    }

    /**
     * Requests the first page of up to 200 entries for the given id with type 1 and parses items
     * into listData(name_cn, name_en). Every posted result is checked against itemid_ when it
     * runs, so after a newer tap the stale reply, success or failure, is dropped and the loading
     * view stays up for the newer request.
     */
    private fun listDownload(id: String) {
        var jobj = JSONObject()
        jobj.put("type", "1")
        jobj.put("part_en", id)
        jobj.put("page", "1")
        jobj.put("size", "200")
        val JSON = "application/json".toMediaType()
        val jstr = jobj.toString()
        val body = jstr.toRequestBody(JSON)

        val request = Request.Builder()
            .url("http://api.example/api/health/disease/list")
            .addHeader("ver", "1.5.0")
            .post(body)
            .build()

        var client = OkHttpClient()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler_.post { if (id == itemid_) onListDownload(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    var data_ =  response.body?.string()
                    var json = JSONObject(data_)
                    var error_code = json.getInt("error_code")
                    if (error_code != 0) {
                        handler_.post { if (id == itemid_) onListDownload(null) }
                        return
                    }

                    var data = json.getJSONObject("data")
                    var list = data.getJSONArray("items")
                    var count = list.length()
                    var it = 0
                    var dats = ArrayList<listData>()

                    // An empty items array gives an empty list, which is still treated as success.
                    if (count > 0) {
                        it = 0
                        do {
                            var item = list.get(it++) as JSONObject
                            var itemcn = item.getString("name_cn")
                            var itemen = item.getString("name_en")
                            dats.add(listData(itemcn, itemen))
                        } while (it < count)
                    }

                    handler_.post { if (id == itemid_) onListDownload(dats) }
                } catch (e: Exception) {
                    handler_.post { if (id == itemid_) onListDownload(null) }
                    return
                }
            }
        })
    }

    /**
     * Reassigning the same adapter after setData makes the ListView redraw with the new rows; on
     * failure the previous rows are left in place and only the error view changes.
     */
    private fun onListDownload(dats: List<listData>?) {
        if (dats != null) {
            keShiAdapter_.setData(dats)
            detail_?.adapter = keShiAdapter_
            error_list_?.visibility = View.INVISIBLE
        } else {
            error_list_?.visibility = View.VISIBLE
        }
        loadding_list_?.visibility = View.INVISIBLE
    }

    /**
     * Called only from the category error view's retry button; resets both indicators before
     * requesting again.
     */
    private fun onRetry() {
        error_?.visibility = View.INVISIBLE
        loadding_?.visibility = View.VISIBLE
        downloadDataCategories()
    }

    /**
     * Reuses itemid_, so the retry targets the last tapped child and passes the same stale-reply
     * check.
     */
    private fun onDetailRetry() {
        error_list_?.visibility = View.INVISIBLE
        loadding_list_?.visibility = View.VISIBLE
        listDownload(itemid_)
    }

    // Highlights the currently selected child entry
    private fun onBindChildHolder(holder: BookViewHolder, groupPos: Int, childPos: Int) {
        // A row is highlighted only when both its group and child positions match the stored
        // selection.
        if ((groupPosition_ == groupPos) && (childPosition_ == childPos)) {
            holder.tvName.setTextColor(Color.rgb(0x35, 0xcd, 0xb6))
        } else {
            holder.tvName.setTextColor(Color.rgb(0, 0, 0))
        }
    }

    /**
     * For request code 1, reads the stored token and, when it is non-empty, fetches user info
     * asynchronously. The local handler_ shadows the field and is created on the main thread, so
     * onLogin runs there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            var token_ = Utils.getToken()
            var handler_ = Handler()
            if (token_ != "") {
                Utils.getUserInfo(token_, { uid, name, vip_expiration_time, is_vip, image_url ->
                    handler_.post { onLogin(token_, name, is_vip, vip_expiration_time, uid, image_url) }
                })
            }
        }
    }

    /**
     * Persists the fetched profile together with the token through Utils; nothing on this screen
     * is refreshed afterwards.
     */
    fun onLogin(token: String, name: String, is_vip: Boolean, vip_expiration_time: String, uid: String, image_url: String) {
        Utils.saveUserInfo(this, token, name, is_vip, vip_expiration_time, uid, image_url)
    }
}
