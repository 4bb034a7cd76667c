package com.mx.seldabex.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mx.seldabex.R
import drawthink.BaseRecyclerViewAdapter
import drawthink.RecyclerViewData

/**
 * Category groups (title_item_layout) with their entries (item_layout); the screens style the
 * rows through setGroupHolder and setBind.
 */
class BookAdapter(private val ctx: Context, datas: List<RecyclerViewData<*, *>>?) :
    BaseRecyclerViewAdapter<String, Book, BookViewHolder>(ctx, datas ?: emptyList()) {
    /**
     * The no-op defaults let rows bind before setBind or setGroupHolder is called. A null datas
     * list becomes an empty list.
     */
    private var bind: (BookViewHolder, Int, Int) -> Unit = { _, _, _ -> }
    private var groupHolder: (BookViewHolder, Int, Int, String) -> Unit = { _, _, _, _ -> }

    /** Called for each bound entry with its group and entry positions. */
    fun setBind(bind: (BookViewHolder, Int, Int) -> Unit) {
        this.bind = bind
    }

    /** Called for each bound group with its group position, adapter position and name. */
    fun setGroupHolder(groupHolder: (BookViewHolder, Int, Int, String) -> Unit) {
        this.groupHolder = groupHolder
    }

    override fun getGroupView(parent: ViewGroup): View =
        LayoutInflater.from(ctx).inflate(R.layout.title_item_layout, parent, false)

    override fun getChildView(parent: ViewGroup): View =
        LayoutInflater.from(ctx).inflate(R.layout.item_layout, parent, false)

    override fun createRealViewHolder(ctx: Context, view: View, viewType: Int) = BookViewHolder(ctx, view, viewType)

    override fun onBindGroupHolder(holder: BookViewHolder, groupPos: Int, position: Int, groupData: String) {
        holder.tvTitle.text = groupData
        // The title is set first, so the callback can still change the text or its style.
        groupHolder(holder, groupPos, position, groupData)
    }

    override fun onBindChildpHolder(holder: BookViewHolder, groupPos: Int, childPos: Int, position: Int, childData: Book) {
        holder.tvName.text = childData.name_
        // bind receives the entry's position within its group, not its adapter position.
        bind(holder, groupPos, childPos)
    }
}
