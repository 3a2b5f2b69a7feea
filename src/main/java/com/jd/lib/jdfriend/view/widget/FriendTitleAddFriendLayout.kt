/*
 * Inflates one view per add-friend entry in list order, so child index i always belongs to
 * items[i]. A tap goes through onItemClick, which records the tap time in shared preferences and
 * opens the entry's page, and then refresh compares the stored times with each entry's update time
 * to show or hide its red dot. init must set the activity first, or taps only refresh.
 */
package com.jd.lib.jdfriend.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.common.ext.ActivityJumper
import com.jd.lib.jdfriend.model.entity.FriendAddItemInfo
import com.jd.lib.jdfriend.model.entity.click
import com.jd.lib.jdfriend.utils.ext.ImageLoader
import com.jd.lib.jdfriend.utils.ext.ToastUtil
import com.jd.lib.jdfriend.utils.helper.FriendCleanHelper
import com.jd.lib.jdfriend.view.activity.ContactsFriendActivity
import com.jd.lib.jdfriend.view.activity.MyQrCodeActivity

/**
 * The add-friend entries in the title bar. Each entry's red dot shows until the entry is tapped.
 */
open class FriendTitleAddFriendLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    private val itemLayoutId: Int = R.layout.friend_view_title_add_friend_item
) : LinearLayout(context, attrs) {
    companion object {
        private const val RED_DOT_PREFERENCES = "friend_red_dot"

        fun onItemClick(activity: Activity, item: FriendAddItemInfo) {
            item.clickMta?.click(activity)
            // The stored value is the entry's updateRedDotTime (0 if null) under its functionId
            // (empty if null), so a later update with a larger time shows the dot again.
            activity.getSharedPreferences(RED_DOT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(item.functionId.orEmpty(), item.updateRedDotTime ?: 0).apply()
            // The QR-code entry stores its params in FriendCleanHelper before the jump; other
            // entries with a degradeMsg show it as a toast instead of jumping.
            when (item.functionId) {
                FriendAddItemInfo.FUNCTION_ID_QR_CODE -> {
                    FriendCleanHelper.setQrCodeInfo(item.qrCodeParams)
                    ActivityJumper.jump(activity, MyQrCodeActivity::class.java)
                }
                FriendAddItemInfo.FUNCTION_ID_MOBILE_CONTACTS -> ActivityJumper.jump(activity, ContactsFriendActivity::class.java)
                else -> if (item.degradeMsg.isNullOrEmpty()) ActivityJumper.jump(activity, item.jumpInfo) else ToastUtil.show(activity, item.degradeMsg)
            }
        }
    }

    var activity: Activity? = null
    private var items: List<FriendAddItemInfo> = emptyList()

    fun init(activity: Activity) {
        this.activity = activity
    }

    fun setData(list: List<FriendAddItemInfo>?) {
        items = list.orEmpty()
        // Old entries are removed first, so repeated calls never stack views.
        removeAllViews()
        items.forEach { item ->
            val view = LayoutInflater.from(context).inflate(itemLayoutId, this, false)
            ImageLoader.load(view.findViewById(R.id.iv_icon), item.iconUrl, null, false)
            view.findViewById<TextView>(R.id.tv_title)?.text = item.title
            view.findViewById<TextView>(R.id.tv_subtitle)?.text = item.subtitle
            view.setOnClickListener {
                // refresh runs after each tap so a dot cleared by onItemClick hides at once.
                activity?.let { onItemClick(it, item) }
                refresh()
            }
            addView(view)
        }
        refresh()
    }

    /**
     * Reads the red dots again: one shows while its entry has one and was not tapped since its last update.
     */
    fun refresh() {
        val tapped = context.getSharedPreferences(RED_DOT_PREFERENCES, Context.MODE_PRIVATE)
        items.forEachIndexed { index, item ->
            val id = item.functionId.orEmpty()
            // Example: redDotType 1 and updateRedDotTime 200 show the dot when nothing is stored
            // or 100 is stored, and hide it once 200 is stored; a redDotType of 0 or null never
            // shows it.
            val show = (item.redDotType ?: 0) > 0 && (!tapped.contains(id) || tapped.getLong(id, 0) < (item.updateRedDotTime ?: 0))
            getChildAt(index)?.findViewById<View>(R.id.view_red_dot)?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}

/**
 * The add-friend entries in the list header, with their titles.
 */
class FriendListAddFriendLayout(context: Context, attrs: AttributeSet?) :
    FriendTitleAddFriendLayout(context, attrs, R.layout.friend_view_list_add_friend_item)
