/*
 * Sends an analytics event with its type constant. Only pages built on BaseFriendTitleActivity
 * supply a page name; any other context sends an empty one.
 */
package com.jd.lib.jdfriend.common.util

import android.content.Context
import com.jd.lib.jdfriend.view.activity.BaseFriendTitleActivity
import com.jingdong.jdsdk.mta.JDMtaUtils

/**
 * Sends events to the host analytics, under the page name of the reporting page.
 */
object MtaReporter {
    const val TYPE_PAGE = 0
    const val TYPE_CLICK = 1
    const val TYPE_EXPO = 2

    fun report(context: Context, eventId: String?, param: String?, type: Int) {
        JDMtaUtils.sendEvent((context as? BaseFriendTitleActivity<*>)?.getPageName().orEmpty(), type, eventId, param)
    }
}
