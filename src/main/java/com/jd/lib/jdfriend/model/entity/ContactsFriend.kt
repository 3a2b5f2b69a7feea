package com.jd.lib.jdfriend.model.entity

import com.jingdong.common.network.BaseEntity

/**
 * A contact read from the phone.
 */
data class ContactsFriendItemInfo(val name: String?, val phone: String)

/**
 * One node for each phone sent, in the same order.
 */
data class ContactsFriendResponse(val nodes: List<FriendItemInfo>?) : BaseEntity()

/**
 * The state of the friend after a status action.
 */
data class FriendStatusResponse(val status: Int?, val btnText: String?) : BaseEntity()
