/*
 * Runs the contacts page under Robolectric: paging in steps of 20, waiting for the contacts
 * permission, handling empty and mismatched page answers, and the row button actions with their
 * reported click events. Rows are the FriendItemInfo items of the page's ContactsLayout, and tap
 * passes a row's index as the adapter position.
 */
package com.jd.lib.jdfriend

import android.widget.*
import com.handmark.pulltorefresh.library.JDLoadingMoreLayout
import com.jd.lib.jdfriend.model.entity.*
import com.jd.lib.jdfriend.model.param.ContactsFriendParam
import com.jd.lib.jdfriend.view.activity.*
import com.jd.lib.jdfriend.view.widget.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    // The page opens lazily on first use, after setUp's reset.
    private val page by lazy { open(ContactsFriendActivity::class.java) }
    private val layout get() = page.requireViewById<ContactsLayout>(R.id.contacts_layout)
    private val rows get() = layout.items().filterIsInstance<FriendItemInfo>()

    @Before
    fun setUp() = reset()

    private fun button(name: String) = rows.first { it.name == name }.btnText

    private fun tap(name: String) {
        // The index among rows equals the adapter position because every item of this adapter is a
        // contact row.
        ContactsFriendActivity.onItemClick(page, rows.indexOfFirst { it.name == name })
    }

    private fun confirm() {
        ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.btn_ok).performClick()
        settle()
    }

    @Test
    fun loadsPagesOf20WithTheBackendStates() {
        grantContacts()
        assertEquals(listOf("已添加", "通过", "提醒", "添加", "邀请"), listOf("Bob", "Dave", "Eve", "Frank", "联系人01").map(::button))
        assertEquals(20, rows.size)
        // Scrolling to the bottom loads the next page, 5 more rows, and the next scroll finds the
        // end, shown by the footer at position 25 with the load-more listener removed.
        layout.getRecyclerView().scrollBy(0, 100000)
        settle()
        assertEquals(25, rows.size)
        layout.getRecyclerView().scrollBy(0, 100000)
        settle()
        assertEquals(JDLoadingMoreLayout.FooterState.REACH_END.text, (layout.getRecyclerView().findViewHolderForAdapterPosition(25)!!.itemView as TextView).text)
        assertNull(layout.getRecyclerView().loadMoreListener)
        destroy(page)
        assertEquals(1, ContactsFriendActivity.getViewModel(page).nextPage)
    }

    @Test
    fun waitsForThePermissionThenLoads() {
        // Nothing shows, not even the empty item, while the permission is missing, and coming back
        // does not change that.
        assertEquals(0, layout.adapter!!.itemCount)
        comeBack(page)
        assertEquals(0, layout.adapter!!.itemCount)
        ContactsFriendActivity.addFriend(page)
        val request = shadowOf(page).lastRequestedPermission
        grantContacts()
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        settle()
        assertEquals(20, rows.size)
    }

    @Test
    fun showsTheEmptyStateOrAFailedFooterForAMismatchedPage() {
        grantContacts()
        val contact = ContactsFriendItemInfo("a", "1")
        fun answer(page: Int) = ContactsFriendResponse(emptyList()).apply { param = ContactsFriendParam("1", page, listOf(contact)) }
        // An empty answer for page 2 marks the footer as failed, an answer for page 3 leaves the
        // 20 rows alone, and only an empty page-1 answer after resetPage clears the rows down to
        // the single empty item.
        page.handleEntity(answer(2))
        assertEquals(JDLoadingMoreLayout.FooterState.LOADING_FAILED, footer())
        page.handleEntity(answer(3))
        assertEquals(20, rows.size)
        ContactsFriendActivity.getViewModel(page).resetPage()
        page.handleEntity(answer(1))
        assertEquals(0, rows.size)
        assertEquals(1, layout.adapter!!.itemCount)
    }

    // Reads the private footerState of CommonWithEmptyAdapter by reflection, so renaming that
    // field breaks this helper.
    private fun footer() = layout.adapter!!.javaClass.superclass.getDeclaredField("footerState").apply { isAccessible = true }.get(layout.adapter)

    @Test
    fun rowActionsChangeTheRowAndReportTheirClicks() {
        grantContacts()
        tap("联系人01")
        confirm()
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast())
        assertEquals("已邀请", button("联系人01"))
        tap("Frank")
        val dialog = ShadowDialog.getLatestDialog()
        // Clearing the remark field must leave it empty before the request is confirmed.
        dialog.requireViewById<android.view.View>(R.id.iv_clear2).performClick()
        assertEquals("", dialog.requireViewById<TextView>(R.id.et_friend_remark).text.toString())
        confirm()
        assertEquals("提醒", button("Frank"))
        tap("Eve")
        settle()
        assertEquals("已提醒", button("Eve"))
        tap("Dave")
        confirm()
        assertEquals("已添加", button("Dave"))
        // The event id is the third space-separated word of each JDMta log line; the expected
        // order follows the taps, dialogs and confirms above.
        val events = ShadowLog.getLogsForTag("JDMta").map { it.msg.split(" ")[2] }
        assertEquals(listOf("MyJD_PhoneFriends_Invite", "MyJD_PhoneFriends_PopInvite", "MyJD_PhoneFriends_Add", "MyJD_PhoneFriends_PopInvite",
            "MyJD_PhoneFriends_Remind", "MyJD_PhoneFriends_Pass", "MyJD_PhoneFriends_PassPopConfirm"), events.filter { it.startsWith("MyJD_PhoneFriends_") })
        // Position rows.size is past the last row, so this tap must log no event.
        ContactsFriendActivity.onItemClick(page, rows.size)
        assertEquals(events.size, ShadowLog.getLogsForTag("JDMta").size)
    }
}
