// Stand-in for the host's round image view: a Fresco view drawn as a circle.
package com.jingdong.common.ui

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class JDCircleImageView(context: Context, attrs: AttributeSet?) : SimpleDraweeView(context, attrs) {
    init {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }
}
