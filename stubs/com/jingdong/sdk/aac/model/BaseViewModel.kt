// Stand-in for the host SDK's view model: its one request path sends a param's function id and JSON body
// to the backend off the main thread and hands the parsed entity, with its param set, to the main thread.
package com.jingdong.sdk.aac.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.jingdong.common.network.BaseEntity
import com.jingdong.common.network.BaseParam
import com.jingdong.common.network.FriendsServer
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class BaseViewModel : ViewModel() {
    val entityLiveData = MutableLiveData<BaseEntity?>()

    open fun request(param: BaseParam) = send(param, BaseEntity::class.java)

    fun <T : BaseEntity> send(param: BaseParam, type: Class<T>, onResult: (T?) -> Unit = { entityLiveData.value = it }) {
        val gson = Gson()
        Observable.fromCallable { gson.fromJson(FriendsServer.call(param.functionId, gson.toJson(param)), type).apply { this.param = param } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { onResult(null) })
    }
}
