/*
 * Shows the entries of one list and opens a chosen entry's text in WebActivity. The list comes
 * from the asset chronic/list_<path>.json, with path taken from the launching Intent, and its
 * "data" array feeds ContentsAdapter. The adapter only shows titles and passes a tapped row's
 * position to an ItemClickListener. The listener set in onCreate loads
 * chronic/detail_<mid>_<aid>.json for that row, wraps its content in HTML font markup with a fixed
 * notice, and starts WebActivity.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityChronicDetailBinding
import com.mx.seldabex.databinding.ItemChronicDetailLayoutBinding
import org.json.JSONArray
import org.json.JSONObject

class ChronicDetailActivity: BaseCompatActivity() {
    private lateinit var binding: ActivityChronicDetailBinding
    private lateinit var json: JSONArray

    /**
     * Lets the adapter report a tapped row's position without knowing how the detail is loaded.
     */
    interface ItemClickListener {
        fun onClick(position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        Utils.setWindowUI(this, true)

        binding = ActivityChronicDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val recycler = binding.contents
        val adapter = ContentsAdapter()
        binding.title.text = intent.getStringExtra("title")
        val path: String? = intent.getStringExtra("path")

        // A null path is inserted by the string template as the text null, giving list_null.json;
        // a missing asset makes open throw IOException.
        val input = assets.open("chronic/list_${path}.json").bufferedReader().use { it.readText() }
        val jsonObject = JSONObject(input)
        json = jsonObject.getJSONArray("data")

        // One Intent is built here and reused for every tap, and each tap overwrites title, url
        // and content before starting it, so no value from an earlier tap is left behind.
        val intent2 = Intent(this, WebActivity::class.java)
        intent2.putExtra("title_center", true)

        adapter.setListItemClickListener(object: ItemClickListener {
            override fun onClick(position: Int) {
                val item = json.getJSONObject(position)
                val mid: Int = item.getInt("mid")
                val aid: Int = item.getInt("aid")
                // For a row with mid 2 and aid 15 this reads chronic/detail_2_15.json, which must
                // hold a "data" object with string fields "title" and "content".
                val str = assets.open("chronic/detail_${mid}_${aid}.json").bufferedReader().use { it.readText() }
                val detail = JSONObject(str)

                intent2.putExtra("title", detail.getJSONObject("data").getString("title"))
                intent2.putExtra("url", "")
                // The content is joined into the HTML string without escaping, so any markup it
                // holds becomes part of the page text, followed by a centered fixed notice.
                val content = "<font size=\"10\" color=\"#666666\">"+ detail.getJSONObject("data").getString("content") + "</font>" +
                        "<br><br><br><center><font size=\"6\" color=\"#707070\">内容仅做参考，不能作为诊断及医疗的依据!</font></center>"
                intent2.putExtra("content", content)
                startActivity(intent2)
            }
        })

        // The listener and the array are both lateinit, so both setters must run before the
        // adapter is attached; getItemCount and the row tap read them.
        adapter.setJsonArray(json)
        recycler.adapter = adapter

        binding.returnIcon.setOnClickListener {
            finish()
        }
    }

    class ContentsAdapter: RecyclerView.Adapter<ContentsViewHolder>() {
        private lateinit var clickListener: ItemClickListener
        private lateinit var jsonArray: JSONArray

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ContentsViewHolder {
            val binding = ItemChronicDetailLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ContentsViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ContentsViewHolder, position: Int) {
            holder.textView.text = jsonArray.getJSONObject(position).getString("title")

            // The listener keeps the position from bind time; a recycled row is bound again, so
            // the position matches the shown title as long as the array is unchanged.
            holder.itemView.setOnClickListener {
                clickListener.onClick(position)
            }
        }

        override fun getItemCount(): Int { return jsonArray.length() }

        fun setListItemClickListener(listener: ItemClickListener) {
            clickListener = listener
        }

        fun setJsonArray(json: JSONArray) { jsonArray = json }
    }

    class ContentsViewHolder(binding: ItemChronicDetailLayoutBinding): RecyclerView.ViewHolder(binding.root) {
        val textView = binding.title
    }
}
