/*
 * Lets the user edit the remark name of one friend, which arrives as a parcelable in the intent
 * and goes back to the caller as the activity result. The title's right button validates the
 * trimmed input and then takes one of three paths: save locally when the source extra is 1, close
 * when the text is unchanged, or send an update through the view model. The server's reply comes
 * back through handleEntity, which saves the name taken from the request parameters. Every exit
 * that saves runs through saveRemark, which writes the name into the same friend item and finishes
 * with RESULT_OK.
 */
package com.jd.lib.jdfriend.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.utils.ext.ClickBinder
import com.jd.lib.jdfriend.utils.helper.RemarkHelper
import com.jd.lib.jdfriend.model.entity.FriendItemParcelable
import com.jd.lib.jdfriend.model.entity.FriendStatusResponse
import com.jd.lib.jdfriend.model.param.FriendStatusParam
import com.jd.lib.jdfriend.viewmodel.FriendStatusViewModel
import com.jingdong.common.network.BaseEntity
import com.jingdong.common.network.BaseParam
import com.jingdong.common.unification.title.theme.JdThemeTitle
import com.jingdong.sdk.aac.model.BaseViewModel

/**
 * 好友备注
 */
class FriendRemarkActivity : BaseFriendRequestDataActivity<FriendStatusViewModel>() {

    override fun initViews() {
        super.initViews()

        // The remark type also fills the page title and becomes an empty string when the extra is
        // missing.
        findViewById<TextView?>(R.id.tv_remark)?.text = remarkType

        findViewById<EditText>(R.id.et_remark)?.let { edtRemark ->
            val ivClear = findViewById<SimpleDraweeView?>(R.id.iv_clear)
            ClickBinder.bindClearButton(edtRemark, ivClear)
        }
    }

    override fun initTitle() {
        super.initTitle()

        findViewById<JdThemeTitle?>(R.id.theme_title)?.run {
            setTitleText(getString(R.string.friend_title_friend_remark_format, remarkType))
        }
        findViewById<JdThemeTitle?>(R.id.theme_title)?.run {
            setRightTv1Text(getString(R.string.friend_remark_title_ok))
        }
        findViewById<JdThemeTitle?>(R.id.theme_title)?.run {
            // The edit text is read when the button is clicked, so the latest typed value is used;
            // a missing view counts as an empty remark.
            setRightTv1ClickListener(View.OnClickListener {
                val edtRemark = this@FriendRemarkActivity.findViewById<EditText?>(R.id.et_remark)
                val remark = edtRemark?.text?.toString()?.trim() ?: ""
                // The local flag is passed to the validator as well as used below, so local and
                // server remarks go through the same validation call.
                if (RemarkHelper.validate(this@FriendRemarkActivity, remark, isLocalRemark())) {
                    if (isLocalRemark()) {
                        saveRemark(remark)
                        return@OnClickListener
                    }
                    // An unchanged remark closes the page without a request and without calling
                    // setResult, so the caller gets Android's default RESULT_CANCELED.
                    if (remark == friendItem.name) {
                        finish()
                        return@OnClickListener
                    }
                    // The page stays open here; it finishes only when handleEntity sees a
                    // successful reply.
                    getViewModel().updateRemark(this@FriendRemarkActivity, friendItem.source, remark, friendItem.pin)
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        val edtRemark = findViewById<EditText?>(R.id.et_remark)
        // Shows the current name so that an untouched field compares equal in the unchanged check.
        edtRemark?.setText(friendItem?.name)
    }

    override fun handleEntity(entity: BaseEntity?) {
        // The entity must be a FriendStatusResponse or null, or this cast throws.
        val response = entity as FriendStatusResponse?
        super.handleEntity(response)
        // Replies without a FriendStatusParam or without a transType are left to the base class
        // only.
        val param = response?.param as? FriendStatusParam ?: return
        val transType = param.transType ?: return
        // Only a successful reply with transType 4 saves the remark, and it saves the name stored
        // in the request parameters, not the current text in the field.
        if (transType == 4 && response?.isSuccessResponse() == true) {
            saveRemark(param.oppositeName)
        }
    }

    override fun createViewModel(): BaseViewModel {
        return getViewModel(FriendStatusViewModel::class.java)
    }

    override fun createParam(): BaseParam? {
        return FriendStatusParam()
    }

    override fun createLayout(): Int {
        return R.layout.friend_activity_friend_remark
    }

    private fun saveRemark(remark: String) {
        // Changes the shared friendItem in place, so later reads in this activity also see the new
        // name.
        friendItem.name = remark
        val data = Intent()
        data.putExtra(KEY_INTENT_COMMON, friendItem)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * 来源为 1 时只在本地保存备注，不请求接口
     */
    private fun isLocalRemark(): Boolean {
        // Every other value, including the default 0 for a missing extra, sends the remark to the
        // server.
        return source == 1
    }

    private val source: Int by lazy {
        intent.getIntExtra(KEY_INTENT_REMARK_FROM_SOURCE, 0)
    }

    private val remarkType: String by lazy {
        intent.getStringExtra(KEY_INTENT_REMARK_TYPE) ?: ""
    }

    private val friendItem by lazy {
        // The friend item extra is required, and the first access throws if it is absent.
        intent.getParcelableExtra<FriendItemParcelable>(KEY_INTENT_COMMON)!!
    }

    override fun getPageName(): String {
        return "MyJD_JDFriendsName"
    }
}
