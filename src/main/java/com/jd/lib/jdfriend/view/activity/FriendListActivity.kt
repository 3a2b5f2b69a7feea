/*
 * Shows a friend list screen: the base class loads a FriendListResponse, and handleEntity spreads
 * it over the title bar, personal-space entry, add-friend row, an optional banner, an optional
 * "friend playing" card, the contacts section and a permission prompt. The banner and the card are
 * lazily inflated views. initListeners takes them out of the AppBarLayout, and handleEntity puts
 * each back, at a position computed from its siblings, only when the response has content for it.
 * Companion extension functions give other code access to private state and to the empty-button
 * action. Each onResume re-checks login, and onDestroy clears the shared helpers and caches.
 */
package com.jd.lib.jdfriend.view.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.common.ext.ActivityJumper
import com.jd.lib.jdfriend.common.ext.LoginChecker
import com.jd.lib.jdfriend.common.util.FriendListDialogHelper
import com.jd.lib.jdfriend.common.util.FriendListRequest
import com.jd.lib.jdfriend.common.util.FriendLoginHelper
import com.jd.lib.jdfriend.common.util.FriendUserHelper
import com.jd.lib.jdfriend.common.util.MtaReporter
import com.jd.lib.jdfriend.model.entity.FriendListResponse
import com.jd.lib.jdfriend.model.entity.expo
import com.jd.lib.jdfriend.model.param.FriendListParam
import com.jd.lib.jdfriend.utils.ext.ClickBinder
import com.jd.lib.jdfriend.utils.ext.ImageLoader
import com.jd.lib.jdfriend.utils.ext.TextBinder
import com.jd.lib.jdfriend.utils.helper.FriendCleanHelper
import com.jd.lib.jdfriend.view.adapter.FriendListAdapter
import com.jd.lib.jdfriend.view.widget.ContactsLayout
import com.jd.lib.jdfriend.view.widget.FriendListAddFriendLayout
import com.jd.lib.jdfriend.view.widget.FriendTitleAddFriendLayout
import com.jd.lib.jdfriend.view.widget.FriendTitleCache
import com.jd.lib.jdfriend.viewmodel.FriendListViewModel
import com.jingdong.app.util.image.JDDisplayImageOptions
import com.jingdong.common.login.LoginUserBase
import com.jingdong.common.login.LoginUserHelper
import com.jingdong.common.network.BaseEntity
import com.jingdong.common.network.BaseParam
import com.jingdong.common.ui.JDCircleImageView
import com.jingdong.common.unification.title.theme.JdThemeTitle

/**
 * 好友列表
 */
class FriendListActivity : BaseFriendRequestDataActivity<FriendListViewModel>() {
    /**
     * Only read and written through the companion accessors getDataSourceOf and setDataSourceOf.
     */
    private var dataSource: FriendListRequest? = null
    /**
     * Set to true the first time checkLogin finds no logged-in user and never reset here, so every
     * later unauthenticated check goes to FriendLoginHelper.requestLogin instead of the login
     * runnable.
     */
    private var loginRequested = false

    /**
     * The same drawable covers both a missing URL and a failed load, so the title avatar never
     * stays blank.
     */
    private val avatarOptions: JDDisplayImageOptions by lazy {
        JDDisplayImageOptions().apply {
            showImageForEmptyUri(R.drawable.fds)
            showImageOnFail(R.drawable.fds)
        }
    }

