// Stand-in for the OneSignal push service (not served here): it starts nothing.
package com.onesignal

import android.content.Context

object OneSignal {
    @JvmStatic
    fun startInit(context: Context) = Builder()

    class Builder {
        fun init() {}
    }
}
