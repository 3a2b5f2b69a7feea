/*
 * Loads an image URL into a Fresco SimpleDraweeView, setting the placeholder and failure images
 * first when asked to.
 */
package com.jd.lib.jdfriend.utils.ext

import com.facebook.drawee.view.SimpleDraweeView
import com.jingdong.app.util.image.JDDisplayImageOptions

object ImageLoader {
    /**
     * With usePlaceholders, the options' images stand for an empty URL and a failed load.
     */
    fun load(view: SimpleDraweeView?, url: String?, options: JDDisplayImageOptions?, usePlaceholders: Boolean) {
        view ?: return
        if (usePlaceholders && options != null) {
            // A resource id of 0 means none, so that image is left as it is.
            if (options.emptyUriResId != 0) view.hierarchy.setPlaceholderImage(options.emptyUriResId)
            if (options.failResId != 0) view.hierarchy.setFailureImage(options.failResId)
        }
        view.setImageURI(url)
    }
}