    /**
     * Inflated with no parent, so any root layout params in the XML are dropped;
     * AppBarLayout.addView in handleEntity gives it default params when it is attached.
     */
    private val bannerLayout: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.friend_layout_banner, null, false)
    }
    private val bannerOptions: JDDisplayImageOptions by lazy {
        JDDisplayImageOptions()
    }

    /**
     * Built the same way as the banner: detached at first, then attached by handleEntity only when
     * the response has a friendPlaying block.
     */
    private val friendPlayingLayout: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.friend_include_friend_playing, null, false)
    }
    private val friendPlayingOptions: JDDisplayImageOptions by lazy {
        JDDisplayImageOptions()
    }

    /**
     * One instance is handed to ContactsLayout in initListeners and is also returned by
     * getListAdapterOf.
     */
    private val adapter: FriendListAdapter by lazy {
        FriendListAdapter(this)
    }

    private val friendListDialogHelper: FriendListDialogHelper by lazy {
        FriendListDialogHelper(this)
    }

    /**
     * These extensions are declared inside the class, so they can reach its private members;
     * callers need the companion's functions in scope to use them on an instance.
     */
    companion object {
        fun FriendListActivity.getDataSourceOf(): FriendListRequest? {
            return dataSource
        }

        fun FriendListActivity.setDataSourceOf(dataSource: FriendListRequest?) {
            this.dataSource = dataSource
        }

        fun FriendListActivity.getListViewModel(): FriendListViewModel {
            return getViewModel()
        }

        fun FriendListActivity.getDialogHelperOf(): FriendListDialogHelper {
            return getDialogHelper()
        }

        fun FriendListActivity.getListAdapterOf(): FriendListAdapter {
            return getListAdapter()
        }

        /**
         * Reports the click with "1" or "0" depending on the login check, then either opens
         * ContactsFriendActivity or calls checkAndRequest with a callback that holds this
         * activity.
         */
        fun FriendListActivity.onEmptyButtonClick() {
            val loginSuccess = LoginChecker.check(this, "onClickEmptyBtn")
            MtaReporter.report(this, "MyJD_JDFriends_NoneLead", if (loginSuccess) "1" else "0", 56)
            if (loginSuccess) {
                ActivityJumper.jump(this, ContactsFriendActivity::class.java)
            } else {
                LoginChecker.checkAndRequest(
                    this,
                    "onClickEmptyBtn",
                    EmptyButtonPermissionCallback(this)
                )
            }
        }
    }

    /**
     * The nullable cast means a null entity gives a null response, and every section below falls
     * back to its default string or hides itself. A non-null entity of another type throws
     * ClassCastException.
     */
    override fun handleEntity(entity: BaseEntity?) {
        val response = entity as FriendListResponse?
        val topNavigationBar = response?.topNavigationBar
        // The title layout reads the list back from FriendTitleCache, not from the response, so it
        // shows whatever the cache holds after this call.
        FriendTitleCache.setNaviFriendAddList(topNavigationBar?.naviFriendAddList)

        val titleLayout = findViewById<FriendTitleAddFriendLayout>(R.id.title_add_friend_layout)
        titleLayout?.setData(FriendTitleCache.getNaviFriendAddList())

        val titleBar = findViewById<JdThemeTitle>(R.id.theme_title)
        titleBar?.setTitleText(topNavigationBar?.title ?: getString(R.string.friend_title_friend_list))

        val personalSpace = topNavigationBar?.personalSpace
        val ivAvatar = findViewById<JDCircleImageView>(R.id.iv_title_avatar)
        if (ivAvatar != null) {
            ImageLoader.load(ivAvatar, personalSpace?.headImgUrl, avatarOptions, true)
        }

        val tvPersonalSpace = findViewById<TextView>(R.id.tv_personal_space)
        tvPersonalSpace?.let {
            TextBinder.bind(it, personalSpace?.text, R.string.friend_list_person_space)
        }

        // Binds a click even when personalSpace is null; the null is passed on to
        // PersonalSpaceClick.
        findViewById<TextView>(R.id.tv_personal_space)?.let {
            ClickBinder.bind(it, PersonalSpaceClick(this, personalSpace))
        }

        val personInfo = response?.personInfo
        FriendUserHelper.setPersonInfo(personInfo)

        val addFriendModule = response?.friendAddInfo
        // When friendAddInfo is missing, the add-friend title and list keep whatever they showed
        // before.
        if (null != addFriendModule) {
            findViewById<TextView>(R.id.tv_add_friend)?.let {
                TextBinder.bind(it, addFriendModule.title, R.string.friend_list_add_friend)
            }
            findViewById<FriendListAddFriendLayout>(R.id.list_add_friend_layout)
                ?.setData(addFriendModule.friendAddList)
        }

        // 顶部Banner
        val bannerList = response?.activityBannerList
        val bannerView = getBannerView()
        if (bannerView != null) {
            // Only the first banner is used. A missing list, a missing first item or an empty URL
            // all take the banner out of the layout.
            val firstBanner = bannerList?.getOrNull(0)
            val imageUrl = firstBanner?.imageUrl.orEmpty()
            if (imageUrl.isEmpty()) {
                findViewById<AppBarLayout>(R.id.app_bar_layout)?.removeView(bannerView)
            } else {
                val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
                // Adds the banner only if it is not already a child, because adding a view that
                // already has a parent throws. It goes just after list_add_friend_layout, or at
                // index 0 if that is not a direct child. Example: add-friend at index 2 puts the
                // banner at 3.
                if (appBarLayout?.indexOfChild(bannerView) == -1) {
                    findViewById<AppBarLayout>(R.id.app_bar_layout)?.addView(
                        bannerView,
                        (findViewById<AppBarLayout>(R.id.app_bar_layout)?.indexOfChild(findViewById(R.id.list_add_friend_layout)) ?: -1)
                            .let { if (it == -1) 0 else it + 1 }
                    )
                }
                // Image and click are bound again on every response, including when the banner was
                // already attached.
                ImageLoader.load(findViewById(R.id.iv_banner), imageUrl, bannerOptions, true)
                ClickBinder.bind(findViewById(R.id.iv_banner), BannerClick(this, firstBanner))
            }
        }

        // 好友正在玩...
        val friendPlaying = response?.friendPlaying
        val friendPlayingView = getFriendPlayingView()
        if (friendPlayingView != null) {
            // A null friendPlaying block takes the card out, so it appears only while the server
            // sends one.
            if (friendPlaying == null) {
                findViewById<AppBarLayout>(R.id.app_bar_layout)?.removeView(friendPlayingView)
            } else {
                val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
                if (appBarLayout?.indexOfChild(friendPlayingView) == -1) {
                    // The anchor is the banner if it is attached, otherwise
                    // list_add_friend_layout, and the card goes right after it, or at 0 if neither
                    // is found. Example: banner at 3 puts the card at 4; no banner with add-friend
                    // at 2 puts it at 3.
                    findViewById<AppBarLayout>(R.id.app_bar_layout)?.addView(
                        friendPlayingView,
                        (findViewById<AppBarLayout>(R.id.app_bar_layout)?.indexOfChild(getBannerView()) ?: -1)
                            .let {
                                if (it == -1)
                                    findViewById<AppBarLayout>(R.id.app_bar_layout)?.indexOfChild(findViewById(R.id.list_add_friend_layout)) ?: -1
                                else
                                    it
                            }
                            .let { if (it == -1) 0 else it + 1 }
                    )
                }
                ClickBinder.bind(friendPlayingView, FriendPlayingClick(this, friendPlaying))
                ImageLoader.load(
                    friendPlayingView.findViewById(R.id.iv_friend_playing),
                    friendPlaying.bkgImg,
                    friendPlayingOptions,
                    true
                )
                friendPlayingView.findViewById<TextView>(R.id.tv_friend_playing_title)?.text =
                    friendPlaying.title
                val joinTextView =
                    friendPlayingView.findViewById<TextView>(R.id.tv_friend_playing_join)
                // INVISIBLE, not GONE, so the card keeps the button's space and its layout does
                // not shift.
                if (friendPlaying.btnText.isNullOrEmpty()) {
                    joinTextView?.visibility = View.INVISIBLE
                } else {
                    joinTextView?.visibility = View.VISIBLE
                    joinTextView?.text = friendPlaying.btnText
                }
                // There are three fixed icon slots, filled from iconList by index. Slots with no
                // URL are hidden with GONE, and entries past the third are ignored. Example: two
                // icons show slots 1 and 2 and hide slot 3.
                listOf(
                    friendPlayingView.findViewById<SimpleDraweeView>(R.id.iv_friend_playing_icon_1),
                    friendPlayingView.findViewById<SimpleDraweeView>(R.id.iv_friend_playing_icon_2),
                    friendPlayingView.findViewById<SimpleDraweeView>(R.id.iv_friend_playing_icon_3)
                ).forEachIndexed { index, iconView ->
                    val urlImage = friendPlaying.iconList?.getOrNull(index)?.imageUrl
                    if (urlImage.isNullOrEmpty()) {
                        iconView?.visibility = View.GONE
                    } else {
                        iconView?.visibility = View.VISIBLE
                        iconView?.let { ImageLoader.load(it, urlImage, null, false) }
                    }
                }
            }
        }

        // 通讯录
        val friendInfo = response?.friendInfo
        findViewById<TextView>(R.id.tv_my_friend)?.let {
            TextBinder.bind(it, friendInfo?.title, R.string.friend_list_my_friend)
        }
        findViewById<ContactsLayout>(R.id.contacts_layout)?.setData(
            friendInfo?.data, friendInfo?.activityInfo
        )
        // The prompt is hidden once FriendUserHelper reports permission. Without permission it
        // shows only when friendInfo.text is non-empty, and an exposure is reported each time it
        // is shown this way.
        findViewById<TextView>(R.id.tv_request_friend_permission)?.apply {
            val hasPermission = FriendUserHelper.hasPermission()
            if (hasPermission) {
                visibility = View.GONE
            } else {
                if (!friendInfo?.text.isNullOrEmpty()) {
                    friendInfo?.expoMta?.expo(thisActivity)
                    visibility = View.VISIBLE
                    text = friendInfo?.text
                    ClickBinder.bind(this, PermissionClick(this@FriendListActivity, friendInfo))
                } else {
                    visibility = View.GONE
                }
            }
        }

        // The callback and the view model are bound again on every handleEntity call, not just
        // once.
        getDialogHelper().setPermissionCallback(PermissionResultCallback(this))

        getDialogHelper().bindViewModel(getViewModel())
    }

    override fun createViewModel(): FriendListViewModel {
        return getViewModel(FriendListViewModel::class.java)
    }

    /**
     * The login flag is checked each time a request param is built, so a refresh after login sends
     * "1".
     */
    override fun createParam(): BaseParam {
        return FriendListParam(
            if (LoginChecker.check(this, "createRequestParam")) {
                "1"
            } else {
                "0"
            }
        )
    }

    override fun createLayout(): Int {
        return R.layout.friend_activity_friend_list
    }

    override fun getPageName(): String {
        return "MyJD_JDFriends"
    }

    override fun initListeners() {
        super.initListeners()

        // The offset listener holds this activity through OffsetChangedListener.
        findViewById<AppBarLayout>(R.id.app_bar_layout)?.addOnOffsetChangedListener(OffsetChangedListener(this))
        findViewById<FriendListAddFriendLayout>(R.id.list_add_friend_layout)?.init(thisActivity)
        // Touching the getters inflates both lazy views. Both start detached, and handleEntity
        // attaches each one only when the response has content for it.
        findViewById<AppBarLayout>(R.id.app_bar_layout)?.removeView(getBannerView())
        findViewById<AppBarLayout>(R.id.app_bar_layout)?.removeView(getFriendPlayingView())
        // The lazy adapter is created here if nothing has touched it yet.
        findViewById<ContactsLayout>(R.id.contacts_layout)?.init(getListAdapter())
    }

    override fun handleIntent() {
        // The login helper sees the intent before the base class handles it.
        FriendLoginHelper.handleIntent(intent)
        super.handleIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // super.onNewIntent does not replace the activity's stored intent, so the new intent is
        // passed to the helper directly.
        FriendLoginHelper.handleIntent(intent)
    }

    override fun initTitle() {
        super.initTitle()
        // The title add-friend layout starts hidden, and the title shows the default string until
        // handleEntity supplies one.
        findViewById<FriendTitleAddFriendLayout>(R.id.title_add_friend_layout)?.visibility = View.GONE
        findViewById<FriendTitleAddFriendLayout>(R.id.title_add_friend_layout)?.init(thisActivity)
        findViewById<JdThemeTitle>(R.id.theme_title)?.setTitleText(R.string.friend_title_friend_list)
    }

    override fun observeLiveData() {
        super.observeLiveData()
        getViewModel().friendStatusLiveData.observe(
            this,
            FriendStatusObserver(this)
        )
        // Both observers are tied to this activity's lifecycle, so they stop getting updates after
        // it is destroyed.
        getViewModel().friendPlayingLiveData.observe(this, FriendPlayingObserver(this))
    }

    override fun checkLogin() {
        super.checkLogin()
        // When a user is logged in, the helper is bound to the view model; otherwise
        // loginRequested decides between the first login prompt and later requests.
        if (LoginUserBase.hasLogin()) {
            FriendLoginHelper.bind(this, getViewModel())
        } else {
            if (loginRequested) {
                FriendLoginHelper.requestLogin()
            } else {
                loginRequested = true
                LoginUserHelper.getInstance().executeLoginRunnable(this, null)
            }
        }
    }

    override fun onPauseContent() {
        super.onPauseContent()
        // Lets ContactsLayout react to the content being paused.
        findViewById<ContactsLayout>(R.id.contacts_layout)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes run on every resume, and then login is checked again, so returning from a
        // login screen re-binds the helper.
        getDialogHelper().refresh()
        findViewById<FriendTitleAddFriendLayout>(R.id.title_add_friend_layout)?.refresh()
        findViewById<FriendListAddFriendLayout>(R.id.list_add_friend_layout)?.refresh()
        checkLogin()
    }

    override fun onDestroy() {
        // Shared caches and helpers are cleared before super.onDestroy.
        FriendTitleCache.clear()
        FriendUserHelper.clear()
        FriendLoginHelper.requestLogin()
        FriendCleanHelper.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, so the dialog helper receives results for its own requests.
        getDialogHelper().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The first call inflates the lazy banner view; later calls return the same instance.
     */
    private fun getBannerView(): View {
        return bannerLayout
    }

    private fun getFriendPlayingView(): View {
        return friendPlayingLayout
    }

    private fun getListAdapter(): FriendListAdapter {
        return adapter
    }

    private fun getDialogHelper(): FriendListDialogHelper {
        return friendListDialogHelper
    }
}
