/*
 * A runnable JUnit test that drives the app screen by screen rather than asserting. A list of
 * ActivityControllers mirrors Android's back stack. step moves activities onto and off that list.
 * settle repeats step until things are quiet. show prints and screenshots the top screen once per
 * settled screen, and the shown flag keeps it from repeating.
 */
package ixsaza.cu.myapplication

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.jsoup.Jsoup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenu
import stubs.api.ApiServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would, Robolectric being the host (the README's start command): the
 * launcher activity, then each activity the app starts, the main looper played in real time.
 * After each screen settles it prints the visible texts and writes target/screens/N-Name.png.
 * -Dtaps="Colombia,Pan de maiz,Share": a visible text, a menu item's title or "back", in order.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PrintService::class, HostWebView::class])
class AppLauncher {
    /**
     * Activities in start order; the last one is on screen.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var screens = 0
    /**
     * True once the current top screen has been printed; cleared when a new activity starts or the
     * top one finishes, so the next settle shows it.
     */
    private var shown = false
    /**
     * Throws NoSuchElementException when the list is empty.
     */
    private val top get() = stack.last().get()

    @Test
    fun run() {
        ApiServer.start(app.getString(R.string.api_url))
        // The launcher intent names an explicit component, which start needs to load the class.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        // Example: -Dtaps=" a, ,b" gives the taps "a" and "b"; with no property the loop does not
        // run.
        for (tap in System.getProperty("taps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("\n> tap \"$tap\"")
            tap(tap)
            settle()
        }
        ApiServer.stop()
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // The previous top is paused and stopped, as Android does when another activity covers it.
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(type, intent).setup()
    }

    /** Plays the looper until no activity starts or ends for three seconds, then shows the screen. */
    private fun settle() {
        // Milliseconds since anything changed. Each 20 ms tick adds 20 and any change resets it to
        // 0, so 150 quiet ticks in a row end the loop.
        var quiet = 0L
        while (quiet < 3000) {
            // The real sleep lets other threads, such as the API server and network calls, keep
            // pace with the looper's simulated time.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            quiet = if (step()) 0 else quiet + 20
            if (stack.isNotEmpty()) frame()
        }
        if (!shown) show()
    }

    /** Draws the screen as a display would, at the frame's time, so that animations run. */
    private fun frame(): Bitmap {
        val decor = top.window.decorView
        // mAttachInfo is a hidden View field; setting its mDrawingTime by reflection gives
        // animations the current time.
        val info = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(decor)
        info.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(info, SystemClock.uptimeMillis())
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        return bitmap
    }

    private fun step(): Boolean {
        var changed = false
        while (true) {
            // Drains every queued start. Intents for other apps, such as share or mail, are only
            // printed with their extras.
            val intent = shadowOf(app).nextStartedActivity ?: break
            changed = true
            if (intent.component?.packageName == app.packageName) {
                // The screen being left is printed before it is covered, if it has not been yet.
                if (!shown) show()
                shown = false
                start(intent)
            } else println("started: ${intent.action} ${intent.extras?.keySet()?.joinToString { "$it=${intent.extras!![it]}" }}")
        }
        PrintService.jobs.forEach { (name, _) -> println("printing: \"$name\"") }
        PrintService.jobs.clear()
        // Only losing the top activity resumes the one below it and marks the screen as not shown;
        // a finishing activity further down is just removed.
        for (controller in stack.filter { it.get().isFinishing }) {
            val wasTop = controller === stack.last()
            controller.pause().stop().destroy()
            stack -= controller
            if (wasTop && stack.isNotEmpty()) stack.last().restart().resume()
            changed = wasTop || changed
            shown = shown && !wasTop
        }
        return changed
    }

    /**
     * Depth-first list of the view and all its descendants, each parent before its children.
     */
    private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun show() {
        shown = true
        if (stack.isEmpty()) return println("(the app has closed)")
        println("\n== ${top.javaClass.simpleName}")
        views(top.window.decorView).filter { it.isShown }.forEach {
            if (it is TextView && it.text.isNotBlank()) println("  ${it.text}")
            // Pages loaded as data are printed as plain text through Jsoup.
            if (it is WebView) shadowOf(it).lastLoadDataWithBaseURL?.let { page -> println("  [page] ${Jsoup.parse(page.data).text()}") }
        }
        val bitmap = frame()
        // Example: the third screenshot, taken on HomeActivity, is
        // target/screens/3-HomeActivity.png.
        val file = File("target/screens/${++screens}-${top.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screenshot ${file.path})")
    }

    private fun tap(tap: String) {
        if (tap.equals("back", true)) return top.onBackPressed()
        val view = views(top.window.decorView).firstOrNull { it.isShown && it is TextView && it.text.toString().equals(tap, true) }
        if (view != null) {
            var clickable: View = view
            // Climbs to the nearest clickable ancestor, since rows take clicks rather than their
            // text views; if no view on the way is clickable, the root gets the click.
            while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
            clickable.performClick()
            return
        }
        // When no visible text matches, the options menu is built afresh into a fake menu and
        // searched by title, ignoring case.
        val menu = RoboMenu(top)
        top.onCreateOptionsMenu(menu)
        val item = (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title.toString().equals(tap, true) }
        if (item == null) println("nothing to tap: \"$tap\"") else shadowOf(top).clickMenuItem(item.itemId)
    }
}
