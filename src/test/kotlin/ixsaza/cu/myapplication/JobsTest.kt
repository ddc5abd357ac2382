/*
 * Helpers and end-to-end tests that walk the app as a user would, with the fake API started before
 * each test. The helpers chain. home builds HomeActivity and waits for its rows. tutos clicks the
 * first row and builds the activity started from the recorded intent. detail then opens the "Pan
 * de maiz" row. Each helper waits through play, which fails the test if the expected state is not
 * reached within five seconds.
 */
package ixsaza.cu.myapplication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixronix.wpnews.utility.ExtraAdsManager
import ixsaza.cu.myapplication.activity.DetailActivity
import ixsaza.cu.myapplication.activity.HomeActivity
import ixsaza.cu.myapplication.activity.TutosActivity
import ixsaza.cu.myapplication.api.responses.Result
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiServer
import java.time.Duration

/**
 * The running test's Application, which crashIsOfferedByMailAtNextStart casts to
 * InternetApplication.
 */
val app get() = RuntimeEnvironment.getApplication()

/** Plays the main looper until the condition holds, for five seconds at most. */
fun play(until: () -> Boolean) {
    // Wall-clock deadline. Each 10 ms of real sleep lets replies from other threads arrive, while
    // the looper moves 20 ms of simulated time.
    val end = System.currentTimeMillis() + 5000
    while (!until() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    // Checked again after the loop, so a condition met on the last tick still passes.
    assertTrue("not reached in time", until())
}

/** Starts the activity that the app last started, with its Intent. */
fun <T : Activity> next(type: Class<T>): T {
    val intent = shadowOf(app).nextStartedActivity
    // Any other starts still queued are dropped, so a later call only sees starts made after this
    // one.
    shadowOf(app).clearNextStartedActivities()
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

fun rows(activity: Activity): List<View> {
    val rv = activity.findViewById<RecyclerView>(R.id.rv)!!
    // Counts the children the RecyclerView has laid out, not the adapter's items.
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}

fun names(activity: Activity) = rows(activity).map { it.findViewById<TextView>(R.id.name)!!.text.toString() }

fun home(): HomeActivity {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    // Waits for the five countries that homeListsCountriesWithFlagsAndAsksForRating names.
    play { rows(home).size == 5 }
    return home
}

fun tutos(home: HomeActivity = home()): TutosActivity {
    // The first row is Colombia, whose list the tests expect to hold three tutorials.
    rows(home).first().performClick()
    val tutos = next(TutosActivity::class.java)
    play { rows(tutos).size == 3 }
    return tutos
}

fun detail(): DetailActivity {
    val tutos = tutos()
    // Found by name rather than position, since the list order is tested separately.
    rows(tutos).first { it.findViewById<TextView>(R.id.name)!!.text == "Pan de maiz" }.performClick()
    val detail = next(DetailActivity::class.java)
    // The detail screen counts as ready once HTML has been loaded into its web view.
    play { shadowOf(detail.findViewById<WebView>(R.id.web)!!).lastLoadDataWithBaseURL != null }
    return detail
}

/** One test a job of ../shared/jobs.md, each through the app as the Application joins it. */
@RunWith(AppRunner::class)
@Config(shadows = [PrintService::class, HostWebView::class])
class JobsTest {

    @Before
    fun startApi() {
        // start returns at once if a server already runs, so only a stopped server is started
        // again.
        ApiServer.start(app.getString(R.string.api_url))
    }

    @Test
    fun appStartSetsUpAdsAndRemoteDefaults() {
        // Only the Application has started here; no activity is built.
        assertEquals(app.getString(R.string.interistial_ad_unit_id), ExtraAdsManager.interstitialAd.adUnitId)
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("ads"))
        assertEquals("60", FirebaseRemoteConfig.getInstance().getString("ad_interval"))
        // The ad stub posts its load to the main looper, so the ad is loaded only once the looper
        // plays.
        play { ExtraAdsManager.interstitialAd.isLoaded }
    }

    @Test
    fun splashAnimatesThenOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, splash.findViewById<View>(R.id.textView)!!.visibility)
        // Three simulated seconds cover the splash animation and its hand-off to HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.textView)!!.visibility)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeListsCountriesWithFlagsAndAsksForRating() {
        val home = home()
        assertEquals(listOf("Colombia", "México", "Argentina", "España", "Otros"), names(home))
        // Each row's tag holds its Result, whose image2 is the flag drawable chosen from the
        // country name.
        assertEquals(listOf(R.drawable.colombia, R.drawable.mexico, R.drawable.argentina, R.drawable.espana, R.drawable.otros_paises),
                rows(home).map { (it.tag as Result).image2 })
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.avi)!!.visibility)
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)!!
        val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is TextView } as TextView
        assertTrue(shadowOf(title.typeface).fontDescription.familyName.endsWith("prototype.ttf"))
        // No rating dialog appears on the first HomeActivity; building a second one shows it.
        assertNull(ShadowDialog.getLatestDialog())
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() is RatingDialog)
    }

    @Test
    fun homeMenuOpensInvite() {
        val home = home()
        shadowOf(home).clickMenuItem(R.id.invite)
        val invite = shadowOf(home).nextStartedActivityForResult
        // The invite and the share both use request code 23.
        assertEquals(23, invite.requestCode)
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.intent.action)
        assertEquals(app.getString(R.string.share), invite.intent.getStringExtra("title"))
    }

    @Test
    fun countryShowsItsTutorialsReversed() {
        val tutos = tutos()
        assertEquals("Colombia", tutos.findViewById<TextView>(R.id.country)!!.text)
        assertEquals("share", tutos.findViewById<View>(R.id.imageView4)!!.transitionName)
        // The tutorials come in reverse of the order served.
        assertEquals(listOf("Internet gratis con apn", "Arepas de queso", "Pan de maiz"), names(tutos))
        assertEquals(View.INVISIBLE, tutos.findViewById<View>(R.id.avi)!!.visibility)
        // The toolbar's up button finishes the screen.
        shadowOf(tutos).clickMenuItem(android.R.id.home)
        assertTrue(tutos.isFinishing)
    }

    @Test
    fun tutorialShowsItsPageWithTheStoreLinkRewritten() {
        val detail = detail()
        assertTrue(detail.enable)
        assertEquals("PAN DE MAIZ", detail.findViewById<TextView>(R.id.country)!!.text)
        val page = shadowOf(detail.findViewById<WebView>(R.id.web)!!).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/", page.baseUrl)
        // The page is wrapped with the asset font rule and a title heading, and its store link now
        // points to this app's package.
        assertTrue(page.data.contains("url('file:///android_asset/roboto_light.ttf')"))
        assertTrue(page.data.contains("<h2>Pan de maiz</h2>"))
        assertTrue(page.data.contains("details?id=ixsaza.cu.myapplication\""))
        assertFalse(page.data.contains("xpertec"))
        // GONE once the page has finished, where the list screens use INVISIBLE.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.avi)!!.visibility)
    }

    @Test
    fun printHandsTheWebViewToThePrintService() {
        PrintService.jobs.clear()
        shadowOf(detail()).clickMenuItem(R.id.print)
        // The job name is the app name followed by " Print Test".
        assertEquals(listOf(app.getString(R.string.app_name) + " Print Test"), PrintService.jobs.map { it.first })
    }

    @Test
    fun shareSendsTheFilledTemplate() {
        val detail = detail()
        shadowOf(detail).clickMenuItem(R.id.fav)
        val share = shadowOf(detail).nextStartedActivityForResult
        assertEquals(23, share.requestCode)
        // The share intent carries an HTML mail built from a template; its elements are found here
        // by id.
        val doc = Jsoup.parse(share.intent.getStringExtra("emailHtmlContent"))
        assertEquals(app.getString(R.string.app_name), doc.selectFirst("h3#app_name").text())
        assertEquals("PAN DE MAIZ", doc.selectFirst("h4#tuto_name").text())
        assertTrue(doc.selectFirst("td#content").html().contains("details?id=ixsaza.cu.myapplication"))
        assertEquals(app.getString(R.string.see_more), doc.selectFirst("a#link").text())
    }

    @Test
    fun resumeShowsBannerAndOffersInterstitial() {
        val home = home()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.adView)!!.visibility)
        // "d" in the "PF" preferences is set when an interstitial is shown, so this resume with
        // ads on has shown one.
        assertTrue(app.getSharedPreferences("PF", 0).getLong("d", 0) > 0)
    }

    @Test
    fun crashIsOfferedByMailAtNextStart() {
        // Calls the handler installed at start directly, which stores the trace in the "crash"
        // preferences.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        shadowOf(app).clearNextStartedActivities()
        (app as InternetApplication).onCreate()
        // Running onCreate again stands for the next start, which finds the trace and starts the
        // mail intent.
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:reports@crash.example", mail.dataString)
        assertEquals("Error", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("IllegalStateException: boom"))
        (app as InternetApplication).onCreate()
        // The second run finds no trace, because the first one removed it before offering the
        // mail.
        assertNull("the trace is forgotten once offered", shadowOf(app).nextStartedActivity)
    }
}
