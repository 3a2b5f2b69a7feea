/*
 * Short toasts from a string or a resource, and a logger that writes errors with their stack trace
 * under the jdfriend tag.
 */
package com.jd.lib.jdfriend.utils.ext

import android.content.Context
import android.util.Log
import android.widget.Toast

object ToastUtil {
    fun show(context: Context, resId: Int) = show(context, context.getString(resId))

    fun show(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}

object ErrorReporter {
    fun report(error: Throwable) {
        Log.e("jdfriend", error.message, error)
    }
}
