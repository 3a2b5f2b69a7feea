/*
 * Sets a server text on a view, using a local string when the text is null or empty.
 */
package com.jd.lib.jdfriend.utils.ext

import android.widget.TextView

object TextBinder {
    /**
     * An empty text falls back to the local string.
     */
    fun bind(view: TextView?, text: String?, defaultResId: Int) {
        view?.text = if (text.isNullOrEmpty()) view?.context?.getString(defaultResId) else text
    }
}
