/*
 * An analytics event id with its parameter; click and expo send it through MtaReporter as a click
 * or as an exposure.
 */
package com.jd.lib.jdfriend.model.entity

import android.content.Context
import com.jd.lib.jdfriend.common.util.MtaReporter

data class MtaEntity(val eventId: String?, val param: String?)

fun MtaEntity.click(context: Context) {
    MtaReporter.report(context, eventId, param, MtaReporter.TYPE_CLICK)
}

fun MtaEntity.expo(context: Context) {
    MtaReporter.report(context, eventId, param, MtaReporter.TYPE_EXPO)
}
