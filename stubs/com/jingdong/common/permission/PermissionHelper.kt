// Stand-in for the host's permission helper: the real Android check and request; the result comes back
// through BaseActivity.onRequestPermissionsResult.
package com.jingdong.common.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    abstract class PermissionResultCallBack {
        open fun onGranted() {}

        open fun onDenied() {}
    }

    private val waiting = HashMap<Int, PermissionResultCallBack>()
    private var nextCode = 100

    fun generateBundle(module: String, page: String, method: String) = Bundle().apply {
        putString("module", module)
        putString("page", page)
        putString("method", method)
    }

    fun hasGrantedExternalStorage(activity: Activity, bundle: Bundle?, callback: PermissionResultCallBack?) =
        hasGrantedPermission(activity, bundle, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)

    /** True when granted; otherwise asks for it when a callback waits for the answer. */
    fun hasGrantedPermission(activity: Activity, bundle: Bundle?, permission: String, callback: PermissionResultCallBack?): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        if (callback != null) {
            waiting[++nextCode] = callback
            ActivityCompat.requestPermissions(activity, arrayOf(permission), nextCode)
        }
        return false
    }

    fun onResult(requestCode: Int, grantResults: IntArray) {
        val callback = waiting.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted()
        } else {
            callback.onDenied()
        }
    }
}
