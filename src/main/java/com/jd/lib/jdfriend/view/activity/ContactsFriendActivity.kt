/*
 * Lists the phone's contacts that match friend records, twenty contacts per page. Contacts are
 * read once and sliced by the view model's next page into a ContactsFriendParam. That param is
 * built on an IO thread and handed to the view model on the main thread. The response comes back
 * through handleEntity to handleResponse, which advances the page and appends rows. Loading starts
 * from initData, from onResume while no load has begun, or after addFriend gets permission
 * granted. Scrolling to the end fetches the next page until a page shorter than twenty ends
 * paging.
 */
package com.jd.lib.jdfriend.view.activity

import android.view.View
import androidx.lifecycle.Observer
import com.handmark.pulltorefresh.library.JDLoadingMoreLayout
import com.handmark.pulltorefresh.library.LoadMoreListener
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.model.entity.ContactsFriendItemInfo
import com.jd.lib.jdfriend.model.entity.ContactsFriendResponse
import com.jd.lib.jdfriend.model.entity.FriendItemInfo
import com.jd.lib.jdfriend.model.param.ContactsFriendParam
import com.jd.lib.jdfriend.util.event.FriendButtonEventIds
import com.jd.lib.jdfriend.util.event.FriendDialogEventIds
import com.jd.lib.jdfriend.util.event.FriendEventClickBuilder
import com.jd.lib.jdfriend.util.event.FriendEventIds
import com.jd.lib.jdfriend.util.ext.checkContactsPermission
import com.jd.lib.jdfriend.util.ext.readPhoneContacts
import com.jd.lib.jdfriend.util.ext.requestContactsPermission
import com.jd.lib.jdfriend.view.adapter.ContactsFriendAdapter
import com.jd.lib.jdfriend.view.base.CommonWithEmptyAdapter
import com.jd.lib.jdfriend.view.widget.ContactsLayout
import com.jd.lib.jdfriend.viewmodel.ContactsFriendViewModel
import com.jingdong.common.network.BaseEntity
import com.jingdong.common.network.BaseParam
import com.jingdong.common.permission.PermissionHelper
import com.jingdong.sdk.aac.model.BaseViewModel
import kotlinx.android.synthetic.main.friend_activity_contacts_friend.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ContactsFriendActivity : BaseFriendRequestDataActivity<ContactsFriendViewModel>() {

    companion object {
        /**
         * Asks for contacts permission and starts the first load only from onGranted; no other
         * outcome is handled here.
         */
        fun addFriend(activity: ContactsFriendActivity) {
            requestContactsPermission(activity.thisActivity, "onClickBtn", object : PermissionHelper.PermissionResultCallBack() {
                override fun onGranted() {
                    activity.loadInitialData()
                }
            })
        }

        /**
         * Only FriendItemInfo rows react. The tracking ids for the row buttons, the invite dialog
         * and the pass dialog are gathered, and FriendEventClickBuilder picks and runs the action
         * with this screen's view model.
         */
        fun onItemClick(activity: ContactsFriendActivity, position: Int) {
            activity.apply {
                val item = adapter.getItem(position)
                if (item !is FriendItemInfo) {
                    return
                }
                val buttonEvents = FriendButtonEventIds(
                        "MyJD_PhoneFriends_Invite",
                        "MyJD_PhoneFriends_Add",
                        "MyJD_PhoneFriends_Remind",
                        "MyJD_PhoneFriends_Pass")

                val inviteDialogEvents = FriendDialogEventIds(
                        "MyJD_PhoneFriends_PopInviteName",
                        "MyJD_PhoneFriends_PopRemarksName",
                        "MyJD_PhoneFriends_PopInvite",
                        "MyJD_PhoneFriends_PopCancel")

                // Unlike the invite dialog set, the pass dialog set carries no first id.
                val passDialogEvents = FriendDialogEventIds(
                        null,
                        "MyJD_PhoneFriends_PassPopChange",
                        "MyJD_PhoneFriends_PassPopConfirm",
                        "MyJD_PhoneFriends_PassPopSkip")

                val eventIds = FriendEventIds(buttonEvents, inviteDialogEvents, passDialogEvents)

                FriendEventClickBuilder(
                        activity,
                        item,
                        position,
                        eventIds,
                        getViewModel(activity))
                        .dispatch()
            }
        }

        fun getViewModel(activity: ContactsFriendActivity): ContactsFriendViewModel {
            return activity.getViewModel()
        }

    }

    /**
     * Set once a load has started with permission granted. Until then each onResume checks
     * permission again and tries the load.
     */
    private var isRequestData = false

    /**
     * The first access reads every contact. Every page then slices this same list.
     */
    private val allContactsFriends: List<ContactsFriendItemInfo> by lazy {
        readPhoneContacts(this)
    }

    /**
     * Holds the rows of all loaded pages. It is cleared when page 1 arrives, so a reload replaces
     * rows instead of duplicating them.
     */
    private val friendItems = arrayListOf<FriendItemInfo>()

    // Contact reads still running; dropped at destroy so that no callback reaches a closed screen.
    private val subscriptions = CompositeSubscription()

    val adapter by lazy { ContactsFriendAdapter(this) }

    override fun createViewModel(): BaseViewModel {
        return getViewModel(ContactsFriendViewModel::class.java)
    }

    override fun createParam(): BaseParam {
        return buildParam()
    }

    override fun getTitleRes(): Int {
        return R.string.friend_title_contacts_friend
    }

    override fun createLayout(): Int {
        return R.layout.friend_activity_contacts_friend
    }

    override fun initViews() {
        super.initViews()
        contacts_layout?.setup()
        contacts_layout?.adapter = adapter
        contacts_layout?.getRecyclerView()?.apply {
            mode = PullToRefreshBase.Mode.PULL_FROM_END
            // Load-more calls requestData for whatever page the view model holds next.
            // handleResponse removes this listener once a short page arrives.
            loadMoreListener = LoadMoreListener { this@ContactsFriendActivity.requestData() }
        }
    }

    override fun initTitle() {
        super.initTitle()
        title_add_friend_layout?.activity = thisActivity
    }

    override fun initData() {
        super.initData()
        loadInitialData()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // A friend status change only redraws the rows; nothing is requested again.
        getViewModel(this).getFriendStatusLiveData().observe(this, Observer { adapter.notifyDataSetChanged() })
    }

    /**
     * Without permission nothing is requested, and the adapter's empty placeholder is cancelled.
     */
    private fun loadInitialData() {
        if (checkContactsPermission(this, "initData")) {
            isRequestData = true
            requestData()
        }
        else {
            contacts_layout?.getAdapterOrNull()?.let { CommonWithEmptyAdapter.cancelEmpty(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isRequestData) {
            loadInitialData()
        }
    }

    /**
     * Maps the next page to a slice of the contacts. With 45 contacts, page 3 gives from 40 and to
     * 60, which is clamped to 45, so the slice holds five contacts. Page 4 gives from 60, past the
     * end, so both bounds become -1 and the slice is empty. A page of 0 or below is read as page
     * 1.
     */
    protected fun buildParam(): ContactsFriendParam {
        val page = getViewModel(this).nextPage

        // 每页 20 条, 页码小于 1 时按第一页取
        var from = ((if (page <= 0) 1 else page) - 1) * 20
        var to = from + 20

        if (from >= allContactsFriends.size) {
            from = -1
            to = -1
        } else {
            if (to >= allContactsFriends.size) {
                to = allContactsFriends.size
            }
        }

        val contactsList = if (from == -1 || to == -1) {
            emptyList()
        } else {
            allContactsFriends.subList(from, to)
        }

        // The slice's phones go out comma-separated, together with the page number and the
        // contacts themselves, which handleResponse later checks the reply against.
        val phones = contactsList.map { it.phone }.joinToString(",")

        return ContactsFriendParam(phones, page, contactsList)
    }

    /**
     * Building the param may read all contacts, so it runs on an IO thread, and viewModel.request
     * then runs on the main thread. A failure while building calls handleResponse with null, which
     * shows the empty view on page 1 and a failed footer on later pages.
     */
    override fun requestData() {
        val viewModel = getViewModel(this)
        // The full-screen spinner shows only for the first page; later pages rely on the list
        // footer.
        if (viewModel.nextPage == 1) {
            pb_loading?.visibility = View.VISIBLE
        }

        // 在子线程读取通讯录并生成请求参数
        subscriptions.add(Observable.create(Observable.OnSubscribe<ContactsFriendParam> { subscriber ->
            subscriber.onNext(buildParam())
            subscriber.onCompleted()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action1<ContactsFriendParam> { param -> viewModel.request(param) },
                        Action1<Throwable> { handleResponse(null) }))
    }

    protected fun handleResponse(entity: ContactsFriendResponse?) {
        super.handleEntity(entity)
        pb_loading?.visibility = View.GONE
        val param = entity?.param as? ContactsFriendParam

        // 只处理本次请求的数据.滚动到底部自动添加的.
        val page = param?.page ?: 0
        // A response for any page other than the next one is dropped. Page 0 means no param came
        // back, as on the error path, and is still handled.
        if (page != 0 && page != getViewModel(this).nextPage) {
            return
        }

        // Each contact sent must come back as one node. If 20 are sent and 19 come back, it counts
        // as a failure and the page is not advanced, so the next load-more asks for the same page
        // again.
        if (entity?.nodes == null || entity.nodes.size != (param?.contacts?.size ?: 0)) {
            if (getViewModel(this).nextPage == 1) {
                contacts_layout?.let { ContactsLayout.showEmpty(it, null) }
            } else {
                adapter.setFooterState(JDLoadingMoreLayout.FooterState.LOADING_FAILED)
            }
            return
        }

        // The page advances only after a complete response, so nextPage is now one past this page.
        getViewModel(this).increasePage()

        if (page == 1) friendItems.clear()

        // 添加到friendItems
        friendItems.addAll(entity.nodes)

        // 更新adapter
        contacts_layout?.setItems(friendItems)

        val contactsSize = param?.contacts?.size ?: 0

        // 如果本页联系人数量不足每页请求的数量,说明全部请求完成,不再请求
        if (contactsSize < 20) {
            contacts_layout?.getRecyclerView()?.apply {
                loadMoreListener = null
            }

            adapter.setFooterState(JDLoadingMoreLayout.FooterState.REACH_END)
        }
    }

    override fun handleEntity(entity: BaseEntity?) {
        handleResponse(entity as ContactsFriendResponse?)
    }

    override fun onDestroy() {
        // Unsubscribing first drops any contact read still running before the base class tears
        // down. The view model's page counter is reset afterwards.
        subscriptions.unsubscribe()
        super.onDestroy()
        getViewModel().resetPage()
    }

    override fun getPageName(): String {
        return "MyJD_PhoneFriends"
    }
}
