// Stand-in for the host router: opens a URL as an ACTION_VIEW intent; the manifest maps the module's URLs.
package com.jingdong.common.unification.router

import android.content.Context
import android.content.Intent
import android.net.Uri

object JDRouter {
    fun to(context: Context, url: String) = Request(context, url)

    class Request(private val context: Context, private val url: String) {
        fun open() = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
