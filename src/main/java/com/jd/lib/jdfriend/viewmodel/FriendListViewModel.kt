/*
 * Loads the friend list, the friends-playing card and the permission grant; the last two answers,
 * null included, go straight to their LiveData for the page to observe.
 */
package com.jd.lib.jdfriend.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jd.lib.jdfriend.model.entity.FriendListResponse
import com.jd.lib.jdfriend.model.entity.FriendPlayingResponse
import com.jd.lib.jdfriend.model.entity.FriendStatusResponse
import com.jd.lib.jdfriend.model.param.FriendListParam
import com.jd.lib.jdfriend.model.param.FriendPlayingParam
import com.jd.lib.jdfriend.model.param.FriendStatusParam
import com.jingdong.common.network.BaseParam
import com.jingdong.sdk.aac.model.BaseViewModel

class FriendListViewModel : BaseViewModel() {
    val friendStatusLiveData = MutableLiveData<FriendStatusResponse?>()
    val friendPlayingLiveData = MutableLiveData<FriendPlayingResponse?>()

    override fun request(param: BaseParam) {
        // Any other param type throws ClassCastException here.
        send(param as FriendListParam, FriendListResponse::class.java)
    }

    fun requestFriendPlaying() {
        send(FriendPlayingParam(), FriendPlayingResponse::class.java) { friendPlayingLiveData.value = it }
    }

    /**
     * Grants the friend permission, showing friends the given name.
     */
    fun grantPermission(selfName: String?) {
        // Only selfName is named, so the other param fields keep their defaults.
        send(FriendStatusParam(7, selfName = selfName), FriendStatusResponse::class.java) {
            friendStatusLiveData.value = it
        }
    }
}
