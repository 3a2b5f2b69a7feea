// Stand-in for the host app's base activity: an AppCompat activity that starts Fresco and the host file
// service as the host does at launch, and hands permission results to PermissionHelper.
package com.jingdong.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.jingdong.common.permission.PermissionHelper
import com.jingdong.jdsdk.network.toolbox.FileService

open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        FileService.context = applicationContext
        if (!Fresco.hasBeenInitialized()) {
            val config = ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build()
            Fresco.initialize(applicationContext, config, null, false)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onResult(requestCode, grantResults)
    }
}
