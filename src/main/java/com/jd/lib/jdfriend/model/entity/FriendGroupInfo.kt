/*
 * Groups a list of friends under one letter; either field may be null.
 */
package com.jd.lib.jdfriend.model.entity

data class FriendGroupInfo(
    val letter: String?,
    val friends: List<FriendItemInfo>?
)
