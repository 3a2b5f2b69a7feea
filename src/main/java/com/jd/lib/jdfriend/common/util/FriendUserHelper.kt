/*
 * A process-wide cache of the user part of the last friend list response; it stays until clear or
 * the next set.
 */
package com.jd.lib.jdfriend.common.util

import com.jd.lib.jdfriend.model.entity.PersonInfo

/**
 * The logged-in user as the friend list last returned it.
 */
object FriendUserHelper {
    var personInfo: PersonInfo? = null
        private set

    fun setPersonInfo(personInfo: PersonInfo?) {
        this.personInfo = personInfo
    }

    /**
     * A missing user or a null flag counts as no permission.
     */
    fun hasPermission() = personInfo?.hasPermission == true

    fun clear() {
        personInfo = null
    }
}
