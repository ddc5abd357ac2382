// Stand-in for Google's mobile ads SDK (an ad service, not served here): no network; every load
// gets a blank ad, told to the listener on the main thread.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, appId: String) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
    open fun onAdLeftApplication() {}
}

private val main = Handler(Looper.getMainLooper())

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        main.post {
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    /** The blank ad closes at once. */
    fun show() {
        isLoaded = false
        adListener?.onAdClosed()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        main.post { adListener?.onAdLoaded() }
    }
}
