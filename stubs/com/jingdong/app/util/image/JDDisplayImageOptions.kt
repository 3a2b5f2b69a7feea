// Stand-in for the host's image options: the placeholders for an empty URL and a failed load.
package com.jingdong.app.util.image

class JDDisplayImageOptions {
    var emptyUriResId = 0
        private set
    var failResId = 0
        private set

    fun showImageForEmptyUri(resId: Int) = apply { emptyUriResId = resId }

    fun showImageOnFail(resId: Int) = apply { failResId = resId }
}
