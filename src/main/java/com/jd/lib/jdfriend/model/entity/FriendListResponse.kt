/*
 * The parts of the friend list response: the title bar with its add entries and personal space,
 * the user, the add entries, the banners, the friends playing card and the friend groups. The
 * friends playing dialog comes with its own response.
 */
package com.jd.lib.jdfriend.model.entity

import com.jingdong.common.network.BaseEntity

/**
 * 好友列表页的数据. Every part may be missing.
 */
data class FriendListResponse(
    val topNavigationBar: TopNavigationBar?,
    val personInfo: PersonInfo?,
    val friendAddInfo: FriendAddInfo?,
    val activityBannerList: List<FriendBanner>?,
    val friendPlaying: FriendPlayingInfo?,
    val friendInfo: FriendGroupListInfo?
) : BaseEntity()

data class TopNavigationBar(val title: String?, val naviFriendAddList: List<FriendAddItemInfo>?, val personalSpace: PersonalSpace?)

data class PersonalSpace(val headImgUrl: String?, val text: String?, val jumpInfo: JumpInfo?, val clickMta: MtaEntity?)

/**
 * hasPermission is read by FriendUserHelper, where null counts as false.
 */
data class PersonInfo(val pin: String?, val nickName: String?, val hasPermission: Boolean?)

data class FriendAddInfo(val title: String?, val friendAddList: List<FriendAddItemInfo>?)

/**
 * clickMta is reported by FriendPlayingClick before the playing friends are requested.
 */
data class FriendPlayingInfo(
    val title: String?,
    val btnText: String?,
    val bkgImg: String?,
    val iconList: List<FriendPlayingIcon>?,
    val clickMta: MtaEntity?
)

data class FriendPlayingIcon(val imageUrl: String?)

/**
 * 好友正在玩的好友
 */
data class FriendPlayingResponse(val title: String?, val friends: List<FriendItemInfo>?) : BaseEntity()
