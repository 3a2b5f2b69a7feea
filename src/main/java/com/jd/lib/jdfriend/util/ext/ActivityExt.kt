/*
 * Small activity and intent helpers. The parcel helpers all use KEY_INTENT_COMMON, so a parcel
 * passed with startActivityWithParcelable is read back by getIntentParcelable.
 */
package com.jd.lib.jdfriend.util.ext

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.jd.lib.jdfriend.view.activity.BaseFriendRequestDataActivity.Companion.KEY_INTENT_COMMON

fun View.bindClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/**
 * An Int extra, also when it was passed as a String; null when it is missing or not a number.
 */
fun Intent.getIntParam(name: String): Int? {
    // Example: "12" and 12 both give 12, while "1.5" and "abc" give null.
    @Suppress("DEPRECATION")
    return extras?.get(name)?.toString()?.toIntOrNull()
}

fun <T : Parcelable> Activity.getIntentParcelable(): T? = intent.getParcelableData()

fun <T : Parcelable> Intent?.getParcelableData(): T? {
    @Suppress("DEPRECATION")
    return this?.getParcelableExtra(KEY_INTENT_COMMON)
}

fun Activity.showDialogSafely(dialog: Dialog) {
    // A finishing activity gets no dialog, because showing one on a window that is going away
    // fails.
    if (!isFinishing) {
        dialog.show()
    }
}

fun Activity.startActivityWithParcelable(activityClass: Class<out Activity>, parcelable: Parcelable?, requestCode: Int) {
    startActivityForResult(Intent(this, activityClass).putExtra(KEY_INTENT_COMMON, parcelable), requestCode)
}
