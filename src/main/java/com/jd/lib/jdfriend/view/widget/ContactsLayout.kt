/*
 * Wraps a PullToRefreshRecyclerView that fills the layout and forwards items to whichever
 * CommonWithEmptyAdapter is attached. Callers run init, or setup and then set the adapter, before
 * data arrives; until an adapter is set, setItems and showEmpty do nothing.
 */
package com.jd.lib.jdfriend.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.jd.lib.jdfriend.model.entity.FriendActivityInfo
import com.jd.lib.jdfriend.model.entity.FriendGroupInfo
import com.jd.lib.jdfriend.view.base.CommonWithEmptyAdapter

/**
 * The pull-to-refresh list of friends or contacts, with its empty state.
 */
class ContactsLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        fun showEmpty(layout: ContactsLayout, message: String?) {
            layout.adapter?.showEmpty(message)
        }
    }

    private val recyclerView = PullToRefreshRecyclerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /**
     * Reads back the recycler's adapter, so it is null until one is set, and the cast fails for
     * any other adapter type.
     */
    var adapter: CommonWithEmptyAdapter?
        get() = recyclerView.adapter as CommonWithEmptyAdapter?
        set(value) {
            recyclerView.adapter = value
        }

    fun setup() {
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun init(adapter: CommonWithEmptyAdapter) {
        setup()
        this.adapter = adapter
    }

    fun getRecyclerView() = recyclerView

    fun getAdapterOrNull() = adapter

    fun setItems(items: List<Any>) {
        adapter?.setItems(items)
    }

    /**
     * Each letter is followed by its friends; the activity item leads a non-empty list. Groups without friends
     * are left out.
     */
    fun setData(groups: List<FriendGroupInfo>?, activityInfo: FriendActivityInfo?) {
        // Example: groups A with [a1, a2], B with [] and C with null friends, plus card X, give
        // [X, "A", a1, a2]; a null letter becomes an empty title.
        val items = ArrayList<Any>()
        groups?.forEach { group ->
            if (!group.friends.isNullOrEmpty()) {
                items.add(group.letter.orEmpty())
                items.addAll(group.friends)
            }
        }
        // No card is added when no group has friends, so an empty result still shows the adapter's
        // empty item.
        if (items.isNotEmpty() && activityInfo != null) {
            items.add(0, activityInfo)
        }
        setItems(items)
    }

    fun onPause() {
        recyclerView.stopScroll()
    }
}
