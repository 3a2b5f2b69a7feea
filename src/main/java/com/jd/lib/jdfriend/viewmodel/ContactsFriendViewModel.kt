/*
 * Pages through contacts with nextPage, which callers move with increasePage and resetPage, and
 * sends status changes for single contact rows whose answers reach the observers of
 * getFriendStatusLiveData.
 */
package com.jd.lib.jdfriend.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jd.lib.jdfriend.model.entity.ContactsFriendResponse
import com.jd.lib.jdfriend.model.entity.FriendItemInfo
import com.jd.lib.jdfriend.model.entity.FriendStatusResponse
import com.jd.lib.jdfriend.model.param.ContactsFriendParam
import com.jd.lib.jdfriend.model.param.FriendStatusParam
import com.jingdong.sdk.aac.model.BaseViewModel

class ContactsFriendViewModel : BaseViewModel() {
    /**
     * 下一次请求的页码, 从 1 开始
     */
    var nextPage = 1
        private set

    private val friendStatusLiveData = MutableLiveData<FriendStatusResponse?>()

    fun getFriendStatusLiveData() = friendStatusLiveData

    /**
     * Only moves the counter; request takes its page from the param, so the caller must build the
     * param from nextPage.
     */
    fun increasePage() {
        nextPage++
    }

    fun resetPage() {
        nextPage = 1
    }

    fun request(param: ContactsFriendParam) {
        send(param, ContactsFriendResponse::class.java)
    }

    /**
     * onSuccess runs only after a successful answer has already updated the item, so it can read
     * the new status.
     */
    fun invite(item: FriendItemInfo, selfName: String?, remark: String, onSuccess: () -> Unit) =
        changeStatus(item, FriendStatusParam(6, remark, item.pin, item.source, item.phone, selfName), onSuccess)

    fun add(item: FriendItemInfo, selfName: String?, remark: String) = changeStatus(item, FriendStatusParam(1, remark, item.pin, item.source, item.phone, selfName))

    fun remind(item: FriendItemInfo) = changeStatus(item, FriendStatusParam(5, "", item.pin, item.source, item.phone))

    fun pass(item: FriendItemInfo, remark: String) = changeStatus(item, FriendStatusParam(2, remark, item.pin, item.source, item.phone))

    /**
     * A successful answer gives the row its new state; every answer reaches the observers.
     */
    private fun changeStatus(item: FriendItemInfo, param: FriendStatusParam, onSuccess: () -> Unit = {}) {
        send(param, FriendStatusResponse::class.java) { response ->
            if (response?.isSuccessResponse == true) {
                // The row object itself is changed, so the adapter shows the new btnText on its
                // next bind of that row.
                item.status = response.status
                item.btnText = response.btnText
                onSuccess()
            }
            friendStatusLiveData.value = response
        }
    }
}
