/*
 * Keeps a plain list of items and maps it onto RecyclerView positions: an empty list becomes a
 * single empty item, or nothing once cancelled, and a non-empty list may get one footer row after
 * the last item. Subclasses give each item a layout id, which doubles as its view type, and bind
 * items and the empty item; footer rows are JDLoadingMoreLayout views driven by the stored footer
 * state.
 */
package com.jd.lib.jdfriend.view.base

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.JDLoadingMoreLayout
import com.jd.lib.jdfriend.R

/**
 * Items, an empty item shown while there are none (unless cancelled), and an optional footer after the items.
 */
abstract class CommonWithEmptyAdapter(protected val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Negative types cannot clash with layout resource ids, which are positive.
         */
        private const val TYPE_EMPTY = -1
        private const val TYPE_FOOTER = -2

        /**
         * Hides the empty item only until the next setItems or showEmpty, which turn it back on.
         */
        fun cancelEmpty(adapter: CommonWithEmptyAdapter) {
            adapter.emptyEnabled = false
            adapter.notifyDataSetChanged()
        }
    }

    private val items = ArrayList<Any>()
    private var emptyEnabled = true
    /**
     * Kept across setItems, so a later empty list shows the last message given to showEmpty.
     */
    private var emptyMessage: String? = null
    private var footerState: JDLoadingMoreLayout.FooterState? = null

    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        emptyEnabled = true
        notifyDataSetChanged()
    }

    /**
     * Clears the items and shows the empty item, with message or the page's default text.
     */
    fun showEmpty(message: String?) {
        emptyMessage = message
        setItems(emptyList())
    }

    fun setFooterState(state: JDLoadingMoreLayout.FooterState?) {
        footerState = state
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any? = items.getOrNull(position)

    /**
     * Example: 3 items with a footer state give 4 positions, with the footer at position 3; no
     * items give 1 (the empty item) or 0, and never a footer.
     */
    override fun getItemCount() = when {
        items.isEmpty() -> if (emptyEnabled) 1 else 0
        footerState != null -> items.size + 1
        else -> items.size
    }

    override fun getItemViewType(position: Int) = when {
        items.isEmpty() -> TYPE_EMPTY
        position == items.size -> TYPE_FOOTER
        else -> getLayoutId(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            TYPE_FOOTER -> JDLoadingMoreLayout(parent.context)
            TYPE_EMPTY -> LayoutInflater.from(parent.context).inflate(R.layout.friend_item_common_empty, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when {
            // The footer is matched by its view class before the empty check, and a null state
            // leaves the footer view as it was.
            view is JDLoadingMoreLayout -> footerState?.let { view.setFooterState(it) }
            items.isEmpty() -> bindEmpty(view, emptyMessage)
            else -> bindItem(view, items[position], position)
        }
    }

    /**
     * The layout of an item, which is also its view type.
     */
    protected abstract fun getLayoutId(item: Any): Int

    protected abstract fun bindItem(view: View, item: Any, position: Int)

    protected abstract fun bindEmpty(view: View, message: String?)
}
