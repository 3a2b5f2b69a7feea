/*
 * Wraps the lettered friend groups with a title, text, activity info, and separate click and
 * exposure tracking.
 */
package com.jd.lib.jdfriend.model.entity

data class FriendGroupListInfo(
    val title: String?,
    val text: String?,
    val data: List<FriendGroupInfo>?,
    val activityInfo: FriendActivityInfo?,
    val clickMta: MtaEntity?,
    val expoMta: MtaEntity?
)
