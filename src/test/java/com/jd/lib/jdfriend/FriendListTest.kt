/*
 * Drives the friend list page under Robolectric: login before loading, the header and list built
 * from a full response, the placement of the banner and friends-playing card, the permission
 * prompt and its grant dialog, the add-friend entries and their red dots, the empty item's button,
 * and reloading and cache clearing around other pages. bind feeds the page a hand-built
 * FriendListResponse to test single fields.
 */
package com.jd.lib.jdfriend

import android.app.Activity
import android.content.Intent
import android.view.*
import android.widget.*
import com.google.android.material.appbar.AppBarLayout
import com.jd.lib.jdfriend.common.util.FriendUserHelper
import com.jd.lib.jdfriend.model.entity.*
import com.jd.lib.jdfriend.utils.helper.FriendCleanHelper
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_COMMON
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_REMARK_FROM_SOURCE
import com.jd.lib.jdfriend.view.activity.*
import com.jd.lib.jdfriend.view.widget.*
import com.jingdong.common.login.LoginUserBase
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class FriendListTest {
    private val list by lazy { open(FriendListActivity::class.java) }
    private val appBar get() = list.requireViewById<AppBarLayout>(R.id.app_bar_layout)
    private val contacts get() = list.requireViewById<ContactsLayout>(R.id.contacts_layout)

    @Before
    fun setUp() = reset()

    @Test
    fun logsInFirstThenLoads() {
        // Starting logged out, opening the page must end logged in with the header text set.
        reset(login = false)
        assertEquals("我的好友", list.text(R.id.tv_my_friend))
        assertTrue(LoginUserBase.hasLogin())
    }

    @Test
    fun showsTheBackendPage() {
        assertEquals(listOf("京东好友", "我的空间"), texts(list.requireViewById(R.id.theme_title)))
        assertEquals(4, list.requireViewById<ViewGroup>(R.id.list_add_friend_layout).childCount)
        assertEquals(R.id.iv_banner, appBar.getChildAt(2).id)
        assertEquals(R.id.cl_friend_playing, appBar.getChildAt(3).id)
        // The first list item is the activity card, so the rest starts at the first letter title;
        // a friend shows by name and a title as itself.
        assertEquals(listOf("#", "8号", "B", "Bob", "Brenda B", "C", "carol"), contacts.items().drop(1).map { (it as? FriendItemInfo)?.name ?: it })
        assertEquals(View.VISIBLE, list.visibility(R.id.tv_request_friend_permission))
        // A full collapse of the app bar must reveal the title bar's add-friend entries.
        OffsetChangedListener(list).onOffsetChanged(appBar, -appBar.totalScrollRange)
        assertEquals(View.VISIBLE, list.visibility(R.id.title_add_friend_layout))
    }

    private fun bind(banner: String?, playing: FriendPlayingInfo?, granted: Boolean, text: String?) = list.handleEntity(
        FriendListResponse(null, PersonInfo("u1", "Alice", granted), null, listOf(FriendBanner(null, banner, null, null)), playing,
            FriendGroupListInfo(null, text, null, null, null, null))
    )

    @Test
    fun placesBannerAndPlayingCardAfterTheAddFriendEntries() {
        // Removing index 2 twice takes out the children first at 2 and 3, the banner and the
        // playing card, so the binds below must put them back.
        appBar.removeViewAt(2)
        appBar.removeViewAt(2)
        // Two icons leave the third icon slot gone.
        val playing = FriendPlayingInfo("t", "", null, listOf(FriendPlayingIcon("a"), FriendPlayingIcon(null)), null)
        bind(null, playing, true, null)
        assertEquals(R.id.cl_friend_playing, appBar.getChildAt(2).id)
        assertEquals(View.INVISIBLE, list.visibility(R.id.tv_friend_playing_join))
        assertEquals(View.GONE, list.visibility(R.id.iv_friend_playing_icon_3))
        // With a banner and no playing card, the banner takes index 2 and the card no longer
        // follows it.
        bind("url", null, true, null)
        assertEquals(R.id.iv_banner, appBar.getChildAt(2).id)
        assertEquals(R.id.tv_my_friend, appBar.getChildAt(3).id)
    }

    @Test
    fun showsThePermissionPromptOnlyWithoutPermissionAndWithText() {
        val prompt = list.requireViewById<View>(R.id.tv_request_friend_permission)
        // The prompt needs both a missing permission and non-empty text.
        bind(null, null, true, "text")
        assertEquals(View.GONE, prompt.visibility)
        bind(null, null, false, "")
        assertEquals(View.GONE, prompt.visibility)
        bind(null, null, false, "text")
        assertEquals(View.VISIBLE, prompt.visibility)
    }

    @Test
    fun tapsOnThePageJump() {
        list.click(R.id.tv_personal_space)
        assertEquals("router://JDFriendModule/personalSpace", list.started().dataString)
        list.click(R.id.iv_banner)
        assertEquals("https://friend.example.com/activity", list.started().dataString)
        // Position 4 is Bob (pin u2): 0 is the activity card, then "#", "8号" and "B".
        contacts.getRecyclerView().findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val friend = list.started()
        assertEquals(FriendManagerActivity::class.java.name, friend.target())
        assertEquals("u2", friend.getParcelableExtra<FriendItemParcelable>(KEY_INTENT_COMMON)!!.pin)
        list.click(R.id.cl_friend_playing)
        settle()
        // The dialog lists its title followed by the playing friends.
        assertEquals(listOf("好友正在玩", "Bob", "carol", "Brenda B", "8号"), dialogTexts())
    }

    @Test
    fun permissionDialogRenamesAndGrants() {
        list.click(R.id.tv_request_friend_permission)
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tv_edit).performClick()
        // The edit button opens the remark page for a result, marked with source 1, and the
        // returned name "Ali" must then show in the dialog.
        val remark = shadowOf(list).nextStartedActivityForResult
        assertEquals(1, remark.intent.getIntExtra(KEY_INTENT_REMARK_FROM_SOURCE, 0))
        shadowOf(list).receiveResult(remark.intent, Activity.RESULT_OK,
            Intent().putExtra(KEY_INTENT_COMMON, FriendItemParcelable("u1", "Ali", null, null)))
        assertTrue("Ali" in dialogTexts())
        // Confirming grants the permission, hides the prompt and stores the new nickname.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_ok).performClick()
        settle()
        assertEquals(View.GONE, list.visibility(R.id.tv_request_friend_permission))
        assertEquals("Ali", FriendUserHelper.personInfo!!.nickName)
    }

    @Test
    fun addFriendEntriesOpenTheirPagesAndClearTheirRedDots() {
        val entries = list.requireViewById<ViewGroup>(R.id.list_add_friend_layout)
        val dot = entries.getChildAt(0).requireViewById<View>(R.id.view_red_dot)
        // Only the first entry's dot is checked: visible before its tap and gone right after.
        assertEquals(View.VISIBLE, dot.visibility)
        entries.getChildAt(0).performClick()
        assertEquals("router://JDFriendModule/newFriend", list.started().dataString)
        assertEquals(View.GONE, dot.visibility)
        entries.getChildAt(1).performClick()
        assertEquals(ContactsFriendActivity::class.java.name, list.started().target())
        entries.getChildAt(2).performClick()
        assertEquals(MyQrCodeActivity::class.java.name, list.started().target())
        // The QR entry passes the user's nickname to MyQrCodeActivity through FriendCleanHelper.
        assertEquals("Alice", FriendCleanHelper.getQrCodeInfo()!!.nickName)
        entries.getChildAt(3).performClick()
        // The fourth entry has a degrade message, so it shows a toast instead of opening a page.
        assertEquals("功能升级中，敬请期待", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyListButtonOpensContactsAfterLogin() {
        // An all-null response leaves the list empty, so position 0 is the empty item.
        list.handleEntity(FriendListResponse(null, null, null, null, null, null))
        settle()
        // Logging out first checks that the button logs in again before opening the contacts page.
        LoginUserBase.logout()
        contacts.getRecyclerView().findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.btn_empty).performClick()
        assertTrue(LoginUserBase.hasLogin())
        assertEquals(ContactsFriendActivity::class.java.name, list.started().target())
    }

    @Test
    fun showsBackendChangesOnReturnAndClearsCachesWhenDestroyed() {
        // Deleting u2 from the manager page must show on the list once it comes back.
        val manager = open(FriendManagerActivity::class.java, friend("u2", "Bob"))
        FriendManagerActivity.confirmDelete(manager)
        settle()
        comeBack(list)
        assertTrue(contacts.items().none { (it as? FriendItemInfo)?.pin == "u2" })
        // Destroying the list page must clear the title cache and the stored person info.
        destroy(list)
        assertNull(FriendTitleCache.getNaviFriendAddList())
        assertNull(FriendUserHelper.personInfo)
    }
}
