/*
 * Decides when the friend list page needs a new data source, then loads through it. A process-wide
 * flag, which starts true and is set again by handleIntent and requestLogin, forces a new source
 * on the next bind. A pin that no longer matches the login also forces a new source.
 */
package com.jd.lib.jdfriend.common.util

import android.content.Intent
import com.jd.lib.jdfriend.view.activity.FriendListActivity
import com.jd.lib.jdfriend.view.activity.FriendListActivity.Companion.getDataSourceOf
import com.jd.lib.jdfriend.view.activity.FriendListActivity.Companion.setDataSourceOf
import com.jd.lib.jdfriend.viewmodel.FriendListViewModel
import com.jingdong.common.login.LoginUserBase

/**
 * Loads the friend list once the user is logged in. Each login gets its own data source.
 */
object FriendLoginHelper {
    private var loginChanged = true

    /**
     * A new start of the page, e.g. through the router, reads the list for a fresh data source.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            loginChanged = true
        }
    }

    /**
     * The user is not logged in (or the page is gone): the next bind starts a new data source.
     */
    fun requestLogin() {
        loginChanged = true
    }

    fun bind(activity: FriendListActivity, viewModel: FriendListViewModel) {
        var dataSource = activity.getDataSourceOf()
        // Example: a source made for pin a is replaced once the user is logged in as b, even when
        // the flag is clear.
        if (dataSource == null || loginChanged || dataSource.pin != LoginUserBase.pin) {
            loginChanged = false
            dataSource = FriendListRequest(activity, viewModel, LoginUserBase.pin)
            activity.setDataSourceOf(dataSource)
        }
        dataSource.load()
    }
}
