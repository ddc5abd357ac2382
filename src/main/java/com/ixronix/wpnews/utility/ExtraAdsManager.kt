/*
 * Shows a full-screen AdMob interstitial at most once per remotely set interval, and also loads
 * banners, opens a rating dialog and fetches the remote config. initManager must run first: it
 * stores the application, builds the shared interstitial and request, and starts the first load.
 * showInterstitial stores the caller's callback in onClose. The ad's close listener runs that
 * callback after a shown ad, and showInterstitial runs it directly when no ad is shown. A false
 * remote "ads" flag turns off both interstitials and banners.
 */
package com.ixronix.wpnews.utility

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ixsaza.cu.myapplication.R
import java.util.concurrent.atomic.AtomicReference
import org.joda.time.DateTime
import org.joda.time.Seconds

class ExtraAdsManager {
    companion object {
        val app = AtomicReference<Application>()
        val interistial_admob = AtomicReference<String>()
        /**
         * This is set only in initManager, so calling showInterstitial before initManager throws
         * on the unset lateinit.
         */
        lateinit var interstitialAd: InterstitialAd
        lateinit var request: AdRequest
        /**
         * Holds the callback from the latest showInterstitial call. It becomes a no-op once the
         * user leaves the app through the ad, so a later close runs nothing.
         */
        lateinit var onClose:()->Unit
        fun initManager(app: Application,interistial_admob: String, interistial_facebook: String,admob_id:String) {
            this.app.set(app)
            this.interistial_admob.set(interistial_admob)
            MobileAds.initialize(app, admob_id)
            interstitialAd = InterstitialAd(this.app.get())
            interstitialAd.adUnitId = interistial_admob
            request = AdRequest.Builder().build()
            interstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    Log.d("Ads", "Ads close")
                    // Loading the next ad before handing back control lets a later call find
                    // isLoaded true.
                    interstitialAd.loadAd(request)
                    onClose()
                }

                override fun onAdLeftApplication() {

                    super.onAdLeftApplication()
                    onClose = {}
                    Log.d("Ads", "Ads left application")

                }
               override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.d("admob", "Admob Interistial loaded")
                }
            }
            interstitialAd.loadAd(request)
        }

        fun showInterstitial(action_close:()->Unit) {
            onClose = action_close
            // With ads off, the callback runs at once and the stored time is not touched.
            if(FirebaseRemoteConfig.getInstance().getBoolean("ads") == false){
                onClose()
                return
            }
            // "d" holds the time the interstitial was last shown; 0 means never
            val pf = app.get().getSharedPreferences("PF", Context.MODE_PRIVATE)
            if (pf.getLong("d", 0).toInt() == 0) {
                pf.edit().putLong("d", DateTime().millis).commit()
                if (interstitialAd.isLoaded) {
                    Log.d("AdMob", "Admob Interistial showed")
                    interstitialAd.show()
                }
                else {
                    interstitialAd.loadAd(request)
                    action_close()
                }
            } else {
                val elapsed = Seconds.secondsBetween(
                    DateTime(pf.getLong("d", 0)),DateTime()
                ).seconds
                // Example: with ad_interval "60" and the last show 45 seconds ago, elapsed is 45,
                // so only the callback runs. At 60 seconds or more, the time is stamped again.
                if (elapsed >= FirebaseRemoteConfig.getInstance().getString("ad_interval").toInt()
                ) {
                    // The time is stamped even when no ad is loaded, so a missed show still starts
                    // a new interval.
                    pf.edit().putLong("d", DateTime().millis).commit()
                    if (interstitialAd.isLoaded) {
                        Log.d("AdMob", "Admob Interistial showed")
                        interstitialAd.show()
                    }
                    else{
                        interstitialAd.loadAd(request)
                        action_close()
                    }
                }else{
                    action_close()
                }
            }
        }

        fun loadBanner(banner:AdView){
            if(FirebaseRemoteConfig.getInstance().getBoolean("ads") ==false){
                return
            }
            // The listener only makes the banner visible when an ad loads; a failed load leaves
            // visibility as it was.
            banner.loadAd(AdRequest.Builder().build())
            banner.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    banner.visibility = View.VISIBLE
                }
                override fun onAdFailedToLoad(i: Int) {
                    super.onAdFailedToLoad(i)

                }
            }
        }

        fun rate(ctx: Context){

            // Submitting the form opens the Play Store page for this app's own package.
            val ratingDialog = RatingDialog.Builder(ctx)
                .session(2)
                .onRatingBarFormSumbit { feedback ->
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.packageName))
                    ctx.startActivity(i)
                }
                .build()

            ratingDialog.show()

        }
        fun loadAdsConfig() {
            FirebaseRemoteConfig.getInstance().apply {
                setDefaults(R.xml.remote)
                // fetch(0) requests values with no cache age. They replace the XML defaults only
                // through activateFetched on success, so a failed fetch keeps the values already
                // in use.
                fetch(0).addOnCompleteListener {
                    if (it.isSuccessful) {
                        Log.d("Remote fetch success", "")
                        activateFetched()
                    }
                }

            }
        }
    }
}
