/*
 * A request for matching one page of phone contacts; functionId names the server function, as in
 * every BaseParam here.
 */
package com.jd.lib.jdfriend.model.param

import com.jd.lib.jdfriend.model.entity.ContactsFriendItemInfo
import com.jingdong.common.network.BaseParam

/**
 * One page of contacts: their numbers joined by commas, the page, and the contacts themselves.
 */
data class ContactsFriendParam(val phones: String, val page: Int, val contacts: List<ContactsFriendItemInfo>) : BaseParam() {
    override val functionId get() = "contactsFriend"
}
