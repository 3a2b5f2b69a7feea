// Stand-in for the host's share panel: sends the shared image file through the system share sheet.
package com.jingdong.common.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.jingdong.common.entity.ShareInfo
import java.io.File

object ShareUtil {
    fun open(activity: Activity, shareInfo: ShareInfo) {
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(shareInfo.shareImageInfo?.directPath ?: return)))
            .putExtra("channels", shareInfo.channels)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
