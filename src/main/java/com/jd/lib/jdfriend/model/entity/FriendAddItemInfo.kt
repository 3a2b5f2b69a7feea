/*
 * Holds one entry with its display text, icon, red-dot state, jump target, click tracking and
 * optional QR-code or key parameters. Every field is nullable, so any part may be absent.
 */
package com.jd.lib.jdfriend.model.entity

data class FriendAddItemInfo(
    val functionId: String?,
    val degradeMsg: String?,
    val iconUrl: String?,
    val title: String?,
    val subtitle: String?,
    val redDotType: Int?,
    val updateRedDotTime: Long?,
    val jumpInfo: JumpInfo?,
    val clickMta: MtaEntity?,
    val qrCodeParams: FriendQrCodeInfo?,
    val jingKeyParams: Map<String, Any?>?
) {
    /**
     * Known functionId values; the type itself accepts any string or null as functionId.
     */
    companion object {
        const val FUNCTION_ID_NEW_FRIENDS = "newFriends"
        const val FUNCTION_ID_MOBILE_CONTACTS = "mobileContacts"
        const val FUNCTION_ID_JING_KEY = "jingKey"
        const val FUNCTION_ID_QR_CODE = "qrCode"
    }
}
