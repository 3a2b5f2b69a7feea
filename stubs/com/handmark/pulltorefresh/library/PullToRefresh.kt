// Stand-ins for the host's pull-to-refresh library: a recycler view that calls its load-more listener
// when a scroll down reaches the end of its list, and the footer that shows the loading state.
package com.handmark.pulltorefresh.library

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class PullToRefreshBase {
    enum class Mode { DISABLED, PULL_FROM_START, PULL_FROM_END }
}

fun interface LoadMoreListener {
    fun onLoadMore()
}

class PullToRefreshRecyclerView(context: Context) : RecyclerView(context) {
    var mode = PullToRefreshBase.Mode.DISABLED
    var loadMoreListener: LoadMoreListener? = null

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dy > 0 && mode == PullToRefreshBase.Mode.PULL_FROM_END && !canScrollVertically(1)) {
            loadMoreListener?.onLoadMore()
        }
    }
}

class JDLoadingMoreLayout(context: Context) : TextView(context) {
    enum class FooterState(val text: String) { LOADING("加载中..."), LOADING_FAILED("加载失败"), REACH_END("已经到底了") }

    init {
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
    }

    fun setFooterState(state: FooterState) {
        text = state.text
    }
}
