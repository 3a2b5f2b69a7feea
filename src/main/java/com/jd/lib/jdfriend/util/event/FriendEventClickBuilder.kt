/*
 * Handles a tap on a contact row's button. dispatch reports the click for the row's status, then
 * either acts at once (remind) or opens a dialog whose confirm calls the view model with the row
 * and the typed names. Taps inside the dialog report their own ids. Null ids are skipped, and the
 * row position is sent as the event parameter.
 */
package com.jd.lib.jdfriend.util.event

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.common.util.FriendUserHelper
import com.jd.lib.jdfriend.common.util.MtaReporter
import com.jd.lib.jdfriend.model.entity.FriendItemInfo
import com.jd.lib.jdfriend.util.ext.showDialogSafely
import com.jd.lib.jdfriend.utils.ext.ClickBinder
import com.jd.lib.jdfriend.utils.ext.ToastUtil
import com.jd.lib.jdfriend.viewmodel.ContactsFriendViewModel
import com.jingdong.common.BaseActivity

/**
 * The action of a contact row's button, by the row's state.
 */
class FriendEventClickBuilder(
    private val activity: BaseActivity,
    private val item: FriendItemInfo,
    private val position: Int,
    private val eventIds: FriendEventIds,
    private val viewModel: ContactsFriendViewModel
) {
    fun dispatch() {
        val buttons = eventIds.buttonEvents
        // A null or unknown status matches no branch, so the tap neither reports nor acts.
        when (item.status) {
            FriendItemInfo.STATUS_INVITE -> {
                report(buttons.invite)
                // Only the invite action passes a callback to the view model, and that callback
                // shows the success toast.
                showDialog(R.layout.friend_dialog_request_friend, eventIds.inviteDialogEvents) { selfName, remark ->
                    viewModel.invite(item, selfName, remark) { ToastUtil.show(activity, R.string.friend_dialog_invite_friend_success) }
                }
            }
            FriendItemInfo.STATUS_ADD -> {
                report(buttons.add)
                showDialog(R.layout.friend_dialog_request_friend, eventIds.inviteDialogEvents) { selfName, remark ->
                    viewModel.add(item, selfName, remark)
                }
            }
            FriendItemInfo.STATUS_REMIND -> {
                report(buttons.remind)
                viewModel.remind(item)
            }
            FriendItemInfo.STATUS_PASS -> {
                report(buttons.pass)
                // The accept dialog has no own-name field, so the first argument is null and is
                // ignored.
                showDialog(R.layout.friend_dialog_accept_friend, eventIds.passDialogEvents) { _, remark -> viewModel.pass(item, remark) }
            }
        }
    }

    private fun report(eventId: String?) {
        if (eventId != null) {
            // Example: position 2 sends "2" as the parameter.
            MtaReporter.report(activity, eventId, position.toString(), MtaReporter.TYPE_CLICK)
        }
    }

    /**
     * The name field (et_remark) is the user's own name and only in the request dialog; the remark field is the
     * name given to the friend.
     */
    private fun showDialog(layoutId: Int, events: FriendDialogEventIds, onConfirm: (String?, String) -> Unit) {
        val dialog = Dialog(activity)
        dialog.setContentView(layoutId)
        // findViewById is used here because only the request layout has this field; the remark
        // field must exist in both layouts.
        val nameView = dialog.findViewById<EditText?>(R.id.et_remark)
        val remarkView = dialog.requireViewById<EditText>(R.id.et_friend_remark)
        nameView?.setText(FriendUserHelper.personInfo?.nickName)
        remarkView.setText(item.name)
        // Both texts are set before the clear buttons are bound, so each icon starts out visible
        // for a filled field.
        nameView?.let { ClickBinder.bindClearButton(it, dialog.findViewById(R.id.iv_clear)) }
        ClickBinder.bindClearButton(remarkView, dialog.findViewById(R.id.iv_clear2))
        nameView?.setOnClickListener { report(events.name) }
        remarkView.setOnClickListener { report(events.remark) }
        dialog.requireViewById<View>(R.id.iv_close).setOnClickListener {
            report(events.cancel)
            dialog.dismiss()
        }
        dialog.requireViewById<View>(R.id.btn_ok).setOnClickListener {
            report(events.confirm)
            // The dialog closes before the action runs; both texts are trimmed and passed on
            // without any further check.
            dialog.dismiss()
            onConfirm(nameView?.text?.toString()?.trim(), remarkView.text.toString().trim())
        }
        activity.showDialogSafely(dialog)
    }
}
