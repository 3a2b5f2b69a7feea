/*
 * Holds one process-wide list of title-bar add-friend entries, which stays until it is replaced or
 * clear sets it back to null.
 */
package com.jd.lib.jdfriend.view.widget

import com.jd.lib.jdfriend.model.entity.FriendAddItemInfo

/**
 * The title bar's add-friend entries of the last response.
 */
object FriendTitleCache {
    private var naviFriendAddList: List<FriendAddItemInfo>? = null

    fun setNaviFriendAddList(list: List<FriendAddItemInfo>?) {
        naviFriendAddList = list
    }

    fun getNaviFriendAddList() = naviFriendAddList

    fun clear() {
        naviFriendAddList = null
    }
}
