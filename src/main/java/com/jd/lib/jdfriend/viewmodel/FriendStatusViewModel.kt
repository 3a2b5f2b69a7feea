/*
 * Sends remark changes and deletions for one friend identified by pin and source; a deletion sends
 * an empty remark, and neither call takes a callback.
 */
package com.jd.lib.jdfriend.viewmodel

import android.app.Activity
import com.jd.lib.jdfriend.model.entity.FriendStatusResponse
import com.jd.lib.jdfriend.model.param.FriendStatusParam
import com.jingdong.sdk.aac.model.BaseViewModel

class FriendStatusViewModel : BaseViewModel() {
    fun updateRemark(activity: Activity, source: Int?, remark: String, pin: String?) {
        send(FriendStatusParam(4, remark, pin, source), FriendStatusResponse::class.java)
    }

    fun deleteFriend(activity: Activity, source: Int?, pin: String?) {
        send(FriendStatusParam(3, "", pin, source), FriendStatusResponse::class.java)
    }
}
