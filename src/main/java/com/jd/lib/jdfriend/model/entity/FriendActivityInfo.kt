/*
 * A clickable card and the URL it opens through ActivityJumper.
 */
package com.jd.lib.jdfriend.model.entity

data class FriendActivityInfo(
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val jumpInfo: JumpInfo?,
    val clickMta: MtaEntity?
)

data class JumpInfo(val url: String?)
