/*
 * Saves a view as a JPEG file, toasts the result and calls exactly one of the two callbacks.
 */
package com.jd.lib.jdfriend.utils.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.utils.ext.ErrorReporter
import com.jd.lib.jdfriend.utils.ext.ToastUtil
import java.io.File

object QrCodeSaver {
    /**
     * Writes the view as a JPEG into file and tells the user whether it worked.
     */
    fun save(context: Context, view: View?, file: File, onSuccess: (File) -> Unit, onFail: () -> Unit) {
        try {
            val card = view ?: throw IllegalStateException("no QR card")
            // A view not yet laid out has a width or height of 0, which createBitmap refuses with
            // an exception, so it ends on the failure path just like a missing view.
            val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
            card.draw(Canvas(bitmap))
            // The quality is 95 of 100; use closes the stream even when compress throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        } catch (e: Exception) {
            ErrorReporter.report(e)
            ToastUtil.show(context, R.string.friend_my_qr_code_save_fail)
            onFail()
            return
        }
        ToastUtil.show(context, R.string.friend_my_qr_code_save_success)
        onSuccess(file)
    }
}
