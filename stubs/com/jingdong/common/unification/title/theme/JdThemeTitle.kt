// Stand-in for the host's title bar: a row with the title text, the children given in XML and a right text.
package com.jingdong.common.unification.title.theme

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class JdThemeTitle(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { textSize = 18f; gravity = Gravity.CENTER_VERTICAL; setPadding(24, 0, 0, 0) }
    private val rightTv1 by lazy { TextView(context).apply { setPadding(24, 0, 24, 0) }.also { addView(it) } }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun setTitleText(text: String?) {
        title.text = text
    }

    fun setTitleText(resId: Int) {
        title.setText(resId)
    }

    fun setRightTv1Text(text: String?) {
        rightTv1.text = text
    }

    fun setRightTv1ClickListener(listener: OnClickListener?) {
        rightTv1.setOnClickListener(listener)
    }
}
