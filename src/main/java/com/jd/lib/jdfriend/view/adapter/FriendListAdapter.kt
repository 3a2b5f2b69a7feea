/*
 * Shows the list built by ContactsLayout.setData: one leading activity card, String letter titles
 * and friend rows, each picking its layout by runtime type. Friend rows open the friend manager
 * with a parcelable of that friend, the activity card reports its click and then jumps, and the
 * empty item's button hands off to FriendListActivity.
 */
package com.jd.lib.jdfriend.view.adapter

import android.view.View
import android.widget.TextView
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.common.ext.ActivityJumper
import com.jd.lib.jdfriend.model.entity.FriendActivityInfo
import com.jd.lib.jdfriend.model.entity.FriendItemInfo
import com.jd.lib.jdfriend.model.entity.FriendItemParcelable
import com.jd.lib.jdfriend.model.entity.click
import com.jd.lib.jdfriend.util.ext.startActivityWithParcelable
import com.jd.lib.jdfriend.utils.ext.ImageLoader
import com.jd.lib.jdfriend.view.activity.FriendListActivity
import com.jd.lib.jdfriend.view.activity.FriendListActivity.Companion.onEmptyButtonClick
import com.jd.lib.jdfriend.view.activity.FriendManagerActivity
import com.jd.lib.jdfriend.view.base.CommonWithEmptyAdapter

/**
 * The activity item, letter titles (Strings) and friends.
 */
class FriendListAdapter(private val listActivity: FriendListActivity) : CommonWithEmptyAdapter(listActivity) {
    /**
     * Any item that is neither a friend nor the activity card is treated as a letter title, so a
     * new item type needs its own branch here and in bindItem.
     */
    override fun getLayoutId(item: Any) = when (item) {
        is FriendItemInfo -> R.layout.friend_item_friend_list
        is FriendActivityInfo -> R.layout.friend_item_friend_list_activity
        else -> R.layout.friend_item_friend_list_title
    }

    override fun bindItem(view: View, item: Any, position: Int) {
        // The title layout's root must itself be a TextView, since the letter branch casts the
        // whole item view.
        when (item) {
            is FriendItemInfo -> {
                view.requireViewById<TextView>(R.id.tv_name).text = item.name
                ImageLoader.load(view.findViewById(R.id.iv_avatar), item.headImg, null, false)
                // Listeners are set on every bind, replacing those of the item a recycled view
                // held before.
                view.setOnClickListener {
                    activity.startActivityWithParcelable(FriendManagerActivity::class.java,
                        FriendItemParcelable(item.pin, item.name, item.source, item.headImg), -1)
                }
            }
            is FriendActivityInfo -> {
                view.requireViewById<TextView>(R.id.tv_title).text = item.title
                view.requireViewById<TextView>(R.id.tv_subtitle).text = item.subtitle
                ImageLoader.load(view.findViewById(R.id.iv_image), item.imageUrl, null, false)
                view.setOnClickListener {
                    // The click is reported only when the card carries clickMta, and always before
                    // the jump.
                    item.clickMta?.click(activity)
                    ActivityJumper.jump(activity, item.jumpInfo)
                }
            }
            else -> (view as TextView).text = item.toString()
        }
    }

    override fun bindEmpty(view: View, message: String?) {
        view.requireViewById<TextView>(R.id.tv_empty).text = message ?: activity.getString(R.string.friend_empty_common_no_data)
        view.requireViewById<TextView>(R.id.btn_empty).apply {
            setText(R.string.friend_list_empty_invite_contacts)
            setOnClickListener { listActivity.onEmptyButtonClick() }
        }
    }
}
