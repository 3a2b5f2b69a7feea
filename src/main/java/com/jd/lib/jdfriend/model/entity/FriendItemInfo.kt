/*
 * One row of the friend and contacts lists.
 */
package com.jd.lib.jdfriend.model.entity

/**
 * A friend, or a phone contact with its state. status and btnText change after a row action.
 */
data class FriendItemInfo(
    val pin: String?,
    val name: String?,
    val phone: String?,
    val headImg: String?,
    val source: Int?,
    var status: Int?,
    var btnText: String?
) {
    companion object {
        /**
         * FriendEventClickBuilder.dispatch picks a row's action by these values; a status outside
         * them does nothing.
         */
        const val STATUS_INVITE = 0
        const val STATUS_ADD = 1
        const val STATUS_REMIND = 2
        const val STATUS_PASS = 3
    }
}
