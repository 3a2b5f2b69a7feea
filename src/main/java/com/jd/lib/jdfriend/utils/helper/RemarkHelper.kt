/*
 * Checks a remark before it is sent, with a shorter length limit for local remarks.
 */
package com.jd.lib.jdfriend.utils.helper

import android.content.Context
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.utils.ext.ToastUtil

object RemarkHelper {
    const val MAX_LENGTH = 20
    const val MAX_LOCAL_LENGTH = 16

    /**
     * Letters, digits, Chinese characters, spaces, "_" and "-" are allowed.
     */
    private val ALLOWED = Regex("[\\p{L}\\p{N} _-]")

    /**
     * Refuses an empty or too long remark, or one with a character outside the allowed set, with a toast.
     */
    fun validate(context: Context, remark: String, isLocal: Boolean): Boolean {
        val max = if (isLocal) MAX_LOCAL_LENGTH else MAX_LENGTH
        // Length counts UTF-16 chars: a local remark of 17 chars fails, while a remark of 20 chars
        // passes when it is not local.
        if (remark.isEmpty() || remark.length > max) {
            ToastUtil.show(context, context.getString(R.string.friend_remark_toast_error_length_format, max))
            return false
        }
        // Only the first bad character is named; for example, "a@b#" reports "@".
        val wrong = remark.firstOrNull { !ALLOWED.matches(it.toString()) } ?: return true
        ToastUtil.show(context, context.getString(R.string.friend_remark_toast_error_format_format, wrong.toString()))
        return false
    }
}
