/*
 * The Parcelable form of a friend, passed between pages under KEY_INTENT_COMMON; name is mutable
 * while the other fields are fixed.
 */
package com.jd.lib.jdfriend.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The friend handed between the manager and remark pages.
 */
data class FriendItemParcelable(val pin: String?, var name: String?, val source: Int?, val headImg: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pin)
        dest.writeString(name)
        // writeValue keeps a null source apart from 0. The reads in createFromParcel must follow
        // this same field order.
        dest.writeValue(source)
        dest.writeString(headImg)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FriendItemParcelable> {
        override fun createFromParcel(source: Parcel) = FriendItemParcelable(
            source.readString(), source.readString(), source.readValue(null) as Int?, source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<FriendItemParcelable>(size)
    }
}
