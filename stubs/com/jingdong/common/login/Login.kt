// Stand-in for the host's sign-in service: logged out until the login call, which signs in at once as the
// user whose pin the setting jdfriend.pin names (u1 by default), then runs the caller's continuation.
package com.jingdong.common.login

import android.app.Activity

object LoginUserBase {
    var pin: String? = null
        private set

    fun hasLogin() = pin != null

    fun login() {
        pin = System.getProperty("jdfriend.pin", "u1")
    }

    fun logout() {
        pin = null
    }
}

class LoginUserHelper private constructor() {
    fun executeLoginRunnable(activity: Activity, runnable: Runnable?) {
        LoginUserBase.login()
        runnable?.run()
    }

    companion object {
        private val instance = LoginUserHelper()

        fun getInstance() = instance
    }
}
