// Stand-in for the host's analytics: each event is written to the log under the tag JDMta.
package com.jingdong.jdsdk.mta

import android.util.Log

object JDMtaUtils {
    fun sendEvent(page: String, type: Int, eventId: String?, param: String?) {
        Log.i("JDMta", "$page $type $eventId $param")
    }
}
