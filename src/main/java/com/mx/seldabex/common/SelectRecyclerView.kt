package com.mx.seldabex.common

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A picker: a list of options of which the tapped one is checked (and highlighted by MyAdapter).
 */
class SelectRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val options = MyAdapter()

    /** Called with the position of the newly checked option. */
    var onSelect: (Int) -> Unit = {}

    val selected: Int
        get() = options.data.indexOfFirst { it.checked }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = options
        options.setOnItemClickListener { _, _, position -> select(position) }
    }

    fun setOptions(texts: List<String>, checked: Int) {
        // A checked index outside the list leaves every option unchecked.
        options.setList(texts.mapIndexed { i, s -> SelectBean(s, i == checked) })
        scrollToPosition(checked)
    }

    private fun select(position: Int) {
        // Exactly one option ends up checked. Every row is redrawn, so the old highlight clears.
        options.data.forEachIndexed { i, bean -> bean.checked = i == position }
        options.notifyDataSetChanged()
        // Also called when the already-checked option is tapped again.
        onSelect(position)
    }
}
