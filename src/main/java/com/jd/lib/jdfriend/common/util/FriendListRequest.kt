/*
 * Holds the pin it was made for, which FriendLoginHelper compares with the current login; load
 * asks the view model for the activity's list request.
 */
package com.jd.lib.jdfriend.common.util

import com.jd.lib.jdfriend.view.activity.FriendListActivity
import com.jd.lib.jdfriend.viewmodel.FriendListViewModel

/**
 * The friend list's data source for one logged-in user.
 */
class FriendListRequest(
    private val activity: FriendListActivity,
    private val viewModel: FriendListViewModel,
    val pin: String?
) {
    fun load() {
        viewModel.request(activity.createParam())
    }
}
