/*
 * The content of the QR code page, kept for that page by FriendCleanHelper, with one entry each
 * for the scan, save and share functions.
 */
package com.jd.lib.jdfriend.model.entity

data class FriendQrCodeInfo(
    val title: String?,
    val nickName: String?,
    val headImgUrl: String?,
    val text: String?,
    val url: String?,
    val scanInfo: FriendQrCodeFunctionInfo?,
    val saveInfo: FriendQrCodeFunctionInfo?,
    val shareInfo: FriendQrCodeFunctionInfo?
)

/**
 * functionId is "scan", "save" or "share".
 */
data class FriendQrCodeFunctionInfo(val functionId: String?, val text: String?, val iconUrl: String?, val clickMta: MtaEntity?)
