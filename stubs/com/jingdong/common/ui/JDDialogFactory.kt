// Stand-in for the host's dialog factory: a message with a left and a right button.
package com.jingdong.common.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class JDDialogFactory private constructor() {
    fun createJdDialogWithStyle2(context: Context, message: String, left: String, right: String): JDDialog {
        return JDDialog(context, message, left, right)
    }

    companion object {
        private val instance = JDDialogFactory()

        fun getInstance() = instance
    }
}

class JDDialog(context: Context, message: String, left: String, right: String) : Dialog(context) {
    private val leftButton = Button(context).apply { text = left }
    private val rightButton = Button(context).apply { text = right }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = message; setPadding(48, 48, 48, 48) })
            addView(LinearLayout(context).apply { addView(leftButton); addView(rightButton) })
        })
    }

    fun setOnLeftButtonClickListener(listener: View.OnClickListener) = leftButton.setOnClickListener(listener)

    fun setOnRightButtonClickListener(listener: View.OnClickListener) = rightButton.setOnClickListener(listener)
}
