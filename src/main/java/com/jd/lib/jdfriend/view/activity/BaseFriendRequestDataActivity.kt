/*
 * The base for pages that load one request. requestData builds the param with createParam and
 * sends it through the view model, and the view model's entity answers are observed for the page's
 * lifetime. The intent keys are shared by the pages and helpers that pass friends between them.
 */
package com.jd.lib.jdfriend.view.activity

import androidx.lifecycle.Observer
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.utils.ext.ToastUtil
import com.jingdong.common.network.BaseEntity
import com.jingdong.common.network.BaseParam
import com.jingdong.sdk.aac.model.BaseViewModel

/**
 * A page that requests createParam() through its view model. Every response reaches handleEntity.
 */
abstract class BaseFriendRequestDataActivity<VM : BaseViewModel> : BaseFriendTitleActivity<VM>() {
    companion object {
        const val KEY_INTENT_COMMON = "intent_extra_common"
        const val KEY_INTENT_REMARK_TYPE = "intent_extra_remark_type"
        const val KEY_INTENT_REMARK_FROM_SOURCE = "intent_extra_remark_from_source"
    }

    abstract fun createParam(): BaseParam?

    open fun requestData() {
        // A null param sends nothing.
        createParam()?.let { getViewModel().request(it) }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        getViewModel().entityLiveData.observe(this, Observer { handleEntity(it) })
    }

    /**
     * A failed or missing response is shown to the user.
     */
    open fun handleEntity(entity: BaseEntity?) {
        if (entity?.isSuccessResponse != true) {
            // A null entity shows the default no-data text.
            ToastUtil.show(this, entity?.msg ?: getString(R.string.friend_empty_common_no_data))
        }
    }
}
