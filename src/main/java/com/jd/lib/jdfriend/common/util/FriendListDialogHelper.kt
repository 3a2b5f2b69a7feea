/*
 * Builds and drives the friend list's two dialogs. The permission dialog starts from the cached
 * user in FriendUserHelper and lets the user change, through the remark page, the name that
 * friends will see; its confirm button sends the grant through the bound view model. The activity
 * must forward its results to onActivityResult. When the grant succeeds, it must call
 * onPermissionGranted, which closes the dialog and runs the callback set beforehand. The playing
 * dialog is built fresh from each response it is given.
 */
package com.jd.lib.jdfriend.common.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.model.entity.FriendItemParcelable
import com.jd.lib.jdfriend.model.entity.FriendPlayingResponse
import com.jd.lib.jdfriend.util.ext.getParcelableData
import com.jd.lib.jdfriend.util.ext.showDialogSafely
import com.jd.lib.jdfriend.utils.ext.ImageLoader
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_COMMON
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_REMARK_FROM_SOURCE
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_REMARK_TYPE
import com.jd.lib.jdfriend.view.activity.FriendListActivity
import com.jd.lib.jdfriend.view.activity.FriendRemarkActivity
import com.jd.lib.jdfriend.viewmodel.FriendListViewModel

/**
 * The friend list's dialogs: the friend permission, whose name friends will see can be edited first, and
 * the friends playing.
 */
class FriendListDialogHelper(private val activity: FriendListActivity) {
    companion object {
        /**
         * onActivityResult only reacts to this request code, so the activity must not use 2 for
         * any other page it starts for a result.
         */
        const val REQUEST_CODE_REMARK = 2
    }

    private var permissionCallback: Runnable? = null
    private var viewModel: FriendListViewModel? = null
    private var permissionDialog: Dialog? = null
    /**
     * The name the grant sends. It starts as the cached nickname and then follows the remark
     * page's result while the dialog lives.
     */
    private var selfName: String? = null

    fun setPermissionCallback(callback: Runnable) {
        permissionCallback = callback
    }

    fun bindViewModel(viewModel: FriendListViewModel) {
        this.viewModel = viewModel
    }

    fun showPermissionDialog() {
        val person = FriendUserHelper.personInfo
        selfName = person?.nickName
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.friend_dialog_friend_permission)
        dialog.requireViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.requireViewById<View>(R.id.tv_edit).setOnClickListener {
            // The remark page gets the user's pin and the current name, so a second edit starts
            // from the name chosen the first time.
            val intent = Intent(activity, FriendRemarkActivity::class.java)
                .putExtra(KEY_INTENT_COMMON, FriendItemParcelable(person?.pin, selfName, null, null))
                .putExtra(KEY_INTENT_REMARK_TYPE, activity.getString(R.string.friend_remark_nickname))
                .putExtra(KEY_INTENT_REMARK_FROM_SOURCE, 1)
            activity.startActivityForResult(intent, REQUEST_CODE_REMARK)
        }
        // Without an earlier bindViewModel this tap does nothing; the answer arrives through the
        // activity's observer, not here.
        dialog.requireViewById<View>(R.id.btn_ok).setOnClickListener { viewModel?.grantPermission(selfName) }
        permissionDialog = dialog
        // The name is filled in before the dialog is shown, because refresh only writes into the
        // dialog held in permissionDialog.
        refresh()
        activity.showDialogSafely(dialog)
    }

    /**
     * Shows the current name in the permission dialog.
     */
    fun refresh() {
        permissionDialog?.requireViewById<TextView>(R.id.tv_friend_remark)?.text = selfName
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_REMARK && resultCode == Activity.RESULT_OK) {
            // A result with no parcel, or a parcel with no name, keeps the earlier name.
            selfName = data.getParcelableData<FriendItemParcelable>()?.name ?: selfName
            refresh()
        }
    }

    fun onPermissionGranted() {
        permissionDialog?.dismiss()
        permissionDialog = null
        // The callback runs after the reference is cleared, so a later refresh finds no dialog and
        // changes nothing.
        permissionCallback?.run()
    }

    fun showFriendPlayingDialog(response: FriendPlayingResponse) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.friend_dialog_friend_playing)
        dialog.requireViewById<TextView>(R.id.tv_title).text = response.title
        val root = dialog.requireViewById<LinearLayout>(R.id.root_layout)
        // Each friend gets one row, inflated unattached and then added; a null list leaves only
        // the title.
        response.friends?.forEach { friend ->
            val row = LayoutInflater.from(activity).inflate(R.layout.friend_item_friend_playing, root, false)
            row.requireViewById<TextView>(R.id.tv_name).text = friend.name
            ImageLoader.load(row.findViewById(R.id.iv_avatar), friend.headImg, null, false)
            root.addView(row)
        }
        activity.showDialogSafely(dialog)
    }
}
