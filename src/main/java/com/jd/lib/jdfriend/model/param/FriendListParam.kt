/*
 * Requests for the friend list and for the friends playing; the friends playing request carries no
 * fields.
 */
package com.jd.lib.jdfriend.model.param

import com.jingdong.common.network.BaseParam

/**
 * flag is "1" when logged in and "0" otherwise.
 */
data class FriendListParam(val flag: String) : BaseParam() {
    override val functionId get() = "friendList"
}

class FriendPlayingParam : BaseParam() {
    override val functionId get() = "friendPlaying"
}
