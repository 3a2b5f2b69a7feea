/*
 * Click helpers; bindClearButton keeps a clear icon in step with an input's text.
 */
package com.jd.lib.jdfriend.utils.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

object ClickBinder {
    fun bind(view: View?, listener: View.OnClickListener?) {
        view?.setOnClickListener(listener)
    }

    /**
     * The clear icon shows while the input has text and empties it when tapped.
     */
    fun bindClearButton(editText: EditText, clearView: View?) {
        fun update() {
            // Only a null or empty text hides the icon; a single space keeps it shown.
            clearView?.visibility = if (editText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // This call sets the starting state, because the watcher only hears later changes.
        update()
        // Emptying the text fires the watcher, which then hides the icon.
        clearView?.setOnClickListener { editText.setText("") }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = update()
        })
    }
}
