/*
 * Opens other pages in one of two ways: a page class of this app is started directly, or a URL is
 * handed to the host router, which picks the page itself.
 */
package com.jd.lib.jdfriend.common.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jd.lib.jdfriend.model.entity.JumpInfo
import com.jingdong.common.unification.router.JDRouter

object ActivityJumper {
    fun jump(context: Context, activityClass: Class<out Activity>) {
        // Starts the page with a bare intent, so the target receives no extras.
        context.startActivity(Intent(context, activityClass))
    }

    /**
     * Opens the jump URL through the host router; no URL does nothing.
     */
    fun jump(context: Context, jumpInfo: JumpInfo?) {
        val url = jumpInfo?.url
        if (!url.isNullOrEmpty()) {
            JDRouter.to(context, url).open()
        }
    }
}
