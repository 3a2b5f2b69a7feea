/*
 * A process-wide holder for one QR info. It stays set until it is replaced or cleared, so the
 * reader gets the last one set.
 */
package com.jd.lib.jdfriend.utils.helper

import com.jd.lib.jdfriend.model.entity.FriendQrCodeInfo

/**
 * Holds the QR info that the friend list hands to the QR page.
 */
object FriendCleanHelper {
    private var qrCodeInfo: FriendQrCodeInfo? = null

    fun setQrCodeInfo(info: FriendQrCodeInfo?) {
        qrCodeInfo = info
    }

    fun getQrCodeInfo() = qrCodeInfo

    fun clear() {
        qrCodeInfo = null
    }
}
