/*
 * Shows one friend's settings: the remark name, a link to edit it and a delete action. The friend
 * comes from a parcelable in the intent or, failing that, from the pin, name and source extras. It
 * is kept in friendItem for both the remark page and the delete request. Deletion goes through a
 * confirm dialog to the view model, and handleEntity routes a successful delete response, marked
 * by transType 3, to the friend list.
 */
package com.jd.lib.jdfriend.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.model.entity.FriendItemParcelable
import com.jd.lib.jdfriend.model.entity.FriendStatusResponse
import com.jd.lib.jdfriend.model.param.FriendStatusParam
import com.jd.lib.jdfriend.util.ext.bindClick
import com.jd.lib.jdfriend.util.ext.getIntParam
import com.jd.lib.jdfriend.util.ext.getIntentParcelable
import com.jd.lib.jdfriend.util.ext.getParcelableData
import com.jd.lib.jdfriend.util.ext.showDialogSafely
import com.jd.lib.jdfriend.util.ext.startActivityWithParcelable
import com.jd.lib.jdfriend.viewmodel.FriendStatusViewModel
import com.jingdong.common.network.BaseEntity
import com.jingdong.common.network.BaseParam
import com.jingdong.common.ui.JDDialogFactory
import com.jingdong.common.unification.router.JDRouter
import com.jingdong.sdk.aac.model.BaseViewModel

class FriendManagerActivity : BaseFriendRequestDataActivity<FriendStatusViewModel>() {

    companion object {
        /**
         * Request code 1 ties the remark page's result to onActivityResult, which shows the edited
         * name.
         */
        fun openRemarkPage(activity: FriendManagerActivity) {
            activity.startActivityWithParcelable(FriendRemarkActivity::class.java,
                    activity.friendItem, 1)
        }

        /**
         * Both buttons first check isShowing, so a tap on a dialog that is already dismissed does
         * nothing. Only the right button goes on to delete.
         */
        fun showDeleteDialog(activity: FriendManagerActivity) {
            activity.apply {
                val jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(this,
                        getString(R.string.friend_dialog_delete_friend_message),
                        getString(R.string.friend_dialog_delete_friend_cancel),
                        getString(R.string.friend_dialog_delete_friend_ok))
                jdDialog.setOnLeftButtonClickListener {
                    if (!jdDialog.isShowing) {
                        return@setOnLeftButtonClickListener
                    }

                    jdDialog.dismiss()
                }

                jdDialog.setOnRightButtonClickListener {
                    if (!jdDialog.isShowing) {
                        return@setOnRightButtonClickListener
                    }

                    jdDialog.dismiss()

                    confirmDelete(this)
                }

                showDialogSafely(jdDialog)
            }

        }

        /**
         * Passes the source and pin of friendItem; either may be null when the intent carried
         * neither.
         */
        fun confirmDelete(activity: FriendManagerActivity) {
            activity.getViewModel().deleteFriend(activity, activity.friendItem?.source, activity.friendItem?.pin)
        }

    }

    private var friendItem: FriendItemParcelable? = null

    /**
     * Only a successful response with transType 3 leads anywhere. Other types, or a missing param,
     * get only the base handling.
     */
    override fun handleEntity(entity: BaseEntity?) {
        val response = entity as FriendStatusResponse?
        super.handleEntity(response)
        val transType = (response?.param as? FriendStatusParam)?.transType ?: return
        // 删除好友成功后跳转到好友列表
        when (transType) {
            3 -> {
                if (response?.isSuccessResponse == true) {
                    JDRouter.to(this, "router://JDFriendModule/showFriendList").open()
                }
            }
        }
    }

    override fun createViewModel(): BaseViewModel {
        return getViewModel(FriendStatusViewModel::class.java)
    }

    override fun createParam(): BaseParam {
        return FriendStatusParam()
    }

    override fun getTitleRes(): Int {
        return R.string.friend_title_friend_manager
    }

    override fun createLayout(): Int {
        return R.layout.friend_activity_friend_manager
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.remark_item)?.bindClick { openRemarkPage(this) }
        findViewById<View>(R.id.btn_delete)?.bindClick { showDeleteDialog(this) }
    }


    override fun initData() {
        super.initData()
        // 存放好友信息
        var friendItem: FriendItemParcelable? = getIntentParcelable()
        if (friendItem == null) {
            friendItem = FriendItemParcelable(intent?.getStringExtra("pin"),
                    intent?.getStringExtra("name"),
                    intent?.getIntParam("source"),
                    null)
        }
        this.friendItem = friendItem

        // 显示备注名
        findViewById<View>(R.id.remark_item)?.apply {
            findViewById<TextView>(R.id.rightTv1)?.apply {
                text = friendItem?.name
            }
        }
    }

    /**
     * A result from the remark page updates both the shown name and friendItem, so reopening the
     * remark page starts from the new name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == RESULT_OK) {
                    // Nothing changes when the returned item or its name is null.
                    data.getParcelableData<FriendItemParcelable>()?.name?.let { name ->
                        findViewById<View>(R.id.remark_item)?.apply {
                            findViewById<TextView>(R.id.rightTv1)?.apply {
                                text = name
                            }
                        }

                        // 更新该记录
                        friendItem?.apply {
                            this.name = name
                        }
                    }
                }
            }
        }
    }

    override fun getPageName(): String {
        return "MyJD_JDFriendsSet"
    }
}
