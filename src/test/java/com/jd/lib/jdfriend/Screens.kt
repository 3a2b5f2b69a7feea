/*
 * Shared helpers for the Robolectric tests and the screen launcher. reset() gives each run a fresh
 * FriendsServer state, a chosen login state and the contacts provider. open() drives an activity
 * through start-up and keeps its controller, so comeBack() and destroy() later act on that same
 * instance. The remaining helpers read views, started intents and dialogs, and start() maps a
 * screen name to an opened page.
 */
package com.jd.lib.jdfriend

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.view.*
import android.widget.*
import com.jd.lib.jdfriend.model.entity.*
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_COMMON
import com.jd.lib.jdfriend.view.activity.*
import com.jd.lib.jdfriend.view.widget.ContactsLayout
import com.jingdong.common.login.LoginUserBase
import com.jingdong.common.network.FriendsServer
import com.jingdong.contacts.PhoneContactsProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController

// Starts the screens as the host does: stand-in user logged in, stand-in contacts registered, fresh backend.
val app get() = RuntimeEnvironment.getApplication()

/**
 * Registering the provider under ContactsContract.AUTHORITY sends the pages' contacts queries to
 * PhoneContactsProvider. With login false LoginUserBase has no pin, so every FriendsServer call
 * answers code 3.
 */
fun reset(login: Boolean = true) {
    FriendsServer.reset()
    if (login) LoginUserBase.login() else LoginUserBase.logout()
    Robolectric.setupContentProvider(PhoneContactsProvider::class.java, ContactsContract.AUTHORITY)
}

/** Lets the backend answer and the main thread handle the answers. */
fun settle() = repeat(10) {
    // Ten rounds of a 50 ms sleep and a main-looper idle wait about half a second in all. Work
    // still pending after that is not waited for.
    Thread.sleep(50)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Keyed by activity instance. An entry stays until destroy() removes it.
 */
private val controllers = HashMap<Activity, ActivityController<*>>()

fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T {
    // setClass() points any passed intent, even one taken from a started intent, at the requested
    // type while keeping its extras. setup() runs create, start, post-create, resume and visible.
    val controller = Robolectric.buildActivity(type, intent.setClass(app, type)).setup()
    controllers[controller.get()] = controller
    settle()
    return controller.get()
}

/** The user leaves the page and comes back to it. */
fun comeBack(activity: Activity) {
    // Throws if the activity was not made by open() or was already destroyed.
    controllers[activity]!!.pause().stop().restart().resume()
    settle()
}

fun destroy(activity: Activity) {
    // Removing the entry makes a later comeBack() or destroy() on the same activity throw.
    controllers.remove(activity)!!.pause().stop().destroy()
}

fun grantContacts() = shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)

/**
 * One FriendItemParcelable under KEY_INTENT_COMMON, used both to open pages and as a hand-made
 * activity result.
 */
fun friend(pin: String, name: String) = Intent().putExtra(KEY_INTENT_COMMON, FriendItemParcelable(pin, name, 2, null))

/** The QR page as the friend list's QR entry opens it. */
fun openQrCode(): MyQrCodeActivity {
    val list = open(FriendListActivity::class.java)
    // The third child of the add-friend row is the QR entry. Robolectric only records the intent
    // it starts, so that intent is then opened here.
    list.requireViewById<ViewGroup>(R.id.list_add_friend_layout).getChildAt(2).performClick()
    return open(MyQrCodeActivity::class.java, shadowOf(list).nextStartedActivity)
}

/**
 * The contacts page first gets READ_CONTACTS so it can query the provider. An unknown name throws
 * with the list of valid ones.
 */
fun start(name: String): Activity = when (name) {
    "list" -> open(FriendListActivity::class.java)
    "contacts" -> {
        grantContacts()
        open(ContactsFriendActivity::class.java)
    }
    "manager" -> open(FriendManagerActivity::class.java, friend("u2", "Bob"))
    "remark" -> open(FriendRemarkActivity::class.java, friend("u2", "Bob"))
    "qr" -> openQrCode()
    else -> throw IllegalArgumentException("screens: list, contacts, manager, remark, qr")
}

/** The texts of the shown text views, in layout order. */
fun texts(view: View): List<String> = when {
    // isShown is false when the view or any ancestor is not visible or attached, so hidden
    // subtrees add nothing.
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    // Buttons and edit texts extend TextView, so their non-empty texts count too.
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) = requireViewById<View>(id).performClick()

fun Activity.visibility(id: Int) = requireViewById<View>(id).visibility

/**
 * Throws if the intent has no explicit component.
 */
fun Intent.target() = component!!.className

fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

/**
 * findViewsWithText matches case-insensitive substrings, so first() keeps only an exact match. It
 * throws when none is found, and the cast assumes every match is a TextView.
 */
fun View.press(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
    .first { (it as TextView).text == text }.performClick()

fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

/**
 * Reads every adapter item by index. Throws if the layout has no adapter.
 */
fun ContactsLayout.items() = (0 until adapter!!.itemCount).map { adapter!!.getItem(it) }
