// Stand-in for the host's scanner entry: asks the system for a scanner with the host's scan action.
package com.jingdong.common.deeplinkhelper

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object DeepLinkScanHelper {
    const val ACTION_SCAN = "com.jingdong.action.SCAN"

    fun startCaptureActivity(activity: Activity, extras: Bundle?) {
        activity.startActivity(Intent(ACTION_SCAN).putExtras(extras ?: Bundle()))
    }
}
