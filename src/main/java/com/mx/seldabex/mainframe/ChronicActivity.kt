/*
 * Shows a two-level list read from the bundled asset chronic/content.json, where each object in
 * its "data" array becomes a section titled by "main" with a nested list of its "sub" entries.
 * ContentsAdapter binds one section per row and gives that row a fresh ItemAdapter holding the
 * section's "mid" and "sub" array. Tapping an entry starts ChronicDetailActivity with the entry
 * text as the title and a path made from mid and the entry's "sid". The JSON is parsed once in
 * onCreate and only read afterwards.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityChronicBinding
import com.mx.seldabex.databinding.ChronicListContentBinding
import com.mx.seldabex.databinding.ChronicListItemBinding
import org.json.JSONArray
import org.json.JSONObject

class ChronicActivity: BaseCompatActivity() {
    private lateinit var binding: ActivityChronicBinding
    private lateinit var json: JSONArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        Utils.setWindowUI(this, true)

        binding = ActivityChronicBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The whole asset is read on the main thread before the list is built; a missing file
        // throws IOException and malformed JSON throws JSONException, and neither is caught here.
        val input = assets.open("chronic/content.json").bufferedReader().use { it.readText() }
        val jsonObject = JSONObject(input)
        json = jsonObject.getJSONArray("data")

        val recycler = binding.list
        val adapter = ContentsAdapter()
        // setJsonArray has to run before the adapter is attached, because getItemCount reads the
        // lateinit array and would throw UninitializedPropertyAccessException otherwise.
        adapter.setJsonArray(json)
        recycler.adapter = adapter

        binding.returnIcon.setOnClickListener { finish() }
    }

    class ContentsAdapter: RecyclerView.Adapter<ContentsViewHolder>() {
        private lateinit var json: JSONArray

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentsViewHolder {
            val binding = ChronicListContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ContentsViewHolder(binding)
        }

        /**
         * A new ItemAdapter is made on every bind, so a recycled row's nested list is replaced,
         * not updated, and keeps no state from the section it showed before.
         */
        override fun onBindViewHolder(holder: ContentsViewHolder, position: Int) {
            val section = json.getJSONObject(position)
            holder.title.text = section.getString("main")
            val mid: Int = section.getInt("mid")
            val adapter = ChronicActivity.ItemAdapter()
            val jsonArray = section.getJSONArray("sub")
            adapter.setParameter(mid, jsonArray)
            holder.list.adapter = adapter
        }

        fun setJsonArray(jsonArray: JSONArray) {
            json = jsonArray
        }

        override fun getItemCount(): Int {
            return json.length()
        }
    }

    class ContentsViewHolder(binding: ChronicListContentBinding): RecyclerView.ViewHolder(binding.root) {
        val title = binding.title
        val list = binding.list
    }

    class ItemAdapter: RecyclerView.Adapter<ItemViewHolder>() {
        private lateinit var json: JSONArray
        /**
         * Set by setParameter together with json, which the outer bind calls before attaching this
         * adapter.
         */
        private var mid: Int? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = ChronicListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.title.text = json.getJSONObject(position).getString("sub")
            // 0xFF35CDB6 is an opaque ARGB color; toInt() is needed because the literal exceeds
            // Int.MAX_VALUE and is typed as Long.
            holder.title.setTextColor(0xFF35CDB6.toInt())
            // Underline is added to the paint flags already set, anti-aliasing among them.
            holder.title.paint.flags = holder.title.paint.flags or Paint.UNDERLINE_TEXT_FLAG
            holder.itemView.setOnClickListener {
                val intent = Intent(holder.title.context, ChronicDetailActivity::class.java)
                intent.putExtra("title", holder.title.text)
                // For mid 3 and sid 7 the path is "3_7", which ChronicDetailActivity turns into
                // the asset name chronic/list_3_7.json.
                intent.putExtra("path", mid.toString()+"_"+json.getJSONObject(position).getInt("sid"))
                holder.title.context.startActivity(intent)
            }
        }

        override fun getItemCount(): Int { return json.length() }

        fun setParameter(m: Int, jsonArray: JSONArray) { mid = m; json = jsonArray }
    }

    class ItemViewHolder(binding: ChronicListItemBinding): RecyclerView.ViewHolder(binding.root) {
        val title = binding.title
    }
}
