/*
 * One request serves every friend status action. The defaults let each action fill only its own
 * fields, and oppositeName defaults to empty rather than null.
 */
package com.jd.lib.jdfriend.model.param

import com.jingdong.common.network.BaseParam

/**
 * transType: 1 add, 2 pass, 3 delete, 4 remark, 5 remind, 6 invite, 7 grant the friend permission.
 */
data class FriendStatusParam(
    val transType: Int? = null,
    val oppositeName: String = "",
    val pin: String? = null,
    val source: Int? = null,
    val phone: String? = null,
    val selfName: String? = null
) : BaseParam() {
    override val functionId get() = "friendStatus"
}
