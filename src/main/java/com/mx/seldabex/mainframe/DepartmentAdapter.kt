/*
 * Lists disease names given by setData and turns a tap into a login check. The stored user is
 * reread on each tap, so a login finished since the last tap counts at once.
 */
package com.mx.seldabex.mainframe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.QueryListItemBinding

/**
 * The diseases of the chosen category. A tap opens the disease page for a logged-in user and the
 * login screen otherwise (request code 1, which the lookup screens handle).
 */
class DepartmentAdapter(private val activity: Activity) : BaseAdapter() {
    /**
     * Replaced whole by setData, which also tells the list to redraw; it is empty until then, so
     * the list shows no rows.
     */
    private var items: List<listData> = emptyList()

    fun setData(data: List<listData>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound instead of inflated again, and each row gets a fresh click
        // listener for its current item.
        val binding = convertView?.let { QueryListItemBinding.bind(it) }
            ?: QueryListItemBinding.inflate(activity.layoutInflater, parent, false)
        val item = items[position]
        binding.itemName.text = item.name_cn
        binding.root.setOnClickListener { onItemClick(item) }
        return binding.root
    }

    private fun onItemClick(item: listData) {
        val info = Utils.userInfo()
        Utils.getUserInfo(activity, info)
        if (info.token == "") {
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 1)
            return
        }
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("title", item.name_cn)
        // The disease page is found by name_en in the query; the title shows name_cn and is not
        // centred.
        intent.putExtra("url", "http://h5-jk.app.example/disease?name_en=" + item.name_en)
        intent.putExtra("content", "")
        intent.putExtra("return", true)
        intent.putExtra("title_center", false)
        activity.startActivity(intent)
    }
}
