/*
 * The analytics ids that FriendEventClickBuilder reports: one for each row button state, and one
 * set each for the request dialog and the accept dialog.
 */
package com.jd.lib.jdfriend.util.event

/**
 * Click ids of the row buttons, by state.
 */
data class FriendButtonEventIds(val invite: String?, val add: String?, val remind: String?, val pass: String?)

/**
 * Click ids of a dialog: its name field, remark field, confirm and cancel.
 */
data class FriendDialogEventIds(val name: String?, val remark: String?, val confirm: String?, val cancel: String?)

data class FriendEventIds(
    val buttonEvents: FriendButtonEventIds,
    val inviteDialogEvents: FriendDialogEventIds,
    val passDialogEvents: FriendDialogEventIds
)
