/*
 * Sets up app-wide services once at process start: crash reporting, push notifications through
 * OneSignal, Koin dependency injection with appModule, and ExtraAdsManager with ad unit ids from
 * resources, after which the ad configuration is loaded.
 */
package ixsaza.cu.myapplication

import android.app.Application
import com.ixronix.wpnews.utility.ExtraAdsManager
import com.onesignal.OneSignal
import ixsaza.cu.myapplication.di.appModule
import ixsaza.cu.myapplication.util.ExceptionHandler
import org.koin.android.ext.android.startKoin

class InternetApplication : Application() {


    override fun onCreate() {
        super.onCreate()
        ExceptionHandler.register(this,"reports@crash.example","Error")
        OneSignal.startInit(this).init()
        startKoin(this, listOf(appModule))
        ExtraAdsManager.initManager(this,
                getString(R.string.interistial_ad_unit_id), getString(R.string.interistial_face), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
        ExtraAdsManager.loadAdsConfig()
    }
}
