/*
 * Binds each contact row from a FriendItemInfo (name, phone, avatar, and a status button whose
 * text comes from the item) and sends button taps to ContactsFriendActivity by adapter position;
 * the base class supplies the empty item and the footer.
 */
package com.jd.lib.jdfriend.view.adapter

import android.view.View
import android.widget.TextView
import com.handmark.pulltorefresh.library.JDLoadingMoreLayout
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.model.entity.FriendItemInfo
import com.jd.lib.jdfriend.utils.ext.ImageLoader
import com.jd.lib.jdfriend.view.activity.ContactsFriendActivity
import com.jd.lib.jdfriend.view.base.CommonWithEmptyAdapter

/**
 * One row per contact with its state's button, the empty item, and the loading footer.
 */
class ContactsFriendAdapter(private val contactsActivity: ContactsFriendActivity) : CommonWithEmptyAdapter(contactsActivity) {
    /**
     * The footer starts as loading; the base class shows it only after a non-empty list of rows.
     */
    init {
        setFooterState(JDLoadingMoreLayout.FooterState.LOADING)
    }

    override fun getLayoutId(item: Any) = R.layout.friend_item_friend_with_status

    override fun bindItem(view: View, item: Any, position: Int) {
        item as FriendItemInfo
        view.requireViewById<TextView>(R.id.tv_name).text = item.name
        view.requireViewById<TextView>(R.id.tv_state_desc).text = item.phone
        ImageLoader.load(view.findViewById(R.id.iv_avatar), item.headImg, null, false)
        view.requireViewById<TextView>(R.id.tv_status).apply {
            text = item.btnText
            // The button is tappable only when status lies in the inclusive range from
            // STATUS_INVITE to STATUS_PASS; other states show their text disabled.
            isEnabled = item.status in FriendItemInfo.STATUS_INVITE..FriendItemInfo.STATUS_PASS
            setOnClickListener { ContactsFriendActivity.onItemClick(contactsActivity, position) }
        }
    }

    override fun bindEmpty(view: View, message: String?) {
        // A null message falls back to the contacts page's own empty text, and the button below
        // asks for the contacts permission through addFriend.
        view.requireViewById<TextView>(R.id.tv_empty).text = message ?: activity.getString(R.string.friend_empty_contacts_friend)
        view.requireViewById<TextView>(R.id.btn_empty).apply {
            setText(R.string.friend_list_empty_request_contacts_permission)
            setOnClickListener { ContactsFriendActivity.addFriend(contactsActivity) }
        }
    }
}
