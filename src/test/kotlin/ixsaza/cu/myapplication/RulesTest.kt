/*
 * Tests of the rules under the jobs: the interstitial's time interval, ads turned off through
 * remote config, the mapping from country name to flag, error states once the fake API stops, and
 * a detail screen whose page never finishes. HostWebView.finishesPages is a static switch shared
 * by every test, so the one test that changes it sets it back right after building its screen.
 */
package ixsaza.cu.myapplication

import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixronix.wpnews.utility.ExtraAdsManager
import ixsaza.cu.myapplication.activity.DetailActivity
import ixsaza.cu.myapplication.activity.HomeActivity
import ixsaza.cu.myapplication.activity.TutosActivity
import ixsaza.cu.myapplication.api.Api
import ixsaza.cu.myapplication.api.responses.Detail
import ixsaza.cu.myapplication.api.responses.Paise
import ixsaza.cu.myapplication.api.responses.Paises
import ixsaza.cu.myapplication.api.responses.Result
import ixsaza.cu.myapplication.api.responses.Tutos
import ixsaza.cu.myapplication.viewmodel.HomeViewModel
import kotlinx.coroutines.experimental.CompletableDeferred
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renberel.com.macarfi.model.viewmodel.ViewModelState
import stubs.api.ApiServer

/** The rules and error paths that the jobs rest on. */
@RunWith(AppRunner::class)
@Config(shadows = [PrintService::class, HostWebView::class])
class RulesTest {

    @Before
    fun startApi() {
        ApiServer.start(app.getString(R.string.api_url))
    }

    @Test
    fun interstitialIsShownAtMostOncePerInterval() {
        val pf = app.getSharedPreferences("PF", 0)
        var actions = 0
        play { ExtraAdsManager.interstitialAd.isLoaded }
        // No earlier show time is stored, so the ad shows, closes at once in the stub, and then
        // runs the action.
        ExtraAdsManager.showInterstitial { actions++ }
        assertFalse("shown the first time", ExtraAdsManager.interstitialAd.isLoaded)
        assertEquals("run once the ad closes", 1, actions)
        val first = pf.getLong("d", 0)
        play { ExtraAdsManager.interstitialAd.isLoaded }
        ExtraAdsManager.showInterstitial { actions++ }
        // Within 60 seconds of the first show, the ad stays loaded and unshown, yet the action
        // still runs and "d" keeps its value.
        assertTrue("not shown within ad_interval", ExtraAdsManager.interstitialAd.isLoaded)
        assertEquals(2, actions)
        assertEquals(first, pf.getLong("d", 0))
        // Example: "d" set 61 s back is past the 60 s ad_interval, so the third call shows the ad.
        pf.edit().putLong("d", DateTime().minusSeconds(61).millis).commit()
        ExtraAdsManager.showInterstitial { actions++ }
        assertFalse("shown once ad_interval has passed", ExtraAdsManager.interstitialAd.isLoaded)
        assertEquals(3, actions)
    }

    @Test
    fun adsOffShowsNeitherBannerNorInterstitial() {
        // Set before home() so that the banner and the interstitial both read ads as false.
        FirebaseRemoteConfig.getInstance().setDefaults(mapOf("ads" to false))
        val home = home()
        assertEquals(View.GONE, home.findViewById<View>(R.id.adView)!!.visibility)
        // "d" stays 0, so resuming showed no interstitial.
        assertEquals(0, app.getSharedPreferences("PF", 0).getLong("d", 0))
        var actions = 0
        ExtraAdsManager.showInterstitial { actions++ }
        // With ads off, the action still runs at once.
        assertEquals(1, actions)
    }

    @Test
    fun countryNamesMapToFlagsInEitherLanguage() {
        // English and Spanish spellings, with and without accents, plus one name that no flag
        // matches.
        val names = listOf("United States", "Brazil", "Brasil", "Mexico", "Perú", "Rep. Dominicana", "Varios", "Mejor VPN Android", "Atlantis")
        // A fake Api that answers the country list at once; its other two calls never complete.
        val api = object : Api {
            override fun getPaises() = CompletableDeferred(Paises(Paise(names.size, null, null,
                    ArrayList(names.map { Result(0, it, null, null, "0", 0) }))))
            override fun getTutos(id: String) = CompletableDeferred<Tutos>()
            override fun getTuto(id: String) = CompletableDeferred<Detail>()
        }
        val model = HomeViewModel(api)
        model.getPaises()
        play { model.status_loading.value is ViewModelState.ViewModelStateSuccess }
        // Varios maps to the generic flag, the VPN entry to the splash icon, and the unknown name
        // to null.
        assertEquals(listOf(R.drawable.estados_unidos, R.drawable.brasil, R.drawable.brasil, R.drawable.mexico, R.drawable.peru,
                R.drawable.r_dominicana, R.drawable.otros_paises, R.drawable.splash_icon, null), model.paises_data.value!!.map { it.image2 })
    }

    @Test
    fun requestsFailWithAnErrorStateWhenTheServerIsDown() {
        val home = home()
        // Opens Colombia and clicks its first tutorial while the server is up, then stops the
        // server so the detail request fails.
        rows(tutos(home)).first().performClick()
        ApiServer.stop()
        val detail = next(DetailActivity::class.java)
        play { detail.model.status_loading.value is ViewModelState.ViewModelStateError }
        // A failed request leaves no crash trace behind.
        assertNull("no crash", app.getSharedPreferences("crash", 0).getString("trace", null))
        rows(home).first().performClick()
        val failed = next(TutosActivity::class.java)
        play { failed.model.loading_state.value is ViewModelState.ViewModelStateError }
        // The error leaves the list empty.
        assertEquals(0, rows(failed).size)
        // A new HomeActivity fetches the countries again and also reaches the error state.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        play { again.model.status_loading.value is ViewModelState.ViewModelStateError }
    }

    @Test
    fun detailMenuDoesNothingBeforeThePageHasLoaded() {
        PrintService.jobs.clear()
        // Holds back the page-finished callback so the detail screen stays loading.
        HostWebView.finishesPages = false
        val detail = detail()
        HostWebView.finishesPages = true
        assertEquals("spinner until the page has loaded", View.VISIBLE, detail.findViewById<View>(R.id.avi)!!.visibility)
        // Returns false because print is refused while the page loads.
        assertFalse(detail.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.print)))
        shadowOf(detail).clickMenuItem(R.id.fav)
        assertEquals(null, shadowOf(detail).nextStartedActivityForResult)
        assertTrue(PrintService.jobs.isEmpty())
        shadowOf(detail).clickMenuItem(android.R.id.home)
        // Even the up button is ignored until the page has loaded.
        assertFalse(detail.isFinishing)
    }
}
