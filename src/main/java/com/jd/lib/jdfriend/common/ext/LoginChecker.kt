/*
 * Answers whether the host has a logged-in user and logs each answer under the caller's tag;
 * checkAndRequest uses that answer to decide whether an action can run now or must wait for login.
 */
package com.jd.lib.jdfriend.common.ext

import android.app.Activity
import android.util.Log
import com.jingdong.common.login.LoginUserBase
import com.jingdong.common.login.LoginUserHelper

object LoginChecker {
    /**
     * Whether the user is logged in; tag names the caller in the log.
     */
    fun check(activity: Activity, tag: String): Boolean {
        val hasLogin = LoginUserBase.hasLogin()
        Log.d("LoginChecker", "$tag: $hasLogin")
        return hasLogin
    }

    /**
     * Runs the callback once the user is logged in, asking the host to log in first when needed.
     */
    fun checkAndRequest(activity: Activity, tag: String, callback: Runnable) {
        // When the user is already logged in, the callback runs right away on the calling thread;
        // otherwise the host login helper takes the callback.
        if (check(activity, tag)) {
            callback.run()
        } else {
            LoginUserHelper.getInstance().executeLoginRunnable(activity, callback)
        }
    }
}
