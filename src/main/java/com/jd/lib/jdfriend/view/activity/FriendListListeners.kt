/*
 * Listeners and observers for the friend list page. The click listeners report their analytics
 * entity, then open a URL, request the friends playing or show the permission dialog. The
 * observers route each response to the dialog helper or toast its message. The runnables reload
 * the list or open the contacts page. All of them reach the page's parts through
 * FriendListActivity's companion accessors.
 */
package com.jd.lib.jdfriend.view.activity

import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.common.ext.ActivityJumper
import com.jd.lib.jdfriend.model.entity.FriendBanner
import com.jd.lib.jdfriend.model.entity.FriendGroupListInfo
import com.jd.lib.jdfriend.model.entity.FriendPlayingInfo
import com.jd.lib.jdfriend.model.entity.FriendPlayingResponse
import com.jd.lib.jdfriend.model.entity.FriendStatusResponse
import com.jd.lib.jdfriend.model.entity.PersonalSpace
import com.jd.lib.jdfriend.model.entity.click
import com.jd.lib.jdfriend.utils.ext.ToastUtil
import com.jd.lib.jdfriend.view.activity.FriendListActivity.Companion.getDataSourceOf
import com.jd.lib.jdfriend.view.activity.FriendListActivity.Companion.getDialogHelperOf
import com.jd.lib.jdfriend.view.activity.FriendListActivity.Companion.getListViewModel

class PersonalSpaceClick(private val activity: FriendListActivity, private val personalSpace: PersonalSpace?) : View.OnClickListener {
    override fun onClick(v: View?) {
        personalSpace?.clickMta?.click(activity)
        // A missing entity or URL makes the click only report, or do nothing at all.
        ActivityJumper.jump(activity, personalSpace?.jumpInfo)
    }
}

class BannerClick(private val activity: FriendListActivity, private val banner: FriendBanner?) : View.OnClickListener {
    override fun onClick(v: View?) {
        banner?.clickMta?.click(activity)
        ActivityJumper.jump(activity, banner?.jumpInfo)
    }
}

class FriendPlayingClick(private val activity: FriendListActivity, private val friendPlaying: FriendPlayingInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        friendPlaying.clickMta?.click(activity)
        // The answer comes back through FriendPlayingObserver.
        activity.getListViewModel().requestFriendPlaying()
    }
}

class FriendPlayingObserver(private val activity: FriendListActivity) : Observer<FriendPlayingResponse?> {
    override fun onChanged(value: FriendPlayingResponse?) {
        // A null value counts as a failure and shows the default text.
        if (value?.isSuccessResponse == true) {
            activity.getDialogHelperOf().showFriendPlayingDialog(value)
        } else {
            ToastUtil.show(activity, value?.msg ?: activity.getString(R.string.friend_empty_common_no_data))
        }
    }
}

class PermissionClick(private val activity: FriendListActivity, private val friendInfo: FriendGroupListInfo?) : View.OnClickListener {
    override fun onClick(v: View?) {
        friendInfo?.clickMta?.click(activity)
        // The permission dialog reads the cached user again each time it opens.
        activity.getDialogHelperOf().showPermissionDialog()
    }
}

/**
 * The add-friend entries move into the title bar once the header's entries have scrolled away.
 */
class OffsetChangedListener(private val activity: FriendListActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // verticalOffset is 0 when the bar is fully expanded and negative while it collapses.
        val header = activity.findViewById<View>(R.id.list_add_friend_layout) ?: return
        // Example: for a header ending at 300 px, the title entries show at an offset of -300 or
        // beyond and hide at -120.
        activity.findViewById<View>(R.id.title_add_friend_layout)?.visibility =
            if (-verticalOffset >= header.bottom) View.VISIBLE else View.GONE
    }
}

/**
 * The answer to granting the friend permission.
 */
class FriendStatusObserver(private val activity: FriendListActivity) : Observer<FriendStatusResponse?> {
    override fun onChanged(value: FriendStatusResponse?) {
        if (value?.isSuccessResponse == true) {
            // Closes the dialog and runs its callback, which reloads the list when
            // PermissionResultCallback is the one that was set.
            activity.getDialogHelperOf().onPermissionGranted()
        } else {
            ToastUtil.show(activity, value?.msg ?: activity.getString(R.string.friend_empty_common_no_data))
        }
    }
}

/**
 * Reloads the list once the permission is granted.
 */
class PermissionResultCallback(private val activity: FriendListActivity) : Runnable {
    override fun run() {
        // With no data source yet, nothing is reloaded.
        activity.getDataSourceOf()?.load()
    }
}

/**
 * Opens the contacts page once the user has logged in.
 */
class EmptyButtonPermissionCallback(private val activity: FriendListActivity) : Runnable {
    override fun run() {
        // Starts the contacts page with no extras.
        ActivityJumper.jump(activity, ContactsFriendActivity::class.java)
    }
}
