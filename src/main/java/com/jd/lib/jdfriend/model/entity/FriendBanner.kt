/*
 * Pairs a banner image URL with its jump target and click tracking; all fields are nullable.
 */
package com.jd.lib.jdfriend.model.entity

data class FriendBanner(
    val functionId: String?,
    val imageUrl: String?,
    val jumpInfo: JumpInfo?,
    val clickMta: MtaEntity?
)
