/*
 * Renders a URL as a QR code bitmap the size of a view and sets it as the view's background; it
 * must run after layout.
 */
package com.jd.lib.jdfriend.utils.ext

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeViewBinder {
    /**
     * Draws the QR code of url over the laid-out view, then calls onReady. No url or no size draws nothing.
     */
    fun bind(view: View, url: String?, onReady: () -> Unit) {
        if (url.isNullOrEmpty() || view.width <= 0 || view.height <= 0) {
            return
        }
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, view.width, view.height)
        val pixels = IntArray(matrix.width * matrix.height) {
            // The array runs row by row: with a width of 200, index 201 is column 1 of row 1, the
            // order createBitmap expects.
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        val bitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        view.background = BitmapDrawable(view.resources, bitmap)
        onReady()
    }
}
