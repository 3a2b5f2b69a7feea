// Stand-in for the host's file service: one folder per kind under the app's files folder.
package com.jingdong.jdsdk.network.toolbox

import android.content.Context
import java.io.File

object FileService {
    lateinit var context: Context

    fun getDirectory(kind: Int) = File(context.filesDir, "jd_$kind")
}
