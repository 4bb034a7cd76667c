/*
 * Shows a first-aid guide built from asset JSON. onCreate reads the "data" array from
 * firstaid/content.json and hands it to ContentsAdapter. Each category row shows its "main" title
 * and holds a nested list driven by an ItemAdapter over the category's "sub" array. Tapping a sub
 * entry loads firstaid/detail_<mid>_<aid>.json and opens WebActivity with that entry's title and
 * HTML content. Both adapters must be given their arrays before they are attached, because their
 * counts and binds dereference the array with !!.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.Constants
import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityFirstaidBinding
import com.mx.seldabex.databinding.ChronicListItemBinding
import com.mx.seldabex.databinding.FirstaidListGridBinding
import com.mx.seldabex.databinding.FirstaidListListBinding

import configs.AliveType

import org.json.JSONArray
import org.json.JSONObject

@Suppress("DEPRECATION")
class FirstaidActivity : BaseCompatActivity() {
    private lateinit var binding: ActivityFirstaidBinding
    private lateinit var json: JSONArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        binding = ActivityFirstaidBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Constants.TYPE = AliveType.LAUNCH

        val input = assets.open("firstaid/content.json")

        // The use block closes the reader after the whole file is read. A missing asset or a
        // missing "data" key throws here and stops onCreate.
        json = JSONObject(input.bufferedReader().use { it.readText() }).getJSONArray("data")

        val adapter = ContentsAdapter()
        adapter.setJsonArray(json)
        binding.list.adapter = adapter

        binding.returnIcon.setOnClickListener { finish() }
    }

    /**
     * The mid value passed in is only used to build the detail file name, so it must be the one
     * belonging to the category whose "sub" array is passed with it.
     */
    class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        private var json: JSONArray? = null
        private var mid: Int? = null

        fun setParameter(m: Int, jsonArray: JSONArray) {
            mid = m
            json = jsonArray
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = ChronicListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.title.text = json!!.getJSONObject(position).getString("title")
            holder.title.setTextColor(0xFF35CDB6.toInt())
            // The OR adds underlining while keeping the flags the paint already had.
            holder.title.paint.flags = holder.title.paint.flags or Paint.UNDERLINE_TEXT_FLAG
            holder.itemView.setOnClickListener {
                // The file name comes from the category mid and the entry aid. For example, mid 2
                // and aid 5 give "firstaid/detail_2_5.json". The file is read synchronously inside
                // the click handler, and position is the value captured when the row was bound.
                val content = holder.title.context.assets.open("firstaid/detail_" + mid.toString() + "_" + json!!.getJSONObject(position).getInt("aid").toString() + ".json").bufferedReader().use { it.readText() }
                val jsonData = JSONObject(content).getJSONObject("data")
                val intent = Intent(holder.title.context, WebActivity::class.java)
                intent.putExtra("title_center", true)
                intent.putExtra("title", jsonData.getString("title"))
                intent.putExtra("url", "")
                // The url extra is left empty, and the detail content is wrapped in fixed font
                // markup followed by a centered disclaimer.
                intent.putExtra("content", "<font size=\"10\" color=\"#666666\">" + jsonData.getString("content") + "</font><br><br><br><center><font size=\"6\" color=\"#707070\">内容仅做参考，不能作为诊断及医疗的依据!</font></center>")
                holder.title.context.startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            return json!!.length()
        }
    }

    class ItemViewHolder(binding: ChronicListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.title
    }

    /**
     * Exactly one binding is expected. The list binding wins if both are given, and a call with
     * both null throws at the !!. The image only exists for list rows, so grid rows have no image.
     */
    class ContentsViewHolder(listRow: FirstaidListListBinding?, gridRow: FirstaidListGridBinding?) : RecyclerView.ViewHolder(listRow?.root ?: gridRow!!.root) {
        val title: TextView = listRow?.title ?: gridRow!!.title
        val list: RecyclerView = listRow?.list ?: gridRow!!.list
        val image: ImageView? = listRow?.image
    }

    class ContentsAdapter : RecyclerView.Adapter<ContentsViewHolder>() {
        private var json: JSONArray? = null
        private val drawables = listOf(
                R.drawable.firstaid_1,
                R.drawable.firstaid_2,
                R.drawable.firstaid_3,
                R.drawable.firstaid_4,
                R.drawable.firstaid_5,
                R.drawable.firstaid_6
        )

        fun setJsonArray(jsonArray: JSONArray) {
            json = jsonArray
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentsViewHolder {
            if (viewType == 0) {
                val binding = FirstaidListListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ContentsViewHolder(binding, null)
            } else {
                val binding = FirstaidListGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ContentsViewHolder(null, binding)
            }
        }

        override fun onBindViewHolder(holder: ContentsViewHolder, position: Int) {
            // A new ItemAdapter is built on every bind, so a recycled holder's nested list always
            // shows the current category's "sub" entries.
            val data = json!!.getJSONObject(position)
            holder.title.text = data.getString("main")
            // The safe call skips the whole call for grid rows, so drawables[position] is only
            // read for list rows, which are positions 0 to 5. Those match the six drawables.
            holder.image?.setImageDrawable(ResourcesCompat.getDrawable(holder.image.resources, drawables[position], null))
            val adapter = ItemAdapter()
            adapter.setParameter(data.getInt("mid"), data.getJSONArray("sub"))
            holder.list.adapter = adapter
        }

        override fun getItemCount(): Int {
            return json!!.length()
        }

        override fun getItemViewType(position: Int): Int {
            // Positions 0 to 5 use the list layout with an image, and position 6 onward uses the
            // grid layout without one.
            if (position < 6) return 0
            return 1
        }
    }
}
