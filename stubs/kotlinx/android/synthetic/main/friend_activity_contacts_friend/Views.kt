// Stand-in for the Kotlin synthetic views of friend_activity_contacts_friend, whose plugin no longer runs.
package kotlinx.android.synthetic.main.friend_activity_contacts_friend

import android.app.Activity
import android.widget.ProgressBar
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.view.widget.ContactsLayout
import com.jd.lib.jdfriend.view.widget.FriendTitleAddFriendLayout

/**
 * Each looks its view up on every access; Kotlin synthetics cache views per activity.
 */
val Activity.contacts_layout: ContactsLayout? get() = findViewById<ContactsLayout>(R.id.contacts_layout)
val Activity.pb_loading: ProgressBar? get() = findViewById<ProgressBar>(R.id.pb_loading)
val Activity.title_add_friend_layout: FriendTitleAddFriendLayout? get() = findViewById<FriendTitleAddFriendLayout>(R.id.title_add_friend_layout)
