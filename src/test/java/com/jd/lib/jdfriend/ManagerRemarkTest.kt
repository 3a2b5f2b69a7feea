/*
 * Robolectric tests of the friend manager and remark pages, run against the in-process
 * FriendsServer. Each test first calls reset(), so backend state and login start fresh. Every
 * open() and save() ends in settle(), so backend answers are handled before any assertion. Page
 * effects are read from view texts, started intents and activity results. Server effects are read
 * by calling friendList directly and searching its raw JSON.
 */
package com.jd.lib.jdfriend

import android.app.Activity
import android.content.Intent
import android.view.*
import android.widget.*
import com.jd.lib.jdfriend.model.entity.*
import com.jd.lib.jdfriend.utils.helper.RemarkHelper
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_COMMON
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_REMARK_FROM_SOURCE
import com.jd.lib.jdfriend.view.activity.*
import com.jingdong.common.network.FriendsServer
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ManagerRemarkTest {
    @Before
    fun setUp() = reset()

    // Calls the backend as the signed-in pin (u1 unless jdfriend.pin says otherwise) and keeps
    // only the JSON after the first "data" key. The maps keep insertion order, so the user's own
    // nickname and most page fields come earlier and cannot match a friend name.
    private fun friendsOfU1() = FriendsServer.call("friendList", "{}").substringAfter("\"data\"")

    @Test
    fun managerRenamesThroughTheRemarkPage() {
        val manager = open(FriendManagerActivity::class.java, friend("u2", "Bob"))
        assertEquals("Bob", manager.text(R.id.rightTv1))
        manager.click(R.id.remark_item)
        // The remark item must start the remark page for a result with request code 1. The reply
        // is fed back directly, so the remark page itself never runs here.
        val remark = shadowOf(manager).nextStartedActivityForResult
        assertEquals(1, remark.requestCode)
        shadowOf(manager).receiveResult(remark.intent, Activity.RESULT_OK, friend("u2", "Bobby"))
        assertEquals("Bobby", manager.text(R.id.rightTv1))
        manager.click(R.id.remark_item)
        // A second click must pass the renamed friend on, which shows the result changed the
        // page's data and not only the label.
        assertEquals("Bobby", manager.started().getParcelableExtra<FriendItemParcelable>(KEY_INTENT_COMMON)!!.name)
        // The page must also accept loose pin, name and source extras instead of the parcelable.
        val plain = open(FriendManagerActivity::class.java, Intent().putExtra("pin", "u3").putExtra("name", "carol").putExtra("source", "2"))
        assertEquals("carol", plain.text(R.id.rightTv1))
    }

    @Test
    fun managerDeletesAfterTheConfirmDialog() {
        val manager = open(FriendManagerActivity::class.java, friend("u2", "Bob"))
        manager.click(R.id.btn_delete)
        // press() clicks the dialog button whose text is exactly 取消 (cancel). After it the
        // friendship must still be on the server.
        ShadowDialog.getLatestDialog().window!!.decorView.press("取消")
        settle()
        // The closing quote makes the match end at the name, so a JSON string such as Bobby would
        // not count.
        assertTrue("Bob\"" in friendsOfU1())
        manager.click(R.id.btn_delete)
        // Confirming with 删除 (delete) must remove the pair from the server, which there only a
        // transType 3 status call does. The page must then route to the friend list.
        ShadowDialog.getLatestDialog().window!!.decorView.press("删除")
        settle()
        assertFalse("Bob\"" in friendsOfU1())
        assertEquals("router://JDFriendModule/showFriendList", manager.started().dataString)
    }

    // Flag 1 makes the page save without the backend and 0 through it, as the last test checks.
    private fun remark(local: Boolean) = open(FriendRemarkActivity::class.java,
        friend("u2", "Bob").putExtra(KEY_INTENT_REMARK_FROM_SOURCE, if (local) 1 else 0))

    // Sets the field, presses the view whose text is exactly 完成 (done), then waits for any backend
    // answer.
    private fun FriendRemarkActivity.save(name: String) {
        requireViewById<EditText>(R.id.et_remark).setText(name)
        window.decorView.press("完成")
        settle()
    }

    @Test
    fun remarkValidatesItsInput() {
        val page = remark(false)
        // Spaces, Latin letters, Chinese characters, digits and underscore are all accepted.
        assertTrue(RemarkHelper.validate(page, "Bob 小明_1", false))
        assertFalse(RemarkHelper.validate(page, "", false))
        assertEquals("请输入1~20个字", ShadowToast.getTextOfLatestToast())
        // With false the bound is 20 characters. With true it drops to 16, so 17 fails.
        assertTrue(RemarkHelper.validate(page, "a".repeat(20), false))
        assertFalse(RemarkHelper.validate(page, "a".repeat(17), true))
        assertEquals("请输入1~16个字", ShadowToast.getTextOfLatestToast())
        // A disallowed character is refused with a toast that quotes it.
        assertFalse(RemarkHelper.validate(page, "Bob!", false))
        assertEquals("不能包含!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun remarkSavesLocallyUnchangedOrThroughTheBackend() {
        val page = remark(false)
        assertEquals("Bob", page.text(R.id.et_remark))
        assertEquals(View.VISIBLE, page.visibility(R.id.iv_clear))
        // The clear icon shows while the field holds text and empties the field on click.
        page.click(R.id.iv_clear)
        assertEquals("", page.text(R.id.et_remark))
        // Saving the unchanged name finishes the page with no result intent at all.
        page.save("Bob")
        assertTrue(page.isFinishing)
        assertNull(shadowOf(page).resultIntent)
        // A changed name on a backend page comes back as the result. It also appears in u1's
        // friend list, because FriendsServer lists friends under the remark u1 set.
        val server = remark(false)
        server.save("Bobby")
        assertEquals("Bobby", server.resultIntentName())
        assertTrue("Bobby" in friendsOfU1())
        // A local page also returns the new name, but leaves the server's list as it was.
        val local = remark(true)
        local.save("Ali")
        assertEquals("Ali", local.resultIntentName())
        assertFalse("Ali" in friendsOfU1())
    }

    // Throws if the page set no result or the result lacks the parcelable.
    private fun Activity.resultIntentName() = shadowOf(this).resultIntent.getParcelableExtra<FriendItemParcelable>(KEY_INTENT_COMMON)!!.name
}
